/*
 * Binds GoodsListBean items into a grid cell that shows a cover image, an image count, a play icon
 * for video or mixed themes, a cart button and a payment badge. Items are declared as
 * MultiItemEntity, but convert casts each one to GoodsListBean, so every item in the data must be
 * of that type. setDataWithoutNotify and loadMore both drop beans whose item type is 4 or 6. The
 * first replaces the rows without a refresh, while the second appends rows and refreshes the list.
 */
package com.draterex.dragon.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.imageloader.ImageLoader;

import java.util.List;

/**
 * Video 列表展示的adapter
 */
public class PhotoGridAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Theme type values compared against getThemeType; only TYPE_VIDEO and TYPE_MIX turn on the
     * play icon below.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_MIX = 4;
    public static final int TYPE_SINGLE = 5;
    private ColorDrawable mplaceHolder = new ColorDrawable(Color.parseColor("#f5f5f5"));

    public PhotoGridAdapter(List<MultiItemEntity> data) {
        super(R.layout.item_grid_video, data);

    }


    @Override
    protected void convert(BaseViewHolder viewHolder, MultiItemEntity video) {
        GoodsListBean goodsListBean = (GoodsListBean)video;
        int themetype = goodsListBean.getThemeType();
        // The second argument of setGone is the visible flag, so the cart button shows only when
        // isShowAddCart is true.
        viewHolder.setGone(R.id.gouwuche, goodsListBean.isShowAddCart());
        // Registered as a child click, so cart taps reach the adapter's item-child-click listener
        // instead of the item click.
        viewHolder.addOnClickListener(R.id.gouwuche);
        if (themetype == TYPE_MIX || themetype == TYPE_VIDEO) {
            viewHolder.setGone(R.id.iv_grid_video_play, true);
        } else {
            viewHolder.setGone(R.id.iv_grid_video_play, false);
        }

        TextView tv_PhotoCount = (TextView)viewHolder.getView(R.id.tv_grid_photo_count);
        ImageView gridImage = (ImageView)viewHolder.getView(R.id.iv_grid_video);
        List<String> imgs = goodsListBean.getImgs();
        // The count comes from the source list first: it counts media of type IMAGE across all
        // sources, e.g. sources [IMAGE, VIDEO] and [IMAGE] give 2, and a total of 0 shows an empty
        // label. Without sources it uses the size of imgsSrc, and with neither list the label is
        // empty.
        if (goodsListBean.getSourceList() != null && goodsListBean.getSourceList().size() > 0) {
            int imageCount = 0;
            for (GoodsSource source : goodsListBean.getSourceList()) {
                if (source.getMedias() != null && source.getMedias().size() > 0) {
                    for (GoodsSourceMedia media : source.getMedias()) {
                        if (media.getType().equals("IMAGE")) {
                            imageCount++;
                        }
                    }
                }
            }
            tv_PhotoCount.setText(String.format("%s", (imageCount > 0 ? imageCount : "")));
        } else if (goodsListBean.getImgsSrc() != null) {
            tv_PhotoCount.setText(String.format("%s", goodsListBean.getImgsSrc().size()));
        } else {
            tv_PhotoCount.setText(String.format("%s", ""));
        }
        if (imgs != null && imgs.size() > 0) {
            String picUrl = goodsListBean.getImgs().get(0);
            if (TextUtils.isEmpty(picUrl) || picUrl.startsWith("http://local")) {
                imgs = goodsListBean.getImgsSrc();
            }
        } else {
            imgs = goodsListBean.getImgsSrc();
        }

        if (imgs != null && imgs.size() > 0) {
            ImageLoader.getInstance().displayImage(mContext,imgs.get(0),gridImage);
        }

        viewHolder.addOnClickListener(R.id.dsl_photo_item);
        viewHolder.addOnClickListener(R.id.dsl_video_item);

        ImageView imgGroupPhotoList = (ImageView)viewHolder.getView(R.id.img_group_photo_list);
        // The badge needs all three conditions: payment open, a campaign present and a campaign
        // price above zero.
        if (goodsListBean.isOpenPayment() &&
            goodsListBean.getCommodityCampaign() != null &&
            goodsListBean.getCommodityCampaign().getPrice() > 0) {
            imgGroupPhotoList.setVisibility(View.VISIBLE);
        } else {
            imgGroupPhotoList.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the rows and copies in only items whose class is exactly GoodsListBean, so other
     * MultiItemEntity classes are dropped along with item types 4 and 6. No change is notified, so
     * the caller must refresh the view.
     */
    public void setDataWithoutNotify(List<MultiItemEntity> data) {
        mData.clear();
        for (int i = 0; i < data.size(); i++) {
            Class dataClass = data.get(i).getClass();
            if (dataClass == GoodsListBean.class) {
                GoodsListBean goodsListBean = (GoodsListBean)data.get(i);

                // 跳过类型为 4 和 6 的 item
                if (goodsListBean.getItemType() == 4 || goodsListBean.getItemType() == 6) {
                    continue;
                }

                mData.add(goodsListBean);
            }
        }
    }

    /**
     * Appends the beans that are not skipped, then refreshes the whole list. When mData is null,
     * nothing is appended and nothing is notified.
     */
    public void loadMore(List<GoodsListBean> goodsListBeanList) {
        if (mData != null) {
            for (int i = 0; i < goodsListBeanList.size(); i++) {
                GoodsListBean bean = goodsListBeanList.get(i);
                if (bean.getItemType() == 4 ||
                    bean.getItemType() == 6) {
                    continue;
                }
                mData.add(goodsListBeanList.get(i));

            }
            notifyDataSetChanged();
        }
    }
}
