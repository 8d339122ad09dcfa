/*
 * Opens the media selection screen, either from a prepared GalleryOptions or from a long parameter
 * list that is first folded into one. The long form also derives the per-image limit from the
 * media type before handing the options to SelectMediaActivity.open.
 */
package com.elronor.gallery;

import android.app.Activity;

import com.elronor.gallery.model.bean.SelectMediaBean;
import com.elronor.gallery.view.SelectMediaActivity;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

public class WgGallery {
    public static final String SELECT_FINISH = "select_finish";
    public static final String UPDATE_SELECT_DATA = "update_select_data";//编辑更新数据
    public static final String SHOW_CAMERA = "show_camera";


    /**
     * 跳转发布位选图页面
     * @param activity 当前页面
     * @param bean     其他参数
     * @param style    发布、转发、编辑
     * @param medias   已经选中的图片集合
     * @param addeds   已经选中需要禁用的图片集合
     * @param isSinglaToEdit       是否是单选模式
     * @param videoRecTime         视频录制时长
     * @param maxChoiceCount       最多选择数量
     * @param maxChoiceVideoCount  最多选择视频数量
     * @param mediaType            类型图片、视频
     * @param channel              渠道
     * @param noNeedCopy           是否不需要复制文件到本地目录，直接返回手机本地的path
     * @param callback             选择完图片、视频，返回媒体列表
     */
    public static void openGallery(Activity activity, SelectMediaBean bean, String style,
                                   List<LocalMedia> medias, List<LocalMedia> addeds,
                                   boolean isSinglaToEdit,int videoRecTime, int maxChoiceCount, int
                                           maxChoiceVideoCount, int mediaType, int channel,
                                   boolean noNeedCopy, GallerySelectedCallback callback) {
        GalleryOptions options = GalleryOptions.create()
                .setSelectBean(bean)
                .setStyle(style)
                .setChannel(channel)
                .setSingleMode(isSinglaToEdit)
                .setCheckMedias(medias)
                .setAddedMedias(addeds)
                .setNoNeedCopy(noNeedCopy)
                .setMediaType(mediaType)
                .setMaxChoiceCount(maxChoiceCount)
                .setMaxChoiceVideoCount(maxChoiceVideoCount);

        // With mediaType 0 the image limit equals the total. With 2, the video quota is reserved,
        // so a total of 10 with 1 video leaves 9 images. Any other nonzero type allows no images.
        int maxChoiceImageCount = maxChoiceCount;
        if (mediaType != 0) {
            maxChoiceImageCount = mediaType == 2 ? (maxChoiceCount - maxChoiceVideoCount) : 0;
        }

        options.setMaxChoiceImageCount(maxChoiceImageCount);

        options.setRecordVideoTime(videoRecTime);
        // This stores the callback in the static field shared by all GalleryOptions, so opening
        // another gallery before this one reports back replaces it.
        options.setSelectedCallback(callback);

        SelectMediaActivity.open(activity, options);
    }

    /**
     * Uses the options exactly as given. Unlike the long form, no image limit is derived here, so
     * the caller must set maxChoiceImageCount.
     */
    public static void openGallery(Activity activity, GalleryOptions options){
        SelectMediaActivity.open(activity, options);
    }
}
