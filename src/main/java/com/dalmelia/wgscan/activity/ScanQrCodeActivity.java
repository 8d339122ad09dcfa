/*
 * Runs the scan screen: it reads a QR or bar code from the live camera, from a gallery image the
 * user picks, or from a recent photo offered as a preview, and acts on the decoded text. onCreate
 * first settles media access (a dialog, then the system request) and only then calls init, which
 * wires the views, configures the scanner, asks for the camera and checks the newest photo in the
 * background. Decoded text from every source goes to showResult. In follow mode that calls the
 * follow APIs and routes onward; otherwise a ScanRes is posted on the "SCAN_CODE_RESULT" bus event
 * and the screen closes. A preference key remembers the last photo offered, and onResume and
 * onPause open and close the camera around the visible lifetime.
 */
package com.dalmelia.wgscan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.lb.event.lbbus.WgBus;
import com.zenberix.lb.lbpermission.WgPermission;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.ContextUtils;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.PermissionHelper;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.router.WgRouter;
import com.elronor.router.vo.RouterParams;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IUserService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;
import com.dalmelia.wgscan.R;
import com.dalmelia.wgscan.bean.ScanParam;
import com.dalmelia.wgscan.bean.ScanRes;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.code.CodeResult;
import me.devilsen.czxing.util.BarCodeUtil;
import me.devilsen.czxing.util.BitmapUtil;
import me.devilsen.czxing.util.ScreenUtil;
import me.devilsen.czxing.util.SoundPoolUtil;
import me.devilsen.czxing.view.ScanBoxView;
import me.devilsen.czxing.view.ScanListener;
import me.devilsen.czxing.view.ScanView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫一扫页面
 */
public class ScanQrCodeActivity extends AppCompatActivity implements
        View.OnClickListener, ScanListener, ScanListener.AnalysisBrightnessListener {

    /**
     * Intent extra keys read in onCreate: the mode string and an optional serialized ScanParam
     * that supplies prompt text, tips, the camera-only flag and the scanType echoed back in
     * results.
     */
    public static final String SCAN_TYPE = "SCAN_TYPE";
    public static final String SCAN_PARAM = "SCAN_PARAM";
    /**
     * Value of the SCAN_TYPE extra that selects follow mode, where decoded text is handled by the
     * follow APIs instead of being returned on the bus.
     */
    public static final String SCAN_FOLLOW = "SCAN_FOLLOW";

    public static final String SCAN_PRINT = "SCAN_PRINT";

    /**
     * Request codes matched in onRequestPermissionsResult to tell the camera request from the
     * gallery-storage request.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 1;
    private static final int PERMISSIONS_REQUEST_STORAGE = 2;

    /**
     * Request code for the gallery picker; onActivityResult decodes only results carrying this
     * code.
     */
    private static final int CODE_SELECT_IMAGE = 100;

    /**
     * Stays null until init runs, which may wait for the media dialog, so the lifecycle methods
     * test it before use.
     */
    private ScanView mScanView;

    private ImageView mImgLight;

    private TextView mTvLight;

    private SoundPoolUtil mSoundPoolUtil;

    /**
     * The newest photo found by getLatestImg, assigned on an IO thread in getLatestPhoto and later
     * read by the click and scan handlers to record which photo has been dealt with.
     */
    private ImgBean imgBean;

    private ImageView mImgScreen;

    private FrameLayout mLayoutScreen;

    /**
     * Both are read once from the launching intent; either may be null, and each result path
     * checks scanParam before posting to the bus.
     */
    private ScanParam scanParam;
    private String type;

    /**
     * A single result object, filled in and posted on "SCAN_CODE_RESULT" for success, failure and
     * permission denial alike.
     */
    private ScanRes res = new ScanRes();

    /**
     * Sets up a full-screen portrait page, then gates everything else on media access. The
     * WgPermission object is prepared with the media permission for this API level. If access is
     * missing, the explanation dialog is shown; otherwise init runs at once. The scanner is built
     * only through init, so it does not exist while the dialog is open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        if (getIntent() != null) {
            type = getIntent().getStringExtra(SCAN_TYPE);
            scanParam = (ScanParam) getIntent().getSerializableExtra(SCAN_PARAM);
        }
        // 请求竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        ScreenUtil.setFullScreen(this);
        WgPermission permission = WgPermission.call(this);

        boolean isPermission = true;
        // isPermission is true when media access is still missing. Below Android 13 only
        // READ_EXTERNAL_STORAGE is tested, whichever storage permission was added to the request.
        // From 13 on, holding either image or video access counts as enough.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permission.addPermission(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE);
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isPermission = true;
            } else {
                isPermission = false;
            }
        } else {
            permission.addPermission(Manifest.permission.READ_MEDIA_IMAGES);
            permission.addPermission(Manifest.permission.READ_MEDIA_VIDEO);
            // 图片或视频权限任一已授予即可
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                isPermission = true;
            } else {
                isPermission = false;
            }
        }
        // Posting to the main looper defers the dialog until onCreate has returned and the
        // activity window exists.
        if (isPermission) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                PermissionHelper.showPermissionDialog(ScanQrCodeActivity.this, "媒体访问权限未开启", "开启后，你可以保存图文到系统相册于使用分享功能",
                        "以后再说", "去开启", new PermissionHelper.CommCallback<Boolean>() {
                            @Override
                            public void result(Boolean bean) {
                                // Confirming runs the system request. A denial closes the page
                                // and, when a ScanParam was passed, reports a storage failure on
                                // the bus; a grant continues to init.
                                permission.request((granted, permissions) -> {
                                    if (!granted) {
                                        finish();
                                        if (scanParam != null) {
                                            res.reason = "没有存储权限";
                                            res.status = "fail";
                                            res.scanType = scanParam.scanType;
                                            WgBus.post("SCAN_CODE_RESULT", res);
                                        }
                                    } else {
                                        init();
                                    }
                                });
                            }
                        }, new PermissionHelper.CommCallback<Boolean>() {
                            @Override
                            public void result(Boolean bean) {
                                // Declining the dialog ends the same way as a denied request: the
                                // page finishes and a failure with the ScanParam's scanType is
                                // posted.
                                finish();
                                if (scanParam != null) {
                                    res.reason = "没有存储权限";
                                    res.status = "fail";
                                    res.scanType = scanParam.scanType;
                                    WgBus.post("SCAN_CODE_RESULT", res);
                                }
                            }
                        });
            });
        } else {
            init();
        }
    }

    /**
     * Must run before anything touches mScanView or mSoundPoolUtil, since both are created here.
     * The scanner is configured before its listener is attached.
     */
    private void init() {
        ImageView back = findViewById(R.id.img_scan_back);
        mImgLight = findViewById(R.id.img_light_switch);
        mTvLight = findViewById(R.id.tv_light_switch);

        mImgScreen = findViewById(R.id.img_scan_screen);
        mLayoutScreen = findViewById(R.id.layout_scan_screen);
        ImageView del = findViewById(R.id.img_screen_del);
        LinearLayout myQrCode = findViewById(R.id.layout_scan_my_qrcode);
        LinearLayout linearLayout = findViewById(R.id.layout_scan_album);


        back.setOnClickListener(this);
        myQrCode.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        del.setOnClickListener(this);
        mImgScreen.setOnClickListener(this);

        initScanView();

        mScanView.setScanListener(this);

        mSoundPoolUtil = new SoundPoolUtil();
        mSoundPoolUtil.loadDefault(this);
        // Posting through a view defers the camera dialog until the layout is attached. Until the
        // camera is granted, onResume skips opening it.
        mImgScreen.post(() -> {
            requestCameraPermission();
        });
        // Starts the background check for a recent photo containing a code; it runs alongside the
        // camera request and does not wait for it.
        getLatestPhoto();
    }

    /**
     * Finds the newest image on an IO thread and tries to decode a code from it; only when one is
     * decoded does the main thread show the preview strip with a thumbnail. Nothing is emitted
     * when there is no recent unseen photo, no decodable bitmap or no code, so the preview simply
     * stays hidden.
     */
    @SuppressLint("CheckResult")
    private void getLatestPhoto() {
        Observable.create((ObservableOnSubscribe<ImgBean>) emitter -> {
                    imgBean = getLatestImg();

                    // getLatestImg leaves imgUrl null for photos older than ten minutes or already
                    // handled, so those stop here.
                    if (TextUtils.isEmpty(imgBean.imgUrl)) {
                        return;
                    }

                    Bitmap bitmap = BitmapUtil.getDecodeAbleBitmap(imgBean.imgUrl);
                    if (bitmap == null) {
                        return;
                    }
                    // The decoded text is kept in imgBean.result so that tapping the thumbnail can
                    // pass it to showResult without decoding again.
                    CodeResult result = BarcodeReader.getInstance().read(bitmap);
                    if (result != null) {
                        imgBean.result = result.getText();
                        emitter.onNext(imgBean);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imgBean -> {
                    mLayoutScreen.setVisibility(View.VISIBLE);
                    Glide.with(this).load(imgBean.imgUrl).into(mImgScreen);
                });
    }

    /**
     * 初始化扫码界面
     */
    private void initScanView() {
        mScanView = findViewById(R.id.view_scan);
        mScanView.setScanMode(1);

        ScanBoxView mScanBox = mScanView.getScanBox();
        // Moves the scan box 50 dp above its default vertical position.
        mScanBox.setBoxTopOffset(-BarCodeUtil.dp2px(this, 50));
        mScanBox.setFlashLightOnDrawable(R.mipmap.ic_highlight_open);
        mScanBox.setFlashLightOffDrawable(R.mipmap.ic_highlight_close);
        mScanBox.setFlashLightOnText("轻触照亮");
        mScanBox.setFlashLightOffText("轻触关闭");
        // Prompt text by mode: follow mode has a fixed prompt; otherwise the ScanParam content is
        // used when present, else the default device-label prompt.
        if (SCAN_FOLLOW.equals(type)) {
            mScanBox.setScanNoticeText("扫描微购相册二维码关注");
        } else {
            if (scanParam != null) {
                if (!TextUtils.isEmpty(scanParam.content)) {
                    mScanBox.setScanNoticeText(scanParam.content);
                } else {
                    mScanBox.setScanNoticeText("扫描机身底部的二维码");
                }
                // onlyFromCamera hides the bottom bar, which holds the album entry, so only live
                // scanning remains.
                if (scanParam.onlyFromCamera) {
                    findViewById(R.id.layout_bottom).setVisibility(View.GONE);
                }
            } else {
                mScanBox.setScanNoticeText("扫描机身底部的二维码");
            }
            // The "my QR code" entry stays visible only in follow mode.
            findViewById(R.id.layout_scan_my_qrcode).setVisibility(View.INVISIBLE);
        }
        BarcodeReader.getInstance().enableCVDetect(false);
    }

    /**
     * Asks the server for a transfer page for a scanned follow link and opens it in a new web view
     * when the server enables it. Every path that does not open the page reports false to the
     * callback, and the caller then falls back to its own routing. On success the callback is not
     * called, because the page opens and the activity finishes instead.
     */
    private void showResultApi(String url, boolean follow, JSONObject json, PermissionHelper.CommCallback<Boolean> callback) {
        if (null == callback) {
            return;
        }
        // Skipped without a request when the scan feature switch is off and the user is already
        // following.
        if (!NodeConfig.isSCanQrCodeOpen() && follow) {
            callback.result(false);
            return;
        }
        if (null == json) {
            callback.result(false);
            return;
        }
        try {
            Map<String, Object> dragon = new HashMap<>();
            dragon.put("url", url);
            // getString and getBoolean throw when distinct_id or follow_check is absent; the outer
            // catch turns that into a false result.
            dragon.put("albumId", json.getString("distinct_id"));
            dragon.put("followCheck", json.getBoolean("follow_check"));
            HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().transferPageByDict(dragon),
                    new HttpObserver<JSONObject>("/increase/api/v3/dict/transferPageByDict") {
                        @Override
                        protected void onFailure(ApiException e) {
                            callback.result(false);
                        }

                        @Override
                        protected void onSuccess(JSONObject json) {
                            if (null == json) {
                                callback.result(false);
                                return;
                            }

                            // The page is opened only when the response has a result object with
                            // abFlag true and a non-empty url; any missing piece falls back.
                            if (!json.has("result")) {
                                callback.result(false);
                                return;
                            }

                            try {
                                JSONObject jsonObject = json.getJSONObject("result");
                                if (!jsonObject.has("abFlag")) {
                                    callback.result(false);
                                    return;
                                }

                                if (!jsonObject.getBoolean("abFlag")) {
                                    callback.result(false);
                                    return;
                                }

                                if (!jsonObject.has("url")) {
                                    callback.result(false);
                                    return;
                                }

                                String transferUrl = jsonObject.getString("url");
                                if (TextUtils.isEmpty(transferUrl)) {
                                    callback.result(false);
                                    return;
                                }

                                // Relative paths are joined to the host without doubling the
                                // slash: a host ending in "/" plus "/page" gives host + "page",
                                // and a path without a leading slash is appended as it is.
                                if (!transferUrl.startsWith("http")) {
                                    if (transferUrl.startsWith("/") && UrlConfig.getHost().endsWith("/")) {
                                        transferUrl = String.format("%s%s", UrlConfig.getHost(), transferUrl.substring(1));
                                    } else {
                                        transferUrl = String.format("%s%s", UrlConfig.getHost(), transferUrl);
                                    }
                                }

                                // Common parameters are added before opening. Finishing here means
                                // the caller's fallback callback is never reached on this path.
                                transferUrl = Shadow.getService(ICommonService.class).addParamForURL(transferUrl);
                                Shadow.getService(ICommonService.class).openURLByNewWebView(ScanQrCodeActivity.this, transferUrl);
                                ScanQrCodeActivity.this.finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.result(false);
                            }
                        }
                    });
        } catch (Exception e) {
            callback.result(false);
        }
    }

    /**
     * Central handler for decoded text from the camera, the gallery or the preview. Empty text
     * reports a failure when there is a ScanParam and leaves the page open. Follow mode dispatches
     * on the text's form and returns without finishing here, because finishing happens in later
     * callbacks. Any other mode posts success when there is a ScanParam and then finishes.
     */
    private void showResult(String result) {
        if (TextUtils.isEmpty(result)) {
            if (scanParam != null) {
                res.reason = "扫码失败，没获取到结果";
                res.status = "fail";
                res.scanType = scanParam.scanType;
                WgBus.post("SCAN_CODE_RESULT", res);
            }
            return;
        }
        if (SCAN_FOLLOW.equals(type)) {
            // 扫码关注
            if (result.startsWith("DDCODE")) {
                // Text starting with DDCODE opens an H5 page carrying the shop id, app version,
                // token and the URL-encoded code.
                WgRouter.linkUrl(UrlConfig.getHost()
                        + "static/index.html?shop_id=" + WgUser.getUser().getShopId()
                        + "&client_type=android&version=" + ContextUtils.getVersionCode(WgApp.app.getApp())
                        + "&token=" + Shadow.getService(IUserService.class).getToken()
                        + "#/increase/scan-dou-dian?ddCode=" + Uri.encode(result));
                return;
            } else if (result.contains("link_type")) {
                Uri uri = Uri.parse(result);
                String linkType = uri.getQueryParameter("link_type");
                // 根据 link_type 分别处理
                String scanFollowWithChannelTrackParent = "member_scan";
                // member_scan links are forwarded only when scanType equals "1" and something
                // follows the "?". For example "x?link_type=member_scan&scanType=1" forwards
                // "link_type=member_scan&scanType=1" after the native host's "static/index.html?".
                // Any other shape returns silently, and the scanner is not restarted.
                if (scanFollowWithChannelTrackParent.equalsIgnoreCase(linkType)) {
                    if (!result.contains("scanType")) {
                        return;
                    }
                    String scanType = uri.getQueryParameter("scanType");
                    if (!"1".equalsIgnoreCase(scanType)) {
                        return;
                    }
                    int index = result.indexOf("?");
                    if (index == -1) {
                        return;
                    }
                    if (index == result.length() - 1) {
                        return;
                    }
                    String params = result.substring(index + 1);
                    WgRouter.linkUrl(UrlConfig.getHostNative() + "static/index.html?" + params);
                } else {
                    // Other link types need follow_code. trackStaffId is read only when present,
                    // and busSource only when the scan feature switch is on; both otherwise stay
                    // "".
                    if (!result.contains("follow_code")) {
                        executeFail();
                        return;
                    }
                    String followCode = uri.getQueryParameter("follow_code");
                    String staffId = "";
                    if (result.contains("trackStaffId")) {
                        staffId = uri.getQueryParameter("trackStaffId");
                    }
                    String sourceId = "";
                    if (NodeConfig.isSCanQrCodeOpen() && result.contains("busSource")) {
                        sourceId = uri.getQueryParameter("busSource");
                    }

                    // scan_follow calls the attention API with the source id, and any other link
                    // type calls the friend-attention API without it. A request failure only shows
                    // a toast.
                    HttpCenter.getInstance()
                            .request(linkType.equals("scan_follow")
                                            ? HttpCenter.getInstance().getApi().scanAttention(followCode, staffId, sourceId)
                                            : HttpCenter.getInstance().getApi().scanAttentionByFriend(followCode, staffId),
                                    this, new HttpObserver<JSONObject>("") {
                                        @Override
                                        protected void onFailure(ApiException e) {
                                            Toast.makeText(ScanQrCodeActivity.this, "请扫描微购相册二维码，暂不支持其他二维码和小程序码", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        protected void onSuccess(JSONObject json) {
                                            try {
                                                JSONObject jsonObject = json.getJSONObject("result");
                                                boolean isAttention = jsonObject.getBoolean("is_attention");
                                                // The transfer-page attempt runs first; the block
                                                // below runs only when it reports false, and then
                                                // ignores the Boolean it receives.
                                                showResultApi(result, isAttention, jsonObject, new PermissionHelper.CommCallback<Boolean>() {
                                                    @Override
                                                    public void result(Boolean bean) {
                                                        try {
                                                            // Already following goes to the shop detail for the
                                                            // returned distinct_id. Otherwise the returned
                                                            // contact fields go to the verify page, and any
                                                            // missing field throws, so no route is taken.
                                                            if (isAttention) {
                                                                Toast.makeText(ScanQrCodeActivity.this, "关注成功", Toast.LENGTH_LONG).show();
                                                                String distinct_id = jsonObject.getString("distinct_id");
                                                                WgRouter.linkPath(
                                                                        "shop_detail",
                                                                        RouterParams.build().
                                                                                withString("ACT_ALBUM_ID", distinct_id).
                                                                                withBoolean("condition_is_from_fans", false));
                                                            } else {
                                                                String wxNum = jsonObject.getString("wxNum");   // 微信号
                                                                String mobile = jsonObject.getString("mobile");  // 手机号
                                                                String wxNumQrCodeUrl = jsonObject.getString("wxNumQrCodeUrl");  // 微信二维码图片地址
                                                                String shopName = jsonObject.getString("shop_name");  // 店铺名称
                                                                String shopIcon = jsonObject.getString("shop_icon");  // 店铺图像
                                                                WgRouter.linkPath(
                                                                        "verify_activity",
                                                                        RouterParams.build()
                                                                                .withString("wxNum", wxNum).withString("mobile", mobile)
                                                                                .withString("wxNumQrCodeUrl", wxNumQrCodeUrl)
                                                                                .withString("shopName", shopName).withString("shopIcon", shopIcon));
                                                            }

                                                            ScanQrCodeActivity.this.finish();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                }
                return;
            } else {
                executeFail();
                return;
            }
        } else if (scanParam != null) {
            // Success is reported only when a ScanParam was passed; without one the page just
            // closes.
            res.result = result;
            res.reason = "扫码成功";
            res.status = "success";
            res.scanType = scanParam.scanType;
            WgBus.post("SCAN_CODE_RESULT", res);
        }
        finish();
    }

    /**
     * Can be reached off the main thread, so it posts to the UI thread. It warns that the code is
     * unsupported, hides the preview and restarts scanning so the user can try another code.
     */
    private void executeFail() {
        runOnUiThread(() -> {
            Toast.makeText(ScanQrCodeActivity.this, "请扫描微购相册二维码，暂不支持其他二维码和小程序码", Toast.LENGTH_LONG).show();
            if (mLayoutScreen != null && mLayoutScreen.getVisibility() == View.VISIBLE) {
                mLayoutScreen.setVisibility(View.GONE);
            }
            mScanView.startScan();
        });
    }

    /**
     * Several branches store the preview photo's id under "Scan_Qr_code_fileId". getLatestImg
     * compares against that id, so a photo that has been opened, dismissed or bypassed for the
     * album is not offered again.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_scan_my_qrcode) {
            WgRouter.linkUrl(UrlConfig.getPageUrl("#/shop_qrcode/" + Shadow.getService(IUserService.class).getShopId()));
        } else if (id == R.id.layout_scan_album) {
            if (imgBean != null && imgBean.fileId > 0) {
                PrefsUtils.savePrefLong(ScanQrCodeActivity.this, "Scan_Qr_code_fileId", imgBean.fileId);
            }
            if (mLayoutScreen != null && mLayoutScreen.getVisibility() == View.VISIBLE) {
                mLayoutScreen.setVisibility(View.GONE);
            }
            requestStoragePermission();
        } else if (id == R.id.img_scan_back) {
            finish();
        } else if (id == R.id.img_screen_del) {
            if (mLayoutScreen != null && mLayoutScreen.getVisibility() == View.VISIBLE) {
                mLayoutScreen.setVisibility(View.GONE);
            }
            if (imgBean != null && imgBean.fileId > 0) {
                PrefsUtils.savePrefLong(ScanQrCodeActivity.this, "Scan_Qr_code_fileId", imgBean.fileId);
            }
        } else if (id == R.id.img_scan_screen) {
            // The thumbnail only passes on text decoded earlier, so a tap does nothing if no code
            // was found.
            if (imgBean != null && !TextUtils.isEmpty(imgBean.result)) {
                PrefsUtils.savePrefLong(ScanQrCodeActivity.this, "Scan_Qr_code_fileId", imgBean.fileId);
                showResult(imgBean.result);
            }
        }
        // Reports the click to the analytics auto-tracker after handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 扫码成功的回调，在这里可以拿到扫描的二维码内容和二维码类型
     *
     * @param result 二维码内容
     * @param format 二维码类型
     */
    @Override
    public void onScanSuccess(String result, BarcodeFormat format) {
        // A code read by the camera also marks the preview photo as handled, so the photo is not
        // offered again on the next visit.
        if (imgBean != null && imgBean.fileId > 0) {
            PrefsUtils.savePrefLong(ScanQrCodeActivity.this, "Scan_Qr_code_fileId", imgBean.fileId);
        }
        mSoundPoolUtil.play();
        showResult(result);
    }

    /**
     * 打开相机出错
     */
    @Override
    public void onOpenCameraError() {
        // The scanner cannot work without the camera, so the page closes after the message.
        Toast.makeText(this,
                "打开相机失败，请给微购相册相机权限后重试", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * 从相册选取二维码图片后进行解析
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_SELECT_IMAGE) {
                decodeImage(data);
            }
        }
    }

    /**
     * Required by the brightness listener interface; brightness changes are not acted on.
     */
    @Override
    public void onAnalysisBrightness(boolean cameraIsReading) {
    }

    /**
     * Reopens the camera each time the page returns to the foreground, but only with camera
     * permission and after init has created the scanner. Failures are swallowed so the page stays
     * up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (mScanView != null) {
                try {
                    mScanView.openCamera();
                    mScanView.startScan();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Mirrors onResume: scanning stops before the camera is released, under the same permission
     * and null checks.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (mScanView != null) {
                mScanView.stopScan();
                mScanView.closeCamera();
            }
        }
    }

    /**
     * Releases the scanner and the sound pool only when camera permission is held and both exist.
     */
    @Override
    protected void onDestroy() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (mScanView != null && mSoundPoolUtil != null) {
                mScanView.onDestroy();
                mSoundPoolUtil.release();
            }
        }
        super.onDestroy();
    }

    /**
     * 解析二维码图片
     */
    private void decodeImage(Intent data) {
        // Resolves the picked image to a file path through the media DATA column, decodes a
        // bitmap, then a code. Results go to showResult; failures show the follow-mode warning or
        // the ScanParam's tips, and nothing else.
        Uri imageUri = data.getData();

        if (null == imageUri) {
            return;
        }

        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
        if (null == cursor) {
            return;
        }

        cursor.moveToFirst();
        String imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        cursor.close();

        Bitmap bitmap = BitmapUtil.getDecodeAbleBitmap(imagePath);
        if (null == bitmap) {
            if (SCAN_FOLLOW.equals(type)) {
                Toast.makeText(this, "请扫描微购相册二维码，暂不支持其他二维码和小程序码", Toast.LENGTH_LONG).show();
            } else if (scanParam != null && !TextUtils.isEmpty(scanParam.tips)) {
                ToastUtils.showShort(scanParam.tips);
            }
            return;
        }

        // A missing result and empty text are handled alike.
        CodeResult result = BarcodeReader.getInstance().read(bitmap);
        if (result == null || TextUtils.isEmpty(result.getText())) {
            if (SCAN_FOLLOW.equals(type)) {
                Toast.makeText(this, "请扫描微购相册二维码，暂不支持其他二维码和小程序码", Toast.LENGTH_LONG).show();
            } else if (scanParam != null && !TextUtils.isEmpty(scanParam.tips)) {
                ToastUtils.showShort(scanParam.tips);
            }
        } else {
            showResult(result.getText());
        }
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // Shows an explanation dialog first; the system request it starts is answered in
        // onRequestPermissionsResult, which opens the camera. Nothing happens if the camera is
        // already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.showPermissionDialog(this, "相机权限未开启", "开启后，你可以使用「扫一扫」识别二维码，你还可以在其他场景中访问摄像头进行拍摄照片和视频",
                    new PermissionHelper.CommCallback<Boolean>() {
                        @Override
                        public void result(Boolean bean) {
                            ActivityCompat.requestPermissions(ScanQrCodeActivity.this, new String[]{android.Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
                        }
                    });
        }
    }

    /**
     * 请求访问外部存储权限
     */
    private void requestStoragePermission() {
        // Goes straight to the picker when media access is held; otherwise it requests access, and
        // a grant opens the picker from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_STORAGE);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CODE_SELECT_IMAGE);
            }
        } else {
            // Here both image and video access must be granted, or both are requested together.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, PERMISSIONS_REQUEST_STORAGE);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CODE_SELECT_IMAGE);
            }
        }
    }

    /**
     * The superclass is called only for request codes this activity does not own.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // Only the first result is checked. A camera grant is logged and starts scanning at
            // once; a denial is logged and leaves the camera closed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SaStatisticUpload.shareClick("获取相机权限弹窗", "允许");
                mScanView.openCamera();
                mScanView.startScan();
            } else {
                SaStatisticUpload.shareClick("获取相机权限弹窗", "拒绝");
            }
        } else if (requestCode == PERMISSIONS_REQUEST_STORAGE) {
            // On Android 13 and later the first result belongs to READ_MEDIA_IMAGES, so that grant
            // alone opens the picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CODE_SELECT_IMAGE);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reads only the single newest non-empty image, sorted by DATE_ADDED descending. It returns a
     * bean with imgUrl and fileId set only when that image is under ten minutes old and is not the
     * last one recorded as handled. Otherwise imgUrl stays null and fileId stays 0.
     */
    private ImgBean getLatestImg() {
        ImgBean imgBean = new ImgBean();
        Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.SIZE
        };
        String where = MediaStore.Images.Media.SIZE + ">0";
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        Cursor cursor = this.getContentResolver().query(externalContentUri, projection, where, null, sortOrder);
        if (cursor.moveToNext()) {
            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            long now = System.currentTimeMillis() / 1000;
            // DATE_ADDED is in seconds, so the clock is converted to seconds as well, and 3600 / 6
            // is 600 seconds. For example, an image added 300 seconds ago qualifies, while one
            // added 700 seconds ago is skipped.
            if (now - date < 3600 / 6) { // 10分钟之内的图片才处理
                imgBean.imgUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                imgBean.type = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
                // A match with the stored id clears imgUrl and leaves fileId at 0, so callers
                // neither show the photo nor store its id again.
                if (id == PrefsUtils.loadPrefLong(ScanQrCodeActivity.this, "Scan_Qr_code_fileId", 0)) { // 跳过已处理过的图片
                    imgBean.imgUrl = null;
                } else {
                    imgBean.fileId = id;
                }
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return imgBean;
    }

    /**
     * Carries the newest photo between getLatestImg, the background decode and the click handlers.
     * imgUrl is the file path, fileId the media id, type the MIME type, and result the text
     * decoded in getLatestPhoto.
     */
    public static class ImgBean {
        public String imgUrl;
        public long fileId;
        public long mTime;
        public String type;
        public String result;
    }
}
