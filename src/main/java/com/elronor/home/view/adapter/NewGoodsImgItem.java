/*
 * Binds one thumbnail of a grid of new goods images, sizing each cell as a square from the screen
 * width and the adapter's item count. One image fills the width, two share a row, and three or
 * more are laid out three per row. Tapping an image opens that goods' detail. Tapping the "+N"
 * overlay on the ninth cell opens the album batch list when a batchId was given, and otherwise the
 * album time page at updateTime.
 */
package com.elronor.home.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.elronor.home.databinding.HomeItemNewGoodsImgBinding;
import com.elronor.home.model.bean.DynamicNew;
import com.elronor.home.utils.HomeUtils;
import com.elronor.home.utils.ToTargetAlbumUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.provider.WgSingleItemProvider;

/**
 * @description 首页图片item
 */
public class NewGoodsImgItem extends WgSingleItemProvider<HomeItemNewGoodsImgBinding, DynamicNew.GoodsBean> {


    /**
     * Shared by every cell this provider binds; used only by the click handlers.
     */
    private final String albumId;
    private final long updateTime;
    private final String batchId;

    public NewGoodsImgItem(String albumId, Long updateTime, String batchId) {
        this.albumId = albumId;
        this.updateTime = updateTime;
        this.batchId = batchId;
    }


    @Override
    protected void bind(HomeItemNewGoodsImgBinding binding, DynamicNew.GoodsBean item, int position) {
        int margin = HomeUtils.dip2px(getContext(), 4);
        // Usable width is the screen width minus 85dp; e.g. 1080px at density 3 gives 1080 - 255 =
        // 825px.
        int width = HomeUtils.getScreenWidth(getContext()) - HomeUtils.dip2px(getContext(), 85);
        //获取列表大小
        int itemSize = getAdapter().getData().size();
        if (itemSize == 1) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, width);
            binding.rlImgContainer.setLayoutParams(layoutParams);
        } else if (itemSize == 2) {
            // Two cells: (825 - 12) / 2 = 406px each, with only the first cell getting a right
            // gap.
            width = (width - margin) / 2;
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, width);
            if (position == 0) {
                layoutParams.setMargins(0, 0, margin, 0);
            }
            binding.rlImgContainer.setLayoutParams(layoutParams);
        } else {
            // Three or more: (825 - 24) / 3 = 267px each, with a right gap on every cell except
            // each third column.
            width = (width - margin * 2) / 3;
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, width);
            if ((position + 1) % 3 != 0) {
                layoutParams.setMargins(0, 0, margin, 0);
            }
            //行数
            if (itemSize / 3 != position / 3) {
                // setMargins replaces all four margins. Any cell whose row differs from itemSize /
                // 3 therefore gets both a right and a bottom gap. E.g. with 5 items, row 0
                // (positions 0–2) gets both, while positions 3–4 keep only the right gap.
                layoutParams.setMargins(0, 0, margin, margin);
            }
            //超过9张 在第九张上显示+多少张
            if (position == 8 && item.imgMoreAccount > 0) {
                // The overlay is sized to the same square as the cell it covers.
                binding.llMore9Bg.setVisibility(View.VISIBLE);
                binding.tvMoreAccount.setText(String.valueOf("+" + item.imgMoreAccount));
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(width, width);
                binding.llMore9Bg.setLayoutParams(layoutParams2);
            }
            binding.rlImgContainer.setLayoutParams(layoutParams);
        }
        ImageLoadUtils.loadCircle(context, item.image, binding.ivNewGoodsImg, 4);

        binding.ivNewGoodsImg.setOnClickListener(v -> {
            Shadow.getService(IDynamicService.class).openGoodsDetail(getContext(), albumId, item.goodsId, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.llMore9Bg.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(batchId)) {
                ToTargetAlbumUtil.getInstance().toTargetAlbumPushList(albumId, batchId);
            } else {
                Shadow.getService(IDynamicService.class).openTimePage(getContext(), albumId,
                        updateTime);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


}
