/*
 * Wraps an Android Dialog built in one of several forms: a title and message box with up to two
 * buttons, a transparent loading box, and a bottom action sheet listing items in a RecyclerView.
 * The caller constructs it, calls builder to inflate the layout and create mDialog, chains
 * setters, then calls show. Any setter that touches mDialog or mBtnPos needs builder to have run
 * first. Title, message and button setters only store text and set flags, and show applies them
 * through setLayout for the normal type. For the bottom type, show refreshes the adapter instead,
 * and a tapped item passes its key to the caller and dismisses the dialog.
 */
package com.elronor.wgdialog.alert;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wgdialog.R;

import java.util.ArrayList;
import java.util.List;

public class WgAlertDialog {


    /**
     * Chooses the branch show takes; the no-argument builder leaves it unchanged, NORMAL on a
     * fresh instance.
     */
    private Type mType = Type.NORMAL;
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle, mMsg, mCancel, mProMsgText;
    private Button mBtnNeg, mBtnPos;
    private View mLine;
    /**
     * Taken once in the constructor and used to size each layout as a share of the screen width.
     */
    private final Display mDisplay;
    /**
     * These flags record which setters ran; setLayout reads them only when show is called.
     */
    private boolean mShowTitle = false;
    private boolean mShowMsg = false;
    private boolean mShowPosBtn = false;
    private boolean mShowNegBtn = false;
    /**
     * Set only by initCustomDialog; initDialogLayout hands it to the caller.
     */
    private View mDialogLayout;


    private AlertAdapter mAlertViewAdapter;
    /**
     * Shared by reference with mAlertViewAdapter, so addItem changes reach the adapter; it stays
     * null unless the bottom type was built, and then every addItem call does nothing.
     */
    private List<AlertItemBean> mAlertViewItems;

    public WgAlertDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    /**
     * 默认普通dialog 带标题和确定取消按钮
     */
    public WgAlertDialog builder() {
        // Builds the normal layout without touching mType.
        initNormalType();
        return this;
    }

    /**
     * 内置三种类型
     */
    public WgAlertDialog builder(Type type) {
        // mType is stored before the init call so that show later runs the matching branch.
        mType = type;
        switch (type) {
            case NORMAL:
                initNormalType();
                break;
            case PROGRESS:
                initProgressType();
                break;
            case BOTTOM:
                initBottomType();
                break;
            // No layout is inflated for this type here.
            case CUSTOM_DIALOG:
                break;
            default:
                break;

        }
        return this;
    }

    /**
     * 初始化普通dialog数据
     */
    private void initNormalType() {
        // Inflated with no parent, so the root's width is set explicitly at the end of this
        // method.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_alert_dialog, null);
        LinearLayout llay_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        mTitle = (TextView) view.findViewById(R.id.txt_title);
        // Every part starts hidden; setLayout reveals only those whose setters were called.
        mTitle.setVisibility(View.GONE);
        mMsg = (TextView) view.findViewById(R.id.txt_msg);
        mMsg.setVisibility(View.GONE);
        mBtnNeg = (Button) view.findViewById(R.id.btn_neg);
        mBtnNeg.setVisibility(View.GONE);
        mBtnPos = (Button) view.findViewById(R.id.btn_pos);
        mBtnPos.setVisibility(View.GONE);
        mLine = view.findViewById(R.id.v_line);
        mLine.setVisibility(View.GONE);
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // Example: on a 1080 px wide display the box is (int)(1080 * 0.85) = 918 px wide, with
        // height fitting its content.
        llay_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (mDisplay.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 初始化进度loading的dialog数据
     */
    private void initProgressType() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_alert_loading, null);
        mProMsgText = (TextView) view.findViewById(R.id.tipTextView);
        LinearLayout llay_bg = (LinearLayout) view.findViewById(R.id.dialog_loading_bg);
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // A transparent window background and zero dim show only the loading box, leaving the
        // screen behind it undarkened.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0f);
        // Example: a 1080 px display gives a 432 px wide loading box.
        llay_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (mDisplay.getWidth() * 0.4), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 初始化ActionSheetDialog数据
     */
    private void initBottomType() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_alert_bottom, null);
        // The minimum width is the full display width, so the sheet spans the screen.
        view.setMinimumWidth(mDisplay.getWidth());
        RecyclerView rv_content = (RecyclerView) view.findViewById(R.id.rv_content);
        mCancel = view.findViewById(R.id.txt_cancel);
        // The cancel row only closes the sheet.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Each bottom build starts a new empty list, which the adapter shares, so items added
        // before this call are not kept.
        mAlertViewItems = new ArrayList<>();
        mAlertViewAdapter = new AlertAdapter(mContext, mAlertViewItems);
        rv_content.setAdapter(mAlertViewAdapter);

        LinearLayoutManager layout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Divider lines between rows are drawn with the alert_line drawable.
        DividerItemDecoration dividerItem = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        //设置分割线
        dividerItem.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.alert_line));

        rv_content.addItemDecoration(dividerItem);
        rv_content.setLayoutManager(layout);

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);

        // 设置相关位置，一定要正确，要不然会不靠近底部
        Window dialogWindow = mDialog.getWindow();
        // Bottom-left gravity with x and y offsets of 0 places the window flush against the
        // bottom-left corner, because the offsets are measured from the gravity edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

    }

    /**
     * Uses a caller-supplied layout as the whole dialog, in a window that fills the screen with a
     * transparent background and no dim.
     */
    private void initCustomDialog(int layoutId) {
        mDialogLayout = LayoutInflater.from(mContext).inflate(layoutId, null);
        mDialog = new Dialog(mContext, R.style.CustomDialogStyle);
        mDialog.setContentView(mDialogLayout);
        //设置四边无边距
        Window window = mDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0f);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // MATCH_PARENT in both directions lets the custom layout cover the full window.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
    }

    /***
     * 创建成功后，通过该方法初始化相关的view
     */
    public WgAlertDialog initDialogLayout(OnInitDialogLayoutListener listener) {
        // Passes the current mDialogLayout and mDialog; the layout is null unless initCustomDialog
        // has run.
        listener.initView(mDialogLayout, mDialog);
        return this;
    }

    /**
     * 设置底部cancel按钮颜色
     */
    public WgAlertDialog setBottomCancelBtnColor(int color) {
        // mCancel is set only by the bottom build, so for other types this call has no effect.
        if (mCancel != null) {
            mCancel.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置loading提示文字
     */
    public WgAlertDialog setProgressText(String msg) {
        if (mProMsgText != null) {
            mProMsgText.setVisibility(View.VISIBLE);
            // A null message is shown as empty text.
            mProMsgText.setText(msg == null ? "" : msg);
        }
        return this;
    }

    /**
     * 隐藏loading提示文字
     */
    public WgAlertDialog setProgressTextGone() {
        if (mProMsgText != null) {
            mProMsgText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置标题
     */
    public WgAlertDialog setTitle(String title) {
        // The flag is set even when mTitle is null; visibility is applied only in setLayout.
        mShowTitle = true;
        if (mTitle != null) {
            mTitle.setText(title == null ? "" : title);
        }
        return this;
    }

    /**
     * 设置消息内容
     */
    public WgAlertDialog setMsg(String msg) {
        mShowMsg = true;
        if (mMsg != null) {
            mMsg.setText(msg == null ? "" : msg);
        }
        return this;
    }

    /**
     * 设置是否能用back键取消
     */
    public WgAlertDialog setCancelable(boolean cancel) {
        // Requires mDialog, which builder creates.
        mDialog.setCancelable(cancel);
        return this;
    }

    public WgAlertDialog setCanceledOnTouchOutside(boolean outClickable) {
        mDialog.setCanceledOnTouchOutside(outClickable);
        return this;
    }


    /**
     * 实例化自定义相关按钮监听事件
     */

    public WgAlertDialog setPositiveButton(String msg, final View.OnClickListener listener) {
        mShowPosBtn = true;
        // TextUtils.isEmpty treats both null and "" as empty and falls back to the default label;
        // the listener must not be null, as it is called without a check before the dialog is
        // dismissed.
        mBtnPos.setText(TextUtils.isEmpty(msg) ? "确定" : msg);
        mBtnPos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * 实例化自定义相关按钮监听事件
     */

    public WgAlertDialog setPositiveButton(final View.OnClickListener listener) {
        mShowPosBtn = true;
        // Always uses the default label; the listener runs first, then the dialog closes.
        mBtnPos.setText("确定");
        mBtnPos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * 实例化自定义相关按钮监听事件
     */

    public WgAlertDialog setNegativeButton(String msg, final View.OnClickListener listener) {
        mShowNegBtn = true;
        // For non-normal types mBtnNeg stays null and only the flag is set.
        if (mBtnNeg != null) {
            mBtnNeg.setText(TextUtils.isEmpty(msg) ? "取消" : msg);
            mBtnNeg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onClick(v);
                    mDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        return this;
    }

    /**
     * 实例化自定义相关按钮监听事件
     */

    public WgAlertDialog setNegativeButton(final View.OnClickListener listener) {
        mShowNegBtn = true;
        if (mBtnNeg != null) {
            mBtnNeg.setText("取消");
            mBtnNeg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onClick(v);
                    mDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return this;
    }

    /**
     * 设置布局
     */
    private void setLayout() {
        // Runs only from show for the normal type, turning the stored flags into visibility and
        // backgrounds.
        if (mTitle != null && mShowTitle) {
            mTitle.setVisibility(View.VISIBLE);
        }
        if (mMsg != null && mShowMsg) {
            mMsg.setVisibility(View.VISIBLE);
        }
        // With neither button set, a default positive button is shown with the full-width bottom
        // background, and tapping it only dismisses the dialog.
        if (mBtnPos != null && !mShowPosBtn && !mShowNegBtn) {
            mBtnPos.setText("确定");
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnPos.setBackgroundResource(R.drawable.alert_btn_bottom_selector);
            mBtnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // With both buttons set, positive goes right and negative goes left, with the divider line
        // between them.
        if (mBtnPos != null && mBtnNeg != null && mLine != null && mShowPosBtn && mShowNegBtn) {
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnPos.setBackgroundResource(R.drawable.alert_btn_right_selector);
            mBtnNeg.setVisibility(View.VISIBLE);
            mBtnNeg.setBackgroundResource(R.drawable.alert_btn_left_selector);
            mLine.setVisibility(View.VISIBLE);
        }

        // With only one button set, that button takes the full-width bottom background.
        if (mBtnPos != null && mShowPosBtn && !mShowNegBtn) {
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnPos.setBackgroundResource(R.drawable.alert_btn_bottom_selector);
        }

        if (mBtnNeg != null && !mShowPosBtn && mShowNegBtn) {
            mBtnNeg.setVisibility(View.VISIBLE);
            mBtnNeg.setBackgroundResource(R.drawable.alert_btn_bottom_selector);
        }
    }


    /**
     * 设置列表条目点击事件
     */
    public WgAlertDialog setOnItemClickListener(final OnAlertItemClickListener listener) {
        if (mAlertViewAdapter != null) {
            // The adapter position is mapped back to the item's key through the shared list; the
            // dialog is dismissed even when no listener was given.
            mAlertViewAdapter.setOnItemClickListener((view, position) -> {
                if (listener != null) {
                    listener.onItemClick(mAlertViewItems.get(position).getKey(), view, position);
                }
                mDialog.dismiss();
            });
            mDialog.dismiss();
        }

        return this;
    }


    /**
     * 添加条目
     *
     * @param item  条目
     * @param color 条目颜色
     */
    public WgAlertDialog addItem(String item, @ColorInt int color) {
        if (mAlertViewItems != null) {
            // Items are only collected here; show notifies the adapter.
            mAlertViewItems.add(new AlertItemBean(item, color));
        }
        return this;
    }

    public WgAlertDialog addItem(String item, String key, @ColorInt int color) {
        if (mAlertViewItems != null) {
            mAlertViewItems.add(new AlertItemBean(item, key, color));
        }
        return this;
    }

    /**
     * 添加条目
     *
     * @param item  条目
     */
    public WgAlertDialog addItem(String item) {
        if (mAlertViewItems != null) {
            // A color of 0 tells the adapter to keep the layout's default text color.
            mAlertViewItems.add(new AlertItemBean(item, 0));
        }
        return this;
    }

    public WgAlertDialog addItem(String item, String key) {
        if (mAlertViewItems != null) {
            mAlertViewItems.add(new AlertItemBean(item, key, 0));
        }
        return this;
    }

    public WgAlertDialog addItem(String[] item) {
        if (mAlertViewItems != null) {
            // The array must not be null; each entry becomes an item without a key and with color
            // 0.
            for (String s : item) {
                mAlertViewItems.add(new AlertItemBean(s, 0));
            }
        }
        return this;
    }

    public WgAlertDialog addItem(List<AlertItemBean> items) {
        if (mAlertViewItems != null && items != null) {
            // The given items are appended as the same objects.
            mAlertViewItems.addAll(items);
        }
        return this;
    }


    private void notifyData() {
        // An empty or missing list skips the refresh.
        if (mAlertViewItems == null || mAlertViewItems.size() <= 0) {
            return;
        }
        // Needed because items are added after the adapter was attached to the RecyclerView.
        mAlertViewAdapter.notifyDataSetChanged();
    }

    /**
     * 显示dialog
     */
    public void show() {
        // PROGRESS and CUSTOM_DIALOG show as built; only NORMAL and BOTTOM need work before
        // showing.
        switch (mType) {
            case NORMAL:
                setLayout();
                break;
            case PROGRESS:
                break;
            case BOTTOM:
                notifyData();
                break;
            case CUSTOM_DIALOG:
                break;
        }
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public enum Type {
        NORMAL, PROGRESS, BOTTOM, CUSTOM_DIALOG
    }

    public interface OnAlertItemClickListener {
        /**
         * The first argument is the tapped item's key, taken from the item list.
         */
        void onItemClick(String flag, View view, int position);
    }

    public interface OnInitDialogLayoutListener {
        void initView(View view, Dialog dialog);
    }


}
