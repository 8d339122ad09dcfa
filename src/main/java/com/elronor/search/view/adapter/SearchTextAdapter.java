/*
 * A list adapter that shows plain strings and colours every case-insensitive occurrence of the
 * current keyword in each one. The keyword is read at bind time in convert, so setKeyword only
 * affects rows bound after the call.
 */
package com.elronor.search.view.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronor.search.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchTextAdapter(List<String> data) {
        super(R.layout.item_search_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        try {
            SpannableStringBuilder builder;
            builder = new SpannableStringBuilder(item);
            if (!TextUtils.isEmpty(keyword)) {

                // Escape regex characters without changing the stored keyword
                String regex = keyword;
                StringBuilder newString = new StringBuilder();
                // Only '*', '(' and ')' get a backslash; for example "a(b" becomes "a\(b", while
                // any other regex characters are passed through as pattern syntax.
                if (keyword.contains("*") || keyword.contains("(") || keyword.contains(")")) {
                    char[] keywordArr = keyword.toCharArray();
                    for (char keywordInfo : keywordArr) {
                        if (keywordInfo == '*' || keywordInfo == '(' || keywordInfo == ')') {
                            newString.append("\\");
                            newString.append(keywordInfo);
                        } else {
                            newString.append(keywordInfo);
                        }
                    }
                    regex = newString.toString();
                }

                // The (?i) flag makes matching ignore case, so the keyword "ab" also colours "AB".
                Pattern mPattern = Pattern.compile("(?i)" + regex);
                Matcher mMatcher = mPattern.matcher(item);
                while (mMatcher.find()) {
                    ForegroundColorSpan what;
                    what = new ForegroundColorSpan(mContext.getResources().getColor(R.color._49C167));
                    // Each find() continues after the previous match, so every non-overlapping hit
                    // gets its own colour span in the _49C167 resource colour.
                    builder.setSpan(what, mMatcher.start(), mMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            helper.setText(R.id.tv_item, builder);
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tv_item, item);
        }

    }

}
