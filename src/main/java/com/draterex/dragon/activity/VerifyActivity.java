/*
 * Shows a shop's avatar and name and lets the user reach the shop by phone or through a WeChat
 * number, reading those details from the launching intent's extras. onCreate fills the fields
 * through initData before initView wires the views, and the click handlers read the same fields
 * later. initView gives the verify button one of two behaviours: a bottom call sheet, or a scan
 * dialog with call and copy actions. The lifecycle callbacks also report page timing to two
 * tracing libraries around their super calls.
 */
package com.draterex.dragon.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.common.Utils;
import com.draterex.imageloader.ImageLoader;
import com.umeng.pagesdk.PageManger;
import com.elronor.foundation.widget.alert.WgAlertDialog;

public class VerifyActivity extends AppCompatActivity {

    /**
     * Each field is null when its extra or the whole extras bundle is missing; initView and the
     * click handlers read them as they stand.
     */
    private String wxNum, mobile, wxNumQrCodeUrl, shopName, shopIcon;
    final private static int PERMISSIONS_REQUEST_CALL_PHONE = 10086;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(VerifyActivity.this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initData must run before initView, which shows shopIcon and shopName at once and picks
        // the button behaviour from the other three fields.
        initData();
        initView();
        PageManger.onTracePageEnd(VerifyActivity.this, "onCreate", true);
    }

    private void initData() {
        wxNum = extra("wxNum");
        mobile = extra("mobile");
        wxNumQrCodeUrl = extra("wxNumQrCodeUrl");
        shopName = extra("shopName");
        shopIcon = extra("shopIcon");

    }

    /** The extra as text: the router hands digit-only strings (a phone number) on as numbers. */
    private String extra(String key) {
        // A null bundle and a missing key both give null, and that null is returned unchanged
        // rather than turned into the text "null".
        Object v = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        // String.valueOf turns a non-string extra into text, so a Long 12345 becomes "12345".
        return v == null ? null : String.valueOf(v);
    }

    private void initView() {
        ImageView iv_shop_icon = findViewById(R.id.img_verify_avatar);
        ImageLoader.getInstance().displayCircleImage(this, shopIcon, iv_shop_icon);
        TextView tv_shop_name = findViewById(R.id.tv_verify_nick);
        tv_shop_name.setText(shopName);


        final TextView tv_verify_btn = findViewById(R.id.tv_verify_btn);
        // Only the case with no WeChat number, no QR URL and a non-empty mobile gets the simple
        // call sheet; with wxNum "abc", or with every value empty, the scan dialog is used
        // instead.
        if (TextUtils.isEmpty(wxNum) && !TextUtils.isEmpty(mobile) && TextUtils.isEmpty(wxNumQrCodeUrl)){
            tv_verify_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WgAlertDialog wgAlertDialog = new WgAlertDialog(VerifyActivity.this);
                    wgAlertDialog.builder(WgAlertDialog.Type.BOTTOM)
                            .addItem("呼叫 " + mobile).setOnItemClickListener(new WgAlertDialog.OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            toCallPhone();
                        }
                    }).show();
                    // The click is tracked after the sheet is shown, once per tap.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            tv_verify_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new WgAlertDialog(VerifyActivity.this).builderScan(R.layout.view_alert_verify)
                            .setScanParams(wxNum, mobile, wxNumQrCodeUrl, shopName)
                            .setCallButton(v -> {
                                WgAlertDialog wgAlertDialog = new WgAlertDialog(VerifyActivity.this);
                                wgAlertDialog.builder(WgAlertDialog.Type.BOTTOM)
                                        .addItem("呼叫 " + mobile).setOnItemClickListener((view1, position) -> toCallPhone()).show();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            })
                            .setCopyButton(v -> {
                                // The tag is cast to Boolean, so a false tag skips the copy and
                                // toast while the click is still tracked.
                                if ((Boolean) v.getTag()) {
                                    ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                                    // The WeChat number is copied as plain text with no label, for
                                    // pasting into a WeChat search.
                                    cm.setPrimaryClip(ClipData.newPlainText(null, wxNum));
                                    Toast.makeText(VerifyActivity.this, "已复制微信号，请前往微信搜索添加", Toast.LENGTH_LONG).show();
                                }

                                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                            }).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * 联系商家 打电话
     */
    private void  toCallPhone(){
        // Both branches end here, dialing whatever mobile holds at the time of the tap.
        Utils.diallPhone(mobile, this);
    }

    public void clickBack(View view) {
        // Closes the screen without setting a result for the caller.
        finish();
    }

    @Override
    protected void onPause() {
        // The begin and end calls bracket super so the measured span covers the framework's own
        // work.
        PageManger.onTracePageBegin(VerifyActivity.this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(VerifyActivity.this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(VerifyActivity.this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(VerifyActivity.this, "onResume", true);
        // LaunchManager is called after super here, unlike in onCreate, onStart and onStop, and it
        // is the only call with false.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(VerifyActivity.this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(VerifyActivity.this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

}
