package com.draterex.dragon.widget;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

// static layout that always reports a single line
public class CustomStaticLayout extends StaticLayout {

    /**
     * The whole source is laid out at the given width, so wrapped lines still exist.
     */
    public CustomStaticLayout(CharSequence source, TextPaint paint,
                              int width, Layout.Alignment align, float spacingmult,
                              float spacingadd, boolean includepad) {
        super(source, 0, source.length(), paint, width, align, spacingmult, spacingadd,
                includepad);
    }

    /**
     * Callers that size by line count always see one line, even when the text wraps.
     */
    @Override
    public int getLineCount() {
        return 1;
    }
}
