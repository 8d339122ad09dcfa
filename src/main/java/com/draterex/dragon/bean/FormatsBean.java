package com.draterex.dragon.bean;

import java.io.Serializable;

/**
 * One format (colour/size option) of a goods: name, id and type.
 */
public class FormatsBean implements Serializable, Cloneable {
    public String formatName;
    private int formatId;
    private String formatType;
    private boolean needCheck;

    @Override
    public FormatsBean clone() {
        try {
            return (FormatsBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public FormatsBean() {
    }

    public FormatsBean(String formatName, int formatId, String formatType) {
        this.formatName = formatName;
        this.formatId = formatId;
        this.formatType = formatType;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public int getFormatId() {
        return formatId;
    }

    public void setFormatId(int formatId) {
        this.formatId = formatId;
    }

    public String getFormatType() {
        return formatType;
    }

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }
}
