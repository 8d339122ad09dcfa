/*
 * Wraps the soft keyboard: showing and hiding it at once or after a delay, tracking a static shown
 * flag, finding whether a touch lands on an EditText, and moving focus. A lazily created
 * InputMethodManager from the application context is shared by most calls and dropped by clear or
 * destroy. fixLeak runs three reflection-based steps that null or finish the manager's internal
 * references to views. ReferenceCleaner does its part lazily, when a focused view detaches and the
 * looper's queue goes idle.
 */
package com.wg.live.view.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.elronor.wgcommon.WgApp;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class InputMethodUtils {

    /**
     * Cached manager taken from the application context; it is null until the first
     * getInputInstance call and again after clear or destroy.
     */
    static InputMethodManager imm;
    /**
     * Set by the show and hide methods and by MyTimerTask, so it records the last request made
     * through this class, not the keyboard's actual state.
     */
    static boolean isShow = false;

    public static InputMethodManager getInputInstance() {
        if (imm == null) {
            imm = (InputMethodManager) WgApp.app.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return imm;
    }

    public static void showInput(View view) {
        // Toggles the keyboard with HIDE_NOT_ALWAYS as the hide flag, then asks for it on the
        // given view; the flag becomes true whatever the system does.
        getInputInstance().toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        getInputInstance().showSoftInput(view, 0);
        isShow = true;
    }

    public static void showInput2(View view) {
        getInputInstance().showSoftInput(view, 0);
        isShow = true;
    }

    /**
     * True only when softInputMode equals SOFT_INPUT_STATE_VISIBLE exactly; a mode that also
     * carries adjust bits compares unequal and gives false, as does a null activity.
     */
    public static boolean checkInput2(AppCompatActivity context) {
        if (context != null) {
            if (context.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public static void checkAndShowInput(View view) {
        getInputInstance().showSoftInput(view, 0);
        isShow = true;
    }

    /**
     * First checks that the touch falls inside root's on-screen visible rectangle, then descends
     * to the deepest view under the touch and reports whether it is an EditText.
     */
    public static boolean isEditing(View root , MotionEvent event){
        if(checkViewInMotionEvent(root,event)){
            View view = getMotionEventView(root, event);
            if(view instanceof  EditText){
                return true;
            }
        }
        return false;
    }

    /**
     * Follows, at each level, the first child in index order whose visible rectangle contains the
     * raw touch point. When no child does, or root is not a ViewGroup, root itself is returned, so
     * among overlapping children the lowest index wins.
     */
    private static View getMotionEventView(View root , MotionEvent event){
        if(root instanceof ViewGroup){
            ViewGroup parent = (ViewGroup) root;
            int childCount = parent.getChildCount();
            for(int i = 0 ; i <  childCount ; i++){
                 View child = parent.getChildAt(i);
                if(checkViewInMotionEvent(child,event)){
                    return getMotionEventView(child,event);
                }
            }
        }
        return root;
    }

    /**
     * Depth-first search that returns true as soon as any leaf is an EditText; an empty ViewGroup
     * gives false.
     */
    public static boolean checkHasEdit(View root ){
        if(root instanceof ViewGroup){
            ViewGroup parent = (ViewGroup) root;
            int childCount = parent.getChildCount();
            for(int i = 0 ; i <  childCount ; i++){
                View child = parent.getChildAt(i);
                if(checkHasEdit(child)){
                    return true;
                }
            }
            return false;
        }else{
            return root instanceof EditText;
        }
    }

    /**
     * isActive() reports whether a view in this process is the manager's input target, which is
     * not the same as the keyboard being on screen.
     */
    public static boolean checkInput() {
        return getInputInstance().isActive();
    }

    /**
     * True when softInputMode equals SOFT_INPUT_STATE_UNSPECIFIED, which is 0, so a window whose
     * mode has no state or adjust bits set also counts.
     */
    public static boolean checkInput(AppCompatActivity context) {
        if (context != null) {
            if (context.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null views are ignored; otherwise the flag is cleared whether or not the system actually
     * hides anything.
     */
    public static void hideInput(View view) {
        if (view == null)
            return;
        getInputInstance().hideSoftInputFromWindow(view.getWindowToken(), 0);
        isShow = false;
    }

    public static void hideInput(Activity activity) {
        if(activity == null){
            return ;
        }
        // The decor view's token identifies the activity's whole window, so this works whichever
        // view inside it has focus.
        getInputInstance().hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        isShow = false;
    }


    public static boolean isShow() {
        return isShow;
    }


    public static void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Compares raw screen coordinates with the global visible rectangle, edges inclusive; for
     * example, a rect spanning x 0..100 and y 200..300 contains a touch at (100, 200).
     */
    private static boolean checkViewInMotionEvent(View view, MotionEvent motionEvent) {
        boolean isInView = false;
        if (view != null && motionEvent != null) {
            float x = motionEvent.getRawX();
            float y = motionEvent.getRawY();
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
                isInView = true;
            }
        }
        return isInView;
    }

    public static void clear() {
        imm = null;
    }

    public static void showInputSoft(EditText view) {
        // Delays the show by 100 ms, while the hide variant below runs with 0 ms.
        showInputSoft(100, view);
    }

    public static void hideInputSoft(EditText view) {
        hideInputSoft(0, view);
    }

    /**
     * 延迟弹出键盘
     *
     * @param time ms
     * @param view 焦点view
     */
    public static void showInputSoft(long time, EditText view) {
        if (view == null) return;
        // Each call builds its own single-thread scheduled executor. The task holds the view only
        // weakly, so if the view is collected before the delay ends, nothing happens.
        ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(1, new DefaultThreadFactory(5,"input-method"));
        scheduledExecutorService.schedule(new MyTimerTask(view, true), time, TimeUnit.MILLISECONDS);
    }

    /**
     * 延迟隐藏键盘
     *
     * @param time ms
     * @param view 焦点view
     */
    public static void hideInputSoft(long time, EditText view) {
        if (view == null) return;

        ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(1, new DefaultThreadFactory(5,"input-method"));
        scheduledExecutorService.schedule(new MyTimerTask(view, false), time, TimeUnit.MILLISECONDS);
    }

    public static void hideInputSoft2(View view) {
        if (view == null) {
            return;
        }
        // Uses the service from the view's own context instead of the cached manager, and returns
        // early on a null view or a missing service.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * showSoftInput acts on the focused view, so focus is requested at once and the show follows
     * after the delay.
     */
    public static void showSoftKeyBoard(EditText edittext, long delay){
        requestFocus(edittext);
        showInputSoft(delay,edittext);
    }
    /**
     * Focus is cleared before hiding; afterwards the field cannot take focus from touch until
     * requestFocus runs on it again.
     */
    public static void hideSoftKeyBoard(EditText edittext) {
        clearFocus(edittext);
        hideInputSoft2(edittext);
    }

    /**
     * Makes the view focusable, including in touch mode, before asking for focus, since
     * requestFocus does not give focus to a view that is not focusable.
     */
    public static void requestFocus(View v) {
        if (v != null) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
        }
    }
    public static void clearFocus(View v) {
        if (v != null) {
            v.setFocusable(false);
            v.setFocusableInTouchMode(false);
            v.clearFocus();
        }
    }

    /**
     * Delayed action run by the scheduled executor; it shows or hides the keyboard for the
     * referenced view and updates isShow.
     */
    private static class MyTimerTask extends TimerTask {
        private WeakReference<View> weakReference;
        private boolean showSoftkeyboader;

        public MyTimerTask(View view, boolean showSoftkeyboader) {
            this.weakReference = new WeakReference<View>(view);
            this.showSoftkeyboader = showSoftkeyboader;
        }

        @Override
        public void run() {
            // The cast expects an EditText, which both scheduling methods guarantee because they
            // accept only EditText.
            EditText view = (EditText) weakReference.get();
            if (view == null) return;
            handleSoftkeyboader(showSoftkeyboader, view);
        }

        private void handleSoftkeyboader(boolean showSoftkeyboader, EditText view) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null)
                return;

            if (showSoftkeyboader) {
                imm.showSoftInput(view, 0);
            } else {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The flag records the request without checking the result of the call.
            isShow = showSoftkeyboader;
        }
    }

    public static void destroy() {
        imm = null;
    }

    /**
     * Runs the three steps in a fixed order: the manufacturer-specific field reset, the clearing
     * of view fields tied to this context, then registration of the focus cleaner on the
     * application.
     */
    public static void fixLeak(Context context, Application application) {
        fixHuaWeiLeak(context);
        fixInputMethodManagerLeak(context);
        fixFocusedViewLeak(application);
    }

    /**
     * 对FocusedView造成的内存泄漏进行修复
     * 注册Activity的声明周期监听
     * Application中注册
     */
    private static void fixFocusedViewLeak(final Application application) {
        // Only API levels 23 and below get the focus cleaner; later levels return at once.
        if (Build.VERSION.SDK_INT > 23) {
            return;
        }

        final InputMethodManager inputMethodManager = (InputMethodManager)
                application.getSystemService(Context.INPUT_METHOD_SERVICE);

        final Field mServedViewField;
        final Field mHField;
        final Method finishInputLockedMethod;
        // Every lookup must succeed before any callback is registered; a missing field or method
        // ends the setup silently.
        try {
            mServedViewField = InputMethodManager.class.getDeclaredField("mServedView");
            mServedViewField.setAccessible(true);
            mHField = InputMethodManager.class.getDeclaredField("mServedView");
            mHField.setAccessible(true);
            finishInputLockedMethod = InputMethodManager.class.getDeclaredMethod("finishInputLocked");
            finishInputLockedMethod.setAccessible(true);
            final Method focusInMethod = InputMethodManager.class.getDeclaredMethod("focusIn", View.class);
            focusInMethod.setAccessible(true);
        } catch (NoSuchMethodException | NoSuchFieldException e) {
            return;
        }

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each created activity gets its own cleaner on its root view's tree, sharing the
                // field and method handles looked up above.
                ReferenceCleaner cleaner = new ReferenceCleaner(inputMethodManager, mHField, mServedViewField, finishInputLockedMethod);
                activity.getWindow().getDecorView().getRootView().getViewTreeObserver().addOnGlobalFocusChangeListener(cleaner);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 反射InputMethodManager内部持有的对View的引用，如果引用存在就进行相应的处理。
     */
    private static class ReferenceCleaner implements MessageQueue.IdleHandler, View.OnAttachStateChangeListener,
            ViewTreeObserver.OnGlobalFocusChangeListener {

        private final InputMethodManager inputMethodManager;
        private final Field mHField;
        private final Field mServedViewField;
        private final Method finishInputLockedMethod;

        ReferenceCleaner(InputMethodManager inputMethodManager, Field mHField, Field mServedViewField, Method finishInputLockedMethod) {
            this.inputMethodManager = inputMethodManager;
            this.mHField = mHField;
            this.mServedViewField = mServedViewField;
            this.finishInputLockedMethod = finishInputLockedMethod;
        }

        /**
         * Moves the detach listener from the old focused view to the new one and cancels any
         * pending idle cleanup; a null new focus leaves everything unchanged.
         */
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (newFocus == null)
                return;
            if (oldFocus != null) {
                oldFocus.removeOnAttachStateChangeListener(this);
            }
            Looper.myQueue().removeIdleHandler(this);
            newFocus.addOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        /**
         * When the focused view leaves its window, this listener is removed and the cleaner is
         * queued as an idle handler, removing it first so it is never queued twice.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            Looper.myQueue().removeIdleHandler(this);
            Looper.myQueue().addIdleHandler(this);
        }

        /**
         * Returning false drops the handler after one run, so each detach triggers at most one
         * cleanup.
         */
        @Override
        public boolean queueIdle() {
            clearInputMethodManagerLeak();
            return false;
        }

        /**
         * Reads the manager's served view. If that view is still attached, it keeps watching it;
         * otherwise it finishes the input session, or, when the owning activity's decor view is
         * still attached, moves focus to that decor view. Every reflection error is ignored.
         */
        private void clearInputMethodManagerLeak() {
            try {
                Object obj = mServedViewField.get(inputMethodManager);
                if (obj != null && obj instanceof View) {
                    View servedView = (View) obj;
                    // A window visibility of GONE is taken as detached, while VISIBLE and
                    // INVISIBLE both count as attached.
                    boolean servedViewAttached = (servedView.getWindowVisibility() != View.GONE);
                    if (servedViewAttached) {
                        // 如果此View没有Detached 就重新添加一个Listener
                        servedView.removeOnAttachStateChangeListener(this);
                        servedView.addOnAttachStateChangeListener(this);
                    } else {
                        Activity activity = extractActivity(servedView.getContext());
                        if (activity == null) {
                            // 尝试结束编辑
                            finishInputLockedMethod.invoke(inputMethodManager);
                        } else {
                            Window window = activity.getWindow();
                            if (window != null) {
                                // peekDecorView returns the existing decor view without creating
                                // one.
                                View decorView = window.peekDecorView();
                                boolean windowAttached = (decorView.getWindowVisibility() != View.GONE);
                                if (!windowAttached) {
                                    finishInputLockedMethod.invoke(inputMethodManager);
                                } else {
                                    // Focus given to the still-attached decor view takes the place
                                    // of the detached view as the window's focus.
                                    decorView.requestFocusFromTouch();
                                }
                            } else {
                                // 尝试结束编辑
                                finishInputLockedMethod.invoke(inputMethodManager);
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        /**
         * Unwraps ContextWrapper layers until it finds an Activity. A null, an Application, a
         * non-wrapper context or a wrapper whose base is itself all give null.
         */
        private Activity extractActivity(Context context) {
            while (true) {
                if (context == null) {
                    return null;
                }
                if (context instanceof Application) {
                    return null;
                }
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                if (context instanceof ContextWrapper) {
                    Context baseContext = ((ContextWrapper) context).getBaseContext();
                    // Prevent an endless loop.
                    if (baseContext == context) {
                        return null;
                    }
                    context = baseContext;
                } else {
                    return null;
                }
            }
        }
    }

    private static boolean hasField = true;

    /**
     * Caches the reflected field across calls, so the lookup runs only while it is still null.
     */
    private static Field field;

    /**
     * 对华为手机进行泄露修复
     *
     * @param destContext 上下文
     */
    private static void fixHuaWeiLeak(final Context destContext) {
        String manufacturer = Build.MANUFACTURER;

        // Case-insensitive check of Build.MANUFACTURER against one constant name; any other device
        // returns at once.
        if (manufacturer == null || !"HUAWEI".equals(manufacturer.toUpperCase())) {
            return;
        }

        if (!hasField) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return;
        }

        // Each listed field is set to null on the manager, and a failed lookup or write is
        // swallowed, so devices without the field are left untouched.
        String[] fieldArr = {"mLastSrvView"};

        for (int i = 0; i < fieldArr.length; i++) {
            String param = fieldArr[i];

            try {
                if (field == null) {
                    field = imm.getClass().getDeclaredField(param);
                }

                field.setAccessible(true);
                field.set(imm, null);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * 修复内存泄漏之InputMethodManager
     *
     * @param destContext mContext
     */
    private static void fixInputMethodManagerLeak(final Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return;
        }

        // Checks three view fields in this order; a field is nulled only when its view's context
        // is exactly destContext.
        for (String fixViewMember : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            final Field field;
            boolean fixViewMemberAccess;

            try {
                field = imm.getClass().getDeclaredField(fixViewMember);
                fixViewMemberAccess = field.isAccessible();

                if (!fixViewMemberAccess) {
                    field.setAccessible(true);
                }

                final Object obj = field.get(imm);

                if (obj instanceof View) {
                    final View view = (View) obj;

                    // A view from a different context ends the whole method, so later names are
                    // not visited; for example, if mCurRootView belongs to another activity,
                    // mServedView and mNextServedView stay as they are.
                    if (view.getContext() == destContext) {
                    } else {
                        return;
                    }

                    field.set(imm, null);
                }
            } catch (Throwable ignore) {
            }
        }
    }
}
