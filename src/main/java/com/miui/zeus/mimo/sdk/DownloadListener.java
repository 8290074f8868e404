/*
 * Receives download events, each as a single string.
 */
package com.miui.zeus.mimo.sdk;

public interface DownloadListener {
    void onEvent(String event);
}
