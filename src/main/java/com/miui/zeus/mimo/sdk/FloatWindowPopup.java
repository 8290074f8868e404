/*
 * Shows an activation popup as a float window over the current activity and forwards the view's
 * events to an ActivatePopup.Callback. The constructor registers the instance with
 * WeakListenerManager, and a state change with dismissRequested true dismisses it. dismiss
 * unregisters the instance and hides and releases the window. show builds an
 * ActivatePopupStyleViewB with the info's image and title and maps the open and cancel clicks and
 * the view's attach and detach to the callback. It then wraps the view in a ViewFloatWindow with
 * the info's display duration. Each method first asks PatchProxy, and when the result is
 * supported, that result replaces the method body.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class FloatWindowPopup implements StateListener, ActivatePopup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by show and reset to null by dismiss; it is null when no window is held.
     */
    private ViewFloatWindow floatWindow;

    public FloatWindowPopup() {
        // Registration happens at construction, so the instance receives state changes even before
        // show. dismiss is the only place in this class that unregisters it.
        WeakListenerManager.getInstance().register(this);
    }

    private String buildTitle(ActivatePopupInfo activatePopupInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activatePopupInfo}, this, changeQuickRedirect, false, 187, new Class[]{ActivatePopupInfo.class}, String.class);
        // Joins fixed text pieces around the info's name. An empty string is used for the name
        // when it is null or empty.
        return proxy.isSupported ? (String) proxy.result : new StringBuilder(mimo_1011.s.s.s.d(new byte[]{}, "")).append(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .append(TextUtils.isEmpty(activatePopupInfo.getName()) ? "" : activatePopupInfo.getName()).append(mimo_1011.s.s.s.d(new byte[]{}, "")).append(mimo_1011.s.s.s.d(new byte[]{}, "")).toString();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unregisters first. A repeated call only unregisters again, because floatWindow is
        // already null after the first call.
        WeakListenerManager.getInstance().unregister(this);
        if (this.floatWindow != null) {
            this.floatWindow.hide();
            this.floatWindow = null;
        }
    }

    @Override
    public void onStateChanged(boolean dismissRequested) {
        // A false dismissRequested is ignored; only true leads to dismiss.
        if (PatchProxy.proxy(new Object[]{new Byte(dismissRequested ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 188, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || !dismissRequested) {
            return;
        }
        dismiss();
    }

    @Override
    public void show(ActivatePopupInfo activatePopupInfo, final ActivatePopup.Callback callback) {
        if (PatchProxy.proxy(new Object[]{activatePopupInfo, callback}, this, changeQuickRedirect, false, 185, new Class[]{ActivatePopupInfo.class, ActivatePopup.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        Activity activity = ActivityHolder.getInstance().getActivity();
        // The popup needs a live activity from ActivityHolder; a null or destroyed activity goes
        // to the else branch.
        if (activity != null && !ActivityUtils.isActivityDestroyed(activity)) {
            ActivatePopupStyleViewB popupView = ActivatePopupStyleViewB.create(activity);
            popupView.setImage(activatePopupInfo.getImage());
            popupView.setTitle(buildTitle(activatePopupInfo));
            popupView.setClickOpenBtn(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 189, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null callback is allowed: the click then does nothing beyond the view's
                    // own handling.
                    if (callback != null) {
                        callback.onOpenClick(view);
                    }
                }
            });
            popupView.setClickCancelBtn(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 190, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onCancelClick(view);
                    }
                }
            });
            // onShow and onDismiss follow the view's attachment to a window, not the calls to show
            // and dismiss. A callback therefore fires only if the view is actually attached and
            // detached.
            popupView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onViewAttachedToWindow(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 191, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 192, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            });
            // The info's display duration is passed straight to the window; this class doesn't
            // read it.
            this.floatWindow = ViewFloatWindow.create(popupView, activatePopupInfo.getDisplayDuration());
            this.floatWindow.show();
        } else if (callback != null) {
            // nothing to show over: end this attempt so the queue goes on
            callback.onDismiss();
        }
    }
}
