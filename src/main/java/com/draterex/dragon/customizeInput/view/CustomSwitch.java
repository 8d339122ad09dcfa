/*
 * Platform Switch that swaps in app-defined track, thumb and background drawables each time it is
 * attached to a window. Because this happens after construction, these drawables replace any set
 * through XML attributes or styles.
 */
package com.draterex.dragon.customizeInput.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.draterex.dragon.R;

/**
 * Suppresses the lint warning about using the platform Switch instead of SwitchCompat or the
 * Material switch.
 */
@SuppressLint("UseSwitchCompatOrMaterialCode")
public class CustomSwitch extends Switch {

    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs on every attach, so each re-attach loads fresh drawables and overrides any set in
        // code while detached.
        super.onAttachedToWindow();

        setTrackDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selector_switch_track));
        setThumbDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selector_switch_thumb));
        // A color resource is loaded as a drawable to serve as the background.
        setBackground(ContextCompat.getDrawable(getContext(), R.color.trans));
    }
}
