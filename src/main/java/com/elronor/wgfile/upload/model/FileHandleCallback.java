/*
 * Callback that receives a batch of result models, plus an optional progress hook that does
 * nothing by default.
 */
package com.elronor.wgfile.upload.model;

import com.elronor.wgfile.save.model.IResultModel;

import java.util.List;

public interface FileHandleCallback<T extends IResultModel> {

    //只能处理帖子上传结果返回这里
    void callback(List<T> models);

    default void progress(int percent){}//加默认实现，这样图片和视频都不需要处理这个方法

}
