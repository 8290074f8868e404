/*
 * Runs at application start and asks the ActivatePopupManager singleton to process its queue. If
 * the PatchProxy check reports the call as supported, it returns at once and nothing is processed.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ActivatePopupInitializer implements AppInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2464, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        ActivatePopupManager.getInstance().processQueue();
    }
}
