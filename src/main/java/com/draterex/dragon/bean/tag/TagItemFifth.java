/*
 * Multi-type adapter entry that reports view type 4 and carries one TagsGroupBean, which stays
 * null until setGroupBean is called.
 */
package com.draterex.dragon.bean.tag;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.dragon.bean.TagsGroupBean;

public class TagItemFifth implements MultiItemEntity {
    private TagsGroupBean mGroupBean;

    @Override
    public int getItemType() {
        return 4;
    }

    public TagsGroupBean getGroupBean() {
        return mGroupBean;
    }

    public void setGroupBean(TagsGroupBean mGroupBean) {
        this.mGroupBean = mGroupBean;
    }
}
