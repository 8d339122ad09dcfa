/*
 * Serializable bundle of parameters for one live session. It holds the liveId, a status int
 * compared against the three status constants, the anchor-or-assistant role, a recovery flag and a
 * record switch. Tracking flags are grouped in BuryData and configuration rows in a LiveConfigs
 * list. Every field is public and is read or written directly; no method checks or converts any
 * value.
 */
package com.wg.live.view.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The status constants are 1, 2 and 4, so status is compared by equality; any other value matches
 * none of them.
 */
public class LiveParams implements Serializable {

    /**
     * 直播状态：正在直播
     */
    public static final int LIVE_ING_STATUS = 1;
    /**
     * 直播状态：暂时中断
     */
    public static final int LIVE_PAUSE_STATUS = 2;
    /**
     * 直播状态：异常中断
     */
    public static final int LIVE_EXCEPTION_STATUS = 4;

    /**
     * liveroom接口返回的liveId
     */
    public String liveId;

    /**
     * 当前直播的状态
     */
    public int status;

    /**
     * 主播，助播
     */
    public int liveType;

    /**
     * Null until assigned; each flag inside is an int switch rather than a boolean.
     */
    public BuryData buryData;

    /**
     * 直播配置相关字段
     */
    public ArrayList<LiveConfigs> configs;

    /**
     * 恢复直播标识：true:暂停直播，false:重新开播
     */
    public boolean recoveryLive;
    /**
     * 是否允许开启录制
     * 0：否；1：是
     */
    public String enableRecord;

    /**
     * configValue stays text whatever configType says, and isEnable is an int, so callers compare
     * it with a number rather than test it as a boolean.
     */
    public static class LiveConfigs {
        /**
         * 配置Id
         */
        public String configId;
        /**
         * 配置key
         */
        public String configKey;
        /**
         * 配置value
         */
        public String configValue;
        /**
         * 配置类型
         */
        public int configType;
        /**
         * 配置等级
         */
        public int configLevel;
        /**
         * 是否开启
         */
        public int isEnable;
    }

    /**
     * liveroom接口返回的埋点字段
     */
    public static class BuryData {

        /**
         * 是否全网首发
         */
        public int is_share;

        /**
         *  是否开启回放
         */
        public int is_playback;

        /**
         * 是否评论
         */
        public int is_comment;

        /**
         * 是否私密直播
         */
        public int is_private;
        
        /**
         *  是否录屏推流
         */
        public int is_pushrecord;

        /**
         *  是否有小店助手
         */
        public int is_assistant;
    }
}
