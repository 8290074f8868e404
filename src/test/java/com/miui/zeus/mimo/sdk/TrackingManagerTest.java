/*
 * Checks that tracking calls end up as recorded OneTrack events with the expected parameters and
 * monitor URLs. Each test instance puts a random mark into the ad's pass-back or into the reported
 * text. event() waits for, then returns, the first event of a name whose values contain that mark,
 * so events from other tests are ignored.
 */
package com.miui.zeus.mimo.sdk;

import static com.miui.zeus.mimo.sdk.AdRequestQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.xiaomi.onetrack.OneTrack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class TrackingManagerTest {
    private final String mark = UUID.randomUUID().toString();

    @Before
    public void setUp() {
        AdRequestQueueTest.start();
    }

    /**
     * Gson parses this single-quoted JSON leniently. The click URL holds three macros that are
     * filled when a click is reported.
     */
    private BaseAdInfo ad() {
        return GsonHolder.getGson().fromJson("{'id':5,'upId':'pos-1','templateType':'t1','adPassBack':'" + mark + "',"
                + "'clickArea':'video','clickMonitorUrls':['http://m/c?x=__DOWN_X__&w=__WIDTH__&t=__TRACE_ID__'],"
                + "'viewMonitorUrls':['http://m/v'],'playMonitorUrls':['http://m/p'],"
                + "'stopMonitorUrls':['http://m/s'],'finishMonitorUrls':['http://m/f']}", BaseAdInfo.class);
    }

    // Waits for the one event of that name carrying this test's mark in one of its values.
    private OneTrack.Event event(String name) throws InterruptedException {
        waitFor(() -> find(name) != null);
        return find(name);
    }

    /**
     * Scans all recorded events and returns the first match, or null when there is none.
     */
    private OneTrack.Event find(String name) {
        return OneTrack.getEvents().stream().filter(e -> e.name.equals(name)
                && e.params.values().stream().anyMatch(v -> String.valueOf(v).contains(mark))).findFirst().orElse(null);
    }

    @Test
    public void sendsLoadTextAndAdEvents() throws Exception {
        // Config events are recorded under the name passed in, here "popup", with the action and
        // package as parameters.
        AdTracker.reportConfigEvent(mark, new URLParser.AdConfig("com.example.game", 7, "1.7"), "popup", "shown",
                System.currentTimeMillis(), null);
        OneTrack.Event load = event("popup");
        assertEquals("shown", load.params.get("action"));
        assertEquals("com.example.game", load.params.get("packageName"));

        AdTracker.reportEvent("text " + mark);
        assertEquals("text " + mark, event("text_event").params.get("text"));

        ClickPosition click = new ClickPosition();
        click.downX = 12;
        // downX 12 and the video click area should show up as downX 12 and clickType 1 in the
        // extra JSON, and as x=12 in the monitor URL. No "__" macro may remain, and the trace ID
        // is filled in last.
        AdParams params = AdParams.fromSlotAreaAppInfo("req-1", ClickAreaType.TYPE_VIDEO, new AdConfig(click, null), null);
        AdEventReporter.reportEventForAd(AdEvent.CLICK, ad(), params);
        OneTrack.Event clicked = event("CLICK");
        assertTrue(clicked.sent);
        assertEquals(12L, clicked.params.get("downX"));
        JSONObject extra = new JSONObject((String) clicked.params.get("extra"));
        assertEquals("req-1", extra.getString("requestId"));
        assertEquals(1, extra.getInt("clickType"));
        String url = clicked.monitorUrls.get(0);
        assertTrue(url, url.startsWith("http://m/c?x=12&w=") && !url.contains("__")
                && url.endsWith("t=" + clicked.params.get("traceId")));
    }

    @Test
    public void eachAdEventCarriesItsOwnMonitorUrls() throws Exception {
        String[] expected = {"http://m/v", "http://m/p", "http://m/s", "http://m/f"};
        AdEvent[] events = {AdEvent.VIEW, AdEvent.VIDEO_START, AdEvent.VIDEO_PAUSE, AdEvent.VIDEO_FINISH};
        for (int i = 0; i < events.length; i++) {
            // Each event takes only its own URL list: VIEW the view URL, VIDEO_START the play URL,
            // VIDEO_PAUSE the stop URL and VIDEO_FINISH the finish URL.
            AdEventReporter.reportEvent(events[i], ad());
            assertEquals(List.of(expected[i]), event(events[i].getName()).monitorUrls);
        }
        // a click with no recorded position fills its macros with -999
        AdEventReporter.reportEvent(AdEvent.CLICK, ad());
        // Only the start of the URL is checked, since the width and trace ID differ between runs.
        assertTrue(event("CLICK").monitorUrls.get(0).startsWith("http://m/c?x=-999&"));
    }
}
