/*
 * Records named events with string content through two separate entry points.
 */
package com.miui.zeus.mimo.sdk;

public interface EventTracker {
    void trackEvent(String eventName, String content);

    void trackTextEvent(String eventName, String content);
}
