/*
 * Offers Gson-based parsing of a JSON string into a given class, and a character-by-character
 * pretty printer that indents with tabs by nesting depth.
 */
package com.elronor.wsxc.wgrn.utils;

import com.google.gson.Gson;

public class JsonUtils {
    /**
     * A new Gson is made on every call; a null param yields null, as Gson's fromJson does for null
     * input.
     */
    public static <T> T parseData(String param, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(param, clazz);
    }

    /**
     * Indents by punctuation alone: level goes up on { and [ and down on } and ]. For example,
     * {"a":[1,2]} becomes separate lines: {, then one tab and "a": [, then two tabs and 1, and 2,
     * then one tab and ], then }.
     */
    public static String format(String jsonStr) {
        int level = 0;
        StringBuffer jsonForMatStr = new StringBuffer();
        char previous = '\0';
        int length = jsonStr.length();
        for (int i = 0; i < length; i++) {
            char current = jsonStr.charAt(i);
            switch (current) {
                case '{':
                    //每出现一次"{" level加1
                    level++;
                    jsonForMatStr.append(current + "\n");
                    jsonForMatStr.append(getSpaceOrTab(level));
                    break;
                case '}':
                    //每出现一次"}" level-1
                    level--;
                    jsonForMatStr.append("\n");
                    jsonForMatStr.append(getSpaceOrTab(level));
                    jsonForMatStr.append(current);
                    break;
                case ',':
                    jsonForMatStr.append(current + "\n");
                    jsonForMatStr.append(getSpaceOrTab(level));
                    break;
                case ':':
                    jsonForMatStr.append(current + " ");
                    break;
                case '[':
                    //每出现一次"[" level加1
                    level++;

                    // An empty array stays inline. The [ is written here without a newline, and
                    // the matching ] below sees previous == '[', so [] stays [] while level still
                    // rises and falls back.
                    if (jsonStr.charAt(i + 1) == ']') {
                        jsonForMatStr.append(current);
                    } else {
                        jsonForMatStr.append(current + "\n");
                        jsonForMatStr.append(getSpaceOrTab(level));
                    }
                    break;
                case ']':
                    //每出现一次"]" level-1
                    level--;

                    if (previous == '[') {
                        jsonForMatStr.append(current);
                    } else {
                        jsonForMatStr.append("\n" + getSpaceOrTab(level) + current);
                    }
                    break;
                default:
                    jsonForMatStr.append(current);
            }

            previous = current;
        }

        return jsonForMatStr.toString();
    }

    private static String getSpaceOrTab(int level) {

        StringBuffer levelStr = new StringBuffer();
        for (int levelI = 0; levelI < level; levelI++) {
            levelStr.append('\t');
        }
        return levelStr.toString();
    }
}
