/*
 * A file limiter that accepts a total size and a total file count while both stay within positive
 * maximums fixed at construction.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

public class CountSizeFileLimiter extends FileLimiter {
    private final int maxCount;
    private final long maxSize;

    public CountSizeFileLimiter(int maxCount, long maxSize) {
        // A maximum of zero or below, for either count or size, throws IllegalArgumentException.
        if (maxCount <= 0) {
            throw new IllegalArgumentException(mimo_1011.s.s.s.d(new byte[]{}, ""));
        } else if (maxSize > 0) {
            this.maxCount = maxCount;
            this.maxSize = maxSize;
        } else {
            throw new IllegalArgumentException(mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
    }

    @Override
    public boolean isWithinLimits(File file, long totalSize, int totalCount) {
        // Both bounds are inclusive: with maxCount 10, a total of 10 files passes and 11 fails.
        // The file argument is not examined.
        return totalSize <= this.maxSize && totalCount <= this.maxCount;
    }
}
