package com.elronor.gallery.view.image.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Row of IMGColorRadio; the checked one gives the doodle colour of the image editor.
 */
public class IMGColorGroup extends RadioGroup {

    public IMGColorGroup(Context context) {
        super(context);
    }

    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colour of the checked radio, or the first radio's colour when none is checked.
     */
    public int getCheckColor() {
        View checked = findViewById(getCheckedRadioButtonId());
        if (checked instanceof IMGColorRadio) {
            return ((IMGColorRadio) checked).getColor();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IMGColorRadio) {
                return ((IMGColorRadio) child).getColor();
            }
        }
        return android.graphics.Color.WHITE;
    }

    /**
     * Checks the radio of this colour; nothing changes when no radio has it.
     */
    public void setCheckColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IMGColorRadio && ((IMGColorRadio) child).getColor() == color) {
                check(child.getId());
                return;
            }
        }
    }

    /**
     * Gives the radios the palette colours in order, when the layout did not set them.
     */
    public void applyPalette(int[] palette) {
        int index = 0;
        for (int i = 0; i < getChildCount() && index < palette.length; i++) {
            View child = getChildAt(i);
            if (child instanceof IMGColorRadio) {
                if (!(child.getTag() instanceof String)) {
                    ((IMGColorRadio) child).setColor(palette[index]);
                }
                index++;
            }
        }
    }
}
