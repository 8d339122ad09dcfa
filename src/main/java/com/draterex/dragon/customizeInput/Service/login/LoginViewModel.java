/*
 * Shows a login prompt inside the input window. onCreate inflates the prompt from a ViewStub once
 * and binds its synchronous_wsxc button, which hides the window and starts LaunchActivity. onShow
 * and onHide toggle the prompt's visibility, so onCreate must run before them.
 */
package com.draterex.dragon.customizeInput.Service.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.list.ViewHolder;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.LaunchActivity;
import com.draterex.dragon.customizeInput.Service.base.InputBaseViewModel;
import com.draterex.dragon.customizeInput.Service.listener.CommonUi;
import com.draterex.dragon.customizeInput.Service.listener.ControllerUi;

/**
 * 登录视图
 *
 */
public class LoginViewModel extends InputBaseViewModel {

    /**
     * Rebuilt on every onCreate call, which also binds the button handler again.
     */
    private ViewHolder mViewHolder;
    private View mInputLoginView;

    public LoginViewModel(Context context,
                          View root,
                          CommonUi commonUi,
                          ControllerUi controller
    ) {
        super(context, root, commonUi, controller);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public View onCreate() {

        // The stub is used only on the first call; later calls keep the view already stored in
        // mInputLoginView.
        ViewStub input_login_stub = mBootView.findViewById(R.id.input_login);
        if (mInputLoginView == null) {
            mInputLoginView = input_login_stub.inflate();
        }
        mViewHolder = new ViewHolder(mInputLoginView, mContext);
        mViewHolder.setStatisticOnClickListener(R.id.synchronous_wsxc, view -> {
            // The input window is hidden through CommonUi before LaunchActivity is started with
            // the model's context.
            mCommonUi.hideWindow();
            Intent toLogin = new Intent();
            toLogin.setClass(mContext, LaunchActivity.class);
            mContext.startActivity(toLogin);
            // Reports the click to the Sensors Data analytics auto-tracker.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        return mInputLoginView;
    }

    @Override
    public void onShow() {
        super.onShow();
        mInputLoginView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        // The prompt is hidden only when the model is marked as shown.
        if (isShow()) {
            mInputLoginView.setVisibility(View.GONE);
        }
    }
}
