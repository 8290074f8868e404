/*
 * Stores and loads bitmaps in a disk cache keyed by a URL with an extra query parameter carrying
 * an int. appendParam builds that key, saveBitmap writes the bitmap on a worker thread and
 * registers the key with CacheManager, and loadBitmap decodes the file that CacheManager reports
 * for the key. The same URL with different int values gives different keys, so each one is cached
 * separately.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapCacheUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void saveBitmap(final Bitmap bitmap, final String url, final int paramValue) {
        if (PatchProxy.proxy(new Object[]{bitmap, url, new Integer(paramValue)}, null, changeQuickRedirect, true, 2727, new Class[]{Bitmap.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The write runs on a worker thread, so saveBitmap returns before the file exists, and a
        // loadBitmap called right after it may still miss.
        ThreadPools.workerExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2730, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String cacheKey = BitmapCacheUtils.appendParam(url, paramValue);
                if (TextUtils.isEmpty(cacheKey)) {
                    return;
                }
                // Write the bitmap as PNG into the cache directory, then refresh or drop the cache entry
                File file = null;
                // Errors from finding the directory, opening the file or compressing are
                // swallowed, and the validity check below then decides whether the file is kept.
                try {
                    String filesSubDir = FileDirUtils.getFilesSubDir(SdkEnvironment.getAppContext(), CacheManager.CACHE_DIR);
                    file = new File(filesSubDir, HashUtil.digestText(cacheKey) + ".0.tmp");
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        // PNG is lossless, so the quality argument of 100 does not change the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    }
                } catch (Exception ignored) {
                }
                // A valid file gets its cache entry removed and saved again so CacheManager
                // records it afresh. An invalid or partly written file is deleted instead, so it
                // is never read later.
                if (FileUtils.isFileValid(file)) {
                    CacheManager.getInstance().remove(cacheKey);
                    CacheManager.getInstance().save(cacheKey, true);
                } else {
                    FileUtils.delete(file);
                }
            }
        });
    }

    public static Bitmap loadBitmap(String url, int paramValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Integer(paramValue)}, null, changeQuickRedirect, true, 2728, new Class[]{String.class, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // Every failure path returns null rather than throwing: an empty URL, a key that cannot be
        // built, no cached file, or an exception while decoding.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String cacheKey = appendParam(url, paramValue);
            if (TextUtils.isEmpty(cacheKey)) {
                return null;
            }
            String cachePath = CacheManager.getInstance().getCachePath(cacheKey, false);
            if (FileUtils.isFileExists(cachePath)) {
                return BitmapFactory.decodeFile(cachePath, BitmapOptionsProvider.create());
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String appendParam(String url, int paramValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Integer(paramValue)}, null, changeQuickRedirect, true, 2729, new Class[]{String.class, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri.Builder builder;
        try {
            // A URL that Uri cannot parse gives a null key, which both callers treat as nothing to
            // save or load.
            builder = Uri.parse(url).buildUpon();
        } catch (Exception ignored) {
            return null;
        }
        String paramName = mimo_1011.s.s.s.d(new byte[]{}, "");
        try {
            // The builder joins the pair with ? when the URL has no query yet and with & after an
            // existing query, so paramValue 2 adds one pair whose value is "2".
            builder.appendQueryParameter(paramName, String.valueOf(paramValue));
            return builder.toString();
        } catch (Exception ignored) {
            return null;
        }
    }
}
