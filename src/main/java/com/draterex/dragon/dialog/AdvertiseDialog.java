/*
 * Shows one advertising image in a borderless, undimmed dialog placed just above a given bottom
 * dialog. showWithData loads the picture and wires its click to close that bottom dialog and pass
 * the banner to a shared click handler. It then positions the window, records an exposure and
 * shows itself.
 */
package com.draterex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.elronor.search.model.bean.BannerBody;
import com.elronor.search.utils.AdvertiseBannerDelegate;
import com.elronor.wgwidget.WgBottomDialog;

public class AdvertiseDialog extends Dialog {

    private ImageView advertiseIv;
    private Context mContext;

    public AdvertiseDialog(Context context) {
        super(context);
        mContext = context;
        // Runs in the constructor, so advertiseIv is set before showWithData can use it.
        initView();
    }

    public void initView() {
        View dialogView = View.inflate(mContext, R.layout.dialog_advertise, null);
        setContentView(dialogView);
        advertiseIv = dialogView.findViewById(R.id.advertise_iv);
    }

    public void showWithData(BannerBody bannerBody, WgBottomDialog wgBottomDialog) {
        // Without a banner nothing is loaded and the dialog is not shown.
        if (bannerBody == null) {
            return;
        }

        Glide.with(mContext).load(bannerBody.adsPic).into(advertiseIv);

        advertiseIv.setOnClickListener((view)->{
            if (wgBottomDialog != null){
                wgBottomDialog.dismiss();
            }
            AdvertiseBannerDelegate.handleBannerClick(bannerBody,mContext);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP|Gravity.START;
        // 将广告显示在底部弹窗上方 100dp 处
        if (wgBottomDialog != null && wgBottomDialog.getWindow() != null){
            View decorView = wgBottomDialog.getWindow().getDecorView();
            int[] outLocation = new int[2];
            decorView.getLocationOnScreen(outLocation);
            NLog.i("AdvertiseDialog", "setData: x " + outLocation[0] + " y " + outLocation[1]);
            // Example: if the bottom dialog's window starts 1500px down the screen and 100dp is
            // 300px on the device, y becomes 1200. Without a usable bottom dialog, y is left
            // unchanged and the ad sits at the top.
            layoutParams.y = outLocation[1]-DensityUtil.dp2px(100);
        }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Assigns rather than adds, so it replaces any flags already set; a non-focusable window
        // lets key input reach the window behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(layoutParams);

        // Exposure is recorded before show(), with the ad id formatted as text.
        AdvertiseBannerDelegate.limitAdvertisements("advertisements_exposure",String.format("%s",bannerBody.adsId),bannerBody.adsTypeName,true,"EVENT_PERSONAL_ADVERTISE_TIME");
        show();
    }

}
