/*
 * Callback that receives a chosen tag list together with its joined names.
 */
package com.draterex.dragon.remark.TagDelegate;

import com.draterex.dragon.bean.AlbumTagBean;

import java.util.List;

public interface TagSelectListener {
    void onSelectTag(List<AlbumTagBean> tags, String names);
}
