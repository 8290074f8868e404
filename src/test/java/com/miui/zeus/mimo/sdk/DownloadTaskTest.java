/*
 * Tests DownloadTask's APK download flow against Robolectric's shadow DownloadManager, the market
 * broadcast listener registries, and a Parcel round trip of DownloadRequest. report drives a
 * download by editing the shadow request's status and byte counts, notifying the downloads content
 * URI and draining the main looper, so the task reacts before the next assertion. Recorder turns
 * each listener callback into a string, so a test can compare the exact order of events. Request
 * counts include the extra request enqueued in setUp.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;

import com.miui.systemAdSolution.landingPageV2.listener.IDownloadListener;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.download.MarketDownloadBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    /**
     * The task is expected to save this URL's APK as its digest plus ".apk" in the external data
     * folder.
     */
    private static final String URL = "http://127.0.0.1/game.apk";
    private Application app;
    private DownloadManager manager;
    private final Recorder recorder = new Recorder();

    /**
     * Records the listener callbacks as strings, in the order they arrive.
     */
    static class Recorder extends BaseMimoDownloadListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStarted(DownloadTask task) {
            events.add("started");
        }

        @Override
        public void onProgress(DownloadTask task, int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onPaused(DownloadTask task) {
            events.add("paused");
        }

        @Override
        public void onSuccess(DownloadTask task, String path) {
            events.add("success " + new File(path).getName());
        }

        @Override
        public void onFailed(DownloadTask task, int errorCode) {
            events.add("failed " + errorCode);
        }

        @Override
        public void onInstallSuccess() {
            events.add("installed");
        }

        @Override
        public void onCancel(DownloadTask task) {
            events.add("cancel");
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric numbers downloads from 0, the system from 1 (DownloadTask takes 0 for "none").
        manager.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/other")));
    }

    private void report(long id, int status, long soFar, long total) {
        // Looks up the shadow of a request already enqueued under this id and rewrites its
        // progress.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        request.setStatus(status);
        request.setBytesSoFar(soFar);
        request.setTotalSize(total);
        // The change notice on the downloads URI is what the task observes; idling the main looper
        // delivers it before report returns.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String apkName() {
        return HashUtil.digestText(URL) + ".apk";
    }

    @Test
    public void apkDownloadReportsProgressAndInstalls() throws Exception {
        DownloadTask task = new DownloadTask(app);
        task.setListener(recorder);
        task.download(URL, "Game");
        // Two requests: the one from setUp and this download.
        assertEquals(2, shadowOf(manager).getRequestCount());
        // RUNNING with 0 bytes produces "started" only. The later 40 of 100 adds "progress 40" and
        // no second "started".
        report(1, DownloadManager.STATUS_RUNNING, 0, 100);
        report(1, DownloadManager.STATUS_RUNNING, 40, 100);
        // The shadow manager writes no file, so the test creates the APK where the task will look
        // before reporting success.
        Files.write(new File(FileDirUtils.getExternalDataDir(app), apkName()).toPath(), new byte[]{1});
        report(1, DownloadManager.STATUS_SUCCESSFUL, 100, 100);
        assertEquals(Arrays.asList("started", "progress 40", "success " + apkName()), recorder.events);

        // install launches an ACTION_VIEW intent carrying the APK MIME type.
        task.install();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // Cancelling after success leaves the finished request in place, so the count stays at 2.
        task.cancel();
        assertEquals(2, shadowOf(manager).getRequestCount());
    }

    @Test
    public void alreadyDownloadedApkSucceedsAtOnceAndInstalls() throws Exception {
        // With the APK already present, download reports success at once and enqueues nothing,
        // leaving only setUp's request.
        Files.write(new File(FileDirUtils.getExternalDataDir(app), apkName()).toPath(), new byte[]{1});
        DownloadTask task = new DownloadTask(app);
        task.setListener(recorder);
        task.download(URL, null);
        assertEquals(Arrays.asList("success " + apkName()), recorder.events);
        assertEquals(1, shadowOf(manager).getRequestCount());
        task.install();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void failurePauseAndCancelOfOnlyARunningDownload() {
        DownloadTask failing = new DownloadTask(app);
        failing.setListener(recorder);
        // An empty URL fails at once with -100 and enqueues nothing.
        failing.download("", "x");
        failing.download(URL, "x");
        // A FAILED status adds a second "failed -100", and the cancel that follows does not remove
        // the failed request.
        report(1, DownloadManager.STATUS_FAILED, 0, 0);
        failing.cancel();
        assertEquals(2, shadowOf(manager).getRequestCount());

        DownloadTask paused = new DownloadTask(app);
        paused.setListener(recorder);
        paused.download(URL, "x");
        // This task's request has id 2. PAUSED produces "paused", and cancel removes that request
        // from the manager.
        report(2, DownloadManager.STATUS_PAUSED, 10, 100);
        paused.cancel();
        assertNull(shadowOf(manager).getRequest(2));
        assertEquals(Arrays.asList("failed -100", "failed -100", "paused"), recorder.events);
        // A task that never downloaded launches nothing on install.
        new DownloadTask(app).install();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Without mounted external storage, download fails with -100 and no request is enqueued.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        failing.download(URL, "x");
        assertEquals("failed -100", recorder.events.get(3));
        assertEquals(2, shadowOf(manager).getRequestCount());
    }

    @Test
    public void marketBroadcastsReachListenersOfThePackage() {
        // Both registries must deliver only broadcasts for "com.game", so the "com.other" failure
        // reaches neither listener.
        DownloadReceiverRegistry registry = new DownloadReceiverRegistry(app);
        registry.registerReceiver("com.game", recorder);
        Recorder kept = new Recorder();
        DownloadListenerRegistry.getInstance().addListener("com.game", kept);
        send("com.game", MarketDownloadBroadcastReceiver.STATUS_DOWNLOADING, 30);
        send("com.other", MarketDownloadBroadcastReceiver.STATUS_DOWNLOAD_FAILED, 0);
        send("com.game", MarketDownloadBroadcastReceiver.STATUS_INSTALL_SUCCESS, 0);
        assertEquals(Arrays.asList("progress 30", "installed"), recorder.events);
        assertEquals(recorder.events, kept.events);

        // After unregistering both, a later broadcast for the package reaches neither listener.
        registry.unregisterReceiver();
        DownloadListenerRegistry.getInstance().removeListener("com.game");
        send("com.game", MarketDownloadBroadcastReceiver.STATUS_CANCEL, 0);
        assertEquals(2, recorder.events.size());
        assertEquals(2, kept.events.size());
    }

    private void send(String pkg, String status, int progress) {
        app.sendBroadcast(new Intent(MarketDownloadBroadcastReceiver.ACTION)
                .putExtra(MarketDownloadBroadcastReceiver.EXTRA_PACKAGE, pkg)
                .putExtra(MarketDownloadBroadcastReceiver.EXTRA_STATUS, status)
                .putExtra(MarketDownloadBroadcastReceiver.EXTRA_PROGRESS, progress));
        // Draining the main looper delivers the broadcast before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadRequestSurvivesParcel() {
        // A stub with no overrides, present only so a listener binder is written into the parcel.
        IDownloadListener listener = new IDownloadListener.Stub() {
        };
        DownloadRequest.AppInfo info = new DownloadRequest.AppInfo("Game", "1.2", "abc", URL, 2048, "http://127.0.0.1/i.png", 0, 0);
        DownloadRequest request = new DownloadRequest(new BaseRequest.Params("market"), listener, true, "com.game",
                DownloadRequest.TYPE_SILENT, true, true, new DownloadRequest.Flags(true, false), info, 640, 360);
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // The parcel must be rewound to the start before the copy reads it back.
        parcel.setDataPosition(0);
        DownloadRequest copy = new DownloadRequest(parcel);
        parcel.recycle();

        assertEquals("com.game", copy.getPackageName());
        assertEquals(DownloadRequest.TYPE_SILENT, copy.getType());
        assertEquals(true, copy.isResumable());
        // AppInfo is compared through its JSON form.
        assertEquals(info.toJson(), copy.getAppInfo().toJson());
        // Flags(true, false) are written as autoInstall true and autoOpen false.
        assertEquals("{\"autoInstall\":true,\"autoOpen\":false}", copy.getOptions().toJson());
        // The spec takes its target from the "market" params, 640 and 360 as width and height, and
        // the silent and autoOpen settings from the request.
        DownloadSpec spec = copy.toSpec();
        assertEquals("market", spec.target);
        assertEquals(640, spec.width);
        assertEquals(360, spec.height);
        assertEquals(true, spec.silent);
        assertEquals(false, spec.autoOpen);
    }
}
