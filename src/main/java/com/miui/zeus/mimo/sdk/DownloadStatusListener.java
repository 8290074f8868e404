package com.miui.zeus.mimo.sdk;

// Download and install events. DownloadTask reports its own download (task given); market broadcasts
// report the app store's download and install of a package (task null). Implement what you need.
public interface DownloadStatusListener {
    default void onStarted(DownloadTask task) {
    }

    default void onProgress(DownloadTask task, int progress) {
    }

    default void onPaused(DownloadTask task) {
    }

    default void onSuccess(DownloadTask task, String path) {
    }

    default void onFailed(DownloadTask task, int errorCode) {
    }

    /**
     * onShown, onStatus and the install callbacks take no task, so they are not tied to one
     * DownloadTask.
     */
    default void onShown() {
    }

    default void onMessage(DownloadTask task, String message) {
    }

    default void onStatus(String status) {
    }

    default void onCancel(DownloadTask task) {
    }

    default void onCountChanged(DownloadTask task, int count) {
    }

    default void onInstallStart() {
    }

    default void onInstallSuccess() {
    }

    default void onInstallFailed(int errorCode) {
    }

    default void dismissAsync(DownloadTask task) {
    }
}
