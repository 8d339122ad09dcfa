/*
 * Binds one goods entry of a live-stream goods list into two view-binding layouts. The image
 * layout gets the cover, share button, push or deleted label and rank badge; the info layout gets
 * the highlighted title, stock and sales, price with inline quick edit, push button and replay
 * recording. Each display method reads a GoodsListBean, sets visibility, text and click listeners,
 * and passes actions out through the three callback interfaces. LiveCache and
 * LiveReplayRecordViewModel supply shared state for click throttling and recording checks. The
 * price field written by displayPrice is read by the share click set in displayImg, so sharing
 * uses the last price this instance bound.
 */
package com.wg.live.view.view.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgwidget.WgDialog;
import com.wg.live.service.model.LiveCache;
import com.wg.live.view.R;
import com.wg.live.view.databinding.ItemViewLiveGoodsImageBinding;
import com.wg.live.view.databinding.ItemViewLiveGoodsInfoBinding;
import com.wg.live.view.utils.LiveGoodsUtils;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.utils.NumLimitInputFilter;
import com.wg.live.view.utils.TimeUtils;
import com.wg.live.view.vm.LiveReplayRecordViewModel;

import java.util.ArrayList;

/**
 * 商品列表适配样式
 */
public class GoodsInfoItem {

    /**
     * One filter instance serves every price input this object binds; the limit and flag are
     * interpreted by NumLimitInputFilter.
     */
    private final NumLimitInputFilter mNumLimitInputFilter = new NumLimitInputFilter(10000000, true);

    /**
     * Built once so that each displayPrice call hands the same array to setFilters instead of
     * allocating a new one per bind.
     */
    private final InputFilter[] mInputFilters = {mNumLimitInputFilter};
    /**
     * displayPushStatus calls pushGoods when the item's push status is 0 and cancelPushGoods for
     * any other status, and only after its live, throttle and recording checks pass.
     */
    public interface OnPushCallBack {
        void pushGoods();

        void cancelPushGoods();
    }

    /**
     * recordGoods receives the fixed 120000 ms window, startRecordTimer receives the remaining
     * milliseconds of a recording already running, and deleteReplayRecord fires after the delete
     * dialog is confirmed.
     */
    public interface OnRecordCallBack {
        void recordGoods(long aliveTime);

        void deleteReplayRecord();
        void startRecordTimer(long aliveTime);
    }

    /**
     * Called only with non-empty text that StringUtil.isNumeric accepts and that is not exactly
     * "0".
     */
    public interface OnEditorActionCallBack {
        void editPrice(String price);
    }

    /**
     * Empty until displayPrice sees a price; afterwards it holds the last price bound, whichever
     * item that was.
     */
    private String price = "";

    /**
     * Used for Glide, colour lookups, dialogs and the LiveGoodsUtils navigation calls.
     */
    Context context;

    public GoodsInfoItem(Context context) {
        this.context = context;
    }


    /**
     * Besides the image, sets the share click and the bottom status strip; ll is the row container
     * that gets highlighted while the item is being pushed.
     */
    public void displayImg(ItemViewLiveGoodsImageBinding binding, LinearLayout ll,GoodsListBean value) {
        // Only the first image is shown, and only when the list is non-null, non-empty and its
        // first entry is non-empty.
        if (value.getImgs() != null && value.getImgs().size() > 0
                && !TextUtils.isEmpty(value.getImgs().get(0))) {
            Glide.with(context)
                    .load(value.getImgs().get(0))
                    .placeholder(R.drawable.ic_goods_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(binding.ivGoods);
        } else {
            // Setting the placeholder explicitly replaces whatever image the view showed before.
            binding.ivGoods.setImageResource(R.drawable.ic_goods_placeholder);
        }

        binding.ivShare.setOnClickListener(view -> {
            // The price argument is the field read at click time, not at bind time.
            Shadow.getService(ICommonService.class).shareMiniApp(value.getMiniapp_name(),
                    value.getMiniapp_path(), value.getTitle(),
                    "", (ArrayList<String>) value.getImgs(), value.getVideoURL(), value.getLink(), value.getThemeType(), price, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Push status 1 takes precedence: while pushing, the deleted or off-shelf labels are not
        // shown even if status is 1 or 2.
        if (value.getPushStatus() == 1) {
            binding.llStatus.setBackgroundResource(R.drawable.shape_e0ff6433_bottom_8);
            binding.llStatus.setVisibility(View.VISIBLE);
            binding.ivPushing.setVisibility(View.VISIBLE);
            binding.tvStatus.setText("推送中");
            binding.ivPushing.playAnimation();
            ll.setBackgroundResource(R.drawable.shape_4dffffff_radius_12);
        } else {
            binding.ivPushing.setVisibility(View.GONE);
            // Resource id 0 clears the highlight background set in the pushing branch.
            ll.setBackgroundResource(0);
            // Status 1 is labelled deleted and status 2 off-shelf; any other status hides the
            // strip.
            if (value.status == 1 || value.status == 2) {
                binding.llStatus.setVisibility(View.VISIBLE);
                binding.llStatus.setBackgroundResource(R.drawable.shape_991e2028_bottom_8);
                binding.tvStatus.setText(value.status == 1 ? "已删除" : "已下架");
            } else {
                binding.llStatus.setVisibility(View.GONE);
            }
        }

    }

    /**
     * position is the zero-based adapter index; rankType 1 turns it into a one-based sales rank,
     * otherwise the badge shows the item's own order number.
     */
    public void displayRank(ItemViewLiveGoodsImageBinding binding, GoodsListBean value, int rankType, int position, boolean isLiveEnded) {
        if (rankType == 1) {
            binding.tvNumber.setVisibility(View.VISIBLE);

            position++;
            // Example: index 0 shows "1"; index 98 shows "99"; index 99 becomes 100 and shows
            // "99+".
            String rank = position > 99 ? "99+" : String.format("%s", position);
            binding.tvNumber.setText(String.format("%s", rank));
            // Switches on the incremented value, so the top three ranks get their own colours and
            // every later rank the grey one.
            switch (position) {
                case 1:
                    binding.tvNumber.setBackgroundResource(R.drawable.shape_ff3333_left_top_right_bottom_8);
                    break;
                case 2:
                    binding.tvNumber.setBackgroundResource(R.drawable.shape_ff6433_left_top_right_bottom_8);
                    break;
                case 3:
                    binding.tvNumber.setBackgroundResource(R.drawable.shape_ff9933_left_top_right_bottom_8);
                    break;
                default:
                    binding.tvNumber.setBackgroundResource(R.drawable.shape_991e2028_left_top_right_bottom_8);
                    break;
            }

        } else {
            // Outside rank mode the order number appears only after the live has ended and only
            // when it is non-zero.
            if (isLiveEnded) {
                if (value.getItemOrder() == 0) {
                    binding.tvNumber.setVisibility(View.GONE);
                } else {
                    binding.tvNumber.setVisibility(View.VISIBLE);
                    binding.tvNumber.setText(String.format("%s", value.getItemOrder()));
                    binding.tvNumber.setBackgroundResource(R.drawable.shape_991e2028_left_top_right_bottom_8);
                }
            } else {
                binding.tvNumber.setVisibility(View.GONE);
            }
        }
    }

    public void displayTitle(ItemViewLiveGoodsInfoBinding binding, GoodsListBean value, String keyword) {
        displayTitleView(binding.tvTitle, value, keyword, true);
    }

    /**
     * Shared by displayTitle and callers that pass their own TextView; showIcon false skips the
     * type icon.
     */
    public void displayTitleView(TextView textView, GoodsListBean value, String keyword, boolean showIcon) {
        // 判断是否为秒杀(或拼团),秒杀(或拼团)需要展示图标
        SpannableStringBuilder labelTitle = new SpannableStringBuilder();

        if (showIcon) {
            if (value.getCommodityType() == 1) {
                // A single space is appended and the range 0..1 is handed to toSetImage, so the
                // icon occupies the first character of the builder.
                labelTitle.append(" ");
                LiveGoodsUtils.getInstance().toSetImage(context, R.drawable.ic_seckill_24, 0, 1, labelTitle);

            } else if (value.getCommodityType() == 3) {
                labelTitle.append(" ");
                LiveGoodsUtils.getInstance().toSetImage(context, R.drawable.ic_group_24, 0, 1, labelTitle);
            }
        }
        // Falls back to a fixed placeholder title when the item has none.
        labelTitle.append(TextUtils.isEmpty(value.getTitle()) ? "无标题" : value.getTitle());
        // Requires a real title so the fallback text is never highlighted; only the first
        // occurrence is coloured.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(value.getTitle())) {
            // The search runs over the whole builder, including the icon space. Example: icon plus
            // title "红茶" gives " 红茶"; keyword "茶" is found at index 2 and spans 2..3.
            int start = labelTitle.toString().indexOf(keyword);
            if (start >= 0 && (start + keyword.length() <= labelTitle.toString().length())) {
                labelTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color._FF6433)),
                        start,
                        start + keyword.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(labelTitle);
    }

    /**
     * Stock and sales labels; displayPrice later hides both when the item has no price, so the
     * order of the two calls matters.
     */
    public void displayStock(ItemViewLiveGoodsInfoBinding binding, GoodsListBean value) {
        //库存
        binding.tvStock.setVisibility(View.VISIBLE);

        // A null total means no numeric stock is available and is shown as in stock.
        Integer totalStock = LiveGoodsUtils.getInstance().getSkuTotalStock(value);
        if (totalStock == null) {
            // 库存
            binding.tvStock.setText("有货");
        } else if (totalStock > 0) {
            binding.tvStock.setText(String.format("库存 %s", StringUtil.splitGetW(String.format("%s", totalStock), " ")));
        } else {
            // Zero or negative totals show as in stock only when the item allows negative stock,
            // otherwise as "库存 0".
            binding.tvStock.setText(value.isNegativeStock() ? "有货" : "库存 0");
        }

        // 销量
        binding.tvSalesVolume.setText(!TextUtils.isEmpty(value.getSalesVolume()) ? String.format("销量 %s", StringUtil.splitGetW(value.getSalesVolume(), " ")) : "");
        // The sales label is hidden whenever the sales value is empty.
        binding.tvSalesVolume.setVisibility(TextUtils.isEmpty(value.getSalesVolume()) ? View.GONE : View.VISIBLE);

    }

    /**
     * Renders the price block and wires the setting, quick-edit and editor listeners; every call
     * rebinds all listeners for the given item.
     */
    public void displayPrice(ItemViewLiveGoodsInfoBinding binding, GoodsListBean value, boolean isAssistant,OnEditorActionCallBack onEditorActionCallBack) {
        // All four price areas are hidden first so that only the branch below decides what shows.
        binding.rlPrice.setVisibility(View.GONE);
        binding.rlUpdate.setVisibility(View.GONE);
        binding.llPriceMax.setVisibility(View.GONE);
        binding.tvPriceSetting.setVisibility(View.GONE);

        // optimaPrice is preferred; itemNamePrice is used only when optimaPrice is empty.
        if (!TextUtils.isEmpty(value.optimaPrice)
                || !TextUtils.isEmpty(value.itemNamePrice)) {
            if (!TextUtils.isEmpty(value.optimaPrice)) {
                price = value.optimaPrice;
            } else {
                price = value.itemNamePrice;
            }
            // Range prices split on "~". Example: "9.9~19.9" gives two parts, so tvPrice shows 9.9
            // and the max row shows 19.9. "9.9~" gives one part because split drops trailing empty
            // strings, so the whole string goes to tvPrice.
            if (price.contains("~")) {
                String[] priceArr = price.split("~");
                if (priceArr.length == 2) {
                    binding.llPriceMax.setVisibility(View.VISIBLE);

                    SpannableString priceP = StringUtil.splitGetRelativeSizeSpan(StringUtil.splitGetW(priceArr[0], "~"), "~");
                    SpannableString priceM = StringUtil.splitGetRelativeSizeSpan(StringUtil.splitGetW(priceArr[1], "~"), "~");
                    binding.tvPrice.setText(priceP);
                    binding.tvPriceMax.setText(priceM);
                } else {
                    SpannableString priceP = StringUtil.splitGetRelativeSizeSpan(StringUtil.splitGetW(price, "~"), "~");
                    binding.tvPrice.setText(priceP);
                }

            } else {
                SpannableString priceP = StringUtil.splitGetRelativeSizeSpan(StringUtil.splitGetW(price, "~"), "~");
                binding.tvPrice.setText(priceP);
            }

            String commission = "";
            // Commission text is computed only for ROLE_TYPE_3; every other role leaves it empty,
            // which hides the commission row.
            if (DistributionRoleData.getDistributionRoleStatus(value.getDistributionConfig() != null, value.isIs_my_album(), value.isDistributionAgentMark()) == DistributionRoleData.ROLE_TYPE_3) {
                // 推广商品的赚
                if (value.optimaActivityPriceType == 101) {
                    commission = value.getHelpPriceStr(value.optimaActivityPriceType, true);
                } else if (value.optimaActivityPriceType == 102) {
                    // 102 类型不显示赚
                } else {
                    GoodsListBean.PriceArrBean priceArrBean = value.getPriceBean();
                    if (priceArrBean != null) {
                        commission = value.getHelpPriceStr(priceArrBean.priceType, true);
                    }
                }
            }
            // The fade mask is reset before measuring, so a previous item's truncated state does
            // not carry over.
            binding.viewTransitionMask.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(commission)) {
                binding.tvCommission.setText(String.format("赚%s", commission));
                // Posted so it runs after layout; getLayout is null until the text has been laid
                // out. A positive ellipsis count on the last line means the commission text is
                // truncated, so the mask is shown.
                binding.tvCommission.post(() -> {
                    if (binding.tvCommission.getLayout() == null) {
                        //如果获取不到layout，不继续走下面逻辑
                        return;
                    }
                    int ellipsisCount = binding.tvCommission.getLayout().getEllipsisCount(binding.tvCommission.getLineCount()-1);
                    boolean isMoreLine = ellipsisCount>0;
                    binding.viewTransitionMask.setVisibility(isMoreLine?View.VISIBLE: View.INVISIBLE);
                });
                binding.llCommission.setVisibility(View.VISIBLE);
            } else {
                binding.llCommission.setVisibility(View.GONE);
            }

            binding.rlPrice.setVisibility(View.VISIBLE);
            binding.tvPriceSetting.setVisibility(View.GONE);
        } else {
            // 未设置价格
            binding.tvPriceSetting.setVisibility(View.VISIBLE);
            // Hides the stock and sales labels that displayStock may already have shown.
            binding.tvStock.setVisibility(View.GONE);
            binding.tvSalesVolume.setVisibility(View.GONE);
        }

        // Bound in every case, but only visible when no price is set; the role is re-evaluated at
        // click time.
        binding.tvPriceSetting.setOnClickListener(view -> {
            int roleType = DistributionRoleData.getDistributionRoleStatus(value.getDistributionConfig() != null, value.isIs_my_album(), value.isDistributionAgentMark());
            if (roleType == DistributionRoleData.ROLE_TYPE_3) {
                // 分销商跳转分销页面
                LiveGoodsUtils.getInstance().jumpD2GDistributionH5Page(context, value);
            } else {
                // 设置商品价格
                LiveGoodsUtils.getInstance().editGoods(context, value);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Tracks the click, then sends distributors to their page; others get inline editing or
        // the full editor.
        binding.tvPriceUpdate.setOnClickListener(view -> {
            LiveTrack.storeLiveClickTrack("改价", isAssistant ? "助播" : "主播", value.isDistributionAgentMark() ? "帮卖商品" : "普通商品");
            int roleType = DistributionRoleData.getDistributionRoleStatus(value.getDistributionConfig() != null, value.isIs_my_album(), value.isDistributionAgentMark());
            if (roleType == DistributionRoleData.ROLE_TYPE_3) {
                // 分销商改价跳转分销页面
                LiveGoodsUtils.getInstance().jumpD2GDistributionH5Page(context, value);
            } else {
                // Inline editing needs the quick-edit flag 1 and a non-empty single optimaPrice;
                // ranges and unflagged items open the full editor.
                if (value.getQuickEditFlag() == 1 && !TextUtils.isEmpty(value.optimaPrice)) {
                    //  非区间商品
                    if (!value.optimaPrice.contains("~")) {
                        binding.rlPrice.setVisibility(View.GONE);
                        binding.rlUpdate.setVisibility(View.VISIBLE);
                        // Prefills the input with tvPrice's displayed text and puts the cursor at
                        // its end.
                        binding.etPrice.setText(binding.tvPrice.getText().toString());
                        binding.etPrice.requestFocus();
                        binding.etPrice.setSelection(binding.etPrice.getText().toString().length());
                    } else {
                        // 设置商品价格
                        LiveGoodsUtils.getInstance().editGoods(context, value);
                    }
                } else {
                    // 设置商品价格
                    LiveGoodsUtils.getInstance().editGoods(context, value);
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Handles both the IME Done action and a hardware Enter key; returning true consumes the
        // event.
        binding.etPrice.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                // The editor always closes, even when the input is rejected; tvPrice itself is not
                // updated here.
                binding.rlPrice.setVisibility(View.VISIBLE);
                binding.rlUpdate.setVisibility(View.GONE);
                String price = binding.etPrice.getText().toString();
                // Empty, non-numeric or "0" input closes the editor without calling back.
                if (!TextUtils.isEmpty(price) && StringUtil.isNumeric(price) && !price.equals("0")) {
                    if(onEditorActionCallBack!=null){
                        onEditorActionCallBack.editPrice(binding.etPrice.getText().toString());
                    }
                }

                return true;
            }

            return false;
        });

        // Losing focus also closes the editor without saving; gaining focus opens the keyboard.
        binding.etPrice.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                binding.rlPrice.setVisibility(View.VISIBLE);
                binding.rlUpdate.setVisibility(View.GONE);
            } else {
                InputMethodManager imm = (InputMethodManager) binding.etPrice.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(binding.etPrice, 0);
                }
            }
        });
        binding.etPrice.setFilters(mInputFilters);


    }

    /**
     * v is an overlay shown only for deleted items (status 1); its click listener absorbs taps
     * with a toast.
     */
    public void displayPushStatus(ItemViewLiveGoodsInfoBinding binding, View v, GoodsListBean value, boolean isLiveDestroy, boolean isAssistant, String liveId,OnPushCallBack onPushCallBack) {
        if (value.getPushStatus() == 1) {
            binding.tvPush.setText("取消推送");
            binding.tvPush.setBackgroundResource(R.drawable.selector_1affffff_radius_20);
            // The commission fade mask in displayPrice switches background with push state.
            binding.viewTransitionMask.setBackgroundResource(R.drawable.bg_transition_mask_shade);
        } else {
            binding.tvPush.setText("推送");
            binding.tvPush.setBackgroundResource(R.drawable.selector_ff6433_radius_14);
            binding.viewTransitionMask.setBackgroundResource(R.drawable.transition_mask_shade);

        }
        v.setVisibility(value.status == 1 ? View.VISIBLE : View.GONE);
        // 已删除商品显示遮罩，拦截点击
        v.setOnClickListener(view -> {
            ToastUtils.showShort("已删除商品不能操作");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The checks run in order: live ended, no live id, a 300 ms throttle shared across all
        // items through LiveCache, then an active recording. Each early exit still records the
        // click for tracking.
        binding.tvPush.setOnClickListener(view -> {
            if (isLiveDestroy) {
                ToastUtils.showShort("直播已结束");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (TextUtils.isEmpty(liveId)) {
                ToastUtils.showShort("开播之后即可推送");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - LiveCache.getPushBtnRecentlyClickTime() < 300) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The timestamp is stored before the recording check, so a click blocked by recording
            // still restarts the throttle window.
            LiveCache.setPushBtnCurrentClickTime(currentTimeMillis);

            if (LiveCache.isGoodStartRecord()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Status 0 pushes; any other status, not only 1, cancels.
            if (value.getPushStatus() == 0) {
                LiveTrack.storeLiveClickTrack("推送商品", isAssistant ? "助播" : "主播", value.isDistributionAgentMark() ? "帮卖商品" : "普通商品");
                if(onPushCallBack!=null){
                    onPushCallBack.pushGoods();
                }

            } else {
                LiveTrack.storeLiveClickTrack("取消推送商品", isAssistant ? "助播" : "主播", value.isDistributionAgentMark() ? "帮卖商品" : "普通商品");
                if(onPushCallBack!=null){
                    onPushCallBack.cancelPushGoods();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }


    /**
     * Replay status 0 or 4 means the item can still be recorded; any other status is shown as
     * recorded.
     */
    public void displayRecord(ItemViewLiveGoodsInfoBinding binding,LiveReplayRecordViewModel liveReplayRecordViewModel, GoodsListBean value, boolean isLiveDestroy, boolean isAssistant, String liveId,OnRecordCallBack onRecordCallBack ) {
        if (value.getReplayStatus() == 0 || value.getReplayStatus() == 4) {
            binding.ivRecord.setVisibility(View.VISIBLE);
            binding.ivRecordRight.setVisibility(View.GONE);
            long currentTimeMillis = System.currentTimeMillis();
            // A zero start time means recording never began.
            if (value.getReplayStartTime() == 0) {
                binding.tvRecord.setText("录制");
                binding.ivRecord.setImageResource(R.drawable.ic_record_16);
            } else if (value.getReplayStartTime() < currentTimeMillis
                    && value.getReplayStartTime() + 120000L > currentTimeMillis
                    && value.getReplayEndTime() == 0) {
                // Example: started 45 s ago with recordDuration 0 gives time 45000, which is shown
                // and leaves 75000 for the timer. With recordDuration 30000, time becomes 90000
                // and the timer gets 30000.
                long time = currentTimeMillis - value.getReplayStartTime();
                if (value.recordDuration > 0) {
                    time = 120000L - value.recordDuration;
                }
                binding.tvRecord.setText(TimeUtils.getDurationStr(time));
                binding.ivRecord.setImageResource(R.drawable.ic_recording_16);
                if(onRecordCallBack!=null){
                    onRecordCallBack.startRecordTimer((120000L - time));
                }
            } else {
                // Covers finished recordings and windows that expired without an end time.
                binding.tvRecord.setText("已录制");
                binding.ivRecord.setVisibility(View.GONE);
                binding.ivRecordRight.setVisibility(View.VISIBLE);
            }
        } else {
            binding.tvRecord.setText("已录制");
            binding.ivRecord.setVisibility(View.GONE);
            binding.ivRecordRight.setVisibility(View.VISIBLE);
        }

        // Re-reads the replay status at click time to choose between starting a recording and the
        // record menu.
        binding.llRecord.setOnClickListener(view -> {
            if (value.getReplayStatus() == 0 || value.getReplayStatus() == 4) {
                // The checkSVIP result argument is ignored; recordGoods runs whenever the callback
                // fires.
                LiveGoodsUtils.getInstance().checkSVIP(true, aBoolean -> recordGoods(isLiveDestroy, liveId, liveReplayRecordViewModel,onRecordCallBack));
            } else {
                LiveGoodsUtils.getInstance().showRecord(context, binding.llRecord, isAssistant, new LiveGoodsUtils.RecordCallback() {
                    @Override
                    public void onRetryRecord() {
                        LiveGoodsUtils.getInstance().checkSVIP(true, aBoolean -> recordGoods(isLiveDestroy, liveId, liveReplayRecordViewModel,onRecordCallBack));
                    }

                    @Override
                    public void onDeleteRecord() {
                        // Deletion happens only after confirmation and only through the callback.
                        new WgDialog.Builder(context)
                                .setSubTitle("删除此段讲解回放？")
                                .setLeftBtnText("取消")
                                .setLeftBtnTextColor(context.getResources().getColor(R.color._1E2028))
                                .setRightBtnText("确定")
                                .setRightBtnTextColor(context.getResources().getColor(R.color._49C167))
                                .setRightBtnClickListener((view1, dialog) -> {
                                    if (onRecordCallBack != null) {
                                        onRecordCallBack.deleteReplayRecord();
                                    }
                                })
                                .create().show();
                    }
                });
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Runs checks in order: live ended, private live, no live id, recording disabled. Only when
     * all pass does it start the 120000 ms recording through the callback.
     */
    final void recordGoods(boolean isLiveDestroy, String liveId,LiveReplayRecordViewModel viewModel,OnRecordCallBack onRecordCallBack) {
        if (isLiveDestroy) {
            ToastUtils.showShort("直播已结束");
            return;
        }

        if(viewModel.isPrivateLive){
            ToastUtils.showShort("私密直播不可录制");
            return;
        }

        if (TextUtils.isEmpty(liveId)) {
            ToastUtils.showShort("开始直播后才可录制");
            // With no live id yet, the enable state is reloaded before returning.
            viewModel.loadEnableState(true, true);
            return;
        }

        if (!viewModel.enableRecord) {
            // The dialog is offered only until the user has tapped enable once; after that only a
            // toast repeats.
            if(!viewModel.isClickOpenRecordBtn){
                new WgDialog.Builder(context)
                        .setSubTitle("您本场直播未开启商品录制功能\n开启后下场直播即可录制")
                        .setLeftBtnText("取消")
                        .setLeftBtnTextColor(context.getResources().getColor(R.color._1E2028))
                        .setRightBtnText("一键开启")
                        .setRightBtnTextColor(context.getResources().getColor(R.color._49C167))
                        .setRightBtnClickListener((view, dialog) -> {
                            // Enabling applies to the next live, so this click still does not
                            // start a recording.
                            viewModel.enableRecord();
                            viewModel.isClickOpenRecordBtn = true;
                            ToastUtils.showShort("您已开启商品录制，下场直播可录制");
                        })
                        .create().show();
            }else{
                ToastUtils.showShort("您已开启商品录制，下场直播可录制");
            }
            return;
        }

        if(onRecordCallBack!=null){
            // 120000 ms matches the two-minute window displayRecord uses to decide whether a
            // recording is still running.
            onRecordCallBack.recordGoods(120000L);
        }
    }
}
