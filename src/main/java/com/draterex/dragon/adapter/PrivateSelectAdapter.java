/*
 * Shows a two-level expandable menu. Level-0 rows are PrivateCategoryBean categories with a
 * checkbox, and level-1 rows are fan-group tags with a checkbox and a description. The adapter
 * tracks the category expanded last, so callers can find its position again after rows are
 * inserted or removed. Checkbox taps on either level go to the adapter's child-click listener.
 */
package com.draterex.dragon.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.FansGroupBean;
import com.draterex.dragon.bean.PrivateCategoryBean;

import java.util.List;

public class PrivateSelectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {

    private static final int TYPE_LEVEL_0_MENU = 0;

    private static final int TYPE_LEVEL_1_MENU = 1;

    private MultiItemEntity mExpandParent = null;



    public PrivateSelectAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0_MENU, R.layout.layout_privete_menu_level_0);
        addItemType(TYPE_LEVEL_1_MENU, R.layout.layout_privete_menu_level_1);
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type decides the cast, so items of type 0 must be PrivateCategoryBean and items
        // of type 1 must be TagsBean.
        int type = helper.getItemViewType();
        switch (type) {
            case TYPE_LEVEL_0_MENU:
                PrivateCategoryBean level0Menu = (PrivateCategoryBean)item;
                helper.setText(R.id.category_name, level0Menu.categoryName);
                helper.setText(R.id.category_desc, level0Menu.categoryDesc);
                helper.setChecked(R.id.cb_level_0, level0Menu.isChecked);
                // Category type 3 uses the red circle checkbox background; every other type uses
                // the default circle.
                if (level0Menu.getType() == 3) {
                    helper.setBackgroundRes(R.id.cb_level_0, R.drawable.checkbox_selector_circle_red);
                } else {
                    helper.setBackgroundRes(R.id.cb_level_0, R.drawable.checkbox_selector_circle);
                }

                helper.addOnClickListener(R.id.cb_level_0);

                break;
            case TYPE_LEVEL_1_MENU:

                FansGroupBean.ResultBean.TagsBean listBean = (FansGroupBean.ResultBean.TagsBean)item;

                helper.setText(R.id.private_group_name, listBean.getTagName());

                // The description joins the string forms of the fan entries with no separator,
                // e.g. fans [a, b] give "ab"; a null fan list leaves it empty.
                String inGroup = "";
                if (listBean.getFans() != null) {
                    for (int i = 0; i < listBean.getFans().size(); i++) {
                        inGroup = inGroup + listBean.getFans().get(i);
                    }
                }
                helper.setChecked(R.id.cb_level_1, listBean.isChecked());
                helper.setText(R.id.private_group_desc, inGroup);
                helper.addOnClickListener(R.id.cb_level_1);

                break;
        }
    }

    /**
     * The tracked parent is forgotten only when the collapsed item is that same object. Positions
     * out of range skip the check and go straight to the library call.
     */
    @Override
    public int collapse(int pos) {
        if (pos >= 0 && pos < mData.size()) {
            MultiItemEntity item= mData.get(pos);
            if (item == mExpandParent) {
                mExpandParent = null;
            }
        }
        return super.collapse(pos);
    }

    @Override
    public int expand(int pos) {
        if (pos >= 0 && pos < mData.size()) {
            // The item at pos must be a PrivateCategoryBean, or the cast throws.
            mExpandParent = (PrivateCategoryBean)mData.get(pos);
        }
        return super.expand(pos);
    }

    /**
     * Looks up the last expanded category with equals and returns -1 when it is not found in the
     * list.
     */
    public int getLastExpandPosition() {
        return mData.indexOf(mExpandParent);
    }
}
