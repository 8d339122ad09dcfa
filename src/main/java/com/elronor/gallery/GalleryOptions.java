/*
 * Carries the settings for one picker session through fluent setters, each returning this so calls
 * can be chained from create(). The picker reads the values back through the getters, and three of
 * them substitute defaults: for a null select bean, an empty style and a zero record time. The
 * result callback is held in a static field rather than an instance field, so every instance
 * shares it and Java serialization does not write it out with the options.
 */
package com.elronor.gallery;

import android.text.TextUtils;

import com.elronor.gallery.model.bean.SelectMediaBean;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GalleryOptions implements Serializable {

    /**
     * Defaults for the limits below: ten in total with one video leaves nine for images.
     */
    public static final int MAX_CHOICE_COUNT = 10;
    public static final int MAX_CHOICE_IMG_COUNT = 9;
    public static final int MAX_CHOICE_VIDEO_COUNT = 1;
    public static final int LIMIT_IMAGE_SIZE = 11000;
    public static final int RECORD_VIDEO_TIME = 30;
    public static final int RECORD_VIDEO_DEFINITION = 1;

    private SelectMediaBean selectBean;//其他参数
    private String style;//发布、转发、编辑
    private boolean noNeedCopy;//是否不需要复制文件到本地目录，直接返回手机本地的path
    private int channel;//渠道
    /**
     * Starts at 2, the value for which WgGallery reserves maxChoiceVideoCount of the total for
     * video.
     */
    private int mediaType = 2;//类型图片、视频
    private boolean isSingleMode;//是否是单选模式
    private int maxChoiceCount = MAX_CHOICE_COUNT;//最多选择数量
    private int maxChoiceImageCount = MAX_CHOICE_IMG_COUNT;//最多选择图片数量
    private int maxChoiceVideoCount = MAX_CHOICE_VIDEO_COUNT;//最多选择视频数量
    private List<LocalMedia> checkMedias = new ArrayList<>();//已经选中的图片集合
    private List<LocalMedia> addedMedias = new ArrayList<>();//已经选中需要禁用的图片集合
    private int recordVideoTime = RECORD_VIDEO_TIME;//视频录制时长
    private int limitImageSize = LIMIT_IMAGE_SIZE;//图片大小限制
    private int recordVideoDefinition = RECORD_VIDEO_DEFINITION;//视频录制清晰度

    /**
     * Being static, the latest setSelectedCallback call on any instance replaces it for all
     * instances, and a deserialized copy of the options reaches it only through the class in the
     * same process.
     */
    public static GallerySelectedCallback selectedCallback;

    public SelectMediaBean getSelectBean() {
        // When unset, a new empty bean is returned on each call and is not stored, so changes made
        // to it are not kept.
        return selectBean == null ? new SelectMediaBean() : selectBean;
    }

    public GalleryOptions setSelectBean(SelectMediaBean selectBean) {
        this.selectBean = selectBean;
        return this;
    }

    public String getStyle() {
        // Falls back to "其他" when no style was set or the style is empty.
        return TextUtils.isEmpty(style) ? "其他" : style;
    }

    public GalleryOptions setStyle(String style) {
        this.style = style;
        return this;
    }

    public int getChannel() {
        return channel;
    }

    public GalleryOptions setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public int getMediaType() {
        return mediaType;
    }

    public GalleryOptions setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public GalleryOptions setNoNeedCopy(boolean noNeedCopy) {
        this.noNeedCopy = noNeedCopy;
        return this;
    }

    public boolean isNoNeedCopy() {
        return noNeedCopy;
    }

    public static GalleryOptions create() {
        return new GalleryOptions();
    }

    public GallerySelectedCallback getSelectedCallback() {
        return selectedCallback;
    }

    public GalleryOptions setSelectedCallback(GallerySelectedCallback selectedCallback) {
        // Assigns the shared static field through the class name, not this instance.
        GalleryOptions.selectedCallback = selectedCallback;
        return this;
    }

    public boolean isSingleMode() {
        return isSingleMode;
    }

    public GalleryOptions setCheckMedias(List<LocalMedia> checkMedias) {
        this.checkMedias = checkMedias;
        return this;
    }

    public List<LocalMedia> getCheckMedias() {
        return checkMedias;
    }


    public GalleryOptions setAddedMedias(List<LocalMedia> addedMedias) {
        this.addedMedias = addedMedias;
        return this;
    }

    public List<LocalMedia> getAddedMedias() {
        return addedMedias;
    }

    public GalleryOptions setSingleMode(boolean singleMode) {
        isSingleMode = singleMode;
        return this;
    }

    public int getMaxChoiceCount() {
        return maxChoiceCount;
    }

    public GalleryOptions setMaxChoiceCount(int maxChoiceCount) {
        this.maxChoiceCount = maxChoiceCount;
        return this;
    }

    public int getMaxChoiceImageCount() {
        return maxChoiceImageCount;
    }

    public GalleryOptions setMaxChoiceImageCount(int maxChoiceImageCount) {
        this.maxChoiceImageCount = maxChoiceImageCount;
        return this;
    }

    public int getMaxChoiceVideoCount() {
        return maxChoiceVideoCount;
    }

    public GalleryOptions setMaxChoiceVideoCount(int maxChoiceVideoCount) {
        this.maxChoiceVideoCount = maxChoiceVideoCount;
        return this;
    }


    public int getLimitImageSize() {
        return limitImageSize;
    }

    public GalleryOptions setLimitImageSize(int limitImageSize) {
        this.limitImageSize = limitImageSize;
        return this;
    }

    public int getRecordVideoTime() {
        // A stored 0 reads back as RECORD_VIDEO_TIME (30); any other value, including a negative
        // one, is returned unchanged.
        return recordVideoTime == 0 ? RECORD_VIDEO_TIME : recordVideoTime;
    }

    public GalleryOptions setRecordVideoTime(int recordVideoTime) {
        this.recordVideoTime = recordVideoTime;
        return this;
    }

    public int getRecordVideoDefinition() {
        return recordVideoDefinition;
    }

    public GalleryOptions setRecordVideoDefinition(int recordVideoDefinition) {
        this.recordVideoDefinition = recordVideoDefinition;
        return this;
    }
}
