/*
 * Edit text that catches the Back key before the input method sees it, runs an optional registered
 * callback and consumes the key.
 */
package com.wg.live.view.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class BackEditText extends MyEditText {
    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private PressBackCallBack callBack;

    public void setCallBack(PressBackCallBack callBack) {
        this.callBack = callBack;

    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Down and up events both match, so the callback runs for each Back event; returning true
        // keeps the input method from receiving it.
        if (event.getKeyCode() == event.KEYCODE_BACK) {//监听返回键
            if (callBack != null){
                callBack.callBack();
            }
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public interface PressBackCallBack{
        void callBack();
    }
}
