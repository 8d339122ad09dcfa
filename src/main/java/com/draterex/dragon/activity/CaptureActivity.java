/*
 * Scans a QR code, either live through the camera or from one image picked from the gallery, and
 * hands back the first decoded text that passes an optional regex given by the launching intent.
 * onCreate reads the intent extras and wires the back and gallery buttons. onStart asks for the
 * camera and audio permissions through PermissionGen (request 100) and, once they are granted,
 * inflates the ZXingView from its ViewStub and starts the camera. An accepted result is delivered
 * twice: as the activity result under "flag_scan_result" with "scan_event" echoed back, and as a
 * ScanRetBean posted on RxBus. The activity then finishes. NetworkHelper callbacks pause or resume
 * recognition while the screen is open.
 */
package com.draterex.dragon.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import com.app.framework.network.NetworkHelper;
import com.efs.sdk.launch.LaunchManager;
import com.google.zxing.Result;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTransitionActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.ProgressWithTipDialog;
import com.draterex.qrscan.ScanRetBean;
import com.draterex.qrscan.core.QRCodeView;
import com.draterex.qrscan.zxing.QRCodeDecoder;
import com.draterex.qrscan.zxing.ZXingView;
import com.draterex.videoplay.player.gsyvideoplayer.utils.CommonUtil;
import com.umeng.pagesdk.PageManger;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import wego.wgcommon.AppExecutors;

/**
 * Receives scan callbacks as QRCodeView.Delegate and network changes as NetworkInductor, which is
 * registered in onCreate and removed in onDestroy.
 */
public class CaptureActivity extends BaseTransitionActivity implements QRCodeView.Delegate, NetworkHelper.NetworkInductor {
    protected static final String TAG = "CaptureActivity";
    private ZXingView mZXingView;
    private View mIbBack;
    /**
     * Prompt text for the scan box, read from "flag_scan_text"; it is null when the extra is
     * absent.
     */
    private String mH5Text;
    /**
     * Read from "scan_event" and returned unchanged in both the result intent and the RxBus bean,
     * so the caller can match the answer to its request.
     */
    private String mH5Event;
    private ViewStub mStub;
    private ProgressWithTipDialog progressWithTipDialog;
    /**
     * An empty value means any non-empty result is accepted; it stays empty unless the intent
     * carries FLAG_SCAN_REG.
     */
    private String reg = "";

    //需要获取的权限字段
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    /**
     * PermissionGen calls this when request 100 is granted, which leads to the same setup that
     * onStart runs when the permissions are already held.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        prepareViews();
    }

    /**
     * Runs on every start. The view is inflated only the first time, but the camera is restarted
     * each time because onStop stops it. When offline, the camera runs without recognition and
     * only the message is shown, until onNetworkChanged starts spotting.
     */
    protected void prepareViews() {
        if (mZXingView == null) {
            initZxingView();
        }
        mZXingView.startCamera();
            if (Utils.checkNetworkActive(CaptureActivity.this)) {
                mZXingView.startSpotAndShowRect();// 显示扫描框，并开始识别
            }else{
                mZXingView.setCenterInfo("无法连接网络,请检查网络设置");
            }

    }

    private void initZxingView() {
        // A ViewStub can be inflated only once, so the null check in prepareViews must guard this
        // call.
        mZXingView = (ZXingView) mStub.inflate();
        mZXingView.setDelegate(CaptureActivity.this);
        mZXingView.setInfoContent(mH5Text);
        final int screenHeight = CommonUtil.getScreenHeight(CaptureActivity.this);
        // Centres the 268dp scan box vertically: if the screen is 1920px high and 268dp converts
        // to 804px, the offset is (1920 - 804) / 2 = 558px.
        int offset = (screenHeight-DensityUtil.dp2px(268))/2;

        mZXingView.setTopOffset(offset);


    }



    /**
     * 获取权限失败
     */
    @PermissionFail(requestCode = 100)
    public void doSomethingFailed() {
        Log.e(TAG, "doSomethingFailed: ===========+>");
        // No result is set, so the caller receives the default RESULT_CANCELED.
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, PermissionGen never dispatches to doSomething or
        // doSomethingFailed.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_scan);
        ImmersionBar.with(this).fitsSystemWindows(false).transparentBar()
                .flymeOSStatusBarFontColor(R.color.black)
                .fullScreen(false).navigationBarDarkIcon(true)
                .statusBarDarkFont(true, 0.3f)
                .init();
        NetworkHelper.sharedHelper().addNetworkInductor(this);
        mH5Event = getIntent().getStringExtra("scan_event");
        mH5Text = getIntent().getStringExtra("flag_scan_text");
        // The hasExtra check keeps reg as "" when the extra is missing; an extra holding null
        // still counts as empty in isResultValid.
        if (getIntent().hasExtra("FLAG_SCAN_REG")){
            reg = getIntent().getStringExtra("FLAG_SCAN_REG");
        }

        mIbBack = findViewById(R.id.ib_scan_back);
        mIbBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The scanner view is only inflated after the permission is granted, so until then
        // mZXingView is null.
        mStub = findViewById(R.id.zxingview);
        // The gallery button opens a picker for a single item, and the choice is delivered to
        // resultCallback.
        findViewById(R.id.iv_pic).setOnClickListener(v -> {
            FunctionOptions options = new FunctionOptions.Builder()
                    .setChannel(0)
                    .setType(0)
                    .setMaxSelectNum(1)
                    .setSelectMode(2)
                    .setVideoS(300)
                    .setShowCamera(true)
                    .setEnablePreview(true)
                    .setEnableCrop(false)
                    .setRecordVideoDefinition(1)
                    .setRecordVideoSecond(30)
                    .setCheckNumMode(true)
                    .setImageSpanCount(4)
                    .setNumComplete(false)
                    .create();

            PictureConfig.getInstance()
                    .init(options)
                    .openPhoto(this, resultCallback);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        // The check repeats on every start, so the user is asked again if the permission was
        // revoked while the screen was in the background.
        if (Utils.lackPermissions(this,permissions)) {
            PermissionGen.needPermission(this,100,permissions);
        } else {
            prepareViews();
        }
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        // This mirrors the start path and stops the camera only when it could have been started.
        if (!Utils.lackPermissions(this,permissions)&&mZXingView!=null) {
            mZXingView.stopCamera();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (!Utils.lackPermissions(this,permissions)&&mZXingView!=null) {
            mZXingView.onDestroy();
        }
        NetworkHelper.sharedHelper().removeNetworkInductor(this);
        hideProgressDialog();
        PictureConfig.releaseResultCallback();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        // A rejected code stops spotting and redraws the box instead of closing the screen.
        if (!isResultValid(result)) {
            mZXingView.stopSpot();
            mZXingView.notifyScanBoxChange();
        }else{

            // An accepted code is sent both through setResult and through RxBus before the
            // activity closes.
            Intent intent = new Intent();
            intent.putExtra("flag_scan_result", result);
            intent.putExtra("scan_event", mH5Event);
            setResult(RESULT_OK, intent);
            ScanRetBean bean = new ScanRetBean();
            bean.setCode(result);
            bean.setEvent(mH5Event);
            RxBus.getDefault().post(bean);
            finish();

        }

    }

    /**
     * find() needs the pattern to occur anywhere in the text, not across the whole of it: with reg
     * "\d{6}", "AB123456CD" is accepted. The pattern is compiled on each call, and a malformed reg
     * throws PatternSyntaxException.
     */
    private boolean isResultValid(String resultString) {
        if (TextUtils.isEmpty(resultString)) {
            return false;
        }
        if (TextUtils.isEmpty(reg)){
            return true;
        }else {
            Matcher matcher = Pattern.compile(reg).matcher(resultString);
            return matcher.find();
        }

    }

    /**
     * matches() applies to the whole string, so the result is true when at least one ASCII letter
     * is present: "SF123" gives true and "12345" gives false.
     */
    private boolean isContainsLetters(String resultString) {
        if (TextUtils.isEmpty(resultString)) {
            return false;
        }

        String regex = ".*[a-zA-Z]+.*";

        Matcher matcher = Pattern.compile(regex).matcher(resultString);
        boolean m = matcher.matches();
        return m;

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The darkness hint is appended only once. It is removed by cutting the text at the hint's
        // first occurrence, which also drops anything after it: "Align\n<hint>" becomes "Align".
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    public void onNetworkChanged(NetworkHelper.NetworkStatus status) {
        // A null status is ignored. Any status other than NetworkNotReachable restarts spotting.
        if (status != null) {
            if (status == NetworkHelper.NetworkStatus.NetworkNotReachable) {
                mZXingView.stopSpot();
                mZXingView.setCenterInfo("无法连接网络,请检查网络设置");
            } else {
                mZXingView.startSpot();
                mZXingView.notifyScanBoxChange();
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // One dialog is created lazily and reused, and showing it twice has no effect.
        if (progressWithTipDialog == null) {
            progressWithTipDialog = new ProgressWithTipDialog(this,
                    R.style.CustomProgressDialog2);
        }
        if (!progressWithTipDialog.isShowing()) {
            progressWithTipDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressWithTipDialog != null && progressWithTipDialog.isShowing())
            progressWithTipDialog.dismiss();
    }
    /**
     * 选择图片
     */
    private final PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(LocalMedia media) {
            showProgressDialog();
            // Decoding runs off the main thread. Its outcome is posted back to the main thread
            // because the dialog, the toast, the view and finish() must be used there.
            AppExecutors.autoExecute(() -> {
                Result[] results = QRCodeDecoder.syncDecode(media.getPath());
                AppExecutors.mainThread().execute(() -> {
                    hideProgressDialog();
                    // A null array means nothing could be decoded, so the user is told and
                    // spotting stays stopped.
                    if (results == null) {
                        ToastUtils.showShort("识别失败，可手动录入单号");
                        mZXingView.stopSpot();
                    } else {
                        // Accepted codes that contain letters are inserted at the front and the
                        // others are appended, so later lettered codes end up before earlier ones:
                        // results "123", "AB1", "CD2" give ["CD2", "AB1", "123"], and "CD2" is
                        // returned.
                        List<String> rs = new ArrayList<>();
                        for (Result r : results) {
                            Log.i(TAG, "result:" + r.toString());
                            if (isResultValid(r.toString())){
                                if (isContainsLetters(r.toString())){
                                    rs.add(0,r.toString());
                                }else {
                                    rs.add(r.toString());
                                }
                            }

                        }
                        // No decoded code passed isResultValid, so the screen stays open.
                        if (rs.size() == 0){
                            mZXingView.stopSpot();

                            mZXingView.notifyScanBoxChange();
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("flag_scan_result", rs.get(0));
                            intent.putExtra("scan_event", mH5Event);
                            setResult(RESULT_OK, intent);
                            ScanRetBean bean = new ScanRetBean();
                            bean.setCode(rs.get(0));
                            bean.setEvent(mH5Event);
                            RxBus.getDefault().post(bean);
                            finish();
                        }

                    }
                });
            });
        }

        // The picker is limited to one item, so only the single-media callback does any work.
        @Override
        public void onSelectSuccess(List<LocalMedia> result) {

        }
    };

    @Override
    protected void onPause() {
        // Begin and end trace calls bracket super.onPause() so that only the base-class work is
        // timed.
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

}
