// Stand-in for the VPN SDK's SPJSONUtil (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SPJSONUtil {
    private SPJSONUtil() {
    }

    /**
     * Never null: text that is empty or not a JSON object gives an empty object. Trailing zero
     * bytes, as left by a fixed reply buffer, are ignored.
     */
    public static JSONObject parseObject(String text) {
        if (text != null) {
            int end = text.indexOf('\0');
            String json = (end >= 0 ? text.substring(0, end) : text).trim();
            if (json.length() > 0) {
                try {
                    return new JSONObject(json);
                } catch (JSONException ignored) {
                }
            }
        }
        return new JSONObject();
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Puts the number as text, e.g. 443 as "443".
     */
    public static void putStr(JSONObject json, String key, long value) {
        put(json, key, String.valueOf(value));
    }

    public static String toString(JSONObject json) {
        return json == null ? "" : json.toString();
    }
}
