/*
 * Multi-type adapter entry with no data that reports view type 3.
 */
package com.draterex.dragon.bean.tag;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TagItemFourth implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 3;
    }
}
