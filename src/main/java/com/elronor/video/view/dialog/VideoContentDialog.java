/*
 * Bottom dialog that lists videos through FloatVideoItem. The constructor inflates the layout and
 * wires the list at once. show sizes the window to full width and 70 percent of the screen height
 * and tints the navigation bar, and dismiss resets the bars to transparent before closing.
 * Choosing a row reports its position to the caller's listener and then dismisses.
 */
package com.elronor.video.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.video.R;
import com.elronor.video.model.bean.FloatVideoBean;
import com.elronor.video.view.adapter.FloatVideoItem;
import com.elronor.wgadapter.WgAdapter;

import java.util.List;

public class VideoContentDialog extends Dialog {
    /**
     * Used for inflation, sizing and bar styling; show and dismiss cast it to Activity, so it must
     * be one.
     */
    private final Context mContext;

    public VideoContentDialog(Context context, List<FloatVideoBean> list,
                              OnDialogClickListener onDialogClickListener) {
        super(context, R.style.dialog2);
        this.mContext = context;
        initView(list, onDialogClickListener);
    }

    private void initView(List<FloatVideoBean> list,
                          OnDialogClickListener onDialogClickListener) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_video_content, null);
        setContentView(mView);
        RelativeLayout rl_root = (RelativeLayout) mView.findViewById(R.id.rl_root);
        RecyclerView rv_video_content_list = (RecyclerView) mView.findViewById(R.id.rv_video_content_list);
        TextView btn_video_content_close = (TextView) mView.findViewById(R.id.btn_video_content_close);

        // Tapping the root layout closes the dialog just as the close button does.
        rl_root.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        btn_video_content_close.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        FloatVideoItem floatVideoItem = new FloatVideoItem();
        WgAdapter.with(rv_video_content_list)
                .addProvider(floatVideoItem)
                .adapter(list);

        // The listener runs before dismiss, so the caller acts while the dialog is still showing;
        // with a null listener the tap just closes it.
        floatVideoItem.setOnItemClick(position -> {
            if (onDialogClickListener != null) {
                onDialogClickListener.onItemClick(position);
            }
            dismiss();
        });
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Without a window the dialog is never shown.
        if (window == null) {
            return;
        }
        // Alpha 00 makes the window background fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00FFFFFF")));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wlp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        wlp.width = dm.widthPixels;
        // For a display 2000 pixels tall this gives 1400 pixels.
        wlp.height = (int) (dm.heightPixels * 0.7f);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        super.show();
        ImmersionBar.with((Activity) mContext)
                .flymeOSStatusBarFontColor(R.color.black)
                .navigationBarColor(R.color.video_content_navigationBar_color)
                .init();
    }

    @Override
    public void dismiss() {
        // Bar colors are reset before closing, so every dismissal, the row and root taps included,
        // restores them.
        ImmersionBar.with((Activity) mContext)
                .flymeOSStatusBarFontColor(R.color.black)
                .transparentBar()
                .init();
        super.dismiss();
    }

    public interface OnDialogClickListener {
        void onItemClick(int position);
    }

    /*
     * 获取底部虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().
                getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the method then
        // returns 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
