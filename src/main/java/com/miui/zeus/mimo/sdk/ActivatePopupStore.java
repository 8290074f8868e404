/*
 * Persists a queue of activation popup infos as a JSON list in a KeyValueStore, together with a
 * separate count and a timestamp. savePopupInfos merges new infos into the stored list, sorts by
 * priority and writes back both the list and its size. getFirstPopupInfo reads the first non-null
 * entry, and removePopupInfo deletes an entry by id. hasNoPopups consults only the stored count
 * and never parses the list, so every method that writes the list also writes the count. Each
 * method first asks PatchProxy, and when the result is supported, that result replaces the method
 * body.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ActivatePopupStore {
    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String storeName = "mimo_activate_popup";
    private static final String popupListKey = "popup_list";
    private static final String popupCountKey = "popup_count";
    private static final String timestampKey = "popup_timestamp";
    /**
     * Created on first use by getStore and then shared by all methods.
     */
    private static KeyValueStore store;

    public static void setTimestamp(long timestamp) {
        if (PatchProxy.proxy(new Object[]{new Long(timestamp)}, null, changeQuickRedirect, true, 121, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        getStore().putLong(timestampKey, timestamp);
    }

    public static long getTimestamp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 122, new Class[0], Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : getStore().getLong(timestampKey, 0L);
    }

    public static void savePopupInfos(List<ActivatePopupInfo> infos, boolean toHead) {
        // Returns on null or empty infos without touching stored data. toHead is boxed as a Byte
        // of 1 or 0 for the proxy call.
        if (PatchProxy.proxy(new Object[]{infos, new Byte(toHead ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 123, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported || infos == null || infos.isEmpty()) {
            return;
        }
        // Null when nothing is saved or the saved JSON fails to parse. In that case only the
        // incoming infos are written, and any unreadable old content is replaced.
        List<ActivatePopupInfo> stored = loadPopupInfos();
        if (stored != null) {
            if (toHead) {
                // With toHead, stored entries that share an id with an incoming info are removed
                // first, so the new ones replace them. A tail append keeps both. Example: stored
                // ids [1, 2] plus incoming [2] become [2 new, 1] with toHead, but [1, 2, 2]
                // without it.
                List<ActivatePopupInfo> removed = new ArrayList<>();
                for (ActivatePopupInfo info : infos) {
                    // indexOfPopupInfo returns only the first match, so for each incoming info
                    // only one stored entry with that id is removed.
                    int index = indexOfPopupInfo(stored, info);
                    if (index != -1) {
                        removed.add(stored.get(index));
                    }
                }
                stored.removeAll(removed);
            }
            stored.addAll(toHead ? 0 : stored.size(), infos);
            // infos now refers to the merged stored list. When nothing was stored, the caller's
            // own list is sorted in place below and saved.
            infos = stored;
        }
        // Sorts by ascending priority. Collections.sort is stable, so among equal priorities,
        // entries inserted at the head stay ahead of older ones. Example: priorities [5 new, 3
        // old] become [3 old, 5 new].
        Collections.sort(infos, new Comparator<ActivatePopupInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int compareInfo(ActivatePopupInfo info1, ActivatePopupInfo info2) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info1, info2}, this, changeQuickRedirect, false, 131, new Class[]{ActivatePopupInfo.class, ActivatePopupInfo.class}, Integer.TYPE);
                // Returns -1, 0 or 1 from a plain comparison of the two priorities.
                return proxy.isSupported ? ((Integer) proxy.result).intValue() : info1.getPriority() == info2.getPriority() ? 0 : info1.getPriority() < info2.getPriority() ? -1 : 1;
            }

            @Override
            public int compare(ActivatePopupInfo activatePopupInfo, ActivatePopupInfo activatePopupInfo2) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activatePopupInfo, activatePopupInfo2}, this, changeQuickRedirect, false, 132, new Class[]{Object.class, Object.class}, Integer.TYPE);
                return proxy.isSupported ? ((Integer) proxy.result).intValue() : compareInfo(activatePopupInfo, activatePopupInfo2);
            }
        });
        // The list and the count are written as two separate puts. The count is the size of the
        // merged list.
        getStore().putString(popupListKey, GsonHolder.getGson().toJson(infos));
        getStore().putInt(popupCountKey, infos.size());
    }

    private static List<ActivatePopupInfo> loadPopupInfos() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 130, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // A missing or empty value yields null rather than an empty list.
        String json = getStore().getString(popupListKey, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<ActivatePopupInfo> infos = null;
        // A parse failure is logged and null is returned, so callers treat unreadable data the
        // same as nothing stored.
        try {
            infos = GsonHolder.getGson().fromJson(json, new TypeToken<List<ActivatePopupInfo>>() {
            }.getType());
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
        }
        return infos;
    }

    public static int getPopupCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 128, new Class[0], Integer.TYPE);
        // 0 when the count was never written or after clear.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : getStore().getInt(popupCountKey, 0);
    }

    public static ActivatePopupInfo getFirstPopupInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 124, new Class[0], ActivatePopupInfo.class);
        if (proxy.isSupported) {
            return (ActivatePopupInfo) proxy.result;
        }
        int index = -1;
        List<ActivatePopupInfo> infos = loadPopupInfos();
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        // The parsed list can hold null elements. The scan skips them and returns the first real
        // entry, which after sorting has the lowest priority value. It returns null if every entry
        // is null.
        int i = 0;
        while (true) {
            if (i >= infos.size()) {
                break;
            } else if (infos.get(i) == null) {
                i++;
            } else {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return null;
        }
        return infos.get(index);
    }

    public static void clear() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 125, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears the store object that holds the list, the count and the timestamp.
        getStore().clear();
    }

    public static void removePopupInfo(ActivatePopupInfo info) {
        // Trusts the count: when it is 0, the method returns without reading the list.
        if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 126, new Class[]{ActivatePopupInfo.class}, Void.TYPE).isSupported || hasNoPopups()) {
            return;
        }
        List<ActivatePopupInfo> infos = loadPopupInfos();
        // Resets the count to 0 when the list is missing or unreadable, so later hasNoPopups calls
        // return true without parsing.
        if (infos == null || infos.isEmpty()) {
            getStore().putInt(popupCountKey, 0);
            return;
        }
        // Matches by id and removes only the first occurrence. An unknown id leaves the store
        // unchanged.
        int index = indexOfPopupInfo(infos, info);
        if (index == -1) {
            return;
        }
        infos.remove(index);
        getStore().putString(popupListKey, GsonHolder.getGson().toJson(infos));
        getStore().putInt(popupCountKey, infos.size());
    }

    public static boolean hasNoPopups() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 129, new Class[0], Boolean.TYPE);
        // Answers from the stored count only, without parsing the list.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : getPopupCount() == 0;
    }

    private static KeyValueStore getStore() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 120, new Class[0], KeyValueStore.class);
        if (proxy.isSupported) {
            return (KeyValueStore) proxy.result;
        }
        if (store == null) {
            store = new KeyValueStore(storeName);
        }
        return store;
    }

    private static int indexOfPopupInfo(List<ActivatePopupInfo> popupInfos, ActivatePopupInfo target) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{popupInfos, target}, null, changeQuickRedirect, true, 127, new Class[]{List.class, ActivatePopupInfo.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        for (int i = 0; i < popupInfos.size(); i++) {
            ActivatePopupInfo candidate = popupInfos.get(i);
            // Null entries are skipped, and a match compares ids only.
            if (candidate != null && candidate.getId() == target.getId()) {
                return i;
            }
        }
        // -1 means no entry has the target's id.
        return -1;
    }
}
