/*
 * Runs a GET request with the same timeout for connect and for read. Any status outside 2xx, or
 * any thrown exception, becomes a failure HttpResult carrying an AdErrorInfo under the
 * download-to-file diagnosis key. On success the open connection is handed to HttpResponse, which
 * disconnects it when its stream is closed, so the caller owns that stream.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.net.HttpURLConnection;

public class HttpExecutor {
    private static final String TAG = "HttpExecutor";

    public HttpResult<HttpResponse> execute(HttpRequest request, int timeoutMs) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) request.getUrl().openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setInstanceFollowRedirects(request.isFollowRedirects());
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            // Only 200 to 299 pass. For example, 304 or 404 fails here, and the connection is
            // released at once.
            if (code < 200 || code >= 300) {
                connection.disconnect();
                return HttpResult.failure(new AdErrorInfo(DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE,
                        "http " + code + " for " + request.getUrl(), null));
            }
            // The connection is left open and passes to HttpResponse. If opening its body throws,
            // the catch below disconnects it.
            return HttpResult.success(new HttpResponse(connection));
        } catch (Exception e) {
            Logger.e(TAG, "request failed: " + request.getUrl(), e);
            if (connection != null) {
                connection.disconnect();
            }
            return HttpResult.failure(new AdErrorInfo(DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE,
                    "request failed for " + request.getUrl(), e));
        }
    }
}
