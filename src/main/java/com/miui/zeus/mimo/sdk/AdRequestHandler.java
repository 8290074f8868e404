/*
 * Declares a single callback that receives an ad request for handling.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.AdRequest;

public interface AdRequestHandler {
    void handle(AdRequest request);
}
