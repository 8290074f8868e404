/*
 * Robolectric tests that drive activate popups from an ad's JSON to what the user sees and what
 * opens. An ad is parsed into BaseAdInfo and either enqueued on ActivatePopupManager or saved in
 * ActivatePopupStore. The test then idles the main looper and polls until a dialog (styleType 1)
 * or an ActivatePopupStyleViewB window (styleType 2) appears, clicks it, and checks the started
 * intent and the OneTrack events. setUp restarts the SDK and registers a launcher activity for
 * GAME. Both setUp and tearDown wait until no thread still runs the manager's queue, since that
 * queue outlives each test. Other tests cover the store's priority order, FloatWindowPopup with no
 * activity, and the AppLauncher fallbacks.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Button;

import com.miui.zeus.mimo.sdk.action.RemoteInstallProxy;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.xiaomi.onetrack.OneTrack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ActivatePopupManagerTest {
    /**
     * Package that setUp registers as installed; popups for it are kept, while ones for
     * com.example.absent are dropped.
     */
    private static final String GAME = "com.example.game";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // each test starts the SDK in a new application, as a new process would
        ReflectionHelpers.setStaticField(SdkEnvironment.class, "appContext", null);
        SdkEnvironment.init(app);
        // Clears any activity an earlier test left in the holder, so a popup finds a host only
        // once a test calls focusedActivity.
        ActivityHolder.getInstance().setActivity(null);
        // A MAIN/LAUNCHER filter on GAME.Main lets the package manager resolve a launch intent for
        // GAME; the tests that fall back to launching the app expect exactly this component.
        ComponentName main = new ComponentName(GAME, GAME + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // Waits out any queue thread an earlier test left running before this test enqueues
        // anything.
        awaitQueueStopped();
    }

    @After
    public void tearDown() {
        // a run waiting for an activity wakes for a new popup; this one's app is absent, so the run drops it
        ActivatePopupManager.getInstance().enqueuePopup(ad(0, "com.example.absent", "{}"), System.currentTimeMillis());
        // Advances the main looper 300 ms so the popup's main-thread steps run, then waits for the
        // queue thread to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        awaitQueueStopped();
    }

    // The queue runs on a pooled thread that outlives its test: dismiss popups (a paused run goes on) and empty the
    // store until no thread runs ActivatePopupManager's queue or its store tasks.
    private static void awaitQueueStopped() {
        // The trailing $ matches only ActivatePopupManager's nested and anonymous classes, such as
        // the queue's runnables, and not ActivatePopupManagerTest, whose lambdas are on this
        // thread's stack while it polls.
        String queue = ActivatePopupManager.class.getName() + "$";
        await(() -> {
            // The dismissal and the clearing are repeated on every pass, since a run can reach a
            // new popup between passes; the condition holds once no thread's stack has a frame
            // from the queue.
            WeakListenerManager.getInstance().dispatchState(true);
            ActivatePopupStore.clear();
            return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                    .noneMatch(frame -> frame.getClassName().startsWith(queue));
        });
    }

    /**
     * Builds the ad from JSON with Gson, with upId set to "up" plus the id, so ad 2 has upId up2,
     * the campaignId its OneTrack events carry; popup is spliced in raw as activatePopup, and "{}"
     * sets no popup field.
     */
    private static BaseAdInfo ad(long id, String pkg, String popup) {
        return GsonHolder.getGson().fromJson("{\"id\":" + id + ",\"upId\":\"up" + id + "\",\"packageName\":\"" + pkg
                + "\",\"activatePopup\":" + popup + "}", BaseAdInfo.class);
    }

    private static void enqueue(BaseAdInfo ad) {
        ActivatePopupManager.getInstance().enqueuePopup(ad, System.currentTimeMillis());
        // Moves the main looper clock 300 ms so main-thread work posted by the enqueue, including
        // anything delayed up to that, has run before the caller polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static Activity focusedActivity() {
        // setup() takes the activity to resumed and windowFocusChanged(true) gives it focus; the
        // popups here wait for such an activity before they show.
        return Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
    }

    /**
     * Polls for up to 10 s and returns the first value that is neither null nor Boolean.FALSE, so
     * one helper can wait for a view, a dialog or a true condition; the main looper is idled on
     * every pass because the queue thread hands its UI work to it.
     */
    private static <T> T await(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws, so the null return is not reached.
        fail("timed out");
        return null;
    }

    private static ActivatePopupStyleViewB popupView() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        // Style B popups are added to the window manager as their own root view, so they are
        // searched among all roots; a dismissed one is detached and no longer counts.
        for (String name : global.getViewRootNames()) {
            View view = global.getRootView(name);
            if (view instanceof ActivatePopupStyleViewB && view.isAttachedToWindow()) {
                return (ActivatePopupStyleViewB) view;
            }
        }
        return null;
    }

    private static boolean tracked(String campaignId, String name, String action) {
        // Matches a OneTrack event by its name and by its campaignId and action params.
        return OneTrack.getEvents().stream().anyMatch(e -> name.equals(e.name)
                && campaignId.equals(e.params.get("campaignId")) && action.equals(e.params.get("action")));
    }

    private static AlertDialog shownDialog() {
        // The latest dialog may be one already dismissed, so only a showing one counts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void storedPopupShowsAtStartOverResumedActivityAndOpensApp() throws Exception {
        // The popup is saved before the SDK starts again, so the store is its only way into the
        // queue.
        ActivatePopupStore.savePopupInfos(Collections.singletonList(ActivatePopupInfo.from(ad(1, GAME,
                "{\"name\":\"Game\",\"styleType\":2,\"showScope\":1,\"deeplink\":\"game://home\","
                + "\"displayDuration\":0}"), System.currentTimeMillis())), false);
        SdkEnvironment.init(app);
        // Real time lets the queue thread work, then the looper runs what it posted; with no
        // activity held, no popup view exists yet.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popupView());

        focusedActivity();
        ActivatePopupStyleViewB view = await(ActivatePopupManagerTest::popupView);
        // The shown popup leaves the store; child 2 of the view is the button whose click opens
        // the app.
        await(ActivatePopupStore::hasNoPopups);
        ((Button) view.getChildAt(2)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The open click starts GAME with the popup's deeplink as data and dismisses the view.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GAME, started.getPackage());
        assertEquals("game://home", started.getDataString());
        assertFalse(view.isAttachedToWindow());
    }

    @Test
    public void cancelAndGlobalDismissEndThePopupAndTheQueueGoesOn() {
        focusedActivity();
        // styleType 1 shows as an AlertDialog, and its negative button is the cancel path.
        enqueue(ad(2, GAME, "{\"name\":\"A\",\"styleType\":1,\"showScope\":1}"));
        AlertDialog dialog = await(ActivatePopupManagerTest::shownDialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Both the show (popup_show, action style_a) and the cancel (popup_dismiss, action close)
        // are tracked for campaign up2.
        await(() -> tracked("up2", "popup_show", "style_a") && tracked("up2", "popup_dismiss", "close"));

        // The second popup showing at all proves the queue went on after the cancel.
        enqueue(ad(3, GAME, "{\"name\":\"B\",\"styleType\":2,\"showScope\":1,\"displayDuration\":0}"));
        ActivatePopupStyleViewB view = await(ActivatePopupManagerTest::popupView);
        // A dispatched true state dismisses the view without opening anything, so no activity is
        // started.
        WeakListenerManager.getInstance().dispatchState(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isAttachedToWindow());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void absentAppsAndExpiredPopupsAreDroppedAndAWaitingPopupYieldsToANewOne() throws Exception {
        focusedActivity();
        long now = System.currentTimeMillis();
        ActivatePopupManager manager = ActivatePopupManager.getInstance();
        // Three popups at once: ad 4's app is absent; ad 5 was enqueued 2000 ms in the past with a
        // validDuration of 1000, so it has expired; ad 6 may show only in activity x.Other, which
        // is not the focused one.
        manager.enqueuePopup(ad(4, "com.example.absent", "{\"priority\":1,\"showScope\":1}"), now);
        manager.enqueuePopup(ad(5, GAME, "{\"priority\":2,\"showScope\":1,\"validDuration\":1000}"), now - 2000);
        manager.enqueuePopup(ad(6, GAME, "{\"priority\":3,\"showScope\":0,\"activityName\":\"x.Other\"}"), now);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Only ad 6 is kept, waiting in the store for its activity.
        await(() -> ActivatePopupStore.getPopupCount() == 1);
        assertEquals(6L, ActivatePopupStore.getFirstPopupInfo().getId());
        // Even 700 ms later, ad 6 does not show over the wrong activity.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownDialog());

        // A new popup with showScope 1 shows while ad 6 waits, and afterwards the store again
        // holds only ad 6.
        enqueue(ad(9, GAME, "{\"styleType\":2,\"showScope\":1,\"displayDuration\":0}"));
        await(ActivatePopupManagerTest::popupView);
        await(() -> ActivatePopupStore.getPopupCount() == 1);
        assertEquals(6L, ActivatePopupStore.getFirstPopupInfo().getId());
    }

    @Test
    public void openInstallsRemotelyOrFallsBackToLaunchingTheApp() {
        focusedActivity();
        String popup = "{\"styleType\":1,\"showScope\":1,\"remoteInstall\":true,\"installData\":\"d\"}";
        enqueue(ad(7, GAME, popup));
        // Without RemoteInstallProxy.SERVICE_PACKAGE installed, the open click of a remoteInstall
        // popup falls back to launching GAME.Main.
        await(ActivatePopupManagerTest::shownDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ComponentName(GAME, GAME + ".Main"), shadowOf(app).getNextStartedActivity().getComponent());

        // Once a package with the service's name is installed, the same click starts no activity.
        PackageInfo installer = new PackageInfo();
        installer.packageName = RemoteInstallProxy.SERVICE_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(installer);
        enqueue(ad(8, GAME, popup));
        await(ActivatePopupManagerTest::shownDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void styleBPopupWithoutActivityEndsAtOnce() {
        // calls[0] counts onShow and calls[1] counts onDismiss.
        int[] calls = new int[2];
        new FloatWindowPopup().show(ActivatePopupInfo.from(ad(8, GAME, "{}"), 0L), new ActivatePopup.Callback() {
            public void onOpenClick(View view) {
            }

            public void onCancelClick(View view) {
            }

            public void onShow() {
                calls[0]++;
            }

            public void onDismiss() {
                calls[1]++;
            }
        });
        // setUp cleared the held activity, so the float window never shows and ends with exactly
        // one dismiss.
        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
    }

    @Test
    public void storeKeepsPopupsByPriorityWithCountAndTimestamp() {
        // A lower priority value sorts first: ad 12 (priority 1) comes before ad 11 (priority 5).
        long now = System.currentTimeMillis();
        ActivatePopupStore.savePopupInfos(Collections.singletonList(
                ActivatePopupInfo.from(ad(11, GAME, "{\"priority\":5}"), now)), false);
        ActivatePopupStore.savePopupInfos(Collections.singletonList(
                ActivatePopupInfo.from(ad(12, GAME, "{\"priority\":1}"), now)), false);
        ActivatePopupStore.setTimestamp(1234L);
        assertEquals(2, ActivatePopupStore.getPopupCount());
        assertEquals(12L, ActivatePopupStore.getFirstPopupInfo().getId());
        assertEquals(1234L, ActivatePopupStore.getTimestamp());

        // Saving ad 12 again replaces its entry instead of adding one, so the count stays 2, and
        // its new priority 9 puts ad 11 first.
        ActivatePopupStore.savePopupInfos(Collections.singletonList(
                ActivatePopupInfo.from(ad(12, GAME, "{\"priority\":9}"), now)), true);
        assertEquals(2, ActivatePopupStore.getPopupCount());
        assertEquals(11L, ActivatePopupStore.getFirstPopupInfo().getId());
        ActivatePopupStore.removePopupInfo(ActivatePopupStore.getFirstPopupInfo());
        assertEquals(12L, ActivatePopupStore.getFirstPopupInfo().getId());
        assertEquals(1, ActivatePopupStore.getPopupCount());

        // clear empties the popups and resets the timestamp to 0.
        ActivatePopupStore.clear();
        assertTrue(ActivatePopupStore.hasNoPopups());
        assertNull(ActivatePopupStore.getFirstPopupInfo());
        assertEquals(0L, ActivatePopupStore.getTimestamp());
    }

    @Test
    public void launcherOpensDeeplinkInTheApp() {
        // With a deeplink and a package, the intent is tied to that package, carries the link as
        // data and has FLAG_ACTIVITY_NEW_TASK, which starting from an application context
        // requires.
        assertTrue(AppLauncherProvider.getLauncher().launch(app, "game://open?id=3", GAME));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GAME, started.getPackage());
        assertEquals("game://open?id=3", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void launcherFallsBackToAppOrLinkHandlerAndFailsWithNothingToOpen() {
        AppLauncher launcher = AppLauncherProvider.getLauncher();
        // With no deeplink, the launcher falls back to the app's launcher activity.
        assertTrue(launcher.launch(app, null, GAME));
        assertEquals(new ComponentName(GAME, GAME + ".Main"), shadowOf(app).getNextStartedActivity().getComponent());

        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("view://page")), viewer);
        assertTrue(launcher.launch(app, "view://page", "com.example.absent"));
        assertEquals("com.example.viewer", shadowOf(app).getNextStartedActivity().getPackage());

        // No link with an absent app, or a null context, returns false and starts nothing.
        assertFalse(launcher.launch(app, null, "com.example.absent"));
        assertFalse(launcher.launch(null, new Intent(Intent.ACTION_VIEW)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
