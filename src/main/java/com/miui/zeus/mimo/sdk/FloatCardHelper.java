package com.miui.zeus.mimo.sdk;

import com.market.sdk.FloatCardManager;
import com.market.sdk.MarketManager;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.HashMap;

public class FloatCardHelper {
    private static volatile FloatCardHelper instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private FloatCardManager manager;
    private HashMap<String, FloatCardState> tasks = new HashMap<>();

    private FloatCardHelper() {
        initManager();
    }

    public static FloatCardHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2176, new Class[0], FloatCardHelper.class);
        if (result.isSupported) {
            return (FloatCardHelper) result.result;
        }
        if (instance == null) {
            synchronized (FloatCardHelper.class) {
                if (instance == null) {
                    instance = new FloatCardHelper();
                }
            }
        }
        return instance;
    }

    public void initManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2177, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.manager = MarketManager.getManager().getFloatCardManager();
    }

    public boolean downloadOnly(String str) {
        Object[] objArr = {str};
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2180, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.downloadOnly(str);
    }

    public FloatCardState getTask(String str) {
        Object[] objArr = {str};
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2186, new Class[]{String.class}, FloatCardState.class);
        if (result.isSupported) {
            return (FloatCardState) result.result;
        }
        return this.tasks.get(str);
    }

    public boolean pause(String str) {
        Object[] objArr = {str};
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2181, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.pauseByFloat(str);
    }

    public void removeTask(String str) {
        Object[] objArr = {str};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2189, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.tasks.remove(str);
    }

    public boolean resume(String str) {
        Object[] objArr = {str};
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2183, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.resumeByFloat(str);
    }

    public boolean startDownload(String str) {
        Object[] objArr = {str};
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2178, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.downloadByFloat(str);
    }

    public boolean resumeV2(String str, String str2) {
        Object[] objArr = {str, str2};
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2184, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.resumeByFloatV2(str, str2);
    }

    public boolean pauseV2(String str, String str2) {
        Object[] objArr = {str, str2};
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2182, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.pauseByFloatV2(str, str2);
    }

    public void setDownloadState(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2187, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FloatCardState task = getTask(str);
        if (task == null) {
            task = new FloatCardState(i, 0);
        } else {
            task.setState(i);
        }
        this.tasks.put(str, task);
    }

    public boolean startDownloadV2(String str, String str2) {
        Object[] objArr = {str, str2};
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2179, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.downloadByFloatV2(str, str2);
    }

    public boolean cancel(String str) {
        Object[] objArr = {str};
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2185, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.cancelByFloat(str);
    }

    public void setInstallState(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2188, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FloatCardState task = getTask(str);
        if (task == null) {
            task = new FloatCardState(3, i);
        } else {
            task.setState(3);
            task.setProgress(i);
        }
        this.tasks.put(str, task);
    }
}
