/*
 * Process-wide registry mapping string keys to MimoRetrieverFrameBitmapControl objects, so a frame
 * bitmap can be looked up by key from anywhere. put registers a control, getBitmap asks the
 * registered control for its frame, and remove drops the entry. All three ignore null or empty
 * keys, and a null control is never stored.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.common.MimoRetrieverFrameBitmapControl;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FrameBitmapCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile FrameBitmapCache instance;
    /**
     * Concurrent map because callers may use it from different threads; it rejects null keys and
     * values, which the guards below keep out.
     */
    private Map<String, MimoRetrieverFrameBitmapControl> bitmapControls = new ConcurrentHashMap();

    private FrameBitmapCache() {
    }

    public static FrameBitmapCache getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 405,
                new Class[0], FrameBitmapCache.class);
        if (proxy.isSupported) {
            return (FrameBitmapCache) proxy.result;
        }

        // The second check inside the lock stops two threads that both saw null from each building
        // an instance.
        if (instance == null) {
            synchronized (FrameBitmapCache.class) {
                if (instance == null) {
                    instance = new FrameBitmapCache();
                }
            }
        }
        return instance;
    }

    public Bitmap getBitmap(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 408,
                new Class[]{String.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        MimoRetrieverFrameBitmapControl mimoRetrieverFrameBitmapControl = this.bitmapControls.get(key);
        if (mimoRetrieverFrameBitmapControl == null) {
            return null;
        }
        // The map holds controls, not bitmaps; the bitmap is fetched from the control on each
        // call.
        return mimoRetrieverFrameBitmapControl.getFrameBitmap();
    }

    public void put(String key, MimoRetrieverFrameBitmapControl mimoRetrieverFrameBitmapControl) {
        if (!PatchProxy.proxy(new Object[]{key, mimoRetrieverFrameBitmapControl}, this, changeQuickRedirect, false,
                407, new Class[]{String.class, MimoRetrieverFrameBitmapControl.class}, Void.TYPE).isSupported) {
            // A duplicate key replaces the earlier control.
            if (!TextUtils.isEmpty(key) && mimoRetrieverFrameBitmapControl != null) {
                this.bitmapControls.put(key, mimoRetrieverFrameBitmapControl);
            }
        }
    }

    public void remove(String key) {
        if (!PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 406, new Class[]{String.class},
                Void.TYPE).isSupported) {
            if (!TextUtils.isEmpty(key)) {
                this.bitmapControls.remove(key);
            }
        }
    }
}
