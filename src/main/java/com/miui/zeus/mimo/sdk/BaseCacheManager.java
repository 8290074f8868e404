package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

// Resources cached by URL: the store keeps the files, the dispatcher downloads them into the store's temp files.
public class BaseCacheManager implements DownloadDispatcher.Listener {
    private static final String TAG = "CacheManager";
    private final FileStore store;
    private final DownloadDispatcher dispatcher;

    public BaseCacheManager(FileStore store, DownloadDispatcher dispatcher) {
        this.store = store;
        this.dispatcher = dispatcher;
        // Takes the dispatcher's single listener slot, so download results come back to this
        // manager.
        dispatcher.setListener(this);
    }

    // Path of the cached file for url, or null; when missing and download is true, starts downloading it.
    public String getCachePath(String url, boolean download) {
        if (TextUtils.isEmpty(url) || store == null) {
            return null;
        }
        String path = store.getCachedPath(url);
        // Starting a download does not change this call's result: it still returns null, and a
        // later call finds the file.
        if (path == null && download) {
            download(url, null);
        }
        return path;
    }

    public void download(String url, DownloadSettings settings) {
        if (TextUtils.isEmpty(url) || store == null) {
            return;
        }
        String tempPath = store.beginEdit(url);
        // When the store gives no temp path, nothing is dispatched.
        if (tempPath != null) {
            dispatcher.download(url, tempPath, settings != null ? settings : new DownloadSettings());
        }
    }

    // Ends the edit of url: commits the file written at its temp path when success, else drops it.
    public boolean save(String url, boolean success) {
        if (TextUtils.isEmpty(url) || store == null) {
            return false;
        }
        store.beginEdit(url);
        ConfigValue<Boolean> result = store.endEdit(url, success);
        if (!result.isSuccess()) {
            Logger.warn(TAG, "save failed for " + url + ": " + result.getError().getMessage());
        }
        // True only when the download succeeded and the store reports that the commit went
        // through.
        return success && Boolean.TRUE.equals(result.getValue());
    }

    public void remove(String url) {
        if (!TextUtils.isEmpty(url) && store != null) {
            store.remove(url);
        }
    }

    // Marks the cached file as just used, so trimming keeps it longest.
    public void update(String url) {
        getCachePath(url, false);
    }

    @Override
    public void onDownloaded(String url, DownloadSettings settings, long startTime) {
        boolean saved = save(url, true);
        Logger.debug(TAG, "downloaded " + url + " in " + (System.currentTimeMillis() - startTime) + " ms, saved " + saved);
    }

    @Override
    public void onDownloadFailed(String url, DownloadSettings settings, long startTime, AdErrorInfo error) {
        // A failure ends the edit without keeping the file.
        save(url, false);
        Logger.warn(TAG, "download failed " + url + ": " + (error == null ? null : error.getDetail()));
    }
}
