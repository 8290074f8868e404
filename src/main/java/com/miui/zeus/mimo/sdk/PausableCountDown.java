/*
 * Countdown on top of CountDownTimer that can pause and continue from where it stopped. Each tick
 * stores the time left in remainingMillis and forwards it to the listener. pause cancels the
 * running timer, and resume builds a new one from remainingMillis. startTimer begins counting,
 * resume acts only after pause, and reset restores the full duration without starting again.
 */
package com.miui.zeus.mimo.sdk;

import android.os.CountDownTimer;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PausableCountDown {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean paused = false;
    private CountDownTimer timer;
    private final CountDownListener listener;
    private long durationMillis;
    /**
     * Updated only by ticks, so resuming starts from the last tick value: with a 1000 ms interval,
     * pausing 400 ms after a tick that reported 3000 resumes from 3000.
     */
    private long remainingMillis;
    private long intervalMillis;

    public PausableCountDown(long durationMillis, long intervalMillis, CountDownListener listener) {
        this.durationMillis = durationMillis;
        this.intervalMillis = intervalMillis;
        this.remainingMillis = durationMillis;
        this.listener = listener;
    }

    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2648, new Class[0], Void.TYPE).isSupported || !paused) {
            return;
        }
        paused = false;
        startTimer();
    }

    public void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2646, new Class[0], Void.TYPE).isSupported || remainingMillis <= 0L) {
            return;
        }
        // The field is overwritten without cancelling the timer it held, and both would then tick
        // the listener, so a running timer is stopped before this is called.
        timer = new CountDownTimer(remainingMillis, intervalMillis) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 2651, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                remainingMillis = millisUntilFinished;
                if (!paused) {
                    if (listener != null) {
                        listener.onTick(remainingMillis);
                    }
                } else {
                    // A tick that arrives after pause stops this timer itself and is not passed on
                    // to the listener.
                    cancel();
                }
            }

            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2652, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Finish is not reported while paused; remainingMillis keeps the last tick value
                // rather than dropping to 0.
                if (!paused && listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2647, new Class[0], Void.TYPE).isSupported || paused) {
            return;
        }
        paused = true;
        if (timer != null) {
            timer.cancel();
        }
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        remainingMillis = durationMillis;
        // Does not restart; startTimer must be called to count the full duration again.
        paused = false;
    }

    public void cancelTimer() {
        // Leaves paused false, so a later resume does nothing, while startTimer continues from
        // remainingMillis.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2650, new Class[0], Void.TYPE).isSupported && timer != null) {
            timer.cancel();
        }

    }

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
