/*
 * Finds the first stored URL rule whose regular expression occurs in a given URL. Rules come from
 * preferences as a JSON array of strings, each itself a JSON object parsed into WebUrlRulesBean.
 * The matching rule is returned as its raw JSON string; an empty string means no URL, no rules or
 * no match.
 */
package com.draterex.dragon.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.bean.WebUrlRulesBean;
import com.elronor.wgcommon.WgApp;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlRulesCheckUtils {

    public static String urlRulesCheck(String url) {
        if (!TextUtils.isEmpty(url)) {
            String urlRules = PrefsUtils.loadPrefString(WgApp.app.getApp(), Constants.WEB_PAGE_URL_RULES);
            if (!TextUtils.isEmpty(urlRules)) {
                List<String> list = JSON.parseArray(urlRules, String.class);
                if (list != null && list.size() > 0) {
                    for ( int i = 0; i < list.size(); i++) {
                        WebUrlRulesBean removeBeanRull = JSON.parseObject(list.get(i), WebUrlRulesBean.class);
                        Pattern p = Pattern.compile(removeBeanRull.getReg());
                        Matcher m = p.matcher(url);
                        // find() matches anywhere in the URL, and list order decides which rule
                        // wins.
                        if (m.find()) {
                            return list.get(i);
                        }
                    }
                }

            }
        }
        return "";
    }
}
