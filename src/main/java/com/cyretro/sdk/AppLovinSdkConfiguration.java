package com.cyretro.sdk;

/**
 * The SDK configuration handed to {@code MaxUnityAdManager.Listener} once the SDK is initialized.
 */
public class AppLovinSdkConfiguration {
}
