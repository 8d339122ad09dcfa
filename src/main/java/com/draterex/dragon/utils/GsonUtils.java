/*
 * Converts between JSON text and objects through one shared Gson instance. Every parse overload
 * routes into the Type-based one, which turns null or empty input and any Gson exception into a
 * null return. jsonToArrayList goes one step further and turns that null into an empty list.
 */
package com.draterex.dragon.utils;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Json helpers on one shared Gson. Parsing returns null for empty or malformed input instead of
 * throwing.
 */
public class GsonUtils {
    /**
     * Shared by all calls; Gson instances can be reused across calls.
     */
    private static final Gson GSON = new Gson();

    public static <T> T parseJSON(String json, Class<T> clazz) {
        // Null or "" returns null before Gson is asked to parse.
        if (json == null || json.length() == 0 || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parseJSON(String json, Type type) {
        if (json == null || json.length() == 0 || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parseJSON(String json, TypeReference<T> typeReference) {
        // A fastjson TypeReference only supplies the generic Type here; the parsing itself is
        // still done by Gson.
        return typeReference == null ? null : parseJSON(json, typeReference.getType());
    }

    public static <T> T parseJSON(String json, TypeToken<T> typeToken) {
        return typeToken == null ? null : parseJSON(json, typeToken.getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        // Builds the type ArrayList<clazz> at runtime. For example, "[1,2]" with Integer.class
        // gives [1, 2], while "" or bad JSON gives an empty list, never null.
        ArrayList<T> list = parseJSON(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        return list == null ? new ArrayList<>() : list;
    }
}
