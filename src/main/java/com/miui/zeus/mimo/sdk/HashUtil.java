/*
 * Hashing helpers: MD5 of strings, byte arrays and files as lowercase hex, SHA-1 of files,
 * URL-safe Base64 of a SHA-256 string digest, and an int MurmurHash3-style hash. Two hex encoders
 * are used. digestString and digestFileWith go through toHex and byteToHex with the HEX_DIGITS
 * table, while digestBytes and digestFileChecked format a BigInteger with %032x. Most failures
 * surface as a null return. Every method except murmurHash3 first offers the call to PatchProxy.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");

    private HashUtil() {
    }

    /**
     * MD5 of the string's bytes in the platform default charset, as 32 lowercase hex digits;
     * returns null for null or empty input, and also when MD5 is unavailable.
     */
    public static final String digestString(String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 2607,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String digest = null;
        if (!TextUtils.isEmpty(s)) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(s.getBytes());
                digest = toHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException exception) {
                exception.printStackTrace();
            }
        }
        return digest;
    }

    /**
     * MD5 of the given bytes as lowercase hex. Any exception is swallowed, and the method then
     * returns the empty initial value instead of null.
     */
    public static String digestBytes(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2603,
                new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String digest = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);

            // Signum 1 makes the 16 digest bytes a non-negative number, and %032x left-pads with
            // zeros, so a digest whose first byte is 0x00 still yields 32 characters instead of
            // 30.
            BigInteger digestValue = new BigInteger(1, messageDigest.digest());
            digest = String.format("%032x", digestValue);
        } catch (Exception e) {
        }
        return digest.toLowerCase();
    }

    /**
     * Streams the file through MD5 once FileUtils.isFileValid accepts it. Returns null if the file
     * is rejected, or if opening, reading or hashing throws (that error is logged); the stream is
     * closed in every case.
     */
    public static String digestFileChecked(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2605,
                new Class[]{File.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!FileUtils.isFileValid(file)) return null;
        String digest = "";
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int size = 0;
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // read returns -1 only at end of stream, so the >= 0 test ends at EOF; only the first
            // size bytes are hashed, which keeps stale buffer contents out.
            while ((size = inputStream.read(buffer)) >= 0) {
                messageDigest.update(buffer, 0, size);
            }

            BigInteger digestValue = new BigInteger(1, messageDigest.digest());
            digest = String.format("%032x", digestValue);
        } catch (Exception e) {
            Logger.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            digest = null;
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return digest;
    }

    /**
     * Treats null as an empty string before hashing with digestBytes, so null and an empty string
     * give the same digest.
     */
    public static String digestText(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 2604,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (null == value) {
            value = "";
        }

        return digestBytes(value.getBytes());
    }

    public static final String digestFileDefault(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2606,
                new Class[]{File.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return digestFileWith(file, "MD5");
    }

    /**
     * SHA-1 of a file via digestFileWith; the 20-byte digest becomes 40 hex characters.
     */
    public static final String digestFile(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 2608,
                new Class[]{File.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return digestFileWith(file, "SHA-1");
    }

    /**
     * Returns null and logs if the file cannot be opened, the algorithm is unknown or a read
     * fails. The final digest call comes after the finally block, and every failing path has
     * already returned by then, so messageDigest is non-null at that point.
     */
    private static final String digestFileWith(File file, String algorithm) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file, algorithm}, null, changeQuickRedirect, true,
                2609, new Class[]{File.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        byte[] buffer = new byte[1024];

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Logger.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            return null;
        }

        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, read);
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            return null;
        } catch (IOException e) {
            Logger.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return toHex(messageDigest.digest());
    }

    /**
     * SHA-256 of the UTF-8 bytes of input, Base64-encoded with '-' and '_' in place of '+' and '/'
     * and without '=' padding; a null input or any other exception is logged and yields null.
     */
    public static String base64Digest(String input) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 2612,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(input.getBytes("UTF-8"));
            return Base64.encodeToString(messageDigest.digest(),
                    Base64.NO_PADDING | Base64.URL_SAFE);
        } catch (Exception e) {
            Logger.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            return null;
        }
    }

    /**
     * Turns each byte into two hex digits in array order, so leading zeros are kept and lengths
     * are fixed: 16 MD5 bytes give 32 characters.
     */
    private static String toHex(byte bytes[]) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2610,
                new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            hex.append(byteToHex(bytes[i]));
        }

        return hex.toString();
    }

    /**
     * Maps the signed byte to its unsigned value and splits it into high and low nibbles. For
     * example, byte -1 becomes 255, giving 15 and 15 and so "ff", while 10 gives 0 and 10 and so
     * "0a".
     */
    private static String byteToHex(byte b) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(b)}, null, changeQuickRedirect, true,
                2611, new Class[]{byte.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        int value = b;
        if (b < 0) {
            value = b + 256;
        }
        int high = value / 16;
        int low = value % 16;

        return HEX_DIGITS[high] + HEX_DIGITS[low];
    }

    /**
     * Lowercase digits indexed by nibble value, 0 to 15.
     */
    private static final String HEX_DIGITS[] = {"0",
            "1", "2",
            "3", "4",
            "5", "6",
            "7", "8",
            "9", "a",
            "b", "c",
            "d", "e",
            "f"};
    public static final int HASH_PRIME = 131;

    /**
     * MurmurHash3-style hash of the first length bytes of data: 4-byte little-endian blocks, then
     * the 1 to 3 leftover bytes, then a finalizer. length must not exceed data.length, or indexing
     * fails. For length 7, one block covers bytes 0 to 3 and leftOver 3 covers bytes 4 to 6.
     */
    public static int murmurHash3(final byte[] data, final int length, final int seed) {
        final int mixMul1 = 0xcc9e2d51;
        final int mixMul2 = 0x1b873593;
        final int rotate1 = 15;
        final int rotate2 = 13;
        final int m = 5;
        final int n = 0xe6546b64;
        int hash = seed;
        final int length4 = length / 4;
        for (int i = 0; i < length4; i++) {
            final int i4 = i * 4;
            // The top byte needs no 0xff mask, because shifting left by 24 pushes its
            // sign-extended bits out of the int.
            int k = (data[i4] & 0xff) | ((data[i4 + 1] & 0xff) << 8) | ((data[i4 + 2] & 0xff) << 16)
                    | (data[i4 + 3] << 24);
            k *= mixMul1;
            k = (k << rotate1) | (k >>> (32 - rotate1));
            k *= mixMul2;
            hash ^= k;
            // Only full blocks get this rotate, multiply-by-5 and add step; the tail below only
            // XORs its mixed k into hash.
            hash = ((hash << rotate2) | (hash >>> (32 - rotate2))) * m + n;
        }
        // mix in the trailing 1..3 bytes
        final int leftOver = length & 3;
        if (leftOver == 3) {
            final int i4 = length4 * 4;
            int k = ((data[i4 + 2] & 0xff) << 16) | ((data[i4 + 1] & 0xff) << 8) | (data[i4] & 0xff);
            k *= mixMul1;
            k = (k << rotate1) | (k >>> (32 - rotate1));
            k *= mixMul2;
            hash ^= k;
        } else if (leftOver == 2) {
            final int i4 = length4 * 4;
            int k = ((data[i4 + 1] & 0xff) << 8) | (data[i4] & 0xff);
            k *= mixMul1;
            k = (k << rotate1) | (k >>> (32 - rotate1));
            k *= mixMul2;
            hash ^= k;
        } else if (leftOver == 1) {
            final int i4 = length4 * 4;
            int k = data[i4] & 0xff;
            k *= mixMul1;
            k = (k << rotate1) | (k >>> (32 - rotate1));
            k *= mixMul2;
            hash ^= k;
        }
        // Folding in length separates inputs that differ only by trailing zero bytes: for lengths
        // 2 and 3 the tail k is identical when the third byte is 0.
        hash ^= length;
        hash ^= (hash >>> 16);
        hash *= 0x85ebca6b;
        hash ^= (hash >>> 13);
        hash *= 0xc2b2ae35;
        hash ^= (hash >>> 16);
        // Clearing the sign bit keeps the result in 0 to Integer.MAX_VALUE, at the cost of one bit
        // of hash.
        hash &= 0x7fffffff;
        return hash;
    }

}
