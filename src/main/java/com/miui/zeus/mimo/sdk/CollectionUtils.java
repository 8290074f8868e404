package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CollectionUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    private CollectionUtils() {
    }

    public static int arrayLength(Object[] objArr) {
        if (objArr != null) {
            return objArr.length;
        }
        return 0;
    }

    public static int collectionSize(Collection<?> collection) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{collection}, null, changeQuickRedirect, true, 2573, new Class[]{Collection.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (collection != null) {
            return collection.size();
        }
        return 0;
    }

    public static int jsonArrayLength(JSONArray jSONArray) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jSONArray}, null, changeQuickRedirect, true, 2575, new Class[]{JSONArray.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (jSONArray != null) {
            return jSONArray.length();
        }
        return 0;
    }

    public static int jsonObjectLength(JSONObject jSONObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jSONObject}, null, changeQuickRedirect, true, 2576, new Class[]{JSONObject.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (jSONObject != null) {
            return jSONObject.length();
        }
        return 0;
    }

    public static int mapSize(Map<?, ?> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 2574, new Class[]{Map.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (map != null) {
            return map.size();
        }
        return 0;
    }

    public static <T> T getListItem(List<T> list, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list, new Integer(i)}, null, changeQuickRedirect, true, 2577, new Class[]{List.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        if (list == null || i < 0 || collectionSize(list) <= i) {
            return null;
        }
        return list.get(i);
    }

    public static <K, V> V getMapValue(Map<K, V> map, K k) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map, k}, null, changeQuickRedirect, true, 2578, new Class[]{Map.class, Object.class}, Object.class);
        if (result.isSupported) {
            return (V) result.result;
        }
        if (map == null) {
            return null;
        }
        return map.get(k);
    }

    public static <T> T getArrayItem(T[] tArr, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tArr, new Integer(i)}, null, changeQuickRedirect, true, 2579, new Class[]{Object[].class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        if (tArr == null || i < 0 || arrayLength(tArr) <= i) {
            return null;
        }
        return tArr[i];
    }

    public static <T> boolean isArrayEmpty(T[] tArr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tArr}, null, changeQuickRedirect, true, 2582, new Class[]{Object[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return arrayLength(tArr) == 0;
    }

    public static <T> boolean isArrayNotEmpty(T[] tArr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tArr}, null, changeQuickRedirect, true, 2586, new Class[]{Object[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return !isArrayEmpty(tArr);
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{collection}, null, changeQuickRedirect, true, 2580, new Class[]{Collection.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return collectionSize(collection) == 0;
    }

    public static boolean isCollectionNotEmpty(Collection<?> collection) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{collection}, null, changeQuickRedirect, true, 2585, new Class[]{Collection.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return !isCollectionEmpty(collection);
    }

    public static boolean isJsonArrayEmpty(JSONArray jSONArray) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jSONArray}, null, changeQuickRedirect, true, 2583, new Class[]{JSONArray.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return jsonArrayLength(jSONArray) == 0;
    }

    public static boolean isJsonArrayNotEmpty(JSONArray jSONArray) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jSONArray}, null, changeQuickRedirect, true, 2588, new Class[]{JSONArray.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return !isJsonArrayEmpty(jSONArray);
    }

    public static boolean isJsonObjectEmpty(JSONObject jSONObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jSONObject}, null, changeQuickRedirect, true, 2584, new Class[]{JSONObject.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return jsonObjectLength(jSONObject) == 0;
    }

    public static boolean isJsonObjectNotEmpty(JSONObject jSONObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jSONObject}, null, changeQuickRedirect, true, 2589, new Class[]{JSONObject.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return !isJsonObjectEmpty(jSONObject);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 2581, new Class[]{Map.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return mapSize(map) == 0;
    }

    public static boolean isMapNotEmpty(Map<?, ?> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 2587, new Class[]{Map.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return !isMapEmpty(map);
    }

    public static List nullToEmptyList(List<?> list) {
        if (list == null) {
            return Collections.EMPTY_LIST;
        }
        return list;
    }

    public static Set nullToEmptySet(Set<?> set) {
        if (set == null) {
            return Collections.EMPTY_SET;
        }
        return set;
    }

    public static Map nullToEmptyMap(Map<?, ?> map) {
        if (map == null) {
            return Collections.EMPTY_MAP;
        }
        return map;
    }
}
