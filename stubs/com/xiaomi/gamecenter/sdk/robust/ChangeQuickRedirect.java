// Stand-in for the hot-fix runtime's patch hook (Robust's ChangeQuickRedirect): a loaded patch would implement it.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
