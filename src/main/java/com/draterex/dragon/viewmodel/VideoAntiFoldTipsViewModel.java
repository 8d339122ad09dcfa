/*
 * Shows a tips dialog with a looping GIF tutorial whose buttons and visible section depend on a
 * stored switch string. initUi first bumps a persisted counter of how many times these tips have
 * been built, then reads the switch and fills the texts and visibility of two alternative
 * sections. It then wires the OK, detail and close buttons, and each of them closes the dialog.
 * The OK listener is read at click time, so setOnOkListener may be called any time before the user
 * taps OK. The dialog and view holder it works on, mBaseDialog and mViewHolder, come from
 * BaseViewModel.
 */
package com.draterex.dragon.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.elronor.wgcommon.WgApp;

public class VideoAntiFoldTipsViewModel extends BaseViewModel {
    /**
     * Notified only by the OK button, and before the dialog is dismissed; when null, the tap just
     * closes the dialog.
     */
    private OnOkListener onOkListener;
    /**
     * 展示类型
     * 点击分享提示
     */
    public static final int TYPE_SHARE_CLICK_TIPS = 0;
    /**
     * 分享返回提示
     */
    public static final int TYPE_SHARE_BACK_TIPS = 1;
    /**
     * Set once by the constructor from any int passed in; the two constants above name the
     * expected values.
     */
    private int type = TYPE_SHARE_CLICK_TIPS;

    public VideoAntiFoldTipsViewModel(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    @Override
    public void initUi() {
        //防折叠tips第几次弹出
        int fristAntiGifBackCount = PrefsUtils.loadPrefInt(DragonApplication.getInstance(), "pre_first_anti_gif_back", 0);
        // The stored count defaults to 0 when the key is absent, so the first build saves 1, the
        // second 2, and so on.
        fristAntiGifBackCount = fristAntiGifBackCount + 1;
        PrefsUtils.savePrefInt(DragonApplication.getInstance(),"pre_first_anti_gif_back", fristAntiGifBackCount);


        //根据开关判断是否是折叠结果
        boolean zhedieFlag = "1".equals(PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_videoAccountSwitch", "0"));
        if (zhedieFlag) {
            //折叠状态
            mViewHolder.setText(R.id.dialog_login_button_solution, "立即分享");
            mViewHolder.setText(R.id.dialog_detail, "详情");
            mViewHolder.setVisible(R.id.ll_zhedie_open, true);
            mViewHolder.setVisible(R.id.ll_zhedie_close, false);
        } else {
            //未折叠状态
            mViewHolder.setText(R.id.dialog_login_button_solution, "知道了");
            mViewHolder.setText(R.id.dialog_detail, "开启防折叠");
            mViewHolder.setVisible(R.id.ll_zhedie_open, false);
            mViewHolder.setVisible(R.id.ll_zhedie_close, true);
        }
        Glide.with(mContext)
                .asGif()
                .load("https://img.example/fully_automatic_sharing_tutorial.gif")
                .into((ImageView) mViewHolder.getView(R.id.anti_fold__gif));
        // The second registration is chained on the value this call returns, so both listeners are
        // attached within the same initUi pass.
        mViewHolder.setOnClickListener(R.id.dialog_login_button_solution, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onOkListener != null) {
                            onOkListener.onOk();
                        }
                        mBaseDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                })
                .setOnClickListener(R.id.dialog_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // zhedieFlag is captured when initUi runs, so the page opened here follows
                        // the switch as it was when the dialog was built, not as it is at click
                        // time.
                        if (zhedieFlag) {
                            Utils.openInnerWebview(mContext, "https://mp.weixin.qq.com/s/6JBinevsC43CBlgMNh2IPQ");
                        } else {
                            String url = UrlConfig.getH5Url("user_setting");
                            Utils.openInnerWebview(mContext, url);
                        }
                        mBaseDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
        mBaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        // Unlike the OK button, closing here never calls onOkListener.
        mViewHolder.setOnClickListener(R.id.iv_close, view -> {
            mBaseDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void show() {

    }

    public interface OnOkListener {
        void onOk();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_anti_fold_tips;
    }
}
