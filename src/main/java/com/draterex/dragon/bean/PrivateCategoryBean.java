package com.draterex.dragon.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One entry of the privacy choice list (public, private, some fans groups). An entry can hold
 * fans groups as sub items, shown one level below it.
 */
public class PrivateCategoryBean extends AbstractExpandableItem<FansGroupBean.ResultBean.TagsBean> implements MultiItemEntity {
    public boolean isChecked;
    public String categoryName;
    public String categoryDesc;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
