/*
 * Turns a URL into a file name: the hex digest of the whole URL, plus the URL's short extension
 * when it has one.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

public class UrlFileNameResolver implements StringResolver {
    private static final int MAX_EXTENSION_LENGTH = 4;

    private String extractExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        String extension = "";
        // only a short suffix after the last '.' of the last path segment counts as an extension
        if (dotIndex != -1 && dotIndex > slashIndex && (dotIndex + 2) + MAX_EXTENSION_LENGTH > url.length()) {
            extension = url.substring(dotIndex + 1, url.length());
        }
        return extension;
    }

    @Override
    public String resolve(String url) {
        String extension = extractExtension(url);
        String digestHex = CommonUtils.digestHex(url);
        // A URL ending in '.' also yields an empty extension, so the name is the bare digest.
        if (TextUtils.isEmpty(extension)) {
            return digestHex;
        }
        return digestHex + "." + extension;
    }
}
