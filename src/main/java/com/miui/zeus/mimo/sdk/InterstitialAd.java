package com.miui.zeus.mimo.sdk;

/**
 * Holds no state; it only scopes the interaction listener type.
 */
public class InterstitialAd {

    // What an interstitial ad reports back while it is shown.
    public interface InterstitialAdInteractionListener {
    }
}
