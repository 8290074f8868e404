/*
 * Robolectric tests for the SDK's view helpers and template layouts, written as expectations on
 * their observable results. The helpers covered are click-area and flag tags on views, inflation
 * and lookup by resource name, exposure and invisibility checks, splash and template layouts,
 * dialog and video templates, template-type decisions, a font-size span, an aspect-keeping image
 * view and a Parcel round trip of ViewStyle. setUp gives every test a fresh activity and points
 * the SDK's static context at it. Listeners append labels to the shared events list, and the tests
 * compare that list with an exact expected order. The nested Splash and Template classes fill the
 * abstract layouts with the fewest views the tests need.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.ad.splash.SplashResType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.MiMoTemplateImageView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;
import com.msb.xiaomisdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The Robolectric runner supplies working Android framework classes and shadows on the JVM, so
 * views, loopers, media players and parcels can be used without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {
    /**
     * Recreated before every test by setUp.
     */
    private Activity activity;
    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test and only holds that test's callbacks.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Runs before each test, so no test sees another's activity or context.
     */
    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // The field is private, so reflection writes it directly; it is set before any SDK helper
        // runs so that SDK code reading it gets this test's application.
        ReflectionHelpers.setStaticField(SdkEnvironment.class, "appContext", activity.getApplication());
    }

    /**
     * Parses ad JSON through the SDK's shared Gson; fields absent from the JSON keep whatever the
     * class gives them, so ad("{}") yields an ad with no template type.
     */
    private static BaseAdInfo ad(String json) {
        return GsonHolder.getGson().fromJson(json, BaseAdInfo.class);
    }

    /**
     * Expects inflate and findView to tag the view they return with the given click area, and the
     * boolean and floating-layer flags to read back what was set.
     */
    @Test
    public void inflatesAndFindsViewsWithClickAreaAndFlagTags() {
        View root = ViewUtils.inflate(new FrameLayout(activity), ResourceUtils.getLayoutId("mimo_template_video"),
                ClickAreaType.TYPE_VIDEO);
        ImageView image = ViewUtils.findView(root, ResourceUtils.getViewId("mimo_template_video_image"),
                ClickAreaType.TYPE_PICTURE);
        assertEquals(ClickAreaType.TYPE_VIDEO, ViewUtils.getClickAreaType(root));
        assertEquals(ClickAreaType.TYPE_PICTURE, ViewUtils.getClickAreaType(image));
        ViewUtils.setBooleanTag(image, true);
        assertTrue(ViewUtils.getBooleanTag(image));
        ViewUtils.markFloatingLayer(root);
        assertTrue(ViewUtils.isFloatingLayer(root));
        activity.setContentView(root);
        // After setContentView, lookup through the activity is expected to return the very same
        // view instance found through the inflated root.
        assertSame(image, ViewUtils.findView(activity, R.id.mimo_template_video_image));
    }

    @Test
    public void lookupsOfMissingNamesAndUntaggedViewsFail() {
        // Unknown resource names are expected to resolve to 0 rather than throw, while inflating
        // layout id 0 must throw NotFoundException.
        assertEquals(0, ResourceUtils.getViewId("mimo_no_such_id"));
        assertThrows(Resources.NotFoundException.class, () -> ViewUtils.inflate(activity, 0));
        View plain = new View(activity);
        // An untagged view reads as no click area and false flags, and a null view is tolerated
        // rather than throwing.
        assertNull(ViewUtils.getClickAreaType(plain));
        assertFalse(ViewUtils.getBooleanTag(plain));
        assertFalse(ViewUtils.isFloatingLayer(plain));
        assertNull(ViewUtils.getClickAreaType(null));
        assertNull(ClickAreaType.typeOf("nothing"));
    }

    /**
     * Worked numbers: the child is 200 px tall inside content sized to 100 px, so half of it can
     * show. A threshold of 0.5 passes and 0.6 fails.
     */
    @Test
    public void checksExposureAndInvisibility() {
        FrameLayout clip = new FrameLayout(activity);
        View tall = new View(activity);
        clip.addView(tall, new FrameLayout.LayoutParams(100, 200));
        activity.setContentView(clip, new ViewGroup.LayoutParams(100, 100));
        // Drains the main looper so the layout pass runs and the views have real sizes before
        // exposure is measured.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ViewUtils.isVisibleEnough(tall, 0.5));
        assertFalse(ViewUtils.isVisibleEnough(tall, 0.6));
        tall.setVisibility(View.INVISIBLE);
        // An INVISIBLE view is expected to fail even the 0.1 threshold, whatever share of it lies
        // on screen.
        assertFalse(ViewUtils.isVisibleEnough(tall, 0.1));
        assertFalse(ViewUtils.isVisibleEnough(null, 0.1));

        // The text view has no text and a transparent colour, and the image is a transparent
        // drawable, so the group as a whole is expected to count as invisible.
        LinearLayout group = new LinearLayout(activity);
        TextView clearText = new TextView(activity);
        clearText.setTextColor(Color.TRANSPARENT);
        ImageView clearImage = new ImageView(activity);
        clearImage.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        group.addView(clearText);
        group.addView(clearImage);
        assertTrue(ViewVisibilityChecker.isViewGroupInvisible(group));
        // One opaque child drawable is enough to make the group count as visible.
        clearImage.setImageDrawable(new ColorDrawable(Color.RED));
        assertFalse(ViewVisibilityChecker.isViewGroupInvisible(group));
        // A solid background makes the text view count as visible despite its clear text, but GONE
        // overrides even that.
        clearText.setBackgroundColor(Color.BLUE);
        assertFalse(ViewVisibilityChecker.isViewInvisible(clearText));
        clearText.setVisibility(View.GONE);
        assertTrue(ViewVisibilityChecker.isViewInvisible(clearText));
    }

    @Test
    public void splashLayoutRecordsTouchesFitsImageAndRoundsContent() {
        Splash splash = new Splash(activity);
        // Called directly because no XML inflation happens; the test relies on it to build content
        // and image, which the next line uses.
        splash.onFinishInflate();
        splash.content.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(90, MeasureSpec.EXACTLY));
        // Worked numbers: the content is measured at 90 px high, so 3x2 expects width 90×3/2 = 135
        // and 16x9 expects 90×16/9 = 160 with height 90. The image width is expected to follow the
        // content height and the ratio, not the 300 px width.
        splash.adjustImageSize(0, 0, SplashResType.TYPE_3X2);
        assertEquals(135, splash.image.getLayoutParams().width);
        splash.adjustImageSize(0, 0, SplashResType.TYPE_16X9);
        assertEquals(160, splash.image.getLayoutParams().width);
        assertEquals(90, splash.image.getLayoutParams().height);

        // A layout pass gives the content a size so the outline provider has bounds. The expected
        // radius 12 is what Splash returns from getContentInfoRoundingRadius.
        splash.content.layout(0, 0, 160, 90);
        Outline outline = new Outline();
        splash.content.getOutlineProvider().getOutline(splash.content, outline);
        assertEquals(12f, outline.getRadius(), 0f);
        assertTrue(splash.content.getClipToOutline());

        // No position is recorded before any touch. A down at (5,6) then an up at (7,8) 50 ms
        // later are expected to be kept as separate down and up coordinates.
        assertNull(splash.getClickPosition());
        splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0));
        splash.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 7, 8, 0));
        ClickPosition click = splash.getClickPosition();
        assertEquals(5, click.downX);
        assertEquals(8, click.upY);
        // relativeUpX is expected to equal the event's x of 7 here.
        assertEquals(7, click.relativeUpX);
    }

    @Test
    public void templateLayoutIsItsProvidersRecordLayoutAndFollowsOrientation() {
        // Template is added to nothing, so its root view is itself.
        Template template = new Template(activity);
        // A fixed 10×10 size on cover makes the MATCH_PARENT changes below observable.
        template.addView(template.cover, new ViewGroup.LayoutParams(10, 10));
        TemplateViewProvider provider = template;
        assertSame(template, provider.getEventRecordLayout());
        assertSame(template, template.getRootView());
        // Each orientation value is expected to stretch the cover along a different axis: 2 sets
        // height and 1 sets width to MATCH_PARENT.
        provider.setScreenOrientation(2);
        assertEquals(2, provider.getOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, template.cover.getLayoutParams().height);
        provider.setScreenOrientation(1);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, template.cover.getLayoutParams().width);
    }

    @Test
    public void createdDialogTemplateShowsAdAndForwardsButtons() {
        // Creating from a ViewGroup is expected to give a dialog template. The data's packageName
        // ends up in the app text view, and each button forwards to its own listener in click
        // order.
        BaseTemplateView dialog = BaseTemplateView.create(new FrameLayout(activity));
        dialog.setData(ad("{\"packageName\":\"com.example.game\"}"));
        dialog.setClickDetailBtn(v -> events.add("detail"));
        dialog.setContinueCancelBtn(v -> events.add("continue"));
        dialog.setClickAbandonBtn(v -> events.add("abandon"));
        assertEquals("com.example.game", ((TextView) dialog.findViewById(R.id.mimo_template_dialog_app)).getText().toString());
        dialog.findViewById(R.id.mimo_template_dialog_detail).performClick();
        dialog.findViewById(R.id.mimo_template_dialog_continue).performClick();
        dialog.findViewById(R.id.mimo_template_dialog_abandon).performClick();
        assertEquals(List.of("detail", "continue", "abandon"), events);
        // Creating from an activity is also expected to give a TemplateDialogView.
        assertTrue(BaseTemplateView.create(activity) instanceof TemplateDialogView);
    }

    @Test
    public void videoTemplatesInflateAndForwardClicksAndPlayState() {
        String video = "/sdcard/ad.mp4";
        // Registers the path with ShadowMediaPlayer as a 1000 ms clip with no preparation delay,
        // so the shadow player can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        TemplateVideoLayout layout = new TemplateVideoLayout(activity);
        layout.setTemplateVideoListener(new TemplateVideoLayout.TemplateVideoListener() {
            public void onVideoClick(View view) {
                events.add("video");
            }

            public void onPlayStateChanged(boolean playing) {
                events.add("playing=" + playing);
            }

            public void onPictureClick(View view) {
                events.add("picture");
            }
        });
        TextureVideoView videoView = layout.getTextureVideoView();
        assertEquals(ClickAreaType.TYPE_VIDEO, ViewUtils.getClickAreaType(videoView));
        // Clicks on the video and on the background image go to separate callbacks, recorded
        // before any playback event.
        videoView.performClick();
        layout.getBackgroundImageView().performClick();
        videoView.setVideoPath(video);
        videoView.start();
        // Drains the looper so the player's queued preparation and start callbacks run, producing
        // playing=true before pause reports false.
        shadowOf(Looper.getMainLooper()).idle();
        videoView.pause();
        assertEquals(List.of("video", "picture", "playing=true", "playing=false"), events);

        // Orientation 2 is expected to stretch the background image vertically and let the video
        // view wrap its width.
        layout.adjustLayoutForOrientation(2);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getBackgroundImageView().getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, videoView.getLayoutParams().width);

        FullVideoTemplateLayout full = new FullVideoTemplateLayout(activity);
        // The full-screen layout tags its video view with a different click area from the plain
        // video layout.
        assertEquals(ClickAreaType.TYPE_FULL_VIDEO, ViewUtils.getClickAreaType(full.getTextureVideoView()));
        full.setTemplateVideoListener(new FullVideoTemplateLayout.TemplateVideoListener() {
            public void onPictureClick(View view) {
                events.add("full picture");
            }

            public void onPlayStateChanged(boolean playing) {
            }

            public void onVideoClick(View view) {
                events.add("full video");
            }
        });
        full.getTextureVideoView().performClick();
        // Only the last event is checked, because events still holds the entries from the first
        // layout.
        assertEquals("full video", events.get(events.size() - 1));
    }

    @Test
    public void videoThatCannotBeOpenedNeverPlays() {
        TemplateVideoLayout layout = new TemplateVideoLayout(activity);
        layout.setTemplateVideoListener(new TemplateVideoLayout.TemplateVideoListener() {
            public void onVideoClick(View view) {
            }

            public void onPlayStateChanged(boolean playing) {
                events.add("playing=" + playing);
            }

            public void onPictureClick(View view) {
            }
        });
        // No MediaInfo is registered for this path, so the shadow player cannot open it. The test
        // expects start to produce no play-state callback at all, not even false.
        layout.getTextureVideoView().setVideoPath("/sdcard/unknown.mp4");
        layout.getTextureVideoView().start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }

    /**
     * Template decisions are driven only by fields in the ad JSON. For example, 3.2 with
     * topCardType 2 blurs the video frame but 3.1 with the same card type does not, and a null ad
     * gives false.
     */
    @Test
    public void templateDecisions() {
        assertTrue(AdTemplateUtils.isFullScreenVideo(ad("{\"templateType\":\"2.3\"}")));
        assertFalse(AdTemplateUtils.isFullScreenVideo(ad("{\"templateType\":\"9.9\"}")));
        assertTrue(AdTemplateUtils.isSpecialTemplate(ad("{\"templateType\":\"2.4\"}")));
        assertFalse(AdTemplateUtils.isSpecialTemplate(ad("{}")));
        assertTrue(AdTemplateUtils.isBlurVideoFrame(ad("{\"templateType\":\"3.2\",\"topCardType\":\"2\"}")));
        assertFalse(AdTemplateUtils.isBlurVideoFrame(ad("{\"templateType\":\"3.1\",\"topCardType\":\"2\"}")));
        // The play flag is a string with three outcomes: "true" for fast-mode video, "false" for a
        // video ad with a URL, and null for a video ad without one.
        assertEquals("true", AdTemplateUtils.getVideoPlayFlag(ad("{\"fastModeVideo\":true}")));
        assertEquals("false", AdTemplateUtils.getVideoPlayFlag(ad("{\"videoAd\":true,\"videoUrl\":\"http://127.0.0.1/v\"}")));
        assertNull(AdTemplateUtils.getVideoPlayFlag(ad("{\"videoAd\":true}")));
        assertFalse(AdTemplateUtils.isFullScreenVideo(null));
        assertFalse(AdTemplateUtils.isBlurVideoFrame(null));
    }

    @Test
    public void fontSizeSpanDrawsAndMeasuresAtItsOwnSize() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(10);
        FontSizeSpan span = new FontSizeSpan(20);
        // The span is asked about characters 1 to 4 of "xabcx", so only "abc" counts. The expected
        // width is the caller's paint measuring "abc" at size 10.
        assertEquals((int) paint.measureText("abc"), span.getSize(paint, "xabcx", 1, 4, null));
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
        // Drawing is expected to emit just "abc", at the span's 20 scaled by the paint's density.
        // The final check is that the caller's paint is left at 10, so the span must not keep its
        // own size on it.
        span.draw(canvas, "xabcx", 1, 4, 0f, 0, 30, 40, paint);
        ShadowCanvas.TextHistoryEvent drawn = shadowOf(canvas).getDrawnTextEvent(0);
        assertEquals("abc", drawn.text);
        assertEquals(20f * paint.density, drawn.paint.getTextSize(), 0f);
        assertEquals(10f, paint.getTextSize(), 0f);
    }

    @Test
    public void scaleImageViewKeepsTheImageAspect() {
        ScaleImageView view = new ScaleImageView(activity);
        view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        int width = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        // Worked numbers: a 100×50 bitmap at an exact width of 300 with unspecified height is
        // expected to measure 300×50/100 = 150 high.
        view.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(150, view.getMeasuredHeight());
    }

    @Test
    public void viewStyleSurvivesParcel() {
        ViewStyle style = new ViewStyle();
        style.width = 320;
        style.marginBottom = 7;
        style.scrollY = 3;
        style.visible = true;
        style.clipped = true;
        Parcel parcel = Parcel.obtain();
        style.writeToParcel(parcel, 0);
        // Rewinds the parcel so the read starts at the first field written.
        parcel.setDataPosition(0);
        ViewStyle copy = ViewStyle.CREATOR.createFromParcel(parcel);
        assertEquals(320, copy.width);
        assertEquals(7, copy.marginBottom);
        assertEquals(3, copy.scrollY);
        // Alpha and enabled were never set, yet they come back as 255 and false, so unset fields
        // must survive the round trip too.
        assertEquals(255, copy.alpha);
        assertTrue(copy.visible && copy.clipped && !copy.enabled);
    }

    /**
     * A minimal splash layout: one content LinearLayout holding one image, enough for the sizing,
     * rounding and touch checks.
     */
    static class Splash extends AbstractSplashLayout {
        LinearLayout content;
        ImageView image;

        Splash(Activity activity) {
            super(activity);
        }

        /**
         * Adds the image at a fixed 10×10 so that later size changes from adjustImageSize are
         * observable.
         */
        public void initViews() {
            content = new LinearLayout(getContext());
            image = new ImageView(getContext());
            content.addView(image, new LinearLayout.LayoutParams(10, 10));
            addView(content);
        }

        public ViewGroup getContentInfoView() {
            return content;
        }

        /**
         * The radius the outline check expects to find on the content.
         */
        public int getContentInfoRoundingRadius() {
            return 12;
        }

        public ImageView getImageView() {
            return image;
        }

        public ViewGroup getImageContainer() {
            return null;
        }
    }

    /**
     * A minimal template layout whose only real view is cover, used to check the provider contract
     * and orientation handling.
     */
    static class Template extends AdTemplateLayout {
        final MiMoTemplateImageView cover;

        Template(Activity activity) {
            super(activity);
            // cover is assigned only after super(activity) returns, so anything the base
            // constructor calls sees it as null; the test adds it to the layout itself afterwards.
            cover = new MiMoTemplateImageView(activity);
        }

        public void initViews() {
        }

        /**
         * The one getter returning a real view; the orientation test reads its layout params.
         */
        public ImageView getVideoBackgroundView() {
            return cover;
        }

        /**
         * These getters return null, and setScreenOrientation is exercised with all of them null.
         */
        public LinearLayout getBrandContainerView() {
            return null;
        }

        public ImageView getVideoBlurView() {
            return null;
        }

        public MimoTemplateMarkView getMarkView() {
            return null;
        }

        public ImageView getAppIconView() {
            return null;
        }

        public TextView getDspView() {
            return null;
        }

        public ImageView getCloseBtnView() {
            return null;
        }

        public MimoTemplateScoreView getScoreView() {
            return null;
        }

        public TextView getBrandView() {
            return null;
        }

        public TextView getSummaryView() {
            return null;
        }

        public MimoTemplateSixElementsView getSixElementsView() {
            return null;
        }

        public RecyclerView getRecyclerView() {
            return null;
        }

        public DownloadBtnView getDownloadView() {
            return null;
        }

        public ViewGroup getCardLayout() {
            return null;
        }

        public MimoTemplatePagerIndicatorView getPagerIndicatorView() {
            return null;
        }
    }
}
