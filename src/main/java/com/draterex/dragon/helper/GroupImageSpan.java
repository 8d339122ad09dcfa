/*
 * ImageSpan that centres its drawable vertically against the surrounding text. getSize sets the
 * span's ascent and descent from the drawable and font heights and returns the drawable's right
 * bound as its width. draw translates the canvas so the image sits midway between the line's top
 * and bottom.
 */
package com.draterex.dragon.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class GroupImageSpan extends ImageSpan {

    public GroupImageSpan(Context context, Bitmap b) {
        super(context, b);
    }


    public GroupImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }


    public GroupImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        try {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                // For a drawable 40 px tall and a font 20 px tall, centerY is 20 - 5 = 15 and
                // ascent is -(20 + 5) = -25. The box spans 40 px but sits 5 px higher than an even
                // split around the baseline.
                int centerY = drHeight / 2 - fontHeight / 4;

                fm.ascent = -(drHeight / 2 + fontHeight / 4);
                fm.descent = centerY;

                fm.top = fm.ascent;
                fm.bottom = centerY;
            }

            // rect.right equals the width only when the bounds start at x 0; any exception, such
            // as a null drawable, falls back to a width of 20.
            return rect.right;
        } catch (Exception e) {
            return 20;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            Drawable b = getDrawable();
            canvas.save();
            // For example, top 0, bottom 50 and a drawable bottom of 30 give transY 10, leaving 10
            // px above and below the image.
            int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
