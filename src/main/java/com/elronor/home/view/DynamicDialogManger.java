/*
 * Shows a one-time home advertisement dialog built from the first banner entry, or asks the view
 * model to fetch the ad when the call is manual. While the static isVersionDialogShow flag is
 * true, neither path runs. A shared preference under "home_dialog_ad" holds the adsId last shown.
 * The dialog is built, shown, reported as an exposure and recorded only when the incoming id
 * differs from that value.
 */
package com.elronor.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.home.model.bean.BannerBody;
import com.elronor.home.view.adapter.BannerItemDelegate;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgwidget.WgDialog;

import java.util.List;

public class DynamicDialogManger {

    /**
     * Read at the start of showAdDialog; while true, the manual request path and the display path
     * are both skipped.
     */
    public static boolean isVersionDialogShow;

    public static void showAdDialog(DynamicViewModel viewModel, boolean isManual, List<BannerBody> bannerBodyList, Context context) {
        //isVersionDialogShow 升级弹窗显示的化 不处理广告弹窗
        if (isVersionDialogShow) {
            return;
        }

        // Manual calls only trigger loading. The list argument is not read on this path.
        if (isManual) {
            //请求广告
            viewModel.loadDialogAd();
            return;
        }
        BannerBody bannerBody = bannerBodyList.get(0);
        if (bannerBody == null) {
            return;
        }
        // The stored id defaults to -1, so when nothing has been saved, any other adsId is shown.
        // Example: stored 12 and incoming 12 skips the dialog; incoming 15 shows it and stores 15,
        // so each ad appears once until a different id arrives.
        if (PrefsUtils.loadPrefInt(WgApp.app.getApp(), "home_dialog_ad", -1)
                != bannerBody.adsId) {
            WgDialog wgDialog = new WgDialog(context,
                    com.elronor.wgcommon.R.style.CustomProgressDialog2);
            wgDialog.setCanceledOnTouchOutside(false);
            // Returns true for back-key events with a zero repeat count, which consumes them so
            // back does not close the dialog; the close icon or the picture dismiss it instead.
            wgDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0);

            View versionUpdateView = View.inflate(context, com.elronor.home.R.layout.dialog_ad, null);
            ImageView ivAd = versionUpdateView.findViewById(com.elronor.home.R.id.iv_ad);
            ImageView ivClose = versionUpdateView.findViewById(com.elronor.home.R.id.iv_close);
            ivClose.setOnClickListener(v -> {
                wgDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Both callbacks make the close icon visible, so the dialog can be dismissed whether
            // or not the picture loads. Returning false leaves Glide's normal handling of the
            // target in place.
            Glide.with(context).load(bannerBody.adsPic)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            ivClose.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            ivClose.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(ivAd);
            ivAd.setOnClickListener(v -> {
                BannerItemDelegate.handleBannerClick(bannerBody,context);
                wgDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            wgDialog.setContentView(versionUpdateView);
            wgDialog.show();
            wgDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // Exposure is reported and the id saved only after show(), so an ad is recorded only
            // on the path that displays it.
            BannerItemDelegate.advertisements("advertisements_exposure", bannerBody.adsId + "", bannerBody.adsTypeName);
            PrefsUtils.savePrefInt(WgApp.app.getApp(), "home_dialog_ad", bannerBody.adsId);
        }
    }
}
