/*
 * Wraps one shared Gson instance. fromJson and getBean parse a single object. fromJsonList and
 * getList first call parseArray, which yields a JsonArray or null, and then convert element by
 * element, so one bad item is logged and skipped instead of discarding the whole list. Failures
 * are logged under the tag GsonUtils and never thrown to the caller.
 */
package com.zm.colameet.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson helpers for the data of the API envelope. Text that is empty, "null" or not valid JSON
 * gives null for a single object and an empty list for a list, so callers see "no data".
 */
public final class GsonUtils {
    private static final String TAG = "GsonUtils";
    /**
     * A Gson instance is thread-safe, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    /** Parses one object of the given class; null when json holds none. */
    public static <T> T fromJson(String json, Class<T> cls) {
        // checkIsNotNull also rejects whitespace, "(null)" and "<null>", so such text returns null
        // without reaching Gson.
        if (!PhoneUtils.checkIsNotNull(json)) {
            return null;
        }
        try {
            // Gson fills what it finds: "{}" gives an object with default field values, while text
            // of the wrong shape throws and is caught below.
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            Log.w(TAG, "not a " + cls.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /** Same as fromJson. */
    public static <T> T getBean(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    /**
     * Parses a JSON array whose items are of the given class. Anything else gives an empty
     * list; items that are JSON null are skipped.
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        JsonArray array = parseArray(json);
        if (array == null) {
            return list;
        }
        for (JsonElement element : array) {
            if (element == null || element.isJsonNull()) {
                continue;
            }
            try {
                // Example: [{"a":1}, null, 5] skips the null, and the 5, which is not an object,
                // throws and is logged, so the result holds one item.
                list.add(GSON.fromJson(element, cls));
            } catch (Exception e) {
                Log.w(TAG, "item is not a " + cls.getSimpleName() + ": " + e.getMessage());
            }
        }
        return list;
    }

    /**
     * Parses a JSON array of strings (numbers are taken as their text). Anything else gives an
     * empty list.
     */
    public static List<String> getList(String json) {
        List<String> list = new ArrayList<>();
        JsonArray array = parseArray(json);
        if (array == null) {
            return list;
        }
        for (JsonElement element : array) {
            // Nested arrays, objects and JSON null are dropped. Example: ["a", 2, true] gives "a",
            // "2" and "true".
            if (element != null && element.isJsonPrimitive()) {
                list.add(element.getAsString());
            }
        }
        return list;
    }

    private static JsonArray parseArray(String json) {
        if (!PhoneUtils.checkIsNotNull(json)) {
            return null;
        }
        try {
            // parseString throws on malformed text, which is caught below; valid JSON that is not
            // an array, such as an object, also yields null.
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonArray() ? element.getAsJsonArray() : null;
        } catch (Exception e) {
            Log.w(TAG, "not a JSON array: " + e.getMessage());
            return null;
        }
    }
}
