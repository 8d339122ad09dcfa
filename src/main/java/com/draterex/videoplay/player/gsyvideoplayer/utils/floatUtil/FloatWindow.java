/*
 * Adds a view to the WindowManager as an overlay window whose position is mParams.x and mParams.y.
 * show adds the view once and later only makes it visible again; hide makes it invisible but keeps
 * it added; destroy cancels any animation and removes it. Dragging is handled by a touch listener
 * on the view that moves the window by the finger's screen deltas. After a drag, backToEdge moves
 * the window to the left or right screen edge, either at once or with a ValueAnimator.
 */
package com.draterex.videoplay.player.gsyvideoplayer.utils.floatUtil;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * One floating window over other apps, holding a view (e.g. the floating video player). Built
 * with with(context)...build(), then get() returns it until destroy(). Showing it needs the
 * overlay permission. Move types: 0 fixed, 1 free, 2 free and back to the nearer side edge when
 * let go, 3 same as 2 animated with the move style.
 */
public class FloatWindow {

    public static final int MOVE_TYPE_FIXED = 0;
    public static final int MOVE_TYPE_FREE = 1;
    public static final int MOVE_TYPE_SLIDE = 2;
    public static final int MOVE_TYPE_BACK = 3;

    /**
     * Replaced by B.build and set to null by destroy; only one window is tracked at a time.
     */
    private static FloatWindow sInstance;

    private final Context mContext;
    private final View mView;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    private final int mMoveType;
    private final long mMoveDuration;
    private final TimeInterpolator mMoveInterpolator;
    private boolean mShowing;
    private ValueAnimator mAnimator;

    private FloatWindow(B builder) {
        // Holds the application context, so a window that outlives an activity does not keep that
        // activity alive.
        mContext = builder.context.getApplicationContext();
        mView = builder.view;
        mMoveType = builder.moveType;
        mMoveDuration = builder.moveDuration;
        mMoveInterpolator = builder.moveInterpolator;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android O on, because TYPE_PHONE
        // cannot be added there; older versions use TYPE_PHONE.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        mParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app below; not touch modal, so touches
        // outside the window pass through to what is beneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Top-left gravity makes x and y pixel offsets from the top-left corner of the screen.
        mParams.gravity = Gravity.START | Gravity.TOP;
        mParams.width = builder.width;
        mParams.height = builder.height;
        mParams.x = builder.x;
        mParams.y = builder.y;
        // Fixed windows get no touch listener, so their view keeps its normal touch handling.
        if (mMoveType != MOVE_TYPE_FIXED) {
            enableDrag();
        }
    }

    public static B with(Context context) {
        return new B(context);
    }

    /** The window built last, null after destroy(). */
    public static FloatWindow get() {
        return sInstance;
    }

    public static void destroy() {
        FloatWindow window = sInstance;
        // Cleared before dismiss, so get() returns null from this point even while the view is
        // being removed.
        sInstance = null;
        if (window != null) {
            window.dismiss();
        }
    }

    public void show() {
        // A window that is already added is only made visible, which undoes hide without adding
        // the view a second time.
        if (mShowing) {
            mView.setVisibility(View.VISIBLE);
            return;
        }
        try {
            // addView throws when overlay permission is missing; mShowing then stays false, so a
            // later show tries again.
            mWindowManager.addView(mView, mParams);
            mShowing = true;
        } catch (RuntimeException e) {
            // no overlay permission: nothing is shown
            e.printStackTrace();
        }
    }

    public void hide() {
        if (mShowing) {
            mView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isShowing() {
        // True only when the view is added and visible, so a hidden window reports false.
        return mShowing && mView.getVisibility() == View.VISIBLE;
    }

    private void dismiss() {
        // The edge animation is cancelled so that it cannot call updateX after the view has been
        // removed.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mShowing) {
            try {
                mWindowManager.removeView(mView);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mShowing = false;
        }
    }

    public View getView() {
        return mView;
    }

    public int getX() {
        return mParams.x;
    }

    public int getY() {
        return mParams.y;
    }

    public void updateX(int x) {
        mParams.x = x;
        update();
    }

    public void updateY(int y) {
        mParams.y = y;
        update();
    }

    private void update() {
        // Before show, only the params change; addView then uses them, so the window opens at the
        // updated position.
        if (mShowing) {
            mWindowManager.updateViewLayout(mView, mParams);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void enableDrag() {
        // Movement smaller than the system touch slop counts as a tap, not a drag.
        final int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        mView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY, lastX, lastY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the view itself moves under the
                        // finger, which would shift view-relative coordinates.
                        downX = lastX = event.getRawX();
                        downY = lastY = event.getRawY();
                        moved = false;
                        // Touching a window in mid-snap stops the animation, so the drag starts
                        // from where the window is now.
                        if (mAnimator != null) {
                            mAnimator.cancel();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;
                        // Until the finger has moved a full slop from the down point on either
                        // axis, the window stays put. For example, with a slop of 16 px, a 10 px
                        // wobble leaves it still.
                        if (!moved && Math.abs(event.getRawX() - downX) < touchSlop
                                && Math.abs(event.getRawY() - downY) < touchSlop) {
                            break;
                        }
                        moved = true;
                        // The delta since the last applied point is added, so the window follows
                        // the finger without jumping to the touch point.
                        mParams.x += (int) dx;
                        mParams.y += (int) dy;
                        update();
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only a real drag ends with a move to an edge; a tap leaves the window
                        // where it is.
                        if (moved && (mMoveType == MOVE_TYPE_SLIDE || mMoveType == MOVE_TYPE_BACK)) {
                            backToEdge();
                        }
                        break;
                    default:
                        break;
                }
                // a drag is consumed, a tap goes on to the view's click listeners
                return moved;
            }
        });
    }

    private void backToEdge() {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Uses the measured width when there is one, otherwise mParams.width; Math.max turns
        // WRAP_CONTENT (-2) into 0.
        int width = mView.getWidth() > 0 ? mView.getWidth() : Math.max(mParams.width, 0);
        int start = mParams.x;
        // The window's centre picks the side. With a 1080 px screen and a 300 px window: x 200
        // gives a centre of 350, below 540, so the window goes to 0; x 600 gives 750, so it goes
        // to 780.
        int end = start + width / 2 < screenWidth / 2 ? 0 : screenWidth - width;
        // SLIDE always jumps to the edge; BACK jumps too when the move duration is 0 or less.
        if (mMoveType == MOVE_TYPE_SLIDE || mMoveDuration <= 0) {
            updateX(end);
            return;
        }
        // Kept in a field so that a new touch down or dismiss can cancel it.
        mAnimator = ValueAnimator.ofInt(start, end);
        mAnimator.setDuration(mMoveDuration);
        if (mMoveInterpolator != null) {
            mAnimator.setInterpolator(mMoveInterpolator);
        }
        mAnimator.addUpdateListener(animation -> updateX((Integer) animation.getAnimatedValue()));
        mAnimator.start();
    }

    /**
     * Builder of the floating window; build() replaces any window built before.
     */
    public static class B {
        private final Context context;
        private View view;
        /**
         * WRAP_CONTENT lets the window take its size from the view until setWidth or setHeight is
         * called.
         */
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private float density = 1f;
        private int x;
        private int y;
        /**
         * When no move type is set, the window is draggable and jumps to the nearer edge when let
         * go.
         */
        private int moveType = MOVE_TYPE_SLIDE;
        private boolean filter = true;
        /**
         * Duration in milliseconds of the MOVE_TYPE_BACK animation; setMoveStyle changes it.
         */
        private long moveDuration = 300;
        private TimeInterpolator moveInterpolator;

        private B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        public B setDensity(float density) {
            this.density = density;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        public B setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        /**
         * Whether the window hides on the app's own screens; kept for callers, the window here is
         * shown until destroyed.
         */
        public B setFilter(boolean filter) {
            this.filter = filter;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.moveDuration = duration;
            this.moveInterpolator = interpolator;
            return this;
        }

        public void build() {
            // A view is required; without one build throws and the current window stays as it is.
            if (view == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            // The previous window is removed before the new one is created; the new one is not
            // shown until show() is called.
            destroy();
            sInstance = new FloatWindow(this);
        }
    }
}
