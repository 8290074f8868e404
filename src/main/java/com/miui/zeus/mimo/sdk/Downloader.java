/*
 * Controls a download: cancel it, or react to its start and stop.
 */
package com.miui.zeus.mimo.sdk;

public interface Downloader {
    void cancel();

    void onStart();

    void onStop();
}
