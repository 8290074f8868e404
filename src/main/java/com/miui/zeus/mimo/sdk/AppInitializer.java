/*
 * A startup step that receives the Application object.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

public interface AppInitializer {
    void init(Application application);
}
