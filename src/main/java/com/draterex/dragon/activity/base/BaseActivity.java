package com.draterex.dragon.activity.base;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.app.framework.log.NLog;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.FileHelper;
import com.draterex.dragon.activity.anim.AnimationConstants;
import com.draterex.dragon.activity.anim.OnAnimationListener;
import com.draterex.dragon.MessageObservale.base.MessageObservable;
import com.draterex.dragon.MessageObservale.base.WrapperMessage;
import com.draterex.dragon.MessageObservale.listener.OnUpdateListener;
import com.draterex.dragon.MessageObservale.messageHandler.UpdateMessageHandler;
import com.draterex.dragon.download.db.TransferFileModel;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.R;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgpush.umpush.UMPushManager;
import com.yalantis.ucrop.rxbus2.RxBus;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.namee.permissiongen.PermissionGen;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Base of the app's screens: keeps a weak-reference stack of the live activities (shared with
 * the RN screens), the common progress dialog, permission requests, the double-click guard,
 * immersion bar setup and start-failure hints.
 */
public class BaseActivity extends AppCompatActivity implements Observer {

    /**
     * Live activities, newest first (push/peek at the head, bottom at the tail). Cleared references
     * end up in sReferenceQueue and are dropped by clean().
     */
    public static final LinkedList<ActivityReference> sStack = new LinkedList<>();
    public static final ReferenceQueue<Activity> sReferenceQueue = new ReferenceQueue<>();


    /**
     * 下载文件状态---失败
     */
    public static final int TRANSFER_FILE_STATUS_FAILED = 2;
    /**
     * 下载文件状态---成功
     */
    public static final int TRANSFER_FILE_STATUS_SUCCESS = 3;

    private MaterialDialog mAutoPasteDialog;
    protected String TAG = getClass().getSimpleName();
    private CommonProgressDialog mCommonProgressDialog;//通用数据加载Dialog
    private boolean mShowMessageDialog;
    private ImmersionBar mImmersionBar;
    private String mWebViewPath;
    private boolean mVisible;
    protected UpdateMessageHandler mSyncShareTimeMessageHandler;
    public static boolean isAutoSetting;

    /**
     * 上次点击时间
     */
    public long lastClickTime;
    /**
     * activity启动时间
     */
    public long activityClickTime;

    public String getWebViewPath() {
        return mWebViewPath;
    }

    public void setWebViewPath(String path) {
        mWebViewPath = path;
    }

    //提供一个注册接口 用于 界面注册 观察者
    public void registerUpdateMessage(OnUpdateListener onUpdateListener) {
        // One listener per activity: the previous handler is unregistered first so re-registering
        // does not leave it attached.
        if (mSyncShareTimeMessageHandler != null) {
            mSyncShareTimeMessageHandler.unRegister();
        }
        mSyncShareTimeMessageHandler = UpdateMessageHandler.getInstance().register(onUpdateListener);
    }

    /**
     * Only true is passed on to WgApp; setting false leaves the app-level value unchanged.
     */
    public static void setAutoSetting(boolean isAutoSetting) {
        BaseActivity.isAutoSetting = isAutoSetting;
        if (isAutoSetting) {
            WgApp.app.setAutoSettingBackData(isAutoSetting);
        }
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 显示数据等待Dialog
     */
    public void showProgressDialog() {
        // One dialog per activity, created lazily and reused; show is guarded so repeat calls do
        // not stack.
        if (mCommonProgressDialog == null) {
            mCommonProgressDialog = new CommonProgressDialog(this, R.style.CustomProgressDialog2);
        }
        if (!mCommonProgressDialog.isShowing()) {
            mCommonProgressDialog.show();
        }
    }

    /**
     * 显示带文字的数据等待Dialog(全局共用一个)
     */
    public void showProgressDialog(String message) {
        mShowMessageDialog = true;
        CommonProgressDialog.showProgressDialog(this, message);
    }

    /**
     * 隐藏进度dialog
     */
    public void hideProgressDialog() {
        if (mCommonProgressDialog != null && mCommonProgressDialog.isShowing()) {
            mCommonProgressDialog.dismiss();
        }
        if (mShowMessageDialog) {
            mShowMessageDialog = false;
            CommonProgressDialog.hideProgressDialog();
        }
    }

    /**
     * 已有读取手机状态权限(或Android 6.0以下)时上报安装统计
     */
    protected void doTrackInstallation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            trackInstallation();
        }
    }

    @Override
    public void update(Observable o, final Object arg) {
        final WrapperMessage wrapperMessage = (WrapperMessage) arg;
        // arg must be a WrapperMessage, and a type 5 message must carry a TransferFileModel. These
        // casts run outside the try block and on the notifying thread, so a mismatch throws to the
        // caller of notifyObservers.
        if (wrapperMessage.type == 5 && ((TransferFileModel) wrapperMessage.getT()).transferType == 0) {//更新文件下载状态
            // Observers are called on whatever thread notifies, so dialog and toast work is posted
            // to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TransferFileModel transferFileModel = null;
                    try {
                        transferFileModel = (TransferFileModel) wrapperMessage.getT();
                        // The model is read again when the runnable runs, so the status handled is
                        // the one current at that moment, not at posting.
                        if (transferFileModel.transferType == 0) {
                            switch (transferFileModel.status) {
                                case TRANSFER_FILE_STATUS_FAILED:
                                    hideProgressDialog();
                                    com.draterex.dragon.utils.ToastUtils.showShort("下载失败请稍后再试");
                                    break;
                                case TRANSFER_FILE_STATUS_SUCCESS:
                                    // The dialog is hidden before the file is opened, so it closes
                                    // even if opening throws; that exception is only printed.
                                    hideProgressDialog();
                                    File file = new File(transferFileModel.localPath);
                                    FileHelper.openFile(BaseActivity.this, file, transferFileModel.type);
                                    com.draterex.dragon.utils.ToastUtils.showShort("下载成功");
                                    break;

                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        UMPushManager.getInstance().onAppStart();
        super.onCreate(savedInstanceState);
        // Every subclass is forced to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Each instance is pushed as a weak reference into the shared stack; onDestroy removes it
        // again.
        mRef = new ActivityReference(this, sReferenceQueue);
        BaseActivity.sStack.push(mRef);
    }

    /**
     * 申请读取手机设备信息权限
     */
    public void requestPermission() {

        // Below Android 6, permissions are granted at install, so tracking and the callback run at
        // once. From 6 on, tracking runs here only if the phone state permission is already
        // granted. A new request (code 10001) reports back through onRequestPermissionsResult, not
        // through onRequestPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //已有权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                trackInstallation();
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 10001);
                } else {
                    onRequestPermission();
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 10001);
                } else {
                    onRequestPermission();
                }
            }
        } else {
            trackInstallation();
            onRequestPermission();
        }
    }

    /**
     * 申请读写手机存储权限
     */
    public void requestStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // onRequestPermission runs only when every listed permission is already granted;
            // otherwise the request uses code 10002 and its result goes to PermissionGen.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    onRequestPermission();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10002);
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                    onRequestPermission();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 10002);
                }
            }
        } else {
            onRequestPermission();
        }
    }

    /**
     * 指定包名的应用是否拥有全部权限
     */
    public static boolean checkAppPermission(String name, String[] permission) {
        try {
            int count = 0;
            PackageManager pm = WgApp.app.getApp().getPackageManager();
            for (int i = 0; i < permission.length; i++) {
                if (pm.checkPermission(permission[i], name) == PackageManager.PERMISSION_GRANTED) {
                    count = count + 1;
                }
            }
            // True only if every entry is granted. An empty array gives 0 == 0, so true. Three
            // permissions with two granted give 2 != 3, so false. Any exception also gives true.
            return count == permission.length;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * @return 是否具有存储权限读取
     */
    public static boolean checkStorage() {
        // Below Android 13, READ_EXTERNAL_STORAGE is always required and WRITE_EXTERNAL_STORAGE
        // only below Android 10. On API 30, read granted and write denied gives true. From 13 on,
        // image and video media permissions are checked instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(WgApp.app.getApp(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(WgApp.app.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        } else {
            return ContextCompat.checkSelfPermission(WgApp.app.getApp(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(WgApp.app.getApp(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 检查存储权限列表
     *
     * @param permissions 检查权限列表
     * @return 是否具有所有权限
     */
    public static boolean checkStorage(String[] permissions) {
        // An empty list gives true; the loop stops at the first permission not granted.
        boolean mStorage = true;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(WgApp.app.getApp(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mStorage = false;
                break;
            }
        }
        return mStorage;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result is handed to PermissionGen; this class does not call the two
        // hooks at the bottom from here.
        PermissionGen.onRequestPermissionsResult(BaseActivity.this, requestCode, permissions, grantResults);
    }

    public static class ActivityReference extends WeakReference<Activity> {


        public ActivityReference(Activity r, ReferenceQueue<? super Activity> q) {
            super(r, q);
        }
    }

    //无用对象清理
    private static void clean() {
        Reference<? extends Activity> ref;
        while ((ref = BaseActivity.sReferenceQueue.poll()) != null) {
            BaseActivity.sStack.remove(ref);
        }
    }

    public static void finishActivityStack() {
        clean();
        //结束缓冲栈里的所有Activity
        for (ActivityReference reference : BaseActivity.sStack) {
            if (reference != null && reference.get() != null) {
                Activity ref = reference.get();
                if (!ref.isFinishing()) {
                    ref.finish();
                }
            }
        }
        BaseActivity.sStack.clear();
    }

    // 获取顶部Activity
    public static Activity topActivity() {
        ActivityReference top = null;
        // Cleared references are popped off the top until a live activity is found, so this call
        // can shrink the shared stack. It gives null when the stack is empty.
        while ((top = BaseActivity.sStack.peek()) != null) {
            if (top.get() != null) {
                return top.get();
            }
            BaseActivity.sStack.pop(); //移除无用栈顶对象
        }
        return null;
    }

    /**
     * 获取栈的最底部Activity
     *
     * @return Activity
     */
    @Nullable
    public static Activity bottomActivity() {
        // Unlike topActivity, a cleared reference at the bottom is not skipped; it just gives
        // null.
        ActivityReference evidence = BaseActivity.sStack.isEmpty() ? null : BaseActivity.sStack.getLast();
        if (evidence == null) {
            return null;
        }
        return evidence.get() != null ? evidence.get() : null;
    }

    private ActivityReference mRef; //当前Activity的弱引用

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterRxBus();
        if (mCommonProgressDialog != null && mCommonProgressDialog.isShowing()) {
            mCommonProgressDialog.dismiss();
        }
        BaseActivity.sStack.remove(mRef);
        dismissAutoPasteDialog();
        // This activity is removed as a MessageObservable observer only when no handler was
        // registered.
        if (mSyncShareTimeMessageHandler != null) {
            mSyncShareTimeMessageHandler.unRegister();
        } else {
            MessageObservable.getInstance().deleteObserver(this);
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so back handling always happens; a showing progress dialog is then
        // cancelled as well.
        super.onBackPressed();
        if (mCommonProgressDialog != null && mCommonProgressDialog.isShowing()) {
            mCommonProgressDialog.cancel();
            return;
        }

    }

    /**
     * return current activity isVisible
     */
    protected boolean isVisible() {
        return mVisible;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计页面使用时长统计
        if (Shadow.getService(ICommonService.class).RELEASE()) {
            MobclickAgent.onResume(this);
        }
        // mVisible is true only between onResume and onPause.
        mVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计页面使用时长统计
        if (Shadow.getService(ICommonService.class).RELEASE()) {
            MobclickAgent.onPause(this);
        }
        mVisible = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only a second start from ShareActivity within 800 ms is dropped. isActivityFastDoubleClick()
     * is evaluated first, so activityClickTime moves on every call, whatever the class. A missing
     * class from Class.forName or a failed launch both end in handleStartActivityError.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            Class shareActivity = Class.forName("com.draterex.dragon.activity.ShareActivity");
            if (!isActivityFastDoubleClick() || getClass() != shareActivity) {
                Class homeActivity = Class.forName("com.draterex.dragon.activity.HomeActivity");
                Class goodDetailsActivity = Class.forName("com.draterex.dragon.activity.GoodsDetailActivity");
                ComponentName componentName = intent.getComponent();
                // Only HomeActivity reports these launches, using its title, and only for explicit
                // intents to the goods detail or share pages.
                if (getClass() == homeActivity && componentName != null) {
                    if (componentName.getClassName().equals(goodDetailsActivity.getName())) {
                        getService().viewProductDetails(getTitle());
                    } else if (componentName.getClassName().equals(shareActivity.getName())) {
                        getService().enterProduct(getTitle());
                    }
                }
                // The soft keyboard is hidden before every launch that is not dropped.
                getService().hideInputForce(this);
                super.startActivityForResult(intent, requestCode);
            } else {
                NLog.e(TAG, "启动超时....");
            }
        } catch (Exception e) {
            handleStartActivityError(intent);
        }
    }

    protected void clickChoose() {
        getService().clickChoose(this);
    }

    public void dismissAutoPasteDialog() {
        if (mAutoPasteDialog != null) {
            mAutoPasteDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is Activity.RESULT_CANCELED; only that result for request 65535 shows the
        // tip.
        if (resultCode == 0 && requestCode == 65535) {
            showPasteDisableTip();
        }
    }


    public void showPasteDisableTip() {

        final WindowManager manager = (WindowManager) WgApp.app.getApp().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        // Overlay windows must use TYPE_APPLICATION_OVERLAY from Android 8 on. Without the overlay
        // permission, addView throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.alpha = 1f;
        mLayoutParams.format = 1;
        mLayoutParams.gravity = Gravity.CENTER;
        // The view is inflated with the application context and added to the app-level window
        // manager, so it stays until a button removes it.
        final View view = LayoutInflater.from(WgApp.app.getApp()).inflate(R.layout.window_auto_paste_disable, null);
        View btnCancel = view.findViewById(R.id.btn_cancel);
        View btnSure = view.findViewById(R.id.btn_sure);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.removeView(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before leaving for the accessibility settings. NEW_TASK is added
                // to the intent.
                setAutoSetting(true);
                manager.removeView(view);
                Intent goAuto = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                goAuto.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                BaseActivity.topActivity().startActivity(goAuto);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        manager.addView(view, mLayoutParams);
    }

    public void handleStartActivityError(Intent intent) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try{
                    String needAppName = "";
                    // With no component, an empty message is sent and nothing is shown.
                    if (intent == null || intent.getComponent() == null) {
                        emitter.onNext(needAppName);
                        return;
                    }
                    // Known package prefixes map to an install hint. Any other package gives an
                    // empty message, and no toast.
                    if (intent.getComponent().getPackageName().startsWith("com.ss.android.ugc.aweme")) {//抖音
                        needAppName = "请先安装抖音";

                    } else if (intent.getComponent().getPackageName().startsWith("com.smile.gifmaker")) {//快手
                        needAppName = "请先安装快手";

                    } else if (intent.getComponent().getPackageName().startsWith("com.taobao.idlefish")) {//闲鱼
                        needAppName = "请先安装闲鱼";

                    } else if (intent.getComponent().getPackageName().startsWith("com.wuba.zhuanzhuan")) {//转转
                        needAppName = "请先安装转转";

                    } else if (intent.getComponent().getPackageName().startsWith("com.xingin.xhs")) { //小红书
                        needAppName = "请先安装小红书";

                    } else if (intent.getComponent().getPackageName().startsWith("com.facebook.katana")) { //facebook
                        needAppName = "请先安装facebook";

                    } else if (intent.getComponent().getPackageName().startsWith("com.twitter.android")) {//twitter
                        needAppName = "请先安装twitter";

                    } else if (intent.getComponent().getPackageName().startsWith("com.instagram.android")) { //instagram
                        needAppName = "请先安装instagram";

                    } else if (intent.getComponent().getPackageName().startsWith("com.tencent.mm")) { //wechat
                        needAppName = "请先安装微信";

                    }
                    emitter.onNext(needAppName);
                } catch (Exception e){
                    emitter.onError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String msg) {
                        if(!TextUtils.isEmpty(msg)){
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //当前Activity是否为无效点击
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        NLog.e(TAG, "time:" + time + " lastClickTime:" + lastClickTime);
        // A rejected click does not move lastClickTime, so the 800 ms window counts from the last
        // accepted click. With clicks at 1000, 1500 and 1900, 1500 is rejected and 1900 is
        // accepted (1900 - 1000 >= 800).
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    //是否为无效点击
    public boolean isActivityFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Same rule as isFastDoubleClick, but with its own timestamp, so page starts and button
        // clicks do not block each other.
        if (time - activityClickTime < 800) {
            return true;
        }
        activityClickTime = time;
        return false;
    }

    private void delayExitApp() {
        getService().quitAccount(this);
    }

    private void showSetUserHost(String url) {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/host.txt";
        File file = new File(filePath);
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_add_format, null);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        tv_title.setText("设置环境");
        final EditText et_format_add = (EditText) inflate.findViewById(R.id.et_format_add);
        View btnSure = inflate.findViewById(R.id.btn_sure);
        View btnCancel = inflate.findViewById(R.id.btn_cancel);
        et_format_add.setText(url);
        btnSure.setOnClickListener(v -> {
            String name = et_format_add.getText().toString().trim();
            Pattern pattern = Pattern.compile("http(s)?://[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}:[0-9]{4,5}/");
            Matcher matcher = pattern.matcher(name);
            if (TextUtils.isEmpty(name) || !matcher.find()) {
                com.draterex.dragon.utils.ToastUtils.showShort("请输入合法ip(http(s):xxx.xxx.xxx.xxx:xxxx/)");
            } else {
                // The host is written to host.txt at the external storage root, and then the
                // account is quit.
                FileHelper.writeTxtFile(name, file);
                dialog.dismiss();
                delayExitApp();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        //设置窗口高度为包裹内容
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置窗口宽度为包裹内容
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }

    protected void trackInstallation() {
        getService().trackInstallation();

    }

    private IBaseActivityService getService() {
        return Shadow.getService(IBaseActivityService.class);
    }

    /**
     * 设置状态栏相关
     */
    public ImmersionBar setDarkImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true, 0.2f);
        // Each setter replaces mImmersionBar and calls init(). fitsSystemWindows is applied while
        // isNeedBar() is true, which is the default here.
        if (isNeedBar()) {
            mImmersionBar.fitsSystemWindows(true);
        }
        mImmersionBar.init();
        return mImmersionBar;
    }


    public ImmersionBar setLightImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).statusBarColorTransformEnable(false);
        if (isNeedBar()) {
            mImmersionBar.fitsSystemWindows(true);
        }
        mImmersionBar.init();
        return mImmersionBar;
    }

    public ImmersionBar setStatusBarColor(@ColorInt int barColor) {
        mImmersionBar = ImmersionBar.with(this).statusBarColor(barColor);
        if (isNeedBar()) {
            mImmersionBar.fitsSystemWindows(true);
        }
        mImmersionBar.init();
        return mImmersionBar;
    }

    /**
     * 是否需要设置ImmersionBar
     */
    public boolean isNeedBar() {
        return true;
    }

    //取消注册
    public void unRegisterRxBus() {
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    //注册
    protected void registerRxBus() {
        // Registration is guarded so repeat calls do not register twice; onDestroy unregisters it.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }


    //全局显示
    public static void showProcessDialog() {
        // Nothing happens unless the top activity is live, not finishing, and a BaseActivity.
        if (topActivity() != null && !topActivity().isFinishing() && topActivity() instanceof BaseActivity) {
            ((BaseActivity) topActivity()).showProgressDialog();
        }
    }

    //全局取消
    public static void hideProcessDialog() {
        if (topActivity() != null && !topActivity().isFinishing() && topActivity() instanceof BaseActivity) {
            ((BaseActivity) topActivity()).hideProgressDialog();
        }
    }

    /**
     * Empty default; subclasses override it to act once the permissions are held.
     */
    protected void onRequestPermission() {
    }

    protected void onRequestPermissionFailed() {

    }



    /**
     * 栈中从顶部起第一个不是该类的Activity
     *
     * @param className 要跳过的Activity类名(全名或简名)
     */
    @Nullable
    public static Activity topActivityWithoutClass(String className) {
        clean();
        for (ActivityReference reference : sStack) {
            Activity activity = reference == null ? null : reference.get();
            if (activity == null || activity.isFinishing()) {
                continue;
            }
            if (className != null && (className.equals(activity.getClass().getName())
                    || className.equals(activity.getClass().getSimpleName()))) {
                continue;
            }
            return activity;
        }
        return null;
    }

    /**
     * @param className Activity类全名
     * @return 栈中没有该类未结束的Activity时为true
     */
    public static boolean checkActivityIsFinished(String className) {
        clean();
        for (ActivityReference reference : sStack) {
            Activity activity = reference == null ? null : reference.get();
            if (activity != null && !activity.isFinishing() && activity.getClass().getName().equals(className)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return 栈中是否有该类未结束的Activity
     */
    public static boolean checkActivityExists(Class<?> clazz) {
        return clazz != null && !checkActivityIsFinished(clazz.getName());
    }

    /**
     * 结束除列表中的类以外的所有Activity
     */
    public static void finishActivityStackExcept(List clss) {
        clean();
        for (ActivityReference reference : new LinkedList<>(sStack)) {
            Activity activity = reference == null ? null : reference.get();
            if (activity == null) {
                sStack.remove(reference);
                continue;
            }
            if (clss != null && clss.contains(activity.getClass())) {
                continue;
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
            sStack.remove(reference);
        }
    }

    /**
     * 结束除该实例以外的所有Activity
     */
    public static void finishActivityStackExcept(Activity except) {
        clean();
        for (ActivityReference reference : new LinkedList<>(sStack)) {
            Activity activity = reference == null ? null : reference.get();
            if (activity == except) {
                continue;
            }
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            sStack.remove(reference);
        }
    }

    /**
     * 结束栈顶到最近一个该类Activity之间的所有Activity(该类Activity保留)；栈中没有该类时不处理
     */
    public static void finishActivityBetween(Class<?> clazz) {
        clean();
        if (clazz == null || !checkActivityExists(clazz)) {
            return;
        }
        for (ActivityReference reference : new LinkedList<>(sStack)) {
            Activity activity = reference == null ? null : reference.get();
            if (activity != null && activity.getClass() == clazz && !activity.isFinishing()) {
                break;
            }
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            sStack.remove(reference);
        }
    }

    /**
     * 处理路由带来的参数: 带"tab"参数时交给routeToFragment
     */
    protected void route(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("tab")) {
            routeToFragment(bundle);
        }
    }

    /**
     * 路由到页面内的某个Fragment，由有多个Fragment的页面覆写
     */
    public void routeToFragment(Bundle bundle) {
    }

    /**
     * 页面内容从来源View的位置放大到全屏。起始缩放与位移由intent中的
     * AnimationConstants.ACTIVITY_ANIMATION_CONTENT_* 给出。
     */
    public void scaleUpActivity(final ViewGroup contentView, View fromView, Intent intent, final OnAnimationListener listener) {
        if (contentView == null || intent == null) {
            return;
        }
        float scaleX = intent.getFloatExtra(AnimationConstants.ACTIVITY_ANIMATION_CONTENT_START_SCALE_X, 1f);
        float scaleY = intent.getFloatExtra(AnimationConstants.ACTIVITY_ANIMATION_CONTENT_START_SCALE_Y, 1f);
        float translationX = intent.getFloatExtra(AnimationConstants.ACTIVITY_ANIMATION_CONTENT_TRANSLATION_X, 0f);
        float translationY = intent.getFloatExtra(AnimationConstants.ACTIVITY_ANIMATION_CONTENT_TRANSLATION_Y, 0f);
        if (listener != null) {
            listener.onAnimationPrepare();
        }
        contentView.setPivotX(contentView.getWidth() / 2f);
        contentView.setPivotY(contentView.getHeight() / 2f);
        contentView.setScaleX(scaleX);
        contentView.setScaleY(scaleY);
        contentView.setTranslationX(translationX);
        contentView.setTranslationY(translationY);
        contentView.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                .setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        contentView.animate().setListener(null);
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                }).start();
    }

}
