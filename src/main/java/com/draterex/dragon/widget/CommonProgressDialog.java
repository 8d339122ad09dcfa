/*
 * Two independent progress dialogs live here. Instances of this class are bare, centered 80 dp
 * square dialogs that ignore touches outside. The static helpers instead drive one shared
 * LoadingDialog and may be called from any thread; both hop to the main thread through
 * AppExecutors before touching the dialog. The static field holds at most one dialog at a time and
 * is cleared on dismiss, so the next show builds a fresh one.
 */
package com.draterex.dragon.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.WindowManager;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.draterex.base.utils.ThreadUtil;
import com.elronor.wgwidget.LoadingDialog;

import wego.wgcommon.AppExecutors;

public class CommonProgressDialog extends Dialog {
    private static LoadingDialog mCommonProgressDialog;
    /**
     * 设置对话框样式的主题
     *
     * @param context
     */
    public CommonProgressDialog(Context context) {
        super(context);
        initView(context);
    }

    public CommonProgressDialog(Context context, int themeId) {
        super(context, themeId);
        initView(context);
    }

    /**
     * 初始化界面布局
     *
     * @param context
     */
    private void initView(Context context) {
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        try{
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER; // 居中
            // The 80 dp width and height are converted to pixels; failures from getWindow or show
            // are printed, not thrown.
            params.width = DensityUtil.dp2px(80);
            params.height = DensityUtil.dp2px(80);
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void showProgressDialog(final Activity activity) {
        showProgressDialog(activity, "加载中");
    }


    public static void showProgressDialog(final Activity activity, final String msg) {
        if (ThreadUtil.isMainThread()) {
            show(activity, msg);
        } else {
            AppExecutors.mainThread().execute(() -> show(activity, msg));
        }
    }


    private static void show(Activity activity, String msg) {
        // A finishing or destroyed activity cannot host a new window, so the call is dropped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // While a dialog is alive it is reused, even if it belongs to another activity, and msg is
        // then ignored. The dismiss listener nulls the field however the dialog closes.
        if (mCommonProgressDialog == null) {
            mCommonProgressDialog = new LoadingDialog.Builder(activity).create(msg, true);
            mCommonProgressDialog.setOnDismissListener(dialog -> mCommonProgressDialog = null);
        }
        if (!mCommonProgressDialog.isShowing()) {
            mCommonProgressDialog.show();
        }
    }


    public static void hideProgressDialog() {
        if (ThreadUtil.isMainThread()) {
            hideDialog();
        } else {
            AppExecutors.mainThread().execute(() -> hideDialog());
        }
    }


    private static void hideDialog() {
        try {
            if (mCommonProgressDialog != null && mCommonProgressDialog.isShowing()) {
                // The dialog's context is unwrapped to reach the activity it was built with. If
                // that activity is finishing, dismiss is skipped but the reference is still
                // dropped. A context that is not a ContextWrapper throws ClassCastException, which
                // the catch prints.
                Context context = ((ContextWrapper) mCommonProgressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        mCommonProgressDialog.dismiss();
                    }
                } else {
                    mCommonProgressDialog.dismiss();
                }
                mCommonProgressDialog = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


}
