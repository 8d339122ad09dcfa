/*
 * Supplies the content of the goods playback window: a GSY video player with a thumbnail, a close
 * button, a click area that opens a live-playback mini app page, and a pause indicator. Callers
 * use showPrepare first to load a cover bitmap and register a listener, then show to store the
 * shop, goods and mini app names and start the player; dismiss releases the player. A close record
 * in preferences holds a JSON count and time, and it limits the window: canShow refuses once five
 * closes are recorded and the last was today, and resets the record on a later day.
 */
package com.wg.live.view.view.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.videoplay.player.gsyvideoplayer.listener.VideoPlayStateListener;
import com.draterex.videoplay.player.gsyvideoplayer.utils.NetworkUtils;
import com.draterex.videoplay.player.gsyvideoplayer.video.VideoPreViewGSYVideoPlayer;
import com.draterex.videoplay.player.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.draterex.videoplay.playerbase.player.IPlayerManager;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.wg.live.view.R;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class LivePlaybackContent extends RelativeLayout {
    private static final String TAG = "LivePlaybackContent";

    /**
     * Preference key for the close record, a JSON string with "count" and "time" in epoch
     * milliseconds, read by canShow and written by both updateCloseData methods.
     */
    private static final String KEY_CLOSE_PLAYBACK_DATA = "KEY_CLOSE_PLAYBACK_DATA";
    private VideoPreViewGSYVideoPlayer playback_video_player;
    private View playback_close;
    private View playback_click_view;
    private View playback_pause;
    private Context mContext;
    private String shopId;
    private String goodsId;
    private View layout_10;
    private String miniAppName;

    public LivePlaybackContent(Context context) {
        super(context);
        initView(context);
    }

    public LivePlaybackContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LivePlaybackContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        layout_10 = LayoutInflater.from(context).inflate(R.layout.live_playback_window_layout, null);
        playback_video_player = layout_10.findViewById(R.id.playback_video_player);
        playback_close = layout_10.findViewById(R.id.playback_close);
        playback_click_view = layout_10.findViewById(R.id.playback_click_view);
        playback_pause = layout_10.findViewById(R.id.playback_pause);

        playback_click_view.setOnClickListener(view -> {
            openMiniApp();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // A close raises the stored count before the listener dismisses the popup; the listener is
        // set only by showPrepare, so before that call a close only counts.
        playback_close.setOnClickListener(view -> {
            updateCloseData();
            if (videoPlaybackPrepareListener != null) {
                videoPlaybackPrepareListener.onClose();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout_10.setClipToOutline(true);
        }

        addView(layout_10, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The ids are stored even when the player view is missing, so openMiniApp still has them;
     * drawable is null when the window was opened without a cover.
     */
    public void show( String videUrl,  String shopId, String goodsId,Bitmap drawable, String miniAppName) {
        this.shopId = shopId;
        this.goodsId = goodsId;
        this.miniAppName = miniAppName;

        if (playback_video_player == null) {
            return;
        }

        initPlayer(videUrl, drawable);
    }

    /**
     * Does nothing and never calls back when canShow is false. The bitmap is fetched with submit()
     * rather than into a view, and onCompletion is posted through WgApp.app rather than called
     * directly from the Glide callback. A failed load produces no callback, and returning false
     * lets Glide finish the request normally.
     */
    public void showPrepare( String cover, final VideoPlaybackPrepareListener videoPlaybackPrepareListener) {
        if (!canShow(getContext())) {
            return;
        }
        this.videoPlaybackPrepareListener = videoPlaybackPrepareListener;
        Glide.with(mContext).asBitmap().load(cover).addListener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed( GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady( Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                WgApp.app.post(() -> {
                    if (videoPlaybackPrepareListener == null) {
                        return;
                    }
                    videoPlaybackPrepareListener.onCompletion(bitmap);
                });

                return false;
            }
        }).submit();
    }




    private void initPlayer( String videUrl, Bitmap drawable) {
        // The thumbnail shows the given bitmap before playback; on Wi-Fi the video starts at once
        // and loops, and its completion listener asks the manager to mute; off Wi-Fi it stays on
        // the thumbnail with the pause icon visible.
        if (playback_pause != null) {
            playback_video_player.getThumbImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            playback_video_player.getThumbImageView().setImageBitmap(drawable);
        }
        playback_video_player.setUp(videUrl, false, "");
        if (NetworkUtils.isWifiConnected(mContext)) {
            playback_pause.setVisibility(View.GONE);

            playback_video_player.setLooping(true);
            playback_video_player.getGSYVideoManager().setVideoPlayStateListener(new VideoPlayStateListener() {
                @Override
                public void onCompletion() {
                    playback_video_player.getGSYVideoManager().setNeedMuteState(true);
                }
            });
            playback_video_player.startVideo();
        } else {
            playback_pause.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        releaseVideo();
    }

    private VideoPlaybackPrepareListener videoPlaybackPrepareListener;

    public interface VideoPlaybackPrepareListener {

        void onCompletion(Bitmap drawable);

        void onClose();
    }

    /**
     * Walks from the view to the manager to the player and returns at the first null level, so it
     * can run when nothing was set up.
     */
    private void releaseVideo() {
        if (playback_video_player == null) {
            return;
        }

        GSYVideoViewBridge gsyVideoManager = playback_video_player.getGSYVideoManager();
        if (gsyVideoManager == null) {
            return;
        }

        IPlayerManager player = gsyVideoManager.getPlayer();
        if (player == null) {
            return;
        }

        player.release();
    }

    /**
     * Worked cases: with no record it writes count 0 and returns true; {"count":4} returns true;
     * {"count":5} with a time from today returns false; the same record from yesterday is reset to
     * count 0 and returns true. A record that fails to parse also returns true and is left
     * unchanged.
     */
    public static boolean canShow(Context context) {
        String closeStr = PrefsUtils.loadPrefString(context, KEY_CLOSE_PLAYBACK_DATA, null);

        NLog.e(TAG, "canShow closeData: " + closeStr);
        if (TextUtils.isEmpty(closeStr)) { // 不存在，则更新关闭数据，并且返回true
            updateCloseData(context, 0);
            return true;
        }

        try {

            JSONObject closeData = new JSONObject(closeStr);

            int count = closeData.getInt("count");
            if (count < 5) { // 少于5次，返回true
                return true;
            }

            long createTime = closeData.getLong("time");

            boolean isSameDay = isSameDay(createTime);
            if (isSameDay) { // 并且是同一天
                return false;
            } else { // 不是同一天，则更新关闭数据，并且返回true
                updateCloseData(context, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Overwrites the record with the given count and the current time; canShow calls it with 0 to
     * start a fresh record.
     */
    public static void updateCloseData(Context context, int count) {
        try {
            JSONObject closeData = new JSONObject();
            closeData.put("count", count);
            closeData.put("time", System.currentTimeMillis());
            PrefsUtils.savePrefString(context, KEY_CLOSE_PLAYBACK_DATA, closeData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one to the count and moves the time to now, so a fifth close today makes canShow refuse
     * until the next day.
     */
    private void updateCloseData() {
        try {
            String closeStr = PrefsUtils.loadPrefString(mContext, KEY_CLOSE_PLAYBACK_DATA, null);

            JSONObject closeData = new JSONObject(closeStr);
            int count = closeData.getInt("count");
            closeData.put("count", ++count);
            closeData.put("time", System.currentTimeMillis());
            PrefsUtils.savePrefString(mContext, KEY_CLOSE_PLAYBACK_DATA, closeData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Truncates now and the given time to midnight in the default time zone before comparing; for
     * example, 23:59 and 00:01 on the next day give different midnights, so they are not the same
     * day.
     */
    private static boolean isSameDay(long time) {
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTime(new Date());
        calDateA.set(Calendar.HOUR_OF_DAY, 0);
        calDateA.set(Calendar.MINUTE, 0);
        calDateA.set(Calendar.SECOND, 0);
        calDateA.set(Calendar.MILLISECOND, 0);

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTimeInMillis(time);
        calDateB.set(Calendar.HOUR_OF_DAY, 0);
        calDateB.set(Calendar.MINUTE, 0);
        calDateB.set(Calendar.SECOND, 0);
        calDateB.set(Calendar.MILLISECOND, 0);

        return calDateB.getTimeInMillis() - calDateA.getTimeInMillis() == 0;
    }

    /**
     * Opens the live-playback page of the mini app named miniAppName, passing the shop and goods
     * ids from the last show and a fixed referrer title as query parameters.
     */
    private void openMiniApp() {
        Shadow.getService(ICommonService.class).startMiniApp(
                getContext(),
                miniAppName,
                "package-live/pages/live-playback/index" + "?shopId=" + shopId + "&goodsId=" + goodsId + "&referrer_title=App动态详情"
        );
    }

}
