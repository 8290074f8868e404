/*
 * Anchor constants choose which side of the hole a provider's view sits on. Fit constants choose
 * its alignment along that side. The offsets are pixel gaps that GuideView applies.
 */
package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;

// One view a GuideView places next to its target.
public interface GuideViewProvider {
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    /**
     * Called once per show, with the mask layout as parent; returning null leaves this provider
     * out.
     */
    View getView(ViewGroup parent);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
