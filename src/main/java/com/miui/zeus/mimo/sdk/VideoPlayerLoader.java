/*
 * Manages three native video player libraries for ads that ask for the built-in player.
 * prepareVideoLib checks whether the .so files sit in a folder under the app's files directory
 * and, if any is missing, fetches them on the shared scheduler thread. The availability check
 * confirms the files are present, loads them through loadLibraries and caches success in the
 * static loaded flag, so later calls skip the file checks. A single lazily created instance is
 * shared through getInstance.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;

public final class VideoPlayerLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile VideoPlayerLoader instance;
    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String cacheDirName = "mimo_video_lib";
    public static final String tempDirName = "mimo_video_lib_tmp";
    public static final String libPrefix = "lib";
    public static final String libSuffix = ".so";
    private static final String[] nativeLibNames;
    /**
     * Set to false at the start of each load attempt and to true only after every library has
     * loaded, so an attempt that fails partway leaves it false.
     */
    private static boolean loaded;

    static {
        // loadLibraries loads these in array order, and the fetch and presence checks walk the
        // same list.
        nativeLibNames = new String[]{"libijkffmpeg.so", "libijksdl.so", "libijkplayer.so"};
    }

    private VideoPlayerLoader() {}

    /**
     * Static bridge that lets the Runnable scheduled in prepareVideoLib reach the private
     * fetchLibFiles; it returns whether every library was fetched.
     */
    public static boolean tryLoad(VideoPlayerLoader videoPlayerLoader, File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoPlayerLoader, file}, null, changeQuickRedirect, true, 2008, new Class[]{VideoPlayerLoader.class, File.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return videoPlayerLoader.fetchLibFiles(file);
    }

    public static VideoPlayerLoader getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1999, new Class[0], VideoPlayerLoader.class);
        if (proxyResult.isSupported) {
            return (VideoPlayerLoader) proxyResult.result;
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from each constructing an instance.
        if (instance == null) {
            synchronized (VideoPlayerLoader.class) {
                if (instance == null) {
                    instance = new VideoPlayerLoader();
                }
            }
        }
        return instance;
    }

    // Clears the directory and fetches every library again; on failure the directory is cleared once more.
    private boolean fetchLibFiles(final File libDir) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{libDir}, this, changeQuickRedirect, false, 2004, new Class[]{File.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        FileUtils.delete(libDir);
        boolean allFetched = true;
        for (String libName : nativeLibNames) {
            int result = requestLibFile(libName);
            // Any nonzero code from requestLibFile counts as failure and ends the loop. For
            // example, if the second library returns 1, the third is never requested and the
            // directory is deleted.
            if (result != 0) {
                allFetched = false;
                break;
            }
        }
        if (!allFetched) {
            FileUtils.delete(libDir);
        }
        return allFetched;
    }

    public static String getTag() {
        return logTag;
    }

    public boolean isXiaomiPlayerAvailable(BaseAdInfo baseAdInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 2001, new Class[]{BaseAdInfo.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Returns false when the ad is null or does not ask for this player, even if the libraries
        // are already loaded.
        if (baseAdInfo == null || !baseAdInfo.isUseXiaomiVideoPlayer()) {
            return false;
        }
        if (loaded) {
            return true;
        }
        File libDir = new File(getLibDir(SdkEnvironment.getAppContext()));
        // Missing files give false here and no fetch starts; fetching is left to prepareVideoLib.
        if (!hasAllLibFiles(libDir)) {
            return false;
        }
        return loadLibraries(libDir);
    }

    public void prepareVideoLib(BaseAdInfo baseAdInfo) {
        if (PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 2000, new Class[]{BaseAdInfo.class}, void.class).isSupported) {
            return;
        }
        if (baseAdInfo == null || !baseAdInfo.isUseXiaomiVideoPlayer()) {
            return;
        }
        String videoUrl = baseAdInfo.getVideoUrl();
        boolean isVideoAd = baseAdInfo.isVideoAd();
        if (TextUtils.isEmpty(videoUrl) || !isVideoAd) {
            return;
        }
        final File libDir = new File(getLibDir(SdkEnvironment.getAppContext()));
        // Nothing is scheduled when all files already exist; the check looks at file names and
        // types only, not at their contents.
        if (hasAllLibFiles(libDir)) {
            return;
        }
        // Runs on the single scheduler thread, so repeated prepare calls queue up and fetch one
        // after another, and the outcome is only logged.
        ThreadPools.scheduler.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2009, new Class[0], void.class).isSupported) {
                    return;
                }
                if (tryLoad(VideoPlayerLoader.this, libDir)) {
                    Logger.debug(getTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
                } else {
                    Logger.info(getTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
                }
            }
        });
    }

    private boolean loadLibraries(File libDir) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{libDir}, this, changeQuickRedirect, false, 2002, new Class[]{File.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            loaded = false;
            // The app class loader and libDir are handed to ClassLoaderPatcher.install before any
            // library loads, and a Throwable from either step lands in the catch below.
            ClassLoaderPatcher.install(SdkEnvironment.getAppContext().getClassLoader(), libDir);
            for (String libName : nativeLibNames) {
                // System.loadLibrary takes the bare name, so the prefix and suffix are stripped:
                // libijksdl.so becomes ijksdl. Pattern.quote keeps the dot literal, and the
                // anchors make the stripping apply only at the ends of the name.
                System.loadLibrary(libName.replaceAll("^" + libPrefix, "").replaceAll(java.util.regex.Pattern.quote(libSuffix) + "$", ""));
            }
            loaded = true;
            Logger.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""));
            return true;
        } catch (Throwable th) {
            loaded = false;
            Logger.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), th);
            return false;
        }
    }

    private boolean hasAllLibFiles(File libDir) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{libDir}, this, changeQuickRedirect, false, 2003, new Class[]{File.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean allPresent = true;
        for (String libName : nativeLibNames) {
            File libFile = new File(libDir, libName);
            // A directory carrying a library's name does not count as present, and the first
            // missing entry ends the scan.
            if (!libFile.exists() || !libFile.isFile()) {
                allPresent = false;
                break;
            }
        }
        return allPresent;
    }

    private int requestLibFile(String libName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{libName}, this, changeQuickRedirect, false, 2005, new Class[]{String.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Files are requested by library name alone; fetchLibFiles treats 0 as success and any
        // other value as a failure code.
        int result = new MsaDiskLruCacheProxyService(SdkEnvironment.getAppContext()).requestFile(libName);
        if (result == 0) {
            Logger.debug(logTag, mimo_1011.s.s.s.d(new byte[]{}, "") + libName + mimo_1011.s.s.s.d(new byte[]{}, ""));
        } else {
            Logger.debug(logTag, mimo_1011.s.s.s.d(new byte[]{}, "") + libName + mimo_1011.s.s.s.d(new byte[]{}, "") + result);
        }
        return result;
    }

    /**
     * Compares exactly against the full file names, prefix and suffix included; TextUtils.equals
     * makes a null name return false instead of throwing.
     */
    public boolean containsLibName(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 2007, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        for (String libName : nativeLibNames) {
            if (TextUtils.equals(name, libName)) {
                return true;
            }
        }
        return false;
    }

    private String getLibDir(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2006, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The folder is created if absent, but the result of mkdirs is not checked, so a folder
        // that could not be created shows up later only as missing files.
        File libDir = new File(context.getFilesDir(), cacheDirName);
        if (!libDir.exists()) {
            libDir.mkdirs();
        }
        return libDir.getAbsolutePath();
    }
}
