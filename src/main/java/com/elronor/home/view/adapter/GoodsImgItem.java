/*
 * Shows either a link row or an image grid for a goods card; itemType 6 selects the link row. The
 * caller passes the grid RecyclerView directly, so the code sizes the RecyclerView itself and sets
 * no per-cell column margins. Spacing comes from each cell's bottom spacer and a 4dp inset on the
 * overflow badge. Outside the dynamic-detail screen the grid is capped at nine images, and it is
 * rebuilt only when the URL-plus-video tag changes or the caller forces it. The fromTag given at
 * construction also picks which tracking call a tap makes.
 */
package com.elronor.home.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.home.R;
import com.elronor.home.databinding.HomeLinkItemBinding;
import com.elronor.home.databinding.ImageItemLayoutBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.utils.HomeUtils;
import com.elronor.library.adapter.viewholder.BaseViewHolder;
import com.elronor.search.utils.SearchTrackUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.provider.WgSingleItemProvider;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.model.PreviewImageModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsImgItem {

    /**
     * Matched against "DYNAMIC_DETAIL_ACTIVITY" for uncapped images and detail tracking; null or
     * any other value means list mode.
     */
    private final String fromTag;//是否来自详情

    /**
     * Maximum cells in list mode; the ninth cell (index 8) shows the count of the rest.
     */
    private final int IMG_MAX_COUNT = 9;//图片最大数量

    public GoodsImgItem(String fromTag) {
        this.fromTag = fromTag;
    }

    /**
     * 根据商品类型显示链接样式或图片样式
     *
     * @param linkItemView 链接样式
     * @param data         数据源
     */
    public void displayImageList(HomeLinkItemBinding linkItemView, RecyclerView imageListView, GoodsListBean data, boolean isOnlyUpdateOneItem, int position) {
        Context context = imageListView.getContext();
        // Each branch sets both views' visibility because the bound views are reused from card to
        // card.
        if (data.getItemType() == 6) {
            linkItemView.getRoot().setVisibility(View.VISIBLE);
            imageListView.setVisibility(View.GONE);
            List<String> imglist = data.getImgs();
            // A present first image is drawn at 64dp square. Otherwise the link view goes back to
            // wrap-content (-2) with the default link icon, clearing any size an earlier card set.
            if (imglist != null && imglist.size() > 0) {
                String link = imglist.get(0);
                linkItemView.linkImage.getLayoutParams().width = HomeUtils.dip2px(context, 64);
                linkItemView.linkImage.getLayoutParams().height = HomeUtils.dip2px(context, 64);
                Shadow.getService(ICommonService.class).displayImage(context, link, linkItemView.linkImage);
            } else {
                linkItemView.linkImage.getLayoutParams().width = -2;
                linkItemView.linkImage.getLayoutParams().height = -2;
                linkItemView.linkImage.setImageResource(R.drawable.ic_link_icon);
            }
            linkItemView.linkTitle.setText(data.getHref_title());
        } else {
            linkItemView.getRoot().setVisibility(View.GONE);
            imageListView.setVisibility(android.view.View.VISIBLE);
            List<String> picList = new ArrayList<>();
            // A card with no images but a video thumbnail gets the thumbnail appended to its own
            // image list as the only cell. A card with neither hides the grid and returns.
            if (data.getImgs() == null || data.getImgs().isEmpty()) {
                if (TextUtils.isEmpty(data.getVideoThumbImg())) {
                    imageListView.setVisibility(android.view.View.GONE);
                    return;
                } else {
                    data.getImgs().add(data.getVideoThumbImg());
                }
            }
            int imgMoreAccount = 0;
            if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {//动态详情
                picList.addAll(data.getImgs());
            } else {
                // Example: 11 images in list mode keep indices 0..8 and give imgMoreAccount = 2,
                // shown as "+2" on the last cell.
                if (data.getImgs().size() > IMG_MAX_COUNT) {
                    imgMoreAccount = data.getImgs().size() - IMG_MAX_COUNT;
                    for (int i = 0; i < IMG_MAX_COUNT; i++) {
                        picList.add(data.getImgs().get(i));
                    }
                } else {
                    picList.addAll(data.getImgs());
                }
            }
            // ArrayList.equals matches element by element, so an unchanged card skips the rebuild.
            // Including the video URL means a new video alone forces one.
            List<Object> tag = new ArrayList<>(picList);
            if (data.getVideoURL() != null)
                tag.add(data.getVideoURL());
            if (!tag.equals(imageListView.getTag()) || isOnlyUpdateOneItem) {
                // 根据图片数量决定显示几列
                int spanCount = picList.size() == 4 ? 2 : 3;
                if (picList.size() == 1) spanCount = 1;
                // tailSpace is about one column's width and is taken off when there are fewer than
                // three columns. Example: a 1080px screen at density 3 makes 92dp = 276px, so
                // tailSpace = 804/3 = 268 and the width is 1080 - 264 - 268 = 548px. With 3
                // columns the width is 1080 - 252 = 828px.
                int tailSpace = (HomeUtils.getScreenWidth(context) - HomeUtils.dip2px(context, 92f)) / 3;
                if (spanCount == 1 || spanCount == 2) {
                    imageListView.getLayoutParams().width = HomeUtils.getScreenWidth(context) - HomeUtils.dip2px(context, 88f) - tailSpace;
                } else {
                    imageListView.getLayoutParams().width = HomeUtils.getScreenWidth(context) - HomeUtils.dip2px(context, 84f);
                }
                // Disabling change animations keeps rebound cells from cross-fading; the cast
                // expects a SimpleItemAnimator.
                if (imageListView.getItemAnimator() != null) {
                    ((SimpleItemAnimator) imageListView.getItemAnimator()).setSupportsChangeAnimations(false);
                }
                imageListView.setHasFixedSize(false);
                imageListView.setNestedScrollingEnabled(false);
                // Each rebuild gives this list its own pool, keeping up to 10 views of view type
                // 0.
                RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
                recycledViewPool.setMaxRecycledViews(0, 10);
                imageListView.setRecycledViewPool(recycledViewPool);
                int finalImgMoreAccount = imgMoreAccount;
                WgAdapter.with(imageListView).addProvider((new WgSingleItemProvider<ImageItemLayoutBinding, String>() {

                    @Override
                    protected void bind(ImageItemLayoutBinding binding, String s, int position) {
                        // No margins are computed for cells here, so the visible bottom spacer
                        // provides the vertical gap between rows.
                        binding.bottomSpace.setVisibility(View.VISIBLE);
                        // The play button is shown on the first cell only, and only when the video
                        // URL is non-empty.
                        binding.image.showVideoPlayBtn((position == 0 && !TextUtils.isEmpty(data.getVideoURL())));
                        binding.image.loadUrl(data, s, position,data.getImgs().size()==1);
                        // Only list mode can set a non-zero count, so detail mode never shows the
                        // badge.
                        if (position == 8 && finalImgMoreAccount > 0) {
                            binding.llNum.setVisibility(View.VISIBLE);
                            binding.tvNum.setText(String.format("+%s", finalImgMoreAccount));
                        } else {
                            binding.llNum.setVisibility(View.GONE);
                        }
                        // The 4dp right and bottom inset is applied again on every bind, so a
                        // recycled cell always gets the same badge placement.
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) binding.llNum.getLayoutParams();
                        int padding = HomeUtils.dip2px(WgApp.app.getApp(),4f);
                        layoutParams1.setMargins(0, 0, padding, padding);
                        binding.llNum.setLayoutParams(layoutParams1);
                        //添加点击去详情
                        binding.llNum.setOnClickListener(v -> {
                            Shadow.getService(IDynamicService.class).openGoodsDetail(context, data.getShop_id(), data.getGoods_id(), data);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }

                    @Override
                    public void onClick(ImageItemLayoutBinding binding, View itemView, String s, int idx) {
                        // Opens the big-image viewer at the tapped index. It uses the first
                        // source's id when the bean has sources, otherwise an empty string.
                        PreviewImageModel bean = PreviewImageModel.newModel(idx, binding.image.imageView, imageListView, true);
                        if (data.hasSource()) {
                            Shadow.getService(IDynamicService.class).showBigImage(context, data, data.getSourceList().get(0).getSourceId(), idx, true, true,bean);
                        } else {
                            Shadow.getService(IDynamicService.class).showBigImage(context, data, "", idx, true, true,bean);
                        }
                        //埋点
                        if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                            TrackUtils.dynamicDetailMaterial("主素材", "商品图片", data);
                        } else {
                            // The position recorded for search cards is the card position given to
                            // displayImageList, not the image index.
                            if (data.isFromSearch()) {
                                SearchTrackUtil.getInstance().searchCardClick(data, "商品图片/视频", position);
                            } else {
                                TrackUtils.storeAppClickTrack("商品图片");
                            }
                        }
                    }

                    @Override
                    public boolean onLongClick(BaseViewHolder holder, View itemView, String value, int position) {
                        // Returns true, reporting the long press as handled.
                        Shadow.getService(ICommonService.class).preImageLongClicked(data, position);
                        return true;
                    }

                })).grid(spanCount).adapter(picList);
                // Saved only after a rebuild, so a repeat call with the same images and video
                // returns without touching the adapter.
                imageListView.setTag(tag);
            }
        }
    }


}
