/*
 * A centred dialog that asks the user to enable an accessibility service for the automatic-paste
 * feature. Confirm deletes files in the app's download directory when it exists, records the
 * auto-setting and cancel-count state and opens the system accessibility settings. Cancel closes
 * the dialog and then either calls OnStartWxListener directly or, when isWX is set, launches the
 * launcher activity of the com.tencent.mm package and calls the listener only after that launch.
 * The static helper sets isWX and the listener before show, because the cancel button reads both
 * when clicked.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.PackageUtil;
import com.draterex.dragon.service.ShareDataProvider;
import com.draterex.dragon.utils.FileTool;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.ViewSizeUtil;

public class AutoPastRunningCheckDialog extends Dialog {

    /**
     * Declared but not assigned anywhere in this class; only mOnStartWxListener is called.
     */
    private OnStartListener mOnStartListener;
    private OnStartWxListener mOnStartWxListener;
    /**
     * Selects the cancel branch: false calls the listener straight away, true tries to launch the
     * other app first.
     */
    private boolean isWX = false;
    private String mActivityClass;


    public AutoPastRunningCheckDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        initView(context);
    }

    public AutoPastRunningCheckDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    protected AutoPastRunningCheckDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }


    public static void showAutoPastDialog(boolean isWX, OnStartWxListener listener) {
        AutoPastRunningCheckDialog dialog = new AutoPastRunningCheckDialog(BaseActivity.topActivity(), R.style.NoTitleDialog);
        dialog.setWX(isWX);
        dialog.setOnStartWxListener(listener);
        dialog.show();
    }

    private void initView(Context context) {
        // Clears the provider's current class name and its map when the dialog is built, as the
        // other auto-paste dialogs do.
        ShareDataProvider.getInstance().setWxCurrentClassName(null);
        ShareDataProvider.getInstance().clearWxCurrentClassNameMap();

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_auto_past_running_check_tips, null, false);
        String string = context.getString(R.string.auto_running_notice_dec);
        TextView tvTips = contentView.findViewById(R.id.tv_tips);
        View mBtnCancel = contentView.findViewById(R.id.btn_cancel);
        View mBtnSure = contentView.findViewById(R.id.btn_sure);
        // The tip text is built from the notice string by getSpecialColorString, with bounds 0 and
        // 6 and the black colour resource.
        tvTips.setText(Utils.getSpecialColorString(0, 6, string, context.getResources().getColor(R.color.black)));
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The directory is looked up twice; the null check keeps the delete from running
                // when the download directory is unavailable.
                if (FileUtil.getAppDir(DirType.downloadWSXC) != null) {
                    //删除多余的数据
                    FileTool.delAllFileByPath(FileUtil.getAppDir(DirType.downloadWSXC), 0L);
                }

                // The auto-setting flag and cancel-times state are written before the settings
                // screen opens, so they are already in place when the user returns.
                BaseActivity.setAutoSetting(true);
                dismiss();
                Utils.setABSCancelTimes(true);
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starts from the current top activity with NEW_TASK after this dialog is
                // dismissed.
                BaseActivity.topActivity().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener fires here without launching anything; in the other branch it fires
                // only after the launch intent has been sent.
                if (!isWX) {
                    if (mOnStartWxListener != null) {
                        mOnStartWxListener.onStart();
                    }
                } else {
                    // Either installation check passing is enough; if both fail, the user gets a
                    // toast and the listener is not called.
                    if (PackageUtil.isWeixinInstall() || PackageUtil.isAvilible(PackageUtil.getPackageInfos(), "com.tencent.mm")) {
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);

                        // The share activity is finished before the launch so that the new app
                        // opens from the bottom activity of the stack.
                        Utils.finishShareActivityIfHasBottom();
                        // Starts from the bottom activity rather than the top one, because the
                        // share activity above it may have just been finished.
                        BaseActivity.bottomActivity().startActivity(intent);
                        if (mOnStartWxListener != null) {
                            mOnStartWxListener.onStart();
                        }
                    } else {
                        ToastUtils.showShort("请先安装微信客户端");
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(contentView);
    }

    @Override
    public void show() {
        // Delegates to the two-argument show, which applies gravity and size; its arguments are
        // not used.
        show(true, null);
    }

    public boolean isWX() {
        return isWX;
    }

    public void setWX(boolean WX) {
        isWX = WX;
    }

    public void setOnStartWxListener(OnStartWxListener mOnStartWxListener) {
        this.mOnStartWxListener = mOnStartWxListener;
    }

    public interface OnStartListener {
        void onStart();
    }

    public interface OnStartWxListener {
        void onStart();
    }

    public void show(boolean canReflect, OnStartListener listener) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Fixed width from the 318 dp dimension with wrapped height, centred on screen.
        params.width = (int) ViewSizeUtil.getDimen(R.dimen.dp_318);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        super.show();
    }
}
