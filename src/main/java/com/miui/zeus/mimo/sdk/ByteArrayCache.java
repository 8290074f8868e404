/*
 * Keeps cached data in one in-memory byte array that grows by copying on each append, plus a
 * completion flag that a caller sets when writing ends. Both fields are volatile so that a reader
 * on another thread sees the latest array and flag. Close has nothing to release.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

public class ByteArrayCache implements DataCache {
    private volatile boolean completed;
    private volatile byte[] data;

    public ByteArrayCache() {
        this(new byte[0]);
    }

    public ByteArrayCache(byte[] data) {
        this.data = Checks.checkNotNull(data);
    }

    @Override
    public long length() throws ProxyCacheException {
        return data.length;
    }

    @Override
    public int read(byte[] buffer, long offset, int readLength) throws ProxyCacheException {
        // An offset at or past the end returns -1 to mean end of data, so every read on an empty
        // cache returns -1.
        if (offset >= data.length) {
            return -1;
        }
        if (offset > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(mimo_1011.s.s.s.d(new byte[]{}, "") + offset);
        }
        // The offset is a position in the stored data; the bytes go to the start of the buffer.
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        input.skip(offset);
        return input.read(buffer, 0, readLength);
    }

    @Override
    public void close() throws ProxyCacheException {
        // do nothing
    }

    @Override
    public void append(byte[] data, int length) throws ProxyCacheException {
        Checks.checkNotNull(this.data);
        Checks.checkArgument(length >= 0 && length <= data.length);
        // Each append allocates a new array of the old length plus length and copies both parts
        // in. For example, 10 stored bytes plus 4 gives a 14-byte array with the new bytes
        // starting at index 10.
        byte[] grown = Arrays.copyOf(this.data, this.data.length + length);
        System.arraycopy(data, 0, grown, this.data.length, length);
        this.data = grown;
    }

    @Override
    public boolean isCompleted() {
        return this.completed;
    }

    @Override
    public void complete() {
        this.completed = true;
    }
}
