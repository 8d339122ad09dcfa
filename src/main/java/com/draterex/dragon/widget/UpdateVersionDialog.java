/*
 * Version-update dialog factory. Its createDialog returns an UpdateLoadingDialog with the
 * update_dlg layout, centered, rather than an instance of this class.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.draterex.dragon.R;

public class UpdateVersionDialog extends Dialog {

    /**
     * The static field is typed as UpdateLoadingDialog and is replaced on every createDialog call.
     */
    private static UpdateLoadingDialog customProgressDialog = null;

    /***
     * 默认构造方法
     */
    public UpdateVersionDialog(Context context) {
        super(context);
    }

    /***
     * 指定主题的构造方法，实际固定使用AlertDialogTheme
     */
    public UpdateVersionDialog(Context context, int theme) {
        // 设置构造方法的样式
        super(context, R.style.AlertDialogTheme);
    }

    /***
     * 创建一个对话窗口并返回
     */
    public static UpdateLoadingDialog createDialog(Context context) {
        // The dialog gets the translucent theme from UpdateLoadingDialog's constructor. Cancelable
        // is left at its default, so the back key can close it.
        customProgressDialog = new UpdateLoadingDialog(context, R.style.CustomProgressDialog);
        // 加载布局
        customProgressDialog.setContentView(R.layout.update_dlg);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }
}
