/*
 * Receives the result intents the DouYin open SDK sends back to the app and turns share results
 * into a short on-screen message. onCreate builds the SDK API object and passes it the launching
 * intent with this activity as the handler, so results arrive through onReq, onResp or
 * onErrorIntent. onResp joins a first-level text and a second-level text into one toast and then
 * closes the activity. onErrorIntent shows an error toast, opens MainActivity and closes this one.
 * The other lifecycle overrides only wrap their super calls in page and launch tracing calls.
 */
package com.draterex.dragon.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.utils.ToastUtils;
import com.umeng.pagesdk.PageManger;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    public static final String ACTION_STAY_IN_TT = "com.aweme.opensdk.action.stay.in.dy";

    // First Level Error Code
    public static final int ERR_OK = 0;
    /**
     * These negative codes are the cases of the first switch in onResp; any other errorCode, for
     * example -6, adds no text.
     */
    public static final int ERR_USER_CANCEL = -2;
    public static final int ERR_AUTH_DENIED = -4;
    public static final int ERR_UNSUPPORT = -5;
    public static final int ERR_SEND_FAIL = -3;
    public static final int ERR_FAILED_COMMON = -1; // 未知的错误

    // Second Level Error Code
    public static final int ERR_SUB_ERROR_VOID = 20002; // 无效的请求参数
    /**
     * These codes are the cases of the second switch in onResp, each adding a comma and its text
     * after the first-level text.
     */
    public static final int ERR_SUB_ERROR_AUTH = 20003; // 授权失败/无权限
    public static final int ERR_SUB_ERROR_LOGIN = 20004; // 用户手动取消登录
    public static final int ERR_SUB_ERROR_ABLUM = 20005; // 用户未授权使用相册
    public static final int ERR_SUB_ERROR_NET = 20006; // 请求授权时网络出错
    public static final int ERR_SUB_ERROR_VIDEO = 20007; // 视频时长不支持
    public static final int ERR_SUB_ERROR_PHOTO = 20008; // 分享图文不支持
    public static final int ERR_SUB_ERROR_ANALYTICAL = 20010; // 解析资源失败，包含图片，视频
    public static final int ERR_SUB_ERROR_VIDEO_SIZE = 20011; // 视频尺寸或比例不支持
    public static final int ERR_SUB_ERROR_MIME = 20012; // 视频格式不支持（要求mp4）
    public static final int ERR_SUB_ERROR_USER_CANCLE = 20013; // 用户手动取消发布
    public static final int ERR_SUB_ERROR_DRAWFT = 20015; // 用户存为草稿
    public static final int ERR_SUB_ERROR_MEDIA_SIZE = 22001; // 不支持的分辨率

    /**
     * Set in onCreate and used there only, to read the intent that started this activity.
     */
    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end page traces bracket super.onCreate and the SDK handling, so the traced
        // span covers both.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // Passing this activity as the handler is what routes the result to the callbacks below;
        // it must come after the API object is created.
        douYinOpenApi.handleIntent(getIntent(), this);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The cast to Share.Response happens only when the type equals 4; other response types
        // skip the toast but still reach finish.
        if (baseResp.getType() == 4) {
            Share.Response shareResp = (Share.Response) baseResp;
            StringBuilder builder = new StringBuilder();
            // For example, errorCode -2 with subErrorCode 20013 builds "取消分享,用户手动取消发布".
            switch (shareResp.errorCode) {
                case ERR_AUTH_DENIED:
                    builder.append("获取权限失败");
                    break;
                case ERR_FAILED_COMMON:
                    builder.append("未知的错误");
                    break;
                case ERR_OK:
                    builder.append("分享成功");
                    break;
                case ERR_SEND_FAIL:
                    builder.append("发送失败");
                    break;
                case ERR_UNSUPPORT:
                    builder.append("文件解析出错");
                    break;
                case ERR_USER_CANCEL:
                    builder.append("取消分享");
                    break;
                default:
                    break;
            }
            // There is no default branch, so an unlisted sub-code adds nothing and the toast holds
            // only the first-level text.
            switch (shareResp.subErrorCode) {
                case ERR_SUB_ERROR_ABLUM:
                    builder.append(",").append("用户未授权使用相册");
                    break;
                case ERR_SUB_ERROR_ANALYTICAL:
                    builder.append(",").append("解析媒体资源失败，包含图片，视频");
                    break;
                case ERR_SUB_ERROR_AUTH:
                    builder.append(",").append("授权失败/无权限");
                    break;
                case ERR_SUB_ERROR_LOGIN:
                    builder.append(",").append("用户手动取消登录");
                    break;
                case ERR_SUB_ERROR_MEDIA_SIZE:
                    builder.append(",").append("不支持的分辨率");
                    break;
                case ERR_SUB_ERROR_MIME:
                    builder.append(",").append("视频格式不支持（要求mp4）");
                    break;
                case ERR_SUB_ERROR_NET:
                    builder.append(",").append("请求授权时网络出错");
                    break;
                case ERR_SUB_ERROR_PHOTO:
                    builder.append(",").append("分享图文不支持");
                    break;
                case ERR_SUB_ERROR_USER_CANCLE:
                    builder.append(",").append("用户手动取消发布");
                    break;
                case ERR_SUB_ERROR_VIDEO:
                    builder.append(",").append("视频时长不支持");
                    break;
                case ERR_SUB_ERROR_VIDEO_SIZE:
                    builder.append(",").append("视频尺寸或比例不支持");
                    break;
                case ERR_SUB_ERROR_VOID:
                    builder.append(",").append("无效的请求参数");
                    break;
                case ERR_SUB_ERROR_DRAWFT:
                    builder.append(",").append("用户存为草稿");
                    break;
            }
            ToastUtils.showShort(builder.toString());
        }
        // Outside the type check, so every response closes this activity.
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        ToastUtils.showShort("数据错误");
        // Sends the user to the main screen before finishing, so a bad intent doesn't leave them
        // with nothing open.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the push tracking helper sees a new intent; the SDK handling runs in onCreate
        // alone, so a later intent is not passed to it.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        // Same pattern as onCreate: page begin and end traces placed around the super call.
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        // Only a launch trace runs here, before super, with no page begin and end pair; onStop
        // follows the same pattern.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // The launch trace runs after the page end trace here, and with false as its last argument
        // where the other lifecycle traces pass true.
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
}
