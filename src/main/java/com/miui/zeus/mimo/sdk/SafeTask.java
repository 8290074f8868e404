/*
 * Wraps work in a Runnable whose run never lets an exception escape: subclasses put their logic in
 * doWork, and any Throwable it throws is logged under the given tag with the task name formatted
 * into the message.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public abstract class SafeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String name;
    private String tag;
    private boolean allowRunInForeground;

    public SafeTask(String tag, String name) {
        this(tag, name, false);
    }

    public SafeTask(String tag, String name, boolean allowRunInForeground) {
        this.tag = StringUtils.nonNull(tag);
        this.name = StringUtils.nonNull(name);
        this.allowRunInForeground = allowRunInForeground;
    }

    public abstract void doWork() throws Exception;

    /**
     * run is final, so subclasses cannot get around the catch that surrounds doWork.
     */
    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2872, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            doWork();
        } catch (Throwable e) {
            String message = String.format(mimo_1011.s.s.s.d(new byte[]{}, ""), name);
            Logger.error(tag, message, e);
        }
    }
}
