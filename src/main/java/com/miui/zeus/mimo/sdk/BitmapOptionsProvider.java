/*
 * Decode options asking BitmapFactory for 32-bit ARGB_8888 pixels; each call returns a new Options
 * object that the caller may change.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapOptionsProvider {
    private BitmapOptionsProvider() {
    }

    public static BitmapFactory.Options create() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }
}
