/*
 * Shows a login-failure dialog whose text adds the error code when one is given, with buttons to
 * close it or open a local help page for that code.
 */
package com.draterex.dragon.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.LoginQuestionActivity;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;

public class LoginViewModel extends BaseViewModel {
    private String errCode;

    public LoginViewModel(Context context, String errCode) {
        super(context);
        this.errCode = errCode;
    }

    /**
     * 返回layout的id
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_login;
    }

    @Override
    public void initUi() {
        // A non-empty code, for example "E1", adds a second line showing it. A null or empty code
        // leaves just the prompt.
        mViewHolder.setText(R.id.dialog_login_desc, !TextUtils.isEmpty(errCode) ?
                String.format("去看看解决方案吧\n错误码：%s", this.errCode) : "去看看解决方案吧")
                .setOnClickListener(R.id.dialog_login_button_cancel, v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setOnClickListener(R.id.dialog_login_button_solution, v -> {
            // The help activity gets the bundled asset page and the same errCode, and it is
            // started before the dialog dismisses.
            LoginQuestionActivity.intentMe(mContext, "file:android_asset/login/problem_list.html", errCode);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    public void show() {

    }
}
