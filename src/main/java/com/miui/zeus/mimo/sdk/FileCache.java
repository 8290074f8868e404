/*
 * Maps string keys to entries of a DiskLruCache opened with a size limit. Each key is hashed by
 * HashUtil.digestText before it reaches the disk cache, so callers always pass their raw keys.
 * Writing takes two calls with the same key: beginEdit obtains an editor and parks it in
 * pendingEditors, then endEdit commits or aborts it and flushes the cache. getCachedPath reads
 * back the string at index 0 of the entry's snapshot.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class FileCache implements FileStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
    private DiskLruCache diskCache;
    private String cacheDir;
    /**
     * Editors begun but not yet ended, keyed by the raw caller key; as a ConcurrentHashMap, its
     * putIfAbsent is atomic.
     */
    private ConcurrentHashMap<String, DiskLruCache.Editor> pendingEditors = new ConcurrentHashMap<>();

    /**
     * Private, so instances come only from open.
     */
    private FileCache() {
    }

    public static FileCache open(String dir, long maxSize) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dir, new Long(maxSize)}, null, changeQuickRedirect, true, 2390, new Class[]{String.class, Long.TYPE}, FileCache.class);
        if (proxy.isSupported) {
            return (FileCache) proxy.result;
        }
        // Any failure while opening yields null instead of an exception, so callers must
        // null-check the result.
        try {
            FileCache cache = new FileCache();
            cache.cacheDir = dir;
            // The second 1 asks for one value per entry, matching index 0, which every read and
            // edit below uses.
            cache.diskCache = DiskLruCache.open(new File(dir), 1, 1, maxSize);
            return cache;
        } catch (Exception e) {
            return null;
        }
    }

    private String toCacheKey(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2396, new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : HashUtil.digestText(key);
    }

    @Override
    public String getCachedPath(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2393, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String path = null;
        try {
            if (this.diskCache == null) {
                return null;
            }
            // A miss leaves the snapshot null, and the method returns a null path.
            DiskLruCache.Snapshot snapshot = this.diskCache.get(toCacheKey(key));
            if (snapshot != null) {
                path = snapshot.getString(0);
                // The snapshot is closed right after index 0 is read, then the cache is flushed;
                // an exception is logged rather than thrown.
                snapshot.close();
                this.diskCache.flush();
            }
        } catch (Exception e) {
            Logger.logException(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
        return path;
    }

    @Override
    public String getFileName(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2394, new Class[]{String.class}, String.class);
        // The file name is the hashed key plus a constant suffix, so the same key always maps to
        // the same name.
        return proxy.isSupported ? (String) proxy.result : toCacheKey(key) + mimo_1011.s.s.s.d(new byte[]{}, "");
    }

    public String getAbsolutePath(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2395, new Class[]{String.class}, String.class);
        // Plain concatenation adds no separator, so cacheDir must end with one to form a valid
        // path.
        return proxy.isSupported ? (String) proxy.result : this.cacheDir + getFileName(key);
    }

    @Override
    public String beginEdit(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2391, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            if (this.diskCache == null) {
                return null;
            }
            DiskLruCache.Editor editor = this.diskCache.edit(toCacheKey(key));
            // putIfAbsent registers the editor only when no edit for this key is pending; if one
            // is, or edit returns null, the method returns null.
            if (editor != null && this.pendingEditors.putIfAbsent(key, editor) == null) {
                return editor.getString(0);
            }
        } catch (Exception e) {
            Logger.logException(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
        return null;
    }

    @Override
    public ConfigValue<Boolean> endEdit(String key, boolean success) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Byte(success ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2392, new Class[]{String.class, Boolean.TYPE}, ConfigValue.class);
        if (proxy.isSupported) {
            return (ConfigValue) proxy.result;
        }
        // The editor leaves the map before commit or abort, so even a failing commit frees the key
        // for a new beginEdit.
        DiskLruCache.Editor editor = this.pendingEditors.get(key);
        this.pendingEditors.remove(key);
        // With no pending editor for the key, nothing is written and the result is still success.
        if (editor != null) {
            try {
                if (success) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                if (this.diskCache == null) {
                    return ConfigValue.fail(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE, mimo_1011.s.s.s.d(new byte[]{}, ""));
                }
                this.diskCache.flush();
            } catch (Exception e) {
                // The exception message is appended to the failure text, recorded under the
                // download-commit diagnosis step.
                return ConfigValue.fail(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE, mimo_1011.s.s.s.d(new byte[]{}, "") + e.getMessage());
            }
        }
        return ConfigValue.of(true);
    }

    @Override
    public void remove(String key) {
        if (this.diskCache != null) {
            // Only the disk entry is removed; a pending editor for the key stays in
            // pendingEditors.
            this.diskCache.remove(toCacheKey(key));
        }
    }
}
