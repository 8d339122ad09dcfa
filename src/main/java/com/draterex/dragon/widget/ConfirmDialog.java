/*
 * Builder collects texts, listeners and the positive colour, and create then assembles the whole
 * layout in code. The layout is a white rounded vertical LinearLayout holding an optional title,
 * the description, a 1px rule and a row of buttons. It sits in a transparent window 80% of
 * dialogCustomWidth wide. Each create call builds a new dialog from the builder's current values.
 * A click goes to the button's listener with the dialog and the button constant; a button without
 * a listener just dismisses.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterex.dragon.utils.ScreenUtils;

/**
 * A centred confirm dialog: optional title, a description, and a negative and a positive button
 * side by side. Built with {@link Builder}.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Fixed at construction; create applies it both to back-press cancelling and to
         * touch-outside cancelling.
         */
        private final boolean cancelable;
        private CharSequence title;
        private CharSequence desc;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * The positive text colour used unless setPositiveButtonTextColor replaces it.
         */
        private int positiveTextColor = Color.parseColor("#49C167");

        public Builder(Context context) {
            this(context, true);
        }

        /**
         * @param cancelable whether back and a touch outside close the dialog.
         */
        public Builder(Context context, boolean cancelable) {
            this.context = context;
            this.cancelable = cancelable;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setdesc(CharSequence desc) {
            this.desc = desc;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** color is a color resource id or a color value. */
        public Builder setPositiveButtonTextColor(int color) {
            // The value is tried as a colour resource id first. Only when that lookup throws
            // NotFoundException is it kept as a raw ARGB value, so a raw value equal to an
            // existing colour id is read as that resource.
            try {
                this.positiveTextColor = context.getResources().getColor(color);
            } catch (Resources.NotFoundException e) {
                this.positiveTextColor = color;
            }
            return this;
        }

        public ConfirmDialog create() {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            // Must come before setContentView, since window features can only be requested before
            // content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);

            // 20dp padding shared by title and description. The title has no bottom padding, so
            // the description's top padding alone separates them.
            int pad = ScreenUtils.dip2px(context, 20);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(ScreenUtils.dip2px(context, 8));
            root.setBackground(bg);

            // A null or empty title leaves the view out, and the description's own top padding
            // then spaces it from the top edge.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setTextColor(Color.parseColor("#333333"));
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(pad, pad, pad, 0);
                root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            TextView descView = new TextView(context);
            // The description is always added, even when null, so its padded block is always
            // there.
            descView.setText(desc);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            descView.setTextColor(Color.parseColor("#666666"));
            descView.setGravity(Gravity.CENTER);
            descView.setPadding(pad, pad, pad, pad);
            root.addView(descView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#EEEEEE"));
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            int buttonHeight = ScreenUtils.dip2px(context, 48);
            // A button is added whenever its text is non-null, even an empty string. Each takes
            // weight 1 with zero width, so a single button fills the row and two share it equally.
            if (negativeText != null) {
                TextView negative = button(negativeText, Color.parseColor("#333333"));
                // A given listener replaces the default dismiss, so it must dismiss the dialog
                // itself if that is wanted.
                negative.setOnClickListener(v -> {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                });
                buttons.addView(negative, new LinearLayout.LayoutParams(0, buttonHeight, 1));
            }
            // The 1px vertical divider appears only when both buttons exist.
            if (negativeText != null && positiveText != null) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
                buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (positiveText != null) {
                TextView positive = button(positiveText, positiveTextColor);
                positive.setOnClickListener(v -> {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                });
                buttons.addView(positive, new LinearLayout.LayoutParams(0, buttonHeight, 1));
            }
            // The row is always added at the 48dp height, so with neither button the dialog ends
            // in an empty strip.
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight));

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the root's rounded corners show instead of
                // the default dialog frame.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Example: on a 1080x1920 screen the shorter side is 1080, so the dialog is 864px
                // wide in either orientation.
                window.setLayout((int) (ScreenUtils.dialogCustomWidth(context) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * Shared look for both buttons; only the text and the colour differ.
         */
        private TextView button(CharSequence text, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setGravity(Gravity.CENTER);
            return view;
        }
    }
}
