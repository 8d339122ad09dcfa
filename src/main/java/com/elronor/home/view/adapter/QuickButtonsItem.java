/*
 * Binds one chip in a horizontal row of quick buttons from a BannerBody. Its margins depend on its
 * position in viewModel.quickButtons. Its styling and clickability depend on a NodeConfig flag and
 * the item type. A click is routed by picJumpMode to a mini app, an offline popup page, a web
 * dialog or a web page. Exposure is reported on every bind, and clicks are reported before the
 * jump.
 */
package com.elronor.home.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.OfflineListBean;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.R;
import com.elronor.home.databinding.ItemQuickButtonsBinding;
import com.elronor.home.model.bean.BannerBody;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

public class QuickButtonsItem extends WgVmSingleItemProvider<ItemQuickButtonsBinding, DynamicViewModel, BannerBody> {

    @Override
    protected void bind(ItemQuickButtonsBinding binding, BannerBody data, int position) {
        // Chips are 32dp high. The first chip gets a 16dp start margin, the last a 16dp end
        // margin, and all other sides 2dp, so neighbouring chips sit 4dp apart. A single chip gets
        // 16dp on both sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context,32));
        if (position==0){
            params.setMarginStart(CommonUtils.dip2px(context,16));
        }else{
            params.setMarginStart(CommonUtils.dip2px(context,2));
        }
        if ((viewModel.quickButtons.size()>0) && position == viewModel.quickButtons.size()-1){
            params.setMarginEnd(CommonUtils.dip2px(context,16));
        }else{
            params.setMarginEnd(CommonUtils.dip2px(context,2));
        }
        // With the flag on, type 1 is drawn as plain dark text with no background or padding, and
        // its clicks are ignored below. Other types get the pill background with 12dp side
        // padding. With the flag off, the layout's own styling is left unchanged.
        if (NodeConfig.isDynamicNewInteractionOpen()){
            if (data.getItemType() == 1){
                binding.tvItem.setBackgroundResource(0);
                binding.tvItem.setTextColor(ContextCompat.getColor(context,R.color._1E2028));
                binding.tvItem.setPadding(0,0,0,0);
            }else{
                binding.tvItem.setTextColor(ContextCompat.getColor(context,R.color._6E7382));
                binding.tvItem.setBackgroundResource(R.drawable.bg_f8f9fa_1a202f64_32_selector);
                binding.tvItem.setPadding(CommonUtils.dip2px(context,12),0,CommonUtils.dip2px(context,12),0);
            }
        }
        binding.tvItem.setLayoutParams(params);
        binding.tvItem.setText(data.adsName);
        binding.llItem.setOnClickListener(v -> {
            if (NodeConfig.isDynamicNewInteractionOpen()){
                if (data.getItemType() == 1){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            // The ad click is recorded before the jump checks, so it is counted even when the jump
            // mode is empty.
            SaStatisticUpload.advertisements(data.adsTypeName, String.format("%s",data.adsId));
            //跳转链接
            if (TextUtils.isEmpty(data.picJumpMode)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Jump modes are matched exactly. A value that matches none of them does nothing
            // beyond tracking.
            if ("openMiniApp".equals(data.picJumpMode)) {
                Shadow.getService(ICommonService.class).startMiniApp(context, data.openMiniApp.miniAppId, data.openMiniApp.miniAppPath);
            } else if ("offlinePopup".equals(data.picJumpMode)) {
                jumpPopUp(context, data.offlinePopup);
            } else if ("openWebview".equals(data.picJumpMode)) {
                Shadow.getService(ICommonService.class).openWebViewDialog(context, data.webviewUrl, false);
            } else if ("link".equals(data.picJumpMode)) {
                if (TextUtils.isEmpty(data.linkUrl)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //在线链接追加参数，相对路径转为页面地址
                String path = data.linkUrl.startsWith("http") ? Shadow.getService(ICommonService.class).addParamForURL(data.linkUrl)
                        : UrlConfig.getPageUrl(data.linkUrl);
                // A link starting with "http" gets extra parameters appended. Any other link is
                // treated as a relative page path and resolved through UrlConfig.
                Shadow.getService(ICommonService.class).openURLByNewWebView(context, path);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Runs on every bind, so a chip scrolled away and bound again is reported as exposed
        // again.
        SaStatisticUpload.advertisementsExposure(data.adsTypeName, String.format("%s",data.adsId));
    }

    //跳转离线弹框
    private static void jumpPopUp(Context context, OfflineListBean.Offline data) {
        if (data == null) return;
        try {
            // The base directory for an offline package is stored in preferences under the package
            // name. For example, base "/a", package "p" and local URL "/index.html" give
            // "/a/p/index.html".
            String basePath = PrefsUtils.loadPrefString(WgApp.app.getApp(), data.getPackName());
            String localFile = String.format("%s/%s%s", basePath, data.getPackName(), data.getLocalUrl());
            if (FileUtil.isFileExists(localFile)) {
                Shadow.getService(ICommonService.class).openWebViewDialog(context, String.format("file://%s", localFile), true);
            } else {
                Shadow.getService(ICommonService.class).openWebViewDialog(context, data.getNetworkUrl(), false);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the click then opens nothing.
            e.printStackTrace();
        }
    }
}
