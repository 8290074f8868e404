/*
 * Exercises the SDK's caching stack under Robolectric: digest helpers, file and stream utilities,
 * preferences, the URL download cache, the disk LRU cache, bitmap and video caching, player
 * library copying, proxy request parsing and a small cache database. setUp starts a loopback HTTP
 * server on a free port. Its handler counts requests per path in hits and answers 500 for every
 * path starting with /missing, and for /flaky only on the first hit, so tests can assert how many
 * fetches a cache made. Before each test the SDK's static context and cache singleton are reset
 * and the SDK is initialised again, and one test repeats this to act as a restart.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.OneTrack;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    /**
     * Served as the whole body of every successful response, so any cached file can be compared
     * with it byte for byte.
     */
    private static final byte[] BODY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
    /**
     * Request count per URL path. It is a concurrent map because the server handler updates it on
     * the server's thread while the test thread reads it.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private Application app;
    private HttpServer server;
    private String base;

    // The SDK keeps its context and cache in statics, which outlive a Robolectric test: start it afresh.
    static void startSdk(Application app) throws Exception {
        // CacheManager's static field is named instance and SdkEnvironment's is appContext. Both
        // are nulled before init, so the next getInstance cannot hand back the cache of an earlier
        // test.
        for (Class<?> c : new Class<?>[]{SdkEnvironment.class, CacheManager.class}) {
            Field f = c.getDeclaredField(c == CacheManager.class ? "instance" : "appContext");
            f.setAccessible(true);
            f.set(null, null);
        }
        SdkEnvironment.init(app);
    }

    /**
     * Polls every 10 ms for up to 10 seconds, because downloads and saves finish on background
     * threads. Past the deadline the assertion fails the test with "timed out" instead of hanging.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static byte[] read(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length to
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int n = hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            // && binds tighter than ||, so this reads as missing-prefix OR (flaky-prefix AND first
            // hit). For example /flaky.png gets 500 when n is 1 and 200 when n is 2, while
            // /missing.mp4 gets 500 every time.
            boolean fail = path.startsWith("/missing") || path.startsWith("/flaky") && n == 1;
            // A length of -1 sends the failure with no body; a success announces exactly the 16
            // bytes of BODY.
            exchange.sendResponseHeaders(fail ? 500 : 200, fail ? -1 : BODY.length);
            if (!fail) {
                exchange.getResponseBody().write(BODY);
            }
            exchange.close();
        });
        server.start();
        // Built from the port actually bound, since the port chosen above is only known after
        // create.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        startSdk(app);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void hashesAreRealDigests() throws Exception {
        // Expected value of the 32-digit hex digest of "abc", which every digest helper below
        // except digestFile must return.
        String md5 = "900150983cd24fb0d6963f7d28e17f72";
        assertEquals(md5, HashUtil.digestText("abc"));
        assertEquals(md5, HashUtil.digestString("abc"));
        assertEquals(md5, HashUtil.digestBytes("abc".getBytes()));
        assertEquals(md5, CommonUtils.digestHex("abc"));
        File file = new File(app.getFilesDir(), "abc.txt");
        Files.write(file.toPath(), "abc".getBytes());
        assertEquals(md5, HashUtil.digestFileChecked(file));
        assertEquals(md5, HashUtil.digestFileDefault(file));
        // digestFile returns a 40-digit hex value, so it uses a different digest from the 32-digit
        // helpers above.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashUtil.digestFile(file));
        // The expected text uses '-' and '_' and ends with a line break, so base64Digest must
        // produce that alphabet and keep the trailing newline.
        assertEquals("ungWv48Bz-pBQUDeXa4iI7ADYaOWF3qctBD_YfIAFa0\n", HashUtil.base64Digest("abc"));
        // murmurHash3 takes the bytes, how many of them to hash and a seed; each case hashes the
        // whole array with seed 0.
        assertEquals(613153351, HashUtil.murmurHash3("hello".getBytes(), 5, 0));
        assertEquals(138189574, HashUtil.murmurHash3("abcdefg".getBytes(), 7, 0));
        assertEquals(1990575136, HashUtil.murmurHash3("foo".getBytes(), 3, 0));
        // For a file that does not exist, both file digests return null instead of throwing.
        File missing = new File(app.getFilesDir(), "none");
        assertNull(HashUtil.digestFileChecked(missing));
        assertNull(HashUtil.digestFile(missing));
    }

    @Test
    public void streamsFoldersAndFiles() throws Exception {
        // readStreamToBytes collects a stream fully, and on an IOException from the stream it
        // returns null rather than rethrowing.
        assertArrayEquals(BODY, IoUtils.readStreamToBytes(new ByteArrayInputStream(BODY)));
        assertNull(IoUtils.readStreamToBytes(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }
        }));
        // The test passes only if closeQuietly swallows the IOException that close throws.
        IoUtils.closeQuietly(() -> {
            throw new IOException("close fails");
        });
        File dir = new File(FileDirUtils.getFilesSubDir(app, "a"));
        assertTrue(dir.isDirectory());
        assertTrue(new File(FileDirUtils.getExternalDataDir(app)).isDirectory());
        File src = new File(dir, "src");
        Files.write(src.toPath(), BODY);
        // The target folder "b" does not exist yet, so copyFile must create it before writing
        // "copy" into it.
        assertTrue(FileUtils.copyFile(src.getPath(), dir.getPath() + "/b", "copy"));
        assertArrayEquals(BODY, read(dir.getPath() + "/b/copy"));
        // A source that does not exist makes copyFile return false.
        assertFalse(FileUtils.copyFile(dir.getPath() + "/none", dir.getPath(), "x"));
        // isFileExists is false for a directory and for an empty path, not only for a path that is
        // absent.
        assertFalse(FileUtils.isFileExists(dir.getPath()));
        assertFalse(FileUtils.isFileExists(""));
        // dir still holds src and b/copy, so delete has to remove the contents recursively for dir
        // to be gone afterwards.
        assertTrue(FileUtils.delete(dir));
        assertFalse(dir.exists());
    }

    @Test
    public void preferencesKeepDistinctValues() {
        // Before anything is saved the count reads as -1.
        assertEquals(-1, AdPreferences.getCount());
        AdPreferences.saveCount(3);
        AdPreferences.saveTimestamp(42L);
        PreferenceHelper.setValue("v");
        assertEquals(3, AdPreferences.getCount());
        assertEquals(42L, AdPreferences.getTimestamp());
        assertEquals("v", PreferenceHelper.getValue());
        // Only the count and the timestamp land in "mimo_ad_prefs", so PreferenceHelper keeps its
        // value in some other store.
        assertEquals(2, app.getSharedPreferences("mimo_ad_prefs", 0).getAll().size());
    }

    @Test
    public void downloadsUrlIntoCacheAndLooksItUp() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        String url = base + "/img.png";
        // With true the first lookup misses and returns null. The polling below uses false and
        // only succeeds because this call began a background download.
        assertNull(cache.getCachePath(url, true));
        await(() -> cache.getCachePath(url, false) != null);
        assertArrayEquals(BODY, read(cache.getCachePath(url, false)));
        // Exactly one request reached the server, so the lookups with false never start another
        // download.
        assertEquals(1, hits.get("/img.png").get());
    }

    @Test
    public void failedDownloadIsAbortedAndRetried() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        String url = base + "/flaky.png";
        // The first fetch of /flaky.png gets a 500. Polling with true keeps asking, and a later
        // call downloads it again, for two hits in all.
        await(() -> cache.getCachePath(url, true) != null);
        assertEquals(2, hits.get("/flaky.png").get());
        assertArrayEquals(BODY, read(cache.getCachePath(url, false)));
        // After the failed attempt and the retry, the cache folder holds one file only, named
        // after the URL's digest plus ".0", so no partial file from the failure is left.
        String[] left = new File(app.getFilesDir(), CacheManager.CACHE_DIR).list();
        assertEquals(Collections.singletonList(HashUtil.digestText(url) + ".0"), Arrays.asList(left));
    }

    @Test
    public void cacheSurvivesRestartAndDropsBrokenFiles() throws Exception {
        String url = base + "/a.png";
        CacheManager.getInstance().getCachePath(url, true);
        await(() -> CacheManager.getInstance().getCachePath(url, false) != null);
        File dir = new File(app.getFilesDir(), CacheManager.CACHE_DIR);
        // A leftover ".tmp" file placed in the cache folder before the restart.
        File stray = new File(dir, "0abc.0.tmp");
        Files.write(stray.toPath(), BODY);
        // After the reset, the new cache must find the earlier entry on disk and delete the stray
        // temp file.
        startSdk(app);
        String path = CacheManager.getInstance().getCachePath(url, false);
        assertArrayEquals(BODY, read(path));
        assertFalse(stray.exists());
        // Deleting the cached file outside the cache makes the lookup return null instead of a
        // path to nothing.
        new File(path).delete();
        assertNull(CacheManager.getInstance().getCachePath(url, false));
    }

    @Test
    public void diskCacheEvictsLeastRecentlyUsedOverItsSize() throws Exception {
        // The last argument caps the cache at 12 bytes, so only two of the 6-byte entries below
        // fit at once.
        DiskLruCache disk = DiskLruCache.open(new File(app.getFilesDir(), "lru"), 1, 1, 12);
        for (String key : new String[]{"a", "b", "c"}) {
            DiskLruCache.Editor editor = disk.edit(key);
            // While an editor is open for a key, a second edit of the same key returns null.
            assertNull(disk.edit(key));
            // getString(0) gives the path of the entry's single value file, which the test fills
            // before committing.
            Files.write(new File(editor.getString(0)).toPath(), "123456".getBytes());
            editor.commit();
            // Reading "a" after "b" is committed makes "a" the more recently used. When "c" brings
            // the total to 18 bytes, over the cap of 12, "b" is the least recent and is evicted,
            // leaving "a" and "c" at 12.
            if (key.equals("b")) {
                assertNotNull(disk.get("a"));
            }
        }
        assertNotNull(disk.get("a"));
        assertNull(disk.get("b"));
        assertArrayEquals("123456".getBytes(), read(disk.get("c").getString(0)));
        // Committing an edit whose value file was never written throws IOException.
        assertThrows(IOException.class, () -> disk.edit("d").commit());
        // A key such as "Bad Key" is rejected with IllegalArgumentException before any lookup.
        assertThrows(IllegalArgumentException.class, () -> disk.get("Bad Key"));
    }

    @Test
    public void bitmapIsCachedPerUrlAndSize() throws Exception {
        String url = base + "/icon.png";
        // The bitmap is stored under both the URL and the number 100, and the save completes in
        // the background, hence the await.
        BitmapCacheUtils.saveBitmap(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), url, 100);
        await(() -> BitmapCacheUtils.loadBitmap(url, 100) != null);
        assertEquals(4, BitmapCacheUtils.loadBitmap(url, 100).getWidth());
        // The same URL with 200 misses, so the number is part of the cache key.
        assertNull(BitmapCacheUtils.loadBitmap(url, 200));
    }

    @Test
    public void videoIsCachedThroughProxyAndRecorded() throws Exception {
        String url = base + "/v.mp4";
        // The ad's upId "u" is what the tracking event below must report as campaignId.
        BaseAdInfo ad = GsonHolder.getGson().fromJson("{\"upId\":\"u\",\"videoUrl\":\"" + url + "\"}", BaseAdInfo.class);
        VideoCacheManager videos = VideoCacheManager.getInstance();
        videos.cacheVideo(ad);
        // cacheVideo fetches the video in the background into the same URL cache that CacheManager
        // looks up.
        await(() -> CacheManager.getInstance().getCachePath(url, false) != null);
        assertArrayEquals(BODY, read(CacheManager.getInstance().getCachePath(url, false)));
        assertArrayEquals(BODY, Files.readAllBytes(videos.getCachedFile(url).toPath()));
        // Once the video is cached, requestCachedUrl with false hands back a file: URL to the
        // local copy.
        assertTrue(videos.requestCachedUrl(url, false).startsWith("file:"));
        // The cache must also log a "video_cache" event whose campaignId is the ad's upId and
        // whose action is "cached".
        await(() -> OneTrack.getEvents().stream().anyMatch(e -> "video_cache".equals(e.name)
                && "u".equals(e.params.get("campaignId")) && "cached".equals(e.params.get("action"))));

        String missing = base + "/missing.mp4";
        // For an uncached URL with true, requestCachedUrl returns a URL that can be opened over
        // HTTP. Because the origin answers 500, reading from it fails, and neither the video cache
        // nor the URL cache keeps anything.
        HttpURLConnection connection = (HttpURLConnection) new URL(videos.requestCachedUrl(missing, true)).openConnection();
        assertThrows(IOException.class, connection::getInputStream);
        assertNull(videos.getCachedFile(missing));
        assertNull(CacheManager.getInstance().getCachePath(missing, false));
    }

    @Test
    public void playerLibrariesComeFromSystemCache() throws Exception {
        // Two of the three player libraries are placed in the store folder first.
        File store = new File(app.getFilesDir(), MsaDiskLruCacheProxyService.STORE_DIR_NAME);
        store.mkdirs();
        Files.write(new File(store, "libijkffmpeg.so").toPath(), BODY);
        Files.write(new File(store, "libijksdl.so").toPath(), BODY);
        BaseAdInfo ad = GsonHolder.getGson().fromJson(
                "{\"videoUrl\":\"" + base + "/v.mp4\",\"videoAd\":true,\"useXiaomiVideoPlayer\":true}", BaseAdInfo.class);
        File libDir = new File(app.getFilesDir(), VideoPlayerLoader.cacheDirName);
        VideoPlayerLoader.getInstance().prepareVideoLib(ad);
        // The test waits on an empty task submitted after prepareVideoLib before it checks the
        // result of that work.
        ThreadPools.scheduler.submit(() -> { }).get();
        // With a library still absent, nothing is copied and the target folder is not even
        // created.
        assertFalse(libDir.exists());
        Files.write(new File(store, "libijkplayer.so").toPath(), BODY);
        VideoPlayerLoader.getInstance().prepareVideoLib(ad);
        ThreadPools.scheduler.submit(() -> { }).get();
        // Once the third library is in the store, all three are copied.
        assertEquals(3, libDir.list().length);
        assertArrayEquals(BODY, read(libDir + "/libijkplayer.so"));
    }

    @Test
    public void byteArraySourceAppendsAndReadsAtOffsets() throws Exception {
        ByteArrayCache source = new ByteArrayCache();
        // append takes the bytes and how many of them to add, so " world!" with 6 adds " world"
        // and the source holds the 11 bytes "hello world".
        source.append("hello".getBytes(), 5);
        source.append(" world!".getBytes(), 6);
        byte[] buffer = new byte[8];
        assertEquals(11, source.length());
        // read(buffer, offset, length) reads from the source at offset 6 into the start of the
        // buffer, giving the 5 bytes "world".
        assertEquals(5, source.read(buffer, 6, 5));
        assertEquals("world", new String(buffer, 0, 5));
        // An offset equal to the length (11) is the end, reported as -1.
        assertEquals(-1, source.read(buffer, 11, 5));
        assertFalse(source.isCompleted());
        source.complete();
        assertTrue(source.isCompleted());
        // A length of 2 for a 1-byte array is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> source.append(new byte[1], 2));
    }

    @Test
    public void fileNamesAndLimits() {
        String video = "http://127.0.0.1/a/clip.mp4";
        // A ".mp4" URL resolves to its digest with ".mp4" kept, while ".json5" and a URL with no
        // extension resolve to the bare digest.
        assertEquals(CommonUtils.digestHex(video) + ".mp4", new UrlFileNameResolver().resolve(video));
        assertEquals(CommonUtils.digestHex("http://a.b/x.json5"), new UrlFileNameResolver().resolve("http://a.b/x.json5"));
        assertEquals(CommonUtils.digestHex("http://a.b/x"), new UrlFileNameResolver().resolve("http://a.b/x"));
        File f = new File("x");
        // From the cases below, the second argument is the total size and the third the file
        // count. CountLimitPolicy(2) ignores size and allows a count of 2 but not 3.
        assertTrue(new CountLimitPolicy(2).isWithinLimits(f, 999, 2));
        assertFalse(new CountLimitPolicy(2).isWithinLimits(f, 0, 3));
        // Both limits are inclusive: size 100 with count 2 passes, size 101 or count 3 fails.
        assertTrue(new CountSizeFileLimiter(2, 100).isWithinLimits(f, 100, 2));
        assertFalse(new CountSizeFileLimiter(2, 100).isWithinLimits(f, 101, 1));
        assertFalse(new CountSizeFileLimiter(2, 100).isWithinLimits(f, 1, 3));
        // A limit of 0 is rejected when the policy is built.
        assertThrows(IllegalArgumentException.class, () -> new CountLimitPolicy(0));
        assertThrows(IllegalArgumentException.class, () -> new CountSizeFileLimiter(1, 0));
    }

    @Test
    public void proxyRequestsAreParsedAndRouted() throws Exception {
        // read parses the request line and headers from the stream up to the blank line. token is
        // the path without its leading slash and still URL-encoded, value is the start of an open
        // "bytes=N-" range, and valid tells whether such a range was given.
        VersionInfo ranged = VersionInfo.read(new ByteArrayInputStream(
                "GET /http%3A%2F%2Fh%2Fv.mp4 HTTP/1.1\r\nRange: bytes=100-\r\n\r\nignored".getBytes()));
        assertEquals("http://h/v.mp4", CommonUtils.urlDecode(ranged.token));
        assertEquals(100, ranged.value);
        assertTrue(ranged.valid);
        // With no Range header, value is 0 and valid is false; a suffix range such as "bytes=-500"
        // is not valid either.
        VersionInfo plain = new VersionInfo("GET /x HTTP/1.1\n");
        assertEquals(0, plain.value);
        assertFalse(plain.valid);
        assertFalse(new VersionInfo("GET /x HTTP/1.1\nRange: bytes=-500\n").valid);
        // Only GET is accepted, and an empty request is rejected as well.
        assertThrows(IllegalArgumentException.class, () -> new VersionInfo("POST /x HTTP/1.1\n"));
        assertThrows(IllegalArgumentException.class, () -> new VersionInfo(""));
        assertEquals("a b/c", CommonUtils.urlDecode(CommonUtils.urlEncode("a b/c")));

        List<Proxy> viaDelegate = Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
        HostProxySelector selector = new HostProxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return viaDelegate;
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        }, "127.0.0.1", 8080);
        assertEquals(Collections.singletonList(Proxy.NO_PROXY), selector.select(new URI("http://127.0.0.1:8080/v")));
        assertEquals(viaDelegate, selector.select(new URI("http://127.0.0.1:8081/v")));
    }

    @Test
    public void cacheDatabaseStoresAndUpdatesEntries() {
        CacheDatabaseHelper db = new CacheDatabaseHelper(app);
        // A second put under the same key replaces the first entry, a key never stored gives null,
        // and clear empties the table.
        db.put("k", new CacheEntry("k", 1L, "one"));
        db.put("k", new CacheEntry("k", 2L, "two"));
        CacheEntry entry = db.get("k");
        assertEquals(2L, entry.timestamp);
        assertEquals("two", entry.value);
        assertNull(db.get("other"));
        db.clear();
    }

    @Test
    public void urlAllowListAndCollections() throws Exception {
        // Only https URLs whose host is one of the allowed domains or a subdomain of one pass.
        // Plain http, a host that merely begins with an allowed name, or one that ends with it
        // without a dot before it is rejected, and so is null.
        assertTrue(UrlUtils.isAllowedUrl("https://api.ad.xiaomi.com/v1"));
        assertTrue(UrlUtils.isAllowedUrl("https://a.mi.com/x"));
        assertTrue(UrlUtils.isAllowedUrl("https://b.miui.com"));
        assertFalse(UrlUtils.isAllowedUrl("http://api.ad.xiaomi.com/v1"));
        assertFalse(UrlUtils.isAllowedUrl("https://xiaomi.com.example.org/"));
        assertFalse(UrlUtils.isAllowedUrl("https://evilxiaomi.com/"));
        assertFalse(UrlUtils.isAllowedUrl(null));

        // These helpers treat null as empty and return null for an index outside the list or array
        // instead of throwing.
        assertEquals(0, CollectionUtils.collectionSize(null));
        assertTrue(CollectionUtils.isMapEmpty(null));
        assertTrue(CollectionUtils.isJsonArrayNotEmpty(new JSONArray("[1]")));
        assertTrue(CollectionUtils.isJsonObjectEmpty(null));
        assertNull(CollectionUtils.getListItem(Arrays.asList("a"), 1));
        assertEquals("a", CollectionUtils.getListItem(Arrays.asList("a"), 0));
        assertNull(CollectionUtils.getArrayItem(new String[]{"a"}, -1));
        assertNull(CollectionUtils.getMapValue(null, "k"));
        assertTrue(CollectionUtils.nullToEmptyList(null).isEmpty());
    }
}
