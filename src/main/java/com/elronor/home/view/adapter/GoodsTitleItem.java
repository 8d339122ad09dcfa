/*
 * Builds and wires the title block for either the main goods (displayGoodsTitleLay) or one of its
 * sources (displayGoodsSourceTitleLay). Both write the same text into a visible title and a hidden
 * copy, then call setGoodsTitleFunc, which sets up expand/collapse, long-press copy and tap
 * navigation. The expanded state lives on the data objects: goodsSource.isTitleEx when a source is
 * given, otherwise goodsListBean.isTitleEx, so it survives a rebind. After layout, the hidden
 * copy's line count decides whether the 6-line collapse controls appear, and fromTag picks the
 * detail-page or list behaviour for taps and copies.
 */
package com.elronor.home.view.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.elronor.home.R;
import com.elronor.home.databinding.HomeItemTitleLayBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.utils.HomeUtils;
import com.elronor.search.utils.SearchTrackUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ICommonService;

import java.util.HashMap;
import java.util.List;

public class GoodsTitleItem {
    private Context context;
    private final String fromTag;//用来区分从哪来的接入的
    /**
     * Optional. While it is null, the expand button notifies nobody.
     */
    private NotifyCallBack notifyCallBack;

    /**
     * Only "DYNAMIC_DETAIL_ACTIVITY" changes behaviour. Any other value, null included, takes the
     * list path on tap and skips copy tracking.
     */
    public GoodsTitleItem(String fromTag) {
        this.fromTag = fromTag;
    }

    /**
     * 展示主素材标题信息
     */
    public void displayGoodsTitleLay(final HomeItemTitleLayBinding binding, final GoodsListBean goodsListBean, final String key, int position) {
        context = binding.getRoot().getContext();
        // Both the activity list and the map are read with size(), so they must not be null.
        final List<GroupPriceBean.PriceActivityBean> priceActivityList = goodsListBean.getPriceActivity();

        final HashMap<String, HashMap<String, String>> priceActivityMap = goodsListBean.getSkuPriceActivityMap();

        //标题名称展示需要特殊处理逻辑
        //(1)标题，特价，代表文字都为空的时候不显示(2)数量=0的不显示
        binding.goodsTitle.setVisibility(TextUtils.isEmpty(goodsListBean.getTitle()) && goodsListBean.getPersonal() == 0 && goodsListBean.getCommodityCampaign() == null && priceActivityList.size() <= 0 && priceActivityMap.size() <= 0 ? View.GONE : View.VISIBLE);

        // Icons are added as a space followed by an image span placed over that space: private
        // first, then campaign, then seckill, all ahead of the title text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        final boolean isPrivate = goodsListBean.getPersonal() == 1;
        if (isPrivate) {
            spannableStringBuilder.append(" ");
            HomeUtils.toSetImage(context, R.drawable.home_private_icon, 0, 1, spannableStringBuilder);
        }

        if (goodsListBean.getCommodityCampaign() != null) {
            spannableStringBuilder.append(" ");
            // The span range depends only on isPrivate: 1–2 when the private icon sits at index 0,
            // otherwise 0–1.
            HomeUtils.toSetImage(context, R.drawable.ic_title_pt_icon, isPrivate ? 1 : 0, isPrivate ? 2 : 1, spannableStringBuilder);
        }

        if (priceActivityList.size() > 0 || priceActivityMap.size() > 0) {
            spannableStringBuilder.append(" ");
            HomeUtils.toSetImage(context, R.drawable.ic_seckill_title, isPrivate ? 1 : 0, isPrivate ? 2 : 1, spannableStringBuilder);
        }

        // An empty title becomes a single space.
        spannableStringBuilder.append(!TextUtils.isEmpty(goodsListBean.getTitle()) ? goodsListBean.getTitle() : " ");

        //关键字高亮显示
        if (goodsListBean.isFromSearch() && !TextUtils.isEmpty(key)) {
            // Only the first occurrence of the key is coloured. The search runs over the whole
            // builder, leading icon spaces included, and the bounds check keeps the span end
            // inside the text.
            int startIndex = spannableStringBuilder.toString().indexOf(key);
            if (startIndex >= 0 && key.length() + startIndex <= spannableStringBuilder.toString().length()) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.elronor.search.R.color._49C167)), startIndex, key.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The hidden copy gets identical text. Its line count is measured later without the 6-line
        // limit applied to the visible title.
        binding.goodsTitle.setText(spannableStringBuilder);
        //----------------设置隐藏的标题------------------
        binding.goodsTitleHide.setText(spannableStringBuilder);
        //------------------end-------------------------
        setGoodsTitleFunc(binding, null, goodsListBean, position);
    }

    /**
     * 展示副素材标题信息
     */
    public void displayGoodsSourceTitleLay(HomeItemTitleLayBinding binding, GoodsSource goodsSource, GoodsListBean goodsListBean) {
        context = binding.getRoot().getContext();
        // Source titles get no icons and no highlighting. An empty title simply hides the view.
        binding.goodsTitle.setVisibility(TextUtils.isEmpty(goodsSource.getTitle()) ? View.GONE : View.VISIBLE);
        binding.goodsTitle.setText(goodsSource.getTitle());

        //------------------设置隐藏的标题-----------------------
        binding.goodsTitleHide.setText(goodsSource.getTitle());

        //-----------------------end-----------------------------
        setGoodsTitleFunc(binding, goodsSource, goodsListBean, 0);

    }

    //---------------------TitleLay Expand init-------------------------
    private void setGoodsTitleFunc(HomeItemTitleLayBinding binding, final GoodsSource goodsSource, final GoodsListBean goodsListBean, int position) {
        //判断显示逻辑
        boolean isTitleEx = goodsSource != null ? goodsSource.isTitleEx : goodsListBean.isTitleEx;
        // Expanded shows every line with the cover hidden and the button reading 收起. Collapsed
        // caps the title at 6 lines with the button reading 全文, and leaves button and cover
        // visibility to the posted check below.
        if (isTitleEx) {
            binding.allTitleCover.setVisibility(View.GONE);
            binding.titleOpenBtn.setVisibility(View.VISIBLE);
            binding.goodsTitle.setMaxLines(Integer.MAX_VALUE);
            binding.titleOpenBtn.setText("收起");
        } else {
            binding.goodsTitle.setMaxLines(6);
            binding.titleOpenBtn.setText("全文");
        }

        //展开收起按钮监听事件
        binding.titleOpenBtn.setOnClickListener(v -> {
            // The state is read again at click time instead of using the bind-time isTitleEx,
            // because earlier clicks have already flipped it on the data object.
            boolean isTitleEx1 = goodsSource != null ? goodsSource.isTitleEx : goodsListBean.isTitleEx;
            if (!isTitleEx1) {
                if (goodsSource != null) {
                    goodsSource.isTitleEx = true;
                } else {
                    goodsListBean.isTitleEx = true;
                }
                binding.allTitleCover.setVisibility(View.GONE);
                binding.goodsTitle.setMaxLines(Integer.MAX_VALUE);
                binding.titleOpenBtn.setText("收起");
            } else {
                if (goodsSource != null) {
                    goodsSource.isTitleEx = false;
                } else {
                    goodsListBean.isTitleEx = false;
                }
                binding.allTitleCover.setVisibility(View.VISIBLE);
                binding.goodsTitle.setMaxLines(6);
                binding.titleOpenBtn.setText("全文");
            }

            //------------通知外部局部刷新-------------------
            if (notifyCallBack != null) {
                // Called after the state and views are toggled, so the host refreshes with the new
                // state.
                notifyCallBack.onButtonClick(v);
            }
            //-------------------------end---------------------------
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //复制点击事件
        binding.goodsTitle.setOnLongClickListener(v -> {
            // isInitTitle is true when no toggle is shown or the title is currently expanded, that
            // is, when the full text is on screen.
            boolean isInitTitle = binding.titleOpenBtn.getVisibility() == View.GONE || !binding.titleOpenBtn.getText().toString().equals("全文");
            Shadow.getService(ICommonService.class)
                    .copyGoodsTitle(context, binding.goodsTitle, isInitTitle, goodsListBean, goodsSource != null ? goodsSource.getTitle() : goodsListBean.getTitle(), m -> {
                        // Copy tracking happens only on the dynamic detail page. It runs inside
                        // the copy service's callback.
                        if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                            //复制成功，需要埋点
                            TrackUtils.dynamicDetailMaterial(goodsSource != null ? "副素材" : "主素材", "复制", goodsListBean);
                        }
                    });
            return true;
        });

        //打开商品详情
        binding.goodsTitle.setOnClickListener(v -> {
            // On the detail page a tap opens the HTML detail. Elsewhere it opens the native
            // detail, tracked as a search card click when the goods came from search.
            if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                //打开跳转详情
                Shadow.getService(IDynamicService.class).openGoodsDetailHtml(context, goodsListBean.getShop_id(), goodsListBean.getGoods_id());
                //跳转详情，需要埋点
                TrackUtils.dynamicDetailMaterial(goodsSource != null ? "副素材" : "主素材", "商品标题", goodsListBean);
            } else {
                Shadow.getService(IDynamicService.class).openGoodsDetail(context, goodsListBean.getShop_id(), goodsListBean.getGoods_id(), goodsListBean);
                //需要区分搜索进来的
                if (goodsListBean.isFromSearch()) {
                    SearchTrackUtil.getInstance().searchCardClick(goodsListBean, "商品卡片", position);
                } else {
                    TrackUtils.storeAppClickTrack("商品标题");
                }
            }


            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //展开收起按钮判断显示逻辑
        binding.goodsTitle.post(() -> {
            // This runs after layout so the hidden copy's line count is known. For example, 8
            // lines while collapsed shows both cover and button; 4 lines hides both even when
            // isTitleEx is true.
            if (binding.goodsTitleHide.getLineCount() > 6) {
                binding.allTitleCover.setVisibility(isTitleEx ? View.GONE : View.VISIBLE);
                binding.titleOpenBtn.setVisibility(View.VISIBLE);
            } else {
                binding.allTitleCover.setVisibility(View.GONE);
                binding.titleOpenBtn.setVisibility(View.GONE);
            }
        });
    }

    public void setNotifyCallBack(NotifyCallBack notifyCallBack) {
        this.notifyCallBack = notifyCallBack;
    }

    /**
     * Lets the host react after the expand/collapse button toggles a title, for example to refresh
     * that row.
     */
    public interface NotifyCallBack {
        void onButtonClick(View view);
    }
}
