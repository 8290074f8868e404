/*
 * Static helpers for hex-encoded MD5 digests, UTF-8 URL encoding and decoding, MIME lookup from a
 * URL's extension, short byte-array previews, argument checks and quiet closing.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class CommonUtils {
    public static final int bufferSize = 8192;
    public static final String label = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final int previewLength = 16;

    /**
     * Each byte becomes two lowercase hex digits, and a negative byte is printed unsigned, so
     * (byte) 0xAB gives ab and a 16-byte MD5 digest gives 32 characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte value : bytes) {
            stringBuffer.append(String.format("%02x", value));
        }
        return stringBuffer.toString();
    }

    /**
     * Rejects a null buffer, a negative offset, or a length outside 0..buffer.length.
     */
    public static void checkArgs(byte[] buffer, long offset, int length) {
        Checks.checkNotNull(buffer, mimo_1011.s.s.s.d(new byte[]{}, ""));
        Checks.checkArgument(offset >= 0L, mimo_1011.s.s.s.d(new byte[]{}, ""));
        Checks.checkArgument(length >= 0 && length <= buffer.length, mimo_1011.s.s.s.d(new byte[]{},
                ""));
    }

    /**
     * Null is ignored and any exception from close is swallowed, so callers cannot learn that
     * closing failed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset; MD5 is required on every Java
     * platform, so the catch only wraps an unexpected absence.
     */
    public static String digestHex(String text) {
        try {
            return bytesToHex(
                    MessageDigest.getInstance("MD5").digest(text.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the URL has no extension, and also when the extension has no known MIME
     * type.
     */
    public static String getMimeType(String url) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        return mimeTypeMap.getMimeTypeFromExtension(extension);
    }

    /**
     * At most 16 bytes are shown: for length 20 the first 16 are printed and the closing bracket
     * is dropped so a suffix can mark the cut, while length 5 prints the full bracketed list; a
     * negative length shows nothing.
     */
    public static String preview(byte[] bytes, int length) {
        int shownLength = Math.min(previewLength, Math.max(length, 0));
        String shown = Arrays.toString(Arrays.copyOfRange(bytes, 0, shownLength));
        return shownLength < length ? shown.substring(0, shown.length() - 1) + mimo_1011.s.s.s.d(new byte[]{},
                "") : shown;
    }

    /**
     * UTF-8 is always supported, so the wrapping RuntimeException is not expected in practice.
     */
    public static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }
}
