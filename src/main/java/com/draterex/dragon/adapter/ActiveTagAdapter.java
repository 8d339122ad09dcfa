/*
 * Lists promotion tags in a RecyclerView. Each item picks one of two layouts from its item type,
 * and either layout fills the same tv_tag view, with a marketing title or a coupon rule name.
 */
package com.draterex.dragon.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.ActiveBean;
import com.draterex.dragon.bean.ActiveNamesBean;

import java.util.List;

public class ActiveTagAdapter extends BaseMultiItemQuickAdapter<ActiveBean, BaseViewHolder> {
    public static final int ITEM_TYPE_MARKETING = 0;
    public static final int ITEM_TYPE_COUPON = 1;
    public ActiveTagAdapter(List<ActiveBean> data) {
        super(data);
        addItemType(ITEM_TYPE_MARKETING, R.layout.item_active_tag);
        addItemType(ITEM_TYPE_COUPON, R.layout.item_active_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActiveBean item) {
        switch (helper.getItemViewType()){
            case ITEM_TYPE_MARKETING:
                // The casts depend on each ActiveBean's item type matching its data. A type-0 item
                // must carry a Marketing and a type-1 item a Coupon, or a ClassCastException is
                // thrown. Other types leave the row unbound.
                helper.setText(R.id.tv_tag, ((ActiveNamesBean.Marketing) item.getData()).getTitle());
                break;
            case ITEM_TYPE_COUPON:
                helper.setText(R.id.tv_tag, ((ActiveNamesBean.Coupon) item.getData()).getRuleName());
                break;
        }
    }
}
