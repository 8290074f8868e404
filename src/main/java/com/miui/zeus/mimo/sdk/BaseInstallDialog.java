/*
 * Base for install dialogs that follow download and install events for the advertised package.
 * show registers a DownloadReceiverRegistry for the ad's package name with this object as the
 * listener, and it replaces any earlier registration. dismiss unregisters that receiver, and
 * dismissAsync sends dismiss through AppExecutors.runOnMainThread. Every listener and dialog
 * callback here has an empty body, so subclasses override only the ones they need. splitGuideToast
 * turns the ad's guide toast text into two display strings.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public abstract class BaseInstallDialog implements AdDialogController, DownloadStatusListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The active receiver registration. It is null before show and after dismiss.
     */
    public DownloadReceiverRegistry receiverRegistry;

    /**
     * Splits the guide toast text on "#" into a two-element array. For example, "Install#Open now"
     * gives ["Install", "Open now"], "Install" gives ["Install", ""] and "#Open" gives ["",
     * "Open"]. Parts after the second are ignored. Returns null when the text is empty or both
     * parts are empty. baseAdInfo must not be null.
     */
    public String[] splitGuideToast(BaseAdInfo baseAdInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 1259, new Class[]{BaseAdInfo.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        String guideToastText = baseAdInfo.getGuideToastText();
        if (TextUtils.isEmpty(guideToastText)) {
            return null;
        }
        String[] parts = guideToastText.split("#");
        // String.split drops trailing empty strings, so text made only of "#" characters, such as
        // "##", yields an empty array and returns null here.
        if (parts.length <= 0) {
            return null;
        }
        String first = parts[0];
        String second = null;
        if (parts.length > 1) {
            second = parts[1];
        }
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return null;
        }
        String[] texts = new String[2];
        if (TextUtils.isEmpty(first)) {
            first = "";
        }
        texts[0] = first;
        if (TextUtils.isEmpty(second)) {
            second = "";
        }
        texts[1] = second;
        return texts;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onProgress(DownloadTask downloadTask, int progress) {
    }

    @Override
    public void onMessage(DownloadTask downloadTask, String message) {
    }

    @Override
    public void onStatus(String status) {
    }

    @Override
    public void onCancel(DownloadTask downloadTask) {
    }

    @Override
    public void onCountChanged(DownloadTask downloadTask, int count) {
    }

    @Override
    public void onInstallFailed(int errorCode) {
    }

    @Override
    public void onInstallStart() {
    }

    @Override
    public void onInstallSuccess() {
    }

    @Override
    public void show(Activity activity, BaseAdInfo baseAdInfo, RewardAdView rewardAdView, AdDialogController.Callback callback) {
        // Does nothing when activity, baseAdInfo or rewardAdView is null.
        if (!PatchProxy.proxy(new Object[]{activity, baseAdInfo, rewardAdView, callback}, this, changeQuickRedirect, false, 1256, new Class[]{Activity.class, BaseAdInfo.class, RewardAdView.class, AdDialogController.Callback.class}, Void.TYPE).isSupported && activity != null && baseAdInfo != null && rewardAdView != null) {
            // The earlier receiver is unregistered first, so calling show again does not leave it
            // registered next to the new one.
            DownloadReceiverRegistry registry = this.receiverRegistry;
            if (registry != null) {
                registry.unregisterReceiver();
                this.receiverRegistry = null;
            }
            this.receiverRegistry = new DownloadReceiverRegistry(activity);
            this.receiverRegistry.registerReceiver(baseAdInfo.getPackageName(), this);
        }
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported) {
            DownloadReceiverRegistry registry = this.receiverRegistry;
            if (registry != null) {
                registry.unregisterReceiver();
                this.receiverRegistry = null;
            }
        }
    }

    @Override
    public void dismissAsync(DownloadTask downloadTask) {
        if (!PatchProxy.proxy(new Object[]{downloadTask}, this, changeQuickRedirect, false, 1257, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
            // Runs dismiss through AppExecutors.runOnMainThread instead of calling it on the
            // current thread.
            AppExecutors.runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1260, new Class[0], Void.TYPE).isSupported) {
                        BaseInstallDialog.this.dismiss();
                    }
                }
            });
        }
    }
}
