// Stand-in for the system ad service's shared disk cache (MSA): hands out the files it holds in a local store folder.
package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

import com.miui.zeus.mimo.sdk.VideoPlayerLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MsaDiskLruCacheProxyService {
    public static final String STORE_DIR_NAME = "msa_disk_lru_cache";
    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_FOUND = 1;
    public static final int RESULT_IO_ERROR = 2;
    private final Context context;

    public MsaDiskLruCacheProxyService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // Copies the named file from the service's store into the player's library folder, through its temp folder.
    public int requestFile(String name) {
        File source = new File(new File(context.getFilesDir(), STORE_DIR_NAME), name);
        if (name == null || name.isEmpty() || !source.isFile()) {
            return RESULT_NOT_FOUND;
        }
        File tempDir = new File(context.getFilesDir(), VideoPlayerLoader.tempDirName);
        File libDir = new File(context.getFilesDir(), VideoPlayerLoader.cacheDirName);
        File temp = new File(tempDir, name + ".part");
        if (!tempDir.isDirectory() && !tempDir.mkdirs() || !libDir.isDirectory() && !libDir.mkdirs()) {
            return RESULT_IO_ERROR;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            temp.delete();
            return RESULT_IO_ERROR;
        }
        File target = new File(libDir, name);
        target.delete();
        return temp.renameTo(target) ? RESULT_OK : RESULT_IO_ERROR;
    }
}
