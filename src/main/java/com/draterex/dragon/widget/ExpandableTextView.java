/*
 * Wraps a TextView that folds to three ellipsized lines and toggles between folded and full height
 * on each tap. Both setText overloads build one SpannableStringBuilder: the two-argument one from
 * the text alone, the other with an optional one-character icon placeholder in front. They then
 * colour every non-overlapping match of the search word and hand the result to showFolded.
 * showFolded resets the tap state, so new text always starts folded whatever state the old text
 * was left in.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * A text view that shows at most a few lines until tapped, then the whole text; tapping again
 * folds it. Text can start with an icon, and every occurrence of a search word is highlighted.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#49C167");
    /**
     * True while the full text is shown; the click listener and showFolded are the only writers.
     */
    private boolean mExpanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(v -> {
            mExpanded = !mExpanded;
            // Integer.MAX_VALUE lifts the line cap; the ellipsize setting from the constructor
            // stays, but it only cuts text when a cap is reached.
            setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }

    /** Shows text with every occurrence of searchValue highlighted, folded again. */
    public void setText(CharSequence text, String searchValue) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        highlight(builder, 0, searchValue);
        showFolded(builder);
    }

    /** Like {@link #setText(CharSequence, String)}, with the drawable iconRes in front. */
    public void setText(Context context, CharSequence text, int iconRes, String searchValue) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Drawable icon = ContextCompat.getDrawable(context, iconRes);
        // Index where the caller's text begins; highlight starts searching here so the placeholder
        // space is never matched.
        int offset = 0;
        if (icon != null) {
            // Bounds must be set before the drawable is drawn by a span, otherwise it has a
            // zero-size rectangle.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            builder.append(" ");
            // The last argument is 4dp converted to pixels, e.g. 12 at density 3.
            builder.setSpan(new CenterSpaceImageSpan(icon, 0, (int) (4 * getResources().getDisplayMetrics().density)),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            offset = 1;
        }
        builder.append(text == null ? "" : text);
        highlight(builder, offset, searchValue);
        showFolded(builder);
    }

    private void showFolded(CharSequence text) {
        mExpanded = false;
        setMaxLines(COLLAPSED_LINES);
        super.setText(text, BufferType.SPANNABLE);
    }

    private static void highlight(SpannableStringBuilder builder, int from, String searchValue) {
        if (TextUtils.isEmpty(searchValue)) {
            return;
        }
        String content = builder.toString();
        // Searching a plain String copy keeps indices the same as the builder's, since setSpan
        // does not change the characters.
        int index = content.indexOf(searchValue, from);
        while (index >= 0) {
            builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), index, index + searchValue.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Resuming after the whole match keeps matches from overlapping: in "aaa" with "aa"
            // only characters 0..2 are coloured.
            index = content.indexOf(searchValue, index + searchValue.length());
        }
    }
}
