/*
 * Builds a dialog that sits at the bottom of the screen from an inflated layout of title, notice,
 * item rows, select bar and cancel button. The Builder constructor inflates the root view and
 * looks up its parts, the setters and add methods change those views, and create() makes the
 * dialog window and attaches the root view. Dismissing from the cancel button, the back icon or an
 * item works only once create() has set mDialog. addItemOnClickListener wires only rows already in
 * the container, so it must come after the add calls. The hideFirstLine flag is shared by every
 * add method, so only the first counted row loses its divider.
 */
package com.elronor.wgwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wgcommon.R;

/**
 * Adds no behaviour of its own: each constructor passes its arguments straight to Dialog, and
 * layout and window setup happen in Builder.
 */
public class WgBottomDialog extends Dialog {
    public WgBottomDialog(Context context) {
        super(context);
    }

    public WgBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WgBottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * One Builder owns one root view, so every setter changes the same view tree that create()
     * later puts into the dialog.
     */
    public static class Builder {
        private final Context mContext;
        /**
         * Zero or negative means create() falls back to R.style.BottomDialog.
         */
        private int themeResId;

        /**
         * Window height in pixels; zero or negative means WRAP_CONTENT in create().
         */
        private int height;
        /**
         * Null until create() runs, so the dismiss calls in the click handlers are skipped before
         * that.
         */
        private WgBottomDialog mDialog;
        private View mRootView;

        private LinearLayout mLlItemViewContainer;
        private TextView mTvTitle;
        private ImageView backIcon;
        private TextView mTvNotice;
        private View mVNoticeLine;
        private TextView cancelTv;
        private View lineBottom;
        private View titleLine;
        private View bottom_space;
        private TextView selectBarText;
        private View selectBarLay;
        private TextView selectBarTitle;
        private RelativeLayout selectBar;
        // Set once the divider of the first shown item has been hidden
        boolean hideFirstLine = false;

        /**
         * Views are inflated here rather than in create(), so every setter can run before the
         * dialog exists.
         */
        public Builder(Context context) {
            mContext = context;
            initView();
        }

        public TextView getSelectBarText() {
            return selectBarText;
        }

        private void initView() {
            mRootView = View.inflate(mContext, R.layout.layout_wg_bottom_dialog, null);
            selectBar = mRootView.findViewById(R.id.select_bar);
            bottom_space = mRootView.findViewById(R.id.bottom_space);
            selectBarLay = mRootView.findViewById(R.id.select_bar_lay);
            selectBarTitle = mRootView.findViewById(R.id.select_bar_title);
            selectBarText = mRootView.findViewById(R.id.select_bar_text);
            cancelTv = mRootView.findViewById(R.id.tv_cancel);
            lineBottom = mRootView.findViewById(R.id.line_bottom);
            titleLine = mRootView.findViewById(R.id.v_title_line);
            // Dismisses only after create() has set mDialog; the click is tracked either way.
            cancelTv.setOnClickListener((v) -> {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mLlItemViewContainer = mRootView.findViewById(R.id.ll_item_view_container);
            mTvTitle = mRootView.findViewById(R.id.tv_title);
            backIcon = mRootView.findViewById(R.id.back_icon);
            mTvNotice = mRootView.findViewById(R.id.tv_notice);
            mVNoticeLine = mRootView.findViewById(R.id.v_notice_line);
            backIcon.setOnClickListener((v) -> {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * Each call builds a new dialog and replaces mDialog, so later clicks dismiss the newest
         * one. For example, themeResId 0 and height 0 give the BottomDialog style and a
         * full-width, wrap-content window at the bottom; a height of 600 gives a 600 px window.
         */
        public WgBottomDialog create() {
            mDialog = new WgBottomDialog(mContext, themeResId <= 0 ? R.style.BottomDialog : themeResId);
            mDialog.setCanceledOnTouchOutside(true);
            Window window = mDialog.getWindow();
            // Swaps the window's decor background for the trans color resource.
            window.getDecorView().setBackground(mContext.getResources().getDrawable(R.color.trans));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
            if (mRootView != null) {
                mDialog.setContentView(mRootView);
            }
            return mDialog;
        }

        /**
         * Returns null until create() has been called.
         */
        public WgBottomDialog getDialog() {
            return mDialog;
        }

        public Builder setThemeResId(int styleId) {
            themeResId = styleId;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder addItem(String title, String textColor, boolean visible) {
            return addItem(title, textColor, visible, null);
        }

        public Builder addItem(String title, String textColor, boolean visible, Drawable icon) {
            return addItem(title, textColor, visible, icon, null);
        }

        /**
         * An empty or null title adds nothing and returns quietly. A non-empty textColor goes
         * through Color.parseColor, which throws IllegalArgumentException for a string it can't
         * parse, such as "blue-ish". A row with visible false is still added as GONE, so it still
         * takes a position in addItemOnClickListener.
         */
        public Builder addItem(String title, String textColor, boolean visible, Drawable icon, Drawable icon_r) {
            if (mLlItemViewContainer == null || TextUtils.isEmpty(title)) {
                return this;
            }
            View itemView = View.inflate(mContext, R.layout.item_wg_bottom_dialog, null);
            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            if (!TextUtils.isEmpty(textColor)) {
                tvTitle.setTextColor(Color.parseColor(textColor));
            }
            itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Only a visible row uses up the divider flag, so hidden rows added first leave the
            // first visible row without its top line.
            if (visible && !hideFirstLine) {
                View line = itemView.findViewById(R.id.v_line);
                line.setVisibility(View.GONE);
                hideFirstLine = true;
            }


            // With a null icon the image view keeps whatever visibility the item layout gives it.
            ImageView iv_item_icon = itemView.findViewById(R.id.iv_item_icon);
            if (icon != null) {
                iv_item_icon.setVisibility(View.VISIBLE);
                iv_item_icon.setImageDrawable(icon);
            }

            ImageView iv_item_icon_r = itemView.findViewById(R.id.iv_item_icon_r);
            if (icon_r != null) {
                iv_item_icon_r.setVisibility(View.VISIBLE);
                iv_item_icon_r.setImageDrawable(icon_r);
            }

            mLlItemViewContainer.addView(itemView);
            return this;
        }

        /**
         * Adds a visible row with selection state. Unlike addItem, it hides the divider of the
         * first row it adds no matter what, and it never checks visibility.
         */
        public Builder addSelectedItem(String title, Drawable icon, boolean selected) {
            if (mLlItemViewContainer == null || TextUtils.isEmpty(title)) {
                return this;
            }
            View itemView = View.inflate(mContext, R.layout.item_wg_bottom_dialog, null);
            if (!hideFirstLine) {
                View line = itemView.findViewById(R.id.v_line);
                line.setVisibility(View.GONE);
                hideFirstLine = true;
            }
            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle.setText(title);

            ImageView iv_item_icon = itemView.findViewById(R.id.iv_item_icon);
            Space s_actionbar_check = itemView.findViewById(R.id.s_actionbar_check);
            ImageView iv_action_check = itemView.findViewById(R.id.iv_action_check);
            // The check spacer is shown on every row of this kind, while the check image and the
            // selected text state are shown only when selected is true.
            s_actionbar_check.setVisibility(View.VISIBLE);
            if (selected) {
                tvTitle.setSelected(true);
                iv_action_check.setVisibility(View.VISIBLE);
            }
            if (icon != null) {
                iv_item_icon.setVisibility(View.VISIBLE);
                iv_item_icon.setImageDrawable(icon);
            }

            mLlItemViewContainer.addView(itemView);
            return this;
        }

        /**
         * The view is added as given. If it is the first row, it must contain a view with id
         * v_line, because that lookup is used without a null check.
         */
        public Builder addItem(View view) {
            if (mLlItemViewContainer == null) {
                return this;
            }
            if (!hideFirstLine) {
                View line = view.findViewById(R.id.v_line);
                line.setVisibility(View.GONE);
                hideFirstLine = true;
            }
            mLlItemViewContainer.addView(view);
            return this;
        }

        /**
         * The cancel text and the line above it are shown or hidden together.
         */
        public Builder showCancelBtn(boolean show) {
            cancelTv.setVisibility(show ? View.VISIBLE : View.GONE);
            lineBottom.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder showBottomSpace(boolean show) {
            bottom_space.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder showSelectBar(boolean show) {
            selectBar.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setSelectBarTitle(String title) {
            selectBarTitle.setText(title);
            return this;
        }

        public Builder setSelectBarText(String title) {
            selectBarText.setText(title);
            return this;
        }

        public Builder setSelectBarClickListener(View.OnClickListener listener) {
            selectBarLay.setOnClickListener(listener);
            return this;
        }

        /**
         * Uses the default dark text color and a visible row, and goes through the same
         * empty-title check.
         */
        public Builder addItem(String title) {
            return addItem(title, "#1E2028", true);
        }

        public Builder setTitle(String title) {
            return setTitle(title, false, false);
        }

        /**
         * Always makes the title visible; the back icon and the line under the title follow the
         * two flags.
         */
        public Builder setTitle(String title, boolean needBack, boolean hasLine) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
            backIcon.setVisibility(needBack ? View.VISIBLE : View.GONE);
            titleLine.setVisibility(hasLine ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * Shows the notice text together with its separator line; nothing here hides them again.
         */
        public Builder setNoticeStr(String notice) {
            mTvNotice.setText(notice);
            mTvNotice.setVisibility(View.VISIBLE);
            mVNoticeLine.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder addItemOnClickListener(ItemOnClickListener itemOnClickListener) {
            return addItemOnClickListener(itemOnClickListener, true);
        }

        /**
         * Positions are child indexes in the container, counting GONE rows and custom views. For
         * example, with rows A visible, B hidden and C, clicking C reports 2. Each call replaces
         * any earlier click listener on every child. With dismiss set, the dialog is closed before
         * the callback runs, and the click is tracked last.
         */
        public Builder addItemOnClickListener(ItemOnClickListener itemOnClickListener, boolean dismiss) {
            if (mLlItemViewContainer != null && mLlItemViewContainer.getChildCount() > 0) {
                for (int i = 0; i < mLlItemViewContainer.getChildCount(); i++) {
                    final int index = i;
                    View childAt = mLlItemViewContainer.getChildAt(i);
                    childAt.setOnClickListener((v) -> {
                        if (mDialog != null && dismiss) {
                            mDialog.dismiss();
                        }

                        if (itemOnClickListener != null) {
                            itemOnClickListener.onItemClick(v, index);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }
            return this;
        }

        /**
         * position is the child index described in addItemOnClickListener, not a count of visible
         * rows.
         */
        public interface ItemOnClickListener {
            void onItemClick(View v, int position);
        }
    }
}
