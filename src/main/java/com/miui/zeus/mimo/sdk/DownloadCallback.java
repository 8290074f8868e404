package com.miui.zeus.mimo.sdk;

import java.io.File;

public interface DownloadCallback {
    void onDownloaded(File file, String str, int i);

    void onError(Throwable th);
}
