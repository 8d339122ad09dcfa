/*
 * Shows a goods detail as a list of two row kinds: text rows with a three-state check mark, and
 * rows holding a four-column grid of media, each grid backed by its own
 * ShareGoodsDetailImgAdapter. Taps on text rows go through the base adapter's child-click
 * listener. Taps inside a grid are forwarded to OnItemMediaClickListener with both the outer row
 * position and the inner item position.
 */
package com.draterex.dragon.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.ShareGoodsDetail;

import java.util.List;

public class ShareGoodsDetailAdapter extends BaseMultiItemQuickAdapter<ShareGoodsDetail, BaseViewHolder> {

    private OnItemMediaClickListener onItemMediaClickListener;

    public ShareGoodsDetailAdapter(List<ShareGoodsDetail> list) {
        super(list);
        // Item type 0 is a text row and 1 is a media grid; each ShareGoodsDetail must report one
        // of these types.
        addItemType(0, R.layout.item_share_goods_detail_text);
        addItemType(1, R.layout.item_share_goods_detail_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShareGoodsDetail item) {
        switch (holder.getItemViewType()) {
            case 0:
                holder.setText(R.id.tv_text, item.getDescription());
                final TextView check = holder.getView(R.id.check);
                // Select values 0, 1 and 2 pick the check drawable; any other value leaves the
                // background from the recycled view's previous bind.
                switch (item.getSelect()){
                    case 0:
                        check.setBackgroundResource(R.drawable.ic_un_select_text);
                        break;
                    case 1:
                        check.setBackgroundResource(R.drawable.ic_selecting);
                        break;
                    case 2:
                        check.setBackgroundResource(R.drawable.ic_dis_select);
                        break;
                }
                // Registers both views with the adapter's child-click listener, so a tap on the
                // text reaches it as well as a tap on the check area.
                holder.addOnClickListener(R.id.ll_check);
                holder.addOnClickListener(R.id.tv_text);

                holder.setVisible(R.id.iv_cover, item.isShared());
                break;
            case 1:
                final RecyclerView rvImages = holder.getView(R.id.rv_images);
                // A new layout manager and inner adapter are built on every bind, so a recycled
                // row does not keep another item's media.
                rvImages.setLayoutManager(new GridLayoutManager(mContext, 4));

                final ShareGoodsDetailImgAdapter detailAdapter = new ShareGoodsDetailImgAdapter(item.getDetailList());
                rvImages.setAdapter(detailAdapter);
                detailAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    // getAdapterPosition returns -1 while the row is being removed, so taps in
                    // that state are dropped.
                    if (onItemMediaClickListener != null && holder.getAdapterPosition() >= 0) {
                        onItemMediaClickListener.onItemMediaClick(holder.getAdapterPosition(), position);
                    }
                });
                detailAdapter.setOnItemClickListener((adapter, view, position) -> {
                    if (onItemMediaClickListener != null && holder.getAdapterPosition() >= 0) {
                        onItemMediaClickListener.onItemMediaPreview(holder.getAdapterPosition(), position);
                    }
                });
                break;
        }


    }

    public void setOnItemMediaClickListener(OnItemMediaClickListener onItemMediaClickListener) {
        this.onItemMediaClickListener = onItemMediaClickListener;
    }

    /**
     * position is the outer row; i is the index within that row's grid.
     */
    public interface OnItemMediaClickListener {
        void onItemMediaClick(int position, int i);

        void onItemMediaPreview(int position, int i);
    }
}
