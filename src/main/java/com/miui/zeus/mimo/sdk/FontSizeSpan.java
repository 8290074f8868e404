/*
 * Replacement span that measures and draws its text at an optional fixed size, scaled by the
 * paint's density, and centres the glyphs vertically within the line. getSize reports the width at
 * that size and draw paints at the same size, both on a copy of the incoming paint so the caller's
 * paint stays unchanged.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class FontSizeSpan extends ReplacementSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 keeps the incoming paint's size; any other value is multiplied by density, so 14 on a
     * density-2 screen becomes 28 pixels.
     */
    private int textSize = -1;

    public FontSizeSpan() {
    }

    public FontSizeSpan(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Object[] args = new Object[]{canvas, text, Integer.valueOf(start), Integer.valueOf(end),
                Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint};
        if (!PatchProxy.proxy(args, this, changeQuickRedirect, false, 2485,
                new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE,
                        Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupported) {
            TextPaint textPaint = new TextPaint(paint);
            int size = this.textSize;
            if (size != -1) {
                textPaint.setTextSize(((float) size) * textPaint.density);
            }
            // Example: y=100, ascent=-30, descent=10, top=50, bottom=120 gives (200-30+10)/2 - 85
            // = 5, so the baseline moves to 95 and the text's middle (95-10=85) meets the line's
            // middle (85).
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Shift the baseline so the text is vertically centered within the line
            canvas.drawText(text, start, end, x,
                    (float) (y - ((((y + y) + fontMetricsInt.ascent) + fontMetricsInt.descent)
                            / 2 - ((top + bottom) / 2))), textPaint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Object[] args = new Object[]{paint, text, Integer.valueOf(start), Integer.valueOf(end),
                fontMetricsInt};
        Class[] argTypes = new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE,
                Paint.FontMetricsInt.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, 2484, argTypes,
                Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        TextPaint textPaint = new TextPaint(paint);
        int size = this.textSize;
        if (size != -1) {
            textPaint.setTextSize(((float) size) * textPaint.density);
        }
        // Returns only the width at the chosen size; the font metrics argument is not updated.
        return (int) textPaint.measureText(text, start, end);
    }
}
