/*
 * Contract for an activation popup: show it with its info and a callback for open, cancel, show
 * and dismiss events, or dismiss it.
 */
package com.miui.zeus.mimo.sdk;

import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;

// An activation popup (ActivatePopupStyleType creates it).
public interface ActivatePopup {
    void show(ActivatePopupInfo info, Callback callback);

    void dismiss();

    interface Callback {
        void onOpenClick(View view);

        void onCancelClick(View view);

        void onShow();

        void onDismiss();
    }
}
