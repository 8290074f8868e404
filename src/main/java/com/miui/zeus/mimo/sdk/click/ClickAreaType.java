/*
 * Names the kind of ad area a click landed in, each with the string tag it is written as; typeOf
 * maps a tag back to its constant.
 */
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_PICTURE("picture"),
    TYPE_VIDEO("video"),
    TYPE_FULL_VIDEO("fullVideo"),
    TYPE_MOD("mod");

    private final String tag;

    ClickAreaType(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Linear scan over the four constants. An unknown tag or a null tag returns null.
     */
    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.tag.equals(tag)) {
                return type;
            }
        }
        return null;
    }
}
