package com.elronor.gallery.view.image.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * One colour choice of the image editor: a filled circle with a white ring, drawn larger while
 * checked. The colour comes from setColor, or from the view's tag when it is a colour string
 * such as "#FF0000".
 */
public class IMGColorRadio extends AppCompatRadioButton {

    private int color = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IMGColorRadio(Context context) {
        this(context, null);
    }

    public IMGColorRadio(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.radioButtonStyle);
    }

    public IMGColorRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButtonDrawable(null);
        setBackground(null);
        Object tag = getTag();
        if (tag instanceof String) {
            try {
                color = Color.parseColor((String) tag);
            } catch (IllegalArgumentException ignored) {
                // not a colour tag
            }
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * (isChecked() ? 0.9f : 0.7f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius * 0.8f, paint);
    }
}
