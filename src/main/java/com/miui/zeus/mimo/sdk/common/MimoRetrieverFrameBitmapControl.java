/*
 * Puts a FrameExtractor call behind a lazy, synchronized getter. Extraction keeps being retried
 * until one succeeds, and that bitmap is then shared by every later caller.
 */
package com.miui.zeus.mimo.sdk.common;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.FrameExtractor;

// One video's frame (first or last, see FrameExtractor), taken on first use and kept once it succeeds.
public class MimoRetrieverFrameBitmapControl {
    private final String source;
    private final int sourceType;
    private final int frameType;
    private Bitmap frameBitmap;

    public MimoRetrieverFrameBitmapControl(String source, int sourceType, int frameType) {
        this.source = source;
        this.sourceType = sourceType;
        this.frameType = frameType;
    }

    /**
     * Synchronized so that two threads can't extract at the same time. A failed extraction leaves
     * the field null, so this call returns null and the next call tries again.
     */
    public synchronized Bitmap getFrameBitmap() {
        if (frameBitmap == null) {
            FrameExtractor.Result<Bitmap> result = FrameExtractor.create().setSourceType(sourceType)
                    .setSource(source).extractFrame(frameType);
            if (result.isSuccess()) {
                frameBitmap = result.getValue();
            }
        }
        return frameBitmap;
    }
}
