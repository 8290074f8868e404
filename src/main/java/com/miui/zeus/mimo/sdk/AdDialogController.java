/*
 * Contract for showing an ad dialog over an activity and later dismissing it, with show and
 * dismiss reported through Callback.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public interface AdDialogController {
    public interface Callback {
        void onDismiss();

        void onShow();
    }

    void dismiss();

    void show(Activity activity, BaseAdInfo baseAdInfo, RewardAdView rewardAdView, Callback callback);
}
