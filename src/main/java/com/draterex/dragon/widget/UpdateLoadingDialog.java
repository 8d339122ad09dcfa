/*
 * Loading dialog with a translucent, untitled theme, built only through createDialog. It shows
 * update_loading_dlg centered and cannot be cancelled.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.draterex.dragon.R;

public class UpdateLoadingDialog extends Dialog {

    /**
     * Each call to createDialog overwrites this static field, so it holds only the most recent
     * dialog.
     */
    private static UpdateLoadingDialog customProgressDialog = null;

    /***
     * 默认构造方法
     */
    public UpdateLoadingDialog(Context context) {
        super(context);
    }

    /***
     * 指定主题的构造方法，实际固定使用透明主题
     */
    public UpdateLoadingDialog(Context context, int theme) {
        // 设置构造方法的样式
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /***
     * 创建一个对话窗口并返回
     */
    public static UpdateLoadingDialog createDialog(Context context) {
        // The style passed here is ignored by the constructor, so the dialog uses the translucent
        // theme.
        customProgressDialog = new UpdateLoadingDialog(context, R.style.CustomProgressDialog);
        // 加载布局
        customProgressDialog.setContentView(R.layout.update_loading_dlg);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Not cancelable, so the back key does not close it; the caller must dismiss it.
        customProgressDialog.setCancelable(false);
        return customProgressDialog;
    }
}
