/*
 * Holds the inputs of one ad request, plus an id and a start time that are fixed when the object
 * is made, and serializes them through toJson. The listener is left out of the JSON and is only
 * handed back through getListener.
 */
package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.AdLoadListener;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

// One ad request: what is asked for (position, count, type, free-form params), for which app, and who hears back.
public class AdRequest {
    /**
     * Each instance gets a fresh random UUID, so two requests with equal inputs still have
     * distinct ids.
     */
    private final String requestId = UUID.randomUUID().toString();
    /**
     * Wall-clock milliseconds taken at construction, not at the moment the request is sent.
     */
    private final long startTime = System.currentTimeMillis();
    private final String upId;
    private final int adCount;
    private final String type;
    private final URLParser.AdConfig adConfig;
    private final JSONObject params;
    private final AdLoadListener listener;

    public AdRequest(String upId, int adCount, String type, URLParser.AdConfig adConfig, JSONObject params,
            AdLoadListener listener) {
        this.upId = upId;
        this.adCount = adCount;
        this.type = type;
        this.adConfig = adConfig;
        // A null params becomes an empty object, so toJson always writes "params" as {}. Putting
        // null into a JSONObject would drop the key instead.
        this.params = params == null ? new JSONObject() : params;
        this.listener = listener;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public URLParser.AdConfig getAdConfig() {
        return adConfig;
    }

    public AdLoadListener getListener() {
        return listener;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("requestId", requestId);
        json.put("upId", upId);
        json.put("adCount", adCount);
        json.put("type", type);
        // Without an AdConfig the three app fields are left out entirely rather than written as
        // empty values.
        if (adConfig != null) {
            json.put("packageName", adConfig.packageName);
            json.put("versionCode", adConfig.versionCode);
            json.put("versionName", adConfig.versionName);
        }
        json.put("params", params);
        return json;
    }
}
