// Stand-in for the video proxy library (com.xiaomi.ad.videocache): a proxy on 127.0.0.1 that streams a video from its origin while saving it, and serves saved videos from disk.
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoProxyCache {
    private static final String HOST = "127.0.0.1";
    private static final String TEMP_SUFFIX = ".download";
    private final File cacheDir;
    private final FileLimiter limiter;
    private final StringResolver nameResolver;
    private final Map<String, List<DownloadCallback>> callbacks = new ConcurrentHashMap<>();
    private final Map<String, Object> locks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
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
            executor.execute(this::acceptLoop);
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

    private void acceptLoop() {
        while (isEnabled()) {
            try {
                Socket socket = serverSocket.accept();
                executor.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        String url = null;
        try (Socket s = socket) {
            VersionInfo request = VersionInfo.read(s.getInputStream());
            url = CommonUtils.urlDecode(request.token);
            OutputStream out = s.getOutputStream();
            synchronized (locks.computeIfAbsent(url, k -> new Object())) {
                File file = getCacheFile(url);
                if (!file.exists()) {
                    fetch(url, file, out);
                } else {
                    sendFile(file, request.valid ? request.value : 0, out);
                }
            }
        } catch (Exception e) {
            if (url != null) {
                for (DownloadCallback callback : callbacksOf(url)) {
                    callback.onError(e);
                }
            }
        }
    }

    // Streams the origin to the client and into a temp file; the file becomes the cache file only when complete.
    private void fetch(String url, File file, OutputStream client) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        File temp = new File(file.getPath() + TEMP_SUFFIX);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("origin answered " + code + " for " + url);
            }
            long length = connection.getContentLengthLong();
            String mime = connection.getContentType();
            client = header(client, "200 OK", mime, -1);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream fileOut = new FileOutputStream(temp)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    fileOut.write(buffer, 0, read);
                    client = write(client, buffer, read);
                    done += read;
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        for (DownloadCallback callback : callbacksOf(url)) {
                            callback.onDownloaded(temp, url, percent);
                        }
                    }
                }
            }
            if (length > 0 && done != length) {
                throw new IOException("origin closed at " + done + " of " + length + " bytes");
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot save " + file);
            }
            trim();
            for (DownloadCallback callback : callbacksOf(url)) {
                callback.onDownloaded(file, url, 100);
            }
        } finally {
            temp.delete();
            connection.disconnect();
        }
    }

    private void sendFile(File file, long offset, OutputStream out) throws IOException {
        file.setLastModified(System.currentTimeMillis());
        out = header(out, offset > 0 ? "206 Partial Content" : "200 OK", CommonUtils.getMimeType(file.getName()),
                file.length() - offset);
        try (InputStream in = new FileInputStream(file)) {
            in.skip(offset);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1 && out != null) {
                out = write(out, buffer, read);
            }
        }
    }

    private static OutputStream header(OutputStream out, String status, String mime, long length) {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append("\r\nConnection: close\r\n");
        if (mime != null) {
            sb.append("Content-Type: ").append(mime).append("\r\n");
        }
        if (length >= 0) {
            sb.append("Content-Length: ").append(length).append("\r\n");
        }
        byte[] bytes = sb.append("\r\n").toString().getBytes();
        return write(out, bytes, bytes.length);
    }

    // A client that went away stops getting bytes; the download into the cache goes on.
    private static OutputStream write(OutputStream out, byte[] bytes, int length) {
        if (out == null) {
            return null;
        }
        try {
            out.write(bytes, 0, length);
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    private List<DownloadCallback> callbacksOf(String url) {
        List<DownloadCallback> list = callbacks.get(url);
        return list == null ? Collections.emptyList() : list;
    }

    private synchronized void trim() {
        File[] files = cacheDir.listFiles(f -> f.isFile() && !f.getName().endsWith(TEMP_SUFFIX));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        long total = 0;
        int count = 0;
        for (File f : files) {
            long length = f.length();
            total += length;
            count++;
            if (count > 1 && !limiter.isWithinLimits(f, total, count) && f.delete()) {
                total -= length;
                count--;
            }
        }
    }
}
