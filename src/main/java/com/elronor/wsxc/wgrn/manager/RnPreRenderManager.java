/*
 * Builds a React Native root view ahead of time and keeps it in a process-wide singleton, along
 * with the ReactInstanceManager it runs on, so that later screens can take a view that is already
 * started. init puts the "SessionList" route into a Bundle and hands it to initRn. initRn sets up
 * native library loading, creates the root view, gets the instance manager from the application
 * object and starts the "app" component. Both getters throw until initRn has run with a non-null
 * Activity, so init or initRn must be called first.
 */
package com.elronor.wsxc.wgrn.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.soloader.SoLoader;
import com.elronor.wgcommon.WgApp;

/**
 * RN预渲染View管理
 */
public class RnPreRenderManager {
    /**
     * 缓存View
     */
    private ReactRootView mReactRootView = null;
    /**
     * 从Application获取的ReactInstanceManager
     */
    private ReactInstanceManager mReactInstanceManager = null;


    /**
     * The JVM initializes this holder class only on the first getInstance call, which makes
     * creation lazy, and class-initialization rules ensure INSTANCE is built just once.
     */
    private static class SingleTonHolder {
        private static final RnPreRenderManager INSTANCE = new RnPreRenderManager();
    }

    private RnPreRenderManager() {
    }

    public static RnPreRenderManager getInstance() {
        return RnPreRenderManager.SingleTonHolder.INSTANCE;
    }

    /**
     * 预渲染的构造过程
     */
    public void init(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("routeName", "SessionList");
        initRn(activity, "app", bundle);
    }

    public void initRn(Activity activity, String path, Bundle bundle) {
        if (activity == null) {
            return;
        }
        // Native library loading is set up before any React view or bridge object is created.
        SoLoader.init(activity, false);
        // Each call replaces the cached view, so a second initRn discards the earlier pre-rendered
        // view.
        mReactRootView = new ReactRootView(activity);
        // The manager field is assigned only once, so repeated initRn calls create a new root view
        // that shares the same manager.
        mReactInstanceManager = createReactInstanceManager();
        mReactRootView.startReactApplication(mReactInstanceManager, path , bundle);
    }

    /**
     * 从Application获取ReactInstanceManager, 未开始创建上下文时在后台创建
     */
    private ReactInstanceManager createReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = (ReactInstanceManager) WgApp.app.getReactInstanceManager();

            // Background context creation starts only if it has not begun yet, so a manager the
            // application has already started is not asked to start again.
            if (!mReactInstanceManager.hasStartedCreatingInitialContext()) {
                mReactInstanceManager.createReactContextInBackground();
            }
        }
        return mReactInstanceManager;
    }

    /**
     * 获取缓存的reactRootView
     */
    public ReactRootView getReactRootView(Context activity) {

        if (mReactRootView == null) {
            throw new RuntimeException("缓存view管理器尚未初始化！");
        }
        return mReactRootView;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            throw new RuntimeException("缓存view管理器尚未初始化！");
        }
        return mReactInstanceManager;
    }
}
