/*
 * Renders one GoodsSource row in a detail list: a title block, a grid of media thumbnails, then
 * the function bar. bind runs these three steps in that order. All three read the GoodsListBean,
 * which must be given through setGoodsListBean before binding. The image grid's adapter is rebuilt
 * only when its URL list differs from the one stored in the RecyclerView tag, or when
 * isConfigurationChangedNotify is true. The title and function-bar helpers are new objects on each
 * bind.
 */
package com.elronor.home.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.elronor.home.R;
import com.elronor.home.databinding.HomeItemTitleLayBinding;
import com.elronor.home.databinding.ImageItemLayoutBinding;
import com.elronor.home.databinding.ItemGoodsSourceBinding;
import com.elronor.home.databinding.SourceItemFuncLayBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.utils.HomeUtils;
import com.elronor.library.adapter.viewholder.BaseViewHolder;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.provider.WgSingleItemProvider;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.model.PreviewImageModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsSourceItem extends WgSingleItemProvider<ItemGoodsSourceBinding, GoodsSource> {

    /**
     * When true, this forces the image grid to be rebuilt even if its URLs are unchanged. This
     * matters because tile and card sizes come from the screen width.
     */
    public boolean isConfigurationChangedNotify = false;

    /**
     * The parent goods of this row. The function bar dereferences it directly, so it must be set
     * before bind runs.
     */
    private GoodsListBean mGoodsListBean;

    public void setGoodsListBean(GoodsListBean goodsListBean) {
        mGoodsListBean = goodsListBean;
    }

    @Override
    protected void bind(final ItemGoodsSourceBinding binding, final GoodsSource data, int position) {
        // Sets full width and content height on each bind, replacing whatever layout params the
        // inflated root had.
        binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        displayTitleLay(binding.titleLay, data);

        displayImageList(binding, data, position);

        handleFunctionLay(binding.funcLay, data, position);
    }

    //---------------------TitleLay init-------------------------
    private void displayTitleLay(HomeItemTitleLayBinding binding, GoodsSource goodsSource) {

        // Passing "DYNAMIC_DETAIL_ACTIVITY" makes a title tap open the HTML detail page and makes
        // copies get tracked.
        new GoodsTitleItem("DYNAMIC_DETAIL_ACTIVITY").displayGoodsSourceTitleLay(binding, goodsSource, mGoodsListBean);
    }

//---------------------preImageList init-------------------------

    private void displayImageList(ItemGoodsSourceBinding binding, GoodsSource data, int position) {
        if (data.getMedias() != null && data.getMedias().size() > 0) {
            binding.imageList.setVisibility(View.VISIBLE);

            final List<String> urls = new ArrayList<>();
            String url = "";
            String videoThumbnailURL = "";
            // Non-video media add their thumbnails to the grid. A video only records url and
            // thumbnail, so when there are several videos the last one wins.
            for (GoodsSourceMedia image : data.getMedias()) {
                if (image.getType().equals("VIDEO")) {
                    url = image.getUrl();
                    videoThumbnailURL = image.getThumbnail();
                } else {
                    urls.add(image.getThumbnail());
                }
            }
            // When the source has only videos, the grid shows a single tile: the video thumbnail,
            // or the video URL itself if there is no thumbnail.
            if (urls.size() == 0 && !TextUtils.isEmpty(url)) {
                urls.add(TextUtils.isEmpty(videoThumbnailURL) ? url : videoThumbnailURL);
            }
            final String videoURL = url;
            final String thumbnail = videoThumbnailURL;

            // The tag holds the list from the last build. List.equals compares elements in order,
            // so rebinding the same URLs skips the whole rebuild.
            if (!urls.equals(binding.imageList.getTag()) || isConfigurationChangedNotify) {

                // Columns are chosen as: 1 item gives 1 column, 2 or 4 items give 2 columns (a
                // square grid), any other count gives 3. For example, 5 URLs give 3 columns.
                final int spanCount = urls.size() == 2 || urls.size() == 4 ? 2 : 3;
                int finalColunmResult = urls.size() == 1 ? 1 : spanCount;

                // 获取图片边长
                int colunmImageLen = (HomeUtils.getScreenWidth(getContext()) - HomeUtils.dip2px(getContext(), 94)) / 3;
                binding.cvImages.setRadius(HomeUtils.dip2px(getContext(), 8));
                if (finalColunmResult == 2 || finalColunmResult == 1) {
                    // With 1 or 2 columns, the card width is the screen minus 90dp minus one tile.
                    // Worked example on a 1080px screen at 3x density: tile = (1080-282)/3 = 266,
                    // so width = 1080-270-266 = 544. With 3 columns the card is the screen minus
                    // 86dp.
                    binding.cvImages.getLayoutParams().width = HomeUtils.getScreenWidth(getContext()) - HomeUtils.dip2px(getContext(), 90) - colunmImageLen;
                } else {
                    binding.cvImages.getLayoutParams().width = HomeUtils.getScreenWidth(getContext()) - HomeUtils.dip2px(getContext(), 86);
                }

                // Turns off change animations, so a refreshed item does not cross-fade its image.
                if (binding.imageList.getItemAnimator() != null) {
                    ((SimpleItemAnimator) binding.imageList.getItemAnimator()).setSupportsChangeAnimations(false);
                }

                //如果RecyclerView的大小是被inner内容改变的
                binding.imageList.setHasFixedSize(false);
                // Nested scrolling is turned off so that scroll gestures go to the outer list
                // instead of this inner grid.
                binding.imageList.setNestedScrollingEnabled(false);

                //使用独立的复用池
                RecyclerView.RecycledViewPool mRecycledViewPool = new RecyclerView.RecycledViewPool();
                // Each grid gets its own pool, caching up to 10 views of view type 0.
                mRecycledViewPool.setMaxRecycledViews(0, 10);
                binding.imageList.setRecycledViewPool(mRecycledViewPool);

                WgAdapter.with(binding.imageList)
                        .addProvider(new WgSingleItemProvider<ImageItemLayoutBinding, String>() {

                            @Override
                            protected void bind(ImageItemLayoutBinding binding, String url1, int position1) {
                                int dp4 = HomeUtils.dip2px(context, 4);
                                //所在列
                                int col = position1 % finalColunmResult;
                                // The 4dp gap is split between columns so every tile loses the
                                // same width. With 3 columns and dp4 = 12px: column 0 gets left 0
                                // / right 8, column 1 gets 4 / 4, column 2 gets 8 / 0. Only rows
                                // after the first get a top margin.
                                int left = col * dp4 / finalColunmResult;
                                //右侧间距
                                int right = dp4 - (col + 1) * dp4 / finalColunmResult;
                                int top = position1 < finalColunmResult ? 0 : dp4;

                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.llItem.getLayoutParams();
                                layoutParams.setMargins(left, top, right, 0);
                                binding.llItem.requestLayout();

                                // The play button goes on the first tile whenever the source has a
                                // video URL.
                                binding.image.showVideoPlayBtn(position1 == 0 && !TextUtils.isEmpty(videoURL));

                                // The last argument tells the loader whether this is the grid's
                                // only image.
                                binding.image.loadUrl(data, url1, position1, urls.size() == 1);
                            }

                            @Override
                            public void onClick(ImageItemLayoutBinding itemBinding, View view, String url1, int position1) {
                                View v = view.findViewById(R.id.image);
                                // The inner image view is used as the preview anchor when found;
                                // otherwise the clicked view is used.
                                PreviewImageModel previewImageModel = PreviewImageModel.newModel(position1, v != null ? v : view, binding.imageList, true);
                                Shadow.getService(IDynamicService.class)
                                        .showBigImage(getContext(), mGoodsListBean, data.getSourceId(), position1, true, true, previewImageModel);

                                TrackUtils.dynamicDetailMaterial("副素材", "商品图片", mGoodsListBean);

                            }

                            @Override
                            public boolean onLongClick(BaseViewHolder holder, View view, String url1, int position) {
                                int isPlayVideo = 0;
                                String playURL = "";
                                String coverURL = "";
                                // A long press on tile 0 of a source with a video reports the
                                // video (flag 1, video URL and cover). Any other tile reports its
                                // own URL with an empty cover.
                                if (position == 0 && !TextUtils.isEmpty(videoURL)) {
                                    isPlayVideo = 1;
                                    playURL = videoURL;
                                    coverURL = thumbnail;
                                } else {
                                    playURL = urls.get(position);
                                }
                                Shadow.getService(ICommonService.class)
                                        .preImageLongClicked(mGoodsListBean, isPlayVideo, playURL, coverURL);
                                return true;
                            }

                        }).grid(finalColunmResult)
                        .adapter(urls);

                // The list is stored only after the adapter is built, so the next bind can compare
                // against it.
                binding.imageList.setTag(urls);
            }

        } else {
            binding.imageList.setVisibility(View.GONE);
        }
    }

    //---------------------GoodsSourceFuncLay init-------------------------
    private void handleFunctionLay(SourceItemFuncLayBinding binding, GoodsSource goodsSource, int position) {
        // A new function item is created on each bind. Its refresh callback acts only when an
        // adapter is attached and the position is not negative, and a delete success does nothing
        // here.
        new GoodsSourceFuncItem().displaySourceFuncLay(binding, mGoodsListBean, goodsSource, position, new GoodsSourceFuncItem.OnSourceFuncListener() {
            @Override
            public void notifyItemChanged(int position) {
                if (getAdapter() != null && position >= 0) {
                    getAdapter().notifyItemChanged(position);
                }
            }

            @Override
            public void onDeleteSuc() {

            }
        });
    }


}
