/*
 * Shows feedback to the user for a numeric type code: codes 0 to 3 go to CustomToastUtils as a
 * plain or icon toast, and codes 4 to 6 open a modal dialog built on the top activity. Any other
 * code only closes the current dialog. The one static dialog reference is shared across calls, so
 * every dialog code first dismisses the dialog still showing before it opens a new one.
 */
package com.elronor.wgwidget;

import android.app.Dialog;

import com.draterex.dragon.activity.base.BaseActivity;
import com.elronor.wgcommon.R;

public class ShowLoadingDialogManager {

    /**
     * The dialog opened by codes 4 to 6. It stays set after it is hidden by other means and is
     * cleared only when a later call finds it still showing.
     */
    private static Dialog mLoadingDialog;

    public static void show(String text, int type) {
        // Codes 1 to 3 differ only in the icon drawable: success, error or notice. Each icon is
        // loaded from the resources of BaseActivity.topActivity().
        if (type == 0)
            CustomToastUtils.showCusText(text);
        else if (type == 1)
            CustomToastUtils.showIconLoading(text, BaseActivity.topActivity().getResources().getDrawable(R.drawable.ic_success), BaseActivity.topActivity());
        else if (type == 2)
            CustomToastUtils.showIconLoading(text, BaseActivity.topActivity().getResources().getDrawable(R.drawable.ic_error), BaseActivity.topActivity());
        else if (type == 3)
            CustomToastUtils.showIconLoading(text, BaseActivity.topActivity().getResources().getDrawable(R.drawable.ic_notice), BaseActivity.topActivity());
        else if (type == 4) {
            LoadingDialog.Builder mLoadBuilder = new LoadingDialog.Builder(BaseActivity.topActivity());
            // A dialog that is not showing is not dismissed and not nulled here. The next line
            // simply overwrites it.
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            // Codes 4 and 5 build the same LoadingDialog and differ only in the boolean passed to
            // create.
            mLoadingDialog = mLoadBuilder.create(text,true);
            mLoadingDialog.show();
            mLoadBuilder.setLoadingStr(text);
        } else if (type == 5) {
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            LoadingDialog.Builder mLoadBuilder = new LoadingDialog.Builder(BaseActivity.topActivity());
            mLoadingDialog = mLoadBuilder.create(text,false);
            mLoadingDialog.show();
            mLoadBuilder.setLoadingStr(text);
        }  else if (type == 6) {
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            DownloadingDialog.Builder mLoadBuilder = new DownloadingDialog.Builder(BaseActivity.topActivity());
            mLoadingDialog = mLoadBuilder.create();
            mLoadingDialog.show();
            mLoadBuilder.setLoadingStr(text);
        } else {
            // Any code outside 0 to 6, such as -1, closes the current dialog and shows nothing.
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }
}
