/*
 * Downloads an APK through the Android DownloadManager into the app's external files area and
 * reports progress to a DownloadStatusListener. download() first rejects a missing data directory
 * or an empty URL, then lets isAlreadyDownloaded report a file that already exists, and otherwise
 * enqueues a request and registers a DownloadProgressObserver. On each change notification the
 * observer queries its download row and turns the status into started, progress, paused, success
 * or failed calls. Those calls go through the static on* forwarders to the private notify*
 * methods. The task and the observer share downloading, downloadId, filePath and status, and
 * install() reads the filePath that either success path has set.
 */
package com.miui.zeus.mimo.sdk;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class DownloadTask implements Downloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same value as DownloadManager.STATUS_SUCCESSFUL, which is 8.
     */
    public static final int STATUS_DONE = 8;
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    private Context context;
    /**
     * Id returned by enqueue, where 0 means none is held; cancel() skips remove() for 0, and the
     * observer resets it to 0 on success or failure.
     */
    private long downloadId;
    private DownloadStatusListener listener;
    private DownloadManager downloadManager;
    private Handler handler;
    private DownloadProgressObserver progressObserver;
    /**
     * False until the first RUNNING report. That first report only fires onStarted, and later
     * RUNNING reports fire progress.
     */
    public boolean downloading;
    /**
     * Absolute path of the finished APK, set by isAlreadyDownloaded or by the observer on success;
     * install() reads it.
     */
    public String filePath;
    /**
     * Last COLUMN_STATUS value the observer saw. It stays pending until a query returns a row.
     */
    public int status = DownloadManager.STATUS_PENDING;

    /**
     * Watches the DownloadManager content URI and maps one download's row onto the enclosing
     * task's callbacks and shared fields.
     */
    public class DownloadProgressObserver extends ContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long downloadId;
        /**
         * Only the file name (digest plus ".apk"). It is joined to the external data directory
         * when the download succeeds.
         */
        private String filePath;

        public DownloadProgressObserver(long downloadId, String filePath) {
            // Passing the outer handler makes onChange run on the main looper. The handler is
            // created in the task constructor, so it already exists when download() builds the
            // observer.
            super(DownloadTask.this.handler);
            this.downloadId = downloadId;
            this.filePath = filePath;
        }

        /**
         * Reads bytes so far, total size and status for this id only, and dispatches on the
         * status; PENDING or any other value changes nothing but the status field.
         */
        private void queryDownloadStatus() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2142, new Class[0], Void.TYPE).isSupported) {
                Cursor cursor = null;
                try {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(this.downloadId);
                    cursor = DownloadTask.this.downloadManager.query(query);
                    // A missing row, for example after cancel() removed the download, leaves every
                    // field unchanged, including status.
                    if (cursor != null && cursor.moveToFirst()) {
                        long bytesSoFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        Logger.debug(DownloadTask.TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), Integer.valueOf(downloadStatus));
                        if (downloadStatus == DownloadManager.STATUS_RUNNING) {
                            Logger.debug(DownloadTask.TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
                            if (DownloadTask.this.downloading) {
                                Logger.debug(DownloadTask.TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), Long.valueOf(bytesSoFar), mimo_1011.s.s.s.d(new byte[]{}, ""), Long.valueOf(totalSize));
                                // DownloadManager reports -1 until the size is known, so
                                // non-positive totals are skipped, which also avoids dividing by
                                // zero. For example, 2,500,000 of 10,000,000 bytes gives
                                // 250,000,000 / 10,000,000 = 25.
                                if (totalSize > 0) {
                                    DownloadTask.onDownloadProgress(DownloadTask.this, (int) ((bytesSoFar * 100) / totalSize));
                                }
                            } else {
                                DownloadTask.this.downloading = true;
                                DownloadTask.onDownloadStarted(DownloadTask.this);
                            }
                        } else if (downloadStatus == DownloadManager.STATUS_PAUSED) {
                            DownloadTask.onDownloadPaused(DownloadTask.this);
                        } else if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                            // Clearing the id before the callbacks means a cancel() made from the
                            // listener will not call remove() for the finished download.
                            DownloadTask.this.downloading = false;
                            DownloadTask.this.downloadId = 0;
                            Logger.info(DownloadTask.TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
                            String externalDataDir = FileDirUtils.getExternalDataDir(DownloadTask.this.context);
                            // With no external directory, success is not reported, but the
                            // observer still unregisters below.
                            if (externalDataDir != null) {
                                DownloadTask.this.filePath = externalDataDir + "/" + this.filePath;
                                DownloadTask.onDownloadSuccess(DownloadTask.this, DownloadTask.this.filePath);
                            }
                            // Unregistering stops further change notifications from re-querying a
                            // finished download.
                            DownloadTask.this.context.getContentResolver().unregisterContentObserver(this);
                        } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                            DownloadTask.this.downloading = false;
                            DownloadTask.this.downloadId = 0;
                            DownloadTask.onDownloadFailed(DownloadTask.this);
                            DownloadTask.this.context.getContentResolver().unregisterContentObserver(this);
                        }
                        // Recorded after the listener calls, so a listener reading status sees the
                        // previous value.
                        DownloadTask.this.status = downloadStatus;
                    }
                } catch (Exception e) {
                    Logger.error(DownloadTask.TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            Logger.error(DownloadTask.TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
                        }
                    }
                }
            }
        }

        /**
         * Called for changes anywhere under the downloads URI, including other downloads, because
         * registration includes descendants; each call re-queries only this id.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (!PatchProxy.proxy(new Object[]{new Byte(selfChange ? (byte) 1 : 0), uri}, this, changeQuickRedirect, false, 2141, new Class[]{Boolean.TYPE, Uri.class}, Void.TYPE).isSupported) {
                super.onChange(selfChange, uri);
                queryDownloadStatus();
            }
        }
    }

    /**
     * Keeps the application context, so the task does not hold the caller's context. Observer
     * callbacks are bound to the main looper through the handler.
     */
    public DownloadTask(Context context) {
        this.context = context.getApplicationContext();
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.downloading = false;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The static accessors and on* forwarders let the inner observer reach private members; each
     * forwarder passes straight to the matching notify* method.
     */
    public static Handler getHandler(DownloadTask downloadTask) {
        return downloadTask.handler;
    }

    public static void onDownloadStarted(DownloadTask downloadTask) {
        if (!PatchProxy.proxy(new Object[]{downloadTask}, null, changeQuickRedirect, true, 2137, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            downloadTask.notifyStarted();
        }
    }

    public static void onDownloadFailed(DownloadTask downloadTask) {
        if (!PatchProxy.proxy(new Object[]{downloadTask}, null, changeQuickRedirect, true, 2139, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            downloadTask.notifyFailed();
        }
    }

    /**
     * Each notify* method reads the listener once and does nothing when no listener is set.
     */
    private void notifyPaused() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2132, new Class[0], Void.TYPE).isSupported) {
            DownloadStatusListener downloadListener = this.listener;
            if (downloadListener != null) {
                downloadListener.onPaused(this);
            }
        }
    }

    private void notifyStarted() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2131, new Class[0], Void.TYPE).isSupported) {
            DownloadStatusListener downloadListener = this.listener;
            if (downloadListener != null) {
                downloadListener.onStarted(this);
            }
        }
    }

    public static void onDownloadProgress(DownloadTask downloadTask, int progress) {
        if (!PatchProxy.proxy(new Object[]{downloadTask, new Integer(progress)}, null, changeQuickRedirect, true, 2136, new Class[]{DownloadTask.class, int.class}, Void.TYPE).isSupported) {
            downloadTask.notifyProgress(progress);
        }
    }

    private void notifySuccess(String path) {
        if (!PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 2134, new Class[]{String.class}, Void.TYPE).isSupported) {
            DownloadStatusListener downloadListener = this.listener;
            if (downloadListener != null) {
                downloadListener.onSuccess(this, path);
            }
        }
    }

    public static void onDownloadPaused(DownloadTask downloadTask) {
        if (!PatchProxy.proxy(new Object[]{downloadTask}, null, changeQuickRedirect, true, 2138, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            downloadTask.notifyPaused();
        }
    }

    /**
     * Reports code -100 to the listener, the same code download() uses when it rejects its input.
     */
    private void notifyFailed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2135, new Class[0], Void.TYPE).isSupported) {
            Logger.warn(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
            DownloadStatusListener downloadListener = this.listener;
            if (downloadListener != null) {
                downloadListener.onFailed(this, -100);
            }
        }
    }

    public static Context getContext(DownloadTask downloadTask) {
        return downloadTask.context;
    }

    /**
     * Removes the enqueued download only when an id is held, then stops observing. It does not
     * reset downloading or downloadId.
     */
    @Override
    public void cancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2127, new Class[0], Void.TYPE).isSupported) {
            long id = this.downloadId;
            if (id != 0) {
                this.downloadManager.remove(id);
            }
            if (this.progressObserver != null) {
                this.context.getContentResolver().unregisterContentObserver(this.progressObserver);
            }
        }
    }

    public static DownloadManager getDownloadManager(DownloadTask downloadTask) {
        return downloadTask.downloadManager;
    }

    public static void onDownloadSuccess(DownloadTask downloadTask, String path) {
        if (!PatchProxy.proxy(new Object[]{downloadTask, path}, null, changeQuickRedirect, true, 2140, new Class[]{DownloadTask.class, String.class}, Void.TYPE).isSupported) {
            downloadTask.notifySuccess(path);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Installs only when FileUtils reports a file at filePath, so calling it before any success
     * does nothing.
     */
    public void install() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2130, new Class[0], Void.TYPE).isSupported && FileUtils.isFileExists(this.filePath)) {
            AndroidUtils.installApk(this.context, this.filePath);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public void setListener(DownloadStatusListener listener) {
        this.listener = listener;
    }

    private void notifyProgress(int progress) {
        if (!PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 2133, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            DownloadStatusListener downloadListener = this.listener;
            if (downloadListener != null) {
                downloadListener.onProgress(this, progress);
            }
        }
    }

    /**
     * Must be called after setListener for the early failure or an already-downloaded success to
     * reach a listener, because both are reported synchronously inside this call.
     */
    public void download(String url, String title) {
        if (!PatchProxy.proxy(new Object[]{url, title}, this, changeQuickRedirect, false, 2128, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // Fails with -100 when there is no external data directory or the URL is empty, and
            // returns whether or not a listener is set.
            if (FileDirUtils.getExternalDataDir(this.context) == null || TextUtils.isEmpty(url)) {
                DownloadStatusListener downloadListener = this.listener;
                if (downloadListener != null) {
                    downloadListener.onFailed(this, -100);
                    return;
                }
                return;
            }
            // The name depends only on the URL digest, so the same URL always maps to the same
            // file, and isAlreadyDownloaded relies on that.
            String fileName = HashUtil.digestText(url) + ".apk";
            if (!isAlreadyDownloaded(url)) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // An empty title is replaced with the current time in milliseconds, so the
                // notification always has text.
                if (TextUtils.isEmpty(title)) {
                    title = String.valueOf(System.currentTimeMillis());
                }
                request.setTitle(title);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setDestinationInExternalFilesDir(this.context, FileDirUtils.DOWNLOAD_DIR, fileName);
                // The observer needs the id, so it is created after enqueue. Registering with
                // descendants set to true delivers the per-download row URIs under my_downloads.
                this.downloadId = this.downloadManager.enqueue(request);
                this.progressObserver = new DownloadProgressObserver(this.downloadId, HashUtil.digestText(url) + ".apk");
                this.context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, this.progressObserver);
            }
        }
    }

    /**
     * Looks for the digest-named file in the external data directory. When found, it sets filePath
     * and fires onSuccess before returning true, so no request is enqueued.
     */
    private boolean isAlreadyDownloaded(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2129, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String fileName = HashUtil.digestText(url) + ".apk";
        String externalDataDir = FileDirUtils.getExternalDataDir(this.context);
        if (externalDataDir != null) {
            String path = externalDataDir + "/" + fileName;
            if (FileUtils.isFileExists(path)) {
                this.filePath = path;
                notifySuccess(path);
                return true;
            }
        }
        return false;
    }
}
