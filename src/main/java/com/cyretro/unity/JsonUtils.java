/*
 * Typed wrappers around JSONObject.put that catch a JSONException and log it through
 * AppLovinLogger instead of throwing, so callers can build payloads without try blocks.
 */
package com.cyretro.unity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
    private static final String TAG = "JsonUtils";

    public static void putString(JSONObject jsonObject, String key, String value)
    {
        put(jsonObject, key, value);
    }

    public static void putJSONObject(JSONObject jsonObject, String key, JSONObject value)
    {
        put(jsonObject, key, value);
    }

    private static void put(JSONObject jsonObject, String key, Object value)
    {
        try
        {
            jsonObject.put(key, value);
        }
        catch (JSONException e)
        {
            // The key is named in the message so the failing field can be found; the caller gets
            // no sign of the failure.
            AppLovinLogger.logError(TAG, "Failed to put " + key, e);
        }
    }
}
