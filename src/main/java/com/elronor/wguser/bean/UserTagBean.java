/*
 * Plain holder of twelve boolean flags with getter and setter pairs and no other logic. Every flag
 * is false until its setter runs. Nothing in the class ties flags together, so for example setting
 * usedBatchEdit leaves openedBatchEdit unchanged.
 */
package com.elronor.wguser.bean;

public class UserTagBean {
    private boolean hasTag;//是否已设置标签

    private boolean sharedAlbum;//是否已经将册页转发过
    /**
     * The opened flags and openedScript are independent of the matching used flags; callers must
     * set each one themselves.
     */
    private boolean openedBatchPublish;
    private boolean openedBatchShare;
    private boolean openedBatchEdit;
    private boolean openedBatchForward;
    private boolean openedScript;//是否已开启话术管理
    /**
     * The used flags, like the rest, keep the value last set and are never reset by this class.
     */
    private boolean usedAddPrice;
    private boolean usedBatchEdit;//是否已使用过一键编辑
    private boolean usedBatchForward;
    private boolean usedBatchShare;
    private boolean usedForward;//是否已分享册页

    /**
     * Named isHasTag rather than hasTag, so bean-style property mapping sees a property called
     * hasTag.
     */
    public boolean isHasTag() {
        return hasTag;
    }

    public void setHasTag(boolean hasTag) {
        this.hasTag = hasTag;
    }

    public boolean isUsedForward() {
        return usedForward;
    }

    public void setUsedForward(boolean usedForward) {
        this.usedForward = usedForward;
    }

    public boolean isSharedAlbum() {
        return sharedAlbum;
    }

    public void setSharedAlbum(boolean sharedAlbum) {
        this.sharedAlbum = sharedAlbum;
    }

    public boolean isOpenedBatchPublish() {
        return openedBatchPublish;
    }

    public void setOpenedBatchPublish(boolean openedBatchPublish) {
        this.openedBatchPublish = openedBatchPublish;
    }

    public boolean isOpenedScript() {
        return openedScript;
    }

    public void setOpenedScript(boolean openedScript) {
        this.openedScript = openedScript;
    }

    public boolean isOpenedBatchEdit() {
        return openedBatchEdit;
    }

    public void setOpenedBatchEdit(boolean openedBatchEdit) {
        this.openedBatchEdit = openedBatchEdit;
    }

    public boolean isOpenedBatchShare() {
        return openedBatchShare;
    }

    public void setOpenedBatchShare(boolean openedBatchShare) {
        this.openedBatchShare = openedBatchShare;
    }

    public boolean isOpenedBatchForward() {
        return openedBatchForward;
    }

    public void setOpenedBatchForward(boolean openedBatchForward) {
        this.openedBatchForward = openedBatchForward;
    }

    public boolean isUsedBatchEdit() {
        return usedBatchEdit;
    }

    public void setUsedBatchEdit(boolean usedBatchEdit) {
        this.usedBatchEdit = usedBatchEdit;
    }

    public boolean isUsedBatchShare() {
        return usedBatchShare;
    }

    public void setUsedBatchShare(boolean usedBatchShare) {
        this.usedBatchShare = usedBatchShare;
    }

    public boolean isUsedBatchForward() {
        return usedBatchForward;
    }

    public void setUsedBatchForward(boolean usedBatchForward) {
        this.usedBatchForward = usedBatchForward;
    }

    public boolean isUsedAddPrice() {
        return usedAddPrice;
    }

    public void setUsedAddPrice(boolean usedAddPrice) {
        this.usedAddPrice = usedAddPrice;
    }
}
