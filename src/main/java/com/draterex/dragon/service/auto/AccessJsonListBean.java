package com.draterex.dragon.service.auto;

import java.util.List;

/**
 * Server configuration of the automatic paste: one entry per target app page, and the phone
 * brands on which posting to WeChat Moments is automated.
 */
public class AccessJsonListBean {

    public List<AccessBean> result;
    public List<String> wxCircleDeviceBrandWhiteList;

    /**
     * One page of a target app: the app, the page class and the id of its text input.
     */
    public static class AccessBean {
        public String packageName;
        public String className;
        public String inputViewId;
        public String sendViewId;
    }
}
