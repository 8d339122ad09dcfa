/*
 * Fills the header of a new-goods card and wires its click routes. The header shows the star
 * marker, the avatar with either a live badge or a frame, the album name and time, and the more
 * menu. It is a single static method called from the card's bind with a menu callback supplied by
 * the caller.
 */
package com.elronor.home.view.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.home.R;
import com.elronor.home.databinding.HomeNewItemTopLayBinding;
import com.elronor.home.model.bean.DynamicNew;
import com.elronor.home.utils.ToTargetAlbumUtil;
import com.elronor.home.view.TabMenuHelper;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ICommonService;
import com.wg.live.view.WgLive;

//新品动态
public class NewlyGoodsTopItem {

    public static void displayNewlyGoodsTopLay(HomeNewItemTopLayBinding binding,
                                               DynamicNew.NewCommodity data,
                                               TabMenuHelper.OnStartMenuClick click) {
        // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set here
        // first or the icon would not show. The star sits at the end of the name only when isStar
        // is 1.
        Drawable drawableLeft = ContextCompat.getDrawable(binding.getRoot().getContext(), R.drawable.ic_home_star_icon);
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            binding.userName.setCompoundDrawables(null, null, data.isStar == 1 ? drawableLeft : null, null);
        }
        //加载头像
        Shadow.getService(ICommonService.class).displayCircleImage(binding.getRoot().getContext(), data.albumIcon, binding.headIcon);

        // Both overlays are reset first because the row is recycled. A non-empty liveId wins, so a
        // live album shows the live badge and never its frame.
        binding.liveLay.setVisibility(View.GONE);
        binding.avatarIcon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.liveId)) {
            //直播中
            binding.liveLay.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(data.avatarFrame)) {
            //加载头像框
            binding.avatarIcon.setVisibility(View.VISIBLE);
            Shadow.getService(ICommonService.class).displayImage(binding.getRoot().getContext(), data.avatarFrame, binding.avatarIcon);
        }

        //加载名字
        binding.userName.setText(data.albumName);
        //输入更新时间
        binding.uploadTime.setText(data.addNewTime);
        // The more menu is hidden when isMyAlbum is 1.
        binding.moreBtn.setVisibility(data.isMyAlbum == 1 ? View.GONE : View.VISIBLE);

        // Without a liveId the avatar opens the album home. With one, it opens the live mini app
        // for that album and live.
        binding.headIcon.setOnClickListener(v -> {
            if (TextUtils.isEmpty(data.liveId)) {
                Shadow.getService(IDynamicService.class).startHomeActivity(data.albumId);
            } else {
                WgLive.openLiveMiniApp(data.albumId, data.liveId, "APP相册动态");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        binding.userNameLay.setOnClickListener(v -> {
            //跳转相册主页
            Shadow.getService(IDynamicService.class).startHomeActivity(data.albumId);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        binding.uploadTime.setOnClickListener(v -> {
            //跳转相册上新列表
            ToTargetAlbumUtil.getInstance().toTargetAlbumPushList(
                    data.albumId,
                    data.batchId
            );
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Uses the first commodity's goodsId. It stays an empty string when the list is null,
        // empty, or starts with a null entry.
        String goodsId = "";
        if (data.commodityList!=null && data.commodityList.size()>0 && data.commodityList.get(0)!=null){
            goodsId = data.commodityList.get(0).goodsId;
        }
        // Builds the more menu with the current hide-today and star flags. Menu actions come back
        // through the caller's callback.
        TabMenuHelper.create().showSetStartMenu(
                binding.moreBtn,
                data.isShieldToday,
                data.isStar,
                data.albumId,
                goodsId,
                "相册动态",
                "",
                click);
    }
}
