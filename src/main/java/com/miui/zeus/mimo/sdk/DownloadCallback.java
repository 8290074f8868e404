/*
 * Callback for a finished download's file, URL and percent, or its failure.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

public interface DownloadCallback {
    void onDownloaded(File file, String url, int percent);

    void onError(Throwable error);
}
