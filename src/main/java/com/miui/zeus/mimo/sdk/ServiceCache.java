/*
 * Declares a keyed store of CacheEntry objects that supports lookup, insertion and clearing.
 */
package com.miui.zeus.mimo.sdk;

public interface ServiceCache {
    CacheEntry get(String key);

    void put(String key, CacheEntry entry);

    void clear();
}
