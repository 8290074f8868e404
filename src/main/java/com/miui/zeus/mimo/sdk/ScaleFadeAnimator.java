/*
 * Builds a looping 1250 ms animation that scales a view on both axes from 0 to 1, with the timing
 * shaped by a custom interpolator. The constructor sets timing and infinite restart on the base
 * animator; animate() adds the two scale animators to the base class's AnimatorSet and installs
 * the interpolator.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ScaleFadeAnimator extends BaseAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Picks the opening segment of the interpolation curve; every later segment ignores it.
     */
    private boolean reverse;

    public ScaleFadeAnimator(boolean reverse) {
        this.reverse = reverse;
        setDuration(1250L);
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Because each ObjectAnimator runs linearly from 0 to 1, the interpolated value becomes the
     * view's scale factor directly.
     */
    @Override
    public void animate(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1838, new Class[]{View.class}, Void.TYPE).isSupported) {
            getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f), ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f));
            getAnimatorSet().setInterpolator(new TimeInterpolator() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Piecewise curve: with reverse the view grows from zero, otherwise it starts at full size.
                @Override
                public float getInterpolation(float input) {
                    // Inputs below 0 fall into the first branch; only inputs above 1.0 reach the
                    // final fallback, which returns the input unchanged.
                    float offset;
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 1839, new Class[]{Float.TYPE}, Float.TYPE);
                    if (proxy.isSupported) {
                        return ((Float) proxy.result).floatValue();
                    }
                    double value = input;
                    if (value < 0.24d) {
                        return ScaleFadeAnimator.this.reverse ? 0.0f : 1.0f;
                    }
                    if (0.24d <= value && value < 0.48d) {
                        if (ScaleFadeAnimator.this.reverse) {
                            // With reverse, 0.36 gives 0.12 * 4.583 = 0.55, and the segment ends
                            // near 1.1 at 0.48. Without reverse, 0.36 gives 1.005.
                            offset = (input - 0.24f) * 4.583f;
                        } else {
                            offset = ((input - 0.24f) * 0.042f) + 1.0f;
                        }
                        return offset;
                    } else if (value >= 0.48d && input < 0.664f) {
                        // Overshoot and settle: 1.1 at 0.48 falls to 0.93 at 0.664, rises to 1.04
                        // at 0.8, drops to 0.955 at 0.88, and ends at 0.991 when the input is 1.0.
                        return (0.48f - input) * 0.924f + 1.1f;
                    } else if (input >= 0.664f && input < 0.8f) {
                        return ((input - 0.664f) * 0.81f) + 0.93f;
                    } else {
                        if (!(input >= 0.8f) || !(input < 0.88f)) {
                            return (input >= 0.88f && input <= 1.0f) ? ((input - 0.88f) * 0.3f) + 0.955f : input;
                        }
                        return (0.8f - input) * 1.06f + 1.04f;
                    }
                }
            });
        }
    }
}
