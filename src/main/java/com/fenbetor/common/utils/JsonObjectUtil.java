/*
 * Copies every top-level entry from a JSONObject into a Map, from a Map into a JSONObject, or from
 * one JSONObject into another. A key the destination already holds is overwritten. No method
 * checks for a null source or destination.
 */
package com.fenbetor.common.utils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject 与 Map 之间的字段复制，同名键以后放入的为准
 */
public class JsonObjectUtil {

    public static void putJson2Map(JSONObject json, Map<String, Object> map) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // get never returns Java null for a listed key; a JSON null arrives as
            // JSONObject.NULL.
            map.put(key, json.get(key));
        }
    }

    public static void putMap2Json(Map<String, Object> map, JSONObject json) throws JSONException {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // With org.json, putting a null value removes the key, so a null map value deletes
            // that key from json instead of storing a null.
            json.put(entry.getKey(), entry.getValue());
        }
    }

    public static void putJson2Json(JSONObject src, JSONObject dest) throws JSONException {
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dest.put(key, src.get(key));
        }
    }
}
