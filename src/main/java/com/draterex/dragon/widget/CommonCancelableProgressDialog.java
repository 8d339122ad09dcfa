/*
 * A centered dialog with a title, a message, and cancel and confirm buttons. It also has a second
 * result panel that takes over the message area once an operation succeeds. The constructor
 * inflates the layout and wires both buttons. Each click calls whichever listener the matching
 * setter last stored, so listeners can be set or swapped after the dialog is built or shown. The
 * dialog starts in the operation state, and onExecSuccess moves it one way to the result state;
 * nothing here switches it back.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;

public class CommonCancelableProgressDialog extends Dialog {
    private TextView mTitle;
    private TextView mMsg;
    private TextView mCancelBtn;
    private TextView mBtnSure;
    private View mDivider;
    private OnCancelListener mCancelListener;
    private OnSureListener mSureListener;
    private View mOptMsgContent;
    private View mRetMsgContent;
    private TextView mRetTv;
    /**
     * 设置对话框样式的主题
     *
     * @param context
     */
    public CommonCancelableProgressDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        initView(context);
    }

    public CommonCancelableProgressDialog(Context context, int themeId) {
        super(context, themeId);
        initView(context);
    }

    /**
     * 初始化界面布局
     *
     * @param context
     */
    private void initView(Context context) {
        // The layout is inflated with a null parent, so the root view's layout attributes are not
        // applied against a container; the window size is set in show instead.
        View view = LayoutInflater.from(context).inflate(
                R.layout.common_progress_cancelable_dialog, null);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mMsg = (TextView) view.findViewById(R.id.tv_msg);
        mCancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is read at click time and may be null, in which case the click is
                // only tracked. The dialog is not dismissed here, so closing it is left to the
                // listener.
                if (mCancelListener != null) {
                    mCancelListener.cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mOptMsgContent = view.findViewById(R.id.opt_msg_content);
        mRetMsgContent = view.findViewById(R.id.ret_msg_content);
        mBtnSure = (TextView) view.findViewById(R.id.btn_sure);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mSureListener != null) {
                    mSureListener.onSure();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mDivider = view.findViewById(R.id.view_divider);
        // In the initial state the operation panel shows and the result panel is INVISIBLE, which
        // still reserves its space in the layout.
        mOptMsgContent.setVisibility(View.VISIBLE);
        mRetMsgContent.setVisibility(View.INVISIBLE);
        mRetTv = view.findViewById(R.id.tv_ret_tips);
        super.setContentView(view);
    }
    /**
     * 设置标题
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMsg(String msg) {
        mMsg.setText(msg);
    }

    public void setMsg(SpannableString msg) {
        mMsg.setText(msg);
    }

    /**
     * 设置取消按钮
     */
    public void setOnCancelClickListener(String text,
                                         OnCancelListener listener) {
        mCancelBtn.setText(text);
        mCancelListener = listener;
    }

    public void setOnCancelClickListener(int color,String text,
                                         OnCancelListener listener) {
        // color is a color resource id resolved through the context's resources, not an ARGB
        // value; passing a raw color int makes the lookup fail.
        mCancelBtn.setTextColor(getContext().getResources().getColor(color));
        mCancelBtn.setText(text);
        mCancelListener = listener;
    }

    /**
     * 设置确定按钮
     */
    public void setOnSureClickListener(String text,
                                         OnSureListener listener) {
        mBtnSure.setText(text);
        mSureListener = listener;
    }

    public void setOnSureClickListener(int color,String text,
                                       OnSureListener listener) {
        mBtnSure.setTextColor(getContext().getResources().getColor(color));
        mBtnSure.setText(text);
        mSureListener = listener;
    }


    @Override
    public void show() {
        try{
            // Centers the window, fixes its width at 250 dp converted to pixels and lets the
            // height wrap the content. Any exception from getWindow or show is printed rather than
            // thrown to the caller.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER; // 居中
            params.width = DensityUtil.dp2px(250);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //操作成功时执行
    public void onExecSuccess(String early) {
        // One-way switch to the result panel: the operation area becomes INVISIBLE and the given
        // text fills the result label.
        mOptMsgContent.setVisibility(View.INVISIBLE);
        mRetMsgContent.setVisibility(View.VISIBLE);
        mRetTv.setText(early);
    }

    public void setMode(boolean isHideBtn){
        // true hides the confirm button and its divider with GONE, leaving cancel as the only
        // action; false shows both again.
        if(isHideBtn){
            mBtnSure.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }else{
            mBtnSure.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击取消按钮的事件接口.
     */
    public interface OnCancelListener {
        void cancel();
    }

    public interface OnSureListener {
        void onSure();
    }
}
