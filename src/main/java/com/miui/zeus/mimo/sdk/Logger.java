/*
 * Static logging front over android.util.Log with five levels and one global threshold: a call
 * logs only when logLevel is at least its level. Plain messages go through logChunked, which
 * splits them into pieces of up to 3000 characters. Throwable variants send one entry whose text
 * ends with a stack trace in which IPv4 addresses are masked. setDebugMode switches the threshold
 * between warn and everything, and d, v, e, log and logException are short aliases.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

public class Logger {
    /**
     * Lower numbers are more severe; a message passes when logLevel >= its level, so error (0)
     * passes at every threshold this class sets.
     */
    private static final int levelError = 0;
    private static final int levelWarn = 1;
    private static final int levelInfo = 2;
    private static final int levelDebug = 3;
    private static final int levelVerbose = 4;
    private static final int maxChunkLength = 3000;
    /**
     * The default lets error and warn through and drops info, debug and verbose.
     */
    private static int logLevel = levelWarn;
    private static final String tagPrefix = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String messagePrefix = mimo_1011.s.s.s.d(new byte[]{}, "");

    public static void setDebugMode(boolean enable) {
        if (enable) {
            // 1000 exceeds every level, so all messages pass.
            logLevel = 1000;
        } else {
            logLevel = levelWarn;
        }

    }

    public static void error(String tag, String msg) {
        if (logLevel >= levelError) {
            logChunked(buildTag(tag), msg, levelError);
        }

    }

    public static void warn(String tag, String msg) {
        if (logLevel >= levelWarn) {
            logChunked(buildTag(tag), msg, levelWarn);
        }

    }

    public static void info(String tag, String msg) {
        if (logLevel >= levelInfo) {
            logChunked(buildTag(tag), msg, levelInfo);
        }

    }

    public static void debug(String tag, String msg) {
        if (logLevel >= levelDebug) {
            logChunked(buildTag(tag), msg, levelDebug);
        }

    }

    public static void verbose(String tag, String msg) {
        if (logLevel >= levelVerbose) {
            logChunked(buildTag(tag), msg, levelVerbose);
        }

    }

    public static void error(String tag, String msg, Throwable e) {
        if (logLevel >= levelError) {
            // Sent as one Log.e call, not split into chunks.
            Log.e(buildTag(tag), formatMessage(msg, e));
        }

    }

    public static void warn(String tag, String msg, Throwable e) {
        if (logLevel >= levelWarn) {
            Log.w(buildTag(tag), formatMessage(msg, e));
        }

    }

    public static void info(String tag, String msg, Throwable e) {
        if (logLevel >= levelInfo) {
            Log.i(buildTag(tag), formatMessage(msg, e));
        }

    }

    public static void debug(String tag, String msg, Throwable e) {
        if (logLevel >= levelDebug) {
            Log.d(buildTag(tag), formatMessage(msg, e));
        }

    }

    public static void verbose(String tag, String msg, Throwable e) {
        if (logLevel >= levelVerbose) {
            Log.v(buildTag(tag), formatMessage(msg, e));
        }

    }

    private static String stripPrefix(String text, String prefix) {
        // Keeps the text after the last match, dropping one character from where the match starts:
        // "a.b.c" with "." gives "c". Empty text or an empty prefix gives null.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(prefix)) {
            if (!text.contains(prefix)) {
                return text;
            } else {
                int index = text.lastIndexOf(prefix);
                return text.substring(index + 1);
            }
        } else {
            return null;
        }
    }

    // Writes the message in pieces of at most maxChunkLength characters so long texts are not cut off.
    private static void logChunked(String tag, String msg, int level) {
        if (!TextUtils.isEmpty(msg)) {
            int length = msg.length();
            // Example: 6500 characters gives chunkCount 2 and pieces [0,3000), [3000,6000),
            // [6000,6500); at exactly 6000 the third piece would be empty and is skipped by start
            // < end. Null or empty messages log nothing.
            int chunkCount = length / maxChunkLength;

            for (int i = 0; i <= chunkCount; ++i) {
                int start = i * maxChunkLength;
                int end = Math.min(msg.length(), (i + 1) * maxChunkLength);
                if (start < end) {
                    String chunk = msg.substring(start, end);
                    // A level outside 0 to 4 logs nothing.
                    switch (level) {
                        case levelError:
                            Log.e(tag, chunk);
                            break;
                        case levelWarn:
                            Log.w(tag, chunk);
                            break;
                        case levelInfo:
                            Log.i(tag, chunk);
                            break;
                        case levelDebug:
                            Log.d(tag, chunk);
                            break;
                        case levelVerbose:
                            Log.v(tag, chunk);
                    }
                }
            }
        }

    }

    /**
     * A null msg starts as empty, and each part is appended with String.valueOf, so null parts
     * print as "null". A call whose third argument is a Throwable binds to debug(tag, msg,
     * Throwable) instead, because Java prefers the non-varargs overload.
     */
    public static void debug(String tag, String msg, Object... parts) {
        if (logLevel >= levelDebug) {
            StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
            for (Object part : parts) {
                sb.append(part);
            }
            logChunked(buildTag(tag), sb.toString(), levelDebug);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static String getStackTraceString(Throwable tr) {
        // Patterns.IP_ADDRESS matches dotted IPv4 addresses; each match becomes "*.*.*.*" before
        // the trace is returned or logged.
        return Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(tr)).replaceAll("*.*.*.*");
    }

    public static String buildTag(String tag) {
        // Every logging path passes its tag through here, so all entries carry the same prefix.
        return tagPrefix + tag;
    }

    // Appends the stack trace with IP addresses masked out.
    private static String formatMessage(String msg, Throwable tr) {
        return msg + "\n" + getStackTraceString(tr);
    }
}
