/*
 * Builds and shows one Android Dialog per instance in one of several looks: a centered box with
 * title, message and up to two buttons, a small loading box, a bottom list sheet, a bottom panel
 * from a caller layout, or a scan panel with a QR image and contact actions. A builder method must
 * run first. It inflates the layout, caches its views in fields and creates mDialog. The fluent
 * setters that follow fill those cached views and return this. The stored type decides what show()
 * prepares before displaying, and most button handlers run the caller's listener, then dismiss,
 * then report the click to the Sensors Data tracking helper.
 */
package com.elronor.foundation.widget.alert;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.foundation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框工具类
 */
public class WgAlertDialog {
    private Context mContext;
    private Dialog mDialog;
    /**
     * Cached default display whose width sizes the layouts: 85% for the normal and scan boxes, 40%
     * for the loading box, full width for the bottom and custom panels.
     */
    private Display mDisplay;

    /**
     * Views of the custom panel, set only by builder(int); setCloseVisible, setImageUrl and
     * setCustomButton rely on them.
     */
    private TextView mCustomBtn;
    private ImageView mImp;
    private ImageView mIvCloseBtn;

    /**
     * Views of the normal box; they stay null unless initNormalType ran, which is why several
     * setters and setLayout check for null.
     */
    private TextView mTitle;
    private TextView mMsg;
    private Button mBtnNeg;
    private Button mBtnPos;
    private View mLine;
    private TextView mProMsgText;
    private View mDialogLayout;
    private TextView mCancel;

    /**
     * Flags record which parts the caller configured, because initNormalType hides every part and
     * setLayout reveals only the flagged ones at show time.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    /**
     * Only builder(Type) changes this, so a dialog made by builder(int) or builderScan still
     * reaches the NORMAL branch of show(); setLayout then finds the normal views null and changes
     * nothing.
     */
    private Type type = Type.NORMAL;

    //底部弹窗
    private List<AlertItemBean> mAlertViewItems;
    /**
     * The adapter holds the same list object as mAlertViewItems, so items appended by addItem
     * reach it once notifyData runs.
     */
    private AlertAdapter mAlertViewAdapter;
    //扫一扫弹窗
    private TextView mVerifyTitle;
    /**
     * Views of the scan panel, set only by builderScan and filled by setScanParams.
     */
    private TextView mWxNum;
    private TextView mCopyWx;
    private TextView mCallSeller;
    private ImageView mQrCode;
    private View mVerifyLine;
    private View mIconWx;

    /**
     * CUSTOM_DIALOG falls to the default case in builder(Type), which records the type but builds
     * no layout; custom layouts go through builder(int).
     */
    public enum Type {
        NORMAL,//普通类型
        PROGRESS,//进度条类型
        BOTTOM,//底部弹窗样式
        CUSTOM_DIALOG
    }

    /**
     * Hands the caller the inflated custom layout and its dialog, synchronously from
     * initDialogLayout, so extra views can be wired up.
     */
    public interface OnInitDialogLayoutListener {
        void initView(View mDialogLayout, Dialog mDialog);
    }


    /**
     * @param cxt 上下文
     */
    public WgAlertDialog(Context cxt) {
        mContext = cxt;
        // The display is fetched once here and reused by every builder for width calculations.
        mDisplay = ((WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * 创建普通对话框
     */
    public WgAlertDialog builder() {
        // Same layout as builder(Type.NORMAL), but the type field keeps its current value, NORMAL
        // by default.
        initNormalType();
        return this;
    }

    /**
     * 创建不同类型的对话框
     */
    public WgAlertDialog builder(Type type) {
        // The type is stored before building so that show() later picks the matching preparation
        // step.
        this.type = type;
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
            default:
                break;
        }
        return this;
    }

    /**
     * 创建自定义dialog
     */
    public WgAlertDialog builder(int layout) {
        initCustomDialog(layout);
        return this;
    }

    /**
     * 创建扫一扫弹窗
     */
    public WgAlertDialog builderScan(int layout) {
        initScanType(layout);
        return this;
    }

    /**
     * The layout must contain every id looked up here; the close icon dismisses the dialog without
     * any caller callback.
     */
    private void initScanType(int layout) {
        View view = LayoutInflater.from(mContext).inflate(layout, null);
        mWxNum = view.findViewById(R.id.dialog_verify_wxNum);
        mQrCode = view.findViewById(R.id.img_dialog_verify_qr_code);
        mVerifyLine = view.findViewById(R.id.view_dialog_verify_line);
        mCallSeller = view.findViewById(R.id.tv_dialog_call_seller);
        mIconWx = view.findViewById(R.id.dialog_icon_wx);
        mCopyWx = view.findViewById(R.id.tv_dialog_call_copy);
        mVerifyTitle = view.findViewById(R.id.tv_dialog_verify_title);
        LinearLayout dialogLy = view.findViewById(R.id.dialog_ver);
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);

        // Width is 85% of the display, truncated by the int cast; for example 1080 px gives 918
        // px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogLy.setLayoutParams(params);
        ImageView closeBtn = view.findViewById(R.id.img_dialog_verify_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Callback for bottom sheet rows, where position is the row index in the item list.
     */
    public interface OnAlertItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * 设置扫一扫弹框值
     */
    public WgAlertDialog setScanParams(String wxNum, String phone, String code, String nickname) {
        // Picks a branch by which of wxNum, phone and code are empty (null and "" count alike).
        // When code is present it is loaded into mQrCode with Glide, and the divider and call
        // button are hidden when phone is missing. The Boolean tag on mCopyWx is true in every
        // branch with a non-empty wxNum and false in the two branches without one that keep that
        // button visible, so the copy listener can read it from the view. A phone alone, with
        // wxNum and code empty, matches no branch and leaves the layout defaults.
        if (!TextUtils.isEmpty(wxNum) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            Glide.with(mContext).load(code).into(mQrCode);
            mWxNum.setText(wxNum);
            mCopyWx.setText("复制微信号");
            mCopyWx.setTag(true);
        } else if (!TextUtils.isEmpty(wxNum) && TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            Glide.with(mContext).load(code).into(mQrCode);
            mWxNum.setText(wxNum);
            mVerifyLine.setVisibility(View.GONE);
            mCallSeller.setVisibility(View.GONE);
            mCopyWx.setText("复制微信号");
            mCopyWx.setTag(true);
        } else if (TextUtils.isEmpty(wxNum) && TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            Glide.with(mContext).load(code).into(mQrCode);
            mVerifyLine.setVisibility(View.GONE);
            mCallSeller.setVisibility(View.GONE);
            mCopyWx.setText("知道了");
            mCopyWx.setTag(false);
        } else if (TextUtils.isEmpty(wxNum) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            Glide.with(mContext).load(code).into(mQrCode);
            mVerifyLine.setVisibility(View.GONE);
            mCopyWx.setVisibility(View.GONE);
            mCallSeller.setText("呼叫商家");
            mCallSeller.setTextColor(Color.parseColor("#02BB00"));
        } else if (!TextUtils.isEmpty(wxNum) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(code)) {
            // No code image here, so the icon is hidden and the message text carries the number
            // instead.
            mIconWx.setVisibility(View.GONE);
            String str = "「" + wxNum + "」";
            // Span offsets come from lengths of the same literal pieces. With wxNum "abc", the
            // prefix is 6 characters and str is 5, so the first span covers 6 to 11, the bracketed
            // number. The second span runs from 17 to 21, the bracketed four-character word near
            // the end. Both spans use the same color.
            SpannableStringBuilder msg = new SpannableStringBuilder("商家微信号 " + str + " 已复制,去「微信」搜索~");
            msg.setSpan(new ForegroundColorSpan(Color.parseColor("#02BB00"))
                    , ("商家微信号 ".length()), ("商家微信号 " + str).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            msg.setSpan(new ForegroundColorSpan(Color.parseColor("#02BB00"))
                    , ("商家微信号 " + str + " 已复制,去").length(), ("商家微信号 " + str + " 已复制,去「微信」").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mWxNum.setText(msg);
            mQrCode.setImageResource(R.mipmap.img_popup_search);
            mVerifyLine.setVisibility(View.GONE);
            mCallSeller.setVisibility(View.GONE);
            mCopyWx.setText("知道了");
            mCopyWx.setTag(true);
        } else if (TextUtils.isEmpty(wxNum) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(code)) {
            // Used when all three values are empty: the title changes and the message is built
            // around nickname with the same span scheme.
            mVerifyTitle.setText("复制成功");
            String str = "「" + nickname + "」";
            SpannableStringBuilder msg = new SpannableStringBuilder("昵称 " + str + " 已复制,去「微信」搜索~");
            msg.setSpan(new ForegroundColorSpan(Color.parseColor("#02BB00"))
                    , ("昵称 ".length()), ("昵称 " + str).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            msg.setSpan(new ForegroundColorSpan(Color.parseColor("#02BB00"))
                    , ("昵称 " + str + " 已复制,去").length(), ("昵称 " + str + " 已复制,去「微信」").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mWxNum.setText(msg);
            mQrCode.setImageResource(R.mipmap.img_popup_search);
            mVerifyLine.setVisibility(View.GONE);
            mCallSeller.setVisibility(View.GONE);
            mCopyWx.setText("知道了");
            mCopyWx.setTag(false);
            // The nickname is copied to the clipboard as soon as the params are set, not when a
            // button is tapped.
            ClipboardManager cbm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cbm.setPrimaryClip(ClipData.newPlainText(null, nickname));
        } else if (!TextUtils.isEmpty(wxNum) && !TextUtils.isEmpty(phone) && TextUtils.isEmpty(code)) {
            // No code to load, so the search picture stands in for the QR image; the call button
            // keeps its layout state.
            mWxNum.setText(wxNum);
            mQrCode.setImageResource(R.mipmap.img_popup_search);
            mCopyWx.setTag(true);
        }
        return this;
    }

    /**
     * 复制微信号按钮事件回调
     */
    public WgAlertDialog setCopyButton(final View.OnClickListener listener) {
        // Only valid after builderScan, since mCopyWx is set there alone; the listener runs before
        // dismiss, so it sees the dialog still showing.
        mCopyWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * 呼叫商家按钮事件回调
     */
    public WgAlertDialog setCallButton(final View.OnClickListener listener) {
        // Also needs builderScan; same order as the copy button: listener, dismiss, then tracking.
        mCallSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * 初始化普通对话框
     */
    private void initNormalType() {
        // Every part starts hidden; setLayout, run from show(), makes visible only what the
        // setters flagged.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.view_alert_dialog, null);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        mTitle = (TextView) view.findViewById(R.id.txt_title);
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
        // 调整dialog背景大小
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same 85% width rule as the scan panel, applied to the background container.
        lLayout_bg.setLayoutParams(params);
    }

    /**
     * 初始化进度条类型对话框
     */
    private void initProgressType() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_alert_loading, null);
        mProMsgText = (TextView) view.findViewById(R.id.tipTextView);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.dialog_loading_bg);
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // A transparent window background and zero dim leave only the small loading box drawn over
        // an undimmed screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0f);
        // 调整dialog背景大小
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.4), ViewGroup.LayoutParams.WRAP_CONTENT);
        lLayout_bg.setLayoutParams(params);
    }

    /**
     * 底部对话框
     */
    private void initBottomType() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_alert_bottom, null);
        // Minimum width equal to the display width makes the sheet span the screen.
        view.setMinimumWidth(mDisplay.getWidth());
        RecyclerView rv_content = (RecyclerView) view.findViewById(R.id.rv_content);
        mCancel = (TextView) view.findViewById(R.id.txt_cancel);
        // The cancel row dismisses without calling any caller code.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A fresh empty list per build; addItem appends to it and show() notifies the adapter.
        mAlertViewItems = new ArrayList<>();
        mAlertViewAdapter = new AlertAdapter(mContext, mAlertViewItems);
        rv_content.setAdapter(mAlertViewAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Rows are separated by the alert_line drawable instead of the default divider.
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.alert_line));
        rv_content.addItemDecoration(decoration);
        rv_content.setLayoutManager(linearLayoutManager);
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        // Bottom-left gravity with zero offsets pins the window to the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }

    private void initCustomDialog(int layout) {
        // The layout must contain iv_close_btn, because its click listener is set a few lines
        // below.
        mDialogLayout = LayoutInflater.from(mContext).inflate(layout, null);
        mDialogLayout.setMinimumWidth(mDisplay.getWidth());
        mCustomBtn = mDialogLayout.findViewById(R.id.tv_alert_cust);
        mImp = mDialogLayout.findViewById(R.id.image_temp);
        mIvCloseBtn = (ImageView) mDialogLayout.findViewById(R.id.iv_close_btn);
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(mDialogLayout);
        mIvCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }

    public WgAlertDialog setCloseVisible(boolean visible) {
        // Only usable after builder(int).
        mIvCloseBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        return WgAlertDialog.this;
    }

    public WgAlertDialog setImageUrl(String url) {
        // Loads the url as an animated GIF into the custom panel's image view.
        Glide.with(mContext).asGif().load(url).into(mImp);
        return WgAlertDialog.this;
    }


    public WgAlertDialog initDialogLayout(final OnInitDialogLayoutListener listener) {
        // mDialogLayout is only set by builder(int), so call this after that builder.
        listener.initView(mDialogLayout, mDialog);
        return WgAlertDialog.this;
    }

    /**
     * 设置底部取消文字颜色
     */
    public WgAlertDialog setBottomCancelBtnColor(@ColorInt int color) {
        // Does nothing unless the bottom type was built, because mCancel stays null otherwise.
        if (mCancel != null) mCancel.setTextColor(color);
        return WgAlertDialog.this;
    }


    public WgAlertDialog setProgressText(String msg) {
        // A null msg is shown as empty text, and the label is made visible in case
        // setProgressTextGone hid it.
        if (mProMsgText != null) {
            mProMsgText.setVisibility(View.VISIBLE);
            mProMsgText.setText(msg == null ? "" : msg);
        }
        return WgAlertDialog.this;
    }

    public WgAlertDialog setProgressTextGone() {
        if (mProMsgText != null) {
            mProMsgText.setVisibility(View.GONE);
        }
        return WgAlertDialog.this;
    }

    public WgAlertDialog setTitle(String title) {
        // The flag is set even when mTitle is null; setLayout checks both, so other types are
        // unaffected.
        showTitle = true;
        if (mTitle != null) {
            mTitle.setText(title == null ? "" : title);
        }
        return WgAlertDialog.this;
    }

    public WgAlertDialog setMsg(String msg) {
        showMsg = true;
        if (mMsg != null) {
            mMsg.setText(msg == null ? "" : msg);
        }
        return WgAlertDialog.this;
    }

    public WgAlertDialog setCancelable(boolean cancel) {
        // Needs a builder to have run, since mDialog is created there.
        mDialog.setCancelable(cancel);
        return WgAlertDialog.this;
    }

    public WgAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return WgAlertDialog.this;
    }

    public WgAlertDialog setPositiveButton(String text,
                                           final View.OnClickListener listener) {
        showPosBtn = true;
        // A null or empty text falls back to the default positive label.
        mBtnPos.setText(TextUtils.isEmpty(text) ? "确定" : text);
        mBtnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return WgAlertDialog.this;
    }

    public WgAlertDialog setCustomButton(final View.OnClickListener listener) {
        // Needs builder(int), because mCustomBtn is set only there.
        mCustomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return WgAlertDialog.this;
    }

    //确定按钮，没有文字参数
    public WgAlertDialog setPositiveButton(final View.OnClickListener listener) {
        // Same as the two-argument form with the default positive label.
        showPosBtn = true;
        mBtnPos.setText("确定");
        mBtnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return WgAlertDialog.this;
    }

    public WgAlertDialog setNegativeButton(String text,
                                           final View.OnClickListener listener) {
        showNegBtn = true;
        // The flag is kept even without a button, but the label and listener are set only when the
        // normal layout exists.
        if (mBtnNeg != null) {
            mBtnNeg.setText(TextUtils.isEmpty(text) ? "取消" : text);
            mBtnNeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    mDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return WgAlertDialog.this;
    }

    public WgAlertDialog setNegativeButton(final View.OnClickListener listener) {
        showNegBtn = true;
        // Same as the two-argument form with the default negative label.
        if (mBtnNeg != null) {
            mBtnNeg.setText("取消");
            mBtnNeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    mDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return WgAlertDialog.this;
    }



    /**
     * Called by show() for NORMAL. With neither button set, a lone positive button with the
     * default label appears and only dismisses; with both, they get left and right backgrounds and
     * the divider shows; with one, that button gets the bottom background.
     */
    private void setLayout() {
        if (mTitle != null && showTitle) {
            mTitle.setVisibility(View.VISIBLE);
        }

        if (mMsg != null && showMsg) {
            mMsg.setVisibility(View.VISIBLE);
        }

        if (mBtnPos != null && !showPosBtn && !showNegBtn) {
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

        if (mBtnPos != null && mBtnNeg != null && mLine != null && showPosBtn
                && showNegBtn) {
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnPos.setBackgroundResource(R.drawable.alert_btn_right_selector);
            mBtnNeg.setVisibility(View.VISIBLE);
            mBtnNeg.setBackgroundResource(R.drawable.alert_btn_left_selector);
            mLine.setVisibility(View.VISIBLE);
        }

        if (mBtnPos != null && showPosBtn && !showNegBtn) {
            mBtnPos.setVisibility(View.VISIBLE);
            mBtnPos.setBackgroundResource(R.drawable.alert_btn_bottom_selector);
        }

        if (mBtnNeg != null && !showPosBtn && showNegBtn) {
            mBtnNeg.setVisibility(View.VISIBLE);
            mBtnNeg.setBackgroundResource(R.drawable.alert_btn_bottom_selector);
        }
    }

    public WgAlertDialog setOnItemClickListener(final OnAlertItemClickListener onAlertItemClickListener) {
        // Each row tap calls the caller's callback, then dismisses; it does nothing unless the
        // bottom type was built.
        if (mAlertViewAdapter != null) {
            mAlertViewAdapter.setOnItemClickListener(new AlertAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onAlertItemClickListener.onItemClick(view, position);
                    mDialog.dismiss();
                }
            });
            mDialog.dismiss();
        }
        return WgAlertDialog.this;
    }

    public WgAlertDialog addItem(String msg, int imgRes) {
        if (mAlertViewItems != null) {
            // Ignored unless the bottom type was built, because the list is null otherwise.
            mAlertViewItems.add(new AlertItemBean(msg, imgRes)
            );
        }
        return WgAlertDialog.this;
    }

    public WgAlertDialog addItem(String msg) {
        if (mAlertViewItems != null) {
            // Text-only row, stored with image resource 0.
            mAlertViewItems.add(new AlertItemBean(msg, 0)
            );
        }
        return WgAlertDialog.this;
    }

    public WgAlertDialog addItem(String[] msg) {
        if (mAlertViewItems != null) {
            for (String m : msg) {
                mAlertViewItems.add(new AlertItemBean(m, 0)
                );
            }
        }
        return WgAlertDialog.this;
    }

    public WgAlertDialog addItem(List<AlertItemBean> items) {
        // A null list is ignored; items are appended in order after existing rows.
        if (mAlertViewItems != null && items != null) {
            mAlertViewItems.addAll(items);
        }
        return WgAlertDialog.this;
    }

    private void notifyData() {
        // An empty list skips the refresh, so the adapter is only told of changes when rows exist.
        if (mAlertViewItems != null && mAlertViewItems.size() > 0) {
            mAlertViewAdapter.notifyDataSetChanged();
        }
    }

    public void show() {
        // Preparation depends on the stored type: NORMAL lays out the flagged parts, BOTTOM
        // refreshes the rows, others show as built.
        switch (type) {
            case NORMAL:
                setLayout();
                break;
            case BOTTOM:
                notifyData();
                break;
            default:
                break;
        }
        mDialog.show();
    }

    public void dismiss() {
        // Hides mDialog; the instance and its views stay as they are.
        mDialog.dismiss();
    }


}
