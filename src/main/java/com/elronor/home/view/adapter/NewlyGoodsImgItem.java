/*
 * Static helper that lays out the newly listed goods images of a NewCommodity into an existing
 * goods-layout binding, taking its context from the binding's root. It follows the same three
 * cases as the row binder: a clickable placeholder for no goods, three fixed views for exactly
 * three, and a grid of up to nine images otherwise. Clicks go through IDynamicService.
 */
package com.elronor.home.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.elronor.home.databinding.HomeNewItemGoodsLayBinding;
import com.elronor.home.model.bean.DynamicNew;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.WgAdapter;

import java.util.ArrayList;

/**
 * 新增商品 九宫格显示
 */
public class NewlyGoodsImgItem {

    /**
     * 上新商品列表
     */
    public static void displayNewlyGoodsImagesLay(HomeNewItemGoodsLayBinding newGoodsLay, DynamicNew.NewCommodity dynamicNew) {
        // A null list leaves the layout untouched. dynamicNew itself must be non-null, since its
        // list field is read first.
        if (dynamicNew.commodityList == null) {
            return;
        }
        newGoodsLay.ivDefaultImg.setVisibility(View.GONE);
        Context context = newGoodsLay.getRoot().getContext();
        ArrayList<DynamicNew.GoodsBean> camerasList = new ArrayList<>();
        int allCount = dynamicNew.commodityList.size();
        // Set only when at least nine goods arrived. With nine shown and newCommodityCount 20,
        // each copied bean carries 11; fewer than nine entries give 0.
        int imgMoreAccount = allCount >= 9 ? dynamicNew.newCommodityCount - 9 : 0;
        // The first nine entries are copied in order into new beans that hold only image, goodsId
        // and the overflow count.
        for (int i = 0, length = Math.min(allCount, 9); i < length; i++) {
            DynamicNew.GoodsBean bean = dynamicNew.commodityList.get(i);
            DynamicNew.GoodsBean childBean = new DynamicNew.GoodsBean();
            childBean.image = bean.image;
            childBean.goodsId = bean.goodsId;
            childBean.imgMoreAccount = imgMoreAccount;
            camerasList.add(childBean);
        }
        // An empty list shows the placeholder and hides both image layouts; tapping the
        // placeholder opens the time-line page.
        if (camerasList.size() == 0) {
            newGoodsLay.rvImgContainer.setVisibility(View.GONE);
            newGoodsLay.ivDefaultImg.setVisibility(View.VISIBLE);
            newGoodsLay.llType3Container.setVisibility(View.GONE);
            //动态没有商品显示默认图片
            newGoodsLay.ivDefaultImg.setOnClickListener(v -> {
                // 打开时间轴界面
                Shadow.getService(IDynamicService.class).openTimePage(context, dynamicNew.albumId, dynamicNew.updateTime);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            return;
        }

        // Three images use fixed views with corner radius 4. Each click reads the goodsId at the
        // matching index of the original list, which the in-order copy keeps aligned.
        if (camerasList.size() == 3) {
            //三张图平铺，非九宫格对齐
            newGoodsLay.rvImgContainer.setVisibility(View.GONE);
            newGoodsLay.llType3Container.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadCircle(context, camerasList.get(0).image, newGoodsLay.ivImg1, 4);
            newGoodsLay.ivImg1.setOnClickListener(v -> {
                Shadow.getService(IDynamicService.class).openGoodsDetail(context, dynamicNew.albumId, dynamicNew.commodityList.get(0).goodsId, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ImageLoadUtils.loadCircle(context, camerasList.get(1).image, newGoodsLay.ivImg2, 4);
            newGoodsLay.ivImg2.setOnClickListener(v -> {
                Shadow.getService(IDynamicService.class).openGoodsDetail(context, dynamicNew.albumId, dynamicNew.commodityList.get(1).goodsId, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ImageLoadUtils.loadCircle(context, camerasList.get(2).image, newGoodsLay.ivImg3, 4);
            newGoodsLay.ivImg3.setOnClickListener(v -> {
                Shadow.getService(IDynamicService.class).openGoodsDetail(context, dynamicNew.albumId, dynamicNew.commodityList.get(2).goodsId, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            newGoodsLay.rvImgContainer.setVisibility(View.VISIBLE);
            newGoodsLay.llType3Container.setVisibility(View.GONE);
            //显示图片
            GridLayoutManager manager;
            // One image gives one column, two give two, and four to nine give three.
            if (camerasList.size() == 1) {
                manager = new GridLayoutManager(context, 1);
            } else if (camerasList.size() == 2) {
                manager = new GridLayoutManager(context, 2);
            } else {
                manager = new GridLayoutManager(context, 3);
            }
            newGoodsLay.rvImgContainer.setHasFixedSize(true);
            newGoodsLay.rvImgContainer.setNestedScrollingEnabled(false);
            // Each call builds a pool capped at ten view-type-0 views, above the nine-image
            // maximum.
            RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
            recycledViewPool.setMaxRecycledViews(0, 10);
            newGoodsLay.rvImgContainer.setRecycledViewPool(recycledViewPool);
            // Unlike the row binder, this passes the entry's batchId to the image provider as its
            // third argument.
            WgAdapter.with(newGoodsLay.rvImgContainer)
                    .addProvider(
                            new NewGoodsImgItem(dynamicNew.albumId, dynamicNew.updateTime, dynamicNew.batchId))
                    .adapter(camerasList);
            newGoodsLay.rvImgContainer.setLayoutManager(manager);
        }
    }
}
