/*
 * A FrameLayout that clips itself and its children to a rounded rectangle with a 12 dp corner
 * radius. It does this by installing an outline provider and turning on outline clipping. Below
 * Lollipop, init returns early and the layout stays rectangular.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.util.DensityUtil;

@SuppressWarnings("unused")
public class RoundFrameLayout extends FrameLayout {
    private static final int DEFAULT_ROUND_SIZE = 12;

    public RoundFrameLayout(Context context) {
        super(context);
        init();
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // DensityUtil.dp2px turns the 12 dp radius into pixels once, at construction.
        setOutlineProvider(new RoundViewOutlineProvider(DensityUtil.dp2px(DEFAULT_ROUND_SIZE)));
        setClipToOutline(true);
    }

    private static class RoundViewOutlineProvider extends ViewOutlineProvider {
        private final int roundSize;

        public RoundViewOutlineProvider(int roundSize) {
            this.roundSize = roundSize;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The rectangle uses the view's size at the moment the outline is requested, so it
            // covers the whole view at that size.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundSize);
        }
    }
}
