/*
 * Draws a run of text on a filled rounded rectangle. getSize reserves the text width plus
 * paddingStart on each side and leaves the font metrics unchanged. draw fills the rectangle in
 * bgColor, paints the text in textColor, then restores the paint's color.
 */
package com.wg.live.view.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;
    private int radius;
    private int marginTop;
    private int paddingStart;


    public RoundBackgroundColorSpan(int bgColor, int textColor, int radius, int marginTop, int paddingStart) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
        this.marginTop = marginTop;
        this.paddingStart = paddingStart;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end) + 2 * paddingStart;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        int color = paint.getColor();
        paint.setColor(bgColor);

        float width = paint.measureText(text, start, end);
        RectF bgRect = new RectF(x, top + marginTop, x + width + 2 * paddingStart, bottom - marginTop);

        canvas.drawRoundRect(bgRect, radius, radius, paint);

        paint.setColor(textColor);

        // The baseline works out to bgRect.top + textSize. With top 0, bottom 40 and marginTop 5,
        // the rect spans 5..35 with height 30; a text size of 20 gives offset 10 and a baseline of
        // 35 - 10 = 25.
        int offset = (int)(bgRect.height() - paint.getTextSize());

        canvas.drawText(text, start, end, x + paddingStart, bottom - (bottom - bgRect.bottom) - offset, paint);

        paint.setColor(color);
    }
}
