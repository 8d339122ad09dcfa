/*
 * Screen listing the saved accounts from AccountManager, one inflated row each, with the first row
 * marked as current. Tapping another row switches to it unless its login is older than 30 days, in
 * which case the launch screen opens instead. An edit toggle shows delete buttons on every row but
 * the first, and the add-account button hides once the row count reaches the maximum. Lifecycle
 * methods are wrapped in page-tracing calls.
 */
package com.draterex.dragon.change;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.framework.log.NLog;
import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.umeng.pagesdk.PageManger;
import com.elronor.shadow.Shadow;
import com.elronor.wgAccount.R;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.bean.UserInfo;

public class AccountSwitchActivity extends BaseTitleActivity {

    private LinearLayout mLlAccountContainer;
    private LinearLayout mLlAddAccount;
    /**
     * Thirty days in seconds: 30 × 24 × 60 × 60 = 2,592,000.
     */
    private long TIME_OUT = 30 * 24 * 60 * 60;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_switch_account;
    }


    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        initView();
        initData();
    }

    private void initView() {
        enableBack(true);
        right_text.setText(R.string.edit);
        right_text.setTextColor(getResources().getColor(R.color.black));
        mLlAccountContainer = findViewById(R.id.ll_account_container);
        mLlAddAccount = findViewById(R.id.ll_add_account);
        // Adding an account goes through the base activity service's launch screen.
        mLlAddAccount.setOnClickListener(v -> {
            Shadow.getService(IBaseActivityService.class).startLaunchActivity(this, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        right_text.setOnClickListener(v -> {
            // The button text doubles as the edit state: "edit" enters edit mode and "done" leaves
            // it.
            if (right_text.getText().equals(getString(R.string.edit))) {
                showEditStatus();
            } else if (right_text.getText().equals(getString(R.string.done))) {
                hideEditStatus();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        right_text.setVisibility(View.VISIBLE);
    }

    private void hideEditStatus() {
        right_text.setText(getString(R.string.edit));
        right_text.setTextColor(getResources().getColor(R.color.black));
        for (int i = 0; i < mLlAccountContainer.getChildCount(); i++) {
            // Row 0 is the current account and never gets a delete button.
            if (i != 0) {
                RelativeLayout exitRllayout = ((RelativeLayout) mLlAccountContainer.getChildAt(i).findViewById(R.id.rl_delete));
                exitRllayout.setVisibility(View.GONE);
            }
        }
    }

    private void showEditStatus() {
        right_text.setText(getString(R.string.done));
        // Opaque green ARGB colour for the done label.
        right_text.setTextColor(0xff49c167);
        for (int i = 0; i < mLlAccountContainer.getChildCount(); i++) {
            if (i != 0) {
                View childAt = mLlAccountContainer.getChildAt(i);
                // Rows are inflated in account-list order, so row i is tagged with account i,
                // replacing the shop id tag set in initData.
                childAt.setTag(AccountManager.getInstance().getAccountList().get(i));
                RelativeLayout exitRllayout = ((RelativeLayout) childAt.findViewById(R.id.rl_delete));
                exitRllayout.setVisibility(View.VISIBLE);
                exitRllayout.setOnClickListener(v -> {
                    // Deletes and persists through the manager, removes the row, then checks again
                    // whether the add button may show.
                    AccountManager.getInstance().deleteAccount((UserInfo) childAt.getTag());
                    mLlAccountContainer.removeView(childAt);
                    updateAddAccountBtnVisible();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // Rebuilding here picks up accounts added or removed while this screen was not in front.
        initData();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    private void initData() {
        // initData runs from both onContentCreate and onResume, so old rows are removed first to
        // keep one row per account.
        mLlAccountContainer.removeAllViews();
        boolean isFirst = true;
        for (UserInfo userInfo : AccountManager.getInstance().getAccountList()) {
            View itemView = View.inflate(this, R.layout.item_switch_account_add_account, null);
            itemView.setTag(userInfo.getShopId());
            ImageView ivHeader = itemView.findViewById(R.id.iv_header);
            Shadow.getService(ICommonService.class).displayCircleImage(WgApp.app.getApp(), userInfo.getAvatarUrl(), ivHeader);
            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            TextView tvPhone = itemView.findViewById(R.id.tv_phone);
            ImageView ivSelect = itemView.findViewById(R.id.iv_selected);
            tvTitle.setText(userInfo.getUserName());
            if (TextUtils.isEmpty(userInfo.getPhoneNum())) {
                tvPhone.setVisibility(View.GONE);
            } else {
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setText(userInfo.getPhoneNum());
            }
            // Only the first account, which the manager keeps at the front as the latest login,
            // shows the selected mark.
            if (isFirst) {
                ivSelect.setVisibility(View.VISIBLE);
                isFirst = false;
            } else {
                ivSelect.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(v -> {
                // Tapping the current account does nothing apart from click tracking.
                if (ivSelect.getVisibility() != View.VISIBLE) {
                    switchAccount(userInfo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mLlAccountContainer.addView(itemView);
        }
        updateAddAccountBtnVisible();
    }

    /**
     * 更新增加账号按钮
     */
    private void updateAddAccountBtnVisible() {
        // Hides the add button once the rows reach mAccountMaxCount, 5 unless changed elsewhere.
        if (mLlAccountContainer.getChildCount() >= AccountManager.mAccountMaxCount) {
            mLlAddAccount.setVisibility(View.GONE);
        } else {
            mLlAddAccount.setVisibility(View.VISIBLE);
        }
    }


    private void switchAccount(UserInfo userInfo) {
        // Elapsed milliseconds are turned into seconds. A login 31 days old gives 2,678,400 >
        // 2,592,000, so it counts as expired.
        if ((System.currentTimeMillis() - userInfo.getLoginTime()) / 1000 > TIME_OUT) {
            Toast.makeText(WgApp.app.getApp(), "登录已过期，请重新登录", Toast.LENGTH_LONG).show();
            // Removes the account from the manager's list in memory and sends the user to log in
            // again.
            AccountManager.getInstance().getAccountList().remove(userInfo);
            Shadow.getService(IBaseActivityService.class).startLaunchActivity(this, true);
        } else {
            // Other activities are finished first, so only this one remains when the manager
            // finishes it and starts the switch.
            BaseActivity.finishActivityStackExcept(this);
            NLog.e("WgIM", "switchAccount-");
            AccountManager.getInstance().switchAccount(userInfo, this);
        }
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AccountSwitchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and ends after it, so the traced span covers the
        // base class setup.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

}
