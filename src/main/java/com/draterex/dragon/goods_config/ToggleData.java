/*
 * Expandable header row that holds GoodsConfig children. It always sits at level 0 and reports
 * item type -1, which keeps it apart from config items such as PostageBean (9).
 */
package com.draterex.dragon.goods_config;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ToggleData extends AbstractExpandableItem<GoodsConfig> implements MultiItemEntity {

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return -1;
    }
}
