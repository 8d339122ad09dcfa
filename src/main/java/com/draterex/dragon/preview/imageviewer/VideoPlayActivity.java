/*
 * Full-screen player for a single video. The static launcher puts the path and title into Intent
 * extras, and onContentCreate reads them back. It then sets up the player with the video cache
 * directory, starts playback at once and loads a frame of the same path into the thumbnail through
 * Glide. The lifecycle overrides forward resume, pause and destroy to GSYVideoManager's static
 * calls, so playback follows the screen and videos are released when it is destroyed. They also
 * wrap the framework callbacks in page-trace begin/end calls.
 */
package com.draterex.dragon.preview.imageviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.GlideApp;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.videoplay.player.gsyvideoplayer.GSYVideoManager;
import com.draterex.videoplay.player.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.pagesdk.PageManger;

public class VideoPlayActivity extends BaseTitleActivity {


    /**
     * Extras are keyed "url" and "title"; onContentCreate reads the same keys, so both sides must
     * change together.
     */
    public static void startVideoPlayActivity(Context context, String path, String title) {

        Intent intent = new Intent(context, VideoPlayActivity.class);

        intent.putExtra("url", path);
        intent.putExtra("title", title);

        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_video_play;
    }


    /**
     * Overridden with an empty body, replacing the base title activity's go-back hook; this screen
     * closes through the player's back button below or the system back key.
     */
    @Override
    protected void goBack() {
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {

        // The player layout carries its own title and back button, made visible below, so the base
        // title bar is hidden.
        hideTitleBar();

        StandardGSYVideoPlayer videoPlayer = findViewById(R.id.videoplayer);

        // The back button closes the activity, then reports the click to the analytics tracker.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        String videoPath = getIntent().getStringExtra("url");

        String title = getIntent().getStringExtra("title");

        // Passes a flag and the video cache directory from FileUtil along with the path; a missing
        // "url" or "title" extra reaches the player as null.
        videoPlayer.setUp(videoPath, true, FileUtil.getCacheVideo(), title);

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        // Playback starts as soon as the content is built, without waiting for a tap on the start
        // icon.
        videoPlayer.startVideo();

        ImageView imageView = videoPlayer.getThumbImageView();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Glide decodes a frame from the video path itself, since there is no separate thumbnail
        // URL. The frame is capped to the override size the image preview uses, and
        // UniformScaleTransformation places it into the thumbnail view.
        GlideApp.with(this)
                .asBitmap()
                .load(videoPath)
                .override(ImagePreviewFragment.GLIDE_OVERRIDE_WIDTH, ImagePreviewFragment.GLIDE_OVERRIDE_HEIGHT)
                .into(new UniformScaleTransformation(imageView));

    }

    @Override
    public int getStatusBarColor() {
        // Black status bar to match the full-screen player.
        return R.color.black;
    }

    @Override
    protected void onResume() {
        // The page-trace begin/end pair brackets both super.onResume() and the player resume, so
        // the traced span covers both.
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        GSYVideoManager.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        // Pauses the player while the screen is hidden; GSYVideoManager.onResume() in onResume
        // picks it up again.
        GSYVideoManager.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens after super.onDestroy(), once the activity is being torn down, and
        // covers all videos the manager holds.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch trace is recorded before super.onCreate(), so the traced span includes the
        // base class's creation work.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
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
