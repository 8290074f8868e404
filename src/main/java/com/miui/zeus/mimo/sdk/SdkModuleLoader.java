/*
 * Builds an ordered list of AppInitializer classes once. initModules then creates each class
 * through its no-argument constructor and calls init with the Application. Modules run in list
 * order, one after another, on the calling thread. When one module fails, the failure is logged
 * and the remaining modules still run.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class SdkModuleLoader {
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static ChangeQuickRedirect changeQuickRedirect;
    private static List<Class<? extends AppInitializer>> moduleClasses;

    private static List<Class<? extends AppInitializer>> getModuleClasses() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2466, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Built on the first call and cached after that. The order of the adds below is the order
        // in which initModules runs the modules.
        if (moduleClasses == null) {
            moduleClasses = new ArrayList();
            moduleClasses.add(MimoCoreInitializer.class);
            moduleClasses.add(ConfigInitializer.class);
            moduleClasses.add(TrackerInitializer.class);
            moduleClasses.add(MimoInitializer.class);
            moduleClasses.add(SdkInitializer.class);
            moduleClasses.add(ReceiverRegistrar.class);
            moduleClasses.add(ActivatePopupInitializer.class);
            moduleClasses.add(CacheInitializer.class);
            moduleClasses.add(LifecycleInitializer.class);
            moduleClasses.add(NetworkInitializer.class);
            moduleClasses.add(DebugModeManager.class);
            moduleClasses.add(LandingPageInitializer.class);
        }
        return moduleClasses;
    }

    public static void initModules(Application application) {
        if (!PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 2467, new Class[]{Application.class}, Void.TYPE).isSupported) {
            for (Class<? extends AppInitializer> cls : getModuleClasses()) {
                if (cls != null) {
                    AppInitializer appInitializer = null;
                    try {
                        // newInstance needs an accessible no-argument constructor. When it throws,
                        // the exception is swallowed and that module is skipped without a log
                        // entry.
                        appInitializer = cls.newInstance();
                    } catch (Exception e) {
                    }
                    if (appInitializer != null) {
                        try {
                            appInitializer.init(application);
                            Logger.debug(TAG, cls.getSimpleName() + " done");
                        } catch (Exception e) {
                            // An exception from init is logged with the class name, and the loop
                            // goes on to the next module. Errors are not caught.
                            Logger.error(TAG, cls.getName() + " failed", e);
                        }
                    }
                }
            }
        }
    }
}
