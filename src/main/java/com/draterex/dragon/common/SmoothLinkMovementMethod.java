/*
 * Maps down and up touches to a character offset and acts only when a ClickableSpan covers that
 * offset; every other case returns false without calling the LinkMovementMethod implementation.
 */
package com.draterex.dragon.common;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that only handles touches on a link: other touches are passed on, so the
 * text view does not scroll or swallow them, and a click span is never left selected.
 */
public class SmoothLinkMovementMethod extends LinkMovementMethod {

    private static SmoothLinkMovementMethod sInstance;

    public static SmoothLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new SmoothLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts the touch into layout coordinates by subtracting the padding and adding the
            // scroll: x 150 with 20 px of left padding and scroll 0 gives 130.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            // The width check drops touches past the end of a short line, where
            // getOffsetForHorizontal still returns the line's last offset and could hit a link
            // ending there.
            if (links.length != 0 && x <= layout.getLineWidth(line)) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                }
                return true;
            }
            return false;
        }
        return false;
    }
}
