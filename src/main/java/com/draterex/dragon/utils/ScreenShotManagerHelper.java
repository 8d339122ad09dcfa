/*
 * Keeps one app-wide ScreenShotManager running while any tracked activity is alive, and reports
 * each detected screenshot as a "screen_capture" statistics event tagged with a page name.
 * Activities report creation through addActivity and destruction through removeActivity. The stack
 * of activity names decides when listening starts (on an add) and stops (when the stack becomes
 * empty), and its top entry decides which page the event names. Starting also requires the
 * "pref_permission_agree" preference to be true; otherwise nothing is registered until a later
 * addActivity finds it set.
 */
package com.draterex.dragon.utils;

import android.app.Application;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.elronor.wgbridge.view.WgWebViewActivity;

import java.util.Stack;

import org.json.JSONObject;

/**
 * 截屏监听管理帮助类
 */
public class ScreenShotManagerHelper {

    private static ScreenShotManagerHelper instance;
    //监听类
    private ScreenShotManager screenShotManager;
    //Activity路由栈
    private Stack<String> activityStack = new Stack<>();
    //页面名称
    private String pageName;

    private ScreenShotManagerHelper() {
    }

    public static ScreenShotManagerHelper getInstance() {
        if (null == instance) {
            instance = new ScreenShotManagerHelper();
        }
        return instance;
    }

    /**
     * Activity启动只调这个方法即可，不需要调用其他方法
     */
    public void addActivity(Application application,String currentActivityName) {
        try {
            // Every add attempts to start again, so a listener blocked earlier by missing consent
            // begins once consent is saved and another activity is added.
            activityStack.add(currentActivityName);
            start(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity销毁只调这个方法即可，不需要调用其他方法
     */
    public void removeActivity(String currentActivityName) {
        try {
            activityStack.remove(currentActivityName);
            // Removing the last tracked activity stops listening and drops the manager; a later
            // addActivity creates a new one.
            if (activityStack.size() == 0) {
                //进入后台时调用
                stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启监听服务，后台到前台时调用一次
     */
    private void start(Application application) {
        boolean permissionAgree = PrefsUtils.loadPrefBoolean(application,"pref_permission_agree", false);
        if (!permissionAgree) {
            //还未统一同意隐私
            return;
        }
        if (screenShotManager != null) {
            //防止多次重复开启监听
            return;
        }

        screenShotManager = new ScreenShotManager();
        screenShotManager.setScreenShotListener(new ScreenShotManager.OnScreenShotListener() {
            @Override
            public void onShot() {
                // This runs on the manager's io thread, so getPageName reads the stack and the top
                // activity from that thread.
                screenShotTrack(getPageName());
            }

            @Override
            public boolean monitorScreen() {
                //所有的页面都监测截屏
                return true;
            }
        });
        screenShotManager.startListener(application);
    }

    /**
     * 停止监听服务，前台到后台时调用一次
     */
    private void stop() {
        if (null == screenShotManager) {
            //防止多次关闭监听
            return;
        }
        screenShotManager.stopListener();
        screenShotManager = null;
    }


    /**
     * 获取页面名称
     */
    private String getPageName() {
        try {
            String activityName = activityStack.peek();
            // MainActivity maps to "动态主页" only while tabIndex is 0; with any other tab it falls
            // through to "其它页面".
            if ("com.draterex.dragon.activity.fragment.MainActivity".equalsIgnoreCase(activityName) && (MainActivity.tabIndex == 0)) {
                return "动态主页";
            } else if ("com.draterex.dragon.activity.HomeActivity".equalsIgnoreCase(activityName)) {
                return "个人主页";
            } else if ("com.draterex.dragon.activity.ShareActivity".equalsIgnoreCase(activityName)) {
                return "商品编辑页";
            } else if ("com.draterex.dragon.preview.imageviewer.ImagePreviewViewPagerActivity".equalsIgnoreCase(activityName)) {
                return "查看大图";
            } else if (WgWebViewActivity.class.getName().equalsIgnoreCase(activityName) && (BaseActivity.topActivity() instanceof WgWebViewActivity)) {
                String webViewTitle = ((WgWebViewActivity) BaseActivity.topActivity()).getWebViewTitle();
                if ("详情".equalsIgnoreCase(webViewTitle)) {
                    return "商品详情";
                } else if ("动态详情".equalsIgnoreCase(webViewTitle)) {
                    return "动态详情";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returned when the stack is empty, because peek throws an EmptyStackException, which
        // is caught above.
        return "其它页面";
    }

    /**
     * 发送截屏数据埋点
     */
    private void screenShotTrack(String pageName) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("scree_name", pageName);
            SaStatisticImpl.getInstance().track("screen_capture", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
