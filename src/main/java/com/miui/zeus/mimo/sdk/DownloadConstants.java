package com.miui.zeus.mimo.sdk;

public final class DownloadConstants {
    // base network timeout in milliseconds
    public static final int BASE_TIMEOUT_MS = 10000;

    private DownloadConstants() {
    }
}
