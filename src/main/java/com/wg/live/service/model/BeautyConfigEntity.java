/*
 * Serializable effect item with public mutable fields, so it can be cached as JSON and changed in
 * place. The constructors chain: the six-argument form passes check false, the seven-argument form
 * passes beautyFlag false, and the eight-argument form sets every field.
 */
package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 一项美颜 / 滤镜 / 预设效果。type 为效果类型，level 为当前强度，defaultLevel 为默认强度；
 * check 表示当前选中，beautyFlag 标记同组的美颜项。
 */
public class BeautyConfigEntity implements Serializable {

    public int type;

    public String name;

    /**
     * Icon resource ids for the normal state and the selected state.
     */
    public int iconRes;

    public int iconSelectedRes;

    /**
     * No range is enforced on level or defaultLevel; both are stored exactly as passed.
     */
    public float level;

    public float defaultLevel;

    public boolean check;

    public boolean beautyFlag;

    /**
     * 供缓存反序列化使用
     */
    public BeautyConfigEntity() {
    }

    public BeautyConfigEntity(int type, String name, int iconRes, int iconSelectedRes, float level, float defaultLevel) {
        this(type, name, iconRes, iconSelectedRes, level, defaultLevel, false);
    }

    public BeautyConfigEntity(int type, String name, int iconRes, int iconSelectedRes, float level, float defaultLevel, boolean check) {
        this(type, name, iconRes, iconSelectedRes, level, defaultLevel, check, false);
    }

    public BeautyConfigEntity(int type, String name, int iconRes, int iconSelectedRes, float level, float defaultLevel, boolean check, boolean beautyFlag) {
        this.type = type;
        this.name = name;
        this.iconRes = iconRes;
        this.iconSelectedRes = iconSelectedRes;
        this.level = level;
        this.defaultLevel = defaultLevel;
        this.check = check;
        this.beautyFlag = beautyFlag;
    }
}
