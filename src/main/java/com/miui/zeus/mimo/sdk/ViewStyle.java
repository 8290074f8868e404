/*
 * Bundles a view's size, margins, offsets, scroll, alpha, elevation, padding and flags, and
 * carries them across a Parcel. writeToParcel and readFromParcel must keep the same field order
 * and types, because a Parcel is read back strictly in sequence. The view field is not written, so
 * a copy read from a Parcel has view null.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ViewStyle implements Parcelable {
    /**
     * Declared with the raw Parcelable.Creator type. Its createFromParcel and newArray hand off to
     * the typed helpers readFromParcel and createArray unless PatchProxy reports isSupported.
     */
    public static final Parcelable.Creator<ViewStyle> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ViewStyle readFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 3349, new Class[]{Parcel.class}, ViewStyle.class);
            if (proxy.isSupported) {
                return (ViewStyle) proxy.result;
            }
            // The no-argument constructor sets its defaults first, but every parcelled field is
            // then overwritten, so only view keeps its initial value.
            ViewStyle viewStyle = new ViewStyle();
            viewStyle.alpha = parcel.readInt();
            viewStyle.width = parcel.readInt();
            viewStyle.height = parcel.readInt();
            viewStyle.backgroundColor = parcel.readInt();
            viewStyle.marginLeft = parcel.readInt();
            viewStyle.marginRight = parcel.readInt();
            viewStyle.marginTop = parcel.readInt();
            viewStyle.marginBottom = parcel.readInt();
            viewStyle.offsetX = parcel.readInt();
            viewStyle.offsetY = parcel.readInt();
            viewStyle.scrollX = parcel.readInt();
            viewStyle.scrollY = parcel.readInt();
            viewStyle.elevation = parcel.readInt();
            viewStyle.padding = parcel.readInt();
            // A flag reads back true only for the byte 1; any other byte gives false.
            viewStyle.visible = parcel.readByte() == 1;
            viewStyle.enabled = parcel.readByte() == 1;
            viewStyle.clipped = parcel.readByte() == 1;
            viewStyle.maxWidth = parcel.readInt();
            viewStyle.maxHeight = parcel.readInt();
            viewStyle.selected = parcel.readByte() == 1;
            return viewStyle;
        }

        // Every slot of the returned array is null.
        public ViewStyle[] createArray(int size) {
            return new ViewStyle[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 3351, new Class[]{Parcel.class}, Object.class);
            return proxy.isSupported ? proxy.result : readFromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 3350, new Class[]{Integer.TYPE}, Object[].class);
            return proxy.isSupported ? (Object[]) proxy.result : createArray(size);
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    public int alpha;
    public int backgroundColor;
    public boolean clipped;
    public int elevation;
    public boolean enabled;
    public int height;
    public int marginBottom;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int maxHeight;
    public int maxWidth;
    public int offsetX;
    public int offsetY;
    public int padding;
    public boolean selected;
    public int width;
    public boolean visible;
    public View view = null;
    public int scrollX = 0;
    public int scrollY = 0;

    /**
     * Defaults are alpha 255; width, height, maxWidth and maxHeight -1; margins, offsets, padding
     * and elevation 0. visible, enabled and selected are not set here, so they start false from
     * Java's field defaults, and clipped is set to false explicitly.
     */
    public ViewStyle() {
        this.offsetX = 0;
        this.offsetY = 0;
        this.elevation = 0;
        this.clipped = false;
        this.alpha = 255;
        this.width = -1;
        this.height = -1;
        this.marginLeft = 0;
        this.marginTop = 0;
        this.marginRight = 0;
        this.marginBottom = 0;
        this.padding = 0;
        this.backgroundColor = android.R.color.black;
        this.maxWidth = -1;
        this.maxHeight = -1;
    }

    /**
     * Returns 0 because the parcel holds nothing that needs special handling, such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 3348, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The order is 14 ints from alpha to padding (scrollX and scrollY come right after the
        // offsets), then visible, enabled and clipped as bytes, then maxWidth and maxHeight as
        // ints, then selected as a byte. Inserting a field anywhere shifts every later read in
        // readFromParcel.
        parcel.writeInt(this.alpha);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.backgroundColor);
        parcel.writeInt(this.marginLeft);
        parcel.writeInt(this.marginRight);
        parcel.writeInt(this.marginTop);
        parcel.writeInt(this.marginBottom);
        parcel.writeInt(this.offsetX);
        parcel.writeInt(this.offsetY);
        parcel.writeInt(this.scrollX);
        parcel.writeInt(this.scrollY);
        parcel.writeInt(this.elevation);
        parcel.writeInt(this.padding);
        // Each flag takes one byte, 1 for true and 0 for false.
        parcel.writeByte(this.visible ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.clipped ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.maxWidth);
        parcel.writeInt(this.maxHeight);
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }
}
