/*
 * Binds one shop row in the shop search results: a circle-cropped avatar, the name, new and total
 * goods counts, VIP and payment badges, and two click targets. Tapping the info area opens that
 * shop's home page and reports the click through the view model. The right-hand button opens a
 * menu only when both purse flags in NodeConfig are on. That menu's callback flips the bean's top
 * flag in place and posts a bus event.
 */
package com.elronor.search.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.utils.PermissionHelper;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.search.R;
import com.elronor.search.databinding.ItemFriendsInfoBinding;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.vm.ShopResultViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.provider.WgVmItemProvider;
import com.elronor.wgcommon.ICommonService;

public class FriendsInfoItem extends WgVmItemProvider<ItemFriendsInfoBinding, ShopResultViewModel, AlbumListBean.Shop> {
    @Override
    protected void bind(ItemFriendsInfoBinding binding, AlbumListBean.Shop bean, int position) {
        Glide.with(context).load(bean.getUser_icon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(binding.ivAvatar);
        binding.tvName.setText(bean.getShop_name());
        binding.tvNewGoods.setText(String.format("%s", bean.getNew_goods()));
        binding.tvTotalGoods.setText(String.format("%s", bean.getTotal_goods()));
        binding.ivVip.setVisibility(bean.isIs_vip() ? View.VISIBLE : View.GONE);
        binding.ivWxPay.setVisibility(bean.isOpenPayment() ? View.VISIBLE : View.GONE);
        //TODO 隐藏认证相关内容
        binding.ivAuth.setVisibility(View.GONE);
        binding.rlInfo.setOnClickListener(view -> {
            Shadow.getService(IDynamicService.class).startHomeActivity(bean.getShop_id());
            // (position + 1) / 2 uses integer division, so positions 1 and 2 both report 1, and
            // positions 3 and 4 both report 2.
            viewModel.searchCardClick((position + 1) / 2, "好友卡片", bean.getShop_id(), "null");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // If either purse flag is off, only a gray arrow is shown and no menu listener is set in
        // this branch.
        if (!NodeConfig.isPurseOpen() || !NodeConfig.isPurseBizOpen()) {
            binding.ivRight.setImageResource(R.drawable.ic_right_gray_16);
        } else {
            binding.ivRight.setImageResource(R.mipmap.search_more_btn);
            binding.ivRight.setOnClickListener(v -> {
                Shadow.getService(ICommonService.class).setStartMenu(v, bean.getIsTop(), bean.getShop_id(), "", "搜索结果页", bean.isOpenPayment() ? "是" : "否", (PermissionHelper.CommCallback<String>) s -> {
                    // The callback changes state only when it returns this row's own shop id; an
                    // empty id or a different id is ignored.
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }

                    if (!s.equals(bean.getShop_id())) {
                        return;
                    }

                    // Any value other than 1 becomes 1, so the flag toggles between 0 and 1; the
                    // bean is changed in place and the row is not rebound here.
                    if (bean.getIsTop() == 1) {
                        bean.setIsTop(0);
                    } else {
                        bean.setIsTop(1);
                    }
                    WgBus.post("STAR_USER_EVENT");
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

    }

    @Override
    protected int getItemType() {
        return AlbumListBean.TYPE_ALBUM_INFO;
    }
}
