package com.miui.zeus.mimo.sdk;

// Where a click went down and up, in screen pixels, and where it went up relative to the clicked view.
public class ClickPosition {
    /**
     * All fields start at 0 until a click fills them.
     */
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int relativeUpX;
    public int relativeUpY;
}
