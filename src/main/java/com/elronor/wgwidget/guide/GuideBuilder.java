/*
 * Shows a one-time highlight over an activity. The builder only collects settings; Guide.show
 * reads them when it runs, measures the target's screen bounds, turns them into a hole in the
 * decor view's coordinates and adds a full-size MaskView to the decor view. MaskView paints the
 * dim layer, clears the rounded hole and places each component's view beside the hole once that
 * view has been laid out. The first touch-down on the mask removes it through Guide.dismiss, after
 * which show may be called again.
 */
package com.elronor.wgwidget.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a guide: a dimmed layer over the whole activity with a hole around the target view and
 * the components placed beside the hole. A tap anywhere closes it; with setHighTouchable(true) a
 * tap in the hole also reaches the target.
 */
public class GuideBuilder {
    private View targetView;
    /**
     * Colour resource id of the dim layer, resolved with ContextCompat in show; the colour's own
     * alpha is replaced by the alpha field.
     */
    private int fullingColorId = android.R.color.black;
    /**
     * Default 150 of 255, about 59% opacity.
     */
    private int alpha = 150;
    /**
     * Zero leaves the hole with square corners.
     */
    private int cornerDp;
    private boolean highTouchable;
    /**
     * All margins zero make the hole match the target's bounds exactly.
     */
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private final List<GuideComponent> components = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public GuideBuilder setFullingColorId(int colorId) {
        this.fullingColorId = colorId;
        return this;
    }

    /** Opacity of the dimmed layer, 0..255. */
    public GuideBuilder setAlpha(int alpha) {
        // Clamped, so 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** Corner radius of the hole, in dp. */
    public GuideBuilder setHighTargetCorner(int cornerDp) {
        this.cornerDp = cornerDp;
        return this;
    }

    public GuideBuilder setHighTouchable(boolean highTouchable) {
        this.highTouchable = highTouchable;
        return this;
    }

    /** Insets of the hole from the target's bounds, in dp (positive values make it smaller). */
    public GuideBuilder setHighTargetMargin(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        return this;
    }

    public GuideBuilder addComponent(GuideComponent component) {
        // Null components are dropped here, so show does not check for them.
        if (component != null) {
            components.add(component);
        }
        return this;
    }

    public Guide createGuide() {
        // The Guide keeps this builder, not a snapshot of its fields, so settings changed before
        // show still take effect.
        return new Guide(this);
    }

    /** A built guide; show it once on an activity. */
    public static class Guide {
        private final GuideBuilder builder;
        private MaskView maskView;

        Guide(GuideBuilder builder) {
            this.builder = builder;
        }

        public void show(Activity activity) {
            // Does nothing without a live activity or a target, or while this guide is already
            // showing.
            if (activity == null || activity.isFinishing() || builder.targetView == null || maskView != null) {
                return;
            }
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            float density = activity.getResources().getDisplayMetrics().density;
            // The target's screen rect is shifted by the decor view's own screen position, so the
            // hole is in the same coordinates the mask draws and receives touches in.
            Rect target = Common.getViewAbsRectOnScreen(builder.targetView, 0, 0);
            int[] rootLocation = new int[2];
            root.getLocationOnScreen(rootLocation);
            target.offset(-rootLocation[0], -rootLocation[1]);
            // Margins are dp scaled by density: at density 2, a left margin of 4 moves the hole's
            // left edge 8 px right of the target's.
            RectF hole = new RectF(target.left + builder.marginLeft * density, target.top + builder.marginTop * density,
                    target.right - builder.marginRight * density, target.bottom - builder.marginBottom * density);
            int color = ContextCompat.getColor(activity, builder.fullingColorId);
            maskView = new MaskView(activity, hole, builder.cornerDp * density, color, builder.alpha);
            // Added as the decor view's last child, so it draws over the page and is offered
            // touches before the page.
            root.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (GuideComponent component : builder.components) {
                View view = component.getView(inflater);
                if (view != null) {
                    maskView.addComponent(view, component, density);
                }
            }
        }

        public void dismiss() {
            // Calling it again does nothing more; clearing maskView lets show run again.
            if (maskView != null && maskView.getParent() instanceof ViewGroup) {
                ((ViewGroup) maskView.getParent()).removeView(maskView);
            }
            maskView = null;
        }

        @SuppressLint("ViewConstructor")
        private class MaskView extends FrameLayout {
            private final RectF hole;
            private final float corner;
            private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            MaskView(Context context, RectF hole, float corner, int color, int alpha) {
                super(context);
                this.hole = hole;
                this.corner = corner;
                // FrameLayout otherwise skips onDraw, and the dim layer would not be painted.
                setWillNotDraw(false);
                // A software layer gives the mask its own buffer, so the CLEAR paint erases only
                // the dim fill rather than the window beneath it.
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                dimPaint.setColor(color);
                // Set after the colour, so it overrides the colour's alpha.
                dimPaint.setAlpha(alpha);
                clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }

            void addComponent(final View view, final GuideComponent component, final float density) {
                addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Posted so place runs after the view has been laid out; before that, getWidth and
                // getHeight are 0.
                view.post(() -> place(view, component, density));
            }

            /**
             * Puts the view against the given side of the hole, lines it up along that side with
             * fit, then adds the component's dp offsets. Example: ANCHOR_BOTTOM with centre fit, a
             * hole spanning 100..300 and a view 80 wide give x = 200 - 40 = 160 and y =
             * hole.bottom. Unknown anchors fall back to the bottom.
             */
            private void place(View view, GuideComponent component, float density) {
                float w = view.getWidth();
                float h = view.getHeight();
                float x;
                float y;
                switch (component.getAnchor()) {
                    case GuideComponent.ANCHOR_LEFT:
                        x = hole.left - w;
                        y = fit(component.getFitPosition(), hole.top, hole.bottom, h);
                        break;
                    case GuideComponent.ANCHOR_RIGHT:
                        x = hole.right;
                        y = fit(component.getFitPosition(), hole.top, hole.bottom, h);
                        break;
                    case GuideComponent.ANCHOR_TOP:
                        x = fit(component.getFitPosition(), hole.left, hole.right, w);
                        y = hole.top - h;
                        break;
                    case GuideComponent.ANCHOR_OVER:
                        x = fit(component.getFitPosition(), hole.left, hole.right, w);
                        // ANCHOR_OVER centres the view vertically on the hole, over the target
                        // itself.
                        y = hole.centerY() - h / 2;
                        break;
                    case GuideComponent.ANCHOR_BOTTOM:
                    default:
                        x = fit(component.getFitPosition(), hole.left, hole.right, w);
                        y = hole.bottom;
                        break;
                }
                view.setX(x + component.getXOffset() * density);
                view.setY(y + component.getYOffset() * density);
            }

            /**
             * FIT_START aligns the leading edges and FIT_END the trailing edges; any other value,
             * FIT_CENTER included, centres the view on the span.
             */
            private float fit(int fitPosition, float start, float end, float size) {
                if (fitPosition == GuideComponent.FIT_START) {
                    return start;
                } else if (fitPosition == GuideComponent.FIT_END) {
                    return end - size;
                }
                return (start + end) / 2 - size / 2;
            }

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                // Children are drawn after onDraw, so the components stay visible above the dim
                // layer.
                canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
                canvas.drawRoundRect(hole, corner, corner, clearPaint);
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Only a down decides the outcome; any other event reaching the mask is consumed
                // so it does not fall through to the page.
                if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                // Event coordinates are the mask's own, the same space the hole was built in.
                boolean inHole = hole.contains(event.getX(), event.getY());
                dismiss();
                // in the hole of a touchable guide the touch goes on to the target below
                return !(builder.highTouchable && inHole);
            }
        }
    }
}
