// Stand-in for the video proxy library (com.xiaomi.ad.videocache): a proxy on 127.0.0.1 that saves a video from its origin, then serves it from disk.
package com.xiaomi.ad.videocache;

import android.content.Context;
import android.net.Uri;

import com.miui.zeus.mimo.sdk.CommonUtils;
import com.miui.zeus.mimo.sdk.CountSizeFileLimiter;
import com.miui.zeus.mimo.sdk.DownloadCallback;
import com.miui.zeus.mimo.sdk.FileLimiter;
import com.miui.zeus.mimo.sdk.HostProxySelector;
import com.miui.zeus.mimo.sdk.StringResolver;
import com.miui.zeus.mimo.sdk.UrlFileNameResolver;
import com.miui.zeus.mimo.sdk.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoProxyCache {
    private static final String HOST = "127.0.0.1";
    private final File cacheDir;
    private final FileLimiter limiter;
    private final StringResolver nameResolver;
    private final Map<String, List<DownloadCallback>> callbacks = new ConcurrentHashMap<>();
    private ServerSocket serverSocket;

    public static class Builder {
        private final File cacheDir;
        private long maxCacheSize = 512L * 1024 * 1024;
        private StringResolver nameResolver = new UrlFileNameResolver();

        public Builder(Context context) {
            this.cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder setFileNameResolver(StringResolver resolver) {
            this.nameResolver = resolver;
            return this;
        }

        public VideoProxyCache build() {
            return new VideoProxyCache(this);
        }
    }

    private VideoProxyCache(Builder builder) {
        this.cacheDir = builder.cacheDir;
        this.limiter = new CountSizeFileLimiter(Integer.MAX_VALUE, builder.maxCacheSize);
        this.nameResolver = builder.nameResolver;
        cacheDir.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(HOST));
            HostProxySelector.installDefault(HOST, serverSocket.getLocalPort());
            Thread thread = new Thread(this::acceptLoop, "video-proxy");
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            serverSocket = null;
        }
    }

    public boolean isEnabled() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    public File getCacheFile(String url) {
        return new File(cacheDir, nameResolver.resolve(url));
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        return isEnabled() ? "http://" + HOST + ":" + serverSocket.getLocalPort() + "/" + CommonUtils.urlEncode(url) : url;
    }

    public void registerCallback(DownloadCallback callback, String url) {
        callbacks.computeIfAbsent(url, k -> new CopyOnWriteArrayList<>()).add(callback);
    }

    public void unregisterCallback(DownloadCallback callback, String url) {
        List<DownloadCallback> list = callbacks.get(url);
        if (list != null) {
            list.remove(callback);
        }
    }

    // One request at a time: a missing video is saved from its origin first, then the client gets the file.
    private void acceptLoop() {
        while (isEnabled()) {
            try (Socket socket = serverSocket.accept()) {
                VersionInfo request = VersionInfo.read(socket.getInputStream());
                String url = CommonUtils.urlDecode(request.token);
                File file = getCacheFile(url);
                if (!file.exists()) {
                    fetch(url, file);
                }
                send(file, request.value, socket.getOutputStream());
            } catch (Exception e) {
                // this request fails; the proxy goes on
            }
        }
    }

    private void fetch(String url, File file) throws IOException {
        File temp = new File(file.getPath() + ".download");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("origin answered " + code + " for " + url);
            }
            long length = connection.getContentLengthLong();
            long done;
            try (InputStream in = connection.getInputStream()) {
                done = Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            if (length > 0 && done != length || !temp.renameTo(file)) {
                throw new IOException("incomplete video " + done + " of " + length + " bytes: " + url);
            }
        } catch (IOException e) {
            for (DownloadCallback callback : callbacksOf(url)) {
                callback.onError(e);
            }
            throw e;
        } finally {
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
        trim();
        for (DownloadCallback callback : callbacksOf(url)) {
            callback.onDownloaded(file, url, 100);
        }
    }

    private static void send(File file, long offset, OutputStream out) throws IOException {
        file.setLastModified(System.currentTimeMillis());
        String head = "HTTP/1.1 " + (offset > 0 ? "206 Partial Content" : "200 OK")
                + "\r\nConnection: close\r\nContent-Length: " + (file.length() - offset) + "\r\n\r\n";
        out.write(head.getBytes());
        try (InputStream in = new FileInputStream(file)) {
            in.skip(offset);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.flush();
    }

    private List<DownloadCallback> callbacksOf(String url) {
        List<DownloadCallback> list = callbacks.get(url);
        return list == null ? Collections.<DownloadCallback>emptyList() : list;
    }

    // Keeps the most recently used videos within the size limit.
    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        long total = 0;
        int count = 0;
        for (File f : files) {
            long length = f.length();
            if (count > 0 && !limiter.isWithinLimits(f, total + length, count + 1)) {
                f.delete();
            } else {
                total += length;
                count++;
            }
        }
    }
}
