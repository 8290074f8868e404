package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public interface AdLoadListener {
    void onAdLoaded(AdLoadResult result);

    void onAdsLoaded(List<BaseAdInfo> list);
}
