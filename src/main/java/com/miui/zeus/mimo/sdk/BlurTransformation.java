/*
 * Glide bitmap transformation that shrinks an image by the sampling factor, blurs it and can
 * darken it with a translucent black overlay. Glide calls transform, which hands the bitmap to
 * transformBitmap; that scales and copies it, then blurBitmap chooses RenderScript through
 * blurWithRenderScript or the BitmapBlurHelper fallback, using a count kept in AdPreferences to
 * remember whether RenderScript last succeeded. Radius, sampling, enabled and tintEnabled make up
 * an instance's identity for equals and the disk cache key, so instances with equal settings are
 * treated as the same transformation. Most methods first ask PatchProxy.proxy and, when its result
 * reports isSupported, return that result instead of running their own body.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.security.MessageDigest;

public class BlurTransformation implements Transformation<Bitmap> {
    /**
     * Static hook handed to each PatchProxy.proxy call together with a per-method number; this
     * class reads it only through those calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed start of the disk cache key; changing it gives every transformed image a new key, so
     * disk cache entries written under the old key are no longer matched.
     */
    private static final String cacheKey = "com.miui.zeus.mimo.sdk.BlurTransformation.1";
    /**
     * 25 is the largest radius ScriptIntrinsicBlur.setRadius accepts; a larger radius makes the
     * RenderScript path throw, return null and fall back to BitmapBlurHelper.
     */
    private static final int DEFAULT_RADIUS = 25;
    /**
     * Each side is divided by this before blurring, so with 8 a 1080x1920 image is blurred at
     * 135x240, which makes the blur much cheaper.
     */
    private static final int DEFAULT_SAMPLING = 8;
    private int radius;
    /**
     * When false, transform hands back the incoming resource untouched.
     */
    private boolean enabled = true;
    /**
     * When true, the blurred result is passed through tintBitmap for a translucent black overlay.
     */
    private boolean tintEnabled = false;
    private int sampling;

    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING, true, false);
    }

    /**
     * Blurs bmp in place with ScriptIntrinsicBlur and returns that same bitmap, or null when the
     * context cannot be created or any step throws.
     */
    private Bitmap blurWithRenderScript(Context context, Bitmap bmp, int radius) {
        Bitmap blurred;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, bmp, new Integer(radius)}, this, changeQuickRedirect, false, 2926, new Class[]{Context.class, Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            blurred = (Bitmap) proxyResult.result;
        } else {
            // create() hands out the process's context, which releaseAllContexts() ends: one blur uses it at a time
            synchronized (BlurTransformation.class) {
                RenderScript rs = null;
                try {
                    // Any failure from create is swallowed and ends in a null result, which
                    // blurBitmap treats as a RenderScript failure.
                    rs = RenderScript.create(context);
                } catch (Throwable ignored) {
                }

                if (rs == null) {
                    blurred = null;
                } else {
                    Allocation input = null;
                    Allocation output = null;
                    ScriptIntrinsicBlur script = null;
                    try {
                        rs.setMessageHandler(new RenderScript.RSMessageHandler());
                        input = Allocation.createFromBitmap(rs, bmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                        output = Allocation.createTyped(rs, input.getType());
                        // U8_4 is four 8-bit channels per pixel, matching the ARGB_8888 copy that
                        // transformBitmap passes in.
                        script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                        script.setInput(input);
                        script.setRadius(radius);
                        script.forEach(output);
                        // Copying back into bmp makes the input bitmap the result, so no second
                        // bitmap is allocated for the output.
                        output.copyTo(bmp);
                        blurred = bmp;
                    } catch (Throwable renderError) {
                        blurred = null;
                    } finally {
                        // From API 23 releaseAllContexts tears down the process's context; older
                        // versions destroy only the one created above. The allocations and script
                        // are destroyed afterwards, each only if it was created.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            RenderScript.releaseAllContexts();
                        } else {
                            rs.destroy();
                        }

                        if (input != null) input.destroy();
                        if (output != null) output.destroy();
                        if (script != null) script.destroy();
                    }
                }
            }
        }

        return blurred;
    }

    // Prefers RenderScript unless it failed before; the outcome is remembered for later calls.
    private Bitmap blurBitmap(Context context, Bitmap source, int radius) {
        Bitmap bmp;
        Bitmap blurred;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, source, new Integer(radius)}, this, changeQuickRedirect, false, 2925, new Class[]{Context.class, Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (!proxyResult.isSupported) {
            // Once 0 is stored, this method never writes the count again, so RenderScript stays
            // skipped until the stored count is changed elsewhere.
            if (AdPreferences.getCount() == 0) {
                blurred = BitmapBlurHelper.blur(source, radius);
            } else {
                bmp = this.blurWithRenderScript(context, source, radius);
                if (bmp != null) {
                    AdPreferences.saveCount(1);
                    blurred = bmp;
                } else {
                    // A null result, from a failed context or a failed render, stores 0 and blurs
                    // the same bitmap with the helper instead.
                    AdPreferences.saveCount(0);
                    blurred = BitmapBlurHelper.blur(source, radius);
                }
            }

            bmp = blurred;
        } else {
            bmp = (Bitmap) proxyResult.result;
        }

        return bmp;
    }

    /**
     * Returns a new bitmap at the scaled size; toTransform itself is only read.
     */
    public Bitmap transformBitmap(Context context, BitmapPool pool, Bitmap toTransform) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, pool, toTransform}, this, changeQuickRedirect, false, 2923, new Class[]{Context.class, BitmapPool.class, Bitmap.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        } else {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // Integer division: a 100x60 image with sampling 8 becomes 12x7. A side shorter than
            // sampling gives 0, which createScaledBitmap rejects with an exception that transform
            // catches, leaving the original image.
            int scaledWidth = width / this.sampling;
            int scaledHeight = height / this.sampling;
            Bitmap bitmap = Bitmap.createScaledBitmap(toTransform, scaledWidth, scaledHeight, false);
            // Copies to a mutable ARGB_8888 bitmap, the format the RenderScript element expects
            // and one the blur can write its pixels into.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // Logs whether the blur is running on the main thread.
            Log.d(mimo_1011.s.s.s.d(new byte[]{}, ""), "" + mimo_1011.s.s.s.d(new byte[]{}, "") + (Thread.currentThread() == Looper.getMainLooper().getThread()));

            try {
                // Any throw from the chosen path, including from the proxy, retries with
                // BitmapBlurHelper; a throw there reaches the catch in transform.
                bitmap = blurBitmap(context, bitmap, radius);
            } catch (Throwable blurError) {
                bitmap = BitmapBlurHelper.blur(bitmap, radius);
            }

            if (this.tintEnabled) {
                try {
                    // Alpha 0x4D is roughly 30% opaque black; if tinting throws, the untinted blur
                    // is returned.
                    bitmap = tintBitmap(bitmap, Color.parseColor("#4D000000"));
                } catch (Throwable tintError) {
                    tintError.printStackTrace();
                }
            }

            return bitmap;
        }
    }

    /**
     * All four settings must match, so two instances built with the same arguments compare equal
     * even though they are separate objects.
     */
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            if (other.radius == this.radius && other.sampling == this.sampling && other.enabled == this.enabled && other.tintEnabled == this.tintEnabled) {
                return true;
            }
        }

        return false;
    }

    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2928, new Class[0], Integer.TYPE);
        // Uses radius and sampling only, so equal objects always hash alike. The defaults radius
        // 25 and sampling 8 give 1066807208 + 25000 + 80 = 1066832288.
        return proxyResult.isSupported ? (Integer) proxyResult.result : 1066807208 + this.radius * 1000 + this.sampling * 10;
    }

    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2927, new Class[0], String.class);
        return proxyResult.isSupported ? (String) proxyResult.result : mimo_1011.s.s.s.d(new byte[]{}, "") + this.radius + mimo_1011.s.s.s.d(new byte[]{}, "") + this.sampling + mimo_1011.s.s.s.d(new byte[]{}, "");
    }

    /**
     * Skips work when disabled or when the requested size is invalid, that is, neither positive
     * nor Target.SIZE_ORIGINAL. Any throw while blurring returns the incoming resource unchanged.
     */
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Object output;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, resource, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 2922, new Class[]{Context.class, Resource.class, Integer.TYPE, Integer.TYPE}, Resource.class);
        if (proxyResult.isSupported) {
            output = (Resource) proxyResult.result;
        } else {
            try {
                if (this.enabled && Util.isValidDimensions(outWidth, outHeight)) {
                    BitmapPool pool = Glide.get(context).getBitmapPool();
                    Bitmap toTransform = resource.get();
                    Bitmap transformed = this.transformBitmap(context.getApplicationContext(), pool, toTransform);
                    // Only a different bitmap is wrapped, through BitmapResource.obtain with the
                    // pool, so Glide can return it to that pool when the resource is released.
                    if (!toTransform.equals(transformed)) {
                        resource = BitmapResource.obtain(transformed, pool);
                    }
                }
            } catch (Throwable ignored) {
            }

            output = resource;
        }

        return (Resource) output;
    }

    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (!PatchProxy.proxy(new Object[]{messageDigest}, this, changeQuickRedirect, false, 2929, new Class[]{MessageDigest.class}, Void.TYPE).isSupported) {
            // With defaults the bytes are the prefix followed by "258truefalse", encoded with
            // Glide's Key.CHARSET (UTF-8).
            messageDigest.update((cacheKey + radius + sampling + enabled + tintEnabled).getBytes(CHARSET));
        }
    }

    public BlurTransformation(boolean tintEnabled) {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING, true, tintEnabled);
    }

    public BlurTransformation(int radius) {
        this(radius, DEFAULT_SAMPLING, true, false);
    }

    public BlurTransformation(int radius, boolean enabled) {
        this(radius, DEFAULT_SAMPLING, enabled, false);
    }

    public BlurTransformation(int radius, boolean enabled, boolean tintEnabled) {
        this(radius, DEFAULT_SAMPLING, enabled, tintEnabled);
    }

    /**
     * Every other constructor ends here, with radius 25 and sampling 8 filling in what it leaves
     * out, and enabled true and tint false unless given.
     */
    public BlurTransformation(int radius, int sampling, boolean enabled, boolean tintEnabled) {
        this.radius = radius;
        this.sampling = sampling;
        this.enabled = enabled;
        this.tintEnabled = tintEnabled;
    }

    /**
     * Draws src onto a new bitmap of the same size, then fills the whole area with color on top;
     * src is not changed and only the new bitmap is returned.
     */
    private Bitmap tintBitmap(Bitmap src, int color) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src, new Integer(color)}, this, changeQuickRedirect, false, 2924, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        } else {
            Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dest);
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap(src, 0.0F, 0.0F, null);
            canvas.drawRect(0.0F, 0.0F, src.getWidth(), src.getHeight(), paint);
            return dest;
        }
    }
}
