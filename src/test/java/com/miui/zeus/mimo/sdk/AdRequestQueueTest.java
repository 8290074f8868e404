/*
 * Robolectric tests of ad loading through AdRequestQueue. Each AdRequest carries a Listener; the
 * test enqueues it, polls OneTrack for that request's ad_load event, and then reads what the
 * listener got. They cover how loaded ads are stamped, which error codes reach the listener, and
 * the cap of 20 requests on the shared worker pool. They also cover diagnosis reports, which
 * depend on the debug setting, and how AdInfoCache replaces and trims entries. The SDK is started
 * once per process, and the debug setting is off around every test.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.api.AdRequest;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.xiaomi.onetrack.OneTrack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdRequestQueueTest {
    /**
     * The app config every request uses; loaded ads must carry this same instance.
     */
    private static final URLParser.AdConfig APP = new URLParser.AdConfig("com.example.game", 7, "1.7");

    /**
     * Its fields are volatile because results are written on the thread that delivers them and
     * read on the test thread.
     */
    static class Listener implements AdLoadListener {
        volatile List<BaseAdInfo> ads;
        volatile MimoAdError error;

        @Override
        public void onAdLoadFailed(MimoAdError result) {
            error = result;
        }

        @Override
        public void onAdsLoaded(List<BaseAdInfo> list) {
            ads = list;
        }
    }

    // The SDK starts once per process, as in an app.
    static void start() {
        if (SdkEnvironment.getAppContext() == null) {
            SdkEnvironment.init(RuntimeEnvironment.getApplication());
        }
    }

    @Before
    public void setUp() {
        start();
        // Debug starts off and is turned off again after each test, since the diagnosis test turns
        // it on.
        MimoSdkInitHolder.setDebugOnSetting(false);
    }

    @After
    public void tearDown() {
        MimoSdkInitHolder.setDebugOnSetting(false);
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s, then asserts, so a condition still false fails
     * the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    // Loads through a queue and waits for the request's "ad_load" event, which follows the listener's answer.
    private static Listener load(AdRequest request) throws Exception {
        new AdRequestQueue().enqueue(request);
        waitFor(() -> OneTrack.getEvents().stream().anyMatch(e -> "ad_load".equals(e.name)
                && request.getRequestId().equals(e.params.get("campaignId"))));
        // request() always hands in a Listener, which this cast returns.
        return (Listener) request.getListener();
    }

    private static AdRequest request(String upId, int count, String params) throws Exception {
        // params is JSON with single quotes, which org.json reads; null params pass no JSON at
        // all.
        return new AdRequest(upId, count, "0", APP, params == null ? null : new JSONObject(params), new Listener());
    }

    @Test
    public void loadsAdsStampedWithConfigAndExtras() throws Exception {
        // Asks for 2 ads; each carries the position id, the templateType from params' ad, the
        // shared config, and the refresh and circulation values from params' extra.
        Listener listener = load(request("pos-1", 2,
                "{'ad':{'templateType':'t1'},'extra':{'refreshInterval':30,'circulationMaxTime':3}}"));
        assertNull(listener.error);
        assertEquals(2, listener.ads.size());
        BaseAdInfo ad = listener.ads.get(1);
        assertEquals("pos-1", ad.getUpId());
        assertEquals("t1", ad.getTemplateType());
        assertSame(APP, ad.getAdConfig());
        assertEquals(30, ad.getRefreshInterval());
        assertEquals(3, ad.getCirculationMaxTime());
    }

    @Test
    public void failuresReachListenerWithTheirCodes() throws Exception {
        // the server's own error code
        assertEquals(300001, load(request("pos-1", 0, null)).error.getCode());
        // the server's 300255 becomes the local failure code
        assertEquals(AdRequestQueue.ERROR_CODE_LOCAL_FAILURE, load(request("", 1, null)).error.getCode());
        // an ad the SDK cannot parse throws
        Listener thrown = load(request("pos-1", 1, "{'ad':{'adStyle':'wide'}}"));
        // The ad's parsing throws, so no ads arrive and the error carries the CALLBACK code.
        assertNull(thrown.ads);
        assertEquals(com.miui.zeus.mimo.sdk.server.http.Error.CALLBACK.value(), thrown.error.getCode());
    }

    @Test
    public void runsAtMostTwentyAndStartsNextPendingWhenOneFinishes() throws Exception {
        // The shared worker pool must be idle first, so tasks from earlier tests don't count.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.workerExecutor;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        CountDownLatch release = new CountDownLatch(1);
        // Each of the 21 requests counts down once, whether it loads or fails.
        CountDownLatch finished = new CountDownLatch(21);
        AtomicInteger running = new AtomicInteger();
        AdLoadListener blocking = new AdLoadListener() {
            @Override
            public void onAdLoadFailed(MimoAdError result) {
                finished.countDown();
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                // Each load that reaches the listener counts as running and holds its worker
                // thread until release.
                running.incrementAndGet();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                finished.countDown();
            }
        };
        AdRequestQueue queue = new AdRequestQueue();
        try {
            for (int i = 0; i < 21; i++) {
                queue.enqueue(new AdRequest("pos-" + i, 1, "0", APP, null, blocking));
            }
            // At most 20 requests reach the pool at once, and no more run than it has core
            // threads: with 8 core threads, 8 run and 12 wait in the pool's queue, 20 in all,
            // while the 21st stays pending in AdRequestQueue.
            waitFor(() -> running.get() == Math.min(20, pool.getCorePoolSize()));
            assertEquals(20, pool.getActiveCount() + pool.getQueue().size());
        } finally {
            // Released in finally so blocked worker threads don't outlast a failed assertion.
            release.countDown();
        }
        // All 21 finishing shows that the pending request started once one of the 20 ended.
        assertTrue(finished.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void diagnosisReportsRequestErrorsOnlyWithDebugOn() throws Exception {
        DiagnosisReporter reporter = DiagnosisReporter.getInstance();
        AdRequest quiet = request("pos-1", 1, "{'ad':{'adStyle':'wide'}}");
        // With debug off, marking the timeout and logging yield no error log for the failed
        // request.
        load(quiet);
        reporter.markTimedOut();
        ShadowLog.clear();
        reporter.logDiagnosis();
        assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.type == Log.ERROR));

        // With debug on, the same failure yields exactly one error report naming the request id,
        // the step's reason and suggestion, and the adStyle value; the quiet request, which failed
        // with debug off, is absent.
        MimoSdkInitHolder.setDebugOnSetting(true);
        AdRequest failed = request("pos-1", 1, "{'ad':{'adStyle':'wide'}}");
        load(failed);
        reporter.markTimedOut();
        // Counted before logging, since the report also tracks one diagnosis event.
        int before = events("diagnosis");
        ShadowLog.clear();
        reporter.logDiagnosis();
        List<ShadowLog.LogItem> reports = ShadowLog.getLogs().stream().filter(item -> item.type == Log.ERROR).toList();
        assertEquals(1, reports.size());
        String report = reports.get(0).msg;
        DiagnosisStep step = DiagnosisStep.KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST;
        assertTrue(report, report.contains(failed.getRequestId()) && report.contains(step.getErrorReason())
                && report.contains(step.getSuggest()) && report.contains("wide"));
        assertFalse(report.contains(quiet.getRequestId()));
        waitFor(() -> events("diagnosis") == before + 1);
    }

    private static int events(String name) {
        return (int) OneTrack.getEvents().stream().filter(e -> name.equals(e.name)).count();
    }

    @Test
    public void cacheGetsReplacesAndRemovesByKey() {
        BaseAdInfo first = new BaseAdInfo();
        BaseAdInfo second = new BaseAdInfo();
        AdInfoCache.put("key", first);
        assertSame(first, AdInfoCache.get("key"));
        AdInfoCache.put("key", second);
        assertSame(second, AdInfoCache.get("key"));
        // Putting null leaves the key with no ad.
        AdInfoCache.put("key", null);
        assertNull(AdInfoCache.get("key"));
    }

    @Test
    public void cacheDropsOldestTenAtTwentyEntries() {
        // Cleared first, since other tests leave entries in the shared cache.
        AdInfoCache.entries.clear();
        for (int i = 0; i < 19; i++) {
            AdInfoCache.put("k" + i, new BaseAdInfo());
        }
        assertNotNull(AdInfoCache.get("k0"));
        // The 20th put drops the ten oldest by insertion, k0 to k9, leaving k10 to k19; reading k0
        // just before does not keep it.
        AdInfoCache.put("k19", new BaseAdInfo());
        assertEquals(10, AdInfoCache.entries.size());
        assertNull(AdInfoCache.get("k9"));
        assertNotNull(AdInfoCache.get("k10"));
        assertNotNull(AdInfoCache.get("k19"));
    }
}
