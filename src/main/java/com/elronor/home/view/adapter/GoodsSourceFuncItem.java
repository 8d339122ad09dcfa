/*
 * Sets up the function bar under one goods source: the delete, download, edit and share/forward
 * buttons and the share-time label. Which buttons and what text appear depends on whether the
 * goods are in the user's own album and on a distribution role status. displaySourceFuncLay is the
 * only entry point: it stores the view's context and the listener, works out the role once, and
 * passes it to the delete and edit setters. Every click handler first sends a tracking event,
 * labelled main or secondary material by the sign of position, then hands the work to
 * GoodsSourceFuncUtil or to the IDynamicService from Shadow.
 */
package com.elronor.home.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.Constants;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.elronor.home.databinding.SourceItemFuncLayBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.utils.GoodsSourceFuncUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;

public class GoodsSourceFuncItem {
    /**
     * Set on every bind from the binding's root view. The click lambdas read this field when the
     * click happens, so they use the context of the latest bind.
     */
    private Context context;

    private OnSourceFuncListener onSourceFuncListener;

    //---------------------GoodsSourceFuncLay init-------------------------
    public void displaySourceFuncLay(SourceItemFuncLayBinding binding, final GoodsListBean goodsListBean, final GoodsSource goodsSource, final int position, OnSourceFuncListener onSourceFuncListener) {
        // This must be assigned before the setters attach their handlers, because those handlers
        // read the field rather than a local copy.
        context = binding.getRoot().getContext();
        this.onSourceFuncListener = onSourceFuncListener;

        //默认显示文案，后续按照商品归属再次设置
        binding.shareBtn.setText(goodsListBean.isIs_my_album() ? "分享" : "转发");
        //权限信息获取
        int roleStatus = DistributionRoleData.getDistributionRoleStatus(goodsListBean.getDistributionConfig() != null, goodsListBean.isIs_my_album(), goodsListBean.isDistributionAgentMark());

        //删除按钮逻辑,非我的商品不显示,我的商品+ROLE_TYPE_3不显示,其他情况显示
        setGoodsSourceDelete(binding, goodsListBean, goodsSource, roleStatus, position);
        //下载按钮逻辑
        setGoodsSourceDownload(binding, goodsListBean, goodsSource, position);
        //编辑按钮逻辑
        setGoodsSourceEdit(binding, goodsListBean, goodsSource, roleStatus, position);
        //分享按钮逻辑
        setGoodsSourceShare(binding, goodsListBean, goodsSource, position);
    }

    /**
     * 展示删除按钮
     */
    private void setGoodsSourceDelete(SourceItemFuncLayBinding binding, GoodsListBean goodsListBean, GoodsSource goodsSource, int roleStatus, int position) {
        // This is the first of three checks that hide delete and edit in the same cases: goods not
        // in the own album, or role ROLE_TYPE_3.
        if (goodsListBean.isIs_my_album()) {
            //我的商品的时候，按权限类型决定是否显示删除按钮
            binding.deleteBtn.setVisibility(roleStatus == DistributionRoleData.ROLE_TYPE_3 ? View.GONE : View.VISIBLE);
        } else {//不是我的商品没有删除功能
            binding.deleteBtn.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is GONE. A gone view gets no touch events,
        // so the listener only fires while the button is shown.
        binding.deleteBtn.setOnClickListener(v -> {
            // A negative position marks the main material and any other value a secondary one. For
            // example, -1 tracks 主素材, while 0 or 3 track 副素材.
            TrackUtils.dynamicDetailMaterial(position < 0 ? "主素材" : "副素材", "删除", goodsListBean);
            GoodsSourceFuncUtil.getInstance().deleteSource(context, goodsListBean, goodsSource);
            // The auto-track report comes after the delete call, so the action starts before the
            // click is recorded.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 展示下载按钮
     */
    private void setGoodsSourceDownload(SourceItemFuncLayBinding binding, GoodsListBean goodsListBean, GoodsSource goodsSource, int position) {
        // Download is shown only when the source has at least one media item. A null list and an
        // empty list both hide it.
        binding.downloadBtn.setVisibility(goodsSource.getMedias() != null && goodsSource.getMedias().size() > 0 ? View.VISIBLE : View.GONE);
        binding.downloadBtn.setOnClickListener(v -> {
            TrackUtils.dynamicDetailMaterial(position < 0 ? "主素材" : "副素材", "下载", goodsListBean);
            GoodsSourceFuncUtil.getInstance().downloadSource(context, goodsListBean, goodsSource);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 展示编辑按钮
     */
    private void setGoodsSourceEdit(SourceItemFuncLayBinding binding, GoodsListBean goodsListBean, GoodsSource goodsSource, int roleStatus, int position) {
        if (goodsListBean.isIs_my_album()) {
            //我的商品的时候，按权限类型决定是否显示编辑按钮
            binding.editBtn.setVisibility(roleStatus == DistributionRoleData.ROLE_TYPE_3 ? View.GONE : View.VISIBLE);
        } else {
            //不是我的商品没有编辑功能
            binding.editBtn.setVisibility(View.GONE);
        }
        binding.editBtn.setOnClickListener(v -> {
            TrackUtils.dynamicDetailMaterial(position < 0 ? "主素材" : "副素材", "编辑", goodsListBean);
            // The referrer title is written onto the shared GoodsListBean before editing, so it
            // stays set on that object for any later use of it.
            goodsListBean.setReferrerTitle("动态详情");
            GoodsSourceFuncUtil.getInstance().editSource(context, goodsListBean, goodsSource);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 展示分享按钮
     */
    private void setGoodsSourceShare(SourceItemFuncLayBinding binding, GoodsListBean goodsListBean, GoodsSource goodsSource, int position) {
        // Share is always visible. Only its text, its click handlers and the time label differ
        // between own and other goods.
        binding.shareBtn.setVisibility(View.VISIBLE);
        if (goodsListBean.isIs_my_album()) {
            //我的商品显示分享功能
            binding.shareBtn.setText("分享");
            binding.shareBtn.setOnClickListener(v -> {
                TrackUtils.dynamicDetailMaterial(position < 0 ? "主素材" : "副素材", "分享", goodsListBean);
                // The first-share preference flag is written only when the goods carry a
                // distribution config that has a non-null type. It is written before the dialog
                // opens.
                if (goodsListBean.getDistributionConfig() != null && goodsListBean.getDistributionConfig().distributionType != null) {
                    PrefsUtils.savePrefBoolean(context, Constants.APP_FIRST_SHARE_DISTRIBUTION_TAG, true);
                }
                Shadow.getService(IDynamicService.class)
                        .showShareDialog(context, GoodsSourceFuncUtil.getInstance().setGoodsListBean(goodsListBean, goodsSource));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // A long press opens the same share dialog but skips the preference flag and the
            // auto-track call. Returning true consumes the press, so no click follows it.
            binding.shareBtn.setOnLongClickListener((v) -> {
                TrackUtils.dynamicDetailMaterial(position < 0 ? "主素材" : "副素材", "分享", goodsListBean);
                Shadow.getService(IDynamicService.class)
                        .showShareDialog(context, GoodsSourceFuncUtil.getInstance().setGoodsListBean(goodsListBean, goodsSource));

                return true;
            });
        } else {
            //非我的商品显示转发功能
            binding.shareBtn.setText("转发");
            binding.shareBtn.setOnClickListener(v -> {
                TrackUtils.dynamicDetailMaterial(position < 0 ? "主素材" : "副素材", "转发", goodsListBean);
                // This bean may be null, hence the check. toEditShare receives it either way.
                GoodsListBean goodsListBean1 = GoodsSourceFuncUtil.getInstance().setGoodsListBean(goodsListBean, goodsSource);
                if (goodsListBean1 != null) {
                    goodsListBean1.setReferrerTitle("动态详情");
                }
                // The button's current label, 转发 in this branch, is passed along as the text
                // argument of the edit-share call.
                Shadow.getService(IDynamicService.class)
                        .toEditShare(context, binding.shareBtn.getText().toString(), goodsListBean1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // On other users' goods, a long press skips the forward editor and opens the share
            // dialog directly.
            binding.shareBtn.setOnLongClickListener((v) -> {
                TrackUtils.dynamicDetailMaterial(position < 0 ? "主素材" : "副素材", "转发", goodsListBean);
                Shadow.getService(IDynamicService.class)
                        .showShareDialog(context, GoodsSourceFuncUtil.getInstance().setGoodsListBean(goodsListBean, goodsSource));

                return true;
            });
        }
        //处理分享/转发/帮卖时间展示逻辑(帮卖时间只会在非我的商品里面出现)
        if(goodsListBean.isIs_my_album()){
            // For own goods the label reads "<shareTime>分享" only when a share time exists.
            // Otherwise it is cleared and hidden.
            if(!TextUtils.isEmpty(goodsSource.getShareTime())){
                binding.tvShareTime.setText(String.format("%s分享",goodsSource.getShareTime()));
                binding.tvShareTime.setVisibility(View.VISIBLE);
            }else {
                // The text is cleared as well as hidden, so a reused view keeps no earlier time.
                binding.tvShareTime.setText("");
                binding.tvShareTime.setVisibility(View.GONE);
            }
        }else {
            //是否开启帮买卖功能
            boolean isOpenAgent = goodsListBean.isMyItemDistributionAgentMark();
            // Other goods show the label by default. Precedence is share time, then the agent
            // flag, then forward time. For example, share time "10:00" with agent on gives
            // "10:00帮卖并分享"; no share time with agent on and no forward time gives "已帮卖".
            binding.tvShareTime.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(goodsSource.getShareTime())) {
                //非我的商品，有分享时间时，帮卖的同时显示帮卖并分享
                String showText = isOpenAgent ? String.format("%s帮卖并分享", goodsSource.getShareTime()) : String.format("%s分享", goodsSource.getShareTime());
                binding.tvShareTime.setText(showText);
            } else if (isOpenAgent) {
                String showText = !TextUtils.isEmpty(goodsSource.getForwardTime()) ? String.format("%s帮卖", goodsSource.getForwardTime()) : "已帮卖";
                binding.tvShareTime.setText(showText);
            } else if (!TextUtils.isEmpty(goodsSource.getForwardTime())) {
                binding.tvShareTime.setText(String.format("%s转发", goodsSource.getForwardTime()));
            } else {
                // The label is hidden only when there is no share time, no agent flag and no
                // forward time. This overrides the VISIBLE set just above.
                binding.tvShareTime.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Host hooks: notifyItemChanged asks the host to refresh one row, and onDeleteSuc reports a
     * finished delete.
     */
    public interface OnSourceFuncListener {
        void notifyItemChanged(int position);

        void onDeleteSuc();
    }
}
