/*
 * Binds one album-feed row that announces newly listed goods. bind sizes the row, then fills the
 * header, the title and bottom bar, and the goods images, in that order, all from the same
 * DynamicNew.NewCommodity. Click listeners route through Shadow services to the album home, the
 * time-line page, goods detail, the share panel or batch forwarding. Whether the album is the
 * user's own (isMyAlbum == 1) decides whether the bottom button shares or forwards. The inherited
 * viewModel supplies the mini-program code for sharing and receives a NewItemUpdate snapshot
 * before batch forwarding opens.
 */
package com.elronor.home.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.log.NLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.home.R;
import com.elronor.home.databinding.HomeNewListItemBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.model.bean.DynamicNew;
import com.elronor.home.model.bean.NewItemUpdate;
import com.elronor.home.view.TabMenuHelper;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.wg.live.view.WgLive;
import com.yalantis.ucrop.util.Utils;

import java.util.ArrayList;

/**
 * 相册动态 上新
 */
public class NewGoodsItem extends WgVmSingleItemProvider<HomeNewListItemBinding, DynamicViewModel, DynamicNew.NewCommodity> {

    private static final String TAG = "NewGoodsItem";

    @Override
    protected void bind(HomeNewListItemBinding binding, DynamicNew.NewCommodity item, int position) {
        // Fresh layout params on every bind make the row fill the list width and grow with its
        // content, whatever params the inflated root carried.
        binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        displayTopLay(binding, item);
        displayTitleLay(binding, item, position);
        displayImageList(binding, item);
    }


    /**
     * Shows at most nine goods images in one of three layouts: a placeholder when nothing is
     * shown, three fixed image views for exactly three, or a grid otherwise. A null list returns
     * before any view is touched.
     */
    private void displayImageList(HomeNewListItemBinding binding, DynamicNew.NewCommodity item) {
        if (item.commodityList == null) {
            return;
        }
        binding.newGoodsLay.ivDefaultImg.setVisibility(View.GONE);
        ArrayList<DynamicNew.GoodsBean> camerasList = new ArrayList<>();
        int allCount = item.commodityList.size();
        // Overflow count carried on every shown image, set only when the list holds at least nine
        // entries. Example: 9 entries with newCommodityCount 15 give 6 on each copy, while 8
        // entries give 0 whatever the count.
        int imgMoreAccount = allCount >= 9 ? item.newCommodityCount - 9 : 0;
        // Only image, goodsId and the overflow count of the first nine entries are copied into new
        // beans, in order. The click handlers below depend on that order when they index
        // item.commodityList.
        for (int i = 0, length = Math.min(allCount, 9); i < length; i++) {
            DynamicNew.GoodsBean bean = item.commodityList.get(i);
            DynamicNew.GoodsBean childBean = new DynamicNew.GoodsBean();
            childBean.image = bean.image;
            childBean.goodsId = bean.goodsId;
            childBean.imgMoreAccount = imgMoreAccount;
            camerasList.add(childBean);
        }
        // An empty, non-null list hides both image layouts and shows the placeholder, which opens
        // the time-line page for this album and update time.
        if (camerasList.size() == 0) {
            binding.newGoodsLay.rvImgContainer.setVisibility(View.GONE);
            binding.newGoodsLay.ivDefaultImg.setVisibility(View.VISIBLE);
            binding.newGoodsLay.llType3Container.setVisibility(View.GONE);
            //动态没有商品显示默认图片
            binding.newGoodsLay.ivDefaultImg.setOnClickListener(v -> {
                // 打开时间轴界面
                Shadow.getService(IDynamicService.class).openTimePage(getContext(), item.albumId, item.updateTime);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            return;
        }
        // Exactly three images skip the grid and fill three fixed views with corner radius 4. Each
        // listener reads the goodsId at the same index of item.commodityList, which matches the
        // in-order copy.
        if (camerasList.size() == 3) {
            //三张图平铺，非九宫格对齐
            binding.newGoodsLay.rvImgContainer.setVisibility(View.GONE);
            binding.newGoodsLay.llType3Container.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadCircle(getContext(), camerasList.get(0).image, binding.newGoodsLay.ivImg1, 4);
            binding.newGoodsLay.ivImg1.setOnClickListener(v -> {
                Shadow.getService(IDynamicService.class).openGoodsDetail(getContext(), item.albumId, item.commodityList.get(0).goodsId, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ImageLoadUtils.loadCircle(getContext(), camerasList.get(1).image, binding.newGoodsLay.ivImg2, 4);
            binding.newGoodsLay.ivImg2.setOnClickListener(v -> {
                Shadow.getService(IDynamicService.class).openGoodsDetail(getContext(), item.albumId, item.commodityList.get(1).goodsId, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ImageLoadUtils.loadCircle(getContext(), camerasList.get(2).image, binding.newGoodsLay.ivImg3, 4);
            binding.newGoodsLay.ivImg3.setOnClickListener(v -> {
                Shadow.getService(IDynamicService.class).openGoodsDetail(getContext(), item.albumId, item.commodityList.get(2).goodsId, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            binding.newGoodsLay.rvImgContainer.setVisibility(View.VISIBLE);
            binding.newGoodsLay.llType3Container.setVisibility(View.GONE);
            //显示九宫格图片
            GridLayoutManager manager;
            // The span count follows the image count: 1 image gives one column, 2 give two, and 4
            // to 9 give three, so 4 images form a row of three plus one.
            if (camerasList.size() == 1) {
                manager = new GridLayoutManager(getContext(), 1);
            } else if (camerasList.size() == 2) {
                manager = new GridLayoutManager(getContext(), 2);
            } else {
                manager = new GridLayoutManager(getContext(), 3);
            }
            binding.newGoodsLay.rvImgContainer.setHasFixedSize(true);
            binding.newGoodsLay.rvImgContainer.setNestedScrollingEnabled(false);
            // A new pool is built on each bind and capped at ten recycled views of view type 0,
            // which covers all nine cells.
            RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
            recycledViewPool.setMaxRecycledViews(0, 10);
            binding.newGoodsLay.rvImgContainer.setRecycledViewPool(recycledViewPool);
            // The image provider receives the album id, the update time and an empty string. The
            // layout manager is attached after the adapter.
            WgAdapter.with(binding.newGoodsLay.rvImgContainer)
                    .addProvider(
                            new NewGoodsImgItem(item.albumId, item.updateTime, ""))
                    .adapter(camerasList);
            binding.newGoodsLay.rvImgContainer.setLayoutManager(manager);
        }
    }

    /**
     * Builds the highlighted title and the bottom bar. The title and the check button both open
     * the time-line page. The share button either shares the user's own album or batch-forwards
     * another album's new goods.
     */
    private void displayTitleLay(HomeNewListItemBinding binding, DynamicNew.NewCommodity item, int position) {
        String titleText = item.updateDate + " 上新" + item.newCommodityCount + "款 ，欢迎大家来逛~";
        // Both indexes are first occurrences, so the span runs from the fixed prefix through the
        // count and its unit character (end + 1). With newCommodityCount 12, the coloured text is
        // 上新12款. If updateDate itself contains either character, the span moves into the date.
        int start = titleText.indexOf("上新");
        int end = titleText.indexOf("款");

        SpannableString spannableString = new SpannableString(titleText);
        ForegroundColorSpan blue = new ForegroundColorSpan(Color.parseColor("#49C167"));
        spannableString.setSpan(blue, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.newGoodsLay.tvGoodsTitle.setText(spannableString);

        //点击标题打开时间轴界面
        binding.newGoodsLay.tvGoodsTitle.setOnClickListener(v -> {
            Shadow.getService(IDynamicService.class).openTimePage(getContext(), item.albumId, item.updateTime);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.bottomLay.tvBtnCheck.setOnClickListener(v -> {
            Shadow.getService(IDynamicService.class).openTimePage(getContext(), item.albumId, item.updateTime);
            TrackUtils.storeAppClickTrack("查看");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ViewClickEffect.setAlphaChange(binding.bottomLay.shareView);
        // Reads the share label as it stands before this method sets it further down, and dims the
        // share button when that label already says everything was forwarded.
        String contents = binding.bottomLay.tvShareBtn.getText().toString();
        if (contents.contains("已全部转发")) {
            binding.bottomLay.shareView.setAlpha(0.6f);
        }
        binding.bottomLay.shareView.setOnClickListener(v -> {
            // For the user's own album, the mini-program code is fetched asynchronously and stored
            // on item.share, and the share panel opens from that callback.
            if (item.isMyAlbum == 1) {
                viewModel.getIconMiniCode(item.albumId, item.updateTime + "", icon -> {
                    item.share.iconMiniCode = icon;
                    showShareDialog(item, position);
                });
                TrackUtils.storeAppClickTrack("一键分享 (上新)");
            } else {
                // For other albums the choice depends on the current label text. The code below
                // sets the all-forwarded text only when every new item has been forwarded.
                if (binding.bottomLay.tvShareBtn.getText().toString().contains("已全部转发")) {
                    ToastUtils.showShort("已全部转发，等待TA上新再来~");
                    binding.bottomLay.shareView.setAlpha(0.6f);
                } else {
                    // The snapshot of counts, list position, id and update time is stored on the
                    // shared view model before batch forwarding opens. Each such click overwrites
                    // it.
                    NewItemUpdate newItemUpdate = new NewItemUpdate();
                    newItemUpdate.forwardCommodityCount = item.forwardCommodityCount;
                    newItemUpdate.newCommodityCount = item.newCommodityCount;
                    newItemUpdate.position = position;
                    newItemUpdate.id = item.id;

                    newItemUpdate.updateTime = item.updateTime;
                    viewModel.mCurNewItemUpdate = newItemUpdate;
                    Shadow.getService(ICommonService.class).openBatchForwarding(getContext(), item.albumId, item.updateTime);
                }
                TrackUtils.storeAppClickTrack("批量转存");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        if (item.isMyAlbum == 1) {//自己相册
            binding.bottomLay.tvShareBtn.setText("一键分享");
            if (!TextUtils.isEmpty(item.shareTime)) {
                binding.bottomLay.tvShareTime.setText(item.shareTime + "分享");
                binding.bottomLay.tvShareTime.setVisibility(View.VISIBLE);
            } else {
                binding.bottomLay.tvShareTime.setVisibility(View.GONE);
            }
        } else {
            //别人相册
            int unTransmittedCount = item.newCommodityCount - item.forwardCommodityCount;
            String unTransmittedText = " (" + (unTransmittedCount) + "款未转发)";
            // When nothing has been forwarded yet, neither the forward time nor the label is set
            // here, so both keep whatever the view already shows.
            if (item.forwardCommodityCount != 0) {
                if (!TextUtils.isEmpty(item.forwardTime)) {
                    binding.bottomLay.tvShareTime.setText(item.forwardTime + "转发");
                    binding.bottomLay.tvShareTime.setVisibility(View.VISIBLE);
                } else {
                    binding.bottomLay.tvShareTime.setVisibility(View.GONE);
                }
                //部分转发
                String shareBtnText;
                if (unTransmittedCount != 0) {
                    shareBtnText = "批量转发" + unTransmittedText;
                } else {
                    shareBtnText = "已全部转发";
                }
                binding.bottomLay.tvShareBtn.setText(shareBtnText);
            }

            // Alpha is set on both branches, so for other albums the dimmed state follows the
            // current counts.
            if (unTransmittedCount == 0) {
                //都已转发
                binding.bottomLay.shareView.setAlpha(0.6f);
            } else {
                //显示分享
                binding.bottomLay.shareView.setAlpha(1f);
            }
        }
    }

    /**
     * Opens the share panel only when storage permission is granted, the tap is not a rapid
     * repeat, and the entry carries share data. Without permission it asks the hosting
     * BaseActivity, which getContext() must be for the cast, and returns, so the user has to tap
     * again.
     */
    private void showShareDialog(DynamicNew.NewCommodity dynamicNew, int position) {
        //存储权限
        if (!BaseActivity.checkStorage()) {
            ((BaseActivity) getContext()).requestStoragePermission();
            return;
        }
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (dynamicNew != null && dynamicNew.share != null) {
            Shadow.getService(IDynamicService.class).showHomeSharePanelViewModel(context, dynamicNew, dynamicNew.share, position);
        }
    }

    private void displayTopLay(HomeNewListItemBinding binding, DynamicNew.NewCommodity item) {
        // setCompoundDrawables needs bounds on the drawable, so the star is sized to its minimum
        // dimensions before it is placed right of the name for starred albums (isStar == 1).
        Drawable starDrawable = binding.getRoot().getContext().getResources().getDrawable(R.drawable.ic_home_star_icon);
        starDrawable.setBounds(0, 0, starDrawable.getMinimumWidth(), starDrawable.getMinimumHeight());
        binding.topLay.userName.setCompoundDrawables(null, null, item.isStar == 1 ? starDrawable : null, null);

        binding.topLay.headIcon.setOnClickListener(v -> {
            // The avatar opens the album home when there is no live id, and otherwise opens the
            // live mini app for that live id.
            if (TextUtils.isEmpty(item.liveId)) {
                Shadow.getService(IDynamicService.class).startHomeActivity(item.albumId);
            } else {
                WgLive.openLiveMiniApp(item.albumId, item.liveId, "APP相册动态");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.topLay.userNameLay.setOnClickListener(v -> {
            Shadow.getService(IDynamicService.class).startHomeActivity(item.albumId);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        Shadow.getService(ICommonService.class).displayCircleImage(binding.getRoot().getContext(), item.albumIcon, binding.topLay.headIcon);
        // The frame is loaded only when present; an empty value leaves the frame view as it was.
        if (!TextUtils.isEmpty(item.avatarFrame)) {
            Shadow.getService(ICommonService.class).displayImage(binding.getRoot().getContext(), item.avatarFrame, binding.topLay.avatarIcon);
        }

        binding.topLay.userName.setText(item.albumName);
        binding.topLay.uploadTime.setText(item.addNewTime);

        //点击动态时间打开时间轴界面
        binding.topLay.uploadTime.setOnClickListener(view -> {
            Shadow.getService(IDynamicService.class).openTimePage(getContext(), item.albumId, item.updateTime);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        //是自己相册主态显示 则隐藏
        binding.topLay.moreBtn.setVisibility(item.isMyAlbum == 1 ? View.GONE : View.VISIBLE);
        binding.topLay.liveLay.setVisibility(TextUtils.isEmpty(item.liveId) ? View.GONE : View.VISIBLE);

        // The first goods id is used, or an empty string when the list is null, empty or starts
        // with null. It is logged and passed to the more-menu for complaints.
        String goodsId = item.commodityList != null && item.commodityList.size() > 0 && item.commodityList.get(0) != null
                ? item.commodityList.get(0).goodsId : "";
        NLog.i(TAG, "displayTopLay: 投诉 id " + goodsId);
        // The more-menu receives the shield and star flags, and its star and shield callbacks pass
        // straight to the view model.
        TabMenuHelper.create().showSetStartMenu(binding.topLay.moreBtn, item.isShieldToday, item.isStar,
                item.albumId, goodsId, "相册动态", "", new TabMenuHelper.OnStartMenuClick() {
                    @Override
                    public void setStarShop(String shopId) {
                        viewModel.setStarShop(shopId);
                    }

                    @Override
                    public void subscribeShop() {

                    }

                    @Override
                    public void showMomentsToday(String shopId, boolean isShield, int isStar) {
                        viewModel.showMomentsToday(shopId, isShield, isStar);
                    }
                });
    }
}
