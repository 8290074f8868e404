/*
 * Downloads files from URLs on one background thread, writing each response body to a target path
 * and reporting success or failure through the inherited notify methods. download records the URL
 * in a concurrent set before queuing a FileDownloadTask, and every exit path of the task removes
 * it again, so a URL already in flight is ignored rather than fetched twice. The task builds an
 * HTTP request, executes it with three times the base timeout, streams the body to disk, and
 * checks that the file exists before reporting it downloaded.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader extends DownloadDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    /**
     * Three times the shared base timeout, applied to each request the tasks execute.
     */
    private static final int DOWNLOAD_TIMEOUT_MS = (DownloadConstants.BASE_TIMEOUT_MS * 3);
    /**
     * One worker thread, so queued downloads run one after another in submission order.
     */
    private final ExecutorService downloadExecutor = Executors.newFixedThreadPool(1);
    /**
     * URLs queued or running; a copy-on-write set lets the caller thread and the worker thread
     * add, check and remove without locking.
     */
    private final Set<String> downloadingUrls = new CopyOnWriteArraySet();

    /**
     * Runnable for one URL; startTime is taken at construction, so the start time passed to the
     * notify methods includes time spent waiting in the queue.
     */
    public class FileDownloadTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private DownloadSettings settings;
        private String filePath;
        private long startTime;
        private String url;

        public FileDownloadTask(String url, String filePath, DownloadSettings settings) {
            this.url = url;
            this.filePath = filePath;
            this.settings = settings;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2376, new Class[0],
                    Void.TYPE).isSupported) {
                return;
            }
            HttpExecutor executor = new HttpExecutor();
            // If the request cannot be built, the URL is released before the failure is reported
            // so a later retry is accepted.
            HttpResult<HttpRequest> requestResult = HttpRequest.create(this.url, this.settings.getUpId(), true);
            if (!requestResult.isSuccess()) {
                FileDownloader.this.downloadingUrls.remove(this.url);
                FileDownloader.this.notifyDownloadFailed(this.url, this.settings, this.startTime,
                        requestResult.getError());
                return;
            }
            HttpResult<HttpResponse> responseResult = executor.execute(requestResult.getData(),
                    FileDownloader.getDownloadTimeout());
            // An execution error takes the same path: release the URL, then report the error from
            // the result.
            if (!responseResult.isSuccess()) {
                FileDownloader.this.downloadingUrls.remove(this.url);
                FileDownloader.this.notifyDownloadFailed(this.url, this.settings, this.startTime,
                        responseResult.getError());
                return;
            }
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = responseResult.getData().getInputStream();
                // Before API 26 java.nio.file is not available, so the body is copied by hand;
                // later versions overwrite any existing file in a single Files.copy call.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    byte[] buffer = new byte[8192];
                    fileOutputStream = new FileOutputStream(this.filePath);
                    while (true) {
                        int read = inputStream.read(buffer, 0, 1024);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                } else {
                    Files.copy(inputStream, Paths.get(this.filePath), StandardCopyOption.REPLACE_EXISTING);
                    fileOutputStream = null;
                }
                IoUtils.closeQuietly(fileOutputStream);
                IoUtils.closeQuietly(inputStream);
                // The URL is released before notifying, so a listener that retries the same URL is
                // not rejected as a duplicate.
                if (!FileDownloader.this.downloadingUrls.isEmpty()) {
                    FileDownloader.this.downloadingUrls.remove(this.url);
                }
                // A copy that finished without leaving a file is still reported as a failure under
                // the download-to-file key.
                if (FileUtils.isFileExists(this.filePath)) {
                    FileDownloader.this.notifyDownloaded(this.url, this.settings, this.startTime);
                } else {
                    FileDownloader.this.notifyDownloadFailed(this.url, this.settings, this.startTime, new AdErrorInfo(
                            DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE, null, new Throwable(
                                    mimo_1011.s.s.s.d(new byte[]{}, "") + this.filePath
                                            + mimo_1011.s.s.s.d(new byte[]{}, ""))));
                }
            } catch (Exception e) {
                // Any exception while reading or writing closes both streams, releases the URL and
                // reports the exception under the download-to-file diagnosis key.
                IoUtils.closeQuietly(fileOutputStream);
                IoUtils.closeQuietly(inputStream);
                FileDownloader.this.downloadingUrls.remove(this.url);
                FileDownloader.this.notifyDownloadFailed(this.url, this.settings, this.startTime, new AdErrorInfo(
                        DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE, mimo_1011.s.s.s.d(new byte[]{}, ""),
                        e));
            }
        }
    }

    public static int getDownloadTimeout() {
        return DOWNLOAD_TIMEOUT_MS;
    }

    /**
     * Gives outside code the live set object held in the field.
     */
    public static Set getDownloadingUrls(FileDownloader fileDownloader) {
        return fileDownloader.downloadingUrls;
    }

    @Override
    public void download(String url, String filePath, DownloadSettings settings) {
        // Skips the call when the patch proxy handles it, when the URL is already in flight, or
        // when the target path is null or empty; otherwise the URL is marked before the task is
        // queued.
        if (!PatchProxy.proxy(new Object[]{url, filePath, settings}, this, changeQuickRedirect, false, 2375,
                new Class[]{String.class, String.class, DownloadSettings.class}, Void.TYPE).isSupported && !this.downloadingUrls.contains(url) && !TextUtils.isEmpty(filePath)) {
            this.downloadingUrls.add(url);
            this.downloadExecutor.execute(new FileDownloadTask(url, filePath, settings));
        }
    }
}
