/*
 * Three click kinds: a default, and one each with and without automatic download.
 */
package com.miui.zeus.mimo.sdk.click;

public enum ClickEventType {
    DEFAULT,
    CLICK_AUTO_DOWNLOAD,
    CLICK_NO_AUTO_DOWNLOAD
}
