/*
 * Launches from a URI, from a URI within a named package, or from a prepared Intent; each method
 * returns a boolean result.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;

public interface AppLauncher {
    boolean launch(Context context, String uri);

    boolean launch(Context context, String uri, String packageName);

    boolean launch(Context context, Intent intent);
}
