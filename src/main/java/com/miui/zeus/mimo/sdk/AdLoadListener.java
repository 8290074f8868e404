/*
 * Callback for one ad load: a MimoAdError on failure, or the list of loaded BaseAdInfo.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

public interface AdLoadListener {
    void onAdLoadFailed(MimoAdError error);

    void onAdsLoaded(List<BaseAdInfo> adInfos);
}
