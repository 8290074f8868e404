/*
 * Null-tolerant helpers for sizes, emptiness checks, bounds-checked element lookup and
 * null-to-empty substitution over arrays, collections, maps and org.json types. Most methods first
 * hand their arguments to PatchProxy.proxy, together with the shared changeQuickRedirect field and
 * a per-method number. When the returned result reports isSupported, its result is returned and
 * the method's own body is skipped. The emptiness checks build on the size methods, and the
 * not-empty checks build on the empty ones, so a replaced result at a lower level feeds every
 * check above it. arrayLength and the three nullToEmpty methods have no such proxy step.
 */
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

    /**
     * Shared by every PatchProxy.proxy call in this class; because it is static, one value applies
     * to all methods at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private constructor: the class offers only static methods and is not meant to be
     * instantiated.
     */
    private CollectionUtils() {
    }

    /**
     * Treats a null array as length 0. Unlike the other size helpers it has no proxy step, so
     * isArrayEmpty and getArrayItem always reach its plain body.
     */
    public static int arrayLength(Object[] array) {
        if (array != null) {
            return array.length;
        }
        return 0;
    }

    public static int collectionSize(Collection<?> collection) {
        // If the proxy result reports isSupported, its boxed Integer is returned in place of the
        // computed size.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{collection}, null, changeQuickRedirect, true, 2573, new Class[]{Collection.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A null collection counts as size 0, so the emptiness checks built on this treat null as
        // empty.
        if (collection != null) {
            return collection.size();
        }
        return 0;
    }

    public static int jsonArrayLength(JSONArray jsonArray) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonArray}, null, changeQuickRedirect, true, 2575, new Class[]{JSONArray.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (jsonArray != null) {
            return jsonArray.length();
        }
        return 0;
    }

    public static int jsonObjectLength(JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 2576, new Class[]{JSONObject.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (jsonObject != null) {
            return jsonObject.length();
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

    /**
     * Returns null both for an out-of-range index and for a stored null element, so callers cannot
     * tell the two apart. Example: for a list of size 3, indexes 0 to 2 are read, while 3 or -1
     * give null.
     */
    public static <T> T getListItem(List<T> list, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list, new Integer(index)}, null, changeQuickRedirect, true, 2577, new Class[]{List.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // The size comes from collectionSize, so a replaced result there also moves this bounds
        // check.
        if (list == null || index < 0 || collectionSize(list) <= index) {
            return null;
        }
        return list.get(index);
    }

    /**
     * A null map yields null. Otherwise the key, even a null one, goes to map.get unchanged, so
     * how a null key is handled depends on the map passed in.
     */
    public static <K, V> V getMapValue(Map<K, V> map, K key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map, key}, null, changeQuickRedirect, true, 2578, new Class[]{Map.class, Object.class}, Object.class);
        if (result.isSupported) {
            return (V) result.result;
        }
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    public static <T> T getArrayItem(T[] array, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array, new Integer(index)}, null, changeQuickRedirect, true, 2579, new Class[]{Object[].class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // Same bounds rule as getListItem: for a 2-element array, index 2 or -3 returns null
        // without throwing.
        if (array == null || index < 0 || arrayLength(array) <= index) {
            return null;
        }
        return array[index];
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 2582, new Class[]{Object[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null array and a zero-length array both count as empty, because arrayLength maps null
        // to 0.
        return arrayLength(array) == 0;
    }

    public static <T> boolean isArrayNotEmpty(T[] array) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 2586, new Class[]{Object[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Negates isArrayEmpty rather than checking the length again, so the two answers stay
        // consistent, including for null.
        return !isArrayEmpty(array);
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

    public static boolean isJsonArrayEmpty(JSONArray jsonArray) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonArray}, null, changeQuickRedirect, true, 2583, new Class[]{JSONArray.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null JSONArray counts as empty through jsonArrayLength.
        return jsonArrayLength(jsonArray) == 0;
    }

    public static boolean isJsonArrayNotEmpty(JSONArray jsonArray) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonArray}, null, changeQuickRedirect, true, 2588, new Class[]{JSONArray.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return !isJsonArrayEmpty(jsonArray);
    }

    public static boolean isJsonObjectEmpty(JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 2584, new Class[]{JSONObject.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Length is the number of keys, so an object whose values are all JSONObject.NULL still
        // counts as non-empty.
        return jsonObjectLength(jsonObject) == 0;
    }

    public static boolean isJsonObjectNotEmpty(JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 2589, new Class[]{JSONObject.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return !isJsonObjectEmpty(jsonObject);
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

    /**
     * Substitutes the shared immutable Collections.EMPTY_LIST for null, so adding to the result
     * throws UnsupportedOperationException. A non-null list is returned as the same object.
     */
    public static List nullToEmptyList(List<?> list) {
        if (list == null) {
            return Collections.EMPTY_LIST;
        }
        return list;
    }

    /**
     * Same rule as nullToEmptyList, using the immutable Collections.EMPTY_SET.
     */
    public static Set nullToEmptySet(Set<?> set) {
        if (set == null) {
            return Collections.EMPTY_SET;
        }
        return set;
    }

    /**
     * Same rule as nullToEmptyList, using the immutable Collections.EMPTY_MAP.
     */
    public static Map nullToEmptyMap(Map<?, ?> map) {
        if (map == null) {
            return Collections.EMPTY_MAP;
        }
        return map;
    }
}
