/*
 * The static helpers send messages to Android's log under the one fixed tag "AppLovinSdk" at
 * error, debug, info or warning level. Each puts the caller's own tag in square brackets in front
 * of the message, so entries can be found by the shared tag and told apart by the inner one.
 */
package com.cyretro.unity;

import android.util.Log;

public class AppLovinLogger
{
	public static void logError(String tag, String message, Throwable throwable)
	{
		// With tag "Ads" and message "load failed", the logged text is "[Ads] load failed".
		Log.e("AppLovinSdk", "[" + tag + "] " + message, throwable);
	}

	public static void logDebug(String tag, String message)
	{
		Log.d("AppLovinSdk", "[" + tag + "] " + message);
	}

	public static void logInfo(String tag, String message)
	{
		Log.i("AppLovinSdk", "[" + tag + "] " + message);
	}

	public static void logWarn(String tag, String message)
	{
		Log.w("AppLovinSdk", "[" + tag + "] " + message);
	}

	/**
	 * Passes a null throwable to logError.
	 */
	public static void logErrorMessage(String tag, String message)
	{
		logError(tag, message, null);
	}

	public void debug(String tag, String message)
	{
		debugWithThrowable(tag, message, null);
	}

	public void debugQuiet(String tag, String message)
	{
	}

	public void debugWithThrowable(String tag, String message, Throwable throwable)
	{
	}

	public void error(String tag, String message)
	{
		errorWithThrowable(tag, message, null);
	}

	public void errorQuiet(String tag, String message)
	{
	}

	public void errorWithThrowable(String tag, String message, Throwable throwable)
	{
	}

	private void logInternal(String tag, String message)
	{
	}

	public void warnQuiet(String tag, String message)
	{
	}
}
