// Stands in for the MiMo ad server: answers each request from what the request holds, with no network call.
package com.miui.zeus.mimo.sdk.server;

import android.content.Context;

import com.miui.zeus.mimo.sdk.AdErrorInfo;
import com.miui.zeus.mimo.sdk.AdResult;
import com.miui.zeus.mimo.sdk.DeviceInfo;
import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.api.AdRequest;
import com.miui.zeus.mimo.sdk.server.api.AdResponse;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MimoAdServer {
    public static final int CODE_UNKNOWN_POSITION = 300255;
    public static final int CODE_BAD_AD_COUNT = 300001;

    private final String host;

    public MimoAdServer(String host) {
        this.host = host;
    }

    public AdResult<AdResponse> fetch(Context context, AdRequest request) {
        if (request == null) {
            return null;
        }
        if ("none".equals(DeviceInfo.getNetworkType(context))) {
            return AdResult.failure(new MimoAdError(Error.NETWORK.value(), "network unavailable"), null);
        }
        try {
            AdResponse response = AdResponse.parse(answer(request.toJson()));
            if (!response.isSuccessful()) {
                return AdResult.failureWithResponse(response, new MimoAdError(response.getErrorCode(), response.getErrorMessage()));
            }
            return AdResult.success(response);
        } catch (JSONException e) {
            return AdResult.failure(new MimoAdError(Error.SERVER.value(), e.getMessage()),
                    new AdErrorInfo(DiagnosisStep.KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST, null, e));
        }
    }

    // Server side: checks the position and count, then returns that many ads built from the request's "ad" params
    // and its "extra" params as the response extra.
    private static String answer(JSONObject request) throws JSONException {
        JSONObject response = new JSONObject();
        String upId = request.optString("upId", "");
        int count = request.optInt("adCount");
        JSONObject params = request.optJSONObject("params");
        if (upId.isEmpty()) {
            return response.put("code", CODE_UNKNOWN_POSITION).put("message", "unknown ad position").toString();
        }
        if (count <= 0) {
            return response.put("code", CODE_BAD_AD_COUNT).put("message", "bad ad count " + count).toString();
        }
        JSONObject template = params == null ? null : params.optJSONObject("ad");
        JSONArray ads = new JSONArray();
        long base = (request.optString("requestId").hashCode() & 0xffffffL) * 100;
        for (int i = 0; i < count; i++) {
            JSONObject ad = template == null ? new JSONObject() : new JSONObject(template.toString());
            ad.put("id", base + i).put("upId", upId).put("adPassBack", request.optString("requestId") + "#" + i);
            ads.put(ad);
        }
        response.put("code", 0).put("message", "ok").put("adInfos", ads);
        if (params != null && params.has("extra")) {
            response.put("extra", params.getJSONObject("extra"));
        }
        return response.toString();
    }
}
