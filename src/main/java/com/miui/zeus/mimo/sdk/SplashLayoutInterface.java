/*
 * Gives splash ad code a layout's content-info area and its corner radius, the image view and its
 * container, and a hook that sizes the image from a view height, a screen width and a
 * SplashResType.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.ad.splash.SplashResType;

public interface SplashLayoutInterface {
    ViewGroup getContentInfoView();

    int getContentInfoRoundingRadius();

    ImageView getImageView();

    ViewGroup getImageContainer();

    void adjustImageSize(int viewHeight, int screenWidth, SplashResType resType);
}
