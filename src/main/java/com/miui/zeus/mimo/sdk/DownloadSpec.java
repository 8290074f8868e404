/*
 * Mutable holder for a download's target, width, height, silent and autoOpen flags.
 */
package com.miui.zeus.mimo.sdk;

public class DownloadSpec {
    public String target;
    public int width;
    public int height;
    public boolean silent;
    public boolean autoOpen;
}
