// Stand-in for the hot-fix runtime's dispatcher. No patch is ever loaded here, so every call
// answers "not supported" and the original method body runs.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect,
            boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        // Always unsupported, even with a non-null redirect; Robust's own proxy dispatches to a
        // redirect that supports the method.
        return new PatchProxyResult();
    }
}
