/*
 * Parses the query part of a URL into a key-value map: TruncateUrlPage cuts out the text after the
 * first '?', and URLRequest splits it on '&' and then on '='.
 */
package com.draterex.dragon.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {
    public static Map<String, String> URLRequest(String URL) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        // A null result (no '?', nothing after it, or a one-character URL) yields an empty map.
        String strUrlParam = TruncateUrlPage(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }
        //每个键值为一组
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                // Example: "a=" splits to ["a"] because split drops trailing empty strings, so key
                // a gets ""; an empty piece such as the one from "&&" is skipped.
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;
        strURL = strURL.trim();
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }


}
