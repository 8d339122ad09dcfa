package com.draterex.dragon.bean;

/**
 * One format (colour/size option) of a goods: name, id and type. The name and id are the fields
 * of {@link FormatOptionBean.RealFormatBean}, the form the format screen hands back.
 */
public class FormatsBean extends FormatOptionBean.RealFormatBean implements Cloneable {
    private String formatType;
    private boolean needCheck;

    public FormatsBean() {
    }

    public FormatsBean(String formatName, int formatId, String formatType) {
        this.formatName = formatName;
        this.formatId = formatId;
        this.formatType = formatType;
    }

    @Override
    public FormatsBean clone() {
        try {
            return (FormatsBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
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
