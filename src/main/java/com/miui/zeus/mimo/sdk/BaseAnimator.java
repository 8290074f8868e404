/*
 * Subclasses describe the animation in animate by filling the set returned from getAnimatorSet;
 * start then applies the shared duration and repeat settings and runs the set.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

// An animation built by animate(view) into an AnimatorSet; duration and repeat apply to every part.
public abstract class BaseAnimator {
    private AnimatorSet animatorSet = new AnimatorSet();
    private long duration = 300L;
    private int repeatCount;
    private int repeatMode = ValueAnimator.RESTART;

    public abstract void animate(View view);

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void start(View view) {
        // The old set is cancelled and replaced, so calling start again never leaves two runs on
        // the view, and setters called between runs take effect on the next start.
        cancel();
        animatorSet = new AnimatorSet();
        animate(view);
        // Repeat settings go on each child because an AnimatorSet has no repeat of its own;
        // children that are not ValueAnimators get no repeat.
        for (Animator animator : animatorSet.getChildAnimations()) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(repeatCount);
                ((ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public void cancel() {
        animatorSet.cancel();
    }
}
