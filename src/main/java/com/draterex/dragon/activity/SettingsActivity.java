/*
 * Shows a settings list with three fixed rows: a version label, a storage cleanup action and a
 * sign-out action. The layout id comes from getContentLayout, the rows and the sign-out
 * confirmation dialog are built in onContentCreate, and initTitle sets up the title bar. Cleanup
 * deletes the files under the app cache directory, and confirming sign-out clears web cookies and
 * the stored user before starting LaunchActivity.
 */
package com.draterex.dragon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.framework.notification.NotificationCenter;
import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.ContextUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.utils.ToastUtils;
import com.umeng.pagesdk.PageManger;
import com.elronor.wguser.WgUser;

import java.io.File;

import me.drakeet.materialdialog.MaterialDialog;

public class SettingsActivity extends BaseTitleActivity {

	private static final String TAG = SettingsActivity.class.getSimpleName();

	@Override
	protected int getContentLayout() {
		return R.layout.activity_settings;
	}

	@Override
	protected void onContentCreate(Bundle savedInstanceState, View contentView) {
		ListView settingsListView = contentView.findViewById(R.id.settingsListView);
		// The first row reads, for example, 版本号：1.2.0_release when getVersionName returns 1.2.0
		// and AppConfig.RELEASE is true, or ends in _debug otherwise.
		String items[] = {"版本号：" + ContextUtils.getVersionName(this) + (AppConfig.RELEASE ? "_release" : "_debug"), "清理存储空间",
				"退出当前账号"};
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.settings_list_item, items);
		settingsListView.setAdapter(arrayAdapter);
		settingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the items array; the version row at 0 does nothing on click.
				switch(position) {
					case 0:
						break;
					case 1:
						clearAppCache();
						break;
					case 2:
						// mQuitDialog is assigned later in this method, but clicks only arrive
						// after onContentCreate returns, so it is set by then.
						mQuitDialog.show();
						break;
					default:break;
				}
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});

		mQuitDialog = new MaterialDialog(this).setTitle("退出登录").setMessage("是否退出当前账号？").setPositiveButton("确定",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
								// CookieSyncManager needs createInstance before getInstance can be
								// used; it flushes the cookie removal done through CookieManager.
								CookieSyncManager.createInstance(getApplicationContext());
								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.removeAllCookie();
								CookieSyncManager.getInstance().sync();
								// Subscribers to "clearWebCache" are notified with a null payload
								// before the user data is cleared.
								NotificationCenter.defaultCenter().publish("clearWebCache", null);
								mQuitDialog.dismiss();
								WgUser.clear();
								Intent intent = new Intent();
								// CLEAR_TOP removes activities above an existing LaunchActivity
								// instance in the task; finishActivityStack is then called on the
								// base activity class.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setClass(SettingsActivity.this, LaunchActivity.class);
								startActivity(intent);
								BaseActivity.finishActivityStack();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
		}).setNegativeButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mQuitDialog.dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});


	}
    /**
     * Built once in onContentCreate and shared by the list click handler and both dialog buttons.
     */
    MaterialDialog mQuitDialog;
	@Override
	protected void goBack() {
		finish();
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		setTitleText(R.string.settings);
		enableBack(true);
		enableMenu(null, null);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
	protected void onResume() {
		PageManger.onTracePageBegin(this, "onResume", true);
		super.onResume();
		PageManger.onTracePageEnd(this, "onResume", true);
		LaunchManager.onTracePage(this, "page_onResume", false);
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

	public void clearAppCache() {
		deleteFile(new File(FileUtil.getAppDir(DirType.cache)));
		// The toast appears even if the directory was missing or some deletes failed, since
		// deleteFile reports nothing back.
		ToastUtils.showShort("清理完成");
	}


	/**
	 * Deletes plain files and recurses into directories but leaves each directory itself in place,
	 * so the cache tree keeps its folders and loses only files. A missing path is logged as an
	 * error and skipped; a null listFiles result, as on an I/O error, skips that directory.
	 */
	public void deleteFile(File dir) {
		Log.i(TAG, "delete file path=" + dir.getAbsolutePath());
		if (dir.exists()) {
			if (dir.isFile()) {
				dir.delete();
			} else if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						deleteFile(files[i]);
					}
				}
			}
		} else {
			Log.e(TAG, "delete file no exists " + dir.getAbsolutePath());
		}
	}

}
