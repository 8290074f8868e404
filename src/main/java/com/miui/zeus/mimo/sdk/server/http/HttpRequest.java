/*
 * Checks a URL string and turns it into an immutable request that carries the parsed URL and a
 * redirect flag. A failed creation comes back as an HttpResult failure instead of an exception.
 */
package com.miui.zeus.mimo.sdk.server.http;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.AdErrorInfo;
import com.miui.zeus.mimo.sdk.HttpResult;
import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

import java.net.MalformedURLException;
import java.net.URL;

public final class HttpRequest {
    private final URL url;
    private final boolean followRedirects;

    /**
     * Private, so create is the only way to get an instance, and every instance holds a parsed
     * URL.
     */
    private HttpRequest(URL url, boolean followRedirects) {
        this.url = url;
        this.followRedirects = followRedirects;
    }

    /**
     * A null or empty url and a malformed url both fail under the download-to-file step. upId only
     * goes into the detail text, and the malformed case also passes the exception along.
     */
    public static HttpResult<HttpRequest> create(String url, String upId, boolean followRedirects) {
        if (TextUtils.isEmpty(url)) {
            return HttpResult.failure(new AdErrorInfo(DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE,
                    "empty url, upId " + upId, null));
        }
        try {
            return HttpResult.success(new HttpRequest(new URL(url), followRedirects));
        } catch (MalformedURLException e) {
            return HttpResult.failure(new AdErrorInfo(DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE,
                    "bad url " + url + ", upId " + upId, e));
        }
    }

    public URL getUrl() {
        return url;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }
}
