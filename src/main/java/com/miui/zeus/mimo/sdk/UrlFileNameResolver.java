package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import mimo_1011.util.strings.StringDecoder;

public class UrlFileNameResolver implements StringResolver {
    private static final int MIN_EXT_LENGTH = 4;

    private String extractExtension(String str) {
        int lastIndexOf = str.lastIndexOf(46);
        int lastIndexOf2 = str.lastIndexOf(47);
        String str2 = "";
        // only a short suffix after the last '.' of the last path segment counts as an extension
        if (lastIndexOf != -1 && lastIndexOf > lastIndexOf2 && (lastIndexOf + 2) + 4 > str.length()) {
            str2 = str.substring(lastIndexOf + 1, str.length());
        }
        return str2;
    }

    @Override
    public String resolve(String str) {
        String extractExtension = extractExtension(str);
        String digestHex = CommonUtils.digestHex(str);
        if (TextUtils.isEmpty(extractExtension)) {
            return digestHex;
        }
        return digestHex + "." + extractExtension;
    }
}
