/*
 * Exercises reward-ad helpers under Robolectric: the guide bubble that RewardGuideDialog puts over
 * the ad view and removes when a market broadcast reports the ad's package installed, the
 * FloatCardHelper download commands and per-key state, a float window with a hide delay, the
 * callback registry, the pausable countdown, and the JavaScript bridge of AdWebView.
 * Time-dependent cases advance the main looper's clock with idle(ms) instead of sleeping, so
 * delayed steps run at exact simulated times.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplateImgP1View;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardVideoMaskBView;
import com.miui.zeus.mimo.sdk.download.MarketDownloadBroadcastReceiver;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardGuideDialogTest {
    private static final String GAME = "com.example.game";
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Advances the paused main looper's clock by ms and runs each task that falls due; idle(0)
     * runs only tasks that are already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first view of the given type, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds ad data from JSON through the SDK's shared Gson, so field names map the same way as
     * in real parsing.
     */
    private static BaseAdInfo ad(String json) {
        return GsonHolder.getGson().fromJson(json, BaseAdInfo.class);
    }

    /**
     * Sends a market status for a package, then runs the main looper so the receiver has handled
     * it before the caller asserts.
     */
    private void marketBroadcast(String pkg, String status) {
        app.sendBroadcast(new Intent(MarketDownloadBroadcastReceiver.ACTION)
                .putExtra(MarketDownloadBroadcastReceiver.EXTRA_PACKAGE, pkg)
                .putExtra(MarketDownloadBroadcastReceiver.EXTRA_STATUS, status));
        idle(0);
    }

    /**
     * calls[0] counts onShow and calls[1] counts onDismiss, so one array lets a test check both.
     */
    private static AdDialogController.Callback counting(int[] calls) {
        return new AdDialogController.Callback() {
            public void onShow() {
                calls[0]++;
            }

            public void onDismiss() {
                calls[1]++;
            }
        };
    }

    @Test
    public void guideShowsOverTheCardUntilTheMarketInstallsTheApp() {
        RewardTemplateImgP1View adView = new RewardTemplateImgP1View(activity);
        activity.setContentView(adView);
        int[] calls = new int[2];
        RewardGuideDialog dialog = new RewardGuideDialog();
        // guideToastText is split at '#' into two lines, here "Install now" and "Tap the card",
        // which become the first and second child of the bubble.
        dialog.show(activity, ad("{\"packageName\":\"" + GAME + "\",\"templateType\":\"3.1\","
                + "\"guideToastText\":\"Install now#Tap the card\"}"), adView, counting(calls));
        View decor = activity.getWindow().getDecorView();
        RewardVideoMaskBView bubble = find(decor, RewardVideoMaskBView.class);
        assertEquals("Install now", ((TextView) bubble.getChildAt(0)).getText().toString());
        assertEquals("Tap the card", ((TextView) bubble.getChildAt(1)).getText().toString());

        // An install of another package must leave the bubble in place; only the ad's own package
        // removes it.
        marketBroadcast("com.example.other", MarketDownloadBroadcastReceiver.STATUS_INSTALL_SUCCESS);
        assertTrue(bubble.isAttachedToWindow());
        marketBroadcast(GAME, MarketDownloadBroadcastReceiver.STATUS_INSTALL_SUCCESS);
        assertNull(find(decor, RewardVideoMaskBView.class));
        // Calling dismiss after the bubble is already gone still gives one onDismiss, to match the
        // one onShow.
        dialog.dismiss();
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }

    @Test
    public void noGuideWithoutTextOrForOldTemplates() {
        RewardTemplateImgP1View adView = new RewardTemplateImgP1View(activity);
        activity.setContentView(adView);
        int[] calls = new int[2];
        // The first ad has no guideToastText and the second has text but template type 2.0, so
        // neither adds a bubble or calls the callback.
        new RewardGuideDialog().show(activity, ad("{\"packageName\":\"" + GAME + "\",\"templateType\":\"3.1\"}"),
                adView, counting(calls));
        new RewardGuideDialog().show(activity, ad("{\"packageName\":\"" + GAME + "\",\"templateType\":\"2.0\","
                + "\"guideToastText\":\"a#b\"}"), adView, counting(calls));
        assertNull(find(activity.getWindow().getDecorView(), RewardVideoMaskBView.class));
        assertEquals(0, calls[0] + calls[1]);
    }

    @Test
    public void floatCardDownloadGoesThroughTheMarketOnlyWhenInstalled() {
        FloatCardHelper helper = FloatCardHelper.getInstance();
        String card = "mimarket://details?id=" + GAME;
        // Without the market package installed, both startDownload and pause report false.
        assertFalse(helper.startDownload(card));
        assertFalse(helper.pause(card));

        // Registering a package with this name in the shadow package manager makes the market
        // count as installed for the rest of the test.
        PackageInfo market = new PackageInfo();
        market.packageName = "com.xiaomi.market";
        shadowOf(app.getPackageManager()).installPackage(market);
        assertTrue(helper.startDownload(card));
        Intent started = shadowOf(app).getNextStartedActivity();
        // The started activity targets the market package and carries the card URI as its data.
        assertEquals("com.xiaomi.market", started.getPackage());
        assertEquals(card, started.getDataString());
        // State is tracked per card. resume fails while the download runs, pause and resumeV2
        // succeed, and cancel succeeds once, then fails with no task left. downloadOnly starts a
        // new task without launching an activity, and the last cancel removes that task.
        assertFalse(helper.resume(card));
        assertTrue(helper.pause(card));
        assertTrue(helper.resumeV2(card, GAME));
        assertTrue(helper.cancel(card));
        assertFalse(helper.cancel(card));
        assertTrue(helper.downloadOnly(card));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(helper.cancel(card));
    }

    @Test
    public void floatCardStateIsKeptPerKey() {
        FloatCardHelper helper = FloatCardHelper.getInstance();
        // After a download state of 1 and an install state of 7, k1 reports state 3 and progress
        // 7. k2, set only through an install state, keeps its own progress of 2 once k1 is
        // removed.
        helper.setDownloadState("k1", 1);
        helper.setInstallState("k1", 7);
        helper.setInstallState("k2", 2);
        assertEquals(3, helper.getTask("k1").getState());
        assertEquals(7, helper.getTask("k1").getProgress());
        helper.removeTask("k1");
        assertNull(helper.getTask("k1"));
        assertEquals(2, helper.getTask("k2").getProgress());
    }

    @Test
    public void floatWindowShowsOverActivityAndHidesAfterItsDelay() {
        View view = new View(activity);
        // With a 1000 ms delay, the view is attached once show runs, is still attached at 900 ms
        // and is gone by 1100 ms.
        ViewFloatWindow.create(view, 1000).show();
        idle(0);
        assertTrue(view.isAttachedToWindow());
        idle(900);
        assertTrue(view.isAttachedToWindow());
        idle(200);
        assertFalse(view.isAttachedToWindow());

        // A view built on the application context instead of an activity is never attached, even
        // with no delay.
        View outside = new View(app);
        ViewFloatWindow.create(outside, 0).show();
        idle(0);
        assertFalse(outside.isAttachedToWindow());
    }

    @Test
    public void callbackRegistryDispatchesToEveryListener() {
        List<String> events = new ArrayList<>();
        DownloadListener first = e -> events.add("1:" + e);
        DownloadListener second = e -> events.add("2:" + e);
        CallbackRegistry.getInstance().register(first);
        CallbackRegistry.getInstance().register(second);
        CallbackRegistry.getInstance().dispatch("done");
        // contains is used instead of list equality, so the check does not depend on the order of
        // dispatch.
        assertTrue(events.contains("1:done") && events.contains("2:done"));
    }

    @Test
    public void countDownPausesResumesResetsCancelsAndFinishes() {
        List<Long> ticks = new ArrayList<>();
        int[] finished = new int[1];
        // 3000 ms in 1000 ms steps: a tick of 3000 is reported at start and a further tick after
        // each second.
        PausableCountDown countDown = new PausableCountDown(3000, 1000, new PausableCountDown.CountDownListener() {
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            public void onFinish() {
                finished[0]++;
            }
        });
        countDown.startTimer();
        idle(1000);
        countDown.pause();
        // While paused, 5000 ms pass with no new ticks, so the list stays at 3000, 2000.
        idle(5000);
        assertEquals(List.of(3000L, 2000L), ticks);
        // On resume the remaining 2000 is reported again, then 1000, and onFinish fires once when
        // the remaining 2000 ms run out.
        countDown.resume();
        idle(2000);
        assertEquals(List.of(3000L, 2000L, 2000L, 1000L), ticks);
        assertEquals(1, finished[0]);

        // After reset the timer starts again at 3000. Cancelling right after that first tick stops
        // both the later ticks and a second onFinish.
        countDown.reset();
        countDown.startTimer();
        idle(0);
        countDown.cancelTimer();
        idle(5000);
        assertEquals(3000L, (long) ticks.get(ticks.size() - 1));
        assertEquals(1, finished[0]);
    }

    @Test
    public void adWebViewGivesThePageTheAdAndDestroyReleasesTheBridge() {
        AdWebView webView = new AdWebView(activity);
        webView.setAdInfo(ad("{\"id\":42,\"packageName\":\"" + GAME + "\"}"));
        webView.setDownloadID("dl-1");
        webView.loadUrl("about:blank");
        // The bridge is read from the shadow under the name LPJsBridge after loadUrl, and it
        // already carries the ad JSON and the download ID.
        AdJsCallee bridge = (AdJsCallee) shadowOf(webView).getJavascriptInterface("LPJsBridge");
        assertNotNull(bridge);
        assertTrue(bridge.getAdInfo().contains("\"id\":42"));
        assertEquals("dl-1", bridge.getDownloadId());

        // destroy removes the interface and empties the bridge's ad info and download ID to "".
        // The second destroy checks that a repeated call does not throw.
        webView.destroy();
        assertNull(shadowOf(webView).getJavascriptInterface("LPJsBridge"));
        assertEquals("", bridge.getAdInfo());
        assertEquals("", bridge.getDownloadId());
        webView.destroy();
    }
}
