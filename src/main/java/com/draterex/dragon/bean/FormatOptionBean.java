/*
 * Models one format entry in a selectable list: its name, id, type, a normal-or-delete state, two
 * selection flags, and a FormatsBean built from name, id and type at construction. The
 * constructors fill in an id from the name when none is given, and equality compares names only.
 */
package com.draterex.dragon.bean;

import android.text.TextUtils;

public class FormatOptionBean {
    public static final int NORMAL = 0;
    public static final int FORMAT_READY_FOR_DELETE = 1;

    public static final int OPTION_ADD = -1000;
    public static final int OPTION_SUBTRACT = -1001;

    public int state = NORMAL;
    public String formatName;

    //select format when is normal
    public boolean isSelect = false;

    //ready for delete
    public boolean isSelectDel = false;
    /**
     * Defaults to 0, but both constructors overwrite it, either with the given id or with one
     * derived from the name.
     */
    public int formatId = 0;

    public String getFormatType() {
        return formatType;
    }

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    /**
     * Defaults to "1", the same value the four-argument constructor passes on.
     */
    public String formatType = "1";
    public boolean isOptionTag = false;
    public FormatsBean bean;

    public FormatOptionBean(int state, String formatName, boolean isSelect, Integer formatId) {
        this(state, formatName, isSelect, formatId, "1");
    }

    public FormatOptionBean(int state, String formatName, boolean isSelect, Integer formatId, String formatType) {
        this.state = state;
        this.formatName = formatName;
        this.isSelect = isSelect;
        // formatId is an Integer so that null can signal a missing id. In that case the id becomes
        // the negated hashCode of formatName, so a name hashing to 3 gets -3, a negative hash
        // gives a positive id, and formatName must not be null.
        if (formatId != null) {
            this.formatId = formatId;
        } else {
            // no id given: derive a negative one from the name
            this.formatId = formatName.hashCode() * -1;
        }
        this.formatType = formatType;
        // The FormatsBean snapshots the values at construction. Later calls to setFormatName or
        // setFormatId do not update it, so getBean keeps returning the old values.
        bean = new FormatsBean(this.formatName, this.formatId, this.formatType);
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelectDel() {
        return isSelectDel;
    }

    public void setSelectDel(boolean selectDel) {
        isSelectDel = selectDel;
    }

    public int getFormatId() {
        return formatId;
    }

    public void setFormatId(int formatId) {
        this.formatId = formatId;
    }

    /**
     * If bean was set to null, each call builds a fresh FormatsBean from the current fields
     * without storing it, so two calls return different objects.
     */
    public FormatsBean getBean() {
        if (bean == null) {
            return new FormatsBean(formatName, formatId, formatType);
        }
        return bean;
    }

    public void setBean(FormatsBean bean) {
        this.bean = bean;
    }

    public boolean isOptionTag() {
        return isOptionTag;
    }

    public void setOptionTag(boolean optionTag) {
        isOptionTag = optionTag;
    }

    /**
     * Only formatName is compared, through TextUtils.equals, which treats two null names as equal.
     * The argument is cast directly, so it must be a FormatOptionBean.
     */
    @Override
    public boolean equals(Object obj) {
        FormatOptionBean bean = (FormatOptionBean) obj;
        return TextUtils.equals(formatName, bean.formatName);
    }

    /**
     * Name and id of a format, as the format screen passes formats in and out.
     */
    public static class RealFormatBean implements java.io.Serializable {
        public String formatName;
        public int formatId;
    }
}
