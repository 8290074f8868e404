/*
 * Runs two string passes over monitor URLs. replaceMacros stamps every URL with one shared
 * millisecond timestamp and the trace id. replaceClickMacros fills in click coordinates from a
 * ClickPosition and the screen size from the context's display metrics.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

// Fills the macros of third-party monitor URLs. Unknown click values are written as -999.
public final class MacroReplacer {
    private static final String UNKNOWN = "-999";

    /**
     * Null URLs are dropped, so the result can be shorter than the input, and a null traceId
     * becomes empty; the list itself must not be null.
     */
    public static List<String> replaceMacros(List<String> urls, String traceId) {
        List<String> result = new ArrayList<>();
        // Taken once, so every URL in the batch carries the same __TS__ value.
        String ts = String.valueOf(System.currentTimeMillis());
        for (String url : urls) {
            if (url != null) {
                result.add(url.replace("__TS__", ts).replace("__TRACE_ID__", traceId == null ? "" : traceId));
            }
        }
        return result;
    }

    public static String replaceClickMacros(Context context, String url, ClickPosition click) {
        DisplayMetrics metrics = context == null ? null : context.getResources().getDisplayMetrics();
        // A null click writes -999 for all six coordinates, and a null context writes -999 for
        // width and height; url must not be null. Example: a null click on a 1080 by 2340 screen
        // turns __DOWN_X__ into -999 and __WIDTH__ into 1080.
        return url.replace("__DOWN_X__", click == null ? UNKNOWN : String.valueOf(click.downX))
                .replace("__DOWN_Y__", click == null ? UNKNOWN : String.valueOf(click.downY))
                .replace("__UP_X__", click == null ? UNKNOWN : String.valueOf(click.upX))
                .replace("__UP_Y__", click == null ? UNKNOWN : String.valueOf(click.upY))
                .replace("__REL_UP_X__", click == null ? UNKNOWN : String.valueOf(click.relativeUpX))
                .replace("__REL_UP_Y__", click == null ? UNKNOWN : String.valueOf(click.relativeUpY))
                .replace("__WIDTH__", metrics == null ? UNKNOWN : String.valueOf(metrics.widthPixels))
                .replace("__HEIGHT__", metrics == null ? UNKNOWN : String.valueOf(metrics.heightPixels));
    }
}
