/*
 * Pairs the popup type with the popup content; both are plain fields with no checks.
 */
package com.elronor.home.model.bean;

import com.draterex.dragon.bean.OfflineListBean;

/**
 * 首页运营弹窗类型（getPopupType 接口返回）。basicsOfflineVo 为空时不弹窗；
 * type 在弹出后回传给 setPopupStatus。
 */
public class PopupTypeBean {
    private String type;
    /**
     * Null means no popup is shown, so check it before reading its fields.
     */
    private OfflineListBean.Offline basicsOfflineVo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public OfflineListBean.Offline getBasicsOfflineVo() {
        return basicsOfflineVo;
    }

    public void setBasicsOfflineVo(OfflineListBean.Offline basicsOfflineVo) {
        this.basicsOfflineVo = basicsOfflineVo;
    }
}
