/*
 * Bottom sheet with three numbered tutorial lines and a close button. initView builds the lines as
 * styled text: an inline share icon on the first and a coloured quoted phrase on the other two. A
 * static field keeps the latest instance: showDialog closes any showing one before making and
 * showing a new one, and dismiss clears the field.
 */
package com.draterex.dragon.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.app.framework.util.DeviceManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;

/**
 * 用来提示Catch tools的使用教程
 */
public class CatchImageTutorialsDialog extends BaseDialog{

    private TextView tutorials_tv_1;
    private TextView tutorials_tv_2;
    private TextView tutorials_tv_3;
    private View tutorials_close;

    public CatchImageTutorialsDialog(Context context) {
        super(context);
    }

    public CatchImageTutorialsDialog(Context context, int color) {
        super(context, color);
    }

    public CatchImageTutorialsDialog(@NonNull Context context, int color, boolean canceledOnTouchOutside, boolean cancelable) {
        super(context, color, canceledOnTouchOutside, cancelable);
    }


    /**
     * Shared across calls and set to null by every dismiss.
     */
    private static CatchImageTutorialsDialog dialog;

    @Override
    public void initView() {
        // Runs from the base constructor, so the style, size and gravity set here are stored
        // before the first show applies them.
        setStyle(R.style.bottom_animation_2);
        tutorials_tv_1 = (TextView) findViewById(R.id.tutorials_tv_1);
        tutorials_tv_2 = (TextView) findViewById(R.id.tutorials_tv_2);
        tutorials_tv_3 = (TextView) findViewById(R.id.tutorials_tv_3);
        tutorials_close = findViewById(R.id.tutorials_close);

        // Two quote characters; the ImageSpan over index 1 to 2 draws the icon in place of the
        // second, so the line ends with an opening quote, the icon and the closing quote appended
        // below.
        SpannableString tutorials_tv_1_span = new SpannableString("““");
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_xhs_share);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tutorials_tv_1_span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tutorials_tv_1.append("1、打开小红书APP，选择要抓图的内容，点击右上角分享按钮");
        tutorials_tv_1.append(tutorials_tv_1_span);
        tutorials_tv_1.append("”");

        SpannableString tutorials_tv_2_span = new SpannableString("2、选择分享菜单中的 “复制链接” 功能");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color._49C167));
        // Indices 11 to 17 cover the quoted phrase with both marks: 11 is the opening quote and 16
        // the closing one.
        tutorials_tv_2_span.setSpan(foregroundColorSpan, 11, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tutorials_tv_2.setText(tutorials_tv_2_span);

        SpannableString tutorials_tv_3_span = new SpannableString("3、打开微购相册，进入【批量抓图>小红书】，在输入框 “粘贴链接”，搜索后抓取本页图文");
        // The same span object is applied again; 27 to 33 once more spans the quoted phrase with
        // both quote marks.
        tutorials_tv_3_span.setSpan(foregroundColorSpan, 27, 33, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tutorials_tv_3.setText(tutorials_tv_3_span);

        tutorials_close.setOnClickListener((view)->{
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Full width, 594dp tall and anchored to the bottom edge; these take effect when show
        // runs.
        setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceManager.dip2px(mContext,594));
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dialog = null;
    }

    public static void showDialog(Activity activity){
        if (dialog != null && dialog.isShowing()) {
            // Dismissing the old one also sets the field to null through the dismiss override,
            // just before it is replaced.
            dialog.dismiss();
        }
        // With a null activity it falls back to BaseActivity.topActivity().
        dialog = new CatchImageTutorialsDialog(activity == null ? BaseActivity.topActivity() : activity);
        dialog.show();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.dialog_catch_image_tutorials_layout;
    }
}
