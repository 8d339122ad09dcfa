/*
 * Renders one goods row in a search result list by filling an ItemSearchGoodsBinding from a
 * GoodsListBean. bind runs a fixed sequence of show methods over the image, info, price,
 * attribute, share and bottom sub-layouts. Each method sets texts and visibilities and installs
 * listeners that forward clicks to the GoodsResultViewModel or to services looked up through
 * Shadow.getService, each followed by click tracking. The order matters: showTitle resets the
 * title to one line before showTags, showActives and showShopInfo may raise it to two, and
 * showShareView sets the share label that showBottomLay reads.
 */
package com.elronor.search.view.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.Constants;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.bean.VipCardPriceBean;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.widget.CenterSpaceImageSpan;
import com.elronor.search.R;
import com.elronor.search.databinding.GoodsItemBottomLayoutBinding;
import com.elronor.search.databinding.GoodsItemImgLayoutBinding;
import com.elronor.search.databinding.GoodsItemInfoLayoutBinding;
import com.elronor.search.databinding.ItemActiveFlowLayoutBinding;
import com.elronor.search.databinding.ItemSearchGoodsBinding;
import com.elronor.search.databinding.ItemTagFlowLayoutBinding;
import com.elronor.search.model.bean.ActiveBean;
import com.elronor.search.vm.GoodsResultViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.NotifyCallBack;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.shadow.service.ISearchService;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.elronor.wgcommon.IBaseUIService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.model.PreviewImageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row provider whose bind fills a recycled binding. Every branch sets visibility explicitly, so no
 * state from the previously bound item survives.
 */
public class SearchGoodsItem extends WgVmSingleItemProvider<ItemSearchGoodsBinding, GoodsResultViewModel, GoodsListBean> {

    /**
     * Chip type for marketing activities; showActives compares against the literal 0, which equals
     * this value.
     */
    public static final int ACTIVE_TYPE_MARKETING = 0;
    /**
     * Chip type for coupon entries; any type other than 0 gets the corner-image style in
     * showActives.
     */
    public static final int ACTIVE_TYPE_COUPON = 1;

    /**
     * Called once per bound row. The show methods run in this order because later ones read or
     * override state that earlier ones set, namely the title line limit and the share button text.
     */
    @Override
    protected void bind(ItemSearchGoodsBinding binding, GoodsListBean data, int position) {
        // Precise matches get the drawable background, and all other rows are reset to a plain
        // color so a recycled view never keeps the precise style.
        if (data.isPrecise) {
            binding.getRoot().setBackgroundResource(R.drawable.item_bg);
        } else {
            binding.getRoot().setBackgroundColor(Color.parseColor("#ffffff"));
        }
        showShareTime(binding.infoLay, data);
        showImages(binding.imgLay, data, position);
        // showTitle must run before showTags, showActives and showShopInfo, because it sets max
        // lines to 1 and those methods may then raise it to 2.
        showTitle(binding.infoLay, data, position);
        showLink(binding, data);
        showTags(binding.infoLay, data, position);
        showActives(binding.infoLay, data);
        showPrice(binding, data);
        showShopInfo(binding, data, position);
        showAttribute(binding, data, position);
        // Must run before showBottomLay, which decides the refresh/download and more buttons by
        // comparing the share label text set here.
        showShareView(binding, data, position);
        showBottomLay(binding.bottomLay, data, position);
        displaySearchPic(binding, data);

        // Tapping anywhere else on the row opens goods detail. The title and link views install
        // the same action on their own listeners.
        binding.getRoot().setOnClickListener(view -> {
            viewModel.toGoodsDetail(data, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    //显示分享时间
    private void showShareTime(GoodsItemInfoLayoutBinding binding, GoodsListBean data) {
        // Both album styles show the share time with a suffix that depends on the distribution
        // agent mark. Only the non-album branch falls back to an added or help-sell label when no
        // share time exists.
        if (data.isIs_my_album()) {
            //我的相册样式
            if (!TextUtils.isEmpty(data.getShare_time())) {
                String shareTimeText = "";
                if (data.isMyItemDistributionAgentMark()) {
                    shareTimeText = String.format("%s帮卖并分享", data.getShare_time());
                } else {
                    shareTimeText = String.format("%s分享", data.getShare_time());
                }
                binding.tvShareTime.setText(shareTimeText);
                binding.tvShareTime.setVisibility(View.VISIBLE);
            } else {
                binding.tvShareTime.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(data.getShare_time())) {
                String shareTimeText = "";
                if (data.isMyItemDistributionAgentMark()) {
                    shareTimeText = String.format("%s帮卖并分享", data.getShare_time());
                } else {
                    shareTimeText = String.format("%s分享", data.getShare_time());
                }
                binding.tvShareTime.setText(shareTimeText);
                binding.tvShareTime.setVisibility(View.VISIBLE);
            } else if (data.isIs_added() || data.isMyItemDistributionAgentMark()) {
                binding.tvShareTime.setText("已添加");
                if (data.isMyItemDistributionAgentMark()) {
                    binding.tvShareTime.setText("已帮卖");
                }
                binding.tvShareTime.setVisibility(View.VISIBLE);
            } else {
                binding.tvShareTime.setVisibility(View.GONE);
            }
        }
    }

    //显示图片
    private void showImages(GoodsItemImgLayoutBinding binding, GoodsListBean data, int position) {
        // Starts from the first regular image, or an empty string when there are none. The first
        // search image, if present, takes priority over it.
        String imgUrl = data.getImgs() != null && data.getImgs().size() > 0 ? data.getImgs().get(0) : "";
        if (data.getSearchImgs() != null && data.getSearchImgs().size() > 0) {
            imgUrl = data.getSearchImgs().get(0);
        }

        // Reset first so a recycled row never keeps the video badge from the previous item.
        binding.ivVideo.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getVideoUrl())) { //判断为视频的情况,默认显示缩略图
            // The video thumbnail is used only when no image URL was found, so a video item with
            // images still shows its first image plus the badge.
            if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(data.getVideoThumbImg())) {
                imgUrl = data.getVideoThumbImg();
            }
            binding.ivVideo.setVisibility(View.VISIBLE);
        }
        // An empty URL makes Glide fall back to the error drawable. Corners are rounded by 8dp
        // after center cropping.
        Glide.with(context).load(imgUrl)
                .transform(new CenterCrop(), new RoundedCorners(CommonUtils.dip2px(context, 8)))
                .placeholder(R.drawable.ic_place_holder).error(R.drawable.ic_empty_gray).into(binding.ivGoods);

        //图片左上角可能是搜索码或者货号展示
        if (!TextUtils.isEmpty(data.getSearchBy())) {
            binding.tvCode.setVisibility(View.VISIBLE);
            // searchBy selects which code appears over the image, and the badge is hidden when the
            // matching value is empty or searchBy has any other value.
            if (data.getSearchBy().equals("markCode") && !TextUtils.isEmpty(data.getMark_code())) {
                binding.tvCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                binding.tvCode.setText(String.format("搜索码 %s", data.getMark_code()));
            } else if (data.getSearchBy().equals("goodsNum") && !TextUtils.isEmpty(data.getGoodsNum())) {
                // Long goods numbers shrink the text: a 13-character number is drawn at 8sp, while
                // 12 characters or fewer stay at 10sp.
                binding.tvCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.getGoodsNum().length() > 12 ? 8 : 10);
                binding.tvCode.setText(String.format("货号 %s", data.getGoodsNum()));
            } else {
                binding.tvCode.setVisibility(View.GONE);
            }
        } else {
            binding.tvCode.setVisibility(View.GONE);
        }

        //私密商品显示时钟图标
        boolean isRealLive = data.getPersonal() == 1;
        binding.ivClock.setVisibility(isRealLive ? View.VISIBLE : View.GONE);

        //点击查看大图
        binding.ivGoods.setOnClickListener(view -> {
            // The preview model records the position and the tapped view, plus the image layout
            // root, for the big-image viewer.
            PreviewImageModel model = PreviewImageModel.newModel(position, view, binding.getRoot());
            viewModel.showBigImage(data, position, model);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        //长按图片
        String finalImgUrl = imgUrl;
        binding.ivGoods.setOnLongClickListener(view -> {
            // Finds where the displayed URL sits in getImgs(). When the URL came from search
            // images or the video thumbnail and is not in that list, the index stays 0.
            int index = 0;
            if (data.getImgs() != null && data.getImgs().size() > 0) {
                for (int i = 0; i < data.getImgs().size(); i++) {
                    if (finalImgUrl.equals(data.getImgs().get(i))) {
                        index = i;
                        break;
                    }
                }
            }
            Shadow.getService(ICommonService.class).preImageLongClicked(data, index);
            return true;
        });

        //显示多商品标识
        if (data.getSourceList() != null && data.getSourceList().size() > 1) {
            binding.tvSource.setText(String.format("%s组", data.getSourceList().size()));
            binding.tvSource.setVisibility(View.VISIBLE);
        } else {
            binding.tvSource.setVisibility(View.GONE);
        }
    }

    //显示标题
    private void showTitle(GoodsItemInfoLayoutBinding binding, GoodsListBean data, int position) {
        // Prefix icons are inserted as placeholder spaces, and an image span then draws the icon
        // over the first character.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        //拼团活动图标
        GroupPriceBean commodityCampaign = data.getCommodityCampaign();
        if (commodityCampaign != null) {
            // The space gives the image span a character to replace. The highlight offset below
            // accounts for this one character.
            spannable.append(" ");
            Drawable iconTag = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_group_16, null);
            if (iconTag != null) {
                iconTag.setBounds(0, 0, iconTag.getIntrinsicWidth(), iconTag.getIntrinsicHeight());
                CenterSpaceImageSpan imageSpan = new CenterSpaceImageSpan(iconTag, 0, CommonUtils.dip2px(context,5));
                spannable.setSpan(imageSpan, 0, 1, 1);
            }
        }
        //价格活动图标
        if (data.getSkuPriceActivityMap().size() > 0 || data.getPriceActivity().size() > 0) {
            spannable.append(" ");
            Drawable iconTag = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_second, null);
            if (iconTag != null) {
                iconTag.setBounds(0, 0, iconTag.getIntrinsicWidth(), iconTag.getIntrinsicHeight());
                CenterSpaceImageSpan imageSpan = new CenterSpaceImageSpan(iconTag, 0, CommonUtils.dip2px(context,5));
                spannable.setSpan(imageSpan, 0, 1, 1);
            }
        }
        //拼接标题
        String titlex = data.getTitle().replaceAll("\n", "");
        if (!TextUtils.isEmpty(titlex)) {
            binding.tvTitle.setTextColor(context.getResources().getColor(R.color._1E2028));
        } else {
            binding.tvTitle.setTextColor(context.getResources().getColor(R.color._B7BEC5));
        }
        titlex = TextUtils.isEmpty(titlex) ? "暂无标题" : titlex;
        spannable.append(titlex);
        if (viewModel.option != null && !TextUtils.isEmpty(viewModel.option.getEtText())) {
            String etText = viewModel.option.getEtText();
            int start = titlex.indexOf(etText);
            // The match index is shifted by one only when the campaign icon was prepended. For
            // example, with a campaign icon, title "red shoes sale" and query "shoes" give start 4
            // and newStart 5. The check 5+5 <= 14 passes, so characters 5 to 10 of " red shoes
            // sale" turn green.
            int newStart = commodityCampaign != null && start >= 0 ? start + 1 : start;
            // The bound is checked against the title alone, not the whole spannable. A negative
            // index from indexOf skips highlighting.
            if (newStart >= 0 && newStart + (etText.length()) <= titlex.length()) {
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color._49C167)),
                        newStart, newStart + (etText.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        binding.tvTitle.setText(spannable);
        // One line is the default here. showTags, showActives and showShopInfo raise it to two
        // when their rows are hidden, so this call must precede them.
        binding.tvTitle.setMaxLines(1);

        //长按复制标题
        binding.tvTitle.setOnLongClickListener(view -> {
            // Copies the raw title, not the placeholder text, and passes the title view and the
            // bean to the common service.
            Shadow.getService(ICommonService.class).copyGoodsTitle(getContext(), binding.tvTitle,
                    true, data, data.getTitle(), null);
            return true;
        });

        binding.tvTitle.setOnClickListener(view -> {
            viewModel.toGoodsDetail(data, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    //显示链接
    private void showLink(ItemSearchGoodsBinding binding, GoodsListBean data) {
        // Only item type 6 shows the link title line, and every other type hides it.
        if (data.getItemType() == 6) {
            binding.infoLay.tvLink.setVisibility(View.VISIBLE);
            binding.infoLay.tvLink.setText(data.getHref_title());
        } else {
            binding.infoLay.tvLink.setVisibility(View.GONE);
        }

        // The listener is attached even when the link is hidden, where it has no visible effect.
        binding.infoLay.tvLink.setOnClickListener(v -> {
            viewModel.toGoodsDetail(data, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    //显示tag信息
    private void showTags(GoodsItemInfoLayoutBinding binding, GoodsListBean data, int position) {
        // The tag flow is made visible and cleared on every bind, because the row is recycled and
        // its chips would otherwise accumulate.
        binding.flTag.setVisibility(View.VISIBLE);
        binding.flTag.removeAllViews();
        FrameLayout.LayoutParams itemLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        //时间标签
        ItemTagFlowLayoutBinding timeBinding = ItemTagFlowLayoutBinding.inflate(LayoutInflater.from(context));
        // The time chip is added only when a time string exists. Tapping it opens the time page
        // for this shop and timestamp and records a card click.
        if (!TextUtils.isEmpty(data.getTime())) {
            timeBinding.tvItem.setText(data.getTime());
            timeBinding.llItem.setBackgroundResource(R.drawable.bg_1417181a);
            timeBinding.llContent.setOnClickListener(view -> {
                Shadow.getService(IDynamicService.class).openTimePage(context, data.getShop_id(), data.getTime_stamp());
                viewModel.searchCardClick(position, "时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            binding.flTag.addView(timeBinding.getRoot(), itemLayoutParam);
        }

        //定位标签
        updateLocation(binding, data, position);

        //标签
        if (data.getTags() != null && !data.getTags().isEmpty()) {
            // At most the first 10 tags become chips. Null entries are skipped without using up a
            // slot past that limit.
            for (int i = 0, count = Math.min(data.getTags().size(), 10); i < count; i++) {
                GoodsListBean.TagsBean tagsBean = data.getTags().get(i);
                if (tagsBean != null) {
                    ItemTagFlowLayoutBinding tagBinding = ItemTagFlowLayoutBinding.inflate(LayoutInflater.from(context));
                    tagBinding.tvItem.setText(tagsBean.getTagName());
                    tagBinding.llContent.setOnClickListener(view -> {
                        Shadow.getService(IDynamicService.class).openTagsPage(context, data.getShop_id(), tagsBean.getTagId());
                        viewModel.searchCardClick(position, "标签");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    binding.flTag.addView(tagBinding.getRoot(), itemLayoutParam);
                }
            }
        } else if (TextUtils.isEmpty(data.getTime())) {
            binding.tvTitle.setMaxLines(2);
            binding.flTag.setVisibility(View.GONE);
        }

    }

    /**
     * Adds an icon-only chip: the text is hidden and the location image is shown.
     */
    private void updateLocation(GoodsItemInfoLayoutBinding binding, GoodsListBean data, int position) {
        FrameLayout.LayoutParams itemLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ItemTagFlowLayoutBinding locationBinding = ItemTagFlowLayoutBinding.inflate(LayoutInflater.from(context));
        locationBinding.tvItem.setVisibility(View.GONE);
        locationBinding.goodsLocationIm.setVisibility(View.VISIBLE);
        locationBinding.llContent.setOnClickListener(view -> {
            // A rapid second tap is only tracked and returns before the dialog opens or the guide
            // click is reported.
            if (Shadow.getService(ICommonService.class).isFastDoubleClick(view)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The dialog is opened on the current top activity, not on this row's context.
            Shadow.getService(ICommonService.class).showGoodsLocationDialog(BaseActivity.topActivity(), data.getShop_id(), data.getGoods_id(), data.getUser_icon(), data.getShop_name());
            try {
                // The tracking payload names the element and the referring page. A JSONException
                // while building it is only printed, and the dialog is already open by then.
                JSONObject jsonObject = JsonUtils.getJSONObject();
                jsonObject.put("element_name", "图文定位");
                jsonObject.put("referrer_title", "动态搜索");
                Shadow.getService(ISearchService.class).searchTrack("store_guide_click", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binding.flTag.addView(locationBinding.getRoot(), itemLayoutParam);
    }

    //显示活动
    private void showActives(GoodsItemInfoLayoutBinding binding, GoodsListBean data) {
        // Without marketing data, the active flow is hidden and the title may use two lines. Old
        // chips are left in place but not shown.
        if (data.getNewMarketingActivity() == null) {
            binding.tvTitle.setMaxLines(2);
            binding.flActive.setVisibility(View.GONE);
            return;
        }
        // Coupons are collected first and then marketing entries. For example, two coupons and one
        // marketing activity with three rules give five chips in that order.
        List<ActiveBean> datas = new ArrayList<>();
        List<GoodsListBean.Coupon> couponActivities = data.getNewMarketingActivity().getCouponActivities();
        if (couponActivities != null && couponActivities.size() > 0) {// 优惠券
            for (GoodsListBean.Coupon coupon : couponActivities) {
                datas.add(new ActiveBean(coupon.getRuleName(), ACTIVE_TYPE_COUPON));
            }
        }
        List<GoodsListBean.Marketing> marketingActivityDetailForCommodities = data.getNewMarketingActivity().getMarketingActivityDetailForCommodities();
        if (marketingActivityDetailForCommodities != null && marketingActivityDetailForCommodities.size() > 0) {// 营销活动
            for (GoodsListBean.Marketing marketing : marketingActivityDetailForCommodities) {
                // A tiered activity contributes one chip per rule name. An activity without rules
                // contributes one chip with its title.
                if (marketing.getRules() != null && marketing.getRules().size() > 0) {//阶梯
                    for (GoodsListBean.Rules rules : marketing.getRules()) {
                        datas.add(new ActiveBean(rules.getRuleName(), ACTIVE_TYPE_MARKETING));
                    }
                } else {
                    datas.add(new ActiveBean(marketing.getTitle(), ACTIVE_TYPE_MARKETING));
                }
            }
        }
        // An empty list hides the flow, as in the null case, and frees the title to two lines.
        if (datas.size() == 0) {
            binding.tvTitle.setMaxLines(2);
            binding.flActive.setVisibility(View.GONE);
        } else {
            binding.flActive.setVisibility(View.VISIBLE);
            // Cleared before adding, because the recycled row may still hold chips from the
            // previous item.
            binding.flActive.removeAllViews();
            for (int i = 0; i < datas.size(); i++) {
                FrameLayout.LayoutParams itemLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                ItemActiveFlowLayoutBinding activeBinding = ItemActiveFlowLayoutBinding.inflate(LayoutInflater.from(context));
                activeBinding.tvItem.setText(datas.get(i).getData());
                // Marketing chips get a filled background with the corner images hidden. Coupon
                // chips drop the background and show all four corner images instead.
                if (datas.get(i).getType() == 0) {
                    activeBinding.rlItem.setBackgroundResource(R.drawable.bg_99ff3333_2);
                    activeBinding.ivLeft.setVisibility(View.GONE);
                    activeBinding.ivRight.setVisibility(View.GONE);
                    activeBinding.ivTop.setVisibility(View.GONE);
                    activeBinding.ivBottom.setVisibility(View.GONE);
                } else {
                    activeBinding.rlItem.setBackgroundResource(0);
                    activeBinding.ivLeft.setVisibility(View.VISIBLE);
                    activeBinding.ivRight.setVisibility(View.VISIBLE);
                    activeBinding.ivTop.setVisibility(View.VISIBLE);
                    activeBinding.ivBottom.setVisibility(View.VISIBLE);
                }
                binding.flActive.addView(activeBinding.getRoot(), itemLayoutParam);
            }
        }
    }

    //显示价格
    private void showPrice(ItemSearchGoodsBinding binding, GoodsListBean data) {
        GoodsListBean.PriceArrBean priceBean = data.getPriceBean();
        // The line price is drawn with a strike-through, and its text is only set when a member
        // price exists.
        binding.infoLay.tvLinePrice.getPaint().setAntiAlias(true);//抗锯齿
        binding.infoLay.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        SpannableString price = null;//默认原价
        String priceDesc = "";
        String vipPrice = null;

        // The price source is chosen by priority: optimaPrice, then getPrice(), then
        // itemNamePrice. A price description is derived only in the optimaPrice branch.
        if (!TextUtils.isEmpty(data.optimaPrice)) {
            price = StringUtil.splitGetRelativeSizeSpan(StringUtil.splitGetW(data.optimaPrice, "~"), "~");
            // For activity type 101, the description is looked up even without a priceBean, using
            // -1 as the price type. Other types require a priceBean.
            if (data.optimaActivityPriceType == 101) {
                if (!TextUtils.isEmpty(data.getPriceBmAmount(priceBean == null ? -1 : priceBean.priceType, true))) {
                    priceDesc = data.getPriceBmAmount(priceBean == null ? -1 : priceBean.priceType,true);
                }
            } else {
                if (priceBean != null && !TextUtils.isEmpty(data.getPriceBmAmount(priceBean.priceType, true))){
                    priceDesc = data.getPriceBmAmount(priceBean.priceType, true);
                }
            }
        } else if (!TextUtils.isEmpty(data.getPrice())) {
            price = StringUtil.splitGetRelativeSizeSpan(StringUtil.splitGetW(data.getPrice(), "~"), "~");
        } else if (!TextUtils.isEmpty(data.itemNamePrice)) {
            price = StringUtil.splitGetRelativeSizeSpan(StringUtil.splitGetW(data.itemNamePrice, "~"), "~");
        }

        // Both a null price and an empty one hide the whole price block.
        if (price != null && !TextUtils.isEmpty(String.valueOf(price))) {

            boolean isShowPriceDesc = !TextUtils.isEmpty(priceDesc);
            binding.infoLay.tvPriceDesc.setVisibility(isShowPriceDesc ? View.VISIBLE : View.GONE);

            try {
                String sprice = String.valueOf(price);
                // The estimated price width is a 12dp margin plus getWidth at 11.3dip per
                // character, with digits after the decimal point weighted at 0.6.
                int wid1 = CommonUtils.dip2px(context, 12) + getWidth(sprice, 11.3f);
                int wid2 = 0;
                if (!TextUtils.isEmpty(priceDesc)) {
                    // The description width is 8dp plus 12dp per character before the currency
                    // sign and 8dp per character from it onward. For example, "ab¥12" gives 8 +
                    // 2*12 + 3*8 = 56dp.
                    wid2 = CommonUtils.dip2px(context, 8);
                    if (priceDesc.contains("¥")) {
                        int length = priceDesc.indexOf("¥");
                        wid2 += length * CommonUtils.dip2px(context, 12) + (priceDesc.length() - length) * CommonUtils.dip2px(context,8);
                    } else {
                        wid2 += priceDesc.length() * CommonUtils.dip2px(context, 12);
                    }
                }

                // The first VIP card whose price type equals optimaActivityPriceType supplies the
                // member price. Without a match, vipPrice stays null.
                if (data.getVipCardPriceInfoList() != null && data.getVipCardPriceInfoList().size() > 0) {
                    for (int i = 0; i < data.getVipCardPriceInfoList().size(); i++) {
                        final VipCardPriceBean vipCardPriceBean = data.getVipCardPriceInfoList().get(i);
                        if (data.optimaActivityPriceType == vipCardPriceBean.getVipCardPriceType()) {
                            vipPrice = vipCardPriceBean.getVipCardPrice();
                            break;
                        }
                    }
                }
                //价格单位默认为¥，有会员价时显示为 会员¥
                if (!TextUtils.isEmpty(vipPrice)) {
                    binding.infoLay.tvPriceTag.setText("会员¥");
                } else {
                    binding.infoLay.tvPriceTag.setText("¥");
                }

                // When the estimate exceeds the screen width minus 152dp, ranges are cut to their
                // lower bound. For example, "10~20" becomes "10", and a description is likewise
                // cut at its first "~".
                if ((wid1 + wid2) > CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(context, 152)) {
                    if (!TextUtils.isEmpty(sprice) && sprice.contains("~")) {
                        String substring1 = sprice.substring(0, sprice.indexOf("~"));
                        SpannableString newPrice = StringUtil.splitGetRelativeSizeSpan(substring1, "~");
                        if (!TextUtils.isEmpty(vipPrice)) {
                            // With a member price, that price becomes the main text and the
                            // ordinary price is shown struck through on the line price view.
                            binding.infoLay.tvPrice.setText(vipPrice);
                            binding.infoLay.tvLinePrice.setVisibility(View.VISIBLE);
                            binding.infoLay.tvLinePrice.setText(String.format("¥%s", Shadow.getService(ICommonService.class).getHeightPriceInSpace(newPrice.toString())));
                        } else {
                            binding.infoLay.tvLinePrice.setVisibility(View.GONE);
                            binding.infoLay.tvPrice.setText(newPrice);
                        }
                    }
                    if (!TextUtils.isEmpty(priceDesc) && priceDesc.contains("~")) {
                        priceDesc = priceDesc.substring(0, priceDesc.indexOf("~"));
                        binding.infoLay.tvPriceDesc.setText(priceDesc);
                    }
                } else {
                    // When the estimate fits, the full price or range is shown. A member price
                    // again takes the main slot, and the full original price moves to the line
                    // price.
                    if (!TextUtils.isEmpty(vipPrice)) {
                        binding.infoLay.tvPrice.setText(vipPrice);
                        binding.infoLay.tvLinePrice.setVisibility(View.VISIBLE);
                        binding.infoLay.tvLinePrice.setText(String.format("¥%s", Shadow.getService(ICommonService.class).getHeightPriceInSpace(price.toString())));
                    } else {
                        binding.infoLay.tvLinePrice.setVisibility(View.GONE);
                        binding.infoLay.tvPrice.setText(price);
                    }
                    binding.infoLay.tvPriceDesc.setText(priceDesc);
                }
            } catch (Exception e) {
                binding.infoLay.tvPrice.setText(price);
                binding.infoLay.tvPriceDesc.setText(priceDesc);
            }
            binding.infoLay.flPrice.setVisibility(View.VISIBLE);
        } else {
            binding.infoLay.flPrice.setVisibility(View.GONE);
        }
        // Activity type 102 always hides the description, whatever the steps above decided.
        if (data.optimaActivityPriceType == 102) {
            binding.infoLay.tvPriceDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Estimates the pixel width of a price string. Each character before a decimal point counts as
     * one dip unit, and each from the point onward counts 0.6. For example, "12.50" gives 2 +
     * 3*0.6 = 3.8 units.
     */
    private int getWidth(String sprice, float dip) {
        int wid = 0;
        if (sprice.contains("~")) {
            // A range adds one unit for the "~" itself and then sums each side. For example,
            // "9~12" gives 1 + 1 + 2 = 4 units.
            wid = CommonUtils.dip2px(context, dip);
            String[] slines = sprice.split("~");
            for (String line : slines) {
                if (line.contains(".")) {
                    int index = line.substring(0, line.indexOf(".")).length();
                    // The compound assignment narrows the double sum back to int on each part, so
                    // fractions are dropped per side of the range.
                    wid += index * CommonUtils.dip2px(context, dip) + (line.length() - index) * CommonUtils.dip2px(context, dip) * 0.6;
                } else {
                    wid += line.length() * CommonUtils.dip2px(context, dip);
                }
            }
        } else {
            if (sprice.contains(".")) {
                int index = sprice.substring(0, sprice.indexOf(".")).length();
                wid = (int) (index * CommonUtils.dip2px(context, dip) + (sprice.length() - index) * CommonUtils.dip2px(context, dip) * 0.6);
            } else {
                wid = sprice.length() * CommonUtils.dip2px(context, dip);
            }
        }
        return wid;
    }

    //显示店铺信息
    private void showShopInfo(ItemSearchGoodsBinding binding, GoodsListBean data, int position) {
        //我的相册样式
        binding.infoLay.rlShop.setVisibility(data.isIs_my_album() && viewModel.option.getTabType() != 2 ?
                View.GONE : View.VISIBLE);
        Shadow.getService(ICommonService.class).displayCircleImage(context, data.getUser_icon(), binding.infoLay.ivAvatar);
        binding.infoLay.tvShop.setText(data.getShop_name());

        // A hidden shop row frees vertical space, so the title may wrap to two lines.
        if (binding.infoLay.rlShop.getVisibility() == View.GONE) {
            binding.infoLay.tvTitle.setMaxLines(2);
        }
        binding.infoLay.llShop.setOnClickListener(view -> {
            viewModel.toPersonalAlbum(data, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    //显示属性
    private void showAttribute(ItemSearchGoodsBinding binding, GoodsListBean data, int position) {
        try {
            // The organized remark data is converted into RemarkBean objects by serializing it to
            // JSON and parsing it back as a list.
            Object remarkData = Shadow.getService(IDynamicService.class).getOrganizedRemarkData(context, data);
            List<RemarkBean> list = null;
            if (remarkData != null) {
                list = GsonUtils.jsonToArrayList(GsonUtils.toJson(remarkData), RemarkBean.class);
            }
            if (list != null && list.size() > 0) {
                // A single remark of type 1 with at most one price is treated as no attributes.
                // The toggle becomes INVISIBLE, which keeps its layout space.
                if (list.size() == 1 && list.get(0).getRemarkType() == 1 && list.get(0).getPriceList().size() <= 1) {//只有一个价格显示，那么是假的属性
                    binding.bottomLay.llAttribute.setVisibility(View.INVISIBLE);
                } else {
                    binding.bottomLay.llAttribute.setVisibility(View.VISIBLE);
                }
            } else {
                binding.bottomLay.llAttribute.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isShowAttribute = binding.bottomLay.llAttribute.getVisibility() == View.VISIBLE;

        // The expanded attribute panel shows only when the item is marked expanded and the toggle
        // is visible.
        binding.attributeLay.getRoot().setVisibility(data.isShowAttribute() && isShowAttribute ? View.VISIBLE : View.GONE);
        if (data.isShowAttribute() && isShowAttribute) {
            displayGoodsProsLay(data, position + 1);
        }
        // The arrow points up while expanded and down while collapsed. Tapping the toggle asks the
        // view model to flip the state for this position.
        Drawable drawable = data.isShowAttribute() ? AppCompatResources.getDrawable(context, R.drawable.ic_top_gray_12) :
                AppCompatResources.getDrawable(context, R.drawable.ic_bottom_gray_12);
        binding.bottomLay.tvAttribute.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        binding.bottomLay.llAttribute.setOnClickListener(view -> {
            viewModel.toAttribute(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    /**
     * Delegates panel rendering to IBaseUIService. This method adds one to the position it
     * receives, so bind's position p arrives as p+2. When the panel reports a data change, the row
     * rebinds itself through notifyItemChanged, and button clicks are ignored.
     */
    private void displayGoodsProsLay(GoodsListBean data, int position) {
        Shadow.getService(IBaseUIService.class).displayGoodsProsLay(binding.attributeLay, data, position + 1, new NotifyCallBack() {
            @Override
            public void notifyDataSetChanged() {
                notifyItemChanged();
            }

            @Override
            public void onButtonClick(String data) {

            }
        });
    }

    //显示底部
    private void showBottomLay(GoodsItemBottomLayoutBinding binding, GoodsListBean data, int position) {
        // The edit action is always wired, whatever the item type.
        binding.llEdit.setOnClickListener(view -> {
            viewModel.toEdit(data, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        //刷新/下载
        boolean isShowState = false;
        // By operator precedence, this is true when the image list is non-empty or a video URL
        // exists.
        boolean hasImageOrVideo = data.getImgs() != null && data.getImgs().size() != 0 ||
                !TextUtils.isEmpty(data.getVideoURL());
        // In the user's own album, the more button is always shown. The action button reads
        // download when media exists and refresh otherwise.
        if (data.isIs_my_album()) { //我的相册
            if (hasImageOrVideo) {
                binding.tvMore.setText("下载");
            } else {
                binding.tvMore.setText("刷新");
            }
            binding.llRefreshDownload.setVisibility(View.VISIBLE);
            binding.llMore.setVisibility(View.VISIBLE);
        } else {
            // This relies on showShareView having already set the label. For help-sell items, the
            // download button is hidden and the media flag is passed to the more menu instead.
            if (binding.tvShare.getText().toString().equals("帮卖/转发")) {
                binding.llRefreshDownload.setVisibility(View.GONE);
                isShowState = hasImageOrVideo;
            } else {
                if (hasImageOrVideo) { //有图片和视频才显示
                    binding.tvMore.setText("下载");
                    binding.llRefreshDownload.setVisibility(View.VISIBLE);
                } else {
                    binding.llRefreshDownload.setVisibility(View.GONE);
                }
                isShowState = false;
            }
            // By precedence, the more button shows when the source has a non-empty label or the
            // help-sell media flag is set.
            if (data.getFrom() != null && !TextUtils.isEmpty(data.getFrom().getLabel()) || isShowState) {
                binding.llMore.setVisibility(View.VISIBLE);
            } else {
                binding.llMore.setVisibility(View.GONE);
            }
        }

        binding.llRefreshDownload.setOnClickListener(view -> {
            viewModel.toRefreshOrOther(data, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // A final copy is needed so the lambda can capture the flag, which was assigned in several
        // branches.
        boolean finalIsShowState = isShowState;
        binding.llMore.setOnClickListener(v -> {
            viewModel.toShowMore(v, data, position, finalIsShowState);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The buy button follows isShowAddCart. showShareView uses the same flag to pick the share
        // background and divider.
        binding.llBuy.setVisibility(data.isShowAddCart() ? View.VISIBLE : View.GONE);
        binding.llBuy.setOnClickListener(view -> {
            viewModel.toBuy(data, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    //显示分享相关视图
    private void showShareView(ItemSearchGoodsBinding binding, GoodsListBean data, int position) {
        // The invite hint is reset each bind and shown again only for role type 1 in the user's
        // own album.
        binding.ivInvite.setVisibility(View.GONE);
        binding.bottomLay.tvShare.setBackgroundResource(data.isShowAddCart() ? R.drawable.share_btn_selector : R.drawable.share_selector);
        binding.bottomLay.line.setVisibility(data.isShowAddCart() ? View.VISIBLE : View.GONE);

        int roleType = DistributionRoleData.getDistributionRoleStatus(data.getDistributionConfig() != null,
                data.isIs_my_album(), data.isMyItemDistributionAgentMark());
        if (data.isIs_my_album()) {
            binding.bottomLay.tvShare.setText("分享");
            if (roleType == DistributionRoleData.ROLE_TYPE_1) {
                // The hint stays visible until the first-share preference is set. A missing
                // preference reads as false, which shows it.
                if (!PrefsUtils.loadPrefBoolean(context, Constants.APP_FIRST_SHARE_DISTRIBUTION_TAG, false)) {
                    binding.ivInvite.setVisibility(View.VISIBLE);
                }
            }
            binding.bottomLay.tvShare.setOnClickListener(view -> {
                viewModel.toShare(data, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else {
            // The help-sell label requires role type 2 and either a price array or a group
            // campaign. Otherwise the button reads forward and opens the edit flow.
            if (roleType == DistributionRoleData.ROLE_TYPE_2 && (data.getPriceArr() != null || data.getCommodityCampaign() != null)) {
                binding.bottomLay.tvShare.setText("帮卖/转发");
                binding.bottomLay.tvShare.setOnClickListener(view -> {
                    viewModel.toBM(binding.bottomLay.tvShare, data, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            } else {
                binding.bottomLay.tvShare.setText("转发");
                binding.bottomLay.tvShare.setOnClickListener(view -> {
                    viewModel.toEdit(data, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }
        // Returning false leaves the long press unconsumed, so releasing the finger can still run
        // the share click listener set above.
        binding.bottomLay.tvShare.setOnLongClickListener(view -> {
            Shadow.getService(IDynamicService.class).showShareDialog(getContext(), data);
            return false;
        });
    }

    //以图搜图的视图展示
    private void displaySearchPic(ItemSearchGoodsBinding binding, GoodsListBean data) {
        // Visibility follows the bean flag. A tap posts an event on the bus rather than calling
        // the view model.
        binding.searchPicLay.getRoot().setVisibility(data.isShowSearchPicLay() ? View.VISIBLE : View.GONE);
        binding.searchPicLay.getRoot().setOnClickListener(view -> {
            WgBus.post("SELECT_PIC_SEARCH");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

}
