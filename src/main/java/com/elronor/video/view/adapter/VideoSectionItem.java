/*
 * Binds a section card whose frame, highlight views, play icon and action button depend on whether
 * the section is playing. The button's click dispatches on the action type: web and native pages
 * go through jumpByUrl, which checks overlay permission first and, when it is already granted,
 * also tells the listener to minimize the floating video. Offline packages and mini programs are
 * opened directly through the common service. Every click path ends by recording the tap for
 * analytics, including the early returns.
 */
package com.elronor.video.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.UrlConfig;
import com.elronor.shadow.Shadow;
import com.elronor.video.R;
import com.elronor.video.databinding.ItemCardArrayBinding;
import com.elronor.video.model.bean.FloatVideoBean;
import com.elronor.wgadapter.provider.WgSingleItemProvider;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgwidget.WgDialog;

import java.util.HashMap;

public class VideoSectionItem extends WgSingleItemProvider<ItemCardArrayBinding, FloatVideoBean.SectionBean> {
    /**
     * Optional; it is notified only after a navigation made while overlay permission was already
     * granted.
     */
    private ItemClickListener itemClickListener;

    @Override
    protected void bind(ItemCardArrayBinding binding, FloatVideoBean.SectionBean item, int position) {
        int playDrawable = item.isPlaying() ? R.drawable.record_background_frame : R.drawable.record_background_no_frame;
        binding.llItem.setBackgroundResource(playDrawable);

        // INVISIBLE keeps the layout space of the highlight views so the card does not shift,
        // while the play icon below uses GONE and collapses.
        int visibility = item.isPlaying() ? View.VISIBLE : View.INVISIBLE;
        binding.viewHide1.setVisibility(visibility);
        binding.viewHide2.setVisibility(visibility);
        binding.imgVideoPlayingBg.setVisibility(visibility);
        int visibility1 = item.isPlaying() ? View.VISIBLE : View.GONE;
        binding.ivArrayVideoPlay.setVisibility(visibility1);
        binding.tvVideoTitle.setText(item.getTitle());
        // The button shows only for a playing section with an action and a non-empty label;
        // otherwise it is hidden and its text cleared.
        if (item.isPlaying() && item.getAction() != null && !TextUtils.isEmpty(item.getBtnName())) {
            binding.btnTry.setText(item.getBtnName());
            binding.btnTry.setVisibility(View.VISIBLE);
        } else {
            binding.btnTry.setText("");
            binding.btnTry.setVisibility(View.GONE);
        }
        // actionType: 1 H5, 2 mini program, 3 native page, 4 offline web package
        binding.btnTry.setOnClickListener(v -> {
            // With a null action, a click only records the tap.
            if (item.getAction() != null) {
                if (item.getAction().getActionType() == 1) {
                    String url = item.getAction().getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // Absolute links, https ones included, get common parameters appended; any
                        // other value is treated as an internal path and prefixed with the site
                        // address.
                        if (url.startsWith("http")) {
                            url = Shadow.getService(ICommonService.class).addParamForURL(url);
                        } else {
                            url = UrlConfig.getPageUrl(url); //内部地址加上站点
                        }
                        jumpByUrl(1, url);
                    }
                } else if (item.getAction().getActionType() == 4) {
                    // Without a pack name there is nothing to open, so the tap is recorded and the
                    // handler returns before any service call.
                    if (TextUtils.isEmpty(item.getAction().getPackName())) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    //进入app内web页面
                    String downUrl = Shadow.getService(ICommonService.class).getOfflineUrl(item.getAction().getPackName());

                    // Offline pages open in a web view dialog rather than through jumpByUrl, so no
                    // overlay check is made and the listener is not notified.
                    String url = Shadow.getService(ICommonService.class).addParamForURL(downUrl);
                    Shadow.getService(ICommonService.class).openWebViewDialog(context, url, true);
                } else if (item.getAction().getActionType() == 3) {
                    String url = item.getAction().getPageName();
                    if (TextUtils.isEmpty(url)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    jumpByUrl(3, url);
                } else if (item.getAction().getActionType() == 2) {
                    // An empty mini program id makes the click do nothing but record the tap.
                    if (!TextUtils.isEmpty(item.getAction().getMiniAppId())) {
                        Shadow.getService(ICommonService.class).startMiniApp(context, item.getAction().getMiniAppId(), item.getAction().getMiniAppPath());
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 根据类型跳转对应页面
     *
     * @param type    1 跳转到H5页面，其他跳到native页面
     * @param address 跳转的地址
     */
    private void jumpByUrl(int type, String address) {
        // The context must be an Activity here, or the cast throws. Without overlay permission a
        // dialog asks for it: cancel still navigates but skips the listener, while confirm opens
        // the system overlay settings and does not navigate.
        if (!CommonUtils.isOverlayPermission((Activity) context)) {
            new WgDialog.Builder(context).setTitle("悬浮窗权限申请提示")
                .setSubTitle("请前往设置->应用->权限中打开悬浮窗权限，拒绝权限小视频悬浮窗无法正常运行 !")
                .setLeftBtnText("取消").setLeftBtnTextColor(context.getResources().getColor(com.elronor.wgcommon.R.color._1E2028))
                .setRightBtnText("确定").setRightBtnTextColor(context.getResources().getColor(com.elronor.wgcommon.R.color._49C167))
                .setLeftBtnClickListener((view1, dialog) -> {
                    /**
                     * 取消不申请悬浮窗权限，也要跳转链接
                     */
                    dialog.dismiss();
                    if (type == 1) {
                        Shadow.getService(ICommonService.class).openURLByNewWebView(context, address);
                    } else {
                        openNativePage(address);
                    }
                }).setRightBtnClickListener((view12, dialog) -> {
                    dialog.dismiss();
                    // The package URI scopes the settings screen to this app.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }).create().show();
        } else {
            if (type == 1) {
                //进入新页面展示悬浮窗
                Shadow.getService(ICommonService.class).openURLByNewWebView(context, address);
            } else {
                openNativePage(address);
            }
            // Reached only when permission was already granted, so the floating window is
            // minimized after the page opens.
            if (itemClickListener != null) {
                itemClickListener.openFloatVideo();
            }
        }
    }

    private void openNativePage(String address){
        // Routing is by substring match on the address; an address matching none of the keys, or a
        // homePage without a recognized tab, opens nothing.
        HashMap<String, String> param = StringUtil.getParamsByUrl(address);
        if (address.contains("imageSearch")) {
            Shadow.getService(ICommonService.class).selectMediaSearch((Activity) context);
        } else if (address.contains("searchPage")) {
            Shadow.getService(ICommonService.class).openSearchPage((Activity) context);
        } else if (address.contains("personalHomepage")) {
            // A shopId query value is copied under ACT_ALBUM_ID, so personalHomepage?shopId=7
            // passes both keys to shop_detail.
            if (!param.isEmpty() && param.containsKey("shopId")) {
                param.put("ACT_ALBUM_ID", param.get("shopId"));
            }
            Shadow.getService(ICommonService.class).openNativePage(context,"shop_detail",new HashMap<>(param));
        } else if (address.contains("homePage")) {
            // Tab numbers are one-based in the address and zero-based for openHomePage, so tab=3
            // opens index 2.
            if (address.contains("tab=1")) {
                Shadow.getService(ICommonService.class).openHomePage((Activity) context, 0);
            } else if (address.contains("tab=2")) {
                Shadow.getService(ICommonService.class).openHomePage((Activity) context, 1);
            } else if (address.contains("tab=3")) {
                Shadow.getService(ICommonService.class).openHomePage((Activity) context, 2);
            } else if (address.contains("tab=4")) {
                Shadow.getService(ICommonService.class).openHomePage((Activity) context, 3);
            } else if (address.contains("tab=5")) {
                Shadow.getService(ICommonService.class).openHomePage((Activity) context, 4);
            }
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        /**
         * 点击 悬浮窗内的页面，悬浮窗就自动最小化了
         */
        void openFloatVideo();
    }
}
