/*
 * Builds a small product share card as a bitmap. It loads a rounded product picture, fetches the
 * poster settings, and inflates one of three layouts: activity price, normal price or no price.
 * For the two priced layouts it waits until every avatar and skin image has loaded, counting them
 * on the static counter, and only then fills the price views. It then renders the layout root to a
 * 210×168 dp bitmap through ICommonService and hands that bitmap, with the share title, to the
 * caller's callback.
 */
package com.elronor.jigsaw.view.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elronor.jigsaw.JigsawGetNetDataListener;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.R;
import com.elronor.jigsaw.databinding.MineappGrouppriceLayoutBinding;
import com.elronor.jigsaw.databinding.MineappNopriceLayoutBinding;
import com.elronor.jigsaw.databinding.MineappNormalpriceLayoutBinding;
import com.elronor.jigsaw.model.JigsawRepo;
import com.elronor.jigsaw.model.bean.PosterInfoBean;
import com.elronor.jigsaw.utils.ScreenUtils;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 商品小程序生成海报
 */

public class GoodsMiniAppCardView extends RelativeLayout {
    /**
     * Counts network image loads that have finished for the card being built. Each priced branch
     * replaces it with a fresh zero counter before its loads start. Because the field is static,
     * every instance reads and writes the same count, so cards built at the same time share it.
     */
    public static AtomicInteger atomicInteger = new AtomicInteger(0);
    /**
     * Code-only constructor; the card is filled later by init, not at construction.
     */
    public GoodsMiniAppCardView(Context context) {
        super(context);
    }

    /**
     * XML inflation constructor; it does no setup of its own.
     */
    public GoodsMiniAppCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Entry point that starts an asynchronous chain. The callback receives (null, null) when there
     * is no active price, when the media path list is empty, or when the product bitmap fails to
     * load. getContext() must be an Activity, because every layout is inflated through a cast to
     * Activity. The picture drawn is picUrl, not one of the media paths.
     */
    public void init(JigsawOption option, String picUrl, String sectionId, String skuId, JigsawOption.OnCreateMiniImageCallback onCreateMiniImageCallback) {
        if (option.getActivePrice() == null || option.getMediaPaths().isEmpty()) {
            onCreateMiniImageCallback.onCreateImage(null, null);
            return;
        }

        /* 加载图片 */
        JigsawRepo.loadConnerBitmap(picUrl, JigsawOption.dip2px(getContext(), 15), bitmap -> {
            // A failed picture load ends the chain at once with an empty result, so no poster
            // request is made.
            if (bitmap == null) {
                onCreateMiniImageCallback.onCreateImage(null, null);
                return;
            }
            // The active price is checked again because this runs later, inside the asynchronous
            // bitmap callback.
            if (option.getActivePrice() != null) {
                /* 获取海报各个位置信息 并生成View */
                option.getSharePosterSetting(sectionId, skuId, 0, option.getGroupPeopleNumber(),
                        WgUser.isVip() ? 1 : 0, new JigsawGetNetDataListener() {
                            // Runs with the poster settings response; the active price type
                            // decides which of the three layouts is built.
                            @Override
                            public void success(String result) {

                                // bean may be null; each later use that reads viewRecord or the
                                // skin fields checks bean first.
                                PosterInfoBean bean = JSON.parseObject(result, PosterInfoBean.class);
                                // Avatars are shown only when the stored preference is exactly
                                // "1"; a missing preference falls back to "" and hides them.
                                boolean showAvatar = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_poster_show_avatar", "").equals("1");
                                // Group, Bm, activity and seckill prices all share the
                                // activity-price layout; initGroupInforView later picks the price
                                // text for each of them.
                                if (option.getActivePrice().isGroupPrice() || option.getActivePrice().isBmPrice() ||
                                        option.getActivePrice().isActivity() || option.getActivePrice().isSecKillPrice()) {

                                    /* 活动价小程序 */
                                    MineappGrouppriceLayoutBinding binding = MineappGrouppriceLayoutBinding.inflate(((Activity) getContext()).getLayoutInflater());
                                    // The video play icon is shown only when the option says the
                                    // product has a video.
                                    binding.videoPlay.setVisibility(option.isHasVideo() ? View.VISIBLE : View.GONE);
                                    binding.image.setImageBitmap(bitmap);
                                    // The count is reset before any avatar or skin load is
                                    // started, so createImageByView compares against loads for
                                    // this card only.
                                    atomicInteger = new AtomicInteger(0);
                                    /* 头像逻辑 */
                                    binding.llHeaderContainer.setVisibility(View.GONE);//默认头像不显示
                                    // The avatar description text is set even when the avatars
                                    // themselves stay hidden.
                                    if (bean != null && bean.viewRecord != null) {
                                        binding.tvAvatarDesc.setText(bean.viewRecord.desc);
                                        // Clearing the container first keeps avatars from a
                                        // previous bind from adding to this one.
                                        binding.rlAvatarContainer.removeAllViews();
                                        if (bean.viewRecord.avatars != null && bean.viewRecord.avatars.length > 0 && showAvatar) {
                                            binding.llHeaderContainer.setVisibility(View.VISIBLE);//头像显示
                                            // The loop walks backwards, so avatar i gets a left
                                            // margin of 16 dp × i. With 3 avatars the margins are
                                            // 32, 16 and 0 dp, and avatar 0 is added last, so it
                                            // is drawn on top of the overlapping ones.
                                            for (int i = bean.viewRecord.avatars.length - 1; i >= 0; i--) {
                                                String url = bean.viewRecord.avatars[i];
                                                View childView = View.inflate(getContext(), R.layout.jigsaw_small_avatar, null);
                                                ImageView vAvatar = childView.findViewById(R.id.v_avatar);
                                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                lp.setMargins(ScreenUtils.dp2px(getContext(), 16) * i, 0, 0, 0);
                                                childView.setLayoutParams(lp);
                                                binding.rlAvatarContainer.addView(childView, lp);

                                                // Each finished avatar bumps the shared count and
                                                // tries to finish the card. Only the call that sees
                                                // the full expected count actually renders it.
                                                Glide.with(WgApp.app.getApp()).load(url).into(new SimpleTarget<Drawable>() {
                                                    @Override
                                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                        vAvatar.setImageDrawable(resource);
                                                        atomicInteger.getAndIncrement();
                                                        createImageByView(bean, binding, option, showAvatar, onCreateMiniImageCallback);
                                                    }
                                                });
                                            }
                                        }

                                    }
                                    /* 皮肤逻辑 */
                                    if (bean != null && bean.primarySkin.skinLink != null) {
                                        // The skin image becomes the watermark background, and it
                                        // counts as one more awaited load.
                                        Glide.with(WgApp.app.getApp()).load(bean.primarySkin.skinLink).into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                binding.ivWatermark.setBackground(resource);
                                                atomicInteger.getAndIncrement();
                                                createImageByView(bean, binding, option, showAvatar, onCreateMiniImageCallback);
                                            }
                                        });
                                    } else {
                                        // With no skin, the card tries to finish at once. If
                                        // avatar loads are still pending, the count is short and
                                        // rendering waits for the last avatar callback.
                                        createImageByView(bean, binding, option, showAvatar, onCreateMiniImageCallback);
                                    }

                                } else if (option.getActivePrice().isNormalPrice()) {
                                    /* 普通价小程序 */
                                    MineappNormalpriceLayoutBinding binding = MineappNormalpriceLayoutBinding.inflate(((Activity) getContext()).getLayoutInflater());
                                    // The normal-price layout follows the same video, picture and
                                    // avatar steps as the activity branch.
                                    binding.videoPlay.setVisibility(option.isHasVideo() ? View.VISIBLE : View.GONE);
                                    binding.image.setImageBitmap(bitmap);

                                    /* 头像逻辑 */
                                    binding.llHeaderContainer.setVisibility(View.GONE);//默认头像不显示
                                    atomicInteger = new AtomicInteger(0);
                                    if (bean != null && bean.viewRecord != null) {
                                        binding.tvAvatarDesc.setText(bean.viewRecord.desc);
                                        binding.rlAvatarContainer.removeAllViews();
                                        if (bean.viewRecord.avatars != null && bean.viewRecord.avatars.length > 0 && showAvatar) {
                                            binding.llHeaderContainer.setVisibility(View.VISIBLE);//头像显示
                                            for (int i = bean.viewRecord.avatars.length - 1; i >= 0; i--) {
                                                String url = bean.viewRecord.avatars[i];
                                                View childView = View.inflate(getContext(), R.layout.jigsaw_small_avatar, null);
                                                ImageView vAvatar = childView.findViewById(R.id.v_avatar);
                                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                // Avatars in this layout overlap more closely, with
                                                // an 8 dp step: 3 avatars get margins of 16, 8 and 0
                                                // dp.
                                                lp.setMargins(ScreenUtils.dp2px(getContext(), 8) * i, 0, 0, 0);
                                                childView.setLayoutParams(lp);
                                                binding.rlAvatarContainer.addView(childView, lp);
                                                Glide.with(WgApp.app.getApp()).load(url).into(new SimpleTarget<Drawable>() {
                                                    @Override
                                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                        vAvatar.setImageDrawable(resource);
                                                        atomicInteger.getAndIncrement();
                                                        createNormalImageByView(bean, binding, option, showAvatar, onCreateMiniImageCallback);
                                                    }
                                                });
                                            }

                                        }
                                    }
                                    /* 皮肤逻辑 */
                                    if (bean != null && bean.primarySkin.skinLink != null) {
                                        Glide.with(WgApp.app.getApp()).load(bean.primarySkin.skinLink).into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                // In this layout the skin load is only counted
                                                // toward completion; the loaded drawable is not
                                                // applied to any view here.
                                                atomicInteger.getAndIncrement();
                                                createNormalImageByView(bean, binding, option, showAvatar, onCreateMiniImageCallback);
                                            }
                                        });
                                    }else {
                                        createNormalImageByView(bean, binding, option, showAvatar, onCreateMiniImageCallback);
                                    }
                                }else {
                                    /* 无价格小程序 */
                                    MineappNopriceLayoutBinding binding = MineappNopriceLayoutBinding.inflate(((Activity) getContext()).getLayoutInflater());
                                    // The no-price layout loads nothing from the network, so it is
                                    // added and rendered straight away without using the counter.
                                    binding.videoPlay.setVisibility(option.isHasVideo() ? View.VISIBLE : View.GONE);
                                    binding.image.setImageBitmap(bitmap);
                                    addView(binding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // The rendered bitmap is 210×168 dp converted to pixels, the
                                    // same size the two priced paths use.
                                    onCreateMiniImageCallback.onCreateImage(option.getShareTitle(), Shadow.getService(ICommonService.class).genViewBitmap(binding.getRoot(), JigsawOption.dip2px(getContext(), 210), JigsawOption.dip2px(getContext(), 168)));
                                }
                            }
                        });

            }
        });

    }

    /**
     * 网络图片全部加载完成后生成分享图
     */
    final void createNormalImageByView(PosterInfoBean bean, MineappNormalpriceLayoutBinding binding, JigsawOption option
            , boolean showAvatar, JigsawOption.OnCreateMiniImageCallback onCreateMiniImageCallback) {

        // Works out how many loads must finish before rendering: 1 if there is a skin link, plus
        // the number of avatars when they are shown. For example, a skin and 3 visible avatars
        // gives 4; the same data with showAvatar false gives 1.
        int netCount = bean != null && bean.primarySkin.skinLink != null ? 1 : 0;

        int avatarCount =   (bean != null && bean.viewRecord != null &&
                bean.viewRecord.avatars != null && bean.viewRecord.avatars.length > 0 && showAvatar) ?
                                    netCount + bean.viewRecord.avatars.length : netCount;

        /* 网络加载图片全部完成正常加载逻辑 */
        if(atomicInteger.intValue() == avatarCount) {
            // The price tag is computed here but is not passed on to any view by
            // initNormalPriceView.
            initNormalPriceView(binding, option.getActivePrice().getNormalPrice(), getPriceTag(option));
            // The layout is attached before rendering so it can be laid out inside this card when
            // genViewBitmap draws it.
            addView(binding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            onCreateMiniImageCallback.onCreateImage(option.getShareTitle(), Shadow.getService(ICommonService.class)
                    .genViewBitmap(binding.getRoot(), JigsawOption.dip2px(getContext(), 210), JigsawOption.dip2px(getContext(),
                            168)));
        }
    }
    /**
     * 网络图片全部加载完成后生成分享图
     */
    final void createImageByView(PosterInfoBean bean, MineappGrouppriceLayoutBinding binding, JigsawOption option
            , boolean showAvatar, JigsawOption.OnCreateMiniImageCallback onCreateMiniImageCallback) {

        // Uses the same expected-count rule as createNormalImageByView, for the activity layout.
        int netCount = bean != null && bean.primarySkin.skinLink != null ? 1 : 0;

        int avatarCount =   (bean != null && bean.viewRecord != null &&
                bean.viewRecord.avatars != null && bean.viewRecord.avatars.length > 0 && showAvatar) ?
                                    netCount + bean.viewRecord.avatars.length : netCount;

        /* 网络加载图片全部完成正常加载逻辑 */
        if(atomicInteger.intValue() == avatarCount) {
            // Without poster settings, the tag and rule description fall back to empty strings.
            if (bean != null)
                initGroupInforView(binding, option, bean.primarySkin.actTypeName, bean.primarySkin.actRuleDesc);
            else
                initGroupInforView(binding, option, "", "");
            // Unlike the normal and no-price layouts, this root is added with MATCH_PARENT.
            addView(binding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            onCreateMiniImageCallback.onCreateImage(option.getShareTitle(), Shadow.getService(ICommonService.class).genViewBitmap(binding.getRoot(), JigsawOption.dip2px(getContext(), 210), JigsawOption.dip2px(getContext(),
                    168)));
        }
    }

    private void initGroupInforView(MineappGrouppriceLayoutBinding binding, JigsawOption option, String priceTag, String tvPriceDesc) {
        // The "/件" unit is shown by default; only the seckill branch hides it.
        binding.priceUnit.setVisibility(View.VISIBLE);
        binding.priceUnit.setText("/件");
        binding.priceTag.setText(priceTag);
        // The rule description is fitted into 103 dp; the seckill branch may overwrite it below.
        adaptTextSize(binding.tvPriceDesc, ScreenUtils.dp2px(getContext(), 103), tvPriceDesc);
        String price = "";
        // Only the first matching price kind sets the text. If none of the four matches, the price
        // stays empty.
        if (option.getActivePrice().isGroupPrice()) {
            price = option.getActivePrice().getPriceSectionMin(option.getActivePrice().getGroupPrice());
        }else if (option.getActivePrice().isActivity()) {
            price = option.getActivePrice().getPriceSectionMin(option.getActivePrice().getOriPrice());
            // Sizes a 2 dp high line to the price text, at (characters + 2) × 10 dp wide. For
            // example, price "19.9" gives 6 × 10 = 60 dp, centred over the price.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((price.length() + 2) * ScreenUtils.dp2px(getContext(), 10), ScreenUtils.dp2px(getContext(), 2));
            lp.addRule(CENTER_IN_PARENT);
            binding.vPriceLine.setLayoutParams(lp);
            binding.vPriceLine.setVisibility(View.VISIBLE);
        }else if (option.getActivePrice().isBmPrice()) {
            price = option.getActivePrice().getPriceSectionMin(option.getActivePrice().getBmPrice());
        }else if (option.getActivePrice().isSecKillPrice()) {
            // Seckill shows its notice in place of the rule description and uses the seckill price
            // string directly, not a section minimum.
            binding.priceUnit.setVisibility(View.GONE);

            adaptTextSize(binding.tvPriceDesc, ScreenUtils.dp2px(getContext(), 103), option.getActivePrice().getSecKillNotice());
            price = option.getActivePrice().getSecKillPrice();
        }

        binding.realPrice.setText(price);
    }

    /**
     * Only the price text is written; the priceTag parameter goes unused.
     */
    private void initNormalPriceView(MineappNormalpriceLayoutBinding binding, String price, String priceTag) {

        binding.realPrice.setText(price);
    }

    /**
     * Maps the active price's priceType string to one of three fixed labels and uses the default
     * sale label for any other value. It returns "" only when there is no active price.
     */
    private String getPriceTag(JigsawOption option) {
        if (option.getActivePrice() == null) {
            return "";
        }
        if ("5".equals(option.getActivePrice().priceType)) {
            return "代发价";
        }else if("3".equals(option.getActivePrice().priceType)){
            return "批发价";
        }else if("4".equals(option.getActivePrice().priceType)){
            return "打包价";
        }else {
            return "售价";
        }
    }

    /**
     * 逐步缩小字号，直到文本宽度不超过 maxWidth
     * @param maxWidth  px
     */
    public static void adaptTextSize(final TextView textView, float maxWidth, String newText){
        // Each guard returns without changing the view's text or size, so null, empty text or a
        // non-positive width leaves the old text in place.
        if(textView == null){
            return;
        }

        if(maxWidth <= 0){
            return;
        }

        if(TextUtils.isEmpty(newText)){
            return;
        }

        // Measures newText with the view's paint and shrinks the text size by 1 px each time it is
        // wider than maxWidth. For example, text measuring 120 px with maxWidth 103 keeps
        // shrinking until it fits. The loop stops after 101 shrinks at most and then sets the text
        // whether it fits or not.
        int i = 0;
        float curTextSize;
        float measureText;
        while (true) {
            // The width of newText is measured, not the view's current text, so the fit is checked
            // against the text about to be shown.
            curTextSize = textView.getPaint().measureText(newText);
            measureText = curTextSize;
            if (measureText <= maxWidth || i > 100) {
                // The text is set only on exit, after the final size has been chosen.
                textView.setText(newText);
                return;
            }
            i++;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - 1);
        }
    }
}
