/*
 * Static helpers for home screens. They convert dp to pixels, read the screen size and status bar
 * height, and count the lines a TextView will show at a given width. They also copy text to the
 * clipboard and place a drawable inside a spannable string. The size helpers fall back to the top
 * activity when given no context and return 0 if there is none. Line counting builds a
 * StaticLayout from the view's own text and settings, using the builder on API 23 and up and the
 * older constructor below that.
 */
package com.elronor.home.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CenterSpaceImageSpan;
import com.elronor.wgcommon.WgApp;

public class HomeUtils {

    /**
     * Rounds by adding 0.5 before truncating: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dipValue) {
        if (context == null) {
            context = BaseActivity.topActivity();
        }
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context c) {
        if (c == null) {
            c = BaseActivity.topActivity();
        }
        if (c == null) {
            return 0;
        }
        // The context must be an Activity, because the next line casts it to read the window's
        // display.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    public static int getScreenHeight(Context c) {
        if (c == null) {
            c = BaseActivity.topActivity();
        }
        if (c == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Usable height leaves out the status bar: a 2400 px display minus a 96 px status bar
        // gives 2304.
        int height = dm.heightPixels - getStatusBarHeight(((Activity) c));
        return height;
    }

    /**
     * 获取TextView的行数
     *
     * @param tv
     * @return
     */
    public static int getTextViewLines(TextView tv, int viewWidth) {

        // Compound padding covers the padding plus any compound drawables. E.g. a width of 1080
        // minus 40 and 40 gives 1000 for the layout.
        int w = viewWidth - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();

        StaticLayout staticLayout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = getStaticLayout23(tv, w);
        } else {
            staticLayout = getStaticLayout(tv, w);
        }
        int lineCount = staticLayout.getLineCount();

        // With a positive maxLines the count is capped: 5 laid-out lines with maxLines 3 gives 3.
        return lineCount > tv.getMaxLines() ? tv.getMaxLines() : lineCount;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private static StaticLayout getStaticLayout23(TextView textView, int w) {
        StaticLayout staticLayout;
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), w);

        // A value of -1 from getMaxLines is treated as no limit and passed to the builder as
        // Integer.MAX_VALUE.
        int maxLines = textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines();

        builder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(maxLines);

        // Justification mode can only be set from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }

        // 这个方法如果没被调用，ellipsize属性是无效的
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            // Ellipsizing is copied only for views with no key listener, and it uses the full
            // layout width.
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(w);
        }
        staticLayout = builder.build();
        return staticLayout;
    }

    /**
     * The path below API 23. This constructor takes no maxLines, break strategy or hyphenation, so
     * those view settings are not applied here.
     */
    private static StaticLayout getStaticLayout(TextView textView, int w) {
        return new StaticLayout(
                textView.getText(),
                0,
                textView.getText().length(),
                textView.getPaint(),
                w,
                Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding(),
                textView.getEllipsize(),
                w
        );
    }

    /**
     * 获取状态栏高度
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name; id 0 means it was not found
        // and leaves the height 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Copies through WgApp and shows a short confirmation toast only when isToast is true.
     */
    public static void clipToBoard(String content,boolean isToast){
        WgApp.copyText(content);
        if(isToast){
            ToastUtils.showShort("已复制");
        }
    }
    /**
     * This overload always shows the toast.
     */
    public static void clipToBoard(String content){
        clipToBoard(content,true);
    }
    /**
     * Sets an image span over Start to end without changing the text. A drawable id that resolves
     * to null leaves the builder untouched.
     */
    public static void toSetImage(Context context, int imageId, int Start, int end, SpannableStringBuilder mStringBuilder){
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), imageId, null);
        if (drawable != null) {
            // Bounds are set to the intrinsic size so the image draws unscaled.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenterSpaceImageSpan imageSpan = new CenterSpaceImageSpan(drawable, 0, HomeUtils.dip2px(context, 5));
            mStringBuilder.setSpan(imageSpan, Start, end, 1);
        }
    }

}
