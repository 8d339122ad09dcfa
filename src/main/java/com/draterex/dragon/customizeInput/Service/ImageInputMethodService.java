/*
 * Implements an Android input method that hands its input view and most window, configuration and
 * key-up events to a ViewModelHandler created in onCreate. Selection changes are debounced: each
 * onUpdateSelection cancels the pending message 0, records the new selection and posts a fresh
 * message 100 ms later, and handleMessage calls setSearchText only if that selection is still the
 * latest one. RxBus delivers EventEntity and ScanRetBean events to the subscriber methods between
 * registration in onCreate and unregistration in onDestroy. Static isUse and isDestroyed flags
 * expose the service state, and public helpers edit or read the focused field through the current
 * InputConnection.
 */
package com.draterex.dragon.customizeInput.Service;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.inputmethodservice.AbstractInputMethodService;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodSubtype;

import com.app.framework.log.NLog;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.customizeInput.Service.bean.InputContentBean;
import com.draterex.dragon.customizeInput.flowwindow.PermissionUtil;
import com.draterex.dragon.customizeInput.flowwindow.TranslucentActivity;
import com.draterex.dragon.customizeInput.flowwindow.WindowUtil;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.qrscan.ScanRetBean;
import com.yalantis.ucrop.entity.EventEntity;
import com.yalantis.ucrop.rxbus2.RxBus;
import com.yalantis.ucrop.rxbus2.Subscribe;
import com.yalantis.ucrop.rxbus2.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ImageInputMethodService extends InputMethodService {

    /**
     * Set true by onBindInput and reset in onDestroy; while it is false, the next bind marks a
     * first search and schedules showWindow.
     */
    public static boolean isUse = false;
    /**
     * Cleared in onCreate and set in onDestroy, so it is true only after the service instance has
     * been torn down.
     */
    public static boolean isDestroyed = false;

    /**
     * Assigned in onCreate, which runs before the input callbacks, and owns the input view and
     * search state that the other callbacks drive.
     */
    private ViewModelHandler mViewModelHandler;

    /**
     * The no-argument Handler binds to the looper of the thread constructing the service, the main
     * thread, so messages and the postDelayed runnable run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    InputContentBean m = (InputContentBean) msg.obj;
                    // Acts only if no newer selection has been recorded since posting. Together
                    // with removeMessages this lets only the last position of a burst through:
                    // updates to (5,5) then (7,7) within 100 ms produce a single
                    // setSearchText(7,7).
                    if (lastNewSelEnd == m.selectionEnd && lastNewSelStart == m.selectionStart) {
                        mViewModelHandler.setSearchText(m.selectionStart, m.selectionEnd);
                    }
                    break;
            }
        }
    };

    private int lastNewSelStart;
    private int lastNewSelEnd;

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化
        NLog.setDebug(true, Log.VERBOSE);
        // Release builds trace from VERBOSE, other builds from DEBUG, into the app's log
        // directory.
        if (AppConfig.RELEASE) {
            NLog.trace(Log.VERBOSE, FileUtil.getAppDir(DirType.log));
        } else {
            NLog.trace(Log.DEBUG, FileUtil.getAppDir(DirType.log));
        }

        // Registration makes the @Subscribe methods receive events; onDestroy unregisters this
        // same instance.
        RxBus.getDefault().register(this);

        // Switches the floating view into its input-method mode; onDestroy switches it back with
        // setInputDismissFloatView.
        WindowUtil.getInstance().setInputShowFloatView();

        mViewModelHandler = new ViewModelHandler(this, this);

        isDestroyed = false;

    }

    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);
    }

    @Override
    public void onViewClicked(boolean focusChanged) {
        super.onViewClicked(focusChanged);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onExtractingInputChanged(EditorInfo ei) {
        super.onExtractingInputChanged(ei);
    }

    @Override
    public AbstractInputMethodImpl onCreateInputMethodInterface() {
        return super.onCreateInputMethodInterface();
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        super.onDisplayCompletions(completions);
    }

    @Override
    public void onBindInput() {
        super.onBindInput();

        // On the first bind since creation, or since the last onDestroy, a first search is flagged
        // and the window is shown 200 ms later through mHandler.
        if (!isUse) {
            mViewModelHandler.setFirstSearchText(true);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showWindow(true);
                }
            }, 200);
        }

        isUse = true;
        // The floating window is shown again on each bind, but only when the permission check
        // passes.
        if (PermissionUtil.hasPermissionOnActivityResult(getBaseContext())) {
            WindowUtil.getInstance().show(null);
        }
    }

    @Override
    public boolean onShowInputRequested(int flags, boolean configChange) {
        NLog.e("ImageInputMethodService", "=======onShowInputRequested=========");
        return super.onShowInputRequested(flags, configChange);
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        NLog.e("ImageInputMethodService", "====onUpdateSelection====oldSelStart:" + oldSelStart + "=oldSelEnd:" +
                oldSelEnd + "=newSelStart:" + newSelStart + "=newSelEnd:" + newSelEnd + "=candidatesStart:" + candidatesStart + "=candidatesEnd:" + candidatesEnd);
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        if (mViewModelHandler != null) {
            // Drops any still-pending search message, so a burst of selection updates collapses
            // into one delayed search.
            mHandler.removeMessages(0);
            Message message = mHandler.obtainMessage(0);
            message.what = 0;
            // Recorded before posting so that handleMessage can tell whether this message still
            // carries the latest selection.
            lastNewSelStart = newSelStart;
            lastNewSelEnd = newSelEnd;
            // Only the selection bounds are carried; the text field is left empty.
            message.obj = new InputContentBean("", newSelStart, newSelEnd);
            mHandler.sendMessageDelayed(message, 100);
        }
    }

    @Override
    public boolean onEvaluateInputViewShown() {
        NLog.e("ImageInputMethodService", "=======onEvaluateInputViewShown=========");
        return super.onEvaluateInputViewShown();
    }

    @Override
    public void showWindow(boolean showInput) {
        NLog.e("ImageInputMethodService", "=======showWindow=========");
        super.showWindow(showInput);
        // Each show refreshes the statistic properties and resumes the handler.
        SaStatisticUpload.setInputCommonProperty();

        if (mViewModelHandler != null) {
            mViewModelHandler.onResume();
        }
    }

    @Override
    public void updateFullscreenMode() {
        NLog.e("ImageInputMethodService", "=======updateFullscreenMode=========");
        super.updateFullscreenMode();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mViewModelHandler != null) {
            // Orientation is passed first so the refresh triggered by onWindowShown uses the new
            // value.
            mViewModelHandler.setOrientation(newConfig.orientation);
            mViewModelHandler.onWindowShown();
        }
    }

    @Override
    public boolean onEvaluateFullscreenMode() {
        NLog.e("ImageInputMethodService", "=======onEvaluateFullscreenMode=========");
        // Always false, so the service never switches to fullscreen extract mode in any
        // orientation.
        return false;
    }

    @Override
    public void updateInputViewShown() {
        NLog.e("ImageInputMethodService", "=======onEvaluateFullscreenMode=========");
        super.updateInputViewShown();
    }

    @Override
    public void onWindowShown() {
        // When one of the app's own activities is on top and focused, the keyboard is not shown: a
        // toast appears and TranslucentActivity is started. FLAG_ACTIVITY_NEW_TASK is required
        // because the start comes from the application context rather than an activity.
        if (isRunForeground()) {
            ToastUtils.showCenterShort("app内请切换其他输入法");
            Intent i = new Intent(DragonApplication.getInstance(), TranslucentActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DragonApplication.getInstance().startActivity(i);
        } else {
            super.onWindowShown();
            if (mViewModelHandler != null) {
                mViewModelHandler.onWindowShown();
            }
        }
    }

    //判断应用是否在前台运行
    public boolean isRunForeground() {
        // True only when a top activity is known and holds window focus; a null top activity gives
        // false.
        Activity activity = BaseActivity.topActivity();
        if (activity == null) {
            return false;
        }

        return activity.hasWindowFocus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity eventEntity) {
        // Only event code 1005 refreshes the handler's window state; all other codes are ignored.
        if (eventEntity.what == 1005) {
            mViewModelHandler.onWindowShown();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(ScanRetBean result) {
        // Waits 300 ms, then on the main thread shows the window before handing the scan result to
        // the handler.
        Observable.timer(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {
                showWindow(true);
                mViewModelHandler.handleScan(result);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The handler gets the key first; if it returns true, the event is consumed and the
        // default handling is skipped.
        if (mViewModelHandler != null && mViewModelHandler.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public View onCreateInputView() {
        // The handler inflates the input view with the service's layout inflater.
        return mViewModelHandler.onCreateInputView(getLayoutInflater());
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
    }

    public interface OnImagePermissionListener {
        void onGetPermissionSuccess();
    }


    public void deleteText(int leftLen, int rightLen) {
        // Removes one character before the cursor and none after it.
        getCurrentInputConnection().deleteSurroundingText(1, 0);
    }

    public void commitText(String text) {
        // Null or empty text is not committed; a newCursorPosition of 1 leaves the cursor just
        // after the inserted text.
        if (!TextUtils.isEmpty(text)) {
            getCurrentInputConnection().commitText(text, 1);
        }
    }

    public void setSelect(int start, int end) {
        getCurrentInputConnection().setSelection(start, end);
    }

    public String getContent() {
        if (getCurrentInputConnection() != null) {
            // Rebuilds the nearby text as up to 100 characters before the cursor, then the
            // selection, then up to 100 after it, skipping any part that is null. For "hello
            // world" with "world" selected this gives "hello " + "world" + "" = "hello world".
            CharSequence before = getCurrentInputConnection().getTextBeforeCursor(100, InputConnection.GET_TEXT_WITH_STYLES);
            CharSequence after = getCurrentInputConnection().getTextAfterCursor(100, InputConnection.GET_TEXT_WITH_STYLES);
            CharSequence selected = getCurrentInputConnection().getSelectedText(InputConnection.GET_TEXT_WITH_STYLES);
            StringBuffer sb = new StringBuffer();
            if (before != null) {
                sb.append(before);
            }
            if (selected != null) {
                sb.append(selected);
            }
            if (after != null) {
                sb.append(after);
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    @Override
    protected void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
        super.onCurrentInputMethodSubtypeChanged(subtype);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
    }

    public void hideInputMethod() {
        hideWindow();
    }

    @Override
    public void onUnbindInput() {
        super.onUnbindInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order is: hide, reset the flags, stop events, restore the floating view, save
        // and destroy the handler, and finally drop any pending search message.
        hideWindow();
        isUse = false;
        isDestroyed = true;
        RxBus.getDefault().unregister(this);
        WindowUtil.getInstance().setInputDismissFloatView();
        if (PermissionUtil.hasPermissionOnActivityResult(getBaseContext())) {
            WindowUtil.getInstance().show(null);
        }
        if (mViewModelHandler != null) {
            mViewModelHandler.saveWeb();
            mViewModelHandler.onDestroy();
        }

        if (mHandler != null) {
            // Clears the debounced search so handleMessage does not call setSearchText on the
            // destroyed handler.
            mHandler.removeMessages(0);
        }

    }
}
