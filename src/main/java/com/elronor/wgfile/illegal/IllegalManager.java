/*
 * Process-wide singleton that keeps one inflated notice view and attaches it to a caller's
 * ViewGroup. The view shows either the account's violation status or the result of a content
 * check, both fetched through IllegalRepository. Each public entry point prepares the view, starts
 * a repository request and passes the view to addViewToLayout. The request callbacks later change
 * the view's visibility and click behaviour. The activity is held weakly, and a lifecycle callback
 * clears the cached views or drops the instance, as releaseInstance also does.
 */
package com.elronor.wgfile.illegal;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.WatermarkBean;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.R;
import com.elronor.wgfile.illegal.bean.CheckImgMsgBean;
import com.elronor.wgfile.illegal.bean.IllegalBean;
import com.elronor.wgwidget.WgDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class IllegalManager {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile IllegalManager instance = null;
    private WeakReference<ComponentActivity> activityWeakReference;
    private final IllegalRepository repository = new IllegalRepository();
    private TextView mIllegalTitle;
    private TextView mIllegalDetail;
    private View mIllegalView;
    private ViewGroup mLayout;
    private ImageView mCloseBtn;
    private IllegalBean illegalBean;

    private IllegalManager(WeakReference<ComponentActivity> activityWeakReference) {
        this.activityWeakReference = activityWeakReference;
        mIllegalTitle = null;
        mIllegalView = null;
        mLayout = null;
        // Registered on the application, so it sees every activity, not only the tracked one.
        WgApp.app.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The creation of any activity clears the cached views, so the next initView
                // inflates a fresh view.
                mIllegalTitle = null;
                mIllegalView = null;
                mLayout = null;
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
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the tracked activity's destruction resets the singleton; the next
                // getInstance then binds to whichever activity it is given.
                if (activityWeakReference.get() == activity) {
                    mIllegalTitle = null;
                    mIllegalView = null;
                    mLayout = null;
                    IllegalManager.this.activityWeakReference = null;
                    instance = null;
                }
            }
        });
    }

    /**
     * Only the first caller's activity is kept; while an instance exists, later arguments are
     * ignored.
     */
    public static IllegalManager getInstance(WeakReference<ComponentActivity> activityWeakReference) {
        if (instance == null) {
            synchronized (IllegalManager.class) {
                if (instance == null) {
                    instance = new IllegalManager(activityWeakReference);
                }
            }
        }
        return instance;
    }

    public static IllegalManager getInstance(ComponentActivity activity) {
        if (instance == null) {
            synchronized (IllegalManager.class) {
                if (instance == null) {
                    instance = new IllegalManager(new WeakReference<ComponentActivity>(activity));
                }
            }
        }
        return instance;
    }

    /**
     * Inflates the view only once per cached lifetime and does nothing when the activity is gone.
     * The close button is hidden on every call; only the status path shows it again through
     * setClose.
     */
    private void initView() {
        if (activityWeakReference == null || activityWeakReference.get() == null) {
            return;
        }
        if (mIllegalView == null) {
            mIllegalView = View.inflate(activityWeakReference.get(), R.layout.view_illegal, null);
            mIllegalTitle = mIllegalView.findViewById(R.id.tv_illegal_title);
            mIllegalDetail = mIllegalView.findViewById(R.id.tv_illegal_detail);
            mIllegalTitle.setText("检测到有违规内容，请重新编辑");
            mCloseBtn = mIllegalView.findViewById(R.id.tv_illegal_close);
        }
        mCloseBtn.setVisibility(View.GONE);
    }

    /**
     * The close button opens a confirm dialog. Its right button asks the repository to close the
     * tips, and on completion the notice view is hidden.
     */
    private void setClose() {
        if (mCloseBtn == null) {
            return;
        }
        if (activityWeakReference == null || activityWeakReference.get() == null) {
            return;
        }
        mCloseBtn.setVisibility(View.VISIBLE);
        mCloseBtn.setOnClickListener(v -> {
            new WgDialog.Builder(activityWeakReference.get())
                    .setTitle("温馨提示")
                    .setSubTitle("确认关闭提示？如需查看请前往「设置」-「安全中心」-「违规通知」")
                    .setLeftBtnText("取消")
                    .setLeftBtnTextColor(activityWeakReference.get().getResources().getColor(R.color._1E2028))
                    .setRightBtnText("我知道了")
                    .setRightBtnTextColor(activityWeakReference.get().getResources().getColor(R.color._49C167))
                    .setRightBtnClickListener((View view, Dialog dialog) ->
                            repository.closeIllegalTips(activityWeakReference.get(), () -> {
                                if (mIllegalView != null) {
                                    mIllegalView.setVisibility(View.GONE);
                                }
                            })
                    )
                    .create()
                    .show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Returns the view at once, before the status request completes, so the caller attaches it
     * first and the callback later toggles it. A tap opens the regulations page only when
     * regulations is above zero. The page URL is the native host plus "static/index.html" plus
     * regulationsUrl, passed through addParamForURL.
     */
    private View showIllegalView() {
        initView();
        mIllegalDetail.setText("查看详情");
        setClose();
        mIllegalView.setOnClickListener(v -> {
            if (illegalBean == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (illegalBean.regulations > 0) {
                String url = UrlConfig.getHostNative() + "static/index.html" + illegalBean.regulationsUrl;
                final String realUrl = Shadow.getService(ICommonService.class).addParamForURL(url);
                try {
                    Shadow.getService(ICommonService.class).jumpToWebViewActivity(activityWeakReference.get(), realUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The lambda parameter shadows the field; it is copied into the field so that the click
        // listener above reads the latest status.
        repository.getIllegalStatus(activityWeakReference.get(), illegalBean -> {
            this.illegalBean = illegalBean;
            if (illegalBean == null) {
                return;
            }
            if (illegalBean.regulations > 0) {
                mIllegalView.setVisibility(View.VISIBLE);
                mIllegalTitle.setText("请按平台规范发布图文");
            } else {
                mIllegalView.setVisibility(View.GONE);
            }
        });
        return mIllegalView;
    }

    /**
     * Hides the view and shows the shared progress dialog; both repository outcomes hide the
     * progress dialog before forwarding the result.
     */
    private View checkImgAndMsg(final CheckImgMsgBean params, ICheckCallback checkCallback) {
        initView();
        mIllegalDetail.setText("查看详情");
        if (mIllegalView != null) {
            mIllegalView.setVisibility(View.GONE);
        }
        BaseActivity.showProcessDialog();
        repository.checkImgAndMsg(params, new IllegalRepository.ICheckImgAndMsgResult() {
            @Override
            public void onSuccess(int result, JSONObject message) {
                BaseActivity.hideProcessDialog();
                doCheckSuccess(result, message, params.isCheckTag, checkCallback);
            }

            @Override
            public void onFinish(boolean success) {
                BaseActivity.hideProcessDialog();
                doCheckFail(checkCallback, success);
            }
        });

        return mIllegalView;
    }

    /**
     * Same flow as checkImgAndMsg, but it checks watermark beans and always passes false for
     * isCheckTag.
     */
    private View checkSign(List<WatermarkBean> list, ICheckCallback checkCallback) {
        initView();
        mIllegalDetail.setText("查看详情");
        if (mIllegalView != null) {
            mIllegalView.setVisibility(View.GONE);
        }
        BaseActivity.showProcessDialog();
        repository.checkSign(activityWeakReference.get(), list, new IllegalRepository.ICheckImgAndMsgResult() {
            @Override
            public void onSuccess(int result, JSONObject message) {
                BaseActivity.hideProcessDialog();
                doCheckSuccess(result, message, false, checkCallback);
            }

            @Override
            public void onFinish(boolean success) {
                BaseActivity.hideProcessDialog();
                doCheckFail(checkCallback, success);
            }
        });

        return mIllegalView;
    }

    /**
     * Forwards the outcome to onFinish and tolerates a null callback.
     */
    private void doCheckFail(ICheckCallback checkCallback, boolean success) {
        if (checkCallback != null) {
            checkCallback.onFinish(success);
        }
    }

    /**
     * Always calls onFinish(false) first. A result equal to WF_FLAG then shows the view, points
     * its tap at a fixed web page and calls onFail. Any other result hides the view and calls
     * success. For example, result 3 gives onFinish(false) then onFail, and result 0 gives
     * onFinish(false) then success(message).
     */
    private void doCheckSuccess(int result, JSONObject message, boolean isCheckTag, ICheckCallback checkCallback) {
        doCheckFail(checkCallback, false);
        boolean isIllegal = WF_FLAG == result;
        if (isIllegal) {
            if (mIllegalView != null) {
                mIllegalView.setVisibility(View.VISIBLE);
                mIllegalView.setOnClickListener((v -> {
                    Shadow.getService(ICommonService.class).jumpToWebViewActivity(activityWeakReference.get(), "https://mp.weixin.qq.com/s/6RgaFfp-SLenin7FLPCbnw");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }));
            }
            if (checkCallback != null) {
                checkCallback.onFail();
            }
        } else {
            if (mIllegalView != null) {
                mIllegalView.setVisibility(View.GONE);
            }
            if (checkCallback != null) {
                checkCallback.success(message);
            }
        }
    }

    /**
     * A null child is ignored. For the same parent as last time, the view is only made visible.
     * For a new parent, the parent is remembered and the child is detached by clearing all views
     * of its current parent. When the child has no parent, the new parent is cleared instead, and
     * then the child is added.
     */
    private void addViewToLayout(ViewGroup parent, View child) {
        if (child == null) {
            return;
        }
        parent.setVisibility(View.VISIBLE);
        if (mLayout == parent) {
            mLayout.setVisibility(View.VISIBLE);
        } else {
            mLayout = parent;
            ViewGroup group = (ViewGroup) child.getParent();
            if (group == null) {
                parent.removeAllViews();
            } else {
                group.removeAllViews();
            }
            parent.addView(child);
        }
    }

    public void showIllegalView(ViewGroup parent) {
        addViewToLayout(parent, showIllegalView());
    }

    public void checkImgAndMsg(CheckImgMsgBean params, ICheckCallback checkCallback, ViewGroup parent) {
        addViewToLayout(parent, checkImgAndMsg(params, checkCallback));
    }

    public void checkSign(List<WatermarkBean> list, ICheckCallback checkCallback, ViewGroup parent) {
        addViewToLayout(parent, checkSign(list, checkCallback));
    }

    /**
     * Every method has an empty default except success, which forwards the message to checkFinish,
     * so callers override only what they need.
     */
    public interface ICheckCallback {
        default void success(JSONObject message) {
            checkFinish(message);
        }

        default void checkFinish(Object bean) {
        }

        default void onFail() {
        }

        default void onFinish(boolean success) {

        }
    }

    public static final int ILLEGAL_FLAG = 2;
    /**
     * doCheckSuccess compares the repository result code with this value to decide whether content
     * is flagged.
     */
    public static final int WF_FLAG = 3;

    /**
     * Clears the cached views and the activity reference; the next getInstance then creates a new
     * manager.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.mIllegalTitle = null;
            instance.mIllegalView = null;
            instance.mLayout = null;
            instance.activityWeakReference = null;
        }
        instance = null;
    }
}
