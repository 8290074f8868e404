/*
 * Keyed file store with two-step edits: beginEdit gives a temp path, and endEdit commits or drops
 * it.
 */
package com.miui.zeus.mimo.sdk;

public interface FileStore {
    String beginEdit(String key);

    String getCachedPath(String key);

    String getFileName(String key);

    ConfigValue<Boolean> endEdit(String key, boolean success);

    void remove(String key);
}
