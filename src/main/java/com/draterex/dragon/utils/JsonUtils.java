/*
 * Static helpers that turn JSON text into JSONObject or JSONArray values, built as JSONChecker or
 * JSONArrayChecker, and read typed fields. A default is used when the object is null or the key is
 * absent. The String overloads parse first and then delegate to the JSONObject overloads, catching
 * any exception and returning a fallback such as "", 0, -1, false or null. Several JSONObject
 * overloads instead declare JSONException and pass a wrong-typed value's error to the caller.
 */
package com.draterex.dragon.utils;

import com.app.framework.log.NLog;
import com.draterex.dragon.json.JSONArrayChecker;
import com.draterex.dragon.json.JSONChecker;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    // 根据string生成json
    public static JSONObject getJSONObject(String json) {
        try {
            // A parse failure never reaches the caller: the exception is printed and logged with
            // the full input text, and a no-argument JSONChecker is returned, so this path never
            // yields null.
            return new JSONChecker(json);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.e(JsonUtils.class.getSimpleName(), " json:" + json + " exception:" + e.getMessage());
            return getJSONObject();
        }
    }

    public static JSONObject getJSONObject() {
        return new JSONChecker();
    }


    public static String getString(JSONObject json, String s) throws JSONException {
        // A null object or missing key gives the empty string; for a present key, any exception
        // from getString goes to the caller.
        return json != null && json.has(s) ? json.getString(s) : "";
    }

    /**
     * Because the parse overload falls back instead of failing, the has check below always runs on
     * a non-null object; any exception leaves the empty string.
     */
    public static String getString(String jsonString, String key) {
        String str = "";
        try {
            JSONObject json = getJSONObject(jsonString);
            if ((json).has(key)) {
                str = json.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static long getLong(String jsonString, String key) {
        long str = 0;
        try {
            JSONObject json = getJSONObject(jsonString);
            if (json != null && json.has(key)) {
                str = json.getLong(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static JSONObject getJSONObject(JSONObject json, String key) throws JSONException {
        // Unlike the String parser, a null object or missing key gives null here, not a fallback
        // object.
        return json != null && json.has(key) ? json.getJSONObject(key) : null;
    }

    public static int getInt(JSONObject json, String s) throws JSONException {
        return getInt(json, s, 0);
    }

    public static int getInt(String jsonString, String key) {
        try {
            JSONObject json = getJSONObject(jsonString);
            // This overload defaults to -1, while getInt(JSONObject, String) defaults to 0. A
            // missing key "a" therefore gives -1 from the text form but 0 from the object form.
            return getInt(json, key, -1);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int getInt(String jsonString, String key, int defaultVal) {
        int result = defaultVal;
        try {
            JSONObject json = getJSONObject(jsonString);
            result = getInt(json, key, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only presence is checked, so a value that getInt cannot convert throws JSONException to the
     * caller.
     */
    public static int getInt(JSONObject json, String s, int defaultValue) throws JSONException {
        return json != null && json.has(s) ? json.getInt(s) : defaultValue;
    }


    public static long getLong(JSONObject json, String s) throws JSONException {
        return json != null && json.has(s) ? json.getLong(s) : 0;
    }

    public static long getLong(JSONObject json, String s, long defaultLong) throws JSONException {
        return json != null && json.has(s) ? json.getLong(s) : defaultLong;
    }

    /**
     * Despite the throws clause, errors are caught here, so a wrong-typed value yields false just
     * as a missing key does.
     */
    public static boolean getBoolean(JSONObject json, String s) throws JSONException {
        boolean res = false;
        try {
            if (json != null && json.has(s)) {
                res = json.getBoolean(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static boolean getBoolean(String jsonString, String key) {
        boolean result = false;
        try {
            JSONObject json = getJSONObject(jsonString);
            result = getBoolean(json, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static boolean getBoolean(JSONObject jsonObj, String key, boolean defaultValue) {
        boolean ret = defaultValue;
        try {
            if (jsonObj != null && jsonObj.has(key)) {
                ret = jsonObj.getBoolean(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Parses str, adds or replaces key and serialises the result. Unparseable input is replaced by
     * the no-argument fallback object rather than rejected, and "" is returned if put or toString
     * throws.
     */
    public static String put(String str, String key, long val) {
        String res = "";
        try {
            JSONObject json = getJSONObject(str);
            json.put(key, val);
            res = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String put(String str, String key, String val) {
        String res = "";
        try {
            JSONObject json = getJSONObject(str);
            json.put(key, val);
            res = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 获取json数组
     *
     * @param json jsonObject
     * @param key  key
     * @return 当前json数组
     */
    public static JSONArray getJSONArray(JSONObject json, String key) {
        JSONArray arr = null;
        try {
            if (json != null && json.has(key)) {
                arr = json.getJSONArray(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * 获取json数组
     *
     * @param jsonStr 字符串
     * @param key     key
     * @return 当前json数组
     */
    public static JSONArray getJSONArray(String jsonStr, String key) {
        JSONArray arr = null;
        try {
            JSONObject json = getJSONObject(jsonStr);
            if (json.has(key)) {
                arr = json.getJSONArray(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }


    /**
     * 获取json数组
     *
     * @param jsonStr 字符串
     * @return 当前json数组
     */
    public static JSONArray getJSONArray(String jsonStr) {
        JSONArray arr = null;
        try {
            // Unlike getJSONObject(String), a parse failure here returns null with no fallback, so
            // callers must check for null.
            arr = new JSONArrayChecker(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * 生成json数组
     *
     * @param arr 集合
     * @return jsonarray
     */
    public static JSONArray getJSONArray(Collection arr) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArrayChecker(arr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;

    }

    // 生成json数组
    public static JSONArray getJSONArray() {
        return new JSONArrayChecker();
    }


    /**
     * True only for a non-null array with at least one element; null and [] both give false.
     */
    public static boolean checkArray(JSONArray arr) {
        if (arr != null && arr.length() > 0) {
            return true;
        }
        return false;
    }

}
