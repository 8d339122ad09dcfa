/*
 * A bottom sheet that prompts the user to enable auto-start for the app and shows a guide
 * animation. The dialog cannot be closed by tapping outside it, and it clears the provider's
 * tracked class name and map when built. Both buttons log a click statistic, close the sheet, and
 * also log a share_autostart_pop event when the supplied ShareData has one of three share types. A
 * helper loads the guide GIF asynchronously and the result is applied on the main thread. show()
 * anchors the window at the bottom and reveals a third notice on the day the stored open count
 * equals 3.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.service.ShareDataProvider;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.AutoPastDialogDataHelper;
import com.draterex.dragon.utils.ImageLoadUtils;

import wego.wgcommon.AppExecutors;

public class AutoStartDialog extends Dialog {

    private AutoStartOpenListener mAutoStartOpenListener;
    private TextView mTvThirdNotice;
    /**
     * Only set by the three-argument constructor; when null, both buttons skip the share-type
     * event.
     */
    private ShareData mShareData;


    public AutoStartDialog(Context context) {
        super(context);
        initView(context);
    }

    public AutoStartDialog(Context context, int theme, ShareData shareData) {
        super(context, theme);
        mShareData = shareData;
        initView(context);
    }

    protected AutoStartDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        // Tapping outside does not close the sheet, so the user must use the confirm button or the
        // close icon.
        setCanceledOnTouchOutside(false);
        ShareDataProvider.getInstance().setWxCurrentClassName(null);
        ShareDataProvider.getInstance().clearWxCurrentClassNameMap();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_auto_start_tips, null, false);
        View mBtnSure = contentView.findViewById(R.id.btn_sure);
        ImageView ivCancel = contentView.findViewById(R.id.tv_close);
        ImageView ivGif = contentView.findViewById(R.id.iv_gif);
        LinearLayout llGifContainer = contentView.findViewById(R.id.ll_gif_container);
        LinearLayout llNoGifNotice = contentView.findViewById(R.id.ll_no_gif_notice);
        mTvThirdNotice = contentView.findViewById(R.id.tv_third_notice);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaStatisticUpload.shareClick("一键分享保护弹窗","立即开启");
                dismiss();
                // The auto-start settings screen opens after the dialog is dismissed, using the
                // construction context.
                Utils.gotoAutoStartSetting(context);
                if (null != mShareData) {
                    // Confirm logs value "1" and close logs value "2" under the same event name
                    // for the same three share types.
                    if (mShareData.shareType == 102 || mShareData.shareType == 136 || mShareData.shareType == 137){
                        SaStatisticUpload.shareEventName("share_autostart_pop", "1");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivCancel.setOnClickListener(v -> {
            SaStatisticUpload.shareClick("一键分享保护弹窗","关闭");
            dismiss();
            if (null != mShareData) {
                if (mShareData.shareType == 102 || mShareData.shareType == 136 || mShareData.shareType == 137){
                    SaStatisticUpload.shareEventName("share_autostart_pop", "2");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The context is cast to ComponentActivity here and in the callback, so constructing with
        // any other kind of context throws ClassCastException.
        AutoPastDialogDataHelper.loadingGif((ComponentActivity) context, "2", new AutoPastDialogDataHelper.DownLoadCallback() {
            @Override
            public void getGifPath(String path) {
                // The callback may arrive on another thread, so view changes are posted to the
                // main thread.
                AppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null path swaps the GIF area for the text fallback notice.
                        if (TextUtils.isEmpty(path)) {
                            llGifContainer.setVisibility(View.GONE);
                            llNoGifNotice.setVisibility(View.VISIBLE);
                        } else {
                            llGifContainer.setVisibility(View.VISIBLE);
                            llNoGifNotice.setVisibility(View.GONE);

                            // Skips the image load when the activity has been destroyed before the
                            // download finished, since the views may already be gone.
                            if (!((ComponentActivity) context).isDestroyed()) {

                                ImageLoadUtils.load(context, path, ivGif);
                            }
                        }
                    }
                });
            }
        });
        setContentView(contentView);
    }

    public interface AutoStartOpenListener {
        void onStart();
    }

    private void setOnAutoStartOpenListener(AutoStartOpenListener autoStartOpenListener) {
        mAutoStartOpenListener = autoStartOpenListener;
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Gravity is set on the window, and the zero offsets plus MATCH_PARENT width make the
        // sheet span the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        super.show();

        // Runs after super.show(); the third notice appears only when the stored date is today and
        // the stored open count is exactly 3, so a count of 2 or 4 leaves it hidden.
        if (mTvThirdNotice != null && AutoPastDialogDataHelper.isSameDay(getContext()) && PrefsUtils.loadPrefInt(getContext(), Constants.AUTO_SHARE_DIALOG_OPEN_COUNT, 0) == 3) {
            mTvThirdNotice.setVisibility(View.VISIBLE);
        }
    }
}
