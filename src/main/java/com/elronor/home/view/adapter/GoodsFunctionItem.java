/*
 * Binds the action row under a goods card (delete, refresh, edit, list/delist, pin) and handles
 * each button's click. handleFunctionLay stores the context, adapter and listener in fields, then
 * each setGoods* method wires one button. Most buttons confirm or call a method on IDynamicService
 * and update the card, the list or the goods object in its callback. After every click, one
 * tracking event is sent: its kind depends on whether fromTag is "DYNAMIC_DETAIL_ACTIVITY" or the
 * item came from search.
 */
package com.elronor.home.view.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.toast.CustomToastManager;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.home.databinding.HomeItemFuncLayBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.search.R;
import com.elronor.search.utils.SearchTrackUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgwidget.WgDialog;

public class GoodsFunctionItem {

    /**
     * These fields are overwritten on every handleFunctionLay call, and the click callbacks read
     * them when they run, so they see whatever the most recent bind stored.
     */
    Context context;
    /**
     * Compared against "DYNAMIC_DETAIL_ACTIVITY" to choose detail-page tracking and toasts; null
     * or empty falls through to the search or store branches.
     */
    String fromTag;
    OnGoodsFunctionItemListener onGoodsFunctionItemListener;
    /**
     * When non-null, removals go straight to this adapter's data and the listener is not called.
     */
    WgMultiAdapter<GoodsListBean> mAdapter;

    public GoodsFunctionItem(String fromTag) {
        this.fromTag = fromTag;
    }

    /**
     * The whole row is hidden unless the goods is in the user's own album, but the listeners are
     * still attached either way.
     */
    public void handleFunctionLay(HomeItemFuncLayBinding binding, WgMultiAdapter<GoodsListBean> adapter, GoodsListBean data, int position, OnGoodsFunctionItemListener onGoodsFunctionItemListener) {
        context = binding.getRoot().getContext();
        mAdapter = adapter;
        this.onGoodsFunctionItemListener = onGoodsFunctionItemListener;
        binding.getRoot().setVisibility(data.isIs_my_album() ? View.VISIBLE : View.GONE);
        setGoodsDelete(binding, data, position);
        setGoodsRefresh(binding, data, position);
        setGoodsEdit(binding, data, position);
        setGoodsUndercarriage(binding, data, position);
        setGoodsTop(binding, data, position);
    }

    /**
     * The dialog builder is created once per bind and reused on each click; only the button
     * settings are reapplied when it is clicked.
     */
    private void setGoodsDelete(HomeItemFuncLayBinding binding, GoodsListBean data, int position) {
        WgDialog.Builder builder = new WgDialog.Builder(context);
        // Goods with a distribution config get a warning that agents' resold copies will also be
        // cleared, instead of the plain confirmation.
        if (data.getDistributionConfig() != null) {
            SpannableString spannableString = new SpannableString("删除后，所有代理帮卖的商品自动清空，是否删除？");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color._FF3333));
            // Offsets 13 to 17 (end exclusive) colour the four characters "自动清空" ("automatically
            // cleared") in red within the fixed message text.
            spannableString.setSpan(colorSpan, 13, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSubTitleSpan(spannableString);
        } else {
            builder.setSubTitle("确定删除该图文？");
        }
        binding.deleteBtn.setOnClickListener(view -> {
            builder.setLeftBtnText("取消")
                    .setLeftBtnTextColor(context.getResources().getColor(com.elronor.home.R.color._1E2028))
                    .setRightBtnText("删除")
                    .setRightBtnTextColor(context.getResources().getColor(com.elronor.home.R.color._FF3333))
                    .setLeftBtnClickListener((view1, dialog) -> {
                        dialog.dismiss();
                    })
                    .setRightBtnClickListener((view1, dialog) -> {
                        Shadow.getService(IDynamicService.class).deleteGoods(data, new IDynamicService.IDeleteGoodsCallback() {
                            @Override
                            public void onDeleteSuc(String msg) {
                                // Only on the dynamic detail page is the current activity's class
                                // name passed to the toast; elsewhere an empty string is passed.
                                boolean isDetail = !TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY");
                                Shadow.getService(ICommonService.class).showGoodsOperateToast(3, isDetail ? context.getClass().getName() : "");
                                // Removal from the list is posted with a 200 ms delay instead of
                                // happening inside the callback.
                                WgApp.app.postDelayed(() -> {
                                    if (mAdapter != null) {
                                        // The index must be read before the remove call, because
                                        // once the item is gone indexOf would no longer find it.
                                        mAdapter.notifyItemRemoved(mAdapter.getData().indexOf(data));
                                        mAdapter.getData().remove(data);
                                    } else if (onGoodsFunctionItemListener != null) {
                                        onGoodsFunctionItemListener.removeData(data);
                                    }
                                    // Other screens are told about the deletion whether the local
                                    // list was updated through the adapter, the listener, or
                                    // neither.
                                    Shadow.getService(IDynamicService.class).postNotifyData(data, "delete");
                                }, 200);

                            }

                            @Override
                            public void onDeleteFail(String msg) {
                                ToastUtils.showShort(msg);
                            }
                        });
                    })
                    .create().show();

            // Tracking runs right after the dialog is shown, on the click itself and not on
            // confirmation, so cancelled deletes are tracked too.
            if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                TrackUtils.dynamicDetailMaterial("商品", "删除", data);
            } else if (data.isFromSearch()) {
                SearchTrackUtil.getInstance().searchCardClick(data, "删除", position);
            } else {
                TrackUtils.storeAppClickTrack("删除");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * No confirmation dialog here: the refresh request is sent as soon as the button is clicked.
     */
    private void setGoodsRefresh(HomeItemFuncLayBinding binding, GoodsListBean data, int position) {
        binding.refreshBtn.setOnClickListener(view -> {
            Shadow.getService(IDynamicService.class).refreshGoods(data.getGoods_id(), new IDynamicService.IRefreshGoodsCallback() {
                @Override
                public void onSuc(String timeStamp) {
                    // An empty timestamp skips both the update and the success toast, so a
                    // successful call with no timestamp shows nothing to the user.
                    if (!TextUtils.isEmpty(timeStamp)) {
                        // Long.parseLong throws if the server sends non-numeric text; only the
                        // empty case is guarded.
                        data.setTime_stamp(Long.parseLong(timeStamp));
                        ToastUtils.showShort("刷新成功");
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtils.showShort(msg);
                }
            });

            if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                TrackUtils.dynamicDetailMaterial("商品", "刷新", data);
            } else if (data.isFromSearch()) {
                SearchTrackUtil.getInstance().searchCardClick(data, "刷新", position);
            } else {
                TrackUtils.storeAppClickTrack("刷新");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void setGoodsEdit(HomeItemFuncLayBinding binding, GoodsListBean data, int position) {
        binding.editBtn.setOnClickListener(v -> {
            // Each branch also sets the referrer title on the goods object before it is handed to
            // the edit or H5 screen below, so that screen gets the page it was opened from.
            if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                TrackUtils.dynamicDetailMaterial("商品", "编辑", data);
                data.setReferrerTitle("动态详情");
            } else if (data.isFromSearch()) {
                SearchTrackUtil.getInstance().searchCardClick(data, "编辑", position);
                data.setReferrerTitle("动态搜索页");
            } else {
                // On the store path the event name tells own-album from other-album edits,
                // although the row is only visible for own-album goods.
                TrackUtils.storeAppClickTrack(data.isIs_my_album() ? "编辑（自己）" : "编辑（别人）");
                data.setReferrerTitle("相册动态");
            }
            if (data.isIs_my_album()) {
                // The role is derived from three flags: whether a distribution config exists,
                // whether the goods is in the user's album, and the agent mark.
                int role = DistributionRoleData.getDistributionRoleStatus(data.getDistributionConfig() != null, data.isIs_my_album(), data.isDistributionAgentMark());
                // For ROLE_TYPE_3, editing opens the distribution H5 page instead of the normal
                // editor.
                if (role == DistributionRoleData.ROLE_TYPE_3) {
                    Shadow.getService(IDynamicService.class).jumpD2GDistributionH5Page(context, data.getShop_id(), data.getGoods_id());
                } else {
                    Shadow.getService(IDynamicService.class).editGoods(context, data);
                }
            } else {
                Shadow.getService(IDynamicService.class).editGoods(context, data);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void setGoodsUndercarriage(HomeItemFuncLayBinding binding, GoodsListBean data, int position) {
        // Default delist message; goods with a distribution config replace it with a warning that
        // agents' resold copies will be cleared.
        String content = "下架后商品在个人主页和相册动态不可见，可前往【设置>整理相册>批量上下架】查看";
        if (data.getDistributionConfig() != null) {
            content = "下架后，所有代理帮卖的商品自动清空，是否下架?";
        }
        // The label is fixed at bind time: status 2 offers listing ("上架"), any other status offers
        // delisting ("下架").
        binding.undercarriageBtn.setText(data.status == 2 ? "上架" : "下架");
        // Copied into an effectively final local so the click lambda can capture it, since content
        // may be reassigned above.
        String finalContent = content;
        binding.undercarriageBtn.setOnClickListener(view -> {

            if (data.status == 2) {
                new WgDialog.Builder(context)
                        .setSubTitle("确定上架?")
                        .setLeftBtnText("取消")
                        .setLeftBtnTextColor(context.getResources().getColor(com.elronor.home.R.color._1E2028))
                        .setRightBtnText("确定")
                        .setRightBtnTextColor(context.getResources().getColor(com.elronor.home.R.color._49C167))
                        .setLeftBtnClickListener((view1, dialog) -> {
                            dialog.dismiss();
                        })
                        .setRightBtnClickListener((view1, dialog) -> {
                            // The goods id, the literal "3" and the current status are sent as
                            // strings; on success only a toast and a change notice follow, and the
                            // item stays in the list.
                            Shadow.getService(IDynamicService.class).groundingGoods(data.getGoods_id(), 3 + "", "" + data.status, new IDynamicService.IUndercarriageGoodsCallback() {
                                @Override
                                public void onSuc() {
                                    ToastUtils.showShort("上架成功");
                                    Shadow.getService(IDynamicService.class).postNotifyData(data, "soldIn");
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtils.showShort("上架失败");
                                }
                            });
                        }).create().show();
            } else {
                new WgDialog.Builder(context)
                        .setTitle("温馨提示")
                        .setSubTitle(finalContent)
                        .setLeftBtnText("取消")
                        .setLeftBtnTextColor(context.getResources().getColor(com.elronor.home.R.color._1E2028))
                        .setRightBtnText("下架")
                        .setRightBtnTextColor(context.getResources().getColor(com.elronor.home.R.color._FF3333))
                        .setLeftBtnClickListener((view1, dialog) -> {
                            dialog.dismiss();
                        })
                        .setRightBtnClickListener((view1, dialog) -> {
                            Shadow.getService(IDynamicService.class).undercarriageGoods(data.getGoods_id(), new IDynamicService.IUndercarriageGoodsCallback() {
                                @Override
                                public void onSuc() {
                                    // As with delete, the item leaves the list after a 200 ms
                                    // delay, and the removal toast and the change notice are sent
                                    // from the same delayed block.
                                    WgApp.app.postDelayed(() -> {
                                        if (mAdapter != null) {
                                            mAdapter.notifyItemRemoved(mAdapter.getData().indexOf(data));
                                            mAdapter.getData().remove(data);
                                        } else if (onGoodsFunctionItemListener != null) {
                                            onGoodsFunctionItemListener.removeData(data);
                                        }
                                        boolean isDetail = !TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY");
                                        CustomToastManager.getInstance().showRemoveToast(isDetail, isDetail ? context.getClass().getName() : "");
                                        Shadow.getService(IDynamicService.class).postNotifyData(data, "soldOut");
                                    }, 200);
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtils.showShort(msg);
                                }
                            });
                        }).create().show();
            }


            // The event name is the button's current label, so it records either "上架" or "下架" to
            // match the action offered.
            String funcName = binding.undercarriageBtn.getText().toString();
            if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                TrackUtils.dynamicDetailMaterial("商品", funcName, data);
            } else if (data.isFromSearch()) {
                SearchTrackUtil.getInstance().searchCardClick(data, funcName, position);
            } else {
                TrackUtils.storeAppClickTrack(funcName);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void setGoodsTop(HomeItemFuncLayBinding binding, GoodsListBean data, int position) {
        // Maps 0 to 1 and 1 to 0: isTop is the state a click will request. A goods not pinned (0)
        // gives 1 and the label "置顶" (pin); a pinned one (1) gives 0 and "取顶" (unpin).
        final int isTop = Math.abs(data.getIsTop() - 1);
        binding.stickBtn.setText(isTop == 1 ? "置顶" : "取顶");

        binding.stickBtn.setOnClickListener(view -> {
            // The whole goods object is sent, and the new pin state is worked out locally only
            // after the call succeeds.
            Shadow.getService(IDynamicService.class).setGoodsTop(data, new IDynamicService.ISetTopGoodsCallback() {
                @Override
                public void onSuc(String timeStamp) {
                    if (!TextUtils.isEmpty(timeStamp)) {
                        data.setTime_stamp(Long.parseLong(timeStamp));
                    }

                    // The flip is recomputed from the goods' current value and not from isTop,
                    // which was captured at bind time; with 1 stored, tempTop becomes 0 and the
                    // button goes back to "置顶".
                    int tempTop = Math.abs(data.getIsTop() - 1);

                    data.setIsTop(tempTop);
                    if (tempTop == 1) {
                        binding.stickBtn.setText("取顶");
                        ToastUtils.showShort("置顶成功");
                    } else if (tempTop == 0) {
                        binding.stickBtn.setText("置顶");
                        ToastUtils.showShort("取消置顶");
                    }

                    Shadow.getService(IDynamicService.class).postNotifyData(data, "setTop");

                    // The updated goods is saved as JSON under "js_theme_data" and also broadcast
                    // as JSON through the message observable.
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_theme_data", GsonUtils.toJson(data));
                    MessageObservableUtil.sendUpdateGoods(GsonUtils.toJson(data));
                }

                @Override
                public void onFail(String msg) {
                    ToastUtils.showShort(msg);
                }
            });

            if (!TextUtils.isEmpty(fromTag) && fromTag.equals("DYNAMIC_DETAIL_ACTIVITY")) {
                // Detail and search tracking use the bind-time isTop to name the action, while the
                // store branch reads the button's text when it is clicked.
                TrackUtils.dynamicDetailMaterial("商品", isTop == 1 ? "置顶" : "取消置顶", data);
            } else if (data.isFromSearch()) {
                SearchTrackUtil.getInstance().searchCardClick(data, isTop == 1 ? "置顶" : "取顶", position);
            } else {
                TrackUtils.storeAppClickTrack(binding.stickBtn.getText().toString());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Called on delete or delist success when no adapter was given, so the host can remove the
     * item from its own list.
     */
    public interface OnGoodsFunctionItemListener {
        void removeData(GoodsListBean dataBean);
    }

}
