/*
 * Builds a small shop card from the option's user data and from bitmaps fetched by JigsawRepo,
 * then renders it to a 210×168 dp bitmap for the callback. Two asynchronous steps run one after
 * the other: getMiniAppCardData supplies the avatar and images, and inside its callback
 * hidePopularity decides which counter the card shows. The badge icons and the image grid are
 * filled, and the snapshot taken with the share title, only after both have answered.
 */
package com.elronor.jigsaw.view.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.R;
import com.elronor.jigsaw.databinding.LayoutShopMinicardBinding;
import com.elronor.jigsaw.model.JigsawRepo;
import com.elronor.jigsaw.model.bean.JigsawBean;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;

public class ShopMiniAppCardView extends CardView {

    public ShopMiniAppCardView(Context context) {
        super(context);
    }

    public ShopMiniAppCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs an Activity context for the layout inflater; the callback is called only from inside
     * the hidePopularity answer.
     */
    public void init(JigsawOption option, JigsawOption.OnCreateMiniImageCallback callback) {
        setRadius(JigsawOption.dip2px(getContext(), 4));
        final LayoutShopMinicardBinding binding = LayoutShopMinicardBinding.inflate(((Activity) getContext()).getLayoutInflater());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(binding.getRoot());
        JigsawRepo.getMiniAppCardData(option, bitmapData -> {
            binding.headIcon.setImageBitmap(bitmapData.headBm);
            JigsawOption.UserData userData = option.getUserData();
            if (userData != null) {
                binding.nameTv.setText(userData.shop_name);
                binding.newCountTv.setText(String.format("%s", userData.new_goods));
                // Provisional value; the hidePopularity answer rewrites this field with either
                // follow_num or total_goods.
                binding.popularityCountTv.setText(String.format("%s", userData.follow_num));
            }

            JigsawRepo.hidePopularity(userData.shop_id, hidePopularity -> {
                // 隐藏显示人气和总数
                if (!hidePopularity) {

                    binding.popularityCountTv.setText(String.format("%s", userData.follow_num));
                    binding.popularityTv.setText("人气");
                } else {
                    binding.popularityCountTv.setText(String.format("%s", userData.total_goods));
                    binding.popularityTv.setText("总数");
                }

                // Icons and grid are set before the snapshot so that the rendered bitmap includes
                // them.
                showSmallIcon(binding, option, bitmapData);
                refreshCard(option, binding, bitmapData);
                Bitmap bitmap = Shadow.getService(ICommonService.class).genViewBitmap(this, JigsawOption.dip2px(getContext(), 210), JigsawOption.dip2px(getContext(), 168));
                callback.onCreateImage(option.getShareTitle(), bitmap);
            });

        });
    }

    /**
     * Each icon slot shows at most one variant: isSvip wins over isVip, hasWxPay over
     * hasWxPayScore, and isCompany over isPersonal. When none applies, the slot is hidden.
     */
    private void showSmallIcon(LayoutShopMinicardBinding binding, JigsawOption option, JigsawRepo.BitmapData bitmapData) {
        // 显示或隐藏vip等图标
        int vipRes = R.drawable.ic_vip;
        boolean hasVip = false;
        if (option.getUserData().isSvip) {
            vipRes = R.drawable.ic_svip;
            hasVip = true;
        } else if (option.getUserData().isVip) {
            vipRes = R.drawable.ic_vip;
            hasVip = true;
        }
        binding.vipIcon.setImageResource(vipRes);

        binding.vipIcon.setVisibility(hasVip ? VISIBLE : GONE);

        if (bitmapData.hasWxPay()) {
            binding.wxPayIcon.setVisibility(VISIBLE);
            binding.wxPayIcon.setImageResource(R.drawable.small_wx_pay_icon);
        } else if (bitmapData.hasWxPayScore()) {
            binding.wxPayIcon.setVisibility(VISIBLE);
            binding.wxPayIcon.setImageResource(R.drawable.small_jigsaw_wx_pay);
        } else {
            binding.wxPayIcon.setVisibility(GONE);
        }

        if (bitmapData.isCompany()) {
            binding.identifyIcon.setVisibility(VISIBLE);
            binding.identifyIcon.setImageResource(R.drawable.small_company_icon);
        } else if (bitmapData.isPersonal()) {
            binding.identifyIcon.setVisibility(VISIBLE);
            binding.identifyIcon.setImageResource(R.drawable.small_jigsaw_identify_icon);
        } else {
            binding.identifyIcon.setVisibility(GONE);
        }
    }

    /**
     * Builds a new JigsawBean for the embedded grid with the remove button turned off, so that no
     * remove button appears in the rendered image.
     */
    private void refreshCard(JigsawOption option, LayoutShopMinicardBinding binding, JigsawRepo.BitmapData bitmapData) {
        JigsawBean jigsawBean = new JigsawBean(option.getActivePrice());
        jigsawBean.urls = option.getMediaPaths();
        jigsawBean.bitmaps = bitmapData.bitmaps;
        jigsawBean.hasVideo = option.isHasVideo();
        jigsawBean.minImageCount = option.getMinImageCount();
        jigsawBean.showRemoveBtn = false;
        binding.miniCard.refreshData(jigsawBean);
    }
}
