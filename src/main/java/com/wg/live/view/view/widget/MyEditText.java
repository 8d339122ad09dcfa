/*
 * An edit text that lets a single listener see keys before the input method handles them, such as
 * the back key while the soft keyboard is open; setKeyDown replaces any earlier listener.
 */
package com.wg.live.view.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {

    private IKeyDown mKeyDown;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setKeyDown(IKeyDown mKeyDown) {
        this.mKeyDown = mKeyDown;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener returns nothing, so it cannot consume the event; the default handling
        // always runs and its result is returned.
        if (mKeyDown != null) {
            mKeyDown.onKeyPreIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public interface IKeyDown {
        void onKeyPreIme(int keyCode, KeyEvent event);
    }
}
