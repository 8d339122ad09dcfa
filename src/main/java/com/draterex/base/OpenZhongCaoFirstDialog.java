/*
 * Shows a full-width bottom sheet that plays a tutorial video and offers one action button.
 * Setting up the view stores true under ZHONGCAO_FIRST_SHOW. The action button calls the optional
 * callback and then dismisses; the close button only dismisses. Playback follows app-wide activity
 * lifecycle callbacks, which are registered when the view is built and unregistered on dismiss.
 */
package com.draterex.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.dialog.BaseDialog;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.home.R;
import com.elronor.wgcommon.ActivityLifecycleCallbacksImpl;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgstorage.WgStorage;

public class OpenZhongCaoFirstDialog extends BaseDialog {

    public static final String ZHONGCAO_FIRST_SHOW = "ZHONGCAO_FIRST_SHOW";
    /**
     * Optional; when it is null, the action button only dismisses.
     */
    private ICLickCallback onClickCallback;

    public OpenZhongCaoFirstDialog(Context context) {
        super(context);
    }

    public void setOnClickCallback(ICLickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    @Override
    protected int getLayoutId() {
        return com.draterex.world.R.layout.view_alert_zhong_cao_first;
    }

    @Override
    public void initView() {
        super.initView();
        setGravity(Gravity.BOTTOM);
        setStyle(R.style.bottom_animation);
        setLayoutParams(ScreenUtils.getScreenWidth(BaseActivity.topActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        WgStorage.put(ZHONGCAO_FIRST_SHOW, true);
        mView.findViewById(R.id.tv_alert_cust).setOnClickListener(v -> {
            if (onClickCallback != null) {
                onClickCallback.onClick(v);
            }
            dismiss();
        });
        mView.findViewById(R.id.iv_close_btn).setOnClickListener(v -> {
            dismiss();
        });
        VideoView videoView = mView.findViewById(com.draterex.world.R.id.video_temp);
        videoView.setVideoURI(Uri.parse("https://static.media-host.example/etc/miniapp/grassTeachVideoMinivip701V2.mp4"));
        videoView.start();
        // 应用退到后台时停止播放，回到前台时继续播放
        ActivityLifecycleCallbacksImpl callbacks = new ActivityLifecycleCallbacksImpl() {
            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                // Fires when any activity in the app stops, not only the host, and stops playback.
                videoView.stopPlayback();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                // Fires when any activity resumes; starts the video again only if it is not
                // already playing.
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
            }
        };
        // Unregistering here detaches the callbacks, which capture the video view, from the
        // application; without it they would keep firing after the dialog is gone.
        setOnDismissListener(dialog -> {
            videoView.stopPlayback();
            WgApp.app.getApp().unregisterActivityLifecycleCallbacks(callbacks);
        });
        WgApp.app.getApp().registerActivityLifecycleCallbacks(callbacks);
    }

    public interface ICLickCallback {
        void onClick(View view);
    }

}
