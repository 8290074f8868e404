/*
 * Adds to the interstitial interaction callbacks an error callback that carries a StepResult
 * diagnosis.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public interface MimoInterstitialListener extends InterstitialAd.InterstitialAdInteractionListener {
    void onAdError(MimoAdError error, StepResult diagnosisResult);
}
