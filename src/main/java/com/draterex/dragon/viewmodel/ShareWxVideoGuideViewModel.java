/*
 * Shows a sharing guide dialog with an animated GIF loaded from a CDN URL. The confirm button
 * calls the optional OnOkListener and then dismisses the dialog. The detail button opens an
 * article in the in-app web view and leaves the dialog open. The close icon only dismisses.
 */
package com.draterex.dragon.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;

public class ShareWxVideoGuideViewModel extends BaseViewModel {

    /**
     * Values for the constructor's type argument. The field starts at the click-tips value until
     * the constructor overwrites it.
     */
    public static final int TYPE_SHARE_CLICK_TIPS = 0;
    public static final int TYPE_SHARE_BACK_TIPS = 1;
    private int type = TYPE_SHARE_CLICK_TIPS;

    /**
     * Optional. It must be set before the confirm button is tapped for onOk to be called.
     */
    private OnOkListener onOkListener;

    public interface OnOkListener {
        void onOk();
    }

    public ShareWxVideoGuideViewModel(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_wx_video_guide;
    }

    @Override
    public void show() {

    }

    @Override
    public void initUi() {
        // asGif makes Glide decode the image as an animated GIF. The view under anti_fold__gif
        // must be an ImageView for the cast to succeed.
        Glide.with(mContext)
                .asGif()
                .load("https://cdn.example/70d1cb15-cedb-4180-955c-30d4d628f2b4.gif")
                .into((ImageView)mViewHolder.getView(R.id.anti_fold__gif));

        mViewHolder.setOnClickListener(R.id.dialog_login_button_solution, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still showing when it is
                // called.
                if (onOkListener != null) {
                    onOkListener.onOk();
                }
                mBaseDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setOnClickListener(R.id.dialog_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button does not dismiss, so the user comes back to the dialog after leaving
                // the page.
                Utils.openInnerWebview(mContext,"https://mp.weixin.qq.com/s/iuDG0L6B99LJkRjFNzGCDQ");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mBaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        mViewHolder.setOnClickListener(R.id.iv_close, v -> {
            mBaseDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

}
