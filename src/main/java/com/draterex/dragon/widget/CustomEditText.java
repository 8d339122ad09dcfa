/*
 * An AppCompatEditText that catches exceptions from measuring, gravity changes, setText, touch
 * handling and drawing instead of letting them propagate. It also reports pastes in two ways:
 * through the context-menu paste item, and through a CustomInputConnection that flags
 * multi-character commits. Both paths call the same OnPasteCallback.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import com.app.framework.log.NLog;

public class CustomEditText extends AppCompatEditText {
    private OnPasteCallback mOnPasteCallback;

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context) {
        super(context);
    }

    /**
     * On failure the text is replaced with a plain String copy, dropping any spans, and measuring
     * is retried once; a second failure is not caught.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            setText(this.getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (Exception e) {
            setText(this.getText().toString());
            super.setGravity(gravity);
        }
    }

    /**
     * The fallback calls the one-argument setText with a String, which comes back into this method
     * with plain text.
     */
    @Override
    public void setText(final CharSequence text, final BufferType type) {
        try {
            super.setText(text, type);
        } catch (Exception e) {
            setText(text.toString());
        }
    }

    /**
     * A failure is printed and the event reported as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * An exception is swallowed silently and the event counts as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        try {
            return super.onTouchEvent(paramMotionEvent);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            NLog.e("PatchedTextView", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The callback runs before super performs the paste, so it sees the text as it was
        // beforehand.
        if (id == android.R.id.paste) { //do paste action
            if (mOnPasteCallback != null) {
                mOnPasteCallback.onPaste();
            }
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Every input connection is wrapped so that IME commits can be checked for pastes. The
     * callback is captured at creation, so setOnPasteCallback only reaches connections created
     * afterwards.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        return new CustomInputConnection(ic, true, mOnPasteCallback);
    }

    public void setOnPasteCallback(OnPasteCallback onPasteCallback) {
        mOnPasteCallback = onPasteCallback;
    }

    public interface OnPasteCallback {
        void onPaste();
    }

}
