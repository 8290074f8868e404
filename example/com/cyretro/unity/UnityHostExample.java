/*
 * Drives the game's Unity bridge under Robolectric with no Unity runtime. It sets up the main
 * activity, then calls MaxUnityPlugin methods in turn through step, which runs a call, lets posted
 * and background work settle, and prints any new lines logged under the "Unity" tag. The printed
 * field is the shared cursor into that log, so each step prints only what its own call added. The
 * key is set before initializing and the rewarded ad is loaded before it is shown; midway the
 * active network is removed, so the second rewarded show takes the no-network path.
 */
package com.cyretro.unity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Plays Unity's part: starts the game's activity and calls the bridge in the order a game does. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private int printed;

    /**
     * Advances the main looper by two simulated seconds, so posted callbacks with delays up to
     * that length run, then sleeps 300 ms of real time for work on other threads; anything logged
     * after that is printed by a later step instead.
     */
    private void step(String call, Runnable action) throws InterruptedException {
        System.out.println("> " + call);
        action.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // Printing resumes where the last step stopped; e.g. if 3 lines were printed and the log
        // now holds 5, indexes 3 and 4 are printed and printed becomes 5.
        for (; printed < logs.size(); printed++) {
            System.out.println("  UnitySendMessage " + logs.get(printed).msg);
        }
    }

    @Test
    public void runGame() throws Exception {
        // The activity must be set up first, because a later step reaches the connectivity service
        // through its static sInstance.
        Robolectric.buildActivity(MyMainActivity.class).setup();
        step("setSdkKey", () -> MaxUnityPlugin.setSdkKey("sdk-key"));
        step("initializeSdk", () -> MaxUnityPlugin.initializeSdk("sdk-key"));
        System.out.println("  isInitialized = " + MaxUnityPlugin.isInitialized());
        step("loadRewardedAd", () -> MaxUnityPlugin.loadRewardedAd("rewarded"));
        step("showRewardedAd (network up)", () -> MaxUnityPlugin.showRewardedAd("rewarded", "coins"));
        ConnectivityManager manager = (ConnectivityManager) MyMainActivity.sInstance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow connectivity manager report no network for every
        // following step, not just the next one.
        shadowOf(manager).setActiveNetworkInfo(null);
        step("showRewardedAd (network down: tip dialog)", () -> MaxUnityPlugin.showRewardedAd("rewarded", "coins"));
        step("showInterstitial", () -> MaxUnityPlugin.showInterstitial("inter", "menu"));
        step("createBanner", () -> MaxUnityPlugin.createBanner("banner", "bottom"));
        step("showBanner", () -> MaxUnityPlugin.showBanner("banner"));
        step("loadAppOpenAd", () -> MaxUnityPlugin.loadAppOpenAd("open"));
        step("showAppOpenAd", () -> MaxUnityPlugin.showAppOpenAd("open", "start", ""));
        // These return values are printed directly rather than through step, so no looper time
        // passes and no log lines are printed for them.
        System.out.println("> getSdkConfiguration\n  " + MaxUnityPlugin.getSdkConfiguration());
        System.out.println("> getAvailableMediatedNetworks\n  " + MaxUnityPlugin.getAvailableMediatedNetworks());
        step("trackEvent", () -> MaxUnityPlugin.trackEvent("level_done", ""));
    }
}
