/*
 * A plain Serializable bag of options that is filled by the gallery grid and read by the preview.
 * Every field is zero or false until it is set, and nothing here checks how the values relate to
 * each other.
 */
package com.elronor.gallery.model;

import java.io.Serializable;

/**
 * Options the gallery grid hands to the preview screen (extra "function_options"): media type,
 * channel, selection limits and how the check box is drawn (numbered, or checkedBoxDrawable).
 */
public class FunctionOptions implements Serializable {
    /**
     * type and channel are only carried here; this class does not interpret them.
     */
    private int type;
    private int channel;
    private boolean previewVideo;
    /**
     * Three separate limits: one overall, one for images and one for videos. Their consistency is
     * not enforced here.
     */
    private int maxSelectNum;
    private int maxSelectImageNum;
    private int maxSelectVideoNum;
    private boolean checkNumMode;
    /**
     * A drawable resource id; 0 means none was set.
     */
    private int checkedBoxDrawable;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isPreviewVideo() {
        return previewVideo;
    }

    public void setPreviewVideo(boolean previewVideo) {
        this.previewVideo = previewVideo;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public int getMaxSelectImageNum() {
        return maxSelectImageNum;
    }

    public void setMaxSelectImageNum(int maxSelectImageNum) {
        this.maxSelectImageNum = maxSelectImageNum;
    }

    public int getMaxSelectVideoNum() {
        return maxSelectVideoNum;
    }

    public void setMaxSelectVideoNum(int maxSelectVideoNum) {
        this.maxSelectVideoNum = maxSelectVideoNum;
    }

    public boolean isCheckNumMode() {
        return checkNumMode;
    }

    public void setCheckNumMode(boolean checkNumMode) {
        this.checkNumMode = checkNumMode;
    }

    public int getCheckedBoxDrawable() {
        return checkedBoxDrawable;
    }

    public void setCheckedBoxDrawable(int checkedBoxDrawable) {
        this.checkedBoxDrawable = checkedBoxDrawable;
    }

    /**
     * Fixed so the serialized form keeps the same id after compatible changes, instead of failing
     * on a recomputed one.
     */
    private static final long serialVersionUID = 1L;
}
