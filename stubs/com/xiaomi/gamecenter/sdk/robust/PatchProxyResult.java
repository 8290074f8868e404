// Stand-in for the hot-fix runtime's proxy answer: isSupported tells whether a patch handled the call.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
