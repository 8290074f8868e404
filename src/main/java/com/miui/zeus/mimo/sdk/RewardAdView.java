package com.miui.zeus.mimo.sdk;

import android.view.View;

// A reward ad's view with a bottom-right app card.
public interface RewardAdView {
    View getBRCardLayout();

    View getBRCardDownloadView();
}
