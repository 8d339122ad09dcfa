/*
 * Binds the rows of a multi-type RecyclerView that edits one goods configuration: goods number,
 * short name, prices, formats, remarks, stock, weight, activity price, distribution, postage and
 * express. The constructor maps item-type codes to layouts, and convert switches on each item's
 * code to a set…View method that fills the row from its bean and wires focus, text, key and click
 * listeners. Edits reach the beans two ways: some text watchers write values as the user types,
 * and updateDataByEditText or setWaterIntent later walk the positions and copy editor text into
 * the matching bean. Rows are coupled through adapter fields, so bind order matters (the
 * hide-price row's RefreshView, the distribution row's price listener), and setGoodsConfigManager
 * must be called before a distribution row is bound.
 */
package com.draterex.dragon.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.base.inputfilter.NumLimitInputFilter;
import com.draterex.base.inputfilter.TextSizeLimitFilter;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.FormatsBean;
import com.draterex.dragon.common.EditTextJudgeNumberWatcher;
import com.draterex.dragon.goods_config.AddPriceManager;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.ExpressTypeBean;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsFormatConfig;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.goods_config.GoodsNameConfig;
import com.draterex.dragon.goods_config.GoodsNumConfig;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GoodsScaleBean;
import com.draterex.dragon.goods_config.GoodsTotalStockConfig;
import com.draterex.dragon.goods_config.GroupCampaignConfig;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.HistoryProvider;
import com.draterex.dragon.goods_config.PostageTemplateBean;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.helper.GoodsHelper;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.widget.BubbleView;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;
import com.wg.live.view.utils.CommCallBack;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Adapter for the items of the goods config editor.
 */

public class EditConfigRecyclerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Called with the focused view and a field label such as "货号", "库存" or "重量" by the number,
     * name, price, weight, stock and activity-price editors.
     */
    private OnFocusChangeListener mOnFocusChangeListener;
    /**
     * Binding a distribution row replaces this with a listener that re-evaluates that row. Price,
     * weight and activity-price edits call it, so before any distribution row is bound those calls
     * reach whatever was set through setPriceChangeListener, or nothing.
     */
    private PriceChangeListener mPriceChangeListener;
    private RemarkPriceAndGroupPriceChangeListener mRemarkPriceAndGroupPriceChangeListener;
    /**
     * One shared filter instance sits behind mInputFilters, so setTempAccess toggled in
     * setGoodsPriceView affects every editor using these filters at that moment; the toggle is
     * wrapped tightly around a single setText.
     */
    private NumLimitInputFilter mNumLimitInputFilter = new NumLimitInputFilter(10000000,true);
    private InputFilter[] mInputFilters = new InputFilter[]{mNumLimitInputFilter};
    /**
     * A filter that returns its source unchanged. It is swapped in when an editor shows
     * non-numeric text, such as "已隐藏" or an SKU price summary, so that text is not run through the
     * numeric limit.
     */
    private InputFilter[] mEmptyFilters = new InputFilter[]{(source, start, end, dest, dstart, dend) -> source};
    private final boolean mIsMyAlbum;
    /**
     * Static, so it is shared by every adapter instance and cleared by each constructor. It holds
     * the last group-campaign rule JSON and is the fallback when the "js_groupCampaignConfig"
     * preference is empty.
     */
    private static String mTempGroupConfig = "";
    /**
     * Set after the first bind of a group-buying (101) row, so the rule is loaded from the item or
     * the network once per adapter; later binds read the cached preference or mTempGroupConfig.
     */
    private boolean gotGroupPriceConfigFlag = false;
    private HistoryProvider mHistoryProvider;
    /**
     * Assigned only in setHideContentView, where it captures that row's holder. The activity-price
     * and distribution rows report their visibility through it, so it stays null until the
     * hide-price row has been bound.
     */
    private RefreshView refreshView;
    /**
     * Non-empty distribution summary from the first evaluation in setDistributionPrice, exposed
     * through getDistributionShowPriceConfig; re-evaluations in the price listener do not update
     * it.
     */
    private String mDistributionShowPriceConfig;
    /**
     * The entrance view of the most recently bound name row; setTitle and the name watcher change
     * its visibility without a rebind.
     */
    private View short_name_entrance;
    private ActivityPriceOnFocusChangeListener mActivityPriceOnFocusChangeListener;
    /**
     * When true, the seckill row skips the history bubble and resets its container's top margin to
     * 0.
     */
    public boolean isSecKillBubbleShow = false;
    /**
     * One-shot flag: the next seckill bind without SKU prices fills the editor from mSecKillPrice
     * instead of the stored config, then clears this flag.
     */
    public boolean isSecKillBubbleClick = false;
    /**
     * Editor text of the seckill price, recorded whenever the bubble branch runs, so a later
     * bubble click can restore it.
     */
    public String mSecKillPrice = "";
    //秒杀活动，初始化配置只需要初始化一次
    public boolean enableUpdateQuantity = true;
    /**
     * Passed to DistributionDataHelper each time the distribution summary is computed.
     */
    public boolean resetDistributionConfig = false;//重置关联配置
    /**
     * Filled with the summary text shown after the first distribution bind, when
     * DistributionDataHelper.isFirstLoadConfigCheck is true.
     */
    public String mFirstDistributionStr;//第一次进入默认关联配置
    private GoodsConfigManager mGoodsConfigManager;
    /**
     * Set by setTitle; isShowEntrance shows the short-name entrance only when this is non-empty
     * and the name editor is empty.
     */
    private String titleEditable;
    /**
     * Editor of the most recently bound name row, read by isShowEntrance.
     */
    private EditText goodNameEdit;
    /**
     * Receives true from goods-number edits and false from stock and price edits, and is called
     * only while that editor has focus.
     */
    private CommCallBack<Boolean> updateInputCallback;


    /**
     * Each addItemType pairs a type code with a layout, and convert pairs the same code with a
     * bean class, so a new row type needs both an entry here and a case there. Clearing the static
     * mTempGroupConfig drops a rule cached by an earlier adapter.
     */
    public EditConfigRecyclerAdapter(List<MultiItemEntity> data, boolean isMyAlbum) {
        super(data);
        // layouts for goods configs.
        addItemType(-1, R.layout.item_edit_goods_toggle);
        addItemType(0, R.layout.item_edit_goods_number);
        addItemType(1, R.layout.item_edit_goods_simple_text);
        addItemType(2, R.layout.item_edit_goods_price);
        addItemType(3, R.layout.item_edit_goods_format);
        addItemType(6, R.layout.item_edit_goods_text);
        addItemType(4, R.layout.item_edit_goods_content);
        addItemType(1000, R.layout.item_edit_goods_add_content);
        addItemType(5, R.layout.item_edit_goods_total_stock);
        addItemType(7, R.layout.item_group_price);
        addItemType(10, R.layout.item_distribution);
        addItemType(8, R.layout.item_goods_scale);
        addItemType(11, R.layout.item_show_express);
        addItemType(9, R.layout.item_show_postage);
        mIsMyAlbum = isMyAlbum;
        mTempGroupConfig = "";
    }

    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }

    public void setUpdateInputCallback(CommCallBack<Boolean> updateInputCallback) {
        this.updateInputCallback = updateInputCallback;
    }

    /**
     * The cast in each case assumes the item's class matches its type code; a mismatch throws
     * ClassCastException here. Codes without a case leave the inflated row unchanged.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case -1:
                // setToggle view
                setToggleView(helper, item);
                break;
            case 0:
                // set goodsNumber view
                setGoodsNumberView(helper, (GoodsNumConfig) item);
                break;
            case 1:
                setGoodsNameView(helper, (GoodsNameConfig) item);
                break;
            case 2:
                setGoodsPriceView(helper, (GoodsRemarkPriceBean) item);
                break;
            case 3:
                setGoodsFormatView(helper, (GoodsFormatConfig) item);
                break;
            case 4:
                setRemarkContentView(helper, (GoodsRemarkContentBean) item);
                break;
            case 1000:
                setAddContentView(helper);
                break;
            case 6:
                setHideContentView(helper, (GoodsHidePriceBean) item);
                break;
            case 5:
                setTotalStockView(helper, (GoodsTotalStockConfig) item);
                break;
            case 7:
                setGroupPrice(helper, (GroupPriceBean) item);
                break;
            case 10:
                setDistributionPrice(helper, (DistributionConfigBean) item);
                break;
            case 8:
                setGoodsScale(helper, (GoodsScaleBean) item);
                break;
            case 9:
                setPostage(helper, (PostageTemplateBean) item);
                break;
            case 11:
                setExpress(helper, (ExpressTypeBean) item);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the names of the chosen express types with ", ", so a list A, B, C reads "A, B, C"; a
     * null or empty list clears the text. Taps on the container reach the adapter's child-click
     * listener.
     */
    private void setExpress(BaseViewHolder helper, ExpressTypeBean item) {
        //包邮方式，配送方式
        helper.addOnClickListener(R.id.express_container);
        if (item.getExpressType() == null || item.getExpressType().size() <= 0) {
            helper.setText(R.id.tv_express_info, "");
        } else {
            StringBuilder format = new StringBuilder();
            for (int i = 0; i < item.getExpressType().size(); i++) {
                format.append(item.getExpressType().get(i).getName());
                if (i != item.getExpressType().size() - 1) {
                    format.append(", ");
                }
            }
            helper.setText(R.id.tv_express_info, format.toString());
        }
    }

    private void setPostage(BaseViewHolder helper, PostageTemplateBean item) {
        // 模板
        //商品运费
        helper.addOnClickListener(R.id.postage_container);
        helper.setText(R.id.tv_postage_info, item.getTemplateName());
    }

    /**
     * Weight row. The unit comes from commodityWeightUnit: "0" gives kg, "1" gives g, "2" gives
     * ct. When item.isEditable is true, the field is a read-only display with an arrow and taps go
     * to the click handler; otherwise the weight is typed in place, with the unit removed while
     * focused and put back on blur.
     */
    private void setGoodsScale(BaseViewHolder helper, GoodsScaleBean item) {
        //商品重量
        TextView tvTitle = helper.getView(R.id.item_weight_title);
        EditText scale_content = helper.getView(R.id.item_scale_content);
        ImageView arrow = helper.getView(R.id.arrow);
        String unit = "kg";
        int i;
        // The string code is first mapped to an int; any other code maps to -1, which matches no
        // case below, so the unit stays "kg".
        switch (item.getCommodityWeightUnit()) {
            case "0":
                i = 0;
                break;
            case "1":
                i = 1;
                break;
            case "2":
                i = 2;
                break;
            default:
                i = -1;
        }
        switch (i) {
            case 0:
                unit = "kg";
                break;
            case 1:
                unit = "g";
                break;
            case 2:
                unit = "ct";
                break;
        }
        String unitString = unit;
        tvTitle.setText(String.format("重量/%s", unitString));
        boolean isEditable = item.isEditable;
        // Starts with no input type so no keyboard opens on bind; the focus listener switches to
        // decimal input only in inline mode.
        scale_content.setInputType(InputType.TYPE_NULL);
        if (isEditable) {
            // Display mode shows weight and unit joined, so "1.5" with unit 0 reads "1.5kg"; a
            // blank or whitespace weight shows an empty field with hint "无".
            scale_content.setText(!TextUtils.isEmpty(item.getCommodityWeight()) && !TextUtils.isEmpty(item.getCommodityWeight().trim()) ? String.format("%s%s", item.getCommodityWeight(), unitString) : "");
            scale_content.setCursorVisible(false);
            scale_content.setFocusable(false);
            scale_content.setFocusableInTouchMode(false);
            scale_content.setHint("无");
            scale_content.setGravity(Gravity.END | Gravity.CENTER);
            arrow.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(item.getCommodityWeight()) && !TextUtils.isEmpty(item.getCommodityWeight().trim())) {
                // A value containing "~" is a range that BigDecimal cannot parse and is shown
                // as-is. Other values drop trailing zeros in plain notation, so "2.500" becomes
                // "2.5kg" and "10.0" becomes "10kg".
                if (item.getCommodityWeight().contains("~")) {
                    scale_content.setText(String.format("%s%s", item.getCommodityWeight(), unitString));
                } else {
                    scale_content.setText(String.format("%s%s", new BigDecimal(item.getCommodityWeight()).stripTrailingZeros().toPlainString(), unitString));
                }
            } else {
                scale_content.setText("");
            }
            scale_content.setCursorVisible(true);
            scale_content.setFocusable(true);
            scale_content.setFocusableInTouchMode(true);
            scale_content.setHint("请输入");
            scale_content.setGravity(Gravity.CENTER_VERTICAL);
            arrow.setVisibility(View.GONE);
        }
        // A new watcher is made on each bind. It is added on focus and removed on blur, so it sees
        // only typed input and not the unit-suffixed text the blur branch writes back.
        EditTextJudgeNumberWatcher editTextJudgeNumberWatcher = new EditTextJudgeNumberWatcher(scale_content, mPriceChangeListener);
        scale_content.setOnFocusChangeListener((view, hasFocus) -> {
            if (mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(view, hasFocus, "重量");
            }
            String s = scale_content.getText().toString().trim();
            // On focus in inline mode, "2.5kg" becomes "2.5", the cursor moves to the end and the
            // keyboard is requested. A range such as "1~2" is then cleared, since it cannot be
            // edited as one number.
            if (hasFocus && !isEditable) {
                scale_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                if (!TextUtils.isEmpty(s) && s.contains(unitString)) {
                    s = s.replace(unitString, "");
                    scale_content.setText(s);
                    scale_content.setSelection(s.length());
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(scale_content, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                if (s.contains("~")) {
                    scale_content.setText("");
                }
                scale_content.addTextChangedListener(editTextJudgeNumberWatcher);
            } else {
                scale_content.setInputType(InputType.TYPE_NULL);
                scale_content.removeTextChangedListener(editTextJudgeNumberWatcher);
                // On blur, the trimmed text gets the unit again ("2.5" becomes "2.5kg"); empty
                // text stays empty. This branch also runs on focus in display mode, where the
                // field is not focusable.
                scale_content.setText(!TextUtils.isEmpty(s) ? String.format("%s%s", s, unitString) : "");
            }
        });
        helper.addOnClickListener(R.id.ll_weight);
        helper.addOnClickListener(R.id.item_scale_content);
    }

    private void setRefreshView(RefreshView refreshView) {
        this.refreshView = refreshView;
    }

    /**
     * Activity-price row for code 101 (group buying) and 102 (seckill). The code comes from the
     * item, or from the "CUR_ACTIVITY_TYPE" preference when the item's code is -1. The layout
     * params created here replace the row's own, so a visible row must get WRAP_CONTENT back and a
     * hidden row is collapsed to 0×0.
     */
    private void setGroupPrice(BaseViewHolder helper, GroupPriceBean item) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (item == null) {
            // 此场景似乎不存在
            layoutParams.height = 0;
            layoutParams.width = 0;
            helper.itemView.setVisibility(View.GONE);
            if (refreshView != null) {
                refreshView.groupPriceShow(false, item);
            }
        }
        // Read once per bind and captured by the focus listener; when false, focusing the editor
        // briefly blocks focus and notifies mActivityPriceOnFocusChangeListener.
        boolean openPayment = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "openPayment", false);
        int activityType1 = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "CUR_ACTIVITY_TYPE", -1);
        // No activity from either source: the row collapses and the hide-price row switches back
        // to its "添加活动" label through refreshView.
        if (item.getActivityType() == -1 && activityType1 == -1) {
            layoutParams.height = 0;
            layoutParams.width = 0;
            helper.itemView.setVisibility(View.GONE);
            if (refreshView != null) {
                refreshView.groupPriceShow(false, item);
            }
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            helper.itemView.setVisibility(View.VISIBLE);
            if (refreshView != null) {
                refreshView.groupPriceShow(true, item);
            }
        }
        // Applied for both outcomes above, so a recycled row that was collapsed grows again when
        // it now shows an activity.
        helper.itemView.setLayoutParams(layoutParams);
        TextView tvPriceUnit = helper.getView(R.id.tv_price_unit);
        tvPriceUnit.setVisibility(View.GONE);
        TextView tvTitle = helper.getView(R.id.group_title);
        TextView peopleTxt = helper.getView(R.id.tv_add_group);
        TextView tvGroupConfigStr = helper.getView(R.id.tv_group_config_str);//X人团| 超时自动成团/未成团退款 | 可混购
        tvGroupConfigStr.setVisibility(View.VISIBLE);
        EditText mEtGroup = helper.getView(R.id.group_price);
        TextView tvOriUnitSecKill = helper.getView(R.id.tv_ori_unit);
        tvOriUnitSecKill.setVisibility(View.GONE);
        helper.addOnClickListener(R.id.tv_price_private_container);
        helper.addOnClickListener(R.id.ll_activity_container);
        //秒杀气泡弹窗
        BubbleView bubbleView = helper.itemView.findViewById(R.id.price_bubble);
        bubbleView.setVisibility(View.GONE);
        // Group buying: the item price goes to mPriceChangeListener first, so the distribution row
        // re-evaluates before this row's text is settled.
        if (item.getActivityType() == 101 || (item.getActivityType() == -1 && 101 == activityType1)) {
            tvTitle.setText("拼团价");
            mEtGroup.setHint("请输入");
            if (mPriceChangeListener != null) {
                mPriceChangeListener.priceChange(String.valueOf(item.getPrice()));
            }
            // Overwritten below when the price is positive: in my album, or when AddPriceManager
            // has an auto-add rule, 10.0 becomes "10". Otherwise String.valueOf stays (for example
            // "10.0") and the unit label is hidden. Zero or negative clears the field.
            mEtGroup.setText(String.valueOf(item.getPrice()));

            if (item.price > 0) {
                tvPriceUnit.setVisibility(View.VISIBLE);
                if (mIsMyAlbum) {
                    mEtGroup.setText(new BigDecimal(String.valueOf(item.price)).stripTrailingZeros().toPlainString());
                } else {
                    AddPriceManager addPriceManager = new AddPriceManager();
                    if (addPriceManager.hasAutoAddRule()) {
                        mEtGroup.setText(new BigDecimal(String.valueOf(item.price)).stripTrailingZeros().toPlainString());
                    } else {
                        tvPriceUnit.setVisibility(View.GONE);
                    }
                }
            } else {
                mEtGroup.setText("");
            }
            // A positive parent price appears in tv_add_group as the original price, with its unit
            // label shown.
            if (item.getParentPrice() > 0) {
                tvOriUnitSecKill.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_add_group, new BigDecimal(String.valueOf(item.getParentPrice())).stripTrailingZeros().toPlainString());
            }
            // First bind only: the rule comes from item.groupCampaignConfig in my album;
            // otherwise, or when that is null, it comes from the network. Either path calls
            // setTvGroupConfigStr, which also caches the rule.
            if (!gotGroupPriceConfigFlag) {
                //加载拼团配置
                if (item.groupCampaignConfig == null) {
                    getGroupPriceConfigFromNet(tvGroupConfigStr, String.valueOf(item.price));
                } else {
                    if (mIsMyAlbum) {
                        setTvGroupConfigStr(tvGroupConfigStr, JSON.toJSONString(item.groupCampaignConfig), String.valueOf(item.price));
                    } else {
                        getGroupPriceConfigFromNet(tvGroupConfigStr, String.valueOf(item.price));
                    }
                }
                gotGroupPriceConfigFlag = true;
            } else {
                // Later binds render the cached preference, or mTempGroupConfig when the
                // preference is empty; with neither, the text is left as the layout has it.
                String groupConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
                if ("".equals(groupConfig)) {
                    groupConfig = mTempGroupConfig;
                }
                if (!TextUtils.isEmpty(groupConfig)) {
                    setTvGroupConfigStr(tvGroupConfigStr, groupConfig, String.valueOf(item.price));
                }
            }
        } else if (item.getActivityType() == 102 || (item.getActivityType() == -1 && 102 == activityType1)) {
            tvTitle.setText("秒杀价");
            mEtGroup.setHint("请输入");

            GroupPriceBean.PriceActivityBean mPriceActivityBean = new GroupPriceBean.PriceActivityBean();

            if (item.priceActivity.size() > 0) {
                for (int i = 0; i < item.priceActivity.size(); i++) {
                    if (item.priceActivity.get(i).activityType == 102) {
                        mPriceActivityBean.activityType = item.priceActivity.get(i).activityType;
                        mPriceActivityBean.config = item.priceActivity.get(i).config;
                        break;
                    }
                }
            } else {
                mPriceActivityBean = GoodsHelper.getSecKillConfig(mPriceActivityBean);
                item.priceActivity.add(mPriceActivityBean);
            }

            if (mPriceActivityBean.activityType == 102) {
                // The entry's config is a JSON string. mSecKillConfig is a parsed object, so
                // changing its fields here only affects the text built from it, not
                // item.priceActivity.
                PriceActivityH5Bean.SecKillConfig mSecKillConfig = JSON.parseObject(mPriceActivityBean.config, PriceActivityH5Bean.SecKillConfig.class);

                //秒杀
                if (!mIsMyAlbum && !TextUtils.isEmpty(item.oriSecKillPrice)) {
                    helper.setText(R.id.tv_add_group, item.oriSecKillPrice);
                    tvOriUnitSecKill.setVisibility(View.VISIBLE);
                }

                // Outside my album the original seckill price is shown, and the SKU activity price
                // replaces it when both are set, because it is written second.
                if (!mIsMyAlbum && !TextUtils.isEmpty(item.oriSkuPriceActivityPrice)) {
                    helper.setText(R.id.tv_add_group, item.oriSkuPriceActivityPrice);
                    tvOriUnitSecKill.setVisibility(View.VISIBLE);
                }

                // Summary of SKU-level seckill prices for code "102". When present, the editor
                // becomes a read-only display with pass-through filters, and taps reach the click
                // handler instead.
                String text = GoodsHelper.getSkuPriceNameActivity(item.skuPriceActivityMap, "102",false);

                if (item.skuPriceActivityMap.size() > 0 && !TextUtils.isEmpty(text)) {
                    mEtGroup.setFilters(mEmptyFilters);
                    mEtGroup.setText(text);
                    mEtGroup.setCursorVisible(false);
                    mEtGroup.setFocusable(false);
                    mEtGroup.setFocusableInTouchMode(false);
                    helper.addOnClickListener(R.id.group_price);
                } else {
                    // A bubble click sets this flag; the bind consumes it and restores the
                    // recorded mSecKillPrice instead of the stored config price.
                    if (isSecKillBubbleClick) {
                        isSecKillBubbleClick = false;
                        mEtGroup.setFilters(mInputFilters);
                        mEtGroup.setCursorVisible(true);
                        mEtGroup.setFocusable(true);
                        mEtGroup.setFocusableInTouchMode(true);
                        mEtGroup.setText(mSecKillPrice);
                    } else {
                        mEtGroup.setFilters(mInputFilters);
                        mEtGroup.setCursorVisible(true);
                        mEtGroup.setFocusable(true);
                        mEtGroup.setFocusableInTouchMode(true);
                        // A stored price shows only when it parses above zero, so "0" or "0.00"
                        // leaves the field empty; a non-numeric price would throw from
                        // parseDouble.
                        if (!TextUtils.isEmpty(mSecKillConfig.price)) {
                            tvPriceUnit.setVisibility(View.VISIBLE);
                            if (Double.parseDouble(mSecKillConfig.price) > 0) {
                                mEtGroup.setText(mSecKillConfig.price);
                            } else {
                                mEtGroup.setText("");
                            }
                        } else {
                            mEtGroup.setText("");
                        }
                    }
                }

                // Runs once per adapter outside my album. Blanking the parsed quantity makes the
                // summary below read "不限购" on this bind, and the item is handed to the config
                // manager, which must have been set.
                if (!mIsMyAlbum) {
                    if (enableUpdateQuantity) {
                        enableUpdateQuantity = false;
                        mSecKillConfig.quantity = "";
                        //修改应用内的数据
                        mGoodsConfigManager.setGroupPrice(item);
                    }
                }

                // Summary of "start ~ end" at minute precision through formatTimeMM, followed by
                // "不限购" when the quantity is empty or "每人限购N件" with the quantity.
                if (TextUtils.isEmpty(mSecKillConfig.quantity)) {
                    tvGroupConfigStr.setText(String.format("%s ~ %s | 不限购", formatTimeMM(mSecKillConfig.activityTimeStart), formatTimeMM(mSecKillConfig.activityTimeEnd)));
                } else {
                    tvGroupConfigStr.setText(String.format("%s ~ %s | 每人限购%s件", formatTimeMM(mSecKillConfig.activityTimeStart), formatTimeMM(mSecKillConfig.activityTimeEnd), mSecKillConfig.quantity));
                }


                // Unless suppressed, the current editor text is recorded and the seckill kept in
                // "seckill_history_price" is offered as a bubble. The bubble shows only when that
                // history has an end time still in the future. When the preference yields no bean
                // with activities, the bubble stays hidden and the margin is left as it was.
                if (!isSecKillBubbleShow) {
                    //气泡记录价格
                    mSecKillPrice = mEtGroup.getText().toString().trim();
                    String loadPrefString = PrefsUtils.loadPrefString(bubbleView.getContext(), "seckill_history_price", "");
                    GroupPriceBean groupPriceBean = JSON.parseObject(loadPrefString, GroupPriceBean.class);
                    if (groupPriceBean != null && groupPriceBean.priceActivity != null
                            && groupPriceBean.priceActivity.size() > 0) {
                        PriceActivityH5Bean.SecKillConfig historySecKill = JSON.parseObject(groupPriceBean.priceActivity.get(0).config, PriceActivityH5Bean.SecKillConfig.class);

                        RecyclerView.LayoutParams groupPriceContainerParams = (RecyclerView.LayoutParams) helper.getView(R.id.ll_group_price_container).getLayoutParams();

                        // An empty or past end time hides the bubble. An unparsable end time gives
                        // 0 from formatTimeMs, so it also counts as past.
                        if (TextUtils.isEmpty(historySecKill.activityTimeEnd)) {
                            bubbleView.setVisibility(View.GONE);
                            groupPriceContainerParams.topMargin = 0;
                        } else if (formatTimeMs(historySecKill.activityTimeEnd) <= System.currentTimeMillis()) {
                            //活动时间过了
                            bubbleView.setVisibility(View.GONE);
                            groupPriceContainerParams.topMargin = 0;
                        } else {
                            // A live history bubble becomes clickable and shows the old rule. The
                            // container is pulled up 40dp so the bubble overlaps the row instead
                            // of pushing it down.
                            helper.addOnClickListener(R.id.price_bubble);
                            if (TextUtils.isEmpty(historySecKill.quantity)) {
                                bubbleView.setText(String.format("%s ~ %s | 不限购", formatTimeMM(historySecKill.activityTimeStart), formatTimeMM(historySecKill.activityTimeEnd)));
                            } else {
                                bubbleView.setText(String.format("%s ~ %s | 每人限购%s件", formatTimeMM(historySecKill.activityTimeStart), formatTimeMM(historySecKill.activityTimeEnd), historySecKill.quantity));
                            }
                            bubbleView.setVisibility(View.VISIBLE);
                            groupPriceContainerParams.topMargin = CommonUtils.dip2px(mContext, -40);
                        }
                        helper.getView(R.id.ll_group_price_container).requestLayout();
                    }
                } else {
                    // Bubble suppressed: the negative margin a recycled view may carry is reset.
                    RecyclerView.LayoutParams groupPriceContainerParams = (RecyclerView.LayoutParams) helper.getView(R.id.ll_group_price_container).getLayoutParams();
                    groupPriceContainerParams.topMargin = 0;
                    helper.getView(R.id.ll_group_price_container).requestLayout();
                }
            }
        }

        // Chooses horizontal or vertical layout from the current lengths of the price text and the
        // original-price text.
        calcGroupMidEditWithAndSort(helper, mEtGroup.getText().length(), peopleTxt.getText().length());
        // Shows the unit label while the editor has text and hides it when empty. It is added with
        // addTextChangedListener directly, not through addTextWatcher.
        mEtGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    tvPriceUnit.setVisibility(View.VISIBLE);

                } else {
                    tvPriceUnit.setVisibility(View.GONE);
                }
            }
        });

        mEtGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus, "输入活动价");
                }
                // With payment closed, focus is dropped for 500ms, so the keyboard does not stay
                // up while mActivityPriceOnFocusChangeListener handles the tap; focusability comes
                // back in the posted runnable.
                if (!openPayment) {
                    if (hasFocus) {
                        //短暂禁用焦点，500ms后恢复
                        mEtGroup.setCursorVisible(false);
                        mEtGroup.setFocusable(false);
                        mEtGroup.setFocusableInTouchMode(false);
                        mEtGroup.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mEtGroup.setCursorVisible(true);
                                mEtGroup.setFocusable(true);
                                mEtGroup.setFocusableInTouchMode(true);
                            }
                        }, 500);
                    }
                    if (mActivityPriceOnFocusChangeListener != null) {
                        mActivityPriceOnFocusChangeListener.onFocusChange(hasFocus);
                    }
                }
            }
        });
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", formats again without seconds, and cuts everything up to the
     * first '-', so the year is dropped and "MM-dd HH:mm" remains. A ParseException is printed and
     * "" is returned.
     */
    private String formatTimeMM(String time) {
        SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String mm = "";
        try {
            mm = minute.format(minute.parse(hour.format(hour.parse(time))));
            mm = mm.substring(mm.indexOf("-") + 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mm;
    }

    /**
     * Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" string, read in the default time zone, or 0
     * when parsing fails.
     */
    private long formatTimeMs(String time) {
        long ms = 0;
        SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            ms = hour.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ms;
    }

    public void setActivityPriceOnFocusChangeListener(ActivityPriceOnFocusChangeListener activityPriceOnFocusChangeListener) {
        mActivityPriceOnFocusChangeListener = activityPriceOnFocusChangeListener;
    }

    /**
     * 设置默认拼团规则
     */
    private void setTvGroupConfigStr(TextView tvGroupConfigStr, String groupActivityRule, String price) {
        // An empty rule does nothing. Otherwise the rule's price is replaced by the given one
        // unless that parses to 0, and a non-numeric price throws NumberFormatException. The
        // result is cached statically and in "js_groupCampaignConfig", and rendered as people
        // count, timeout rule and mixing rule: peopleNumber 3, directGroup true, mixedGroup false
        // gives "3人团 | 超时自动成团 | 不可混拼".
        if (!TextUtils.isEmpty(groupActivityRule)) {
            StringBuilder strGroupConfig = new StringBuilder();
            GroupCampaignConfig groupCampaignConfig = JSON.parseObject(groupActivityRule, GroupCampaignConfig.class);
            if (Double.parseDouble(price) != 0) {
                groupCampaignConfig.price = price;
            }
            mTempGroupConfig = JSON.toJSONString(groupCampaignConfig);
            strGroupConfig.append(groupCampaignConfig.peopleNumber)
                    .append("人团 | ");
            if (groupCampaignConfig.directGroup) {
                strGroupConfig.append("超时自动成团 | ");
            } else {
                strGroupConfig.append("超时未成团退款 | ");
            }
            if (groupCampaignConfig.mixedGroup) {
                strGroupConfig.append("可混拼");
            } else {
                strGroupConfig.append("不可混拼");
            }
            tvGroupConfigStr.setText(strGroupConfig.toString());

            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_groupCampaignConfig", JSON.toJSONString(groupCampaignConfig));
        }

    }

    /**
     * 获取拼团规则
     */
    public void getGroupPriceConfigFromNet(TextView tvGroupConfigStr, String price) {
        // The request is tied to mContext, which must be a ComponentActivity for the cast.
        // Failures are only logged and the text keeps whatever it showed. On success the "result"
        // object is rendered; an exception while reading it is printed and swallowed.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getGroupPriceConfig(WgUser.getUser().getShopId()), (ComponentActivity) mContext, new HttpObserver<JSONObject>("newOrder/api/v1/album/activity/rule") {
            @Override
            protected void onFailure(ApiException ex) {
                NLog.e(TAG, ex.toString());
            }

            @Override
            protected void onSuccess(JSONObject response) {
                JSONObject json;
                try {
                    json = response.getJSONObject("result");
                    setTvGroupConfigStr(tvGroupConfigStr, json.toString(), price);
                    // Replaces the price-adjusted JSON just cached statically with the server JSON
                    // as received; the preference keeps the price-adjusted copy.
                    mTempGroupConfig = json.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the hide-price, distribution and activity-setting buttons, and installs refreshView
     * over this holder. Labels here change only when the activity-price or distribution row is
     * bound after this row.
     */
    private void setHideContentView(BaseViewHolder helper, GoodsHidePriceBean item) {
        helper.addOnClickListener(R.id.hide_price_text);
        helper.addOnClickListener(R.id.distribution_container_btn);
        helper.addOnClickListener(R.id.rl_activity_setting_btn);
        // distributionShow(true) hides the add icon and reads "帮卖设置"; false shows the icon and
        // reads "帮卖分销".
        setRefreshView(new RefreshView() {
            @Override
            public void distributionShow(boolean i) {
                if (i) {
                    helper.getView(R.id.iv_distribution_add).setVisibility(View.GONE);
                    helper.setText(R.id.tv_distribution, "帮卖设置");
                } else {
                    helper.getView(R.id.iv_distribution_add).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_distribution, "帮卖分销");
                }
            }

            @Override
            public void groupPriceShow(boolean i, GroupPriceBean item) {
                if (i) {
                    helper.getView(R.id.iv_group_add).setVisibility(View.GONE);
                    helper.setText(R.id.tv_add_active, "活动设置");
                    int actType = 0;
                    if (item != null) {
                        // The icon choice reads the mActivityType field: 101 gives the group icon,
                        // any other code, or a null item, gives the seckill icon.
                        actType = item.mActivityType;
                    }
                    //其他活动如有添加,注意活动界面删除自身活动后的图标显示
                    helper.setImageResource(R.id.iv_active, actType == 101 ? R.drawable.ic_active_group : R.drawable.ic_second_kill);
                } else {
                    helper.getView(R.id.iv_group_add).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_add_active, "添加活动");
                    helper.setImageResource(R.id.iv_active, R.drawable.ic_second_kill);
                }
            }
        });
    }

    /**
     * Total-stock row. In editable mode a number is typed; zero or negative marks the item fully
     * out of stock (state 2), and a negative value is shown as "欠货N" while unfocused. In read-only
     * mode the field shows the label from getTotalStateLabel, and taps go to the click handler.
     */
    private void setTotalStockView(BaseViewHolder helper, final GoodsTotalStockConfig item) {
        final TextView tvStockDes = helper.getView(R.id.tv_des);
        final EditText et = helper.getView(R.id.item_content);
        // addTextWatcher removes the watcher from an earlier bind of this recycled view, so only
        // this item's watcher writes stock.
        addTextWatcher(et, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the number when the text passes StringUtil.isNum and differs from the
                // stored stock. Any other text clears the stock to null, but only while focused,
                // so programmatic text such as "欠货5" written on blur leaves the value alone.
                if (!TextUtils.isEmpty(s) && StringUtil.isNum(s.toString())
                        && (item.getTotalStock() == null || item.getTotalStock().intValue() != Integer.parseInt(s.toString()))) {
                    item.setTotalStock(Integer.valueOf(s.toString()));
                } else {
                    if (et.hasFocus()) {
                        item.setTotalStock(null);
                    }
                }
                if (updateInputCallback != null && et.hasFocus()) {
                    updateInputCallback.result(false);
                }
            }
        });
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On blur: empty text clears the description. A value of 0 or less sets state 2
                // and shows the red label. A negative value is rewritten as "欠货N" (-5 becomes
                // "欠货5"), with the length limit raised from 7 to 8 to fit the prefix.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(et.getText())) {
                        tvStockDes.setText("");
                    } else {
                        int value = Integer.parseInt((et.getText().toString()));
                        if (value <= 0) {
                            item.setStockState(2);
                            getTotalStateLabel(item, tvStockDes);
                            if (value < 0) {
                                TextSizeLimitFilter textSizeLimitFilter = new TextSizeLimitFilter(8, true);
                                textSizeLimitFilter.setShowDesc(true);
                                et.setFilters(new InputFilter[]{textSizeLimitFilter});
                                et.setText(String.format("欠货%s", Math.abs(value)));
                            }
                        } else {
                            tvStockDes.setText("");
                        }
                    }

                } else {
                    // On focus, "欠货5" turns back into "-5" under the 7-character limit, so it can
                    // be edited as a number; the description is cleared.
                    String s = et.getText().toString();
                    if (!TextUtils.isEmpty(s) && s.contains("欠货")) {
                        int num = Integer.parseInt(s.replaceAll("欠货", ""));
                        TextSizeLimitFilter textSizeLimitFilter = new TextSizeLimitFilter(7, true);
                        textSizeLimitFilter.setShowDesc(true);
                        et.setFilters(new InputFilter[]{textSizeLimitFilter});
                        et.setText(String.format("%s", -num));
                    }
                    tvStockDes.setText("");
                }
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus, "库存");
                }
            }
        });
        // Backspace with the cursor past the start clears the whole "(缺货)" label at once.
        // Returning false lets the normal delete run too.
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DEL) {
                    if (et.getSelectionStart() != 0) {
                        if (TextUtils.equals("(缺货)", et.getText().toString())) {
                            et.setText("");
                        }
                    }
                }
                return false;
            }
        });
        boolean isEditable = item.isEditable();
        // Editable: null stock shows the hint. Zero or negative forces state 2 and shows the label
        // text (a total of -3 with no remain or owe values reads "欠货3"). The description that
        // getTotalStateLabel sets is then blanked.
        if (isEditable) {
            TextSizeLimitFilter textSizeLimitFilter = new TextSizeLimitFilter(7, true);
            textSizeLimitFilter.setShowDesc(true);
            et.setFilters(new InputFilter[]{textSizeLimitFilter});
            if (item.getTotalStock() == null) {
                et.setText("");
                et.setHint("请输入");
            } else if (item.getTotalStock() <= 0) {
                item.setStockState(2);
                et.setText(getTotalStateLabel(item, tvStockDes));
            } else {
                et.setText(String.valueOf(item.getTotalStock()));
            }
            tvStockDes.setText("");
            et.setFocusable(true);
            et.setCursorVisible(true);
            et.setFocusableInTouchMode(true);
        } else {
            // Read-only with filters removed: state 1 shows an empty field, with "不限" set by
            // getTotalStateLabel. A null stock also shows "不限" in grey. Otherwise the field shows
            // the label, for example remain 10 with owe -2 reads "10 | 欠货2".
            et.setFilters(new InputFilter[]{});
            if (item.getStockState() == 1) {
                et.setText("");
                et.setHint("");
                getTotalStateLabel(item, tvStockDes);
            } else if (getTotalStateLabel(item, tvStockDes) == null) {
                et.setText("");
                et.setHint("");
                tvStockDes.setTextColor(ContextCompat.getColor(mContext, R.color._969AA0));
                tvStockDes.setText("不限");
            } else {
                et.setText(getTotalStateLabel(item, tvStockDes));
            }
            et.setCursorVisible(false);
            et.setFocusable(false);
            et.setFocusableInTouchMode(false);
        }
        // The arrow marks the read-only mode, whose edits happen through the click handler.
        helper.getView(R.id.arrow).setVisibility(isEditable ? View.GONE : View.VISIBLE);
        helper.addOnClickListener(R.id.item_content);
        helper.addOnClickListener(R.id.tv_des);
    }

    /**
     * The current watcher is kept in the view tag so the next bind of the recycled view can remove
     * it first. Any other tag on these editors is overwritten, and a non-watcher tag is replaced
     * without removing anything.
     */
    private void addTextWatcher(EditText editText, TextWatcher textWatcher) {
        if (editText.getTag() != null && editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);
    }

    private void setAddContentView(BaseViewHolder helper) {
        helper.addOnClickListener(R.id.ll_add_content);
    }

    /**
     * Short-name row, capped at 16 characters. The item's name follows each edit, and the
     * short-name entrance shows only while the name is empty and a title has been set.
     */
    private void setGoodsNameView(BaseViewHolder helper, final GoodsNameConfig item) {
        helper.setText(R.id.item_title, "商品简称");
        goodNameEdit = helper.getView(R.id.item_content);
        goodNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus, "商品简称");
                }
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // goodNameEdit refers to the most recently bound name editor, which is the one
                // being edited when only one name row exists.
                if (short_name_entrance != null) {
                    short_name_entrance.setVisibility(isShowEntrance() ? View.VISIBLE : View.GONE);
                }

                // The name is stored before truncation. Deleting past 16 characters re-enters this
                // watcher with the shorter text, which stores the name again, so 20 typed
                // characters end as the first 16.
                item.setName(editable.toString());
                if (editable.length() > 16) {
                    editable.delete(16, editable.length());
                    goodNameEdit.setText(editable);
                    if (editable.length() > 0) {
                        goodNameEdit.setSelection(editable.length());
                    }
                }
            }
        };
        addTextWatcher(goodNameEdit, textWatcher);
        goodNameEdit.setHint("请输入");
        goodNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        helper.setText(R.id.item_content, item.getName());

        short_name_entrance = helper.getView(R.id.short_name_entrance);
        // setGone here takes a "visible" flag, so the entrance shows exactly when isShowEntrance
        // is true.
        helper.setGone(R.id.short_name_entrance, isShowEntrance());
        helper.addOnClickListener(R.id.short_name_entrance);
    }

    /**
     * The item must be an AbstractExpandableItem; the arrow points up while it is expanded, and
     * taps on the toggle go to the click handler.
     */
    private void setToggleView(BaseViewHolder helper, MultiItemEntity item) {
        AbstractExpandableItem expandableItem = (AbstractExpandableItem) item;
        helper.addOnClickListener(R.id.ll_toggle_expand);
        helper.setImageResource(R.id.iv_toggle, expandableItem.isExpanded() ? R.drawable.ic_up_black : R.drawable.ic_down_black);
    }

    private void setGoodsNumberView(BaseViewHolder helper, final GoodsNumConfig item) {
        helper.setText(R.id.item_title, "货号");
        EditText et = helper.getView(R.id.item_content);
        if (item.isDefaultGeneration() || !item.isGoodsNumSwitch() || !item.isVipUser()) {
            helper.setText(R.id.auto_create, "自动生成");
            et.setHint("请输入货号");
        } else {
            if (item.getGoodsNumRule() != null && item.getGoodsNumRule().length > 0) {
                helper.setText(R.id.auto_create, "修改规则");
                et.setHint("不填则自动生成");
            } else {
                helper.setText(R.id.auto_create, "自动生成");
                et.setHint("请输入货号");
            }
        }
        et.setOnFocusChangeListener((v, hasFocus) -> {
            if (mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(v, hasFocus, "货号");
            }
        });
        helper.setText(R.id.item_content, item.getNum());
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        addTextWatcher(et, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Truncates to 16 characters and writes back only when the text changed. The
                // nested pass then sees text equal to its truncation, which stops the recursion.
                StringBuilder sb = new StringBuilder();
                String str = s.toString();
                for (int i = 0; i < str.length(); i++) {
                    sb.append(str.charAt(i));
                }
                if (sb.length() > 16) {
                    sb.delete(16, sb.length());
                }
                item.setNum(sb.toString());

                if (!s.toString().equals(sb.toString())) {
                    et.setText(sb.toString());
                    if (sb.length() > 0) {
                        et.setSelection(sb.length());
                    }
                }

                // Reports true, unlike the stock and price editors, which report false.
                if (updateInputCallback != null && et.hasFocus()) {
                    updateInputCallback.result(true);
                }
            }
        });
        helper.addOnClickListener(R.id.auto_create);
    }

    public void setPriceChangeListener(PriceChangeListener listener) {
        mPriceChangeListener = listener;
    }

    /**
     * Distribution row. It is hidden when the item or its distributionType is null, and otherwise
     * shown only when DistributionDataHelper produces a non-empty summary. refreshView is told the
     * outcome, and the row installs the adapter-wide price listener so later price edits can show
     * or hide it.
     */
    private void setDistributionPrice(BaseViewHolder helper, DistributionConfigBean item) {
        helper.addOnClickListener(R.id.rl_distribution_container);
        TextView tvDistributionConfig = helper.itemView.findViewById(R.id.tv_distribution_config);
        RecyclerView.LayoutParams mLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //默认一进来设置回显数据
        mGoodsConfigManager.getGroupPriceBean(false);
        // The null check does not call refreshView, so the hide-price row keeps its last labels in
        // that case.
        if (item == null || item.distributionType == null) {
            mLayoutParams.height = 0;
            mLayoutParams.width = 0;
            helper.itemView.setVisibility(View.GONE);
        } else {
            String defaultConfig = calcDistributionShowPriceConfig(item);
            if (!TextUtils.isEmpty(defaultConfig)) {
                setDistributionConfigAndSwitchLine(helper.itemView, defaultConfig, tvDistributionConfig);
                setDistributionShowPriceConfig(defaultConfig);
                //默认开启
                mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                helper.itemView.setVisibility(View.VISIBLE);
                if (refreshView != null) {
                    refreshView.distributionShow(true);
                }
            } else {
                //默认不开启
                mLayoutParams.height = 0;
                mLayoutParams.width = 0;
                helper.itemView.setVisibility(View.GONE);
                if (refreshView != null) {
                    refreshView.distributionShow(false);
                }
            }
        }

        helper.itemView.setLayoutParams(mLayoutParams);
        // The listener captures this holder and its params. Empty price text hides the row; with
        // no distribution prices in the manager the row is hidden first; the summary is then
        // recomputed and a non-empty one shows the row again.
        setPriceChangeListener(new PriceChangeListener() {
            @Override
            public void priceChange(String price) {
                if (TextUtils.isEmpty(price)) {
                    //默认不开启
                    mLayoutParams.height = 0;
                    mLayoutParams.width = 0;
                    helper.itemView.setVisibility(View.GONE);
                    helper.itemView.setLayoutParams(mLayoutParams);
                } else {
                    if (mGoodsConfigManager.getDistributionPriceBeanArr().size() == 0) {
                        //默认不开启
                        mLayoutParams.height = 0;
                        mLayoutParams.width = 0;
                        helper.itemView.setVisibility(View.GONE);
                        helper.itemView.setLayoutParams(mLayoutParams);
                    }
                    String priceConfig = calcDistributionShowPriceConfig(item);
                    setDistributionConfigAndSwitchLine(helper.itemView, priceConfig, tvDistributionConfig);
                    if (!TextUtils.isEmpty(priceConfig)) {
                        //默认开启
                        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        helper.itemView.setVisibility(View.VISIBLE);
                        helper.itemView.setLayoutParams(mLayoutParams);
                    }
                }
            }
        });
        // The text is read inside a posted runnable because setDistributionConfigAndSwitchLine
        // also writes the summary from a posted runnable.
        if (DistributionDataHelper.isFirstLoadConfigCheck) {
            tvDistributionConfig.post(new Runnable() {
                @Override
                public void run() {
                    mFirstDistributionStr = tvDistributionConfig.getText().toString();
                }
            });
        }
    }

    public void setRemarkPriceAndGroupPriceChangeListener(RemarkPriceAndGroupPriceChangeListener remarkPriceAndGroupPriceChangeListener) {
        mRemarkPriceAndGroupPriceChangeListener = remarkPriceAndGroupPriceChangeListener;
    }

    private void setDistributionShowPriceConfig(String distributionShowPriceConfig) {
        this.mDistributionShowPriceConfig = distributionShowPriceConfig;
    }

    public String getDistributionShowPriceConfig() {
        return mDistributionShowPriceConfig;
    }

    /**
     * An empty summary shows "设置" in the price_private colour. Otherwise the text is grey, with
     * red amounts starting at the space after "卖" and after "佣金" (or after "供货价" and "默认加"). For
     * "…卖 ¥12 | 佣金 ¥3" the red spans are " ¥12" and " ¥3".
     */
    private void setDistributionConfigAndSwitchLine(View view, String defaultConfig, TextView tvDistributionConfig) {
        if (TextUtils.isEmpty(defaultConfig)) {
            tvDistributionConfig.setText("设置");
            tvDistributionConfig.setTextColor(mContext.getResources().getColor(R.color.price_private));
        } else {
            tvDistributionConfig.setTextColor(0xFF626266);
            view.post(() -> {
                // Over 26 characters, each " | " becomes a line break, so the spans end at the
                // newline. Long text without " | " is left as the view had it.
                if (defaultConfig.length() > 26) {
                    if (defaultConfig.contains(" | ")) {
                        String price;
                        price = defaultConfig.replace(" | ", "\n");
                        SpannableString spannableString = new SpannableString(price);
                        if (price.contains("佣金")) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")), price.indexOf("卖 ¥") + 1, price.indexOf("佣金 ¥"), 0);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")), price.indexOf("佣金 ¥") + 2, price.length(), 0);
                        } else if (price.contains("默认加")) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")), price.indexOf("供货价 ¥") + 3, price.indexOf("默认加 ¥"), 0);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")), price.indexOf("默认加 ¥") + 3, price.length(), 0);
                        }
                        tvDistributionConfig.setText(spannableString);
                    }
                } else {
                    SpannableString spannableString = new SpannableString(defaultConfig);
                    if (defaultConfig.contains("佣金")) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")), defaultConfig.indexOf("卖 ¥") + 1, defaultConfig.indexOf(" | 佣金 ¥"), 0);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")), defaultConfig.indexOf("佣金 ¥") + 2, defaultConfig.length(), 0);
                    } else if (defaultConfig.contains("默认加")) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")), defaultConfig.indexOf("供货价 ¥") + 3, defaultConfig.indexOf(" | 默认加 ¥"), 0);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")), defaultConfig.indexOf("默认加 ¥") + 3, defaultConfig.length(), 0);
                    }
                    tvDistributionConfig.setText(spannableString);
                }
            });
        }
    }

    /**
     * Delegates to DistributionDataHelper with this adapter's manager, the reset flag, and true.
     */
    public String calcDistributionShowPriceConfig(DistributionConfigBean bean) {
        return DistributionDataHelper.calcDistributionShowPriceConfig(bean, mGoodsConfigManager, resetDistributionConfig, true);
    }

    /**
     * Horizontal with a spacer when the price text is at most 10 characters and the original-price
     * text at most 5; otherwise vertical without a spacer. "原¥12" (4) stays horizontal, "原¥123.5"
     * (7) turns vertical.
     */
    private void calcMidEditWithAndSort(BaseViewHolder helper, int priceTextLen, int parentTextLen) {
        LinearLayout ll_price_info_container = helper.getView(R.id.ll_price_info_container);
        helper.setVisible(R.id.v_space, true);
        ll_price_info_container.setOrientation(LinearLayout.HORIZONTAL);
        if (priceTextLen <= 10 && parentTextLen <= 5) {
            helper.setVisible(R.id.v_space, true);
            ll_price_info_container.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            helper.setVisible(R.id.v_space, false);
            ll_price_info_container.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Same thresholds as calcMidEditWithAndSort; in vertical mode the edit container also widens
     * to match_parent.
     */
    private void calcGroupMidEditWithAndSort(BaseViewHolder helper, int priceTextLen, int parentTextLen) {
        LinearLayout ll_price_info_container = helper.getView(R.id.ll_price_info_container);
        LinearLayout ll_edit_focus_container = helper.getView(R.id.ll_edit_focus_container);
        helper.setVisible(R.id.v_space, true);
        ll_edit_focus_container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll_price_info_container.setOrientation(LinearLayout.HORIZONTAL);
        if (priceTextLen <= 10 && parentTextLen <= 5) {
            helper.setVisible(R.id.v_space, true);
            ll_edit_focus_container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_price_info_container.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            helper.setVisible(R.id.v_space, false);
            ll_edit_focus_container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_price_info_container.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Price row for one price type. It shows either an editable amount, an SKU summary, or "已隐藏"
     * when the item is not editable. It also sets the permission link and colour, the history
     * bubble, the original price and, for type 3, the wholesale unit summary.
     */
    private void setGoodsPriceView(BaseViewHolder helper, final GoodsRemarkPriceBean item) {
        TextView tvPriceUnit = helper.getView(R.id.tv_price_unit);
        TextView parent_price = helper.getView(R.id.parent_price);
        TextView tv_price_type = helper.getView(R.id.price_type);
        final LinearLayout ll_wholesale_container = helper.getView(R.id.ll_wholesale_container);
        tvPriceUnit.setVisibility(View.GONE);
        final EditText meEdit = helper.getView(R.id.me_price);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The layout is recomputed on each change, since text length decides horizontal
                // versus vertical.
                calcMidEditWithAndSort(helper, s.toString().length(), parent_price.getText().length());
                // Empty text resets the value to 0. The "已隐藏" placeholder keeps the unit
                // INVISIBLE, so its space stays, and hides the wholesale block.
                if (TextUtils.isEmpty(s.toString())) {
                    tvPriceUnit.setVisibility(View.GONE);
                    item.setValue(0d);
                } else if (s.toString().equals("已隐藏")) {
                    tvPriceUnit.setVisibility(View.INVISIBLE);
                    ll_wholesale_container.setVisibility(View.GONE);
                } else {
                    tvPriceUnit.setVisibility(View.VISIBLE);
                    ll_wholesale_container.setVisibility(View.VISIBLE);
                }

                // Only non-SKU numeric text updates the value, and only when it differs; SKU
                // prices come from SKU data instead.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!item.isSkuPrice()) {
                        if (StringUtil.isNumeric(s.toString())) {
                            if (item.getValue() != Double.parseDouble(s.toString())) {
                                item.setValue(Double.parseDouble(s.toString()));
                            }
                        }
                    }
                }
                // Raw text, including "" and "已隐藏", goes to the listener the distribution row
                // installed.
                if (mPriceChangeListener != null) {
                    mPriceChangeListener.priceChange(s.toString());
                }

                // Reported only for focused, non-SKU edits of price types 1 and 2.
                if (updateInputCallback != null && meEdit.hasFocus() && !item.isSkuPrice() && (item.getPriceType() == 2 || item.getPriceType() == 1)) {
                    updateInputCallback.result(false);
                }
            }
        };
        addTextWatcher(meEdit, textWatcher);
        meEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus, String.format("输入%s", tv_price_type.getText().toString()));
                }
            }
        });

        meEdit.setEnabled(item.isEdit);
        TextPaint paint = new TextPaint();
        paint.setTextSize(CommonUtils.dip2px(mContext, 16));
        String privateName = item.getPrivateName();
        paint.measureText(privateName);

        TextView priceName = helper.getView(R.id.tv_price_private);
        priceName.requestLayout();
        helper.setVisible(R.id.v_space_line, false);

        if (!item.isSkuPrice() && TextUtils.isEmpty(item.getParentSkuPriceName())) {
            item.getParentValue();
        }

        tv_price_type.setText(item.getPriceName());
        // Not editable: the editor is disabled and shows grey "已隐藏" through the pass-through
        // filters, with the permission link and wholesale block hidden.
        if (!item.isEdit) {
            meEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            meEdit.setFilters(mEmptyFilters);
            meEdit.setText("已隐藏");
            meEdit.setTextColor(0xFF929292);
            helper.setVisible(R.id.tv_price_private_container, false);
            ll_wholesale_container.setVisibility(View.GONE);
        } else {
            helper.setVisible(R.id.tv_price_private_container, true);
            ll_wholesale_container.setVisibility(View.VISIBLE);
            meEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // An SKU price is a summary, not a typed amount, so the editor becomes read-only and
            // skips the numeric limit.
            boolean isSkuPriceExtendSuc = isSkuPriceExtendSuc(item);
            if (isSkuPriceExtendSuc) {
                meEdit.setFilters(mEmptyFilters);
                meEdit.setCursorVisible(false);
                meEdit.setFocusable(false);
                meEdit.setFocusableInTouchMode(false);
            } else {
                meEdit.setFilters(mInputFilters);
                meEdit.setCursorVisible(true);
                meEdit.setFocusable(true);
                meEdit.setFocusableInTouchMode(true);
            }

            meEdit.setTextColor(Color.parseColor("#0A0A0A"));
            if (item.isMy()) {
                if (item.isSkuPrice()) {
                    meEdit.setText(item.getMeSkuPriceName());
                } else {
                    if (item.getValue() == 0) {
                        meEdit.setText("");
                    } else {
                        // Access is granted on the shared NumLimitInputFilter only around this
                        // programmatic setText, so a stored price is written in full, and is
                        // revoked right after.
                        mNumLimitInputFilter.setTempAccess(true);
                        meEdit.setText(StringUtil.getPriceName(item.getValue()));
                        mNumLimitInputFilter.setTempAccess(false);
                    }
                    meEdit.setHint(item.getHintByPriceType());
                }
            } else {
                // Not my album: an SKU price with an empty name falls back to a plain price by
                // clearing the item's own SKU flag, so later updates treat it as non-SKU.
                if (item.isSkuPrice()) {
                    if (TextUtils.isEmpty(item.getMeSkuPriceName())) {
                        meEdit.setText("");
                        item.setSkuPrice(false);
                        meEdit.setHint(item.getHintByPriceType());
                    } else {
                        meEdit.setText(item.getMeSkuPriceName());
                    }
                } else {
                    if (item.getValue() == 0) {
                        meEdit.setText("");
                        meEdit.setHint(item.getHintByPriceType());
                    } else {
                        mNumLimitInputFilter.setTempAccess(true);
                        helper.setText(R.id.me_price, StringUtil.getPriceName(item.getValue()));
                        mNumLimitInputFilter.setTempAccess(false);
                    }
                }
            }
        }

        // My album shows no original price. Otherwise an SKU name, when present, gives "原¥" plus
        // that name; else the parent value does, and 0 shows nothing.
        TextView parentPriceView = helper.getView(R.id.parent_price);
        if (item.isMy()) {
            parentPriceView.setText("");
        } else {
            if (!item.isSkuPrice()) {
                parentPriceView.setText(item.getParentValue() == 0 ? "" : "原¥" + StringUtil.getPriceName(item.getParentValue()));
            }
            if (!TextUtils.isEmpty(item.getParentSkuPriceName())) {
                parentPriceView.setText("原¥" + item.getParentSkuPriceName());
            } else {
                parentPriceView.setText(item.getParentValue() == 0 ? "" : "原¥" + StringUtil.getPriceName(item.getParentValue()));
            }
        }

        calcMidEditWithAndSort(helper, meEdit.getText().length(), parent_price.getText().length());
        // Types other than 1 show a blue "设置" link, and the wholesale block hides when the
        // permission is exactly "公开". Type 1 shows the permission name in grey with no wholesale
        // block.
        if (item.getPriceType() != 1) {
            helper.setText(R.id.tv_price_private, "设置");
            helper.setTextColor(R.id.tv_price_private, Color.parseColor("#285B9A"));
            if (ll_wholesale_container.getVisibility() == View.VISIBLE) {
                ll_wholesale_container.setVisibility(!TextUtils.isEmpty(privateName) && privateName.contentEquals("公开") ? View.GONE : View.VISIBLE);
            }
        } else {
            helper.setText(R.id.tv_price_private, privateName);
            helper.setTextColor(R.id.tv_price_private, Color.parseColor("#969AA0"));
            ll_wholesale_container.setVisibility(View.GONE);
        }
        TextView tv_price_private_copy = helper.getView(R.id.tv_price_private_copy);
        setPermissionTextColor(privateName, tv_price_private_copy);
        BubbleView price_bubble = helper.getView(R.id.bubble_history);
        // A history name shows the bubble, pushes the price info down 32dp and pulls the container
        // up 32dp, so the two offsets cancel for the content below. An empty name resets both
        // margins.
        if (mHistoryProvider != null) {
            String priceHistoryName = mHistoryProvider.getPriceHistoryName(item.getPriceType());
            RecyclerView.LayoutParams priceContainerLayoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.price_container).getLayoutParams();
            RelativeLayout.LayoutParams priceLayoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.price_info).getLayoutParams();

            if (TextUtils.isEmpty(priceHistoryName)) {
                price_bubble.setVisibility(View.GONE);
                priceLayoutParams.topMargin = 0;
                priceContainerLayoutParams.topMargin = 0;
            } else {
                price_bubble.setVisibility(View.VISIBLE);
                priceLayoutParams.topMargin = CommonUtils.dip2px(mContext, 32);
                priceContainerLayoutParams.topMargin = CommonUtils.dip2px(mContext, -32);
            }
            helper.getView(R.id.price_info).requestLayout();
            helper.getView(R.id.price_container).requestLayout();

            price_bubble.setText(priceHistoryName);
        }
        helper.addOnClickListener(R.id.me_price);
        helper.addOnClickListener(R.id.bubble_history);
        helper.addOnClickListener(R.id.tv_price_private);
        TextView tvWholesale = helper.getView(R.id.tv_wholesale_price_str);
        // Wholesale type 3: blank unit fields get defaults written into the bean. The summary
        // reads "件" as "N件起购 | ", and another unit, for example 箱 with 12 pieces and minimum 2, as
        // "1箱=12件 | 2件起购 | ", preceded by "混批 | " when mixed. The bean is saved as JSON under two
        // preference keys.
        if (item.getPriceType() == 3) {
            ll_wholesale_container.setVisibility(View.VISIBLE);
            tvWholesale.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.saleUnitName))
                item.saleUnitName = "件";

            if (TextUtils.isEmpty(item.saleUnitPieceQty))
                item.saleUnitPieceQty = "1";

            if (TextUtils.isEmpty(item.miniSaleQty))
                item.miniSaleQty = "1";

            if (TextUtils.isEmpty(item.saleUnitType))
                item.saleUnitType = "single";

            String unitName = item.saleUnitName;
            String numbers = item.saleUnitPieceQty;
            String piece = item.miniSaleQty;
            String mixedGoods = item.mixedMark ? "混批 | " : "";

            if ("件".equals(unitName)) {
                tvWholesale.setText(mixedGoods + piece + "件起购 | ");
            } else {
                tvWholesale.setText(mixedGoods + "1" + unitName + "=" + numbers + "件 | " + piece + "件起购 | ");
            }
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "APP_SALE_UNIT_CONFIG", JSON.toJSONString(item));
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_app_permission_view", JSON.toJSONString(item));
        } else {
            tvWholesale.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the permission prefix: "部分可见:" green or "不给谁看:" red over those 5 characters,
     * wherever the prefix starts. The bare words are coloured over their 4 characters. Other text
     * gets an empty span with colour 0, so nothing changes. privateStr must not be null.
     */
    private void setPermissionTextColor(String privateStr, TextView tv_permission) {
        SpannableString spannableString = new SpannableString(privateStr);
        int startIndex = 0;
        int endIndex = 4;
        int color;
        if (privateStr.contains("部分可见:")) {
            startIndex = privateStr.indexOf("部分可见:");
            endIndex = startIndex + 5;
            color = Color.parseColor("#49C167");
        } else if (privateStr.contentEquals("部分可见")) {
            color = Color.parseColor("#49C167");
        } else if (privateStr.contains("不给谁看:")) {
            startIndex = privateStr.indexOf("不给谁看:");
            endIndex = startIndex + 5;
            color = Color.parseColor("#F64B3E");
        } else if (privateStr.contentEquals("不给谁看")) {
            color = Color.parseColor("#F64B3E");
        } else {
            endIndex = 0;
            color = 0;
        }
        spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_permission.setText(spannableString);
    }

    /**
     * True when the next price type up has a history name, for types below 6; mHistoryProvider
     * must be set.
     */
    private boolean isNextPriceShow(int priceType) {
        if (priceType < 6) {
            return !TextUtils.isEmpty(mHistoryProvider.getPriceHistoryName(priceType + 1));
        }
        return false;
    }

    /**
     * The price as display text, from the SKU name or the formatted value, with a zero value or
     * missing SKU name giving "". updatePrice parses it when the editor cannot be read.
     */
    private String getMePriceDesc(GoodsRemarkPriceBean item) {
        if (item.isMy()) {
            return item.isSkuPrice() ? item.getMeSkuPriceName() : item.getValue() == 0 ? "" : StringUtil.getPriceName(item.getValue());
        } else {
            if (item.isSkuPrice()) {
                return TextUtils.isEmpty(item.getMeSkuPriceName()) ? "" : item.getMeSkuPriceName();
            } else {
                return item.getValue() == 0 ? "" : StringUtil.getPriceName(item.getValue());
            }
        }
    }

    /**
     * True exactly when the item holds an SKU price.
     */
    private boolean isSkuPriceExtendSuc(GoodsRemarkPriceBean item) {
        if (item.isSkuPrice()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Format row. With content, it is shown and the "last save" bubble is hidden. With none, the
     * formats and colours saved in preferences are parsed; if either list is non-empty, a bubble
     * tagged with a GoodsFormatConfig built from them is shown, the container moves down 32dp and
     * the info row up 32dp.
     */
    private void setGoodsFormatView(BaseViewHolder helper, GoodsFormatConfig item) {
        helper.setText(R.id.tv_title, "规格");

        RelativeLayout.LayoutParams priceContainerLayoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.format_container).getLayoutParams();
        RecyclerView.LayoutParams priceLayoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.rl_format_info).getLayoutParams();
        // 不重复显示
        if (!TextUtils.isEmpty(item.getFormatContent())) {
            helper.setText(R.id.tv_format_info, item.getFormatContent());

            helper.setTextColor(R.id.tv_format_info, mContext.getResources().getColor(R.color._1E2028));

            helper.setGone(R.id.tv_last_save, false);

            priceContainerLayoutParams.topMargin = 0;
            helper.getView(R.id.format_container).requestLayout();

            priceLayoutParams.topMargin = 0;
            helper.getView(R.id.rl_format_info).requestLayout();
        } else {
            helper.setText(R.id.tv_format_info, "无");
            helper.setTextColor(R.id.tv_format_info, mContext.getResources().getColor(R.color._969AA0));
            String pref_last_goods_format = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "pref_last_goods_format");
            String pref_last_goods_color = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "pref_last_goods_color");
            if (TextUtils.isEmpty(pref_last_goods_format) && TextUtils.isEmpty(pref_last_goods_color)) {
                priceContainerLayoutParams.topMargin = 0;
                helper.setGone(R.id.tv_last_save, false);
                helper.getView(R.id.format_container).requestLayout();

                priceLayoutParams.topMargin = 0;
                helper.getView(R.id.rl_format_info).requestLayout();
            } else {
                GoodsFormatConfig item1 = new GoodsFormatConfig();
                ArrayList<FormatsBean> formats = null;
                if (!TextUtils.isEmpty(pref_last_goods_format)) {
                    formats = GsonUtils.jsonToArrayList(pref_last_goods_format, FormatsBean.class);
                    item1.setFormats(formats);
                }
                ArrayList<FormatsBean> colors = null;
                if (!TextUtils.isEmpty(pref_last_goods_color)) {
                    colors = GsonUtils.jsonToArrayList(pref_last_goods_color, FormatsBean.class);
                    item1.setColors(colors);
                }

                if ((formats != null && formats.size() > 0) || (colors != null && colors.size() > 0)) {
                    priceContainerLayoutParams.topMargin = CommonUtils.dip2px(mContext, 32);
                    helper.getView(R.id.format_container).requestLayout();

                    priceLayoutParams.topMargin = -CommonUtils.dip2px(mContext, 32);
                    helper.getView(R.id.rl_format_info).requestLayout();

                    helper.setGone(R.id.tv_last_save, true);
                    // The click handler can read this tag to apply the saved formats.
                    helper.getView(R.id.tv_last_save).setTag(item1);
                    BubbleView lastFormatBubbleView = (BubbleView) helper.getView(R.id.tv_last_save);
                    lastFormatBubbleView.setText(item1.getFormatContent());

                    helper.addOnClickListener(R.id.tv_last_save);
                } else {
                    priceContainerLayoutParams.topMargin = 0;
                    helper.setGone(R.id.tv_last_save, false);
                    helper.getView(R.id.format_container).requestLayout();

                    priceLayoutParams.topMargin = 0;
                    helper.getView(R.id.rl_format_info).requestLayout();
                }
            }
        }
        helper.addOnClickListener(R.id.format_container_btn);
        helper.addOnClickListener(R.id.tv_format_info);
    }

    /**
     * Finds the first item whose class is exactly GoodsFormatConfig, so a subclass is not matched.
     * It returns true only when that row is missing or empty and the saved preferences parse to a
     * non-empty format or colour list, the same test setGoodsFormatView uses for the bubble.
     */
    private boolean isShowLastFormat() {
        GoodsFormatConfig item = null;
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            Class aClass = mData.get(i).getClass();
            if (GoodsFormatConfig.class == aClass) {
                item = (GoodsFormatConfig) mData.get(i);
                position = mData.indexOf(item);
                break;
            }
        }
        if (position == -1 || item == null || TextUtils.isEmpty(item.getFormatContent())) {
            String formatsStr = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "pref_last_goods_format");
            String colorsStr = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "pref_last_goods_color");
            if (TextUtils.isEmpty(formatsStr) && TextUtils.isEmpty(colorsStr)) {
                return false;
            } else {
                GoodsFormatConfig item1 = new GoodsFormatConfig();
                ArrayList<FormatsBean> formats = null;
                if (!TextUtils.isEmpty(formatsStr)) {
                    formats = GsonUtils.jsonToArrayList(formatsStr, FormatsBean.class);
                    item1.setFormats(formats);
                }
                ArrayList<FormatsBean> colors = null;
                if (!TextUtils.isEmpty(colorsStr)) {
                    colors = GsonUtils.jsonToArrayList(colorsStr, FormatsBean.class);
                    item1.setColors(colors);
                }

                return (formats != null && formats.size() > 0) || (colors != null && colors.size() > 0);
            }
        }
        return false;
    }

    /**
     * Remark row: the icon switches between delete and add by isAdded, and the permission label
     * and colour follow the code. Any code other than 1, 2 or 3 falls through to the "公开" case.
     */
    private void setRemarkContentView(BaseViewHolder helper, GoodsRemarkContentBean item) {
        helper.setImageResource(R.id.iv_remark_menu, item.isAdded() ? R.drawable.icon_del_remark_share_activity : R.drawable.icon_add_remark_share_activity);
        helper.setText(R.id.tv_remark_content, item.getValue());
        int color;
        String privateWithDesc;
        switch (item.getPermission()) {
            case 1: {
                color = Color.parseColor("#626266");
                privateWithDesc = "私密";
                break;
            }
            case 2: {
                color = Color.parseColor("#49C167");
                privateWithDesc = "部分可见";
                break;
            }
            case 3: {
                color = Color.parseColor("#F64B3E");
                privateWithDesc = "不给谁看";
                break;
            }
            default:
            case 0:{
                color = Color.parseColor("#626266");
                privateWithDesc = "公开";
                break;
            }
        }
        helper.setText(R.id.tv_remark_permission, privateWithDesc);
        helper.setTextColor(R.id.tv_remark_permission, color);
        helper.setVisible(R.id.tv_remark_permission, true);
        helper.addOnClickListener(R.id.iv_remark_menu);
        helper.addOnClickListener(R.id.tv_remark_content);
    }

    // 获取可见的ViewHolder，没有时从回收池中取出并放回
    public BaseViewHolder getHolder(int position) {
        // Off-screen positions borrow a pooled holder of the same view type, then put it back at
        // once, so the caller may read views last bound to another position. Exceptions from
        // putting it back are ignored, and null means neither source had a holder.
        RecyclerView mRecyclerView = getRecyclerView();
        BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            RecyclerView.RecycledViewPool pool = mRecyclerView.getRecycledViewPool();
            int type = getItemViewType(position);
            holder = (BaseViewHolder) pool.getRecycledView(type);
            if (holder != null) {
                try {
                    pool.putRecycledView(holder);
                } catch (Exception ignored) {

                }
            }
        }
        return holder;
    }

    /**
     * Copies the editor text of each reachable row into its bean by view type: number, name,
     * non-SKU price, weight, stock and activity price. Rows with no holder are skipped, and their
     * beans keep what the watchers last wrote.
     */
    public void updateDataByEditText() {
        for (int i = 0; i < mData.size(); i++) {

            BaseViewHolder holder = getHolder(i);
            if (null != holder) {
                int viewType = holder.getItemViewType();
                switch (viewType) {

                    case 0:
                        updateGoodsNum(holder);
                        break;
                    case 1:
                        updateGoodsName(holder);
                        break;
                    case 2:
                        GoodsRemarkPriceBean item = (GoodsRemarkPriceBean) mData.get(i);
                        if (!item.isSkuPrice()) {
                            updatePrice(holder, item);
                        }
                        break;
                    case 8:
                        updateScale(holder);
                        break;
                    case 5:
                        updateTotalStock(holder);
                        break;
                    case 7:
                        updateGroupPrice(holder);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Seckill (any code except 101): the editor text becomes the price in the first 102 config,
     * but only without SKU prices, because the editor then holds a summary; that config is
     * serialised again either way. Group buying: the text is parsed as the price and the campaign
     * type set to 1, or 0 when empty, and non-numeric text throws.
     */
    public void updateGroupPrice(BaseViewHolder holder) {

        String groupPrice = ((EditText) holder.getView(R.id.group_price)).getText().toString().trim();

        int pos = holder.getAdapterPosition();
        if (pos >= 0 && pos < mData.size()) {
            MultiItemEntity item = mData.get(pos);
            if (item instanceof GroupPriceBean) {
                GroupPriceBean mGroupPriceBean = ((GroupPriceBean) item);
                if (mGroupPriceBean.getActivityType() != 101) {
                    for (int i = 0; i < mGroupPriceBean.priceActivity.size(); i++) {
                        GroupPriceBean.PriceActivityBean actBean = mGroupPriceBean.priceActivity.get(i);
                        if (actBean.activityType == 102 && !TextUtils.isEmpty(actBean.config)) {
                            PriceActivityH5Bean.SecKillConfig secKillConfig = JSON.parseObject(actBean.config, PriceActivityH5Bean.SecKillConfig.class);
                            if (mGroupPriceBean.skuPriceActivityMap.size() == 0) {
                                if (!TextUtils.isEmpty(groupPrice)) {
                                    secKillConfig.price = groupPrice;
                                } else {
                                    secKillConfig.price = "";
                                }
                            }
                            actBean.config = JSON.toJSONString(secKillConfig);
                            break;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(groupPrice)) {
                        mGroupPriceBean.setPrice(Double.parseDouble(groupPrice));
                        mGroupPriceBean.setCommodityCampaignType(1);
                    } else {
                        mGroupPriceBean.setPrice(0);
                    }
                }

            }
        }
    }

    /**
     * Removes "kg", then "g", then "ct" before storing. The order matters: removing "g" first
     * would turn "1.5kg" into "1.5k".
     */
    public void updateScale(BaseViewHolder holder) {
        String scale_content = ((EditText) holder.getView(R.id.item_scale_content)).getText().toString().trim();
        int pos = holder.getAdapterPosition();

        if (pos >= 0 && pos < mData.size()) {
            MultiItemEntity item = mData.get(pos);
            if (item instanceof GoodsScaleBean) {
                GoodsScaleBean item2 = (GoodsScaleBean) item;

                if (!TextUtils.isEmpty(scale_content)) {
                    if (scale_content.contains("kg")) {
                        scale_content = scale_content.replace("kg", "");
                    }
                    if (scale_content.contains("g")) {
                        scale_content = scale_content.replace("g", "");
                    }
                    if (scale_content.contains("ct")) {
                        scale_content = scale_content.replace("ct", "");
                    }
                    item2.setCommodityWeight(scale_content);
                } else {
                    item2.setCommodityWeight("");
                }
            }
        }
    }

    /**
     * Same pass as updateDataByEditText, limited to goods number, name, non-SKU price and stock
     * rows.
     */
    public void setWaterIntent(Intent intent) {
        for (int i = 0; i < mData.size(); i++) {
            BaseViewHolder holder = getHolder(i);
            if (null != holder) {
                int viewType = holder.getItemViewType();
                switch (viewType) {
                    case 0:
                        updateGoodsNumIntent(holder, intent);
                        break;
                    case 1:
                        updateGoodsNameIntent(holder, intent);
                        break;
                    case 2:
                        GoodsRemarkPriceBean item = (GoodsRemarkPriceBean) mData.get(i);
                        if (!item.isSkuPrice()) {
                            updatePrice(holder, item);
                        }
                        break;
                    case 5:
                        updateTotalStock(holder);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Numeric text is stored as is, empty text becomes null, and display labels go through
     * formatStock.
     */
    private void updateTotalStock(BaseViewHolder holder) {
        // 得到库存
        String stock = ((EditText) holder.getView(R.id.item_content)).getText().toString().trim();

        int pos = holder.getAdapterPosition();
        if (pos >= 0 && pos < mData.size()) {
            MultiItemEntity item = mData.get(pos);
            if (item instanceof GoodsTotalStockConfig) {
                GoodsTotalStockConfig item2 = (GoodsTotalStockConfig) item;

                if (!TextUtils.isEmpty(stock)) {
                    if (StringUtil.isNum(stock)) {
                        item2.setTotalStock(Integer.valueOf(stock));
                    } else {
                        int stockInt = formatStock(stock);
                        item2.setTotalStock(stockInt);
                    }
                } else {
                    item2.setTotalStock(null);
                }
            }
        }
    }

    /**
     * "a|b" gives a minus b, so "12|3" becomes 9; "欠货N" gives -N, so "欠货5" becomes -5. Any other
     * text, or a part that fails to parse, gives 0.
     */
    private int formatStock(String stock) {
        try {
            if (stock.contains("|")) {
                String[] arr = stock.split("\\|");
                return Integer.parseInt(arr[0]) - Integer.parseInt(arr[1]);
            } else if (stock.contains("欠货")) {
                return -Integer.parseInt(stock.replace("欠货", ""));
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Stores the trimmed editor text when the holder's position maps to a GoodsNumConfig;
     * positions outside the list are ignored.
     */
    private void updateGoodsNum(BaseViewHolder holder) {
        String goodsNum = ((EditText) holder.getView(R.id.item_content)).getText().toString().trim();

        int pos = holder.getAdapterPosition();
        if (pos >= 0 && pos < mData.size()) {
            MultiItemEntity item = mData.get(pos);
            if (item != null && item instanceof GoodsNumConfig) {
                GoodsNumConfig item2 = (GoodsNumConfig) item;
                Log.e(TAG, "updateGoodsNum: " + goodsNum);
                item2.setNum(goodsNum);
            }
        }
    }

    /**
     * Same as updateGoodsNum; the intent argument is not consulted.
     */
    private void updateGoodsNumIntent(BaseViewHolder holder, Intent intent) {
        String goodsNum = ((EditText) holder.getView(R.id.item_content)).getText().toString().trim();

        int pos = holder.getAdapterPosition();
        if (pos >= 0 && pos < mData.size()) {
            MultiItemEntity item = mData.get(pos);
            if (item != null && item instanceof GoodsNumConfig) {
                GoodsNumConfig item2 = (GoodsNumConfig) item;
                Log.e(TAG, "updateGoodsNum: " + goodsNum);
                item2.setNum(goodsNum);
            }
        }
    }

    /**
     * Stores the trimmed editor text when the holder's position maps to a GoodsNameConfig;
     * positions outside the list are ignored.
     */
    private void updateGoodsName(BaseViewHolder holder) {
        String goodsName = ((EditText) holder.getView(R.id.item_content)).getText().toString().trim();

        int pos = holder.getAdapterPosition();
        if (pos >= 0 && pos < mData.size()) {
            MultiItemEntity item = mData.get(pos);
            if (item != null && item instanceof GoodsNameConfig) {
                GoodsNameConfig item2 = (GoodsNameConfig) item;
                Log.e(TAG, "updateGoodsName: " + goodsName);
                item2.setName(goodsName);
            }
        }
    }

    private void updateGoodsNameIntent(BaseViewHolder holder, Intent intent) {
        String goodsName = ((EditText) holder.getView(R.id.item_content)).getText().toString().trim();

        int pos = holder.getAdapterPosition();
        if (pos >= 0 && pos < mData.size()) {
            MultiItemEntity item = mData.get(pos);
            if (item != null && item instanceof GoodsNameConfig) {
                GoodsNameConfig item2 = (GoodsNameConfig) item;
                Log.e(TAG, "updateGoodsName: " + goodsName);
                item2.setName(goodsName);
            }
        }
    }

    /**
     * Editable rows not showing "已隐藏" parse the editor text, with empty text stored as 0. Other
     * rows parse getMePriceDesc. A parse failure is printed and the value is left unchanged.
     */
    private void updatePrice(BaseViewHolder holder, GoodsRemarkPriceBean item1) {
        try {
            String meEdit = ((EditText) holder.getView(R.id.me_price)).getText().toString().trim();
            if (item1.isEdit && (!"已隐藏".equals(meEdit))) {
                item1.setValue(Double.parseDouble(TextUtils.isEmpty(meEdit) ? "0" : meEdit));
            } else {
                String meDesc = getMePriceDesc(item1);
                item1.setValue(Double.parseDouble(!TextUtils.isEmpty(meDesc) ? meDesc : "0"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same mapping as updatePrice, but with Double.valueOf, no check for "已隐藏" and no catch, so
     * non-numeric text throws to the caller.
     */
    private void updatePriceIntent(BaseViewHolder holder, GoodsRemarkPriceBean item1, Intent intent) {
        String meEdit = ((EditText) holder.getView(R.id.me_price)).getText().toString().trim();
        if (item1.isEdit) {
            item1.setValue(Double.valueOf(TextUtils.isEmpty(meEdit) ? "0" : meEdit));
        } else {
            String meDesc = getMePriceDesc(item1);
            item1.setValue(Double.valueOf(!TextUtils.isEmpty(meDesc) ? meDesc : "0"));
        }
    }

    public void setHistoryProvider(HistoryProvider mHistoryProvider) {
        this.mHistoryProvider = mHistoryProvider;
    }

    /**
     * Sets the description by stock state: 0 blank, 1 "不限", 2 red "全部缺货", 3 orange "部分缺货"; other
     * states blank the text and keep the colour. Returns null for a null total, so callers also
     * use it as a null-stock test.
     */
    private String getTotalStateLabel(GoodsTotalStockConfig item, TextView tvStockDes) {
        switch (item.getStockState()) {
            case 0:
                tvStockDes.setTextColor(ContextCompat.getColor(mContext, R.color._969AA0));
                tvStockDes.setText("");
                break;
            case 1:
                tvStockDes.setTextColor(ContextCompat.getColor(mContext, R.color._969AA0));
                tvStockDes.setText("不限");
                break;
            case 2:
                tvStockDes.setTextColor(ContextCompat.getColor(mContext, R.color._FF3333));
                tvStockDes.setText("全部缺货");
                break;
            case 3:
                tvStockDes.setTextColor(ContextCompat.getColor(mContext, R.color._FF9933));
                tvStockDes.setText("部分缺货");
                break;
            default:
                tvStockDes.setText("");
                break;
        }
        // Remain 10 with owe -2 gives "10 | 欠货2"; owe -2 alone gives "欠货2"; a total of -3 with no
        // owe gives "欠货3"; otherwise the total as a number.
        Integer totalStock = item.getTotalStock();
        if (totalStock == null) {
            return null;
        } else {
            int remainStock = item.getRemainStock();
            int oweStock = item.getOweStock();
            if (remainStock > 0 && oweStock < 0) {
                return item.getRemainStock() + " | " + "欠货" + Math.abs(item.getOweStock());
            } else if (oweStock < 0) {
                return "欠货" + Math.abs(item.getOweStock());
            } else if (totalStock < 0) {
                return "欠货" + Math.abs(totalStock);
            } else {
                return String.valueOf(totalStock);
            }
        }
    }

    /**
     * type is the Chinese label of the field whose focus changed, such as "库存" or "输入活动价".
     */
    public interface OnFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus, String type);
    }

    /**
     * price is the raw editor text, which may be empty or "已隐藏".
     */
    public interface PriceChangeListener {
        void priceChange(String price);
    }

    public interface RemarkPriceAndGroupPriceChangeListener {
        void priceChange(boolean isChange);
    }

    /**
     * Called only while payment is closed, after the activity-price editor's focus has been
     * blocked for 500ms.
     */
    public interface ActivityPriceOnFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    /**
     * Implemented only in setHideContentView, so its calls update the add-activity and
     * distribution labels of that row.
     */
    interface RefreshView {
        void distributionShow(boolean isShow);

        void groupPriceShow(boolean isShow, GroupPriceBean item);
    }

    /**
     * The entrance can change without a rebind because short_name_entrance keeps the name row's
     * view.
     */
    public void setTitle(String title) {
        this.titleEditable = title;
        if (short_name_entrance != null) {
            short_name_entrance.setVisibility(isShowEntrance() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A missing name editor counts as empty, so the entrance shows as soon as a title is set.
     */
    private boolean isShowEntrance() {
        boolean bool0 = goodNameEdit == null || goodNameEdit.getText() == null || TextUtils.isEmpty(goodNameEdit.getText().toString());
        boolean bool1 = !TextUtils.isEmpty(titleEditable);
        return bool0 && bool1;
    }

    /**
     * Required before a distribution row is bound, and before a seckill row is bound outside my
     * album while enableUpdateQuantity is true.
     */
    public void setGoodsConfigManager(GoodsConfigManager goodsConfigManager) {
        this.mGoodsConfigManager = goodsConfigManager;
    }
}
