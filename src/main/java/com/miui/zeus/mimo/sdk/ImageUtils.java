/*
 * Inspects image files by their header and rescales bitmaps. Both checks decode only the bounds,
 * so no pixel memory is allocated, and compare the reported MIME type with the mimeTypes table.
 * scaleBitmap stretches a bitmap to an exact width and height with a scale matrix.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ImageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String[] mimeTypes = new String[]{
            "image/gif", "image/jpeg", "image/png", "image/webp", "image/bmp", "image/x-ico", "image/vnd.wap.wbmp"
    };

    public static boolean isSupportedImage(String file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2613, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill only the size fields and outMimeType; an
        // unreadable or non-image file leaves outMimeType null, which equals no table entry.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        // Only mimeTypes[0], "image/gif", counts here, so a PNG or JPEG file returns false.
        return TextUtils.equals(options.outMimeType, mimeTypes[0]);
    }

    public static boolean isImageFile(String file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2614, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        // A match with any of the seven listed types returns true.
        for (String type : mimeTypes) {
            if (TextUtils.equals(options.outMimeType, type)) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{origin, new Integer(newWidth), new Integer(newHeight)}, null, changeQuickRedirect, true, 2615, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        // X and Y are scaled separately, so the aspect ratio is not kept: a 200x100 bitmap scaled
        // to 100x100 uses scaleX 0.5 and scaleY 1.0.
        float scaleX = ((float) newWidth) / ((float) width);
        float scaleY = ((float) newHeight) / ((float) height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // The final true turns on filtering while resampling.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }
}
