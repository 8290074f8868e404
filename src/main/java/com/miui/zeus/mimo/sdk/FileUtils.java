/*
 * Static file helpers for checking that a path is an existing regular file, deleting recursively,
 * and copying through a temporary sibling file. copyFile checks its source with isFileExists,
 * which uses isFileValid, so the source path must name an existing regular file and not a
 * directory.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && isFileValid(new File(path));
    }

    public static boolean isFileValid(File file) {
        return file != null && file.exists() && file.isFile();
    }

    /**
     * Deletes depth first, so each directory is already emptied when its own delete runs. A null
     * or missing file counts as success. Only the top-level result is returned, so a child that
     * could not be removed shows up as the directory's own delete returning false.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean copyFile(String srcPath, String destDir, String destName) {
        if (!isFileExists(srcPath) || TextUtils.isEmpty(destDir) || TextUtils.isEmpty(destName)) {
            return false;
        }
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File dest = new File(dir, destName);
        // Bytes go to destName plus ".tmp" first, so a failed copy deletes only that partial file
        // and leaves any existing destination as it was.
        File tmp = new File(dir, destName + ".tmp");
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
        // The old destination is removed only after the copy has finished, and the result is
        // whether the temp file could then take its name.
        dest.delete();
        return tmp.renameTo(dest);
    }
}
