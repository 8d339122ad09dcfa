/*
 * Adds long-press copy and share to one text view. Building installs a long-click listener that,
 * unless HideSelectedPartListener reports hiding, marks the whole text, tells the OnSelectListener
 * and shows a two-item popup centred above the view. Copy writes the text to the clipboard and
 * calls onSuccess; share calls toShare; both then dismiss. Every dismissal, including one from an
 * outside touch, puts the original unmarked text back.
 */
package com.elronor.wgwidget.textselecthelper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Long-press copy for a text view: a long press selects the whole text (marked in the selected
 * colour) and shows a small "复制 / 分享" menu above it; copying puts the text on the clipboard.
 */
public class SelectableTextHelper {

    /**
     * Both methods receive the whole selected text; onSuccess is called after the clipboard write.
     */
    public interface CopySuccessCallback {
        void onSuccess(String selectText);

        void toShare(String selectText);
    }

    public interface HideSelectedPartListener {
        /** True while long-press selection is switched off. */
        boolean getHide();
    }

    private final TextView textView;
    private final int selectedColor;
    private final int cursorHandleColor;
    private final HideSelectedPartListener hideListener;
    private final CopySuccessCallback copyCallback;
    private OnSelectListener selectListener;
    private PopupWindow popupWindow;
    private CharSequence originalText;

    private SelectableTextHelper(Builder builder) {
        this.textView = builder.textView;
        this.selectedColor = builder.selectedColor;
        this.cursorHandleColor = builder.cursorHandleColor;
        this.hideListener = builder.hideListener;
        this.copyCallback = builder.copyCallback;
        // Replaces any earlier long-click listener on the view. Returning false while hidden
        // leaves the long press to the view's default handling.
        textView.setOnLongClickListener(v -> {
            if (hideListener != null && hideListener.getHide()) {
                return false;
            }
            select();
            return true;
        });
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void select() {
        // Dismissing first restores the unmarked text, so originalText does not capture the marked
        // copy from an earlier press.
        dismiss();
        originalText = textView.getText();
        SpannableString span = new SpannableString(originalText);
        span.setSpan(new BackgroundColorSpan(selectedColor), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
        if (selectListener != null) {
            // Receives the original text, not the marked copy.
            selectListener.onTextSelected(originalText);
        }
        showMenu(originalText.toString());
    }

    private void showMenu(final String text) {
        Context context = textView.getContext();
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6202020"));
        background.setCornerRadius(dp(context, 6));
        menu.setBackground(background);
        menu.addView(item(context, "复制", v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            }
            if (copyCallback != null) {
                copyCallback.onSuccess(text);
            }
            dismiss();
        }));
        menu.addView(item(context, "分享", v -> {
            if (copyCallback != null) {
                copyCallback.toShare(text);
            }
            dismiss();
        }));
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // An outside touch dismisses the popup by itself, so restore is hooked here as well as in
        // dismiss.
        popupWindow.setOnDismissListener(this::restore);
        menu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Same placement as SelectableTHelper: centred horizontally and raised by both heights so
        // it sits above the text.
        popupWindow.showAsDropDown(textView, (textView.getWidth() - menu.getMeasuredWidth()) / 2,
                -textView.getHeight() - menu.getMeasuredHeight());
    }

    private TextView item(Context context, String title, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(title);
        // Zero, the builder's default, falls back to white titles.
        item.setTextColor(cursorHandleColor != 0 ? cursorHandleColor : Color.WHITE);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.setGravity(Gravity.CENTER);
        int padding = (int) dp(context, 10);
        // 10 dp top and bottom and 20 dp left and right, converted to pixels once.
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setOnClickListener(listener);
        return item;
    }

    /**
     * popupWindow.dismiss already runs restore through the dismiss listener; the direct call
     * covers the case where no popup is showing, and a second restore does nothing because
     * originalText is then null.
     */
    private void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        restore();
    }

    private void restore() {
        if (originalText != null) {
            textView.setText(originalText);
            originalText = null;
        }
    }

    /**
     * Converts dp to pixels with the display density; at density 3, 6 dp is 18 px.
     */
    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private final TextView textView;
        /**
         * Mark colour used when setSelectedColor is not called.
         */
        private int selectedColor = Color.parseColor("#3349C167");
        /**
         * Zero until set, which item treats as white.
         */
        private int cursorHandleColor;
        private HideSelectedPartListener hideListener;
        private CopySuccessCallback copyCallback;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        /** The selection always covers the whole text, so no handles are drawn; kept for the callers. */
        public Builder setCursorHandleSizeInDp(float sizeDp) {
            return this;
        }

        /** Colour of the menu's titles. */
        public Builder setCursorHandleColor(int cursorHandleColor) {
            this.cursorHandleColor = cursorHandleColor;
            return this;
        }

        public Builder setHideSelectedPartListener(HideSelectedPartListener hideListener) {
            this.hideListener = hideListener;
            return this;
        }

        public Builder setCopySuccessCallback(CopySuccessCallback copyCallback) {
            this.copyCallback = copyCallback;
            return this;
        }

        /**
         * The text view must not be null; the constructor installs the long-click listener at
         * once, so building is what turns the feature on.
         */
        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
