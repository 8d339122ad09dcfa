/*
 * Carries content and style settings for a SnackBar, such as text, colors given as strings,
 * resource ids, button titles, listeners and display options. equals and hashCode compare only
 * barType, so in sets or map keys two beans with the same barType count as duplicates.
 */
package com.elronor.wgwidget.bean;

import com.elronor.wgwidget.SnackBar;

import java.util.Objects;

public class SnackBarStyleBean {
    //背景颜色
    public String containerBgColor;
    //描述内容
    public String desc;
    //描述内容颜色
    public String descColor;
    /**
     * Starts at -1 rather than 0, as do snackBarInterval, snackCloseBtnDrawable and
     * containerBtnBg.
     */
    public int snackIcon = -1;
    public String snackTextColor;
    public boolean isVipFlag;
    public String snackBtnTitle;
    //右边操作按钮点击事件
    public SnackBar.SnackBtnClickListener snackBtnClickListener;
    // Equality and hashing use only this field
    public int barType;
    public boolean showCloseBtn;
    public int snackBarInterval = -1;
    //关闭按钮点击事件
    public SnackBar.SnackCloseBtnClickListener snackCloseBtnClickListener;
    public int snackCloseBtnDrawable = -1;
    public int containerBtnBg = -1;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SnackBarStyleBean that = (SnackBarStyleBean) o;
        return barType == that.barType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(barType);
    }
}
