/*
 * Caches ad videos through a local VideoProxyCache capped at 200 MB and copies each finished file
 * into CacheManager's directory. requestCachedUrl returns a proxy URL and registers a
 * CacheCallback that reacts when the proxy has the full file. cacheVideo prefetches by streaming
 * the proxy URL on a worker thread. Both paths end in processDownloadedFile, which hands the file
 * to saveToCache for copying off the caller's thread. downloadingUrls is the shared state between
 * them: cacheVideo marks a URL digest true, requestCachedUrl marks it false, and the prefetch loop
 * stops reading once it sees false.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.xiaomi.ad.videocache.VideoProxyCache;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VideoCacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
    /**
     * A file name ending in either suffix marks an in-progress file; isTempFile uses both to tell
     * progress callbacks from the finished file.
     */
    private static final String tempFileSuffix = ".download";
    private static final String partialFileSuffix = ".tmp";
    /**
     * Maps HashUtil.digestText(url) to whether a cacheVideo read loop may keep reading. It is a
     * ConcurrentHashMap because worker threads and callers of requestCachedUrl write to it at the
     * same time.
     */
    private Map<String, Boolean> downloadingUrls;
    private VideoProxyCache proxyCache;
    private CacheManager cacheManager;

    /**
     * Names proxy cache files by the URL digest plus a fixed suffix, so one URL always resolves to
     * the same file name.
     */
    public static class UrlKeyGenerator implements StringResolver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private UrlKeyGenerator() {
        }

        @Override
        public String resolve(String url) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this,changeQuickRedirect,false,1916,new Class[]{String.class},String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return HashUtil.digestText(url) + mimo_1011.s.s.s.d(new byte[]{}, "");
        }
    }

    /**
     * Listener registered on the proxy cache for a single URL. It unregisters itself once it has
     * handled the finished file or an error, and stops receiving events after that.
     */
    public class CacheCallback implements DownloadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean useMsaCache;
        private String url;

        public CacheCallback(boolean useMsaCache, String url) {
            this.useMsaCache = useMsaCache;
            this.url = url;
        }

        @Override
        public void onDownloaded(File file, String sourceUrl, int percentsAvailable) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file, sourceUrl, new Integer(percentsAvailable)}, this, changeQuickRedirect, false, 1914, new Class[]{File.class, String.class, Integer.TYPE}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
            // A partial file only logs the percentage available; the callback stays registered
            // until a call arrives with the finished file.
            if (checkTempFile(VideoCacheManager.this, file)) {
                StringBuilder sb = new StringBuilder();
                sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                sb.append(percentsAvailable);
                sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                Logger.debug(logTag, sb.toString());
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            sb.append(file.getAbsolutePath());
            sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            sb.append(sourceUrl);
            Logger.debug(logTag, sb.toString());
            processDownloadedFile(VideoCacheManager.this, file, sourceUrl, this.useMsaCache);
            // Unregistering after the save is scheduled stops further completion events for this
            // URL from copying the file again through this callback.
            VideoCacheManager.this.proxyCache.unregisterCallback(this, this.url);
        }

        @Override
        public void onError(Throwable throwable) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1915, new Class[]{Throwable.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            sb.append(throwable.getMessage());
            Logger.debug(logTag, sb.toString());
            // Errors also unregister the callback, so a failed stream is not followed up by it.
            VideoCacheManager.this.proxyCache.unregisterCallback(this, this.url);
        }
    }

    /**
     * Holder idiom: the singleton is built on the first getInstance call, and class initialisation
     * guarantees only one instance is created.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final VideoCacheManager instance = new VideoCacheManager();

        private InstanceHolder() {
        }
    }

    private VideoCacheManager() {
        this.downloadingUrls = new ConcurrentHashMap();
        // 200 * 1024 * 1024 = 209,715,200 bytes is the proxy cache limit. File names come from
        // UrlKeyGenerator.
        this.proxyCache = new VideoProxyCache.Builder(SdkEnvironment.getAppContext()).setMaxCacheSize(200 * 1024 * 1024).setFileNameResolver(new UrlKeyGenerator()).build();
        this.cacheManager = CacheManager.getInstance();
    }

    public static VideoCacheManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1903, new Class[0], VideoCacheManager.class);
        return proxy.isSupported ? (VideoCacheManager) proxy.result : InstanceHolder.instance;
    }

    /**
     * Static bridge that lets the inner callback and runnables reach the private saveToCache.
     */
    public static void processDownloadedFile(VideoCacheManager manager, File file, String url, boolean useMsaCache) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{manager, file, url, new Byte(useMsaCache ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1910, new Class[]{VideoCacheManager.class, File.class, String.class, Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        manager.saveToCache(file, url, useMsaCache);
    }

    public static boolean checkTempFile(VideoCacheManager manager, File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{manager, file}, null, changeQuickRedirect, true, 1911, new Class[]{VideoCacheManager.class, File.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : manager.isTempFile(file);
    }

    /**
     * Returns null unless the proxy reports the URL as fully cached.
     */
    public File getCachedFile(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1905, new Class[]{String.class}, File.class);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        if (this.proxyCache.isCached(url)) {
            return this.proxyCache.getCacheFile(url);
        }
        return null;
    }

    public boolean isDiskCacheEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1907, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.proxyCache.isEnabled();
    }

    private boolean isTempFile(File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1908, new Class[]{File.class}, Boolean.TYPE);
        // For example, "x.tmp" and "x.download" both count as temporary, while a name with any
        // other ending counts as finished.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : file.getName().endsWith(tempFileSuffix) || file.getName().endsWith(partialFileSuffix);
    }

    public String requestCachedUrl(String url, boolean useMsaCache) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, new Byte(useMsaCache ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1904, new Class[]{String.class, Boolean.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Writing false makes any running cacheVideo loop for the same URL stop after its next
        // chunk, leaving the download to the proxy stream this method returns.
        this.downloadingUrls.put(HashUtil.digestText(url), false);
        this.proxyCache.registerCallback(new CacheCallback(useMsaCache, url), url);
        return this.proxyCache.getProxyUrl(url);
    }

    private void saveToCache(final File file, final String url, final boolean useMsaCache) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file, url, new Byte(useMsaCache ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1909, new Class[]{File.class, String.class, Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Copying and bookkeeping run on the worker pool, so callbacks return without waiting on
        // disk I/O.
        ThreadPools.workerExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1913, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // The copy is named with the URL digest plus ".0.tmp" inside
                    // CacheManager.CACHE_DIR. Any existing record for the URL is removed before
                    // the new one is saved.
                    if (FileUtils.copyFile(file.getAbsolutePath(),
                            FileDirUtils.getFilesSubDir(SdkEnvironment.getAppContext(), CacheManager.CACHE_DIR),
                            HashUtil.digestText(url) + ".0.tmp")) {
                        VideoCacheManager.this.cacheManager.remove(url);
                        if (VideoCacheManager.this.cacheManager.save(url, true)) {
                            Logger.debug(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""));
                        } else {
                            Logger.debug(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""));
                        }
                    }
                    // The MSA cache entry is refreshed only when the caller asked for it and
                    // CacheManager already has a non-empty path for the URL.
                    if (useMsaCache && !TextUtils.isEmpty(VideoCacheManager.this.cacheManager.getCachePath(url, false))) {
                        VideoCacheManager.this.cacheManager.update(url);
                    }
                } catch (Throwable ignored) {
                    // failures while copying or recording the cached file are ignored
                }
            }
        });
    }

    /**
     * Schedules the prefetch and returns at once; the "video_cache"/"cached" event is reported
     * right after scheduling, whatever the download's later outcome.
     */
    public void cacheVideo(final BaseAdInfo baseAdInfo) {
        if (PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 1906, new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        final String videoUrl = baseAdInfo.getVideoUrl();
        final boolean isUseMsaDiskLruCache = baseAdInfo.isUseMsaDiskLruCache();
        ThreadPools.workerExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1912, new Class[0], Void.TYPE).isSupported) {
                    String digestText = HashUtil.digestText(videoUrl);
                    // Marks this URL as downloading; a later requestCachedUrl for the same URL
                    // flips it to false.
                    VideoCacheManager.this.downloadingUrls.put(digestText, true);
                    String proxyUrl = VideoCacheManager.this.proxyCache.getProxyUrl(videoUrl);
                    HttpURLConnection httpURLConnection = null;
                    try {
                        try {
                            httpURLConnection = (HttpURLConnection) new URL(proxyUrl).openConnection();
                            httpURLConnection.setConnectTimeout(10000);
                            httpURLConnection.setReadTimeout(10000);
                            BufferedInputStream bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                            byte[] buffer = new byte[8192];
                            // totalRead starts at -1, so it stays -1 only if the first read hits
                            // end of stream. After one 8192-byte chunk it is 8191, so it serves as
                            // a "something was read" flag rather than an exact count.
                            int totalRead = -1;
                            // reading through the proxy fills the cache; stops early once the url is no longer marked as downloading
                            while (true) {
                                int read = bufferedInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                totalRead += read;
                                Boolean downloading = VideoCacheManager.this.downloadingUrls.get(digestText);
                                // Only an explicit false stops the loop; a missing entry lets
                                // reading continue.
                                if (downloading != null && !downloading) {
                                    break;
                                }
                            }
                            File cacheFile = VideoCacheManager.this.proxyCache.getCacheFile(videoUrl);
                            // An empty response leaves nothing usable, so any file the proxy
                            // created is deleted.
                            if (totalRead == -1) {
                                if (cacheFile.exists()) {
                                    cacheFile.delete();
                                }
                            } else if (VideoCacheManager.this.proxyCache.isCached(videoUrl) && cacheFile.exists()) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                                sb.append(cacheFile.getAbsolutePath());
                                Logger.debug(logTag, sb.toString());
                                VideoCacheManager.processDownloadedFile(VideoCacheManager.this, cacheFile, videoUrl, isUseMsaDiskLruCache);
                            }
                        } catch (Exception ignored) {
                            // download failures are ignored
                        }
                    } finally {
                        // The connection is closed whether the read succeeded, stopped early or
                        // threw.
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    }
                }
            }
        });
        String upId = baseAdInfo.getUpId();
        URLParser.AdConfig adConfig = baseAdInfo.getAdConfig();
        long currentTimeMillis = System.currentTimeMillis();
        AdTracker.reportConfigEvent(upId, adConfig, "video_cache", "cached", currentTimeMillis, null);
    }
}
