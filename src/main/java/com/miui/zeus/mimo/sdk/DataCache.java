/*
 * Byte store with exceptions as ProxyCacheException: append adds data, read fills a buffer from a
 * given offset, length reports the current size, and complete together with isCompleted marks and
 * reports the finished state.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

public interface DataCache {
    long length() throws ProxyCacheException;

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    void append(byte[] data, int length) throws ProxyCacheException;

    boolean isCompleted();

    void complete() throws ProxyCacheException;
}
