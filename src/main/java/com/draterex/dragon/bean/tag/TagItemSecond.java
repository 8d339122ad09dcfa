/*
 * Multi-type adapter entry of view type 1; its package-private tags list has no accessor here and
 * stays null.
 */
package com.draterex.dragon.bean.tag;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.dragon.bean.TagOriBean;

import java.util.List;

public class TagItemSecond implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1;
    }

    List<TagOriBean.AllTagsBean> tags;
}
