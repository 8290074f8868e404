// Stands in for Xiaomi's OneTrack analytics service: records every event, sent only when network access and privacy allow.
package com.xiaomi.onetrack;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneTrack {
    public enum Mode { APP, SDK }

    public static class Event {
        public final String appId;
        public final String name;
        public final Map<String, Object> params;
        public final List<String> monitorUrls;
        public final boolean sent;

        Event(String appId, String name, Map<String, Object> params, List<String> monitorUrls, boolean sent) {
            this.appId = appId;
            this.name = name;
            this.params = params;
            this.monitorUrls = monitorUrls;
            this.sent = sent;
        }
    }

    private static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    private static volatile boolean debugMode;
    private static volatile boolean networkAccess;

    private final Configuration configuration;
    private volatile boolean privacyAccepted;

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        networkAccess = enable;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(configuration);
    }

    public static List<Event> getEvents() {
        return Collections.unmodifiableList(EVENTS);
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyAccepted = accepted;
    }

    public void track(String name, Map<String, Object> params) {
        record(configuration.appId, name, params, null);
    }

    public void adTrack(String name, Map<String, Object> params) {
        record(configuration.adEventAppId, name, params, null);
    }

    public void adTrack(String name, Map<String, Object> params, List<String> monitorUrls) {
        record(configuration.adEventAppId, name, params, monitorUrls);
    }

    private void record(String appId, String name, Map<String, Object> params, List<String> monitorUrls) {
        boolean sent = networkAccess && privacyAccepted;
        EVENTS.add(new Event(appId, name, params == null ? new HashMap<>() : new HashMap<>(params),
                monitorUrls == null ? null : new ArrayList<>(monitorUrls), sent));
        if (debugMode) {
            Log.d("OneTrack", (sent ? "sent " : "held ") + name + " " + params + (monitorUrls == null ? "" : " " + monitorUrls));
        }
    }
}
