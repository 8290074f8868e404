/*
 * blur runs three rounds of box blur over the pixel array, each a horizontal pass into a second
 * buffer followed by a vertical pass back into the first, and then writes the first array into the
 * bitmap.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;

// Software blur (three box passes each way, close to a Gaussian): the fallback when RenderScript fails.
public final class BitmapBlurHelper {
    private BitmapBlurHelper() {
    }

    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null || radius < 1) {
            return source;
        }
        // A mutable source is blurred in place and returned; an immutable one is first copied to
        // ARGB_8888, so whether the input changes depends on its mutability.
        Bitmap bitmap = source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The box half-width is 40% of the radius, at least 1; e.g. radius 10 gives box 4, a
        // window of 9 pixels.
        int box = Math.max(1, Math.round(radius * 0.4f));
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, box, true);
            boxBlur(tmp, pixels, w, h, box, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        // Keeps a running sum per channel over a window of 2r+1 pixels along each row or column;
        // past the ends, clamp repeats the edge pixel.
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[start + clamp(i, len) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel sum is divided by the window size; with r 4, a sum of 900 gives
                // 100. The window then slides by dropping the pixel at i-r and adding the one at
                // i+r+1, so each pixel costs constant time whatever the radius.
                dst[start + i * step] = (sa / div) << 24 | (sr / div) << 16 | (sg / div) << 8 | sb / div;
                int out = src[start + clamp(i - r, len) * step];
                int in = src[start + clamp(i + r + 1, len) * step];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /**
     * Clamps an index into the range 0 to len-1.
     */
    private static int clamp(int i, int len) {
        return i < 0 ? 0 : Math.min(i, len - 1);
    }
}
