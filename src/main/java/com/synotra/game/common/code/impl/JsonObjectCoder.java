/*
 * Turns JSON text into nested HashMaps and ArrayLists through org.json. decode parses the whole
 * text as one object, and toMap and toValue recurse through every nested object and array.
 * Failures are logged, and the caller's default is returned instead of throwing.
 */
package com.synotra.game.common.code.impl;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Decodes JSON text into plain Java values: objects become Maps, arrays Lists.
 */
public class JsonObjectCoder {

    /**
     * Decodes a JSON object. Text that is not a JSON object gives defaultValue.
     */
    public Map<String, Object> decode(String data, Map<String, Object> defaultValue) {
        // Null text returns the default without logging.
        if (data == null) {
            return defaultValue;
        }
        try {
            // Text holding a JSON array or a bare value fails here too, and also gives the
            // default.
            return toMap(new JSONObject(data));
        } catch (JSONException e) {
            Log.e("JsonObjectCoder", "decode failed: " + data, e);
            return defaultValue;
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    /**
     * Recurses into objects and arrays. For example, {"a":[1,{"b":null}]} becomes a map with a
     * mapped to a list of 1 and a map holding b as null.
     */
    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // Converts JSONObject.NULL to Java null, so maps and lists can hold null. Numbers, strings
        // and booleans pass through as org.json returns them.
        return value == JSONObject.NULL ? null : value;
    }
}
