/*
 * Immutable record of a cached string value with its key and a timestamp.
 */
package com.miui.zeus.mimo.sdk;

public class CacheEntry {
    public final String key;
    public final long timestamp;
    public final String value;

    public CacheEntry(String key, long timestamp, String value) {
        this.key = key;
        this.timestamp = timestamp;
        this.value = value;
    }
}
