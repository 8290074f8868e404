/*
 * Shows a given View as a floating window over the Activity that hosts it and removes it again,
 * optionally after a delay. show looks up the view's Activity, gets a WindowManager for it and
 * adds the view once, using layout params built in the constructor; hide removes it through the
 * same manager. The added flag is the state shared by both, and it stops repeated calls from
 * adding or removing the view twice. A positive delay makes show post a hide on the main thread.
 * show, hide, create and the two helpers first let PatchProxy answer through changeQuickRedirect.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ViewFloatWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG;
    private View view;
    /**
     * Built once and reused by every show, so a width or height copied from one view stays for
     * later adds unless the next view supplies its own.
     */
    private final WindowManager.LayoutParams layoutParams;
    /**
     * Zero or less means the view stays until hide is called.
     */
    private long delayMillis;
    private boolean added;
    /**
     * Cached from the first Activity passed to getWindowManager and reused afterwards, even if the
     * view later belongs to another Activity.
     */
    private WindowManager windowManager;
    /**
     * Defaults to 30 dp converted to pixels for the app context; it is applied only when the view
     * is added, so setYOffset must come before show.
     */
    private int yOffset;

    public ViewFloatWindow() {
        this.layoutParams = createLayoutParams();
        this.yOffset = AndroidUtils.dpToPx(SdkEnvironment.getAppContext(), 30.0F);
    }

    static {
        byte[] bArr = new byte[0];
        TAG = mimo_1011.s.s.s.d(bArr, "");
    }

    public void setView(View view) {
        this.view = view;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3249, new Class[0], WindowManager.LayoutParams.class);
        if (result.isSupported) {
            return (WindowManager.LayoutParams) result.result;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = 196648;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = 81;
        // WRAP_CONTENT is only the default; show overwrites width and height with the view's own
        // layout params when it has them.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.view == null) {
            Logger.error(TAG, mimo_1011.s.s.s.d(new byte[0], ""));
            return;
        }
        // Nothing is shown when the view has no Activity or that Activity is destroyed; the case
        // is only logged.
        Activity activity = ActivityUtils.findActivity(this.view);
        if (activity != null && !ActivityUtils.isActivityDestroyed(activity)) {
            WindowManager activityWindowManager = getWindowManager(activity);
            if (activityWindowManager == null) {
                Logger.error(TAG, mimo_1011.s.s.s.d(new byte[0], ""));
                return;
            }
            if (!this.added) {
                try {
                    ViewGroup.LayoutParams viewParams = this.view.getLayoutParams();
                    if (viewParams != null) {
                        this.layoutParams.width = viewParams.width;
                        this.layoutParams.height = viewParams.height;
                    }
                    this.layoutParams.y = this.yOffset;
                    activityWindowManager.addView(this.view, this.layoutParams);
                    // Set only after addView returns, so a thrown add leaves the flag false and a
                    // later show tries again.
                    this.added = true;
                } catch (Exception e) {
                    Logger.error(TAG, mimo_1011.s.s.s.d(new byte[0], ""), e);
                }
            }
            // This runs even when the view was already added, so each such show posts another
            // hide; for example, create(view, 3000) followed by show removes the view about 3 s
            // later.
            if (this.delayMillis > 0) {
                // hide the view automatically once the delay has passed
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3251, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ViewFloatWindow.this.hide();
                    }
                }, this.delayMillis);
                return;
            }
            return;
        }
        Logger.error(TAG, mimo_1011.s.s.s.d(new byte[0], ""));
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setDelay(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * Sets the view and delay without showing anything; show must be called next.
     */
    public static ViewFloatWindow create(View view, long delayMillis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Long(delayMillis)}, null, changeQuickRedirect, true, 3246, new Class[]{View.class, Long.TYPE}, ViewFloatWindow.class);
        if (result.isSupported) {
            return (ViewFloatWindow) result.result;
        }
        ViewFloatWindow viewFloatWindow = new ViewFloatWindow();
        viewFloatWindow.view = view;
        viewFloatWindow.delayMillis = delayMillis;
        return viewFloatWindow;
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.view == null) {
            Logger.error(TAG, mimo_1011.s.s.s.d(new byte[0], ""));
            return;
        }
        Activity activity = ActivityUtils.findActivity(this.view);
        // Same Activity checks as show; if the Activity is destroyed, the view is not removed here
        // and added stays true.
        if (activity != null && !ActivityUtils.isActivityDestroyed(activity)) {
            WindowManager activityWindowManager = getWindowManager(activity);
            if (activityWindowManager == null) {
                Logger.error(TAG, mimo_1011.s.s.s.d(new byte[0], ""));
                return;
            }
            if (this.added) {
                try {
                    activityWindowManager.removeView(this.view);
                    // If removeView throws, the flag stays true, so a later hide tries again.
                    this.added = false;
                } catch (Exception e) {
                    Logger.error(TAG, mimo_1011.s.s.s.d(new byte[0], ""), e);
                }
            }
            return;
        }
        Logger.error(TAG, mimo_1011.s.s.s.d(new byte[0], ""));
    }

    private WindowManager getWindowManager(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3250, new Class[]{Activity.class}, WindowManager.class);
        if (result.isSupported) {
            return (WindowManager) result.result;
        }
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }
        return this.windowManager;
    }
}
