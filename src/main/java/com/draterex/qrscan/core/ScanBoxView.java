/*
 * Overlay drawn above the camera preview. Its square framing rect is 70% of the shorter side,
 * centred horizontally, and centred vertically unless a top offset is set. When shown, the area
 * around the rect is dimmed with four translucent bands, and white strokes mark its corners. Up to
 * three text lines are centred across the view: info above the rect, the tip below it and a centre
 * message inside it. Each setter invalidates, so the next draw shows the change.
 */
package com.draterex.qrscan.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

/**
 * The scan frame over the camera preview: a dimmed mask around a square box with corner marks,
 * the tip text under the box, an info line above it and, when set, a message in the box centre.
 */
public class ScanBoxView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFramingRect = new Rect();
    private int mTopOffset;
    private String mTipText = "将二维码/条码放入框内，即可自动扫描";
    private String mInfoContent;
    private String mCenterInfo;
    private boolean mShowRect = true;

    public ScanBoxView(Context context) {
        super(context);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        mTipText = tipText;
        invalidate();
    }

    void setInfoContent(String infoContent) {
        mInfoContent = infoContent;
        invalidate();
    }

    void setCenterInfo(String centerInfo) {
        mCenterInfo = centerInfo;
        invalidate();
    }

    void setTopOffset(int topOffset) {
        mTopOffset = topOffset;
        requestLayout();
        invalidate();
    }

    void setShowRect(boolean showRect) {
        mShowRect = showRect;
        invalidate();
    }

    Rect getFramingRect() {
        return mFramingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calFramingRect();
    }

    void calFramingRect() {
        int width = getWidth();
        int height = getHeight();
        // Example: a 1080x1920 view gives size 756 and left 162, and without an offset top is 582.
        int size = (int) (Math.min(width, height) * 0.7f);
        int left = (width - size) / 2;
        // A positive offset replaces vertical centring; zero or a negative value keeps it centred.
        int top = mTopOffset > 0 ? mTopOffset : (height - size) / 2;
        mFramingRect.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Computes the rect on demand if it has not been set by a size change yet.
        if (mFramingRect.isEmpty()) {
            calFramingRect();
        }
        int width = getWidth();
        int height = getHeight();
        if (mShowRect) {
            mPaint.setStyle(Paint.Style.FILL);
            // Translucent black bands above, left of, right of and below the rect leave the box
            // itself clear.
            mPaint.setColor(0x66000000);
            canvas.drawRect(0, 0, width, mFramingRect.top, mPaint);
            canvas.drawRect(0, mFramingRect.top, mFramingRect.left, mFramingRect.bottom, mPaint);
            canvas.drawRect(mFramingRect.right, mFramingRect.top, width, mFramingRect.bottom, mPaint);
            canvas.drawRect(0, mFramingRect.bottom, width, height, mPaint);

            float density = getResources().getDisplayMetrics().density;
            // Corner strokes are 20 dp long and 3 dp wide, scaled by screen density.
            float corner = 20 * density;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(3 * density);
            mPaint.setColor(Color.WHITE);
            Rect r = mFramingRect;
            canvas.drawLine(r.left, r.top, r.left + corner, r.top, mPaint);
            canvas.drawLine(r.left, r.top, r.left, r.top + corner, mPaint);
            canvas.drawLine(r.right, r.top, r.right - corner, r.top, mPaint);
            canvas.drawLine(r.right, r.top, r.right, r.top + corner, mPaint);
            canvas.drawLine(r.left, r.bottom, r.left + corner, r.bottom, mPaint);
            canvas.drawLine(r.left, r.bottom, r.left, r.bottom - corner, mPaint);
            canvas.drawLine(r.right, r.bottom, r.right - corner, r.bottom, mPaint);
            canvas.drawLine(r.right, r.bottom, r.right, r.bottom - corner, mPaint);
        }
        // Info and tip baselines sit 1.6 text sizes above the rect's top and below its bottom.
        float lineGap = mTextPaint.getTextSize() * 1.6f;
        if (!TextUtils.isEmpty(mInfoContent)) {
            canvas.drawText(mInfoContent, width / 2f, mFramingRect.top - lineGap, mTextPaint);
        }
        if (!TextUtils.isEmpty(mTipText)) {
            canvas.drawText(mTipText, width / 2f, mFramingRect.bottom + lineGap, mTextPaint);
        }
        if (!TextUtils.isEmpty(mCenterInfo)) {
            // The rect's middle line is used as the text baseline, so the message sits just above
            // the true centre.
            canvas.drawText(mCenterInfo, width / 2f, mFramingRect.centerY(), mTextPaint);
        }
    }
}
