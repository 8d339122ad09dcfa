/*
 * Runs one camera or screen-capture live stream through a V2TXLivePusher held by a lazily created
 * singleton. preStartPush must run first: it adds a TXCloudVideoView preview to the given layout,
 * creates the pusher and applies audio and video quality, cached beauty and filter effects, camera
 * side and mirroring, then installs the observer and tap-to-focus. After that, startPush sends the
 * stream to a URL. The pusher, the preview view and the layout are mutable state that the other
 * methods share, and most of those methods do nothing while the pusher is null. release clears all
 * three, so preStartPush must run again before the next push. Camera side and the front-mirror
 * choice are kept in LiveCache so the next start restores them, and live statistics are reposted
 * on the event bus under "PUSHER_LIVE_STATE".
 */
package com.wg.live.service.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgcommon.WgApp;
import com.elronor.wsxc.wgim.WgImManager;
import com.wg.live.service.model.BeautyConfigEntity;
import com.wg.live.service.model.LiveCache;
import com.wg.live.service.model.LiveConfigImageQuality;
import com.wg.live.service.model.PusherStatus;

import java.util.List;

/**
 * 推流管理类
 */
public class LivePusherManager {
    private static final String TAG = LivePusherManager.class.getSimpleName();

    /**
     * Quality values are pixel heights matched by setVideoQuality; any other value falls back to
     * 1920x1080.
     */
    public final static int Q_360_P = 360;
    public final static int Q_540_P = 540;
    public final static int Q_720_P = 720;
    public final static int Q_1080_P = 1080;

    /**
     * Degree values accepted by showRotateMenu; any other value keeps the previous rotation.
     */
    public final static int ROTATION_0 = 0;
    public final static int ROTATION_90 = 90;
    public final static int ROTATION_180 = 180;
    public final static int ROTATION_270 = 270;

    /**
     * Preview rotation applied in preStartPush and replaced by showRotateMenu; it lives in the
     * singleton, so it survives release and is reapplied on the next preStartPush.
     */
    private V2TXLiveDef.V2TXLiveRotation mRotationFlag = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
    /**
     * Default preview mirror set in preStartPush before the camera-specific mirror rules below
     * override it.
     */
    private V2TXLiveDef.V2TXLiveMirrorType mMirrorFlag = V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto;
    private V2TXLiveDef.V2TXLiveVideoResolution mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1920x1080;

    /**
     * A new view is created on each preStartPush and cleared by release; the focus, snapshot and
     * add/remove methods all act on it.
     */
    private TXCloudVideoView mPushRenderView;
    //推流
    private V2TXLivePusher mLivePusher;
    /**
     * Layout that owns the preview; removeRenderView and addRenderView only act when it is set.
     */
    private ViewGroup mRenderLayout;

    /**
     * Mode passed to every pusher this class creates, for both the camera and the screen-capture
     * path.
     */
    private V2TXLiveDef.V2TXLiveMode mode=V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP;
    /**
     * Guards pausePush and resumePush so each acts once per change of state.
     */
    public boolean isPause;
    /**
     * Holds the state last set by enableSharpnessEnhancement, which flips it on every call.
     */
    public boolean enableSharpness;

    /**
     * The private constructor plus the holder class give one instance, created on the first
     * getInstance call by JVM class initialisation, which is lazy and thread-safe.
     */
    private LivePusherManager() {
    }

    private static class SingleTonHolder {
        private static final LivePusherManager INSTANCE = new LivePusherManager();
    }

    public static LivePusherManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }



    /**
     * 得到推流声音质量设置
     * @return V2TXLiveAudioQuality
     */
    private V2TXLiveDef.V2TXLiveAudioQuality initAudioQuality() {
        // With no live cache the SDK default is used; otherwise the cached image-quality config
        // decides the audio quality through getAudioQuality.
        if (LiveCache.get() == null) {
            return V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;
        }
        LiveConfigImageQuality liveConfigImageQuality = LiveCache.getImageQuality();
        return getAudioQuality(liveConfigImageQuality);
    }

    /**
     * Maps the config's audio string: "1" gives speech, "2" default, "3" music. A null config, any
     * other number or non-numeric text all end at the default return below.
     */
    private V2TXLiveDef.V2TXLiveAudioQuality getAudioQuality(LiveConfigImageQuality liveConfigImageQuality) {
        try {
            if (liveConfigImageQuality == null) {
                return V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;
            }
            // Integer.valueOf throws NumberFormatException for null or non-numeric text; the catch
            // below handles it, so for example "abc" yields the default quality.
            int audioQuality = Integer.valueOf(liveConfigImageQuality.getAudio()).intValue();
            if (audioQuality == 1) {
                return V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualitySpeech;
            } else if (audioQuality == 2) {
                return V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;
            } else if (audioQuality == 3) {
                return V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityMusic;
            }
        }catch (NumberFormatException exception){
            exception.printStackTrace();
        }
        return V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;
    }

    /**
     * @param context
     * @param renderLayout 开启推流，初始化一些操作
     */
    public void preStartPush(Context context, ViewGroup renderLayout) {
        // Each call makes a new preview view and adds it to the layout with -1, -1, which is
        // MATCH_PARENT for both width and height.
        this.mRenderLayout = renderLayout;
        mPushRenderView = new TXCloudVideoView(context);
        renderLayout.addView(mPushRenderView, -1, -1);
        // An existing pusher is reused, so settings from an earlier session stay in place until
        // the calls below overwrite them.
        if (mLivePusher == null) {
            mLivePusher = new V2TXLivePusherImpl(context, mode);
        }
        // HEVC encoding is turned on only when both the node switch and the local preference equal
        // 1; the preference defaults to 0, which means off.
        boolean useHEVC = PrefsUtils.loadPrefInt(context, "USE_LIVE_H265_FORMAT", 0) == 1;
        if(NodeConfig.isUseH265Open()&&useHEVC) {
            mLivePusher.setProperty("enableHevcEncode", true);
        }
        mLivePusher.setRenderMirror(mMirrorFlag);
        mLivePusher.setRenderRotation(mRotationFlag);
        V2TXLiveDef.V2TXLiveAudioQuality audioQuality = initAudioQuality();
        mLivePusher.setAudioQuality(audioQuality);
        //设置预览View
        mLivePusher.setRenderView(mPushRenderView);
        // Sharpness enhancement is switched on at every start, independent of the enableSharpness
        // field.
        mLivePusher.getBeautyManager().enableSharpnessEnhancement(true);
        // With a cache, the saved effects, quality and camera choices are restored; without one,
        // the else branch falls back to 720p on the front camera.
        if (LiveCache.get() != null) {
            BeautyConfigEntity beautyConfigEntity = LiveCache.getCurrentEffect("LIVE_CACHE_PRE");
            if (beautyConfigEntity != null) {

                // Types 1000, 2000 and 3000 select a preset; any other type applies no preset but
                // is still logged.
                if (beautyConfigEntity.type == 2000) {
                    //男神颜
                    LiveRoomManager.getInstance().getLiveEffectsManager().setNanShenBeauty();
                } else if (beautyConfigEntity.type == 3000) {
                    //女神颜
                    LiveRoomManager.getInstance().getLiveEffectsManager().setNvShenBeauty();
                } else if (beautyConfigEntity.type == 1000) {
                    //自然美颜
                    LiveRoomManager.getInstance().getLiveEffectsManager().setNatureBeauty();
                }
                LiveLogManager.i().tracePusherLog("美颜", beautyConfigEntity.name);
            } else {
                //自然美颜
                LiveRoomManager.getInstance().getLiveEffectsManager().setNatureBeauty();
                LiveLogManager.i().tracePusherLog("美颜", "自然");
            }

            // The saved beauty type and level are applied after the preset so they are set last.
            BeautyConfigEntity beautyConfigEntity2 = LiveCache.getCurrentEffect("LIVE_CACHE_BEAUTY");
            if (beautyConfigEntity2 != null) {
                LiveRoomManager.getInstance().getLiveEffectsManager().setBeauty(beautyConfigEntity2.type, beautyConfigEntity2.level);
                LiveLogManager.i().tracePusherLog("美颜", beautyConfigEntity2.name + " : " + beautyConfigEntity2.level);
            }
            // A filter needs both calls: one selects the effect type and the other sets its
            // strength from the cached level.
            BeautyConfigEntity beautyConfigEntity3 = LiveCache.getCurrentEffect("LIVE_CACHE_FILTER");
            if (beautyConfigEntity3 != null) {
                LiveRoomManager.getInstance().getLiveEffectsManager().setFilterEffects(beautyConfigEntity3.type);
                LiveRoomManager.getInstance().getLiveEffectsManager().setFilterStrength(beautyConfigEntity3.level);
                LiveLogManager.i().tracePusherLog("滤镜", beautyConfigEntity3.name + " : " + beautyConfigEntity3.level);
            }
            // A cached quality of 0 or less skips this call and leaves the pusher's current
            // encoder settings.
            if (LiveCache.getQuality() > 0) {
                setVideoQuality(LiveCache.getQuality(), LiveCache.getImageQuality());
            }
            // isFontCamera is a nullable Boolean; null counts as front. Only an explicit false
            // starts the back camera, with encoder mirroring off.
            if (LiveCache.isFontCamera() != null && !LiveCache.isFontCamera()) {
                mLivePusher.startCamera(LiveCache.isFontCamera());
                mLivePusher.setEncoderMirror(LiveCache.isFontCamera());
            } else {
                mLivePusher.startCamera(true);
                // A true front-mirror flag disables preview mirroring and encoder mirroring. A
                // false flag uses the automatic preview mirror and mirrors the encoded stream.
                // startCamera and switchCamera repeat the same rule.
                if (LiveCache.isFrontCameraMirror()) {
                    mLivePusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeDisable);
                    mLivePusher.setEncoderMirror(false);
                } else {
                    mLivePusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto);
                    mLivePusher.setEncoderMirror(true);
                }
            }

        } else {
            //使用高清 1280*720
            setVideoQuality(Q_720_P, null);
            // Without a cache, the front camera starts at 720p with no config bitrate or fps, and
            // the encoded image is mirrored.
            mLivePusher.startCamera(true);
            mLivePusher.setEncoderMirror(true);
        }
        // The observer and tap-to-focus are set last, once the camera and preview are in place.
        setPusherObserver();
        setRenderViewFocusTouch();
    }

    public void updateVideoQuality(List<LiveConfigImageQuality> listImages){
        // Does nothing for a null or empty list, or when a cached image-quality config already
        // exists.
        if(listImages==null||listImages.isEmpty()){
            return;
        }
        if(LiveCache.getImageQuality()!=null){
            return;//缓存中已有清晰度配置则直接使用
        }
        LiveConfigImageQuality  liveConfigImageQuality=null;
        try {
            // Takes the first item whose resolution starts with the cached quality as decimal
            // text; with a cached quality of 720, an item whose resolution begins "720" matches.
            for (LiveConfigImageQuality item : listImages) {
                String hight = String.valueOf(LiveCache.getQuality());
                if (item.getResolution().startsWith(hight)) {
                    liveConfigImageQuality = item;
                    break;
                }
            }
            // If no item matches, the encoder is left unchanged. The catch below also covers an
            // item with a null resolution.
            if (liveConfigImageQuality != null) {
                setVideoQuality(LiveCache.getQuality(), liveConfigImageQuality);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    //手动聚焦处理
    private void setRenderViewFocusTouch() {
        // The listener consumes every touch by returning true. Only DOWN and UP are handled.
        mPushRenderView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                // Autofocus comes back 1500 ms after the finger lifts. The delayed task checks the
                // pusher again because release may have cleared it in the meantime.
                case MotionEvent.ACTION_UP:
                    //手动聚焦结束之后重新打开自动聚焦
                    mPushRenderView.postDelayed(() -> {
                        if (mLivePusher != null) {
                            mLivePusher.getDeviceManager().enableCameraAutoFocus(true);
                        }
                    }, 1500);
                    break;

                // A touch turns autofocus off and focuses at the touch point, given in the preview
                // view's pixel coordinates.
                case MotionEvent.ACTION_DOWN:
                    //取消自动聚焦，进行手动聚焦
                    mLivePusher.getDeviceManager().enableCameraAutoFocus(false);
                    mLivePusher.getDeviceManager().setCameraFocusPosition((int) event.getX(), (int) event.getY());
                    break;
            }
            return true;
        });
    }

    /**
     * 切换清晰增强
     */
    public void enableSharpnessEnhancement() {
        // Flips the field first and then applies the new value, so two calls in a row restore the
        // original state.
        enableSharpness = !enableSharpness;
        mLivePusher.getBeautyManager().enableSharpnessEnhancement(enableSharpness);
    }

    /**
     * Only detaches the view; the field keeps it so addRenderView can attach it again.
     */
    public void removeRenderView() {
        if (mRenderLayout != null) {
            mRenderLayout.removeView(mPushRenderView);
        }

    }

    /**
     * 再次加入预览View
     */
    public void addRenderView() {
        if (mRenderLayout != null) {
            // indexOfChild returns -1 when the view is not a child, which stops a second add. The
            // touch listener is installed again after reattaching.
            if (mRenderLayout.indexOfChild(mPushRenderView) == -1) {
                mRenderLayout.addView(mPushRenderView, -1, -1);
                setRenderViewFocusTouch();
            }

        }
    }

    /**
     * The parameter hides the field, and the field is not updated. addView throws if the preview
     * already has a parent, so it must be detached first.
     */
    public void bindRenderView(ViewGroup mRenderLayout) {
        mRenderLayout.addView(mPushRenderView);
    }

    /**
     * 推流消息回调
     */
    protected void setPusherObserver() {
        // Errors and warnings go to the pusher log; most other callbacks only call super.
        if (mLivePusher != null) {
            mLivePusher.setObserver(new V2TXLivePusherObserver() {
                @Override
                public void onError(int code, String msg, Bundle extraInfo) {
                    super.onError(code, msg, extraInfo);
                    System.out.println("setPusherObserver -onError-code-" + code + "-msg-" + msg);
                    LiveLogManager.e().tracePusherLog("推流异常", "code: " + code + "  msg: " + msg);
                }

                @Override
                public void onWarning(int code, String msg, Bundle extraInfo) {
                    super.onWarning(code, msg, extraInfo);

                    // extraInfo may be null, and then an empty string is logged.
                    String extra = extraInfo != null ? extraInfo.toString() : "";
                    System.out.println("setPusherObserver -onWarning-code-" + code + "-msg-" + msg + " extraInfo: " + extra);
                    LiveLogManager.w().tracePusherLog("推流警告", "code: " + code + "  msg: " + msg + " extraInfo: " + extra);

                }

                @Override
                public void onCaptureFirstVideoFrame() {
                    super.onCaptureFirstVideoFrame();
                }

                @Override
                public void onScreenCaptureStarted() {
                    super.onScreenCaptureStarted();
                }

                @Override
                public void onScreenCaptureStopped(int reason) {
                    super.onScreenCaptureStopped(reason);
                }

                /**
                 * 本地录制开始事件
                 *
                 * @param errCode 录制错误码
                 * @param storagePath 录制文件存储地址
                 */
                @Override
                public void onLocalRecordBegin(int errCode, String storagePath) {
                    super.onLocalRecordBegin(errCode, storagePath);
                    System.out.println("setPusherObserver -onLocalRecordBegin-code-" + errCode + "-msg-" + storagePath);

                }

                /**
                 * 本地录制进行中事件
                 *
                 * @param duration 已录制时长
                 * @param storagePath 录制文件存储地址
                 */
                @Override
                public void onLocalRecording(long duration, String storagePath) {
                    super.onLocalRecording(duration, storagePath);
                }

                /**
                 * 本地录制结束事件
                 *
                 * @param errCode 录制错误码
                 * @param storagePath 录制文件存储地址
                 */
                @Override
                public void onLocalRecordComplete(int errCode, String storagePath) {
                    super.onLocalRecordComplete(errCode, storagePath);
                }


                @Override
                public void onStatisticsUpdate(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
                    super.onStatisticsUpdate(statistics);
                    System.out.println("setPusherObserver -onStatisticsUpdate-" + GsonUtils.toJson(statistics) + "-loginState-" + WgImManager.getInstance().getLoginStatus());
                    // Copies the SDK statistics into a PusherStatus and posts it on the bus each
                    // time the SDK reports, so listeners get CPU, bitrate, fps, rtt and frame
                    // size.
                    PusherStatus status=new PusherStatus();
                    status.appCpu = statistics.appCpu;
                    status.systemCpu = statistics.systemCpu;
                    status.audioBitrate = statistics.audioBitrate;
                    status.fps = statistics.fps;
                    status.rtt = statistics.rtt;
                    status.videoBitrate = statistics.videoBitrate;
                    status.height = statistics.height;
                    status.width = statistics.width;
                    WgBus.post("PUSHER_LIVE_STATE",status);
                }
            });
        }
    }


    /**
     * @param quality 推流清晰度设置360P 540 720 1080
     */
    public void setVideoQuality(int quality, LiveConfigImageQuality liveConfigImageQuality) {
        try {
            // Starts at 1920x1080, so a quality outside the four constants keeps 1080p. For
            // example, 540 is replaced by 960x540.
            V2TXLiveDef.V2TXLiveVideoEncoderParam videoEncoderParam = new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1920x1080);
            if (quality == Q_1080_P) {
                videoEncoderParam = new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1920x1080);
            } else if (quality == Q_720_P) {
                videoEncoderParam = new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720);
            } else if (quality == Q_540_P) {
                videoEncoderParam = new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540);
            } else if (quality == Q_360_P) {
                videoEncoderParam = new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution640x360);
            }
            // The config's bit and fps override the encoder defaults. If fps fails to parse after
            // bit succeeded, the new bitrate stays and fps keeps its default.
            if (liveConfigImageQuality != null) {
                try {
                    videoEncoderParam.videoBitrate = Integer.parseInt(liveConfigImageQuality.getBit());
                    videoEncoderParam.videoFps = Integer.parseInt(liveConfigImageQuality.getFps());
                }catch (NumberFormatException numberFormatException){
                    numberFormatException.printStackTrace();
                }
            }
            // The same config also sets audio quality, and a null config resets it to default. The
            // outer catch logs failures such as a null pusher.
            mLivePusher.setVideoQuality(videoEncoderParam);
            mLivePusher.setAudioQuality(getAudioQuality(liveConfigImageQuality));
            LiveLogManager.i().tracePusherLog("推流清晰度", GsonUtils.toJson(videoEncoderParam));

        } catch (Exception e) {
            NLog.e("LivePushManager", e.getMessage());
        }
    }


    /**
     * 直播间录屏
     * @param context
     * @param pushUrl
     */
    public void startScreenPush(Context context, String pushUrl) {
        // Creates a new pusher in place of any current one, with no preview view. The microphone
        // starts only when startPush returns 0.
        mLivePusher = new V2TXLivePusherImpl(context, mode);
        Log.d(TAG, "pushUrl: " + pushUrl);
        mLivePusher.setAudioQuality(initAudioQuality());
        mLivePusher.startScreenCapture();
        int ret = mLivePusher.startPush(pushUrl);
        if (ret == 0) {
            mLivePusher.startMicrophone();
        }
        Log.i(TAG, "startPush return: " + ret);
    }

    /**
     * 停止录屏直播间
     */
    public void stopScreenPush() {
        // Stops the microphone and screen capture, then drops the pusher so a later preStartPush
        // creates a new one.
        if (mLivePusher != null) {
            mLivePusher.stopMicrophone();
            mLivePusher.stopScreenCapture();
            //释放掉创建的资源
            mLivePusher = null;
        }
    }

    /**
     * 暂停推流
     */
    public void pausePush() {
        // Pauses audio and then video only if a pusher exists and the stream is not already
        // paused.
        if (mLivePusher != null && !isPause) {
            isPause = true;
            LiveLogManager.i().tracePusherLog("暂停推流", "pushing --" + mLivePusher.isPushing());

            mLivePusher.pauseAudio();
            mLivePusher.pauseVideo();
            System.out.println("setPusherObserver -pausePush-");

        }
    }
    /**
     *
     * @return BOOL 是否正在推流
     */
    public boolean isPushing() {
        // The SDK reports pushing as an int, and 1 means active; no pusher counts as not pushing.
        return mLivePusher != null&&(mLivePusher.isPushing()==1);
    }

    /**
     * 停止摄像头
     */
    public void stopCamera() {
        if (this.mLivePusher != null) {
            mLivePusher.stopCamera();
        }
    }

    /**
     * 打开摄像头
     * 默认开启前置
     * 开启视频采集设备。
     */
    public void startCamera() {
        if (mLivePusher != null) {
            // An explicit false in the cache starts the back camera. The argument then evaluates
            // to false, and encoder mirroring is turned off.
            if (LiveCache.isFontCamera() != null && !LiveCache.isFontCamera()) {
                mLivePusher.startCamera(LiveCache.isFontCamera() != null && LiveCache.isFontCamera());
                mLivePusher.setEncoderMirror(LiveCache.isFontCamera());
            } else {
                mLivePusher.startCamera(true);
                if (LiveCache.isFrontCameraMirror()) {
                    mLivePusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeDisable);
                    mLivePusher.setEncoderMirror(false);
                } else {
                    mLivePusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto);
                    mLivePusher.setEncoderMirror(true);
                }
            }
            // The logged side comes from the device manager, not from the cache.
            LiveLogManager.i().tracePusherLog("打开摄像头", isFrontCamera() ? "前置" : "后置");
        }
    }

    public void enableCameraTorch(boolean enable){
        if(mLivePusher!=null){
            mLivePusher.getDeviceManager().enableCameraTorch(enable);
        }
    }

    /**
     *
     * @return BOOL 是否是前置摄像头
     */
    public boolean isFrontCamera(){
        // Returns false when no pusher exists, so camera-side checks treat that case as the back
        // camera.
        if(mLivePusher!=null){
          return   mLivePusher.getDeviceManager().isFrontCamera();
        }
        return false;
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        if (mLivePusher != null) {
            // The cache is updated before switching, so a later preStartPush or startCamera
            // reopens the side chosen here. Moving to the back camera always turns encoder
            // mirroring off.
            if (isFrontCamera()) {
                LiveCache.setFontCamera(false);
                mLivePusher.setEncoderMirror(false);

                mLivePusher.getDeviceManager().switchCamera(false);


            } else {
                // Moving to the front camera reapplies the cached mirror rule before switching.
                LiveCache.setFontCamera(true);
                if (LiveCache.isFrontCameraMirror()) {
                    mLivePusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeDisable);
                    mLivePusher.setEncoderMirror(false);
                } else {
                    mLivePusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto);
                    mLivePusher.setEncoderMirror(true);
                }

                mLivePusher.getDeviceManager().switchCamera(true);
            }
            LiveLogManager.i().tracePusherLog("切换摄像头", isFrontCamera() ? "前置" : "后置");
        }
    }


    /**
     * 切换前置镜像状态  true标识开启前置镜像  false标识关闭前置镜像
     */
    public void switchFrontCameraMirror() {
        // Acts only on the front camera. It inverts the cached flag and applies the matching
        // preview and encoder mirror, so a true flag becomes false with the automatic mirror and a
        // mirrored encoder.
        if(!isFrontCamera()){
            return;
        }
        if (mLivePusher != null) {
            if (LiveCache.isFrontCameraMirror()) {
                mLivePusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto);
                mLivePusher.setEncoderMirror(true);
                LiveCache.setFrontCameraMirror(false);
            } else {
                mLivePusher.setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeDisable);
                mLivePusher.setEncoderMirror(false);
                LiveCache.setFrontCameraMirror(true);
            }
        }

    }
    /**
     * 恢复推流
     */
    public void resumePush() {
        // Resumes audio and then video only when pausePush left the stream paused, keeping the
        // pair in step with isPause.
        if (mLivePusher != null && isPause) {
            isPause = false;
            LiveLogManager.i().tracePusherLog("恢复推流", "pushing --" + mLivePusher.isPushing());

            mLivePusher.resumeAudio();
            mLivePusher.resumeVideo();
            LiveLogManager.i().tracePusherLog("恢复推流", "true");
        }
    }

    /**
     *
     * @return Bitmap 获取推流截图
     */
    public Bitmap getTextureViewBitmap(){
        // Returns null when no preview exists or the SDK has no TextureView yet.
        if(mPushRenderView==null){
            return  null;
        }
        TextureView textureView= mPushRenderView.getVideoView() ;
        if(textureView==null){
            return  null;
        }
        // The bitmap takes the preview's current size. Bitmap.createBitmap throws for a zero width
        // or height, so this needs a laid-out preview.
        Bitmap bitmap  = textureView.getBitmap(Bitmap.createBitmap(mPushRenderView.getWidth(),mPushRenderView.getHeight(),Bitmap.Config.ARGB_8888));
        return  bitmap;
    }

    /**
     * 获取推流预览View
     */
    public View getPushRenderView(){
        return  mPushRenderView;
    }

    /**
     * Gives direct access to the SDK pusher; it is null before preStartPush and after release.
     */
    public V2TXLivePusher getLivePusher() {
        return mLivePusher;
    }

    /**
     * 开始推流
     * @param url
     */
    public void startPush(String url) {
        // Needs the pusher from preStartPush and only logs if it is missing. The microphone starts
        // whatever startPush returns, and a return of 0 is logged as success.
        if(mLivePusher == null){
            Log.d(TAG, "请先执行 preStartPush 方法");
            LiveLogManager.i().tracePusherLog("开始推流", "请先执行 preStartPush 方法");
            return;
        }

        Log.d(TAG, "setPusherObserver pushUrl: " + url);
        LiveLogManager.i().tracePusherLog("开始推流",  "pushUrl: " + url);

        int ret = mLivePusher.startPush(url);
        mLivePusher.startMicrophone();
        Log.i(TAG, "setPusherObserver startPush return: " + ret);
        LiveLogManager.i().tracePusherLog("开始推流", ret==0?"成功":"失败 ret: " + ret);
    }

    /**
     * 开启或关闭麦克风
     *
     * @param open true:打开 false:关闭
     */
    public void enableMicrophone(boolean open) {
        // Works only during an active push; otherwise a toast asks the user to start pushing
        // first.
        if (mLivePusher != null && mLivePusher.isPushing() == 1) {
            if (open) {
                mLivePusher.startMicrophone();
            } else {
                mLivePusher.stopMicrophone();
            }
        }else{
            Toast.makeText(WgApp.app.getApp(),"请确保正在推流中",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 旋转画面
     */
    public void showRotateMenu(int degrees) {
        // Rotation changes only while pushing. An unknown degree value keeps the previous flag,
        // which is set on the pusher again.
        if (mLivePusher == null || mLivePusher.isPushing() != 1) {
            ToastUtils.showShort("请确保正在推流中");
            return;
        }

        if (degrees == ROTATION_0) {
            mRotationFlag = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
        } else if (degrees == ROTATION_90) {
            mRotationFlag = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation90;
        } else if (degrees == ROTATION_180) {
            mRotationFlag = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation180;
        } else if (degrees == ROTATION_270) {
            mRotationFlag = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270;
        }
        mLivePusher.setRenderRotation(mRotationFlag);
    }

    /**
     * Stops the camera, stops the push if it is active and clears all three references, so
     * preStartPush must run again before pushing.
     */
    public void release() {
        if (mLivePusher != null) {
            mLivePusher.stopCamera();
            if (mLivePusher.isPushing() == 1) {
                mLivePusher.stopPush();
            }
            mLivePusher= null;
            mRenderLayout= null;
            mPushRenderView= null;

            System.out.println("setPusherObserver -release-");
            LiveLogManager.i().tracePusherLog("停止推流释放资源", "release");

        }
    }
    public void stopPush() {
        // Stops only an active push and keeps the pusher, camera and preview in place.
        if (mLivePusher != null && mLivePusher.isPushing() == 1) {
            mLivePusher.stopPush();
        }
    }
}
