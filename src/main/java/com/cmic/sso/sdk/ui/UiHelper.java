/*
 * Builds parts of a screen in code, using theme values from the AuthThemeConfig that the
 * AuthnHelper instance for the context returns. setClickableSpans turns a block of clause text
 * into a SpannableString. In it, a main phrase and up to four named phrases each open their own
 * dialog when tapped, drawn without underline in the theme's clause color. createTitleBar builds a
 * RelativeLayout bar with a centered title and either a caller-supplied logo view or a back
 * button. dp2px sizes that bar, and the screen-size helpers read display metrics.
 */
package com.cmic.sso.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class UiHelper {
    /**
     * all is the full text, and main is the phrase that shows necessary. list holds the dialogs,
     * and dialogName holds the phrases of all that open them, matched by index. Each name after
     * the first is searched for only after the previous match, so a repeated phrase maps to a
     * later occurrence. Spans are created for list entries 0 to 2 when they exist. The fourth span
     * exists only when list has exactly four entries, so a fifth entry gets nothing.
     */
    public static SpannableString setClickableSpans(final Context context, String all, String main,
                                             final com.cmic.sso.sdk.widget.AgreementDialog necessary,
                                             final ArrayList<com.cmic.sso.sdk.widget.AgreementDialog> list,
                                             ArrayList<String> dialogName) {

        SpannableString ss = new SpannableString(all);
        // Any exception is printed and the SpannableString is still returned with whatever spans
        // were set before it. Examples are dialogName being shorter than list, or a phrase missing
        // from all, in which case indexOf gives -1 and setSpan rejects the range.
        try {
            ClickableSpan necessaryClick = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    try {
                        // If reading the theme throws, the clause falls back to a fixed ARGB
                        // color; the same fallback repeats in every span below.
                        ds.setColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getClauseColor());
                    } catch (Exception e) {
                        ds.setColor(0xff0bbe06);
                    }
                }

                @Override
                public void onClick(View widget) {
                    // A dialog is shown only if it exists and is not already showing, so repeated
                    // taps do not reopen it.
                    if (necessary != null && !necessary.isShowing()) {
                        necessary.show();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            };
            ClickableSpan operatorOne = null;
            if (list.size() >= 1) {
                operatorOne = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        try {
                            ds.setColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getClauseColor());
                        } catch (Exception e) {
                            ds.setColor(0xff0bbe06);
                        }
                    }

                    @Override
                    public void onClick(View widget) {
                        if (list.get(0) != null && !list.get(0).isShowing()) {
                            list.get(0).show();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                };
            }
            ClickableSpan operatorTwo = null;
            if (list.size() >= 2) {
                operatorTwo = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        try {
                            ds.setColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getClauseColor());
                        } catch (Exception e) {
                            ds.setColor(0xff0bbe06);
                        }
                    }

                    @Override
                    public void onClick(View widget) {
                        if (list.get(1) != null && !list.get(1).isShowing()) {
                            list.get(1).show();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                };
            }
            ClickableSpan operatorThree = null;
            if (list.size() >= 3) {
                operatorThree = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        try {
                            ds.setColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getClauseColor());
                        } catch (Exception e) {
                            ds.setColor(0xff0bbe06);
                        }
                    }

                    @Override
                    public void onClick(View widget) {
                        if (list.get(2) != null && !list.get(2).isShowing()) {
                            list.get(2).show();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                };
            }
            ClickableSpan operatorFour = null;
            if (list.size() == 4) {
                operatorFour = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        try {
                            ds.setColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getClauseColor());
                        } catch (Exception e) {
                            ds.setColor(0xff0bbe06);
                        }
                    }

                    @Override
                    public void onClick(View widget) {
                        if (list.get(3) != null && !list.get(3).isShowing()) {
                            list.get(3).show();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                };
            }
            AuthnHelper.getInstance(context).getAuthThemeConfig();
            int start = all.indexOf(main);
            int length = main.length();
            int end = start + length;
            ss.setSpan(necessaryClick, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            int commonDivisionTwoIndex = 0;
            int commonDivisionThreeIndex = 0;
            int commonDivisionFourIndex = 0;
            // The first named phrase is searched from the start of all, so if it also occurs
            // earlier, for instance inside main, that earlier occurrence is the one spanned.
            if (list.size() >= 1) {
                String commonDivisionOne = dialogName.get(0);
                commonDivisionTwoIndex = all.indexOf(commonDivisionOne);
                int oneLength = commonDivisionOne.length();
                int commonDivisionOneEnd = commonDivisionTwoIndex + oneLength;
                ss.setSpan(operatorOne, commonDivisionTwoIndex, commonDivisionOneEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (list.size() >= 2) {
                start = commonDivisionTwoIndex;
                int commonSecondLength = dialogName.get(0).length();
                int commonDivisionOneBeginIndex = commonSecondLength;

                // Searching resumes just past the first match. Example: all = "Policy and Policy"
                // with both names "Policy" finds the first at 0, searches from 6, and spans the
                // second at 11.
                commonDivisionTwoIndex = start + commonDivisionOneBeginIndex;
                String commonDivisionTwo = dialogName.get(1);
                commonDivisionThreeIndex = all.indexOf(commonDivisionTwo, commonDivisionTwoIndex);
                int twoLength = commonDivisionTwo.length();
                int commonDivisionTwoEnd = commonDivisionThreeIndex + twoLength;

                ss.setSpan(operatorTwo, commonDivisionThreeIndex, commonDivisionTwoEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (list.size() >= 3) {
                start = commonDivisionThreeIndex;
                int commonThirdLength = dialogName.get(1).length();
                int commonDivisionTwoBeginIndex = commonThirdLength;

                // Same step for the third phrase: the search starts at the second match plus the
                // second name's length, and commonDivisionFourIndex now holds the third match's
                // position.
                int commonDivisionThreeSearchIndex = start + commonDivisionTwoBeginIndex;
                String commonDivisionThree = dialogName.get(2);
                commonDivisionFourIndex = all.indexOf(commonDivisionThree, commonDivisionThreeSearchIndex);
                int threeLength = commonDivisionThree.length();
                int commonDivisionThreeEnd = commonDivisionFourIndex + threeLength;

                ss.setSpan(operatorThree, commonDivisionFourIndex, commonDivisionThreeEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (list.size() == 4) {
                // the search for the fourth clause starts from the second clause's position
                start = commonDivisionThreeIndex;
                int commonFourLength = dialogName.get(2).length();
                int commonDivisionThreeBeginIndex = commonFourLength;

                commonDivisionFourIndex = start + commonDivisionThreeBeginIndex;

                String commonDivisionFour = dialogName.get(3);
                // If the fourth phrase is not found from that point, indexOf returns -1 and the
                // setSpan below throws. The catch absorbs it, leaving the first three spans in
                // place.
                int commonFiveIndex = all.indexOf(commonDivisionFour, commonDivisionFourIndex);
                int commonDivisionFourEnd = commonFiveIndex + commonDivisionFour.length();

                ss.setSpan(operatorFour, commonFiveIndex, commonDivisionFourEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * With a logoView, the bar wraps its content and holds the logo and title. It then returns
     * early, with no back button, no listener and no background color. Without one, the bar is
     * 49dp tall, gets a back button wired to listener, and is painted in the theme's nav color.
     */
    public static RelativeLayout createTitleBar(Context context, View logoView, int titleBarId, int backId,
                                         String titlename,OnClickListener listener) {
        AuthThemeConfig authThemeConfig =
                AuthnHelper.getInstance(context).getAuthThemeConfig();
        // title 整体布局
        RelativeLayout titleBarLy = new RelativeLayout(context);
        int titleBarHeight;
        if(logoView!=null){
            titleBarHeight=ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            // Example: at density 3.0, 49dp becomes (int)(147 + 0.5) = 147 px.
            titleBarHeight = dp2px(context, 49);
        }
        LayoutParams params =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        titleBarHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        titleBarLy.setLayoutParams(params);

        titleBarLy.setId(titleBarId);
        TextView title = new TextView(context);

        LayoutParams titleParams =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        title.setLayoutParams(titleParams);

        title.setTextColor(authThemeConfig.getNavTextColor());
        // The theme size is applied in sp, so it follows the user's font scale as well as density.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, authThemeConfig.getNavTextSize());
        title.setText(titlename);
        // The logo is added before the title, so the title is drawn above the logo where they
        // overlap.
        if(logoView!=null){
            titleBarLy.addView(logoView);
            titleBarLy.addView(title);

            return titleBarLy;
        }else{
            titleBarLy.addView(title);
        }
        // 添加back图标的层
        ImageButton back = new ImageButton(context);

        // The theme gives the back icon's width and height in dp, and they are converted here.
        LayoutParams backParams = new LayoutParams(
                dp2px(context, authThemeConfig.getNavReturnImgWidth()),
                dp2px(context, authThemeConfig.getNavReturnImgHeight()));

        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        // Only a 12dp left margin is set. The icon is pinned to the left edge and centered
        // vertically.
        backParams.setMargins(dp2px(context, 12), 0, 0, 0);
        back.setLayoutParams(backParams);

        back.setId(backId);
        back.setOnClickListener(listener);
        back.setBackgroundColor(Color.TRANSPARENT);
        titleBarLy.addView(back);
        try {
            titleBarLy.setBackgroundColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getNavColor());
        } catch (Exception e) {
            // This fixed ARGB color is used only if reading the theme's nav color throws.
            titleBarLy.setBackgroundColor(0xff0086d0);
        }
        String returnImgPath = "umcsdk_return_bg";
        // The back icon is found at runtime by the resource name umcsdk_return_bg, not by a
        // compiled R id.
        back.setImageResource(ResourceUtil.getDrawableId(context, returnImgPath));

        return titleBarLy;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        // Negative inputs are returned unscaled, which leaves layout constants such as
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) intact.
        if (dpValue < 0) {
            return (int) dpValue;
        }
        final float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // If the density cannot be read, the dp value is returned as if density were 1.
            return (int) dpValue;
        }
        // Adding 0.5 before truncation rounds to the nearest pixel: 7dp at density 1.5 gives 10.5
        // + 0.5 = 11.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // If no WindowManager is returned, the metrics keep their default of 0, so the method
        // returns width 0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);// 给 DisplayMetrics对象 设置参数

        }
        int width = metrics.widthPixels;

        return width;

    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(Context context) {

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The same null guard as getScreenWidth applies: without a WindowManager the height
        // returned is 0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);// 给 DisplayMetrics对象 设置参数
        }
        return metrics.heightPixels;
    }
}
