/*
 * Draws a solid bar centred horizontally in its bounds and spanning their full height. The bar is
 * either a fixed width given to the constructor or, for width 0, the bounds width minus padding on
 * both sides. Its colour comes from setTint or the colour form of setColorFilter.
 */
package com.draterex.dragon.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IndicatorDrawable extends Drawable {


    private Paint mPaint = new Paint();

    /**
     * 0 表示跟随滑块长短变化
     * 不为0，则为定长
     */
    private int indicatorWidth;

    private float indicatorLeft;
    private float indicatorRight;
    private float indicatorHeight;
    private int padding;

    public IndicatorDrawable() {
        this(0);
    }

    public IndicatorDrawable(int width) {
        indicatorWidth = width;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        indicatorLeft = getBounds().left;
        indicatorRight = getBounds().right;
        indicatorHeight = getBounds().bottom - getBounds().top;
        // The automatic width is stored into indicatorWidth on the first draw, so later draws keep
        // it even if the bounds change. Bounds from 100 to 300 with padding 20 give 160, drawn
        // from 120 to 280.
        if (indicatorWidth == 0)
            indicatorWidth = (int) (indicatorRight - indicatorLeft - padding * 2);
        float indicatorCenter = (indicatorRight + indicatorLeft) / 2;
        // Nothing is drawn when the bounds start left of 0, are empty, or are narrower than the
        // bar.
        if (indicatorLeft < 0) return;
        if (indicatorRight <= indicatorLeft) return;
        if (indicatorWidth > (indicatorRight - indicatorLeft)) return;
        canvas.drawRect(new RectF(indicatorCenter - indicatorWidth / 2.0F, getBounds().top, indicatorCenter + indicatorWidth / 2.0F, getBounds().bottom), mPaint);
    }

    /**
     * Alpha and ColorFilter objects are ignored; only a plain colour reaches the paint.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public void setColorFilter(int color, @NonNull PorterDuff.Mode mode) {
        super.setColorFilter(color, mode);
        mPaint.setColor(color);
    }

    @Override
    public void setTint(int color) {
        super.setTint(color);
        mPaint.setColor(color);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

}
