/*
 * Plays a live stream URL in a TXCloudVideoView that it creates inside a layout the caller
 * supplies, holding one player, that view and a playing flag. startPlay always calls release
 * first, so only one player and one view exist at a time. Pause and resume act only when a player
 * exists, and release stops the player, removes the view and resets all three fields. Each step is
 * written to the pusher log.
 */
package com.wg.live.service.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.ViewGroup;

import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 拉流播放（助播端观看主播的直播）。
 */
public class LivePlayerManager {

    private static class SingleTonHolder {
        private static final LivePlayerManager INSTANCE = new LivePlayerManager();
    }

    public static LivePlayerManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private V2TXLivePlayer mLivePlayer;
    private TXCloudVideoView mPlayRenderView;
    private ViewGroup mRenderLayout;
    private boolean mPlaying;

    private LivePlayerManager() {
    }

    /**
     * 在 renderLayout 中播放 url。再次调用会先停止上一次的播放。返回是否开始拉流成功
     */
    public boolean startPlay(Context context, String url, ViewGroup renderLayout) {
        // Stops any earlier player and removes its view before new ones are created.
        release();
        mRenderLayout = renderLayout;
        mPlayRenderView = new TXCloudVideoView(context);
        // The two -1 values are MATCH_PARENT, so the view fills renderLayout.
        renderLayout.addView(mPlayRenderView, -1, -1);
        mLivePlayer = new V2TXLivePlayerImpl(context);
        mLivePlayer.setRenderView(mPlayRenderView);
        // Only a return of 0 counts as success. When startLivePlay fails, the player is kept
        // anyway, so a later release still stops it.
        int ret = mLivePlayer.startLivePlay(url);
        LiveLogManager.i().tracePusherLog("开始拉流", "url: " + url + (ret == 0 ? " 成功" : " 失败 ret: " + ret));
        mPlaying = ret == 0;
        return mPlaying;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void pausePlay() {
        if (mLivePlayer != null) {
            mLivePlayer.pauseVideo();
            mLivePlayer.pauseAudio();
            // The flag follows the last pause or resume call, whether or not playback ever
            // started.
            mPlaying = false;
            LiveLogManager.i().tracePusherLog("暂停拉流", "");
        }
    }

    public void resumePlay() {
        if (mLivePlayer != null) {
            mLivePlayer.resumeVideo();
            mLivePlayer.resumeAudio();
            mPlaying = true;
            LiveLogManager.i().tracePusherLog("恢复拉流", "");
        }
    }

    /**
     * 当前播放画面的截图；还没有播放或画面尚未布局时为 null
     */
    public Bitmap getTextureViewBitmap() {
        if (mPlayRenderView == null) {
            return null;
        }
        TextureView textureView = mPlayRenderView.getVideoView();
        if (textureView == null || mPlayRenderView.getWidth() <= 0 || mPlayRenderView.getHeight() <= 0) {
            return null;
        }
        // The bitmap is the size of the render view and is filled by the TextureView.
        return textureView.getBitmap(Bitmap.createBitmap(mPlayRenderView.getWidth(), mPlayRenderView.getHeight(), Bitmap.Config.ARGB_8888));
    }

    /**
     * 停止播放并移除播放画面
     */
    public void release() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();
            mLivePlayer = null;
            LiveLogManager.i().tracePusherLog("停止拉流释放资源", "release");
        }
        // The view is removed even when no player was set, for example after the player had
        // already been cleared.
        if (mRenderLayout != null && mPlayRenderView != null) {
            mRenderLayout.removeView(mPlayRenderView);
        }
        mRenderLayout = null;
        mPlayRenderView = null;
        mPlaying = false;
    }
}
