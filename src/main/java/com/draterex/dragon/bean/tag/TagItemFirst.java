/*
 * Multi-type adapter entry of view type 0 that holds a caller-supplied list of AllTagsBean tags;
 * the getter returns the same reference the setter stored.
 */
package com.draterex.dragon.bean.tag;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.dragon.bean.TagOriBean;

import java.util.List;

public class TagItemFirst implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }

    List<TagOriBean.AllTagsBean> tags;

    public void setTags(List<TagOriBean.AllTagsBean> tags) {
        this.tags = tags;
    }

    public List<TagOriBean.AllTagsBean> getTags() {
        return tags;
    }
}
