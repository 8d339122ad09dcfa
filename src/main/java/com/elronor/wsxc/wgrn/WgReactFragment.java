/*
 * Runs a React Native application named "app" inside a fragment. onCreateView inflates a
 * container, loads the native libraries, pins the CodePush app version, builds a
 * ReactInstanceManager through RnCommonUtils, and starts a ReactRootView with a bundle built from
 * the fragment arguments. Lifecycle callbacks forward pause, resume, destroy, back presses and
 * activity results to that manager, post matching event names on WgBus, and report page events to
 * the analytics fragment tracker. The host activity must implement DefaultHardwareBackBtnHandler,
 * because onResume casts it to one.
 */
package com.elronor.wsxc.wgrn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.soloader.SoLoader;
import com.lb.event.lbbus.WgBus;
import com.microsoft.codepush.react.CodePush;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wsxc.wgrn.utils.RnCommonUtils;

import java.util.HashMap;
import java.util.Map;

public class WgReactFragment extends Fragment {
    public static final String TAG = "WgReactFragment";

    public static final String RN_ROUTE = "routeName";
    public static final String RN_PARAMS = "params";

    /**
     * Compared with mPageType in getParams so that a page without arguments opens the session
     * list.
     */
    public static int TYPE_MESSAGE_FRAGMENT = 1;

    protected int mPageType;

    private RelativeLayout rootView;
    /**
     * Both stay null when initRn returns early or throws.
     */
    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    private final int OVERLAY_PERMISSION_REQ_CODE = 1;

    private boolean isPause;

    public WgReactFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        WgBus.post("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container has to exist before initRn so the root view can be attached to it below.
        initView(inflater);

        try {
            initRn();
        } catch (UnsatisfiedLinkError e) { // JS engine not loadable: the page stays empty, as without an activity
            WgRn.rnLog(TAG, "initRn: " + e);
        }

        if (mReactRootView != null) rootView.addView(mReactRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WgRn.rnLog(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView.removeView(mReactRootView);
    }

    private void initView(LayoutInflater inflater) {
        // Inflated with a null parent; only the content_lay child is kept and returned as the
        // fragment's view.
        View view = inflater.inflate(R.layout.fragment_rn, null);
        rootView = view.findViewById(R.id.content_lay);
        WgRn.rnLog(TAG, "initView");
    }

    private void initRn() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // SoLoader must be initialised before React Native classes load their native code.
        SoLoader.init(activity, false);

        String versionName = Shadow.getService(ICommonService.class).getAppVersionName();

        // Trims the version for CodePush: "v2.3.1" drops the leading v to become "2.3.1", then
        // loses everything from the last dot to become "2.3"; "12" has no dot and is kept whole.
        if (versionName.startsWith("v")) {
            versionName = versionName.substring(1);
        }

        if (versionName.contains(".")) {
            versionName = versionName.substring(0, versionName.lastIndexOf("."));
        }
        CodePush.overrideAppVersion(versionName);// codePush 更新检查版本

        // The manager has to exist before startReactApplication below uses it.
        createReactInstanceManager(activity);

        mReactRootView = new ReactRootView(getActivity());
        // "app" is the registered JS component name, and the bundle becomes its initial props.
        mReactRootView.startReactApplication(mReactInstanceManager, "app", getParams());

        WgRn.rnLog(TAG, "initRn --");
    }

    private void createReactInstanceManager(Activity activity) {
        mReactInstanceManager = RnCommonUtils.getNormalRnInstanceManager(activity);
        // CodePush reaches the manager through this lambda, which reads the field each time it is
        // called.
        CodePush.setReactInstanceHolder(() -> mReactInstanceManager);
    }

    /**
     * Rebuilds the arguments for React. The route name is copied under routeName, and each params
     * entry goes into a nested params bundle, which is left out when empty. For example, routeName
     * "SessionDetail" with {shopId=7} becomes {routeName: SessionDetail, params: {shopId: 7}}.
     * With no arguments, a message-type page gets the route SessionList and any other page gets an
     * empty bundle.
     */
    private Bundle getParams() {

        Bundle bundle = getArguments();
        Bundle newBundle = new Bundle();
        if (bundle != null) {
            String routName = bundle.getString("routeName");
            HashMap<String, String> params = (HashMap<String, String>) bundle.getSerializable("params");

            newBundle.putString(RN_ROUTE, routName);
            if (params != null && !params.isEmpty()) {
                Bundle realParams = new Bundle();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    realParams.putSerializable(entry.getKey(), entry.getValue());
                }
                newBundle.putBundle(RN_PARAMS, realParams);
            }
        } else if (mPageType == TYPE_MESSAGE_FRAGMENT) {
            newBundle.putString(RN_ROUTE, "SessionList");
        }

        return newBundle;
    }

    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + (getActivity() == null ? "" : getActivity()
                                .getPackageName())));
                startActivityForResult(serviceIntent, OVERLAY_PERMISSION_REQ_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mReactInstanceManager.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posted before the manager pauses; onResume posts viewWillAppear in the same way, and
        // onCreate and onDestroy post their own names.
        WgBus.post("viewDidDisAppear");
        isPause = true;
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        WgBus.post("viewWillAppear");
        if (mReactInstanceManager != null) {
            // React calls the handler's invokeDefaultOnBackPressed when JS leaves a back press
            // unhandled.
            mReactInstanceManager.onHostResume(getActivity(), (DefaultHardwareBackBtnHandler) getActivity());
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WgBus.post("onDestroy");
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }

    /**
     * Returns true once the press is handed to React, which decides whether the host closes; false
     * means no manager exists.
     */
    public boolean onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React developer menu when a manager exists; other keys go to the
        // activity's onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        Activity activity = getActivity();
        return activity != null && activity.onKeyUp(keyCode, event);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tracker calls in this method and the next two report visibility changes to the
        // analytics SDK.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Empty hook, called by WgReactActivity when its window focus changes.
     */
    public void onWindowFocusChanged(boolean hasFocus) {

    }

}
