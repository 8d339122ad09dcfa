/*
 * Non-editable EditText that lets the user select part of its text by dragging. A press places the
 * caret at the touched character, and each move or release extends the selection from that point
 * to the finger.
 */
package com.elronor.wgwidget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 这个控件专门用来解决 textview 不能复制文本的问题，且可以只复制部分文本
 */


public class CopySelectTextView extends EditText  {
    public CopySelectTextView(Context context) {
        this(context, null);
    }

    public CopySelectTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopySelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * Character offset recorded on ACTION_DOWN and kept as the fixed selection start during later
     * moves and the release.
     */
    private int off;
    private void initView() {
        setTextIsSelectable(true);
    }

    /**
     * Left empty so the view adds no items of its own to the context menu.
     */
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
    }

    /**
     * 设置为不可编辑
     */
    @Override
    public boolean getDefaultEditable() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        Layout layout = getLayout();

        switch (action) {
            case MotionEvent.ACTION_DOWN :
                //当手指按下时触发
                int line = layout.getLineForVertical(getScrollY() + (int) event.getY());
                off = layout.getOffsetForHorizontal(line, (int) event.getX());
                Selection.setSelection(getEditableText(), off);

                break;
            case MotionEvent.ACTION_MOVE :
                //当手指移动时不断触发
            case MotionEvent.ACTION_UP: {
                //当手指抬起是触发
                int line1 = layout.getLineForVertical(getScrollY() + (int) event.getY());
                int off1 = layout.getOffsetForHorizontal(line1, (int) event.getX());
                // If the finger moved back before the press point, off is larger than off1 and the
                // range is passed as is, start after end.
                Selection.setSelection(getEditableText(), off, off1);

                break;
            }
        }

        // Returning true for every action consumes all touch events, so the base class's own touch
        // handling never runs.
        return true;
    }
}
