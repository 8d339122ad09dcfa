/*
 * Wraps an input method connection, calls the paste callback whenever a single commit carries more
 * than one character, and then passes the commit on unchanged.
 */
package com.draterex.dragon.widget;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 自定义 InputConnectionWrapper 监听用户输入，一次提交多个字符时回调粘贴
 */
public class CustomInputConnection extends InputConnectionWrapper {

    public CustomInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    private CustomEditText.OnPasteCallback mOnPasteCallback;

    public CustomInputConnection(InputConnection target, boolean mutable, CustomEditText.OnPasteCallback callback) {
        super(target, mutable);
        mOnPasteCallback = callback;
    }

    /**
     * Any multi-character commit counts, including a whole word from an input method. With the
     * two-argument constructor the callback is null and nothing is reported.
     */
    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        if (text != null && text.length() > 1) {
            if (mOnPasteCallback != null) {
                mOnPasteCallback.onPaste();
            }

        }
        return super.commitText(text, newCursorPosition);
    }

}
