/*
 * Options for a chooseMedia call; fields absent from the request keep the defaults below.
 */
package com.elronor.wgbridge.bean.service;

import java.util.List;

public class ChooseMedia {
    public int mediaType = 2;     // 1-图片， 2-视频， 3-图片+视频
    public boolean    allowTakePicture;
    public boolean    allowTakeVideo;
    public boolean    allowCrop;
    public int        recordVideoTime;  // 视频最大拍摄时间
    public boolean    isSingleMode  = false;  // 单选， 多选
    /**
     * By default, up to 30 items may be picked, of which at most 27 may be images.
     */
    public int        maxChoiceCount = 30;
    public int        maxChoiceImageCount = 27;
    public boolean    upload;               // true-需要上传
    public int        compressWidth;        // 图片压缩宽度
    public int        compressHeight;       // 图片压缩高度
    public List<String> checkMedias;
}
