/*
 * Static helpers for the live screens: pixel and screen sizes, TextView line counting, clipboard
 * copy, weighted-length nickname trimming, icon spans, tinting, half-up number formatting and a
 * click debounce. dip2px and the screen-size methods fall back to BaseActivity.topActivity() for a
 * null Context and return 0 if that is null too. The number formatters build on formatDoubleHalfUp
 * and formatDouble.
 */
package com.wg.live.view.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CenterSpaceImageSpan;
import com.elronor.wgcommon.WgApp;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class LiveUtils {

    /**
     * Adding 0.5 before truncation rounds positive results to the nearest pixel: 10 dp at density
     * 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    public static int dip2px(Context context, float dp) {
        if (context == null) {
            context = BaseActivity.topActivity();
        }
        if (context == null) return 0;
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            context = BaseActivity.topActivity();
        }
        if (context == null) return 0;
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The context, or the fallback activity, must be an Activity because it is cast to reach
        // the window's display.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            context = BaseActivity.topActivity();
        }
        if (context == null) return 0;
        DisplayMetrics outMetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Subtracts getStatusBarHeight, so the result is the display height below the status bar.
        return outMetrics.heightPixels - getStatusBarHeight(activity);
    }

    /**
     * Lays out the text at width minus the compound paddings, using the TextView's own paint and
     * settings (builder on API 23 and up, constructor below), and returns the smaller of
     * getMaxLines() and the measured line count.
     */
    public static int getTextViewLines(TextView textView, int width) {
        int textViewWidth = width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        int lineCount = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            lineCount = getStaticLayout23(textView, textViewWidth).getLineCount();
        } else {
            lineCount = getStaticLayout(textView, textViewWidth).getLineCount();
        }
        int maxLines = textView.getMaxLines();
        if (maxLines > lineCount) {
            maxLines = lineCount;
        }
        return maxLines;
    }

    private static StaticLayout getStaticLayout23(TextView textView, int cWidth) {
        // Copies the view's spacing, padding, break and hyphenation settings so the count matches
        // what it draws; a max-lines value of -1 becomes Integer.MAX_VALUE. Justification needs
        // API 26, and ellipsizing is copied only when no key listener is set.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), cWidth).setAlignment(Layout.Alignment.ALIGN_NORMAL).setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR).setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier()).setIncludePad(textView.getIncludeFontPadding()).setBreakStrategy(textView.getBreakStrategy()).setHyphenationFrequency(textView.getHyphenationFrequency()).setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setJustificationMode(textView.getJustificationMode());
        }
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize()).setEllipsizedWidth(cWidth);
        }
        StaticLayout layout = builder.build();
        return layout;
    }

    private static StaticLayout getStaticLayout(TextView textView, int cWidth) {
        return new StaticLayout(textView.getText(), 0, textView.getText().length(), textView.getPaint(), cWidth, Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding(), textView.getEllipsize(), cWidth);
    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        // Looks up the framework dimen status_bar_height; the result is 0 when the id is not
        // found.
        int resourcesId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourcesId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourcesId);
        }
        return statusBarHeight;
    }

    public static void clipToBoard(String text, boolean showToast) {
        WgApp.copyText(text);
        if (showToast) {
            ToastUtils.showShort("已复制");
        }
    }

    public static void clipToBoard(final String text) {
        clipToBoard(text, true);
    }

    public static void toSetImage(Context context, int resId, int start, int end, SpannableStringBuilder strBuilder) {
        // Sizes the drawable to its intrinsic bounds, since image spans draw within them, then
        // spans characters start to end with it; a missing drawable leaves the builder unchanged.
        // context must be non-null here.
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), resId, null);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            strBuilder.setSpan(new CenterSpaceImageSpan(drawable, 0, dip2px(context, 5)), start, end, 1);
        }
    }

    /**
     * Each character inside the regex range adds 2 and any other adds 1, so three such characters
     * plus "ab" give 8. Empty or null gives 0; an exception returns the partial total.
     */
    public static int getTextLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int length = 0;
        try {
            for (int index = 0; index < text.length(); index++) {
                final String charAt = text.substring(index, index + 1);
                if (charAt.matches("[Α-￥]")) {
                    length += 2;
                } else {
                    length += 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }

    public static String formatNickname(String nickname, boolean isAddColon) {
        if (TextUtils.isEmpty(nickname)) {
            return "";
        }
        // Over 10 units, getText keeps at most 10 and "..." is added: six two-unit characters (12
        // units) keep the first five.
        if (getTextLength(nickname) > 10) {
            nickname = getText(nickname, 10) + "...";
        }
        return isAddColon ? nickname + "：" : nickname;
    }

    /**
     * Appends characters while the running total stays within len and stops at the first that
     * would exceed it; on an exception the whole content is returned.
     */
    private static String getText(String content, int len) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int maxLen = 0;
        try {
            for (int index = 0; index < content.length(); index++) {
                final String charAt = content.substring(index, index + 1);
                if (charAt.matches("[Α-￥]")) {
                    maxLen += 2;
                } else {
                    maxLen += 1;
                }
                if (maxLen > len) {
                    break;
                }
                builder.append(charAt);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return content;
        }
        return builder.toString();
    }


    public static Drawable tintDrawable(Drawable drawable, int tint) {
        // wrap may return a different object, so callers must use the returned drawable for the
        // tint to show.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, tint);
        return wrappedDrawable;
    }

    /**
     * Zero returns "0" or "¥0" early; above 1,000,000 the value is divided by 10,000 and gets 万; a
     * trailing ".00" from formatDouble is dropped. Trace: 2,345,678 becomes 234.5678, then
     * "234.57", then "¥234.57万".
     */
    public static SpannableString formatLiveNumber(double value, boolean isShowUnit) {
        if (value == 0) {
            if (isShowUnit) {
                return new SpannableString("¥" + "0");
            } else {
                return new SpannableString("0");
            }
        }
        boolean isWan = false;
        if (value > 1000000) {
            value = value / 10000;
            isWan = true;
        }
        String data = formatDouble(value);

        if (data.endsWith(".00")) {
            data = data.replace(".00", "");
        }
        StringBuilder sb = new StringBuilder();
        if (isShowUnit) {
            sb.append("¥");
        }
        sb.append(data);

        if (isWan) {
            sb.append("万");
        }
        final SpannableString spanString = new SpannableString(sb.toString());

        if (isShowUnit) {
            spanString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String valueText = sb.toString();
        // Like the sign, the text from the point to the end, 万 included, is drawn at half size;
        // 12.00 gives "12", which has no point and keeps only the sign span.
        int pointerIndex = valueText.indexOf(POINTER);
        if (pointerIndex == -1) return spanString;
        spanString.setSpan(new RelativeSizeSpan(0.5f), pointerIndex, valueText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private static final String POINTER = ".";

    public static String getTimeMinute(long startMillis, long end) {
        // Millisecond difference in minutes with two decimals: 90,000 ms gives 1.5, printed
        // "1.50".
        double result = (end - startMillis) / 1000D / 60D;
        return formatDouble(result);
    }

    public static String formatDouble(double value) {
        return formatDouble(value, 2);
    }

    public static String formatDouble(double value, int length) {
        // Rounds half-up, then formats with "0.0", length - 1 more zeros and one optional digit:
        // length 2 builds "0.00#", so 3.5 prints "3.50".
        double data = formatDoubleHalfUp(value, length);
        StringBuilder zeroString = new StringBuilder();
        zeroString.append("0.0");
        if (length > 1) {
            for (int i = 1; i < length; i++) {
                zeroString.append("0");
            }
        }
        zeroString.append("#");
        DecimalFormat decimalFormat = new DecimalFormat(zeroString.toString());// 构造方法的字符格式这里如果小数不足2位,会以0补足.
        return decimalFormat.format(data);// format 返回的是字符串
    }


    public static double formatDoubleHalfUp(double value, int length) {
        // Going through the double's decimal string makes half-up act on the printed digits: 2.675
        // rounds to 2.68, where new BigDecimal(2.675) would give 2.67.
        BigDecimal temp = new BigDecimal(String.valueOf(value));
        return temp.setScale(length, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    public static String getFormatOnePointNumber(int number) {
        // From 10,000 up, shows 万 with one half-up decimal, dropped when it adds nothing: 12,345
        // gives 1.2, so "1.2万"; 20,000 gives "2万". Smaller values, negatives included, print as
        // plain digits.
        if (number == 0) {
            return "0";
        } else if (number >= 10000) {
            double v = formatDoubleHalfUp((double) number / 10000, 1);
            if (v - (number / 10000) > 0) {
                return formatDouble(v, 1) + "万";
            }
            return (number / 10000) + "万";
        }
        return String.valueOf(number);
    }

    public static boolean clickFilter(View view) {
        // The last click time is kept as a tag keyed by the view's own id. Each call stores the
        // new time and returns false if under 300 ms passed, so a run of fast taps stays blocked;
        // exceptions let the click pass.
        try {
            final Object timeObj = view.getTag(view.getId());
            if (timeObj == null) {
                view.setTag(view.getId(), System.currentTimeMillis());
                return true;
            }
            final long thisTime = System.currentTimeMillis();
            final long space = thisTime - (long) timeObj;
            view.setTag(view.getId(), thisTime);
            if (space < 300) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
