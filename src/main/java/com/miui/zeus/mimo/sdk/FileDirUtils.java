/*
 * Resolves app storage directories to absolute paths and creates any that are missing. One call
 * returns a named subdirectory of the internal files directory. The other returns mimo_download
 * under the external files directory.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;

public final class FileDirUtils {
    public static final String DOWNLOAD_DIR = "mimo_download";
    public static ChangeQuickRedirect changeQuickRedirect;

    private FileDirUtils() {
    }

    public static String getFilesSubDir(Context context, String dirName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, dirName}, null, changeQuickRedirect, true, 2561, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        File file = new File(context.getFilesDir(), dirName);
        if (!file.exists()) {
            // The result of mkdirs is not checked, so the returned path can name a directory that
            // was not created.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getExternalDataDir(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2562, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        File externalFilesDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available, and this method
        // then returns null too.
        if (externalFilesDir == null) {
            return null;
        }
        File file = new File(externalFilesDir.getAbsolutePath(), DOWNLOAD_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
