/*
 * Adds slide transitions and soft-keyboard tracking to the React Native base activity. Starting
 * for a result plays a right-to-left slide and finish plays the reverse, unless disableAnimation
 * has cleared the shared flag; the two-argument start and finish then pass zero resources so no
 * animation runs. onCreate registers a keyboard listener that keeps mIsShowKeyboard current and
 * calls the onImmShow and onImmHide hooks, then asks the activity service obtained from Shadow to
 * start its theme-saving work.
 */
package com.elronor.wsxc.wgrn;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.draterex.dragon.utils.SoftKeyBoardListener;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.IBaseActivityService;

public abstract class BaseTransitionRnActivity extends BaseRnActivity {

    /**
     * True between a keyBoardShow and a keyBoardHide callback; protected so subclasses can read
     * the current keyboard state.
     */
    protected boolean mIsShowKeyboard = false;

    /**
     * Read by both startActivityForResult overloads and by finish; it changes only through
     * enableAnimation and disableAnimation.
     */
    private boolean mIsEnableAnimation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mIsShowKeyboard = true;
                onImmShow();
            }

            @Override
            public void keyBoardHide(int height) {
                mIsShowKeyboard = false;
                onImmHide();
            }
        });

        startSaveThemeService();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
            // overridePendingTransition has to follow the start call directly to apply to this
            // transition.
            if (mIsEnableAnimation) {
                overridePendingTransition(com.elronor.wgcommon.R.anim.in_from_right,
                        com.elronor.wgcommon.R.anim.out_from_left);
            }
        } catch (ActivityNotFoundException ignore) {
            // Unlike the two-argument overload, a missing target activity is handed to
            // handleStartActivityError along with the intent.
            handleStartActivityError(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
            if (mIsEnableAnimation) {
                overridePendingTransition(com.elronor.wgcommon.R.anim.in_from_right,
                        com.elronor.wgcommon.R.anim.out_from_left);
            } else {
                overridePendingTransition(0, 0);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook for subclasses; the listener set in onCreate calls it right after setting
     * mIsShowKeyboard.
     */
    public void onImmShow() {

    }

    public void onImmHide() {

    }


    public void disableAnimation() {
        mIsEnableAnimation = false;
    }

    public void enableAnimation() {
        mIsEnableAnimation = true;
    }

    @Override
    public void finish() {
        super.finish();
        // The same ordering rule applies here: the exit animation is set right after
        // super.finish().
        if (mIsEnableAnimation) {
            overridePendingTransition(com.elronor.wgcommon.R.anim.in_from_left,
                    com.elronor.wgcommon.R.anim.out_from_right);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    public void onSoftKeyChange(boolean isShowKey) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void closeIMM() {
        try {
            // 隐藏键盘（隐藏输入法）
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
            // getCurrentFocus() is null when no view has focus, and the resulting exception falls
            // into the catch below.
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            // 这里不能确定输入法是否真的打开，因此catch遇到异常的话要忽略
        }
    }

    private void startSaveThemeService() {
        IBaseActivityService service = Shadow.getService(IBaseActivityService.class);
        service.startSaveThemeService(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
