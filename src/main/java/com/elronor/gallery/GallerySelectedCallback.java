package com.elronor.gallery;

import com.yalantis.ucrop.entity.LocalMedia;

import java.io.Serializable;
import java.util.List;

/**
 *  @describe 图库选择回调接口
 */
public interface GallerySelectedCallback extends Serializable {

    /**
     * 选择完图片、视频，返回媒体列表
     * @param mediaList  返回媒体列表
     * @param finish     是否关闭选择页面
     */
    void onSelectMedias(List<LocalMedia> mediaList, boolean finish);
}
