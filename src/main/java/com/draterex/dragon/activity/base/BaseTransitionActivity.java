/*
 * Base activity that adds page-timing traces around lifecycle callbacks, soft-keyboard tracking,
 * and slide transitions when it starts activities for result or finishes. onCreate registers a
 * keyboard listener that updates mIsShowKeyboard and calls the overridable onImmShow and onImmHide
 * hooks, then starts the theme-saving service. disableAnimation and enableAnimation toggle one
 * flag that both the start and finish paths read.
 */
package com.draterex.dragon.activity.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.efs.sdk.launch.LaunchManager;
import com.draterex.dragon.utils.SoftKeyBoardListener;
import com.umeng.pagesdk.PageManger;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.R;

public abstract class BaseTransitionActivity extends BaseActivity {

	/**
	 * Set by the keyboard listener before each hook call, so subclasses can read the current state
	 * inside onImmShow and onImmHide.
	 */
	protected boolean mIsShowKeyboard = false;

	private boolean mIsEnableAnimation = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Launch and page traces begin before super.onCreate so the measured span includes the
		// base class setup; the page trace ends only after the theme service has been started.
		LaunchManager.onTracePage(this,"page_onCreate",true);
		PageManger.onTracePageBegin(this,"onCreate",true);
		super.onCreate(savedInstanceState);
		//软键盘监听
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
		// 开启服务存主题
		startSaveThemeService();

		PageManger.onTracePageEnd(this,"onCreate",true);
	}

	public void onSoftKeyChange(boolean into) {
	}

	public void onImmShow() {

	}

	public void onImmHide() {

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		try {
			super.startActivityForResult(intent, requestCode, options);
			// With animation disabled, this overload leaves the system default transition in
			// place, whereas the two-argument overload passes 0, 0.
			if (mIsEnableAnimation) {
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);
			}
		} catch (ActivityNotFoundException ex) {
			// A missing target activity is passed to handleStartActivityError instead of
			// propagating.
			handleStartActivityError(intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode);
			if(mIsEnableAnimation) {
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			} else {
				overridePendingTransition(0, 0);
			}
		} catch (ActivityNotFoundException e) {
			// In this overload a missing target activity is only printed.
			e.printStackTrace();
		}
	}

	public void disableAnimation() {
		mIsEnableAnimation = false;
	}

	public void enableAnimation() {
		mIsEnableAnimation = true;
	}

	@Override
	public void finish() {
		// The transition is set after super.finish so that it applies to this activity's exit: the
		// reverse slide, or none when animation is disabled.
		super.finish();
		if (mIsEnableAnimation) {
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_from_right);
		} else {
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onResume() {
		PageManger.onTracePageBegin(this,"onResume",true);
		super.onResume();
		LaunchManager.onTracePage(this,"page_onResume",false);
		PageManger.onTracePageEnd(this,"onResume",true);
	}

	public void closeIMM() {

		// getCurrentFocus can return null when no view has focus; the resulting exception is
		// swallowed, so the call then does nothing.
		try {
			((InputMethodManager) getSystemService("input_method"))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception localException) {

		}
	}

	/**
	 * 开启服务存主题
	 */
	private void startSaveThemeService() {
		// Looks up IBaseActivityService through Shadow and asks it to start the theme-saving
		// service for this activity.
		Shadow.getService(IBaseActivityService.class).startSaveThemeService(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	protected void onPause() {
		PageManger.onTracePageBegin(this,"onPause",true);
		super.onPause();
		PageManger.onTracePageEnd(this,"onPause",true);
	}

	@Override
	protected void onStart() {
		LaunchManager.onTracePage(this,"page_onStart",true);
		PageManger.onTracePageBegin(this,"onStart",true);
		super.onStart();
		PageManger.onTracePageEnd(this,"onStart",true);
	}

	@Override
	protected void onRestart() {
		LaunchManager.onTracePage(this,"page_onReStart",true);
		super.onRestart();
	}

	@Override
	protected void onStop() {
		LaunchManager.onTracePage(this,"page_onStop",true);
		super.onStop();
	}

}
