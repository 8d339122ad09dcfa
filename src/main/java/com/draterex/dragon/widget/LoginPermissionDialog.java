/*
 * Shows a full-width dialog on a transparent background that asks the user to accept terms, with
 * links that open the service agreement and the privacy policy in ProtocalWebViewActivity. Confirm
 * and cancel each notify the optional listener and then dismiss the dialog. Touching outside or
 * pressing back closes it without any listener call, and every click handled here is reported to
 * SensorsDataAutoTrackHelper.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.ProtocalWebViewActivity;

public class LoginPermissionDialog extends Dialog {
    private DialogClickListener dialogClickListener;

    public interface DialogClickListener {
        void onOKClick();
        void onCancelClick();
    }

    public LoginPermissionDialog(Context context) {
        super(context);

        // Any exception while inflating or wiring the view is printed and the dialog dismissed, so
        // the constructor does not rethrow it.
        try {
            initView(context);
        } catch (Exception e) {
            e.printStackTrace();

            dismiss();
        }
    }

    private void initView(Context context) {
        // Inflated with no parent, so the root's layout_ params are ignored and initWindow decides
        // the width instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_login_permission, null);
        setContentView(view);

        initWindow(context);

        View protocol = view.findViewById(R.id.tv_protocol);
        protocol.setOnClickListener(v -> {
            Intent intent = new Intent(context, ProtocalWebViewActivity.class);

            Bundle bundle = new Bundle();
            // The page URL travels in the bundle under "url" and the title as a separate "title"
            // extra; both end up among the same intent extras.
            bundle.putString("url", UrlConfig.getHost() + "static/softwareservice.html");
            intent.putExtra("title", "服务协议");
            intent.putExtras(bundle);
            context.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        View privacy = view.findViewById(R.id.tv_private);
        privacy.setOnClickListener(v -> {
            Intent intent = new Intent(context, ProtocalWebViewActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("url", UrlConfig.getHost() + "static/privacypolicy.html");
            intent.putExtra("title", "隐私协议");
            intent.putExtras(bundle);
            context.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView confirm = view.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(v -> {
            // The listener is called before dismiss, and a null listener just skips the call.
            if (dialogClickListener != null) {
                dialogClickListener.onOKClick();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        cancel.setOnClickListener(v -> {
            if (dialogClickListener != null) {
                dialogClickListener.onCancelClick();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initWindow(Context context) {
        Window win = getWindow();
        // With no window, the styling below is skipped and the dialog keeps its default look.
        if(win == null){
            return;
        }
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // The dialog spans the full screen width in pixels.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = width;
        layoutParams.gravity = Gravity.CENTER;
        win.setAttributes(layoutParams);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setOnDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }
}
