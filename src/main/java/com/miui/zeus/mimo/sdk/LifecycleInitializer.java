/*
 * Registers activity lifecycle callbacks so that each resumed activity is handed to
 * ActivityHolder; the other callbacks are empty. The static registered field is checked and set
 * under the class lock, so repeated or concurrent init calls with the same Application add only
 * one set of callbacks.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// Keeps ActivityHolder's current activity as activities resume.
public class LifecycleInitializer implements AppInitializer {
    /**
     * Only the most recent Application is remembered, so passing a different instance registers
     * again.
     */
    private static Application registered;

    @Override
    public void init(Application application) {
        synchronized (LifecycleInitializer.class) {
            if (registered == application) {
                return;
            }
            registered = application;
        }
        // Registration runs after the guard field is set, outside the lock, so a concurrent caller
        // with the same application already sees it taken.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume updates the holder; pause, stop and destroy leave it as it is.
                ActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
