/*
 * An image view that reacts to screen configuration changes, such as rotation, by asking the
 * WindowUtil singleton to update itself.
 */
package com.draterex.dragon.customizeInput.flowwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FloatImageView extends AppCompatImageView {
    public FloatImageView(Context context) {
        super(context);
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Runs after the framework handles the change, so the view already has the new
        // configuration when WindowUtil is updated.
        super.onConfigurationChanged(newConfig);
        // 适配屏幕
        WindowUtil.getInstance().updateConfigurationChanged();
    }
}
