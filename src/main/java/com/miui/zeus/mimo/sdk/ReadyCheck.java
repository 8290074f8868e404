/*
 * A single-method contract whose isReady reports whether the implementing object is ready.
 */
package com.miui.zeus.mimo.sdk;

public interface ReadyCheck {
    boolean isReady();
}
