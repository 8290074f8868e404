/*
 * Reads identifiers from the class named by PROVIDER_CLASS through reflection, so there is no
 * compile-time link to it. Both methods load that class by name, look up a static method by its
 * string name, invoke it with a null target and cast the result to String. Each step has its own
 * try block, so an exception at any step returns null instead of propagating. A fetched value is
 * logged before it is returned.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.reflect.Method;

public class ReflectiveInfoProvider {
    // Hotfix hook consulted by PatchProxy before each method body runs.
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");

    /**
     * Loaded with Class.forName on every call. On a device without this class, both methods return
     * null.
     */
    private static final String PROVIDER_CLASS = "com.miui.deviceid.IdentifierManager";

    // Calls a static (Context, String) method looked up by reflection; null on any failure.
    public static String getValueWithArg(Context context, String arg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, arg}, null, changeQuickRedirect, true, 2571,
                new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Class<?> cls;
        Method method;
        String result = null;
        try {
            cls = Class.forName(PROVIDER_CLASS);
        } catch (Exception e) {
            return result;
        }
        try {
            method = cls.getMethod("getIdentifier", Context.class, String.class);
        } catch (Exception e) {
            return result;
        }
        try {
            // A null target works only for a static method. An instance method, an exception
            // thrown inside the method, or a non-String result each raise an exception, and the
            // catch then returns null. Because result is assigned before logging, a failure in
            // Logger.log still returns the fetched value.
            result = (String) method.invoke(null, context, arg);
            Logger.log(logTag, mimo_1011.s.s.s.d(new byte[]{}, "") + result);
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    // Calls a static (Context) method looked up by reflection; null on any failure.
    public static String getValue(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2572,
                new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = null;
        Class<?> cls;
        try {
            cls = Class.forName(PROVIDER_CLASS);
        } catch (Exception e) {
            return result;
        }
        Method method;
        try {
            method = cls.getMethod("getOAID", Context.class);
        } catch (Exception e) {
            return result;
        }
        try {
            // Same as getValueWithArg: a failed invoke or cast leaves result null, and a logging
            // failure still returns the value.
            result = (String) method.invoke(null, context);
            Logger.log(logTag, mimo_1011.s.s.s.d(new byte[]{}, "") + result);
        } catch (Exception e) {
        }
        return result;
    }
}
