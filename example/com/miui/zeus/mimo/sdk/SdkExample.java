/*
 * Starts the SDK under Robolectric as an app would and prints, after each step, what it logged and
 * what state it reached. Each step runs one action, then alternates short sleeps with idling the
 * main looper so that work posted from the SDK's threads gets run, and then prints the ShadowLog
 * entries past the printed index. The test first stores the debug preference and clears the log.
 * It then runs init, an activity resume, an activation popup, an ad load, two broadcasts, a cache
 * download from a local HTTP server and a template inflation, in that order. The preference must
 * be stored before init, and an activity must be resumed before the popup is queued.
 */
package com.miui.zeus.mimo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Starts the SDK as an app does and prints what the start and the runtime did. */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * Index in ShadowLog's list of the first entry not yet printed. It persists across steps, so
     * each step prints only the lines that its own action added.
     */
    private int printed;

    // Runs one step, lets the SDK's worker threads and the main looper finish, and prints the SDK's log lines.
    private void step(String what, Runnable action) throws InterruptedException {
        System.out.println("> " + what);
        action.run();
        // Twenty rounds of a 20 ms sleep followed by a main looper idle give roughly 400 ms for
        // background work to post its results and for those posts to run. Output from work that
        // takes longer appears under a later step.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // printed advances over skipped entries too, so blank and lifecycle lines are never looked
        // at again.
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            // Blank messages and tags beginning with Lifecycle are dropped from the output.
            if (item.msg.trim().isEmpty() || item.tag.startsWith("Lifecycle")) {
                continue;
            }
            // Continuation lines of a multi-line message are indented under its first line.
            System.out.println("  log " + item.tag + ": " + item.msg.trim().replace("\n", "\n      "));
        }
    }

    @Test
    public void startSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device where the debug broadcast was sent before: the start logs each module it runs.
        app.getSharedPreferences("mimo_debug", Context.MODE_PRIVATE).edit().putBoolean("debug_on", true).commit();
        Logger.setDebugMode(true);
        // Drops earlier log lines so that the SDK's output starts at index 0, which matches
        // printed's initial value.
        ShadowLog.clear();

        step("SdkEnvironment.init(application)", () -> SdkEnvironment.init(app));
        System.out.println("  app context = " + SdkEnvironment.getAppContext());
        System.out.println("  session = " + SdkEnvironment.getSdkUuid());
        System.out.println("  debug = " + MimoSdkInitHolder.isDebugOn());

        // setup drives the activity through create, start and resume; the next line prints what
        // ActivityHolder holds afterwards.
        step("an activity resumes", () -> Robolectric.buildActivity(Activity.class).setup());
        System.out.println("  current activity = " + ActivityHolder.getInstance().getActivity());
        step("queue an activation popup for com.example.game", () -> queuePopup(app));
        // Requests two ads for position pos-1. The listener from printAds prints the outcome, but
        // only if it arrives within this step's wait.
        step("load two ads for position pos-1 through AdRequestQueue", () -> new AdRequestQueue().enqueue(
                new com.miui.zeus.mimo.sdk.server.api.AdRequest("pos-1", 2, "0", null, null, printAds())));

        step("broadcast com.miui.zeus.mimo.sdk.action.SYNC (diagnosis report)",
                () -> app.sendBroadcast(new Intent("com.miui.zeus.mimo.sdk.action.SYNC")));
        step("broadcast miui.intent.action.ad.DEBUG_OFF",
                () -> app.sendBroadcast(new Intent("miui.intent.action.ad.DEBUG_OFF")));
        // Shows the runtime debug flag next to the persisted switch after the debug-off broadcast.
        System.out.println("  debug = " + MimoSdkInitHolder.isDebugOn() + ", kept = " + DebugSwitch.isEnabled());
        // The server binds a free local port, so the URL changes from run to run.
        String url = serveFile("banner.png");
        // With true, a missing file also starts a download. The returned path is ignored, and the
        // step's wait gives the download time to finish before the next line asks again without
        // downloading.
        step("download " + url + " into the cache", () -> CacheManager.getInstance().getCachePath(url, true));
        System.out.println("  cached at " + CacheManager.getInstance().getCachePath(url, false));
        step("inflate the dialog template for an ad", () -> System.out.println("  " + dialogTemplate(app)));
    }

    // Queues one activation popup for an installed app and waits until it shows over a focused activity.
    private static void queuePopup(Application app) {
        // Registers a launcher activity for com.example.game in the shadow package manager, so the
        // package looks installed and launchable to code that queries it.
        android.content.ComponentName main = new android.content.ComponentName("com.example.game", "com.example.game.Main");
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // A second activity with window focus, for the popup to show over.
        Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true);
        // The ad info is parsed from JSON with id 1, the package registered above, and an
        // activatePopup block named Open Game. The current time is passed along with it.
        ActivatePopupManager.getInstance().enqueuePopup(com.miui.zeus.mimo.sdk.utils.GsonHolder.getGson().fromJson(
                "{\"id\":1,\"packageName\":\"com.example.game\",\"activatePopup\":{\"name\":\"Open Game\",\"showScope\":1}}",
                com.miui.zeus.mimo.sdk.server.api.BaseAdInfo.class), System.currentTimeMillis());
        // Advances the main looper clock by 300 ms, so posts delayed by up to that much run now.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // Then polls up to 100 times, 20 ms apart (about 2 s in all), for a dialog to appear after
        // background work.
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.app.AlertDialog popup = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Prints the dialog's title only if a dialog exists and is still showing; otherwise it
        // prints no.
        System.out.println("  popup shown: " + (popup != null && popup.isShowing() ? shadowOf(popup).getTitle() : "no"));
    }

    // Inflates the dialog template as the SDK does, shows an ad in it and tags its click area.
    private static String dialogTemplate(Context context) {
        BaseTemplateView dialog = BaseTemplateView.create(context);
        dialog.setData(com.miui.zeus.mimo.sdk.utils.GsonHolder.getGson().fromJson(
                "{\"packageName\":\"com.example.game\"}", com.miui.zeus.mimo.sdk.server.api.BaseAdInfo.class));
        // Tags the view with a click area type; the returned text reads the tag back.
        ViewUtils.setClickAreaType(dialog, com.miui.zeus.mimo.sdk.click.ClickAreaType.TYPE_MOD);
        // Expects the template's first child to be a TextView; any other view makes the cast throw
        // ClassCastException.
        return dialog.getClass().getSimpleName() + " showing " + ((android.widget.TextView) dialog.getChildAt(0)).getText()
                + ", click area " + ViewUtils.getClickAreaType(dialog);
    }

    // Prints what an ad request's listener hears.
    private static AdLoadListener printAds() {
        return new AdLoadListener() {
            @Override
            public void onAdLoadFailed(com.miui.zeus.mimo.sdk.utils.error.MimoAdError error) {
                System.out.println("  load failed: " + error);
            }

            @Override
            public void onAdsLoaded(List<com.miui.zeus.mimo.sdk.server.api.BaseAdInfo> ads) {
                // Reads the first ad's position, so it expects at least one ad in the list.
                System.out.println("  loaded " + ads.size() + " ads for " + ads.get(0).getUpId());
            }
        };
    }

    // A web server on 127.0.0.1 holding one file.
    private static String serveFile(String name) throws java.io.IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/" + name, exchange -> {
            // The body bytes use the platform default charset. The length sent in the headers is
            // their count, so the response has a fixed length.
            byte[] body = ("contents of " + name).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // getAddress returns the port actually bound, not the 0 that was requested.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }
}
