/*
 * Caps a file cache by entry count. The constructor rejects limits of zero or below, and the count
 * may reach maxCount itself.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

public class CountLimitPolicy extends FileLimiter {
    private final int maxCount;

    public CountLimitPolicy(int maxCount) {
        if (maxCount > 0) {
            this.maxCount = maxCount;
            return;
        }
        throw new IllegalArgumentException(mimo_1011.s.s.s.d(new byte[]{}, ""));
    }

    @Override
    public boolean isWithinLimits(File file, long totalSize, int totalCount) {
        return totalCount <= this.maxCount;
    }
}
