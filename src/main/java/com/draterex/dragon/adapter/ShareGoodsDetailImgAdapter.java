/*
 * Binds each commodity detail entry, an image or a video, into a selectable grid cell sized to a
 * quarter of the screen. convert picks a thumbnail source, loads it with Glide, then paints the
 * selection badge from the item's select value and toggles the shared overlay. Taps on the badge
 * area go to the base adapter's child-click listener, which must change the item's select value
 * and rebind the row for the badge to update.
 */
package com.draterex.dragon.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draterex.dragon.R;
import com.draterex.dragon.preview.PreviewUtils;
import com.draterex.dragon.share.DetailBean;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.wgcommon.WgApp;

import java.io.File;
import java.util.List;

public class ShareGoodsDetailImgAdapter extends BaseQuickAdapter<DetailBean.CommodityDetail, BaseViewHolder> {

    public ShareGoodsDetailImgAdapter(List<DetailBean.CommodityDetail> data) {
        super(R.layout.item_share_goods_detail_img, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DetailBean.CommodityDetail item) {
        // Cell width in pixels is a quarter of the screen minus 10dp; for example a 1080px screen
        // at density 3 gives 270 - 30 = 240.
        int width = ScreenUtils.getScreenWidth(mContext) / 4 - ScreenUtils.dip2px(WgApp.app.getApp(), 10.0F);
        TextView tvSelect = helper.getView(R.id.check);
        tvSelect.setSelected(item.getSelect() == 1);
        Object path;
        // Type 1 is an image and hides the play icon, while any other type is drawn as a video. A
        // local media id wins over the remote URL; otherwise the "?w=640&h=640" suffix is stripped
        // before the path is resolved.
        if (item.getResourceType() == 1) {
            helper.setVisible(R.id.video_play, false);
            if (TextUtils.isEmpty(item.getMediaId())) {
                String cover = item.getDescription().contains("?w=640&h=640") ? item.getDescription().replace("?w=640&h=640", "") : item.getDescription();
                path = PreviewUtils.getPath(cover);
            } else {
                path = PreviewUtils.getPath(item.getMediaId());
            }
        } else {
            helper.setVisible(R.id.video_play, true);
            if (TextUtils.isEmpty(item.getCoverMediaId())) {
                String videoCoverUrl = item.getVideoCoverUrl().contains("?w=640&h=640") ? item.getVideoCoverUrl().replace("?w=640&h=640", "") : item.getVideoCoverUrl();
                path = PreviewUtils.getPath(videoCoverUrl);
            } else {
                path = PreviewUtils.getPath(item.getCoverMediaId());
            }
        }

        RequestOptions mOptions = new RequestOptions();
        mOptions.format(DecodeFormat.PREFER_RGB_565).transform(new CenterCrop(), new RoundedCorners(4)).placeholder(R.drawable.image_placeholder);
        // Paths starting with "http" go to Glide as remote addresses; anything else is opened as a
        // local file.
        Glide.with(mContext).load(path.toString().startsWith("http") ? path : new File(path.toString())).apply(mOptions).override(width, -2).error(R.drawable.image_placeholder).into(((ImageView) helper.getView(R.id.picture)));

        helper.addOnClickListener(R.id.check_rl);
        //选中状态
        tvSelect.setText("");
        // Values outside 0 to 2 leave the previous background in place.
        switch (item.getSelect()) {
            case 0: // 没选中
                tvSelect.setBackgroundResource(R.drawable.ic_un_select);
                break;
            case 1://选中状态
                if (item.getResourceType() == 1) {//如果是图片
                    tvSelect.setText(String.format("%s", item.getSelectNum()));
                    tvSelect.setBackgroundResource(R.drawable.ic_select_num);
                } else {//视频
                    tvSelect.setBackgroundResource(R.drawable.ic_selecting);
                }
                break;
            case 2://不可选择
                tvSelect.setBackgroundResource(R.drawable.ic_dis_select);
                break;
        }

        helper.setVisible(R.id.iv_cover,item.isShared());
    }
}
