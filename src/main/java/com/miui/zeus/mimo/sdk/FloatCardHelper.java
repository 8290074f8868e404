/*
 * Lazily created singleton that forwards float-card download commands to the market SDK's
 * FloatCardManager and keeps a local map of download state for each key. The manager is fetched in
 * the constructor through initManager, so every start, download-only, pause, resume and cancel
 * call goes to that object and returns its boolean answer unchanged. The V2 variants pass a
 * package name along with the card data. setDownloadState and setInstallState create or update a
 * FloatCardState in the map, getTask reads it and removeTask drops it; the map is never consulted
 * by the manager calls. Each public method first lets PatchProxy answer through
 * changeQuickRedirect.
 */
package com.miui.zeus.mimo.sdk;

import com.market.sdk.FloatCardManager;
import com.market.sdk.MarketManager;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.HashMap;

public class FloatCardHelper {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile FloatCardHelper instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private FloatCardManager manager;
    /**
     * Keyed by caller-chosen strings; entries stay until removeTask.
     */
    private HashMap<String, FloatCardState> tasks = new HashMap<>();

    private FloatCardHelper() {
        initManager();
    }

    public static FloatCardHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2176, new Class[0], FloatCardHelper.class);
        if (result.isSupported) {
            return (FloatCardHelper) result.result;
        }
        // The first null check avoids locking once the instance exists; the second, under the
        // class lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (FloatCardHelper.class) {
                if (instance == null) {
                    instance = new FloatCardHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Called from the constructor, and public; calling it again replaces the manager with whatever
     * MarketManager returns at that time.
     */
    public void initManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2177, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.manager = MarketManager.getManager().getFloatCardManager();
    }

    public boolean downloadOnly(String floatCardData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{floatCardData}, this, changeQuickRedirect, false, 2180, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Each of these manager calls takes the card data string as given; this class neither
        // parses nor checks it.
        return this.manager.downloadOnly(floatCardData);
    }

    public FloatCardState getTask(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2186, new Class[]{String.class}, FloatCardState.class);
        if (result.isSupported) {
            return (FloatCardState) result.result;
        }
        // Returns null for a key never set or already removed.
        return this.tasks.get(key);
    }

    public boolean pause(String floatCardData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{floatCardData}, this, changeQuickRedirect, false, 2181, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.pauseByFloat(floatCardData);
    }

    public void removeTask(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2189, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.tasks.remove(key);
    }

    public boolean resume(String floatCardData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{floatCardData}, this, changeQuickRedirect, false, 2183, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.resumeByFloat(floatCardData);
    }

    public boolean startDownload(String floatCardData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{floatCardData}, this, changeQuickRedirect, false, 2178, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.downloadByFloat(floatCardData);
    }

    public boolean resumeV2(String floatCardData, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{floatCardData, packageName}, this, changeQuickRedirect, false, 2184, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.resumeByFloatV2(floatCardData, packageName);
    }

    public boolean pauseV2(String floatCardData, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{floatCardData, packageName}, this, changeQuickRedirect, false, 2182, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.pauseByFloatV2(floatCardData, packageName);
    }

    public void setDownloadState(String key, int state) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(state)}, this, changeQuickRedirect, false, 2187, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reusing the existing entry keeps its progress across a state change; a new entry starts
        // with progress 0.
        FloatCardState task = getTask(key);
        if (task == null) {
            task = new FloatCardState(state, 0);
        } else {
            task.setState(state);
        }
        // For an existing entry the put stores the same object again; for a new one it adds it.
        this.tasks.put(key, task);
    }

    public boolean startDownloadV2(String floatCardData, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{floatCardData, packageName}, this, changeQuickRedirect, false, 2179, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.downloadByFloatV2(floatCardData, packageName);
    }

    public boolean cancel(String floatCardData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{floatCardData}, this, changeQuickRedirect, false, 2185, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.manager.cancelByFloat(floatCardData);
    }

    public void setInstallState(String key, int installResult) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(installResult)}, this, changeQuickRedirect, false, 2188, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Install results always set state 3 and store the install result in the progress field,
        // replacing any download progress kept for that key.
        FloatCardState task = getTask(key);
        if (task == null) {
            task = new FloatCardState(3, installResult);
        } else {
            task.setState(3);
            task.setProgress(installResult);
        }
        this.tasks.put(key, task);
    }
}
