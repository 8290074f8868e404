/*
 * Pulls a single video frame as a Bitmap through MediaMetadataRetriever and wraps the outcome in a
 * Result that records the source type and the start time. Callers build it with create, set the
 * source string and its type with the chained setters, then call extractFrame once: the retriever
 * is released and cleared in the finally block, so one instance serves one extraction. An empty
 * source and any exception thrown during extraction come back as failure results instead of being
 * thrown.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class FrameExtractor {
    /**
     * FRAME_FIRST and FRAME_AT_TIME are the frame types extractFrame acts on; any other value
     * yields no bitmap.
     */
    public static final int FRAME_AT_TIME = 3;
    public static final int FRAME_FIRST = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Decides how the source string is handed to the retriever: as a path, or as a URL with an
     * empty header map.
     */
    public static final int SOURCE_PATH = 1;
    public static final int SOURCE_URL = 2;
    private String source;
    private int sourceType;
    /**
     * Created with the object and released after the first extractFrame; it is never recreated.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /**
     * Source-retention marker annotations with no members; the compiler discards them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FrameType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
    }

    private FrameExtractor() {
    }

    public static FrameExtractor create() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1917, new Class[0], FrameExtractor.class);
        if (result.isSupported) {
            return (FrameExtractor) result.result;
        }
        return new FrameExtractor();
    }

    public FrameExtractor setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public FrameExtractor setSource(String source) {
        this.source = source;
        return this;
    }

    public Result<Bitmap> extractFrame(int frameType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(frameType)}, this, changeQuickRedirect, false, 1918, new Class[]{Integer.TYPE}, Result.class);
        if (result.isSupported) {
            return (Result) result.result;
        }
        // Captured before any work, so the Result timestamp marks when extraction began, not when
        // it finished.
        long currentTimeMillis = System.currentTimeMillis();
        if (TextUtils.isEmpty(this.source)) {
            return Result.failure(new NullPointerException(mimo_1011.s.s.s.d(new byte[0], "")), this.sourceType, currentTimeMillis);
        }
        try {
            int type = this.sourceType;
            // With a source type other than the two constants, no data source is set before a
            // frame is requested.
            if (type != SOURCE_PATH) {
                if (type == SOURCE_URL) {
                    this.retriever.setDataSource(this.source, new HashMap<String, String>());
                }
            } else {
                this.retriever.setDataSource(this.source);
            }
            long durationMillis = 0L;
            Bitmap bitmap;
            if (frameType != FRAME_FIRST) {
                if (frameType != FRAME_AT_TIME) {
                    bitmap = null;
                } else {
                    // the frame at the end of the video is taken
                    String duration = this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try {
                        // Duration metadata is in milliseconds while getFrameAtTime takes
                        // microseconds, hence the factor 1000: a duration of "12000" asks for the
                        // frame closest to 12,000,000 µs.
                        durationMillis = Long.parseLong(duration);
                    } catch (Exception e) {
                        // an unreadable duration falls back to the first frame
                    }
                    bitmap = this.retriever.getFrameAtTime(durationMillis * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                }
            } else {
                bitmap = this.retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST);
            }
            // An unknown frame type still reaches here with a null bitmap, giving a result whose
            // isSuccess is false and whose error message is null.
            return Result.success(bitmap, this.sourceType, currentTimeMillis);
        } catch (Exception e) {
            return Result.failure(e, this.sourceType, currentTimeMillis);
        } finally {
            // Runs after each return inside the try, success or failure; the empty-source check
            // returns before the try, so that path keeps the retriever.
            try {
                MediaMetadataRetriever retriever = this.retriever;
                if (retriever != null) {
                    retriever.release();
                    this.retriever = null;
                }
            } catch (Exception e) {
                // release failures are ignored
            }
        }
    }

    /**
     * Holds either a value or an error, depending on which private constructor the factory used;
     * sourceType and timestamp come from the caller.
     */
    public static class Result<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Exception error;
        private int sourceType;
        private final long timestamp;
        private T value;

        public static <T> Result<T> success(T value, int sourceType, long timestamp) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value, new Integer(sourceType), new Long(timestamp)}, null, changeQuickRedirect, true, 1919, new Class[]{Object.class, Integer.TYPE, Long.TYPE}, Result.class);
            if (result.isSupported) {
                return (Result) result.result;
            }
            return new Result<>(value, sourceType, timestamp);
        }

        private Result(T value, int sourceType, long timestamp) {
            this.value = value;
            this.sourceType = sourceType;
            this.timestamp = timestamp;
        }

        public T getValue() {
            return this.value;
        }

        public String getErrorMessage() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1921, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            Exception error = this.error;
            // Null for successes and for failures whose exception has no message.
            return error != null ? error.getMessage() : null;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public int getSourceType() {
            return this.sourceType;
        }

        public boolean isSuccess() {
            // A non-null value is required as well as no error, so a success built with a null
            // value still reports false.
            return this.value != null && this.error == null;
        }

        private Result(Exception error, int sourceType, long timestamp) {
            this.error = error;
            this.sourceType = sourceType;
            this.timestamp = timestamp;
        }

        public static <T> Result<T> failure(Exception error, int sourceType, long timestamp) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{error, new Integer(sourceType), new Long(timestamp)}, null, changeQuickRedirect, true, 1920, new Class[]{Exception.class, Integer.TYPE, Long.TYPE}, Result.class);
            if (result.isSupported) {
                return (Result) result.result;
            }
            return new Result<T>(error, sourceType, timestamp);
        }
    }
}
