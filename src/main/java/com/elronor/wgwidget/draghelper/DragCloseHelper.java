package com.elronor.wgwidget.draghelper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drag-down-to-close for full screen previews. Fed the page's touch events through handleEvent,
 * it starts a drag on a vertical pull, reports each step (offset, scale, how much of the original
 * size is left) and, on release, closes when the pull passed maxExitY or springs the view back.
 * In share-element mode the page moves its own view (with moveView) and animates the close;
 * otherwise the helper moves the child view itself.
 */
public class DragCloseHelper {
    private static final String TAG = "DragCloseHelper";

    public static class MovingDealtParam {
        public float mTranslationX;
        public float mTranslationY;
        public float mScale = 1f;
        /** 1 at the start of the drag, falling towards 0 as the view is pulled away. */
        public float mOriginPercent = 1f;
        /** True while the view is pulled down, away from its place. */
        public boolean mMoveUp;
    }

    public interface DragCloseListener {
        /** True to leave this touch to the page (no drag starts). */
        boolean intercept();

        void dragStart();

        void dragging(MovingDealtParam param);

        void dragCancel();

        void dragClose(boolean draggingDown);
    }

    /** The view that is being dragged (the current image). */
    public interface MoveViewCallback {
        View getMoveView();
    }

    private final Context context;
    private final int touchSlop;
    private View parentView;
    private View childView;
    private boolean shareElementMode;
    private float minScale = 0.4f;
    private int maxExitY = 100;
    private MoveViewCallback callback;
    private DragCloseListener listener;
    private boolean forbidden;
    private boolean dragging;
    private boolean clickCancelled;
    private float startX;
    private float startY;
    private final MovingDealtParam param = new MovingDealtParam();

    public DragCloseHelper(Context context) {
        this.context = context;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShareElementMode(boolean shareElementMode) {
        this.shareElementMode = shareElementMode;
    }

    public void setDragCloseViews(View parentView, View childView) {
        this.parentView = parentView;
        this.childView = childView;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    /** The pull (in dp) past which releasing closes the page. */
    public void setMaxExitY(int maxExitY) {
        this.maxExitY = maxExitY;
    }

    public void setCallback(MoveViewCallback callback) {
        this.callback = callback;
    }

    public void setDragCloseListener(DragCloseListener listener) {
        this.listener = listener;
    }

    /** While forbidden (e.g. during the close animation) touches pass through untouched. */
    public void setForbiddenTouchEvent(String tag, boolean forbidden) {
        Log.d(TAG, tag + " forbidden=" + forbidden);
        this.forbidden = forbidden;
    }

    /** Forgets the current gesture, so the next touch starts fresh. */
    public void resetClickEvent() {
        dragging = false;
        clickCancelled = false;
    }

    /** Applies a drag step to a view: offset and scale. */
    public static void moveView(MovingDealtParam param, View view) {
        if (param == null || view == null) {
            return;
        }
        view.setTranslationX(param.mTranslationX);
        view.setTranslationY(param.mTranslationY);
        view.setScaleX(param.mScale);
        view.setScaleY(param.mScale);
    }

    /** Returns true when the event belongs to a drag and must not reach the page. */
    public boolean handleEvent(MotionEvent event) {
        if (forbidden || parentView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX();
                startY = event.getRawY();
                dragging = false;
                clickCancelled = false;
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (dragging) {
                    return true;
                }
                clickCancelled = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (clickCancelled || event.getPointerCount() > 1) {
                    return dragging;
                }
                float dx = event.getRawX() - startX;
                float dy = event.getRawY() - startY;
                if (!dragging) {
                    if (dy > touchSlop && Math.abs(dy) > Math.abs(dx) && (listener == null || !listener.intercept())) {
                        dragging = true;
                        if (listener != null) {
                            listener.dragStart();
                        }
                    } else {
                        return false;
                    }
                }
                float height = parentView.getHeight() > 0 ? parentView.getHeight() : 1;
                float percent = 1f - Math.min(1f, Math.abs(dy) / height);
                param.mTranslationX = dx;
                param.mTranslationY = dy;
                param.mOriginPercent = percent;
                param.mScale = dy > 0 ? Math.max(minScale, percent) : 1f;
                param.mMoveUp = dy > 0;
                if (!shareElementMode) {
                    moveView(param, childView);
                }
                if (listener != null) {
                    listener.dragging(param);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                float pulled = event.getRawY() - startY;
                float exit = maxExitY * context.getResources().getDisplayMetrics().density;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled > exit) {
                    if (listener != null) {
                        listener.dragClose(pulled > 0);
                    }
                } else {
                    springBack();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void springBack() {
        final View view = callback != null && callback.getMoveView() != null ? callback.getMoveView() : childView;
        final float fromX = param.mTranslationX;
        final float fromY = param.mTranslationY;
        final float fromScale = param.mScale;
        final float fromPercent = param.mOriginPercent;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            param.mTranslationX = fromX * (1 - f);
            param.mTranslationY = fromY * (1 - f);
            param.mScale = fromScale + (1 - fromScale) * f;
            param.mOriginPercent = fromPercent + (1 - fromPercent) * f;
            param.mMoveUp = f < 1f && param.mTranslationY > 0;
            moveView(param, view);
            if (listener != null && f < 1f) {
                listener.dragging(param);
            }
            if (f >= 1f && listener != null) {
                listener.dragCancel();
            }
        });
        animator.start();
    }
}
