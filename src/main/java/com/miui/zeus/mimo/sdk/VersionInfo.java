package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mimo_1011.string.cipher.StringDecoder;

public class VersionInfo {
    private static final Pattern numberPattern = Pattern.compile("[R,r]ange:[ ]?bytes=(\\d+)-");
    private static final Pattern stringPattern = Pattern.compile("GET /(.*) HTTP");
    public final long value;
    public final boolean valid;
    public final String token;

    public VersionInfo(String str) {
        Checks.requireNonEmpty(str);
        long extractNumber = extractNumber(str);
        this.value = Math.max(0L, extractNumber);
        this.valid = extractNumber >= 0;
        this.token = extractName(str);
    }

    private long extractNumber(String str) {
        Matcher matcher = numberPattern.matcher(str);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : -1;
    }

    private String extractName(String str) {
        Matcher matcher = stringPattern.matcher(str);
        if (matcher.find()) {
            return matcher.group(1);
        }
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + str + StringDecoder.decode(new byte[]{}, ""));
    }

    public static VersionInfo read(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        // Collect lines up to the first empty one
        while (true) {
            String readLine = bufferedReader.readLine();
            if (TextUtils.isEmpty(readLine)) {
                return new VersionInfo(sb.toString());
            }
            sb.append(readLine);
            sb.append('\n');
        }
    }
}
