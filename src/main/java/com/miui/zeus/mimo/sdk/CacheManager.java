/*
 * Creates the one cache instance that BaseCacheManager runs on. init builds a FileCache in the
 * directory FileDirUtils.getFilesSubDir gives for "mimo_cache", pairs it with a FileDownloader,
 * and getInstance hands out the result. init must run first, because getInstance returns null
 * until then.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class CacheManager extends BaseCacheManager {
    public static final String CACHE_DIR = "mimo_cache";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread seeing a non-null instance in init's double-checked locking also
     * sees it fully constructed.
     */
    private static volatile CacheManager instance;

    private CacheManager(FileStore fileStore, DownloadDispatcher downloader) {
        super(fileStore, downloader);
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2319, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (instance == null) {
            synchronized (CacheManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring the lock; any later call to init
                // does nothing.
                if (instance == null) {
                    // Cache limited to 500 MB
                    FileCache fileCache = FileCache.open(FileDirUtils.getFilesSubDir(context, CACHE_DIR), CacheConstants.cacheSizeLimit);
                    FileDownloader fileDownloader = new FileDownloader();
                    instance = new CacheManager(fileCache, fileDownloader);
                }
            }
        }
    }
}
