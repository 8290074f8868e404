package com.miui.zeus.mimo.sdk;

import java.io.File;

import mimo_1011.string.cipher.StringDecoder;

public class CountLimitPolicy extends FileLimiter {
    private final int maxCount;

    public CountLimitPolicy(int i) {
        if (i > 0) {
            this.maxCount = i;
            return;
        }
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean isWithinLimits(File file, long j, int i) {
        return i <= this.maxCount;
    }
}
