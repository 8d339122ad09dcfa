/*
 * One configuration entry read from a response; Gson maps the configKey, configLevel, configValue
 * and isEnable keys onto the fields through their SerializedName annotations. Each field has a
 * plain getter and setter and nothing is checked. configLevel is a primitive int, so a missing key
 * leaves it 0; isEnable is a boxed Integer, so a missing key leaves it null.
 */
package com.wg.live.view.model.bean;

import com.google.gson.annotations.SerializedName;

/*
    直播配置参数
 */
public class LiveConfigListRsp {

    /**
     * 配置项Key
     */
    @SerializedName("configKey")
    private String configKey;
    /**
     * 配置项级别
     */
    @SerializedName("configLevel")
    private int configLevel;

    /**
     * 配置项值
     */
    @SerializedName("configValue")
    private String configValue;

    /**
     * 是否允许切换
     */
    @SerializedName("isEnable")
    private Integer isEnable;

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    /**
     * A missing or null configLevel key leaves 0, indistinguishable from a real level 0.
     */
    public int getConfigLevel() {
        return configLevel;
    }

    public void setConfigLevel(int configLevel) {
        this.configLevel = configLevel;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    /**
     * Null when the response had no isEnable key; unboxing it to int without a null check throws.
     */
    public Integer getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(Integer isEnable) {
        this.isEnable = isEnable;
    }
}
