/*
 * Stream helpers: readStreamToBytes drains an InputStream into a byte array in 8 KB chunks, and
 * closeQuietly closes a resource, logging errors instead of throwing them. readStreamToBytes takes
 * ownership of the stream it is given and closes it in every case.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");

    private IoUtils() {
    }

    public static byte[] readStreamToBytes(InputStream is) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{is}, null, changeQuickRedirect, true, 2892, new Class[]{InputStream.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int readBytes = 0;
            // Reading stops at the first call that returns no bytes; a 20000-byte stream is copied
            // in reads of 8192, 8192 and 3616.
            while ((readBytes = is.read(buffer, 0, buffer.length)) > 0) {
                bytes.write(buffer, 0, readBytes);
            }
            return bytes.toByteArray();
        } catch (Exception e) {
            Logger.logException(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        } finally {
            // Both streams are closed in finally, so the caller's stream is closed on success too.
            closeQuietly(is);
            closeQuietly(bytes);
        }
        return null;

    }

    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 2893, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null argument is ignored, and any exception from close is logged and swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.logException(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            }
        }
    }
}
