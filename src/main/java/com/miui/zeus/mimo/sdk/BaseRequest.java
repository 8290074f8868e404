/*
 * Parcelable base for a request. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them (target, enabled flag, then listener binder), so a subclass that adds
 * fields must keep that order. Subclasses supply toInterface, which turns a received binder back
 * into their listener type, and getKind.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

// A request to the system ad service: its target, its callback binder and whether it is enabled.
public abstract class BaseRequest implements Parcelable {
    private String target;
    private IInterface listener;
    private boolean enabled;

    public static class Params {
        public final String target;

        public Params(String target) {
            this.target = target;
        }
    }

    protected BaseRequest(Parcel parcel) {
        // A null parcel leaves every field at its default.
        if (parcel != null) {
            this.target = parcel.readString();
            // Booleans travel as ints, 1 for true and 0 for false, and any non-zero value reads
            // back as true.
            this.enabled = toBoolean(parcel.readInt());
            IBinder binder = parcel.readStrongBinder();
            this.listener = binder == null ? null : toInterface(binder);
        }
    }

    protected BaseRequest(Params params, IInterface listener, boolean enabled) {
        this.target = params == null ? null : params.target;
        this.listener = listener;
        this.enabled = enabled;
    }

    public abstract IInterface toInterface(IBinder binder);

    public abstract int getKind();

    public String getTarget() {
        return target;
    }

    protected static boolean toBoolean(int value) {
        return value != 0;
    }

    protected static int toInt(boolean value) {
        return value ? 1 : 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(target);
        parcel.writeInt(toInt(enabled));
        // A missing listener is written as a null binder, which the reading constructor turns back
        // into a null listener.
        parcel.writeStrongBinder(listener == null ? null : listener.asBinder());
    }
}
