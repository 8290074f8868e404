/*
 * Parses the header text of an HTTP GET request. The constructor pulls out the requested path and
 * any Range start offset. value holds that offset, or 0 when there is none, and valid records
 * whether one was found. A request without a GET line makes construction throw
 * IllegalArgumentException.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionInfo {
    /**
     * Only the range start is captured, and any end offset after the dash is ignored.
     */
    private static final Pattern rangePattern = Pattern.compile("[R,r]ange:[ ]?bytes=(\\d+)-");
    private static final Pattern uriPattern = Pattern.compile("GET /(.*) HTTP");
    public final long value;
    public final boolean valid;
    public final String token;

    public VersionInfo(String request) {
        Checks.requireNonEmpty(request);
        long offset = findRangeOffset(request);
        this.value = Math.max(0L, offset);
        // For example, "Range: bytes=1024-" gives value 1024 and valid true, while a request with
        // no Range header gives value 0 and valid false.
        this.valid = offset >= 0;
        this.token = findUri(request);
    }

    private long findRangeOffset(String request) {
        Matcher matcher = rangePattern.matcher(request);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : -1;
    }

    private String findUri(String request) {
        Matcher matcher = uriPattern.matcher(request);
        if (matcher.find()) {
            return matcher.group(1);
        }
        throw new IllegalArgumentException(mimo_1011.s.s.s.d(new byte[]{}, "") + request + mimo_1011.s.s.s.d(new byte[]{}, ""));
    }

    public static VersionInfo read(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        // Collect lines up to the first empty one
        while (true) {
            String line = bufferedReader.readLine();
            // readLine returns null at the end of the stream, and isEmpty counts that as the end
            // too, so a closed stream still yields the lines read so far.
            if (TextUtils.isEmpty(line)) {
                return new VersionInfo(sb.toString());
            }
            sb.append(line);
            sb.append('\n');
        }
    }
}
