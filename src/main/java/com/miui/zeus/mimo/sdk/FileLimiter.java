/*
 * Decides whether a file fits within limits, given a total size and file count.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

public abstract class FileLimiter {
    public abstract boolean isWithinLimits(File file, long totalSize, int totalCount);
}
