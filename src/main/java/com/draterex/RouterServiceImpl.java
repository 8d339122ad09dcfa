/*
 * Supplies the router with its route table and carries out router requests for mini-programs, web
 * pages and the input-method settings screen. Each jump gets its context from getContext, which
 * prefers the current top activity and falls back to the application.
 */
package com.draterex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.GoodsDetailActivity;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.RemarkContentActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.TagActivity;
import com.draterex.dragon.activity.VerifyActivity;
import com.draterex.dragon.activity.WaterMarkSettingActivity;
import com.draterex.dragon.activity.WatermarkSelectActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.shadow.ModuleInterfaceServerTool;
import com.elronor.router.service.IRouterService;
import com.elronor.search.view.activity.SingleSearchActivity;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdetail.view.activity.DynamicDetailActivity;
import com.dalmelia.wgscan.activity.ScanQrCodeActivity;

import java.util.HashMap;
import java.util.Map;

public class RouterServiceImpl implements IRouterService {

    /**
     * Builds a new map on every call, keyed by route name, with activity class names as values.
     * Several names share a target: switch_tab and rootTab both give MainActivity, pubulishNew and
     * addGoods give ShareActivity, and shop_detail and album give HomeActivity. goods_detail and
     * goodsDetail go to different activities.
     */
    @Override
    public Map<String, String> registerRouters() {

        Map<String, String> routerMap = new HashMap<>();
        routerMap.put("shop_detail", HomeActivity.class.getName());
        routerMap.put("goods_detail", GoodsDetailActivity.class.getName());
        routerMap.put("watermark", WaterMarkSettingActivity.class.getName());
        routerMap.put("tagChoice", TagActivity.class.getName());
        routerMap.put("remark", RemarkContentActivity.class.getName());
        routerMap.put("switch_tab", MainActivity.class.getName());
        routerMap.put("watermark_select", WatermarkSelectActivity.class.getName());
        routerMap.put("verify_activity", VerifyActivity.class.getName());
        routerMap.put("scan_follow", ScanQrCodeActivity.class.getName());
        routerMap.put("pubulishNew", ShareActivity.class.getName());
        routerMap.put("searchPage", SingleSearchActivity.class.getName());
        routerMap.put("rootTab", MainActivity.class.getName());
        routerMap.put("addGoods", ShareActivity.class.getName());
        routerMap.put("album", HomeActivity.class.getName());
        routerMap.put("goodsDetail", DynamicDetailActivity.class.getName());
        return routerMap;
    }

    @Override
    public void jumpMiniApp(String allianceId, String webpage, String extInfo) {
        Utils.startMiniApp(getContext(), allianceId, webpage, extInfo);
    }

    /**
     * A finishing or absent top activity is replaced by the application context, so a closing
     * screen is not used to start the next one.
     */
    private Context getContext() {

        Activity activity = BaseActivity.topActivity();
        if (activity == null || activity.isFinishing()) {
            return WgApp.app.getApp();
        }

        return activity;
    }

    @Override
    public void jumpWebActivity(String url) {
        if (!TextUtils.isEmpty(url)) {
            String urlStr = url.startsWith("http") ? Utils.addParamForURL(url) : UrlConfig.getPageUrl(url);
            Utils.openURLByNewWebview(getContext(), urlStr);
        }
    }

    @Override
    public void jumpImeActivity() {
        // The module and the permission SDK are initialised, in that order, before the settings
        // screen is started on the resolved context.
        ModuleInterfaceServerTool.initModule(DragonApplication.getInstance());
        ModuleInterfaceServerTool.initPermissionSDK();
        ModuleInterfaceServerTool.startSettingIme(getContext());
    }

}
