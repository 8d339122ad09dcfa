/*
 * Underline span that writes a custom colour and thickness into the TextPaint's underline fields
 * and turns the standard underline flag off, where the parent span turns it on.
 */
package com.draterex.dragon.widget;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class UnderLineColorSpan extends UnderlineSpan {
    private final int lineColor;
    private final int lineThickness;

    public UnderLineColorSpan(int color, int thickness) {
        lineColor = color;
        lineThickness = thickness;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.underlineColor = lineColor;
        ds.underlineThickness = lineThickness;
        ds.setAntiAlias(true);
        ds.setUnderlineText(false);
    }

}
