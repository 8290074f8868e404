/*
 * Turns a response body into an error code, a message, an optional extra object and a list of ad
 * infos, each ad parsed into BaseAdInfo by the shared Gson. Only code 0 counts as success.
 */
package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// The server's answer: {"code", "message", "adInfos": [...], "extra": {...}}.
public class AdResponse {
    private int errorCode;
    private String errorMessage;
    private final List<BaseAdInfo> adInfos = new ArrayList<>();
    private JSONObject extra;

    public static AdResponse parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        AdResponse response = new AdResponse();
        // A missing code becomes -1, so a body without one reads as a failure.
        response.errorCode = json.optInt("code", -1);
        response.errorMessage = json.optString("message", null);
        response.extra = json.optJSONObject("extra");
        JSONArray ads = json.optJSONArray("adInfos");
        // A missing adInfos array gives an empty list, and entries that aren't objects are
        // skipped.
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad != null) {
                // Each entry is turned back into text for Gson, which can't read an org.json
                // object directly.
                response.adInfos.add(GsonHolder.getGson().fromJson(ad.toString(), BaseAdInfo.class));
            }
        }
        return response;
    }

    public boolean isSuccessful() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<BaseAdInfo> getAdInfos() {
        return adInfos;
    }

    public JSONObject getExtra() {
        return extra;
    }
}
