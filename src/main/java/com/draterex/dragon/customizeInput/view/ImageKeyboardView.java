/*
 * Builds a vertical layout holding one single-line EditText created in code, and watches its text
 * so the listener hears only switches between empty and non-empty, not every keystroke. The
 * current state is cached in mHasText, which isHasText returns, while getText reads the live
 * contents of the box. The listener can be set at any time; a switch that happens while none is
 * set still updates mHasText but is not reported later.
 */
package com.draterex.dragon.customizeInput.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Search text box of the keyboard's image-search panel: reports whether it holds text whenever
 * that changes.
 */
public class ImageKeyboardView extends LinearLayout {

    public interface OnTextChangedListener {
        void OnTextChanged(boolean hasText);
    }

    private Context mContext;
    private EditText mEditText;
    private OnTextChangedListener mListener;
    /**
     * Last seen emptiness of the box; it starts false to match the empty box, so the first typed
     * character counts as a change.
     */
    private boolean mHasText;

    public ImageKeyboardView(Context context) {
        this(context, null);
    }

    public ImageKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setHint("输入关键词搜索");
        addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty is true only for null or zero length, so text of only spaces
                // counts as having text.
                boolean hasText = !TextUtils.isEmpty(s);
                // Only a flip is reported: typing "a" then "ab" fires once (false to true), and
                // deleting both characters fires once more (true to false).
                if (hasText != mHasText) {
                    mHasText = hasText;
                    if (mListener != null) {
                        mListener.OnTextChanged(hasText);
                    }
                }
            }
        });
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mListener = listener;
    }

    public boolean isHasText() {
        return mHasText;
    }

    public String getText() {
        // Returned as typed, without trimming.
        return mEditText.getText().toString();
    }
}
