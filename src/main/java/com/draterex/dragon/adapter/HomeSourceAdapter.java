/*
 * Binds the rows of one goods item's content list in a RecyclerView, choosing one of four layouts
 * by item type: a media post with an image grid (2), a row of up to three merged thumbnails (1), a
 * text-only post (0) and a horizontal strip of folded media (3). The shared goods bean set through
 * setGoodsBean drives privacy icons, campaign and price data, roles and every action, so it has to
 * be set before rows are bound; the fold row reads it only when tapped. Only the row at adapter
 * position 0 gets the campaign icon in its title, the promotion tag row and the price and
 * commission block. Within one bind, the tag row is passed between helper methods through the
 * flTag field, so setActiveTags must run before setPrice and before the title line-count check.
 * Taps either act here (detail, delete, download, edit, share) or go to OnHomeSourceClickListener
 * for image preview and list refreshes.
 */
package com.draterex.dragon.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.ActiveBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.bean.SearchSelectionBean;
import com.draterex.dragon.bean.SingleGoodsSource;
import com.draterex.dragon.bean.VipCardPriceBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.helper.TopController;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.widget.NineGridlayout;
import com.elronor.home.utils.GoodsSourceFuncUtil;
import com.elronor.home.utils.HomeUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页主页商品
 */

public class HomeSourceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Text to highlight in titles; only its first case-sensitive match in each title is coloured,
     * and a new value shows only when rows are rebound.
     */
    private String mSearchValue;
    /**
     * The goods item that all rows belong to; it supplies the privacy flag, campaign, price, tags
     * and role data, and it is the target of the detail, delete, edit and share actions.
     */
    private GoodsListBean goodsBean;
    private TopController mTopController;
    private OnHomeSourceClickListener sourceClickListener;
    /**
     * Chooses which of two drawables the tag arrow image gets in setActiveTags.
     */
    private boolean isTop;
    /**
     * Tag row found during the current bind. It is reset to null at the start of every convert and
     * set only when setActiveTags runs for position 0, so later steps of the same bind can tell
     * whether a tag row exists.
     */
    private LinearLayout flTag;
    /**
     * Same list reference that is handed to the base adapter; setText reads its last element to
     * decide the bottom divider.
     */
    private List<MultiItemEntity> dataList;
    /**
     * Together with goodsLocationGoodsId, this hides the tag arrow image when the adapter was
     * opened to locate this exact goods id.
     */
    private boolean isGoodsLocation;
    private String goodsLocationGoodsId;
    private SearchSelectionBean selectionBean;

    /**
     * Registers a layout for each item type id. The ids must match the values the items return
     * from getItemType, because convert switches on the same numbers.
     */
    public HomeSourceAdapter(List<MultiItemEntity> data, TopController topController, boolean isGoodsLocation, String goodsId) {
        super(data);
        mTopController = topController;
        this.dataList = data;
        this.isGoodsLocation = isGoodsLocation;
        this.goodsLocationGoodsId = goodsId;
        addItemType(2, R.layout.item_home_info);
        addItemType(1, R.layout.item_home_single);
        addItemType(0, R.layout.item_home_text_top);
        addItemType(3, R.layout.item_home_fold);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Cleared first because views are recycled. Without the reset, a tag row from an earlier
        // position-0 bind would leak into setPrice and into the title line-count check of other
        // rows.
        flTag = null;
        switch (helper.getItemViewType()) {
            case 2:
                setMedias(helper, item);
                break;
            case 1:
                setSingleList(helper, item);
                break;
            case 0:
                setText(helper, item);
                break;
            case 3:
                setFold(helper, item);
                break;
            default:
                break;
        }
    }

    private void setMedias(BaseViewHolder helper, MultiItemEntity item) {
        // Items of type 2 must be GoodsSource instances, otherwise this cast throws.
        GoodsSource goodsSource = (GoodsSource) item;

        /*标题*/
        TextView tvTitle = helper.getView(R.id.title_home_fragment);
        tvTitle.setMaxLines(2);
        // Media rows never put the private icon into the title; the separate iv_private view shows
        // the private state instead.
        setTitle(goodsBean, goodsSource, false, helper.getAdapterPosition() == 0, tvTitle);
        tvTitle.setVisibility(tvTitle.getText().length() > 0 ? View.VISIBLE : View.GONE);
        /*图片*/
        List<String> imgs = new ArrayList<>();
        String videoUrl = "";
        // Image media add their thumbnails. A video adds its cover, falling back to its url, and
        // when there are several videos the last one wins.
        for (GoodsSourceMedia media : goodsSource.getMedias()) {
            if (media.getType().equals("VIDEO")) {

                if (TextUtils.isEmpty(media.getCover())) {
                    videoUrl = media.getUrl();
                } else {
                    videoUrl = media.getCover();
                }
            } else {
                imgs.add(media.getThumbnail());
            }

        }
        // A video-only post shows its cover (or url) as the single grid image. Example: one VIDEO
        // with cover C gives imgs [C], so the size-1 branch below shows the play icon.
        if (imgs.size() == 0 && !TextUtils.isEmpty(videoUrl))
            imgs.add(videoUrl);

        // The play icon is hidden by default and shown only in the single-image case when a video
        // exists. With the BaseViewHolder used here, setGone shows the view when its flag is true.
        helper.setGone(R.id.iv_play_video, false);
        NineGridlayout nineGridlayout = helper.getView(R.id.icon_home_fragment);
        nineGridlayout.setMode(1);
        // The grid receives at most four images; for example, 6 thumbnails keep indexes 0 to 3. In
        // this branch and the default branch the video url is passed to the grid separately.
        if (imgs.size() > 4) {
            List<String> thirdUrl = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                thirdUrl.add(imgs.get(i));
            }
            nineGridlayout.setImagesData(videoUrl, thirdUrl);
        } else if (imgs.size() == 1) {
            helper.setGone(R.id.iv_play_video, TextUtils.isEmpty(videoUrl) ? false : true);
            nineGridlayout.setImagesData(imgs);
        } else {
            nineGridlayout.setImagesData(videoUrl, imgs);
        }

        /*私有*/
        helper.setGone(R.id.iv_private, goodsBean.getPersonal() == 1);

        // The position is read at click time, so it stays correct after items shift; with no
        // listener the tap is only tracked.
        helper.getView(R.id.fl_nine_grid_layout).setOnClickListener(v -> {
            if (sourceClickListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            sourceClickListener.onShowBigImage(helper.getAdapterPosition(), v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        /*标签*/
        if (helper.getAdapterPosition() == 0) {
            setActiveTags(helper);
        }

        setShareTime(helper, goodsSource);
        setPrice(helper);
        // The title drops to one line when the price block is visible together with a visible tag
        // row or share time; otherwise it gets two lines. This check must come after setActiveTags
        // and setPrice, because setPrice may hide the tag row.
        if (helper.getView(R.id.rl_price).getVisibility() == View.VISIBLE
                && ((flTag != null && flTag.getVisibility() == View.VISIBLE) || helper.getView(R.id.time_home_fragment).getVisibility() == View.VISIBLE)
        ) {
            tvTitle.setMaxLines(1);
        } else {
            tvTitle.setMaxLines(2);

        }
        setBottomFunction(helper, goodsSource);
    }


    /**
     * 多图合并
     */
    private void setSingleList(BaseViewHolder helper, MultiItemEntity item) {
        // Items of type 1 must be SingleGoodsSource instances.
        SingleGoodsSource goodsSource = (SingleGoodsSource) item;

        /*私有*/
        helper.setGone(R.id.iv_private, goodsBean.getPersonal() == 1);
        ImageView[] ivHomeCombine3s = new ImageView[]{
                helper.getView(R.id.iv_home_combine_1),
                helper.getView(R.id.iv_home_combine_2),
                helper.getView(R.id.iv_home_combine_3)
        };
        // Each source fills one of the three image views with the thumbnail of its first media.
        // The return at the fourth source ends the whole method. Tapping any image opens the
        // detail of the shared goods bean, not of that single source.
        for (int i = 0; i < goodsSource.getSourceList().size(); i++) {
            GoodsSource source = goodsSource.getSourceList().get(i);
            /*最多三张*/
            if (i > 2) {
                return;
            }
            ImageView imageView = ivHomeCombine3s[i];
            Glide.with(mContext).load(source.getMedias().get(0).getThumbnail())
                    .placeholder(R.drawable.ic_home_placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(mContext, 4)))
                    .into(imageView);
            imageView.setOnClickListener(v -> {
                if (mTopController != null)
                    mTopController.toDetail(goodsBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }
    }

    private void setText(BaseViewHolder helper, MultiItemEntity item) {
        GoodsSource goodsSource = (GoodsSource) item;

        /*标题*/
        TextView tv_title = helper.getView(R.id.title_home_fragment);
        // Text rows put the private icon into the title itself when the goods is personal. Only
        // when it is not private does position 0 get the campaign icon.
        setTitle(goodsBean, goodsSource, goodsBean.getPersonal() == 1, helper.getAdapterPosition() == 0, tv_title);
        // The bottom divider is shown only when the last item in the list is a fold item (type 3).
        helper.setGone(R.id.line_bottom, dataList.get(dataList.size() - 1).getItemType() == 3);
        setBottomFunction(helper, goodsSource);
    }


    private void setFold(BaseViewHolder helper, MultiItemEntity item) {
        RecyclerView rv_fold = helper.getView(R.id.rv_fold);

        SingleGoodsSource fomes = (SingleGoodsSource) item;
        // With no sources the strip is hidden and nothing else is bound.
        if (fomes.getSourceList() == null || fomes.getSourceList().size() <= 0) {
            rv_fold.setVisibility(View.GONE);
            return;
        } else {
            rv_fold.setVisibility(View.VISIBLE);
        }
        List<GoodsSourceMedia> imgs = new ArrayList<>();
        // Collects at most seven media. Sources with several media add only their IMAGE entries,
        // single-media sources add their one media whatever its type, and sources without media
        // are skipped. Example: sources holding 3 images, a lone video, then 5 images give 3 + 1 +
        // 3 = 7 entries.
        for (GoodsSource source : fomes.getSourceList()) {
            if (source.getMedias() == null || source.getMedias().size() <= 0) {
                continue;
            }
            if (source.getMedias().size() > 1) { //多于一张时只取图片类型
                for (GoodsSourceMedia media : source.getMedias()) {
                    if (media.getType().equals("IMAGE")) {
                        imgs.add(media);
                    }
                    if (imgs.size() >= 7) {
                        break;
                    }
                }
            } else {
                imgs.addAll(source.getMedias());
            }
            if (imgs.size() >= 7) {
                break;
            }
        }
        // The strip is also hidden when the multi-media sources held only non-image entries and no
        // single-media source exists.
        if (imgs.size() == 0) {
            rv_fold.setVisibility(View.GONE);
            return;
        }

        // A new layout manager and adapter are created on every bind, replacing whatever the
        // recycled view held.
        rv_fold.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        HomeSourceFoldAdapter foldAdapter = new HomeSourceFoldAdapter(imgs);
        rv_fold.setAdapter(foldAdapter);

        // Tapping any thumbnail marks the goods bean to show its full source list and asks the
        // listener to refresh. The flag is set even when no listener is registered.
        foldAdapter.setOnItemClickListener((adapter, view, position) -> {
            goodsBean.isShowSourceList = true;
            if (sourceClickListener != null) {
                sourceClickListener.onNotifyChanged();
            }
        });
    }

    /**
     * Builds the title as a span: an optional leading icon, then the title text with the first
     * search match coloured. For the icon, a single space is appended and handed to
     * HomeUtils.toSetImage with range 0 to 1, and startIndex records that one-character shift.
     * Icon priority: the private icon when isSet; otherwise, only when isShowCampaign, the
     * campaign icon if a campaign with a positive price exists, else the seckill icon if any price
     * activity has type 102.
     */
    private void setTitle(GoodsListBean bean, GoodsSource goodsSource, boolean isSet, boolean isShowCampaign, TextView tvTitle) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int startIndex = 0;
        if (isSet) {
            builder.append(" ");
            HomeUtils.toSetImage(mContext, R.drawable.ic_private_gray_14, 0, 1, builder);
            startIndex = 1;
        } else {
            if (isShowCampaign) {
                if (bean.getCommodityCampaign() != null && bean.getCommodityCampaign().getPrice() > 0) {
                    builder.append(" ");
                    HomeUtils.toSetImage(mContext, R.drawable.ic_title_pt_icon, 0, 1, builder);
                    startIndex = 1;
                } else if (bean.getPriceActivity().size() > 0) {
                    for (int i = 0; i < bean.getPriceActivity().size(); i++) {
                        if (bean.getPriceActivity().get(i).activityType == 102) {
                            builder.append(" ");
                            HomeUtils.toSetImage(mContext, R.drawable.ic_seckill_title, 0, 1, builder);
                            startIndex = 1;
                            break;
                        }

                    }
                }


            }
        }
        // A null or empty title becomes an empty string, so only the icon may remain; setMedias
        // hides the view when the resulting text is empty.
        String title = !TextUtils.isEmpty(goodsSource.getTitle()) ? goodsSource.getTitle() : "";
        builder.append(title);
        if (!TextUtils.isEmpty(mSearchValue) && !TextUtils.isEmpty(goodsSource.getTitle())) {
            // Example: title "abc red", search "red", with the private icon present. The builder
            // holds " abc red", indexOf gives 4, the shift makes it 5, so characters 5 to 8 are
            // coloured.
            int i = goodsSource.getTitle().indexOf(mSearchValue);
            if (i >= 0 && i + mSearchValue.length() <= goodsSource.getTitle().length()) {
                i = i + startIndex;
                builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._49C167)), i, i + mSearchValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tvTitle.setText(builder);
        // A long press copies the raw title without the icon and consumes the event.
        tvTitle.setOnLongClickListener(v -> {
            Utils.clipToBoard(mContext, goodsSource.getTitle());
            return true;
        });
        // A tap opens the goods detail through the controller when one is set.
        tvTitle.setOnClickListener(v -> {
            if (mTopController != null)
                mTopController.toDetail(bean);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Fills the first row's tag row with coupon tags first, then marketing tags, and hides the row
     * when the goods has no marketing data or produces no tags. The arrow image is hidden up front
     * and may be shown only after tags were added.
     */
    private void setActiveTags(BaseViewHolder helper) {
        flTag = helper.getView(R.id.flow_tag);
        ImageView imgTag = helper.getView(R.id.iv_tag);
        imgTag.setVisibility(View.GONE);
        imgTag.setImageResource(isTop ? R.drawable.ic_rectangle_gray : R.drawable.ic_rectangle_fff);
        List<ActiveBean> goodsPromotions = new ArrayList<>();

        if (goodsBean.getNewMarketingActivity() == null) {
            flTag.setVisibility(View.GONE);
            return;
        }
        /*优惠劵*/
        List<GoodsListBean.Coupon> couponActivities = goodsBean.getNewMarketingActivity().getCouponActivities();
        if (couponActivities != null && couponActivities.size() > 0) {
            for (GoodsListBean.Coupon coupon : couponActivities) {
                // Type 1 marks a coupon; it is drawn with the inflated coupon layout below, while
                // type 0 gets a plain text view.
                goodsPromotions.add(new ActiveBean(coupon.getRuleName(), 1));
            }
        }
        /*商品标签*/
        List<GoodsListBean.Marketing> marketingActivityDetailForCommodityList = goodsBean.getNewMarketingActivity().getMarketingActivityDetailForCommodities();
        if (marketingActivityDetailForCommodityList != null && marketingActivityDetailForCommodityList.size() > 0) {
            for (GoodsListBean.Marketing marketingDetailForCommodity : marketingActivityDetailForCommodityList) {
                // A marketing activity yields one tag per rule name, or one tag with its own title
                // when it has no rules.
                if (marketingDetailForCommodity.getRules() != null && marketingDetailForCommodity.getRules().size() > 0) {
                    for (GoodsListBean.Rules rules : marketingDetailForCommodity.getRules()) {
                        goodsPromotions.add(new ActiveBean(rules.getRuleName(), 0));
                    }
                } else {
                    goodsPromotions.add(new ActiveBean(marketingDetailForCommodity.getTitle(), 0));
                }

            }
        }
        if (goodsPromotions.size() == 0) {
            flTag.setVisibility(View.GONE);
            return;
        }

        // All tag views share these params: wrap width, full row height and a 4 dp right gap.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, Utils.dp2px(mContext, 4), 0);

        if (flTag != null) {
            // Cleared before adding, because a recycled view may still hold old tags.
            flTag.removeAllViews();
            for (int i = 0; i < goodsPromotions.size(); i++) {
                if (goodsPromotions.get(i).getType() == 0) {
                    TextView view = new TextView(mContext);
                    view.setText((String) goodsPromotions.get(i).getData());
                    view.setSingleLine();
                    view.setTextColor(mContext.getResources().getColor(R.color.c_F64B3E));
                    view.setTextSize(9);
                    view.setGravity(Gravity.CENTER);
                    view.setPadding(Utils.dp2px(mContext, 2), 0, Utils.dp2px(mContext, 2), 0);
                    view.setBackgroundResource(R.drawable.bg_ff3333_2);
                    flTag.addView(view, layoutParams);
                } else {
                    View couponView = View.inflate(mContext, R.layout.item_home_active_coupon, null);
                    TextView tvCoupon = couponView.findViewById(R.id.tv_tag);
                    tvCoupon.setText((String) goodsPromotions.get(i).getData());
                    tvCoupon.setSingleLine();
                    tvCoupon.setTextColor(mContext.getResources().getColor(R.color.c_F64B3E));
                    tvCoupon.setTextSize(9);
                    tvCoupon.setGravity(Gravity.CENTER);
                    flTag.addView(couponView, layoutParams);
                }
            }
            // In goods-location mode the arrow stays hidden for the located goods id; for every
            // other goods it is shown.
            boolean showLocation = isGoodsLocation && goodsBean.getGoods_id().equals(goodsLocationGoodsId);
            if (showLocation) {
                imgTag.setVisibility(View.GONE);
            } else {
                imgTag.setVisibility(View.VISIBLE);
            }
            flTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 分享时间
     */
    private void setShareTime( BaseViewHolder helper, GoodsSource goodsSource) {
        // The agent mark on the user's own item is passed on to the time formatting.
        boolean isSelf = goodsBean.isMyItemDistributionAgentMark();
        String string =
                PrefsUtils.loadPrefString(mContext, "time_type", "0");
        // The stored time_type chooses the time shown. 0 shows the share time; any other value
        // shows the old share time when present, else the share time. A missing or empty
        // preference counts as 0.
        int timeType = TextUtils.isEmpty(string) ? 0 : Integer.parseInt(string);
        String shareTime = timeType == 0 ? goodsSource.getShareTime()
                : TextUtils.isEmpty(goodsSource.getOld_share_time())
                ? goodsSource.getShareTime() : goodsSource.getOld_share_time();
        TextView timeView = helper.getView(R.id.time_home_fragment);
        // A tap toggles the global preference through |t - 1|, so 0 becomes 1 and 1 becomes 0.
        // Every row reads the same preference, so the listener is asked to refresh all rows.
        timeView.setOnClickListener(v -> {
            String string1 =
                    PrefsUtils.loadPrefString(mContext, "time_type", "0");
            int timeType1 = TextUtils.isEmpty(string1) ? 0 : Integer.parseInt(string1);
            timeType1 -= 1;
            timeType1 = Math.abs(timeType1);
            PrefsUtils.savePrefString(mContext, "time_type", String.valueOf(timeType1));
            if (null != sourceClickListener) {
                sourceClickListener.onAllNotifyChanged();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The forward state comes from whether a forward time is set; DistributionDataHelper
        // formats the text and places it into timeView.
        boolean isForward = !TextUtils.isEmpty(goodsSource.getForwardTime());
        DistributionDataHelper.setShareTimeWithStatus(
                shareTime,
                goodsSource.getForwardTime(),
                goodsBean.isIs_my_album(),
                isForward,
                isSelf,
                timeView
        );
    }

    private void setPrice(BaseViewHolder helper) {
        ImageView firstDoDistributionView = helper.getView(R.id.tv_first_do_distribution);
        // The first-distribution icon is hidden for every row.
        firstDoDistributionView.setVisibility(View.GONE);
        if (helper.getAdapterPosition() != 0) // 只给第一条素材做赚钱和价格
            return;
        RelativeLayout rlPrice = helper.getView(R.id.rl_price);
        TextView tvNowPrice = helper.getView(R.id.tv_price);
        LinearLayout llCommission = helper.getView(R.id.ll_commission);
        TextView tvCommissionType = helper.getView(R.id.tv_commission_type);
        TextView tvCommission = helper.getView(R.id.tv_commission);
        llCommission.setVisibility(View.GONE);

        if (null != rlPrice) {
            // The price block is shown only when the bean has a main price. A matching VIP price
            // then replaces it, passed through StringUtil helpers that split it on "~".
            rlPrice.setVisibility(View.GONE);
            String vipPrice = getVipPrice(goodsBean);
            SpannableString originalPrice = goodsBean.getMainPrice();
            if (originalPrice == null) {
                rlPrice.setVisibility(View.GONE);
            } else {
                rlPrice.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(vipPrice)) {
                    tvNowPrice.setText(StringUtil.splitGetRelativeSizeSpan(StringUtil.splitGetW(vipPrice, "~"), "~"));
                } else {
                    tvNowPrice.setText(originalPrice);
                }
            }
        }
        // Commission text defaults to the helper price of the bean's price type. Activity price
        // type 101 uses that type instead, and 102 blanks the text, which hides the commission row
        // below.
        GoodsListBean.PriceArrBean priceArrBean = goodsBean.getPriceBean();
        String commissionPrice = priceArrBean != null ? goodsBean.getHelpPriceStr(priceArrBean.priceType, true) : "";
        if (goodsBean.optimaActivityPriceType == 101) {
            commissionPrice = goodsBean.getHelpPriceStr(goodsBean.optimaActivityPriceType, true);
        } else if (goodsBean.optimaActivityPriceType == 102) {
            commissionPrice = "";
        }

        tvCommissionType.setText(goodsBean.getHelpSaleStr());
        tvCommission.setText(commissionPrice);
        // Only role type 2 can show commission, and only when the text is non-empty. Role type 2
        // also hides the tag row built by setActiveTags, which in turn changes the title line
        // count chosen in setMedias.
        int role = DistributionRoleData.getDistributionRoleStatus(goodsBean.getDistributionConfig() == null ? false : true, goodsBean.isIs_my_album(), goodsBean.isDistributionAgentMark());
        if (role != DistributionRoleData.ROLE_TYPE_1 && role != DistributionRoleData.ROLE_TYPE_2) {
            llCommission.setVisibility(View.GONE);
        } else if (role == DistributionRoleData.ROLE_TYPE_2) {
            llCommission.setVisibility(TextUtils.isEmpty(commissionPrice) ? View.GONE : View.VISIBLE);
            if (flTag != null) {
                flTag.setVisibility(View.GONE);
            }

        } else {
            llCommission.setVisibility(View.GONE);
        }
    }


    /**
     * 计算会员价
     */
    private String getVipPrice(GoodsListBean goodsBean) {
        // Returns the price of the first VIP card entry whose type equals the bean's optimal
        // activity price type. It returns an empty string when the list is missing, empty or has
        // no match, which makes setPrice fall back to the main price.
        if (goodsBean.getVipCardPriceInfoList() == null || goodsBean.getVipCardPriceInfoList().size() <= 0) {
            return "";
        }
        for (int i = 0; i < goodsBean.getVipCardPriceInfoList().size(); i++) {
            VipCardPriceBean bean = goodsBean.getVipCardPriceInfoList().get(i);
            if (goodsBean.optimaActivityPriceType == bean.getVipCardPriceType()) {
                return bean.getVipCardPrice();
            }
        }
        return "";
    }

    /**
     * 底部功能按钮
     */
    private void setBottomFunction(BaseViewHolder helper, GoodsSource goodsSource) {
        // The refresh and cart buttons are hidden for every row.
        helper.setGone(R.id.refresh_home_fragment, false);
        helper.setGone(R.id.gouwuche, false);
        // The role comes from whether a distribution config exists, whether the item is in the
        // user's own album, and the agent mark; role type 3 hides edit and delete.
        int role = DistributionRoleData.getDistributionRoleStatus(goodsBean.getDistributionConfig() != null, goodsBean.isIs_my_album(), goodsBean.isDistributionAgentMark());

        // Delete is shown only for own-album items outside role type 3.
        helper.setGone(R.id.delete_home_fragment, role != DistributionRoleData.ROLE_TYPE_3 && goodsBean.isIs_my_album());
        helper.getView(R.id.delete_home_fragment).setOnClickListener(v -> {
            GoodsSourceFuncUtil.getInstance().deleteSource(mContext, goodsBean, goodsSource);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Download is offered only when the source has media.
        helper.setGone(R.id.download_home_fragment, goodsSource.getMedias() != null && goodsSource.getMedias().size() > 0);
        helper.getView(R.id.download_home_fragment).setOnClickListener(v -> {
            GoodsSourceFuncUtil.getInstance().downloadSource(mContext, goodsBean, goodsSource);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        helper.setGone(R.id.edit_home_fragment, role != DistributionRoleData.ROLE_TYPE_3);
        helper.getView(R.id.edit_home_fragment).setOnClickListener(v -> {
            goodsBean.setReferrerTitle("个人主页");
            GoodsSourceFuncUtil.getInstance().editSource(mContext, goodsBean, goodsSource);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView shareView = helper.getView(R.id.share_home_fragment);
        // Own-album items share at once through the dynamic service's dialog; other items open the
        // edit-share screen and pass the button text along.
        if (goodsBean.isIs_my_album()) {
            shareView.setText("分享");
            shareView.setOnClickListener(v -> {
                // The first-share flag is stored only when a distribution type is configured.
                if (goodsBean.getDistributionConfig() != null && goodsBean.getDistributionConfig().distributionType != null) {
                    PrefsUtils.savePrefBoolean(mContext, Constants.APP_FIRST_SHARE_DISTRIBUTION_TAG, true);
                }
                goodsBean.setReferrerTitle("个人主页");
                Shadow.getService(IDynamicService.class).showShareDialog(mContext, GoodsSourceFuncUtil.getInstance().setGoodsListBean(goodsBean, goodsSource));
                SaStatisticUpload.homePageClick("商品分享",true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            shareView.setText("转发");
            shareView.setOnClickListener(v -> {
                GoodsListBean shareBean = GoodsSourceFuncUtil.getInstance().setGoodsListBean(goodsBean, goodsSource);
                // The result is null-checked before the referrer is set, and the bean is passed on
                // either way.
                if (shareBean != null) {
                    shareBean.setReferrerTitle("个人主页");
                }
                Shadow.getService(IDynamicService.class).toEditShare(mContext, shareView.getText().toString(), shareBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        // A long press opens the share dialog for own and other items alike, and reports the share
        // statistic only for own-album items.
        shareView.setOnLongClickListener(v -> {
            goodsBean.setReferrerTitle("个人主页");
            Shadow.getService(IDynamicService.class).showShareDialog(mContext, GoodsSourceFuncUtil.getInstance().setGoodsListBean(goodsBean, goodsSource));
            if(goodsBean.isIs_my_album()) {
                SaStatisticUpload.homePageClick("商品分享", true);
            }
            return true;
        });
    }


    /**
     * Affects only rows bound after this call.
     */
    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    /**
     * Reads searchValue from the given bean, so a null argument throws; the whole selection is
     * kept in selectionBean.
     */
    public void setSearchValue(SearchSelectionBean searchSelectionBean) {
        this.selectionBean = searchSelectionBean;
        this.mSearchValue = searchSelectionBean.searchValue;
    }


    /**
     * Must be called before rows are bound, since the bind paths read this bean.
     */
    public void setGoodsBean(GoodsListBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public void setSourceClickListener(OnHomeSourceClickListener sourceClickListener) {
        this.sourceClickListener = sourceClickListener;
    }

    /**
     * Callbacks the adapter cannot handle itself: onNotifyChanged after a fold thumbnail tap has
     * set isShowSourceList, onAllNotifyChanged after the share-time mode is toggled, and
     * onShowBigImage with the tapped row's position and grid container when the media grid is
     * tapped.
     */
    public interface OnHomeSourceClickListener {
        void onNotifyChanged();

        void onAllNotifyChanged();

        void onShowBigImage(int postion, View view);
    }
}
