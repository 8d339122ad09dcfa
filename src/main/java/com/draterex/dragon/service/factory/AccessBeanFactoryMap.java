/*
 * Static, synchronized store of the automatic-paste config from the server. It holds page entries
 * keyed by their class name and a list of phone brands allowed to automate Moments posting. Each
 * set call replaces both wholesale.
 */
package com.draterex.dragon.service.factory;

import android.os.Build;
import android.text.TextUtils;

import com.draterex.dragon.service.auto.AccessJsonListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The automatic-paste configuration received from the server, looked up by app page.
 */
public class AccessBeanFactoryMap {

    private static final Map<String, AccessJsonListBean.AccessBean> sAccessBeanMap = new HashMap<>();
    private static final List<String> sWxCircleBrandWhiteList = new ArrayList<>();

    public static synchronized void setAccessBeanFactoryMap(List<AccessJsonListBean.AccessBean> list, List<String> wxCircleBrandWhiteList) {
        sAccessBeanMap.clear();
        if (list != null) {
            for (AccessJsonListBean.AccessBean bean : list) {
                // Null entries and entries without a class name are dropped; for a repeated class
                // name the last entry wins.
                if (bean != null && !TextUtils.isEmpty(bean.className)) {
                    sAccessBeanMap.put(bean.className, bean);
                }
            }
        }
        sWxCircleBrandWhiteList.clear();
        if (wxCircleBrandWhiteList != null) {
            sWxCircleBrandWhiteList.addAll(wxCircleBrandWhiteList);
        }
    }

    public static synchronized AccessJsonListBean.AccessBean getAccessBean(String className) {
        return className == null ? null : sAccessBeanMap.get(className);
    }

    /**
     * 当前手机品牌是否支持自动发朋友圈
     */
    public static synchronized boolean isWxCircleBrandSupported() {
        // An empty or never-set list allows every brand. Otherwise the match ignores case: for
        // example, list ["abc"] with Build.BRAND "ABC" counts as supported.
        if (sWxCircleBrandWhiteList.isEmpty()) {
            return true;
        }
        for (String brand : sWxCircleBrandWhiteList) {
            if (brand != null && brand.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }
}
