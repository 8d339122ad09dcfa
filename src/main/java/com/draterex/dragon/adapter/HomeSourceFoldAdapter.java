/*
 * Shows rounded, center-cropped thumbnails of source media with Glide, and falls back to a
 * placeholder drawable when an entry has no URL. Only the last cell shows the "more" label.
 */
package com.draterex.dragon.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.utils.ScreenUtils;

import java.util.List;

public class HomeSourceFoldAdapter extends BaseQuickAdapter<GoodsSourceMedia, BaseViewHolder> {
    public HomeSourceFoldAdapter(List<GoodsSourceMedia> data) {
        super(R.layout.item_home_fold_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsSourceMedia item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        TextView tvMore = helper.getView(R.id.tv_more);
        // An empty URL goes straight to the placeholder, so getType is never read for such
        // entries.
        if (TextUtils.isEmpty(item.getUrl())) {
            Glide.with(mContext).load(R.drawable.ic_home_placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(mContext, 4)))
                    .into(ivImg);
        } else {
            //图片用缩略图，视频优先用封面
            String url = item.getType().equals("IMAGE") ? item.getThumbnail() : TextUtils.isEmpty(item.getCover()) ?
                    item.getUrl() : item.getCover();
            Glide.with(mContext).load(url)
                    .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(mContext, 4)))
                    .into(ivImg);
        }

        // Visibility is set on every bind, so a recycled holder cannot keep the label from another
        // position; with three items, only position 2 shows it.
        tvMore.setVisibility(helper.getAdapterPosition() == getData().size() - 1 ? View.VISIBLE : View.GONE);
    }
}
