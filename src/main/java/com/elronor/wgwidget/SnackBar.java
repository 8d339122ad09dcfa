/*
 * A RelativeLayout that inflates a snack-bar layout and styles it from a SnackBarStyleBean.
 * Callers build it with create(), apply a style, then set listeners in any order, because the
 * click handlers read the listener fields only when a click happens. Each click is also reported
 * to SensorsDataAutoTrackHelper. Equality and hashing depend only on the description text.
 */
package com.elronor.wgwidget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wgcommon.R;
import com.elronor.wgwidget.bean.SnackBarStyleBean;

import java.util.Objects;

/**
 * @apiNote 自定义SnackBar
 */
public class SnackBar extends RelativeLayout {
    private Space mLlSnackBarInterval;

    private LinearLayout mLlHomeSnackBarContainer;
    private ImageView mIvHomeSnackIcon;
    private TextView mTvHomeSnackDesc;
    private TextView mTvHomeSnackBtn;
    private ImageView mIvHomeSnackCloseBtn;

    /**
     * Both listeners may stay null. The click handlers check for null and still send the tracking
     * call.
     */
    private SnackBtnClickListener mSnackBtnClickListener;
    private SnackCloseBtnClickListener mSnackCloseBtnClickListener;

    /**
     * Spacer shown only while the close button is hidden, so the row keeps its trailing gap.
     */
    private View mVSpace;

    public SnackBar(Context context) {
        this(context, null);
    }

    public SnackBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnackBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public static SnackBar create(Context context) {
        return new SnackBar(context);
    }

    /**
     * @apiNote 初始化ui
     */
    private void initView() {
        // The layout is inflated with no parent, so its root params are dropped. The next line
        // sets MATCH_PARENT width before addView so the bar spans this view.
        View contentView = View.inflate(getContext(), R.layout.home_item_snack_bar, null);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLlSnackBarInterval = contentView.findViewById(R.id.interval);
        mLlHomeSnackBarContainer = contentView.findViewById(R.id.ll_home_snack_bar_container);
        mIvHomeSnackIcon = contentView.findViewById(R.id.iv_home_snack_icon);
        mTvHomeSnackDesc = contentView.findViewById(R.id.tv_home_snack_desc);
        mTvHomeSnackBtn = contentView.findViewById(R.id.tv_home_snack_btn);
        mIvHomeSnackCloseBtn = contentView.findViewById(R.id.iv_home_snack_close_btn);
        mVSpace = contentView.findViewById(R.id.v_space);
        addView(contentView);
    }

    /**
     * @apiNote 设置SnackBar样式
     */
    public SnackBar setSnackBarStyle(SnackBarStyleBean styleBean){
        // In the bean, -1 means "leave the layout default". The same applies to snackIcon,
        // containerBtnBg and snackCloseBtnDrawable below.
        if (styleBean.snackBarInterval != -1){
            mLlSnackBarInterval.getLayoutParams().height = styleBean.snackBarInterval;
        }
        // Color.parseColor throws IllegalArgumentException for a non-empty string it cannot parse,
        // such as "red1".
        if (!TextUtils.isEmpty(styleBean.containerBgColor)){
            mLlHomeSnackBarContainer.setBackgroundColor(Color.parseColor(styleBean.containerBgColor));
        }
        if (styleBean.snackIcon != -1){
            mIvHomeSnackIcon.setImageDrawable(getContext().getResources().getDrawable(styleBean.snackIcon));
        }
        if (!TextUtils.isEmpty(styleBean.desc)){
            mTvHomeSnackDesc.setText(styleBean.desc);
        }
        if (!TextUtils.isEmpty(styleBean.descColor)){
            mTvHomeSnackDesc.setTextColor(Color.parseColor(styleBean.descColor));
        }
        // Unlike the other fields, an empty title is not "keep as is": it hides the button, and
        // any non-empty title shows it again.
        if (TextUtils.isEmpty(styleBean.snackBtnTitle)){
            mTvHomeSnackBtn.setVisibility(GONE);
        } else {
            mTvHomeSnackBtn.setVisibility(VISIBLE);
            mTvHomeSnackBtn.setText(styleBean.snackBtnTitle);
        }
        if (!TextUtils.isEmpty(styleBean.snackTextColor)){
            mTvHomeSnackBtn.setTextColor(Color.parseColor(styleBean.snackTextColor));
        }
        if (styleBean.containerBtnBg != -1){
            mTvHomeSnackBtn.setBackground(getContext().getResources().getDrawable(styleBean.containerBtnBg));
        }
        if (styleBean.snackCloseBtnDrawable != -1){
            mIvHomeSnackCloseBtn.setImageDrawable(getContext().getResources().getDrawable(styleBean.snackCloseBtnDrawable));
        }

        // The handlers are reinstalled on every style call and replace the earlier ones. Tapping
        // the button or anywhere in the container fires the same button listener.
        mTvHomeSnackBtn.setOnClickListener(v -> {
            if (mSnackBtnClickListener != null){
                mSnackBtnClickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mLlHomeSnackBarContainer.setOnClickListener(v -> {
            if (mSnackBtnClickListener != null){
                mSnackBtnClickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The spacer and the close button are always in opposite states, so exactly one of them
        // takes the trailing slot.
        mVSpace.setVisibility(styleBean.showCloseBtn ? GONE : VISIBLE);
        mIvHomeSnackCloseBtn.setVisibility(styleBean.showCloseBtn ? VISIBLE : GONE);
        mIvHomeSnackCloseBtn.setOnClickListener(v -> {
            if (mSnackCloseBtnClickListener != null){
                mSnackCloseBtnClickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return this;
    }

    public void setSnackBtnClickListener(SnackBtnClickListener listener) {
        mSnackBtnClickListener = listener;
    }
    public interface SnackBtnClickListener {
        void onClick(View view);
    }

    public void setSnackCloseBtnClickListener(SnackCloseBtnClickListener listener) {
        mSnackCloseBtnClickListener = listener;
    }
    public interface SnackCloseBtnClickListener {
        void onClick(View view);
    }

    /**
     * Two bars count as equal when their description texts match, whatever their style or
     * listeners.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SnackBar ideaSnackBar = (SnackBar) obj;
        return Objects.equals(mTvHomeSnackDesc.getText().toString(), ideaSnackBar.mTvHomeSnackDesc.getText().toString());
    }

    @Override
    public int hashCode() {
        // Hashes the same description string that equals compares, so equal bars get equal hashes.
        return Objects.hash(mTvHomeSnackDesc.getText().toString());
    }
}
