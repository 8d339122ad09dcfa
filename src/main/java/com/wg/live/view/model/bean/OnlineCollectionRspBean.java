/*
 * Online collection status from the server, with a description, icon and link for guidance, bound
 * through getters and setters.
 */
package com.wg.live.view.model.bean;

/**
 * 在线收款开通状态与引导
 */
public class OnlineCollectionRspBean {

    /**
     * 是否已开通在线收款
     */
    private boolean onlineCollectionState;

    private String desc;

    private String icon;

    private String url;

    /**
     * Returns false both when collection is not enabled and when the field was never set, because
     * false is the boolean default.
     */
    public boolean isOnlineCollectionState() {
        return onlineCollectionState;
    }

    public void setOnlineCollectionState(boolean onlineCollectionState) {
        this.onlineCollectionState = onlineCollectionState;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
