/*
 * A small fixed-size loading dialog shared across the app through one static instance.
 * showProgressDialog and hideProgressDialog may be called from any thread, and they run their work
 * on the main thread, directly or through AppExecutors. The instance is created on first show and
 * cleared by its own dismiss listener. A show after a hide therefore builds a new dialog bound to
 * the Activity passed at that time.
 */
package com.draterex.dragon.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.draterex.base.utils.ThreadUtil;
import com.elronor.wgcommon.R;

import wego.wgcommon.AppExecutors;

public class ProgressWithTipDialog extends Dialog {
    /**
     * The shared dialog, or null when none exists. It is read and written only from the static
     * helpers, which run on the main thread.
     */
    private static ProgressWithTipDialog mCommonProgressDialog;

    public ProgressWithTipDialog(Context context) {
        super(context);
        initView(context);
    }

    public ProgressWithTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }


    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.progress_with_tip_dialog, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        try {
            // The window is given centred gravity and a 124 x 108 dp size just before showing. Any
            // exception from this or from super.show is logged instead of propagating.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = DensityUtil.dp2px(124);
            params.height = DensityUtil.dp2px(108);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showProgressDialog(Activity context) {
        if (ThreadUtil.isMainThread()) {
            show(context);
        } else {
            AppExecutors.mainThread().execute(() -> {
                show(context);
            });
        }
    }

    private static void show(Activity context) {
        // An existing instance is reused even if a different Activity is passed, so the dialog
        // stays attached to the first Activity until it is dismissed.
        if (mCommonProgressDialog == null) {
            mCommonProgressDialog = new ProgressWithTipDialog(context, R.style.CustomProgressDialog2);
            // Clearing the field on dismiss stops a dismissed dialog from being shown again.
            mCommonProgressDialog.setOnDismissListener(dialogInterface -> mCommonProgressDialog = null);
        }

        if (!mCommonProgressDialog.isShowing()) {
            mCommonProgressDialog.show();
        }
    }

    public static void hideProgressDialog() {
        if (ThreadUtil.isMainThread()) {
            hideDialog();
        } else {
            AppExecutors.mainThread().execute(() -> {
                hideDialog();
            });
        }
    }

    private static void hideDialog() {
        if (mCommonProgressDialog != null && mCommonProgressDialog.isShowing()) {
            // The dialog's context is checked for a wrapper whose base is an Activity. This is how
            // the method finds out whether the owning Activity is still alive.
            Context context = mCommonProgressDialog.getContext();
            Activity activity = null;
            if (context instanceof ContextWrapper) {
                if (((ContextWrapper) context).getBaseContext() instanceof Activity) {
                    activity = (Activity) ((ContextWrapper) context).getBaseContext();
                }
            }


            // While the owning Activity is finishing or destroyed, dismiss is skipped, and the
            // instance stays in the field.
            if (activity != null) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    mCommonProgressDialog.dismiss();
                }
            } else {
                // When no Activity can be found behind the context, the dialog is dismissed
                // unconditionally.
                mCommonProgressDialog.dismiss();
            }
        }
    }

}
