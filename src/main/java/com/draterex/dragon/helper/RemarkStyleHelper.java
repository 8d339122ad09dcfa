/*
 * Styles TextViews and their container cells for list items, and marks substrings of text with
 * colored or clickable spans. The instance methods read colors and drawables through the context
 * stored by the constructor, while the static methods take everything they need as arguments.
 * Search highlighting runs from setSearchTextColor through handleAllSearchColor to
 * setSearchKeyColor, which adds a color span to every non-overlapping match of each keyword in one
 * SpannableString. A separate overload puts a UrlClickSpan on matching text, which opens that URL
 * in a new web view when tapped.
 */
package com.draterex.dragon.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.widget.TagFlowLayout;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;

public class RemarkStyleHelper {
    public static final int TYPE_REMARK_STYLE_FLOW = 2;
    public static final int TYPE_REMARK_STYLE_TEXT = 3;
    public static final int TYPE_REMARK_STYLE_TABLE = 7;
    public static final int TYPE_REMARK_STYLE_FROM = 9;

    /**
     * Context obtained from DragonApplication.getInstance() in the constructor. Each instance
     * method resolves its colors and drawables through it.
     */
    private Context mContext;

    public RemarkStyleHelper() {
        mContext = DragonApplication.getInstance();
    }

    /**
     * Prepends two spaces and, when the drawable resolves, covers only the first space with a
     * GroupImageSpan built from it, so the second space stays as real text before str. If the
     * drawable is null, the result still starts with the two plain spaces.
     */
    public static SpannableString setLeftImage(Context mContext, String str, int drawableID) {
        SpannableString spanString = new SpannableString("  " + str);
        Drawable d = ResourcesCompat.getDrawable(mContext.getResources(), drawableID, null);
        if (d != null) {
            // A drawable with empty bounds draws nothing, so it is sized to its intrinsic width
            // and height before it goes into the span.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            GroupImageSpan se = new GroupImageSpan(d);
            spanString.setSpan(se, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * Both branches apply the same background drawable and text color, so the result is currently
     * the same for every type.
     */
    public void setFlowStyle(int type, TextView tvContent) {
        switch (type) {
            case 1:
                tvContent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_channel_item_bg_normal_dark));
                tvContent.setTextColor(mContext.getResources().getColor(R.color._6E7382));
                break;
            default:
                tvContent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_channel_item_bg_normal_dark));
                tvContent.setTextColor(mContext.getResources().getColor(R.color._6E7382));
                break;
        }
    }

    /**
     * Works like the two-argument overload, except that the background goes on the enclosing cell
     * view instead of the TextView. Every type gets identical styling.
     */
    public void setFlowStyle(int type, TextView tvContent, View llCell) {
        switch (type) {
            case 1:
                llCell.setBackgroundResource(R.drawable.pop_channel_item_bg_normal_dark);
                tvContent.setTextColor(mContext.getResources().getColor(R.color._6E7382));
                break;
            default:
                llCell.setBackgroundResource(R.drawable.pop_channel_item_bg_normal_dark);
                tvContent.setTextColor(mContext.getResources().getColor(R.color._6E7382));
                break;
        }
    }

    /**
     * Picks a label for types 1, 2, 3, 8, 10 and 11 and adds it as the flow layout's title, with
     * size 12, the grey text color and a 3 dp value converted to pixels. Any other type leaves
     * info empty, and addTitle is still called with "".
     */
    public void addFlowStyleTitle(int type, TagFlowLayout api) {

        String info = "";
        switch (type) {
            case 1:
                info = "价格：";
                break;
            case 2:
                info = "规格：";
                break;
            case 3:
                info = "颜色：";
                break;
            case 8:
                info = "标签：";
                break;
            case 10:
                info = "拼团价：";
                break;
            case 11:
                info = "重量：";
                break;
            default:
                break;
        }
        api.addTitle(info, 12, mContext.getResources().getColor(R.color._6E7382), CommonUtils.dip2px(WgApp.app.getApp(), 3));
    }

    /**
     * The TextView's layout params are cast to RelativeLayout.LayoutParams, so the TextView must
     * sit in a RelativeLayout or the cast throws ClassCastException. Types 7 and 9 (TABLE and
     * FROM) get a transparent cell and btn_green text with no margin. Type 4 gets a grey_light
     * cell and a 5 dp left margin only when isShowInvite is true.
     */
    public void setTextStyle(int type, TextView textView, View llCell, boolean isShowInvite) {
        RelativeLayout.LayoutParams llCellParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();

        switch (type) {
            case 7:
            case 9:
                llCell.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                textView.setTextColor(mContext.getResources().getColor(R.color.btn_green));
                llCellParams.leftMargin = 0;
                break;
            case 4:
                if (isShowInvite) {
                    llCell.setBackgroundColor(mContext.getResources().getColor(R.color.grey_light));
                    textView.setTextColor(mContext.getResources().getColor(R.color._6E7382));
                    llCellParams.leftMargin = DensityUtil.dp2px(5);
                } else {
                    llCell.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    textView.setTextColor(mContext.getResources().getColor(R.color._6E7382));
                    llCellParams.leftMargin = 0;
                }
                break;
            default:
                llCell.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                textView.setTextColor(mContext.getResources().getColor(R.color._6E7382));
                llCellParams.leftMargin = 0;
                break;
        }
        // Setting the params again makes the view request a new layout, so the leftMargin change
        // is applied.
        textView.setLayoutParams(llCellParams);
    }

    /**
     * The text first goes through StringUtil.getStringOneBlank, then the three-argument
     * setSearchTextColor highlights the keyword, including multi-word keywords.
     */
    public void setTitleView(TextView textView, String text, String keyword) {

        setSearchTextColor(textView, StringUtil.getStringOneBlank(text), keyword);
    }


    /**
     * Maps a permission view type to an icon: 0 and 1 each get their own drawable, and 2 and 3
     * share one. Any other value returns 0, which is never a valid resource id.
     */
    public static int getPermissionResId(int viewType) {
        int resourcesId = 0;
        switch (viewType) {
            case 0:
                resourcesId = R.drawable.ic_permission_public;
                break;
            case 1:
                resourcesId = R.drawable.ic_permission_private;
                break;
            case 2:
            case 3:
                resourcesId = R.drawable.ic_permission_part;
                break;
            default:
                break;
        }
        return resourcesId;
    }


    /**
     * 设置局部文字的颜色
     *
     * @param mTextview
     * @param sourceText        需要更新颜色的文字;
     * @param changeContentText 在sourceText中可能存在需要变色的部分
     * @param contentTextColor  需要变色部分的颜色代码，如 0xFFF30008
     */
    public static void setTextColor(TextView mTextview, String sourceText, String changeContentText, int contentTextColor) {
        //防止关键字为空，导致数组越界
        if (TextUtils.isEmpty(changeContentText)) {
            // With an empty key, indexOf would keep returning start and the loop below would never
            // advance, so the text is set without spans.
            mTextview.setText(sourceText);
            return;
        }
        SpannableString ss = new SpannableString(sourceText);

        // start jumps to the end of each match, so matches never overlap. For "ababab" and key
        // "abab", only index 0 is colored, because the search resumes at 4.
        int start = 0;
        while (true) {
            int index = sourceText.indexOf(changeContentText, start);
            if (index == -1) {
                break;
            }
            int end = index + changeContentText.length();
            ss.setSpan(new ForegroundColorSpan(contentTextColor), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end;
        }
        mTextview.setText(ss);
    }

    /**
     * TextView 部分文字添加监听
     *
     * @param mTextview
     * @param sourceText
     * @param changeContentText
     */
    public static void setTextColor(TextView mTextview, String sourceText, String changeContentText, UrlClickSpan urlClickSpan) {
        //防止关键字为空，导致数组越界
        if (TextUtils.isEmpty(changeContentText)) {
            mTextview.setText(sourceText);
            return;
        }
        // Only the first occurrence receives the click span, unlike the color overload, which
        // marks every match.
        SpannableString ss = new SpannableString(sourceText);
        int index = sourceText.indexOf(changeContentText);
        int end = index + changeContentText.length();
        ss.setSpan(urlClickSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to the span's onClick. Without it, the span
        // would only change how the text is drawn.
        mTextview.setMovementMethod(LinkMovementMethod.getInstance());
        mTextview.setText(ss);
    }

    /**
     * On click, opens getURL() in a new web view through Utils.openURLByNewWebview with the stored
     * context, then reports the click to SensorsData auto-tracking.
     */
    public static class UrlClickSpan extends URLSpan {
        private final Context mContext;

        public UrlClickSpan(Context mContext, String url) {
            super(url);
            this.mContext = mContext;
        }

        @Override
        public void onClick(View view) {
            Utils.openURLByNewWebview(mContext, getURL());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF239FF2);
            ds.setUnderlineText(true);
        }
    }

    /**
     * The keyword may hold several words separated by spaces. An empty or null keyword sets the
     * text with no spans.
     */
    public static void setSearchTextColor(TextView mTextview, String sourceText, String changeContentText) {
        if (!TextUtils.isEmpty(changeContentText)) {
            SpannableString ss = new SpannableString(sourceText);
            handleAllSearchColor(sourceText, changeContentText, ss);
            mTextview.setText(ss);
        } else {
            mTextview.setText(sourceText);
        }
    }

    /**
     * 处理包含空格的搜索过滤
     *
     * @param sourceText        源文本
     * @param changeContentText 需要变色的内容
     */
    public static void handleAllSearchColor(String sourceText, String changeContentText, SpannableString ss) {
        // The character class holds both an apostrophe and a space, so a run of either one splits
        // the keyword.
        String[] searchTexts = changeContentText.split("[' ']+");
        // For the keyword "red shoe red", the list becomes red, shoe and then the joined
        // "redshoeed" form built from every piece, so each word and the unspaced text are
        // highlighted. list.contains skips the repeated "red", but the joined string still
        // includes it.
        if (searchTexts.length > 1) {
            ArrayList<String> list = new ArrayList<>();
            StringBuilder allStr = new StringBuilder();
            for (String srt : searchTexts) {
                allStr.append(srt);
                if (!list.contains(srt)) {
                    list.add(srt);
                }
            }
            list.add(allStr.toString());
            for (int i = 0; i < list.size(); i++) {
                setSearchKeyColor(sourceText, list.get(i), ss, 0xFF0ABB07);
            }
        } else {
            setSearchKeyColor(sourceText, changeContentText, ss, 0xFF0ABB07);
        }
    }


    /**
     * 关键词变色
     *
     * @param sourceText        源文本
     * @param changeContentText 需要变色的内容
     * @param mSpannableString  当前SpannableString
     * @param color             文本颜色
     */
    public static void setSearchKeyColor(String sourceText, String changeContentText, SpannableString mSpannableString, int color) {
        // Adds spans into the caller's SpannableString, so repeated calls stack spans on the same
        // text. changeContentText must be non-empty, because an empty string never moves start
        // forward.
        int start = 0;
        while (true) {
            int index = sourceText.indexOf(changeContentText, start);
            if (index == -1) {
                break;
            }
            int end = index + changeContentText.length();
            mSpannableString.setSpan(new ForegroundColorSpan(color), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end;
        }
    }


    /**
     * Matches are found in sourceText, but the spans go on a SpannableString of origin, so the two
     * strings must line up index by index. A match ending beyond origin's length makes setSpan
     * throw IndexOutOfBoundsException.
     */
    public static void setSearchTextColor(TextView mTextview, String origin, String sourceText, String changeContentText) {
        //防止关键字为空，导致数组越界
        if (TextUtils.isEmpty(changeContentText)) {
            mTextview.setText(origin);
            return;
        }
        SpannableString ss = new SpannableString(origin);

        int start = 0;
        while (true) {

            int index = sourceText.indexOf(changeContentText, start);
            if (index == -1) {
                break;
            }
            int end = index + changeContentText.length();
            ss.setSpan(new ForegroundColorSpan(0xFF0ABB07), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end;
        }
        mTextview.setText(ss);
    }
}
