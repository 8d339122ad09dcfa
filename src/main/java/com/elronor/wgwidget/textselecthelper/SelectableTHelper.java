/*
 * Shows a caller-supplied menu view in a popup centred above a text view, optionally marks part of
 * its text, and puts the original text back whenever the popup goes away, whether by dismiss or by
 * a touch outside. Only one text view is held at a time.
 */
package com.elronor.wgwidget.textselecthelper;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows a given menu view (e.g. copy / share) in a popup above a text view and marks the text as
 * selected until the popup is dismissed.
 */
public class SelectableTHelper {
    /**
     * Same value as the default in SelectableTextHelper.Builder.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#3349C167");

    public interface CopySuccessCallback {
        void onSuccess(String selectText);
    }

    private final View menuView;
    private PopupWindow popupWindow;
    private TextView textView;
    private CharSequence originalText;
    private String selectedText = "";

    public SelectableTHelper(View menuView) {
        this.menuView = menuView;
    }

    /**
     * Selects content (all of it when selectAll, else nothing is marked) in the text view and shows
     * the menu above it.
     */
    public void showSelectView(TextView textView, String content, boolean selectAll) {
        if (textView == null) {
            return;
        }
        // Restores any text view marked by an earlier call before this one is stored.
        dismiss();
        this.textView = textView;
        this.originalText = textView.getText();
        // Null content means the whole text; getSelectedText still returns this value after the
        // popup closes.
        this.selectedText = content == null ? String.valueOf(originalText) : content;
        if (selectAll) {
            SpannableString span = new SpannableString(originalText);
            String whole = span.toString();
            // When content is not found, the mark covers the whole text: for "abc", content "b"
            // marks 1..2 and content "x" marks 0..3.
            int start = whole.indexOf(selectedText);
            if (start < 0) {
                start = 0;
            }
            int end = start >= 0 && whole.contains(selectedText) ? start + selectedText.length() : whole.length();
            span.setSpan(new BackgroundColorSpan(SELECTED_COLOR), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(span);
        }
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Runs on every dismissal, including outside touches, so the mark goes away with the
        // popup.
        popupWindow.setOnDismissListener(this::restoreText);
        // Measured first, because the offsets need the menu's size before it is ever laid out.
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (textView.getWidth() - menuView.getMeasuredWidth()) / 2;
        // showAsDropDown anchors at the view's bottom-left; moving up by both heights puts the
        // menu above the text. A 200 px wide text and a 120 px wide menu give x = 40.
        int y = -textView.getHeight() - menuView.getMeasuredHeight();
        popupWindow.showAsDropDown(textView, x, y);
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        // restoreText clears its fields, so a later call or the listener firing after this changes
        // nothing.
        restoreText();
    }

    private void restoreText() {
        if (textView != null && originalText != null) {
            textView.setText(originalText);
        }
        textView = null;
        originalText = null;
    }
}
