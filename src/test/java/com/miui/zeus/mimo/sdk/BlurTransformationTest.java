/*
 * Robolectric tests for image handling. BlurTransformation runs as a Glide transformation on a
 * 16×16 bitmap, black on the left and white on the right, and its equality and disk key are
 * compared. FrameExtractor and FrameBitmapCache read video frames from shadowed metadata, and
 * ImageUtils checks types and scales small ImageIO-encoded files. AnimatedImageLayout and
 * ScaleFadeAnimator are tested as well. Remote images come from a local HttpServer, and the
 * animation tests pause the choreographer so movement follows only the looper clock that idleFor
 * advances.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.common.MimoRetrieverFrameBitmapControl;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BlurTransformationTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // Points SdkEnvironment at this test's application directly, without running init.
        ReflectionHelpers.setStaticField(SdkEnvironment.class, "appContext", activity.getApplication());
    }

    private static byte[] image(String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 4×2 RGB image is all black, since new BufferedImage pixels are zero; encoding gives
        // the file a real header of the given format.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    private File file(String name, byte[] bytes) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    // Black left half, white right half.
    private static Bitmap halves() {
        int[] pixels = new int[16 * 16];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are row-major with stride 16, so i % 16 is the column: columns 0 to 7 are
            // black and 8 to 15 white.
            pixels[i] = i % 16 < 8 ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 16, 0, 0, 16, 16);
        return bitmap;
    }

    private Bitmap transform(BlurTransformation blur) {
        // The bitmap is wrapped in a pooled resource as Glide would pass it, and 16 by 16 matches
        // its size.
        Resource<Bitmap> in = BitmapResource.obtain(halves(), Glide.get(activity).getBitmapPool());
        return blur.transform(activity, in, 16, 16).get();
    }

    private static byte[] diskKey(BlurTransformation blur) throws Exception {
        // Feeds the transformation's disk cache key into SHA-256, so two transformations can be
        // compared by key bytes.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        blur.updateDiskCacheKey(digest);
        return digest.digest();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 passes of 10 ms, idling the main looper on each, since results are delivered
        // there.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    // Paused choreographer: frames follow the looper's clock (the first frame comes with the first idle).
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void blursAsGlideTransformationAndRemembersRenderScriptOutcome() throws Exception {
        // With a stored count of 0, blurring the halves leaves column 8, the first white one, with
        // red strictly between 0 and 255 as black mixes in, and the count stays 0.
        AdPreferences.saveCount(0);
        Bitmap plain = transform(new BlurTransformation(4, 1, true, false));
        int edge = Color.red(plain.getPixel(8, 8));
        assertTrue("edge " + edge, edge > 0 && edge < 255);
        assertEquals(0, AdPreferences.getCount());
        // The fourth flag darkens the result: the white corner at (15, 0) has less red than
        // without it.
        Bitmap tinted = transform(new BlurTransformation(4, 1, true, true));
        assertTrue(Color.red(tinted.getPixel(15, 0)) < Color.red(plain.getPixel(15, 0)));

        // A stored -1 becomes 1 after one transform.
        AdPreferences.saveCount(-1);
        transform(new BlurTransformation(4, 1, true, false));
        assertEquals(1, AdPreferences.getCount());
    }

    @Test
    public void diskCacheKeyFollowsEquality() throws Exception {
        BlurTransformation plain = new BlurTransformation(25, true, false);
        BlurTransformation tinted = new BlurTransformation(25, true, true);
        // The no-argument constructor equals (25, true, false) and gives the same key; flipping
        // the last flag, or using (25, false), changes the key.
        assertEquals(plain, new BlurTransformation());
        assertArrayEquals(diskKey(plain), diskKey(new BlurTransformation()));
        assertNotEquals(plain, tinted);
        assertFalse(Arrays.equals(diskKey(plain), diskKey(tinted)));
        assertFalse(Arrays.equals(diskKey(plain), diskKey(new BlurTransformation(25, false))));
    }

    @Test
    public void disabledBlurOrInvalidSizeKeepsTheResource() {
        Resource<Bitmap> in = BitmapResource.obtain(halves(), Glide.get(activity).getBitmapPool());
        // With the blur flag false, or a target width of 0, transform returns the input resource
        // itself.
        assertSame(in, new BlurTransformation(4, false).transform(activity, in, 16, 16));
        assertSame(in, new BlurTransformation(4).transform(activity, in, 0, 16));
    }

    @Test
    public void extractsFirstAndLastVideoFramesAndCachesThemByKey() {
        String video = "/sdcard/ad.mp4";
        Bitmap first = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Bitmap last = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        // Duration is in milliseconds but frames are keyed in microseconds: 0 is the first frame
        // and 3,000,000 is the one at 3000 ms, the end, sized 2 and 3 pixels to tell them apart.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(video, 0, first);
        ShadowMediaMetadataRetriever.addFrame(video, 3_000_000, last);
        assertEquals(2, FrameExtractor.create().setSourceType(FrameExtractor.SOURCE_PATH).setSource(video)
                .extractFrame(FrameExtractor.FRAME_FIRST).getValue().getWidth());

        FrameBitmapCache cache = FrameBitmapCache.getInstance();
        // A control made with FRAME_AT_TIME yields the end frame, which the cache keeps under the
        // ad key until it is removed.
        cache.put("ad-1", new MimoRetrieverFrameBitmapControl(video, FrameExtractor.SOURCE_PATH,
                FrameExtractor.FRAME_AT_TIME));
        assertEquals(3, cache.getBitmap("ad-1").getWidth());
        cache.remove("ad-1");
        assertNull(cache.getBitmap("ad-1"));
    }

    @Test
    public void frameExtractionFailures() {
        // With no source set, extraction reports failure instead of throwing.
        FrameExtractor.Result<Bitmap> noSource = FrameExtractor.create().extractFrame(FrameExtractor.FRAME_FIRST);
        assertFalse(noSource.isSuccess());
        String broken = "http://127.0.0.1/broken.mp4";
        // The retriever throws for this URL, and the exception's message becomes the result's
        // error message.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken, null),
                new IllegalArgumentException("cannot open"));
        FrameExtractor.Result<Bitmap> failed = FrameExtractor.create().setSourceType(FrameExtractor.SOURCE_URL)
                .setSource(broken).extractFrame(FrameExtractor.FRAME_FIRST);
        assertFalse(failed.isSuccess());
        assertEquals("cannot open", failed.getErrorMessage());
        // The failing URL gives the control no bitmap, and an empty key gives the cache none.
        assertNull(new MimoRetrieverFrameBitmapControl(broken, FrameExtractor.SOURCE_URL, 1).getFrameBitmap());
        assertNull(FrameBitmapCache.getInstance().getBitmap(""));
    }

    // Legacy Robolectric's decodeFile does not report the MIME type; its decodeStream does.
    @Implements(BitmapFactory.class)
    public static class StreamDecodingBitmapFactory extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options options) {
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                return null;
            }
        }
    }

    @Test
    @Config(shadows = StreamDecodingBitmapFactory.class)
    public void checksImageTypesAndScales() throws Exception {
        // A gif counts as supported and a png does not, though the png is still an image file;
        // text and an empty path are not.
        String gif = file("a.gif", image("gif")).getPath();
        String png = file("a.png", image("png")).getPath();
        String text = file("a.txt", "not an image".getBytes()).getPath();
        assertTrue(ImageUtils.isSupportedImage(gif));
        assertFalse(ImageUtils.isSupportedImage(png));
        assertTrue(ImageUtils.isImageFile(png));
        assertFalse(ImageUtils.isImageFile(text));
        assertFalse(ImageUtils.isImageFile(""));
        // scaleBitmap yields exactly the target size, here 40×20 down to 10×5.
        Bitmap scaled = ImageUtils.scaleBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 10, 5);
        assertEquals(10, scaled.getWidth());
        assertEquals(5, scaled.getHeight());
    }

    @Test
    public void bubbleLoadsImagesFromCacheOrUrl() throws Exception {
        byte[] png = image("png");
        AtomicInteger hits = new AtomicInteger();
        // Port 0 takes a free port; every request is counted and answered with the same png
        // whatever its path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        CacheManager.init(activity);
        try {
            // With true the URL is downloaded into the cache, while false only looks it up, so
            // polling waits for the file; this download is the first hit.
            CacheManager.getInstance().getCachePath(base + "/cached.png", true);
            idleUntil(() -> CacheManager.getInstance().getCachePath(base + "/cached.png", false) != null);
            AnimatedImageLayout bubble = new AnimatedImageLayout(activity);
            activity.setContentView(bubble);
            // Loading the list costs one more hit, for the remote URL, since the cached one is
            // read from disk: 2 in all.
            bubble.setImageList(List.of(base + "/cached.png", base + "/remote.png", ""));
            ImageView cached = (ImageView) bubble.getChildAt(0);
            ImageView remote = (ImageView) bubble.getChildAt(2);
            idleUntil(() -> cached.getDrawable() != null && remote.getDrawable() != null);
            assertEquals(2, hits.get());
            // An image view in the bubble is marked with the TYPE_MOD click area.
            assertEquals(ClickAreaType.TYPE_MOD, ViewUtils.getClickAreaType(cached));
            assertEquals(View.GONE, bubble.getChildAt(3).getVisibility());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void bubbleAnimationPausesResumesAndStopsWithVisibility() {
        ShadowChoreographer.setPaused(true);
        AnimatedImageLayout bubble = new AnimatedImageLayout(activity);
        activity.setContentView(bubble);
        View top = bubble.getChildAt(0);
        // The first 300 ms only start the animation, so the top view has not moved yet; after 300
        // ms more it has.
        idleFor(300);
        assertEquals(0f, top.getTranslationY(), 0f);
        idleFor(300);
        float moved = top.getTranslationY();
        assertTrue(moved > 0);
        // Hiding the bubble pauses the movement, showing it resumes it, and detaching it by
        // replacing the content view stops it.
        bubble.setVisibility(View.GONE);
        idleFor(300);
        assertEquals(moved, top.getTranslationY(), 0f);
        bubble.setVisibility(View.VISIBLE);
        idleFor(300);
        float resumed = top.getTranslationY();
        assertNotEquals(moved, resumed, 0f);
        activity.setContentView(new View(activity));
        idleFor(300);
        assertEquals(resumed, top.getTranslationY(), 0f);
    }

    @Test
    public void pulseScalesBothAxesAlongItsCurveUntilCancelled() {
        ShadowChoreographer.setPaused(true);
        View dot = new View(activity);
        activity.setContentView(dot);
        ScaleFadeAnimator pulse = new ScaleFadeAnimator(true);
        pulse.start(dot);
        // Scale stays 0 for the first 300 ms, lies between 0.3 and 0.8 at 750 ms on both axes
        // alike, and the set is still running at 2000 ms.
        idleFor(300);
        assertEquals(0f, dot.getScaleX(), 0f);
        idleFor(450);
        float scale = dot.getScaleX();
        assertTrue("scale " + scale, scale > 0.3f && scale < 0.8f);
        assertEquals(scale, dot.getScaleY(), 0f);
        idleFor(1250);
        assertTrue(pulse.getAnimatorSet().isRunning());
        // cancel freezes the scale where it is.
        pulse.cancel();
        float stopped = dot.getScaleX();
        idleFor(300);
        assertEquals(stopped, dot.getScaleX(), 0f);

        View other = new View(activity);
        // Started with false, the pulse grows past scale 1 within 1000 ms.
        new ScaleFadeAnimator(false).start(other);
        idleFor(300);
        idleFor(700);
        assertTrue(other.getScaleY() > 1f);
    }
}
