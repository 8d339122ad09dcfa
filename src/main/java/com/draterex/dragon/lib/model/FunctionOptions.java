/*
 * Holds the picker settings as plain fields with defaults, so a caller sets only what differs.
 * Builder wraps one instance, each of its setters writes straight into it, and create returns that
 * same instance. The whole object is serialized when it is put into an Intent, so everything it
 * holds, including the LocalMedia lists and selectMediaBean, must be serializable or the launch
 * fails. The two media lists start empty and their setters turn null into a new empty list, so
 * their getters never return null.
 */
package com.draterex.dragon.lib.model;

import com.yalantis.ucrop.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Options of the media picker (what to pick, how many, camera, crop, preview), passed to the
 * picker screens as the "function_options" extra. Built with {@link Builder}.
 */
public class FunctionOptions implements Serializable {

    /** 选择类型 */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    /** 选择模式 */
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    /**
     * Starts at 0, which is neither TYPE_IMAGE nor TYPE_VIDEO, so picker code sees 0 unless a type
     * is set.
     */
    private int type = 0;
    /**
     * The default 1 equals MODE_MULTIPLE.
     */
    private int selectMode = 1;
    private boolean showCamera = true;
    /**
     * The picker grid defaults to 4 columns.
     */
    private int imageSpanCount = 4;
    private boolean enablePreview = true;
    private boolean checkNumMode = false;
    /**
     * With minSelectNum 0, the defaults allow 0 to 9 items. Nothing here keeps the minimum at or
     * below the maximum, and the setters accept any values, including negative ones.
     */
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private boolean enableCrop = false;
    private boolean numComplete = false;
    private long videoS = 0;
    private int recordVideoDefinition = 1;
    /**
     * Defaults to 30.
     */
    private int recordVideoSecond = 30;
    private int channel = 0;
    private boolean noNeedCopy = false;
    private String style;
    /**
     * A separate limit from maxSelectNum, defaulting to 1.
     */
    private int maxSelectVideoNum = 1;
    private int cropMode = 0;
    /**
     * Starts empty instead of null so readers can iterate without a check.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private List<LocalMedia> addedMedias = new ArrayList<>();
    /**
     * Typed as Object, so the compiler cannot check that the value is serializable; a value that
     * is not serializable only fails when the Intent is built.
     */
    private Object selectMediaBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getImageSpanCount() {
        return imageSpanCount;
    }

    public void setImageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
    }

    public boolean isEnablePreview() {
        return enablePreview;
    }

    public void setEnablePreview(boolean enablePreview) {
        this.enablePreview = enablePreview;
    }

    public boolean isCheckNumMode() {
        return checkNumMode;
    }

    public void setCheckNumMode(boolean checkNumMode) {
        this.checkNumMode = checkNumMode;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public int getMinSelectNum() {
        return minSelectNum;
    }

    public void setMinSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
    }

    public boolean isEnableCrop() {
        return enableCrop;
    }

    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    public boolean isNumComplete() {
        return numComplete;
    }

    public void setNumComplete(boolean numComplete) {
        this.numComplete = numComplete;
    }

    public long getVideoS() {
        return videoS;
    }

    public void setVideoS(long videoS) {
        this.videoS = videoS;
    }

    public int getRecordVideoDefinition() {
        return recordVideoDefinition;
    }

    public void setRecordVideoDefinition(int recordVideoDefinition) {
        this.recordVideoDefinition = recordVideoDefinition;
    }

    public int getRecordVideoSecond() {
        return recordVideoSecond;
    }

    public void setRecordVideoSecond(int recordVideoSecond) {
        this.recordVideoSecond = recordVideoSecond;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isNoNeedCopy() {
        return noNeedCopy;
    }

    public void setNoNeedCopy(boolean noNeedCopy) {
        this.noNeedCopy = noNeedCopy;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getMaxSelectVideoNum() {
        return maxSelectVideoNum;
    }

    public void setMaxSelectVideoNum(int maxSelectVideoNum) {
        this.maxSelectVideoNum = maxSelectVideoNum;
    }

    public int getCropMode() {
        return cropMode;
    }

    public void setCropMode(int cropMode) {
        this.cropMode = cropMode;
    }

    public List<LocalMedia> getSelectMedia() {
        return selectMedia;
    }

    public void setSelectMedia(List<LocalMedia> selectMedia) {
        // A non-null list is stored as is and not copied, so the caller's later edits show up in
        // the options.
        this.selectMedia = selectMedia == null ? new ArrayList<>() : selectMedia;
    }

    public List<LocalMedia> getAddedMedias() {
        return addedMedias;
    }

    public void setAddedMedias(List<LocalMedia> addedMedias) {
        // Same rule as setSelectMedia: null becomes a new empty list, and any other list is shared
        // with the caller.
        this.addedMedias = addedMedias == null ? new ArrayList<>() : addedMedias;
    }

    public Object getSelectMediaBean() {
        return selectMediaBean;
    }

    public void setSelectMediaBean(Object selectMediaBean) {
        this.selectMediaBean = selectMediaBean;
    }

    /**
     * Each setter passes its value straight to the wrapped options and returns the builder for
     * chaining.
     */
    public static class Builder {
        /**
         * Created together with the builder and shared by every create call.
         */
        private final FunctionOptions options = new FunctionOptions();

        public Builder setType(int type) {
            options.setType(type);
            return this;
        }

        public Builder setSelectMode(int selectMode) {
            options.setSelectMode(selectMode);
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            options.setShowCamera(showCamera);
            return this;
        }

        public Builder setImageSpanCount(int imageSpanCount) {
            options.setImageSpanCount(imageSpanCount);
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            options.setEnablePreview(enablePreview);
            return this;
        }

        public Builder setCheckNumMode(boolean checkNumMode) {
            options.setCheckNumMode(checkNumMode);
            return this;
        }

        public Builder setMaxSelectNum(int maxSelectNum) {
            options.setMaxSelectNum(maxSelectNum);
            return this;
        }

        public Builder setMinSelectNum(int minSelectNum) {
            options.setMinSelectNum(minSelectNum);
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            options.setEnableCrop(enableCrop);
            return this;
        }

        public Builder setNumComplete(boolean numComplete) {
            options.setNumComplete(numComplete);
            return this;
        }

        public Builder setVideoS(long videoS) {
            options.setVideoS(videoS);
            return this;
        }

        public Builder setRecordVideoDefinition(int recordVideoDefinition) {
            options.setRecordVideoDefinition(recordVideoDefinition);
            return this;
        }

        public Builder setRecordVideoSecond(int recordVideoSecond) {
            options.setRecordVideoSecond(recordVideoSecond);
            return this;
        }

        public Builder setChannel(int channel) {
            options.setChannel(channel);
            return this;
        }

        public Builder setNoNeedCopy(boolean noNeedCopy) {
            options.setNoNeedCopy(noNeedCopy);
            return this;
        }

        public Builder setStyle(String style) {
            options.setStyle(style);
            return this;
        }

        public Builder setMaxSelectVideoNum(int maxSelectVideoNum) {
            options.setMaxSelectVideoNum(maxSelectVideoNum);
            return this;
        }

        public Builder setCropMode(int cropMode) {
            options.setCropMode(cropMode);
            return this;
        }

        public Builder setSelectMedia(List<LocalMedia> selectMedia) {
            options.setSelectMedia(selectMedia);
            return this;
        }

        public Builder setAddedMedias(List<LocalMedia> addedMedias) {
            options.setAddedMedias(addedMedias);
            return this;
        }

        public Builder setSelectMediaBean(Object selectMediaBean) {
            options.setSelectMediaBean(selectMediaBean);
            return this;
        }

        /**
         * Returns the same instance each time, not a copy, so calling a setter after create, or
         * calling create twice, changes options already handed out.
         */
        public FunctionOptions create() {
            return options;
        }
    }
}
