package com.draterex.base.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells the soft keyboard's state from a full-height view whose window is resized by the keyboard
 * (KeyboardStatePopupWindow's content): the keyboard height is the part of the anchor's screen
 * that the view no longer covers.
 */
public class XKeyboardDetector {
    /** Differences smaller than this (dp) are bars, not a keyboard. */
    private static final int MIN_KEYBOARD_DP = 100;

    public interface OnKeyboardStateListener {
        void onKeyboardOpen(int keyboardHeight);

        void onKeyboardHeightChange(int keyboardHeight);

        void onKeyboardClose();
    }

    private final View contentView;
    private final View anchorView;
    private final OnKeyboardStateListener listener;
    private final Rect rect = new Rect();
    private int keyboardHeight;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            check();
        }
    };

    public XKeyboardDetector(View contentView, View anchorView, OnKeyboardStateListener listener) {
        this.contentView = contentView;
        this.anchorView = anchorView;
        this.listener = listener;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void check() {
        contentView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = anchorView.getRootView().getHeight();
        int height = screenHeight - rect.bottom;
        float density = contentView.getResources().getDisplayMetrics().density;
        if (height < MIN_KEYBOARD_DP * density) {
            height = 0;
        }
        if (height == keyboardHeight || listener == null) {
            keyboardHeight = height;
            return;
        }
        int old = keyboardHeight;
        keyboardHeight = height;
        if (old == 0) {
            listener.onKeyboardOpen(height);
        } else if (height == 0) {
            listener.onKeyboardClose();
        } else {
            listener.onKeyboardHeightChange(height);
        }
    }

    public void release() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
