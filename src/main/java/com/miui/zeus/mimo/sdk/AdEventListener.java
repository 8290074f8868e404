/*
 * Callback set through which ad code reports an ad view's life: attach, detach, hiding, showing
 * and exposure, clicks (plain, deep link, or with a ClickPosition), URL and custom events,
 * closing, and video start, pause, resume and end.
 */
package com.miui.zeus.mimo.sdk;

import android.view.View;

import com.miui.zeus.mimo.sdk.view.DownloadBtnView;

public interface AdEventListener {
    void onAdShow();

    void onDownloadButtonBound(DownloadBtnView downloadBtnView);

    void onAdViewAttached(View view);

    void onAdViewDetached(View view);

    void onAdViewHidden(View view);

    void onAdExpose(View view);

    void onAdClick(View view);

    void onDeepLinkClick(View view, String url);

    void onAdClickWithInfo(View view, ClickPosition clickPosition);

    void onAdViewUrlChanged(View view, String url);

    void onAdViewEvent(View view, String event);

    void onAdClose();

    void onVideoResume();

    void onVideoPause();

    void onVideoStart();

    void onVideoEnd();
}
