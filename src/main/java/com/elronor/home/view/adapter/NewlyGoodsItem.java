/*
 * Renders one new-goods feed card from a DynamicNew.NewCommodity into a recycled list row, filling
 * four sections in turn: the header (handed to NewlyGoodsTopItem), an expandable title, the image
 * grid (handed to NewlyGoodsImgItem) and a bottom action bar. The DynamicViewModel inherited from
 * the provider is shared state. It supplies the list size and load-more flag, and it receives the
 * header menu's star and hide-today callbacks. Title expansion is stored on the data object itself
 * (isTitleEx), so a row that is recycled and bound again keeps its expanded or collapsed state.
 */
package com.elronor.home.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.activity.base.BaseActivity;
import com.elronor.home.databinding.HomeItemTitleLayBinding;
import com.elronor.home.databinding.HomeNewItemGoodsLayBinding;
import com.elronor.home.databinding.HomeNewItemTopLayBinding;
import com.elronor.home.databinding.HomeNewlyItemBottomLayBinding;
import com.elronor.home.databinding.HomeNewlyListItemBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.model.bean.DynamicNew;
import com.elronor.home.utils.ToTargetAlbumUtil;
import com.elronor.home.view.TabMenuHelper;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.yalantis.ucrop.util.Utils;

//新品动态
public class NewlyGoodsItem extends
        WgVmSingleItemProvider<HomeNewlyListItemBinding, DynamicViewModel, DynamicNew.NewCommodity> {
    private static final String TAG = "NewlyGoodsItem";


    /**
     * Called for each row bind, and the sections are filled top to bottom. The bottom hint view is
     * shown only on the last item of dataNewPushList and only when newPushIsLoadMore is false. For
     * example, with 10 items and no further page, only position 9 shows it.
     */
    @Override
    protected void bind(HomeNewlyListItemBinding binding, DynamicNew.NewCommodity data, int position) {
        // Forces full width and wrap-content height on the root each bind, so the card spans the
        // list regardless of how the row was inflated.
        binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //相册头部
        displayTopLay(binding.topLay, data);

        //商品标题
        displayTitleLay(binding.newGoodsLay, data);

        //商品图片
        displayImageList(binding.newGoodsLay, data);

        //卡片底部
        displayBottomLay(binding.bottomLay, data, position);
        //显示底部提示
        binding.viewBottom.setVisibility(position == viewModel.dataNewPushList.size() - 1 && !viewModel.newPushIsLoadMore ? View.VISIBLE : View.GONE);

    }

    /***************顶部名称头像******************/
    private void displayTopLay(HomeNewItemTopLayBinding binding,
                               DynamicNew.NewCommodity data) {
        // The header is built by the shared static helper. This listener forwards the star and
        // hide-today menu actions to the view model together with the page name the menu passes
        // in.
        NewlyGoodsTopItem.displayNewlyGoodsTopLay(binding, data, new TabMenuHelper.OnStartMenuClick() {
            @Override
            public void subscribeShop() {
                //暂无订阅接口
            }

            @Override
            public void setStarShop(String pageName) {
                viewModel.setStarShop(pageName);

            }

            @Override
            public void showMomentsToday(String pageName, boolean isNot, int timePeriod) {
                viewModel.showMomentsToday(pageName, isNot, timePeriod);

            }
        });
    }

    /***************商品标题******************/
    private void displayTitleLay(HomeNewItemGoodsLayBinding binding,
                                 DynamicNew.NewCommodity data) {
        // The plain title view is hidden and the expandable title sub-layout is shown instead, so
        // this card always uses the collapsible title.
        binding.tvGoodsTitle.setVisibility(View.GONE);
        binding.titleLay.getRoot().setVisibility(View.VISIBLE);
        displayTitle(binding.titleLay, data);
    }

    /**
     * Expand and collapse use two text views holding the same title. goodsTitle is capped at 6
     * lines, so its own line count can never exceed 6, while goodsTitleHide is uncapped and gives
     * the true count. For example, an 8-line title with isTitleEx false is cut to 6 lines with the
     * cover and a "全文" button. Tapping the button sets isTitleEx, removes the cap and shows "收起".
     */
    private void displayTitle(HomeItemTitleLayBinding binding, DynamicNew.NewCommodity data) {
        Context context = binding.getRoot().getContext();
        binding.goodsTitle.setVisibility(TextUtils.isEmpty(data.messageTitle) ? View.GONE : View.VISIBLE);
        //加载标题文案
        binding.goodsTitle.setText(data.messageTitle);
        //隐藏视图文本，用于计算行数
        binding.goodsTitleHide.setText(data.messageTitle);

        // The value is captured at bind time. The posted runnable below reads this copy, not
        // whatever data.isTitleEx holds when it runs.
        boolean isTitleEx = data.isTitleEx;
        // Expanded state shows the collapse button right away. The runnable later hides it again
        // if the title fits in 6 lines.
        if (isTitleEx) {
            binding.allTitleCover.setVisibility(View.GONE);
            binding.titleOpenBtn.setVisibility(View.VISIBLE);
            binding.goodsTitle.setMaxLines(Integer.MAX_VALUE);
            binding.titleOpenBtn.setText("收起");
        } else {
            // Collapsed state leaves the cover and button visibility to the posted line-count
            // check, because the count is not known yet.
            binding.goodsTitle.setMaxLines(6);
            binding.titleOpenBtn.setText("全文");
        }
        // The toggle writes the new state back to data.isTitleEx, so a later rebind of this row
        // restores the same state.
        binding.titleOpenBtn.setOnClickListener(v -> {
            if (!data.isTitleEx) {
                data.isTitleEx = true;
                binding.allTitleCover.setVisibility(View.GONE);
                binding.goodsTitle.setMaxLines(Integer.MAX_VALUE);
                binding.titleOpenBtn.setText("收起");
            } else {
                data.isTitleEx = false;
                binding.allTitleCover.setVisibility(View.VISIBLE);
                binding.goodsTitle.setMaxLines(6);
                binding.titleOpenBtn.setText("全文");
            }
            // Reports the click to the analytics auto-track helper. The other listeners below do
            // the same before every return.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //标题长按复制
        binding.goodsTitle.setOnLongClickListener(v -> {
            // Counts as full text when there is no toggle button (the title fits in 6 lines) or
            // the button reads "收起" (expanded). Otherwise only part of the title is on screen.
            boolean isQuanText = binding.titleOpenBtn.getVisibility() == View.GONE || !binding.titleOpenBtn.getText().toString().equals("全文");
            Shadow.getService(ICommonService.class).copyGoodsTitle(context, binding.goodsTitle, isQuanText, null, data.messageTitle, goods -> {
            });
            // Returning true consumes the long press, so the title's click listener does not also
            // fire and open the time page.
            return true;
        });

        binding.goodsTitle.setOnClickListener(v -> {
            // Tapping the title opens the album's time page at this card's updateTime.
            Shadow.getService(IDynamicService.class).openTimePage(binding.getRoot().getContext(), data.albumId, data.updateTime);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Deferred until after layout, because a TextView reports 0 lines before its layout
        // exists. Only then does goodsTitleHide give the real wrapped line count.
        binding.goodsTitle.post(() -> {
            int lineCountHide = binding.goodsTitleHide.getLineCount();
            // More than 6 real lines means the text is cut, so the button is shown; the cover
            // appears only while collapsed. At 6 lines or fewer, both are hidden.
            if (lineCountHide > 6) {
                binding.allTitleCover.setVisibility(isTitleEx ? View.GONE : View.VISIBLE);
                binding.titleOpenBtn.setVisibility(View.VISIBLE);
            } else {
                binding.allTitleCover.setVisibility(View.GONE);
                binding.titleOpenBtn.setVisibility(View.GONE);
            }
        });
    }

    /***************商品图片列表******************/
    private void displayImageList(HomeNewItemGoodsLayBinding binding,
                                  DynamicNew.NewCommodity data) {
        //展示图片数据
        NewlyGoodsImgItem.displayNewlyGoodsImagesLay(binding, data);
    }

    /**************
     * 底部隐藏显示
     ******************/
    private void displayBottomLay(HomeNewlyItemBottomLayBinding binding,
                                  DynamicNew.NewCommodity data, int position) {
        //1、已自动跟图/2、已全部转发/3、部分转发/其他、批量转发
        binding.batchShare.setVisibility(View.GONE);
        // All three state views are reset on every bind, because the row is recycled and may still
        // show the previous card's state. When isMyAlbum is 1, all three stay hidden.
        binding.tvShareState.setVisibility(View.GONE);
        binding.tvState.setVisibility(View.GONE);
        if (data.isMyAlbum != 1) {
            // State 1 shows "已自动跟图" and state 2 shows "已全部转发", both as tappable text. State 3
            // shows the batch button plus the partial-share note. Any other value shows only the
            // batch button.
            switch (data.updownState) {
                case 1:
                    binding.tvState.setVisibility(View.VISIBLE);
                    binding.tvState.setText("已自动跟图");
                    break;
                case 2:
                    binding.tvState.setVisibility(View.VISIBLE);
                    binding.tvState.setText("已全部转发");
                    break;
                case 3:
                    binding.batchShare.setVisibility(View.VISIBLE);
                    binding.tvShareState.setVisibility(View.VISIBLE);
                    break;
                default:
                    binding.batchShare.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The context is cast to BaseActivity, so this row must be hosted by one. Without storage
        // permission the click only requests it and shares nothing. A fast repeated tap is also
        // dropped, and only then is the album batch shared.
        binding.shareLay.setOnClickListener(v -> {
            boolean hasStoragePermission = BaseActivity.checkStorage();
            if (!hasStoragePermission) {
                ((BaseActivity) getContext()).requestStoragePermission();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (Utils.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            Shadow.getService(IDynamicService.class).shareNewPushData(
                    data.albumId,
                    data.batchId
            );
            // Analytics event name for a share.
            TrackUtils.storeAppClickTrack("分享上新");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //查看详情
        binding.tvToDetail.setOnClickListener(v -> {
            // Opens the album's new-push list for this batch.
            ToTargetAlbumUtil.getInstance().toTargetAlbumPushList(
                    data.albumId,
                    data.batchId
            );
            TrackUtils.storeAppClickTrack("查看详情");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //批量转发
        binding.batchShare.setOnClickListener(v -> {
            // Opens batch forwarding with the source label passed as the last argument. The
            // tracked label adds the partial suffix only for state 3, which matches the extra note
            // shown in that state.
            ToTargetAlbumUtil.getInstance().toTargetAlbumBatchForward(
                    data.albumId,
                    data.batchId,
                    "相册动态"
            );
            String stateValue = "";
            if (data.updownState == 3){
                stateValue = "批量转发（部分）";
            } else{
                stateValue = "批量转发";
            }
            TrackUtils.storeAppClickTrack(stateValue);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //查看上新
        binding.tvState.setOnClickListener(v -> {
            // tvState is visible only for states 1 and 2, so the else branch tracks state 2.
            ToTargetAlbumUtil.getInstance().toTargetAlbumPushList(
                    data.albumId,
                    data.batchId
            );
            if (data.updownState == 1){
                TrackUtils.storeAppClickTrack("已自动跟图");
            }else {
                TrackUtils.storeAppClickTrack("已全部转发");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Gives the share area an alpha change when pressed.
        ViewClickEffect.setAlphaChange(binding.shareLay);
    }
}
