/*
 * One page of the preview pager, showing a goods item's video. The item is injected with
 * setLocalMedia before the view exists and is kept across recreation, either through a Binder
 * wrapper or by serialization, depending on a NodeConfig switch. initView resolves the item's
 * paths and builds a transparent preview player. It wires the player to the host activity's seek
 * bar, time labels and toolbars and loads the thumbnail after the first layout. Under
 * ImagePreviewViewPagerActivity with mExecuteScaleUpAnim set, playback waits for the activity's
 * scale-up animation; otherwise isInit decides whether it starts at once. Taps toggle the host's
 * toolbars, and long presses open a bottom dialog for the item.
 */
package com.draterex.dragon.preview.imageviewer;

import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.anim.AbsAnimationListener;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.immersionbar.SimpleImmersionFragment;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.preview.PreviewUtils;
import com.draterex.dragon.viewmodel.ImagePreViewViewModel;
import com.draterex.videoplay.player.gsyvideoplayer.utils.floatUtil.FloatWindow;
import com.draterex.videoplay.player.gsyvideoplayer.video.VideoPreViewGSYVideoPlayer;
import com.draterex.videoplay.player.gsyvideoplayer.video.VideoTransparentPreViewVideoPlayer;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.video.view.FloatPlayerView;

import java.io.Serializable;

public class VideoPreviewFragment extends SimpleImmersionFragment {

    /**
     * Item being shown, changed in place by initView (position and resolved paths); while it is
     * null, onCreateView builds no content.
     */
    private GoodsListBean goodsListBean;

    private View rootView;

    /**
     * Created only in initView; startVideo, release and getThumbView check it for null, for the
     * case where no item was set.
     */
    private VideoPreViewGSYVideoPlayer standardGSYVideoPlayer;

    /**
     * Host activity views found in initView, and only when getActivity() is non-null there; the
     * tap listener toggles them.
     */
    private View bottomContainer;

    private View topContainer;


    /**
     * Returns this for chaining; it must run before onCreateView, which is where initView reads
     * the item.
     */
    public VideoPreviewFragment setLocalMedia(GoodsListBean goodsListBean) {
        this.goodsListBean = goodsListBean;
        return this;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (goodsListBean != null) {
            // With the switch on, the Bundle holds only a Binder that references the item, not a
            // serialized copy; getBinder on restore yields that same object only within the same
            // process.
            if (NodeConfig.crashFixBundleToLargeException()) {
                try {
                    PreviewLocalMediaBinder binder = new PreviewLocalMediaBinder();
                    binder.setLocalMedia(goodsListBean);
                    outState.putBinder("localMedia", binder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                outState.putSerializable("localMedia", goodsListBean);
            }

        }

        // isInit is saved in both branches so a recreated page keeps its autoplay decision.
        outState.putBoolean("isInit", isInit);
    }


    /**
     * True when this page should play as soon as its view is ready; it comes from the arguments on
     * first creation and from saved state afterwards.
     */
    boolean isInit = false;


    @Override
    public void initImmersionBar() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initView later casts it to LinearLayout and adds the player
        // to it.
        rootView = inflater.inflate(R.layout.item_videoview1, null);

        Bundle bundle = getArguments();

        // Restore reads the same NodeConfig switch as onSaveInstanceState, so the key holds a
        // Binder or a Serializable to match; the instanceof check skips any other Binder under
        // that key.
        if (savedInstanceState != null) {

            if (NodeConfig.crashFixBundleToLargeException()) {
                isInit = savedInstanceState.getBoolean("isInit", false);
                IBinder localMediaBinder = savedInstanceState.getBinder("localMedia");
                if (localMediaBinder != null && localMediaBinder instanceof PreviewLocalMediaBinder) {
                    GoodsListBean serializable = ((PreviewLocalMediaBinder) localMediaBinder).getLocalMedia();
                    if (serializable != null) {
                        goodsListBean = serializable;
                    }
                }
            } else {
                Serializable serializable = savedInstanceState.getSerializable("localMedia");
                isInit = savedInstanceState.getBoolean("isInit", false);
                if (serializable != null) {
                    goodsListBean = (GoodsListBean)  serializable;
                }
            }
        } else {
            // On first creation the item must already come from setLocalMedia; only isInit is
            // taken from the arguments, defaulting to false, and the arguments must be set.
            isInit = bundle.getBoolean("isInit", false);
        }

        // Without an item the empty root view is returned and no player exists.
        if (goodsListBean != null) {
            initView(rootView);
        }

        return rootView;
    }

    public void initView(View rootView) {
        // getIndex() is stored as the item's position, which startVideo logs.
        goodsListBean.position = getIndex();



        // Both URLs pass through PreviewUtils.getPath and are written back, so the bean holds the
        // resolved paths from here on.
        goodsListBean.setOriUrl(PreviewUtils.getPath(goodsListBean.getOriUrl()));

        goodsListBean.setVideoThumbImg(PreviewUtils.getPath(goodsListBean.getVideoThumbImg()));

        // The player is built in code and added to fill the inflated root.
        standardGSYVideoPlayer = new VideoTransparentPreViewVideoPlayer(this.rootView.getContext());

        ((LinearLayout) this.rootView).addView(standardGSYVideoPlayer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Only onAutoComplete is overridden: when the video ends it is started again, so the
        // preview loops.
        standardGSYVideoPlayer.setVideoAllCallBack(new VidepPreViewCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                startVideo();
            }
        });

        standardGSYVideoPlayer.setUp(goodsListBean.getOriUrl(), true, FileUtil.getCacheVideo(), goodsListBean.getTitle());

        ImageView imageView = standardGSYVideoPlayer.getThumbImageView();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


        // The seek bar, time labels, progress bar and both containers belong to the host activity,
        // not this page; here they are handed to this page's player.
        if (getActivity() != null) {
            this.standardGSYVideoPlayer.setSeekBar(getActivity().findViewById(R.id.bottom_seek_progress));
            this.standardGSYVideoPlayer.setCurrentTimeTextView(getActivity().findViewById(R.id.current));
            this.standardGSYVideoPlayer.setTotalTimeTextView(getActivity().findViewById(R.id.total));
            this.standardGSYVideoPlayer.setBottomProgressBar(getActivity().findViewById(R.id.bottom_progressbar));

            bottomContainer = getActivity().findViewById(R.id.layout_bottom);
            topContainer = getActivity().findViewById(R.id.activity_image_preview_container);
        }

        // Waiting for the first layout gives the thumbnail view its size before the load and the
        // scale-up measure it; the listener removes itself so it runs once.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                UniformScaleTransformation uniformScaleTransformation = new UniformScaleTransformation(imageView);


                // Disk caching of the source data (DATA) is used only when
                // BaseActivity.checkStorage() returns true; otherwise nothing is written to disk.
                Glide.with(VideoPreviewFragment.this)
                        .asBitmap()
                        .load(goodsListBean.getVideoThumbImg())
                        .diskCacheStrategy(BaseActivity.checkStorage() ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                        .override(ImagePreviewFragment.GLIDE_OVERRIDE_WIDTH, ImagePreviewFragment.GLIDE_OVERRIDE_HEIGHT)
                        .into(uniformScaleTransformation);

                // Runs right after the load request is issued, when the drawable may not be set
                // yet; scaleUpActivity handles that case.
                scaleUpActivity(imageView, uniformScaleTransformation);
            }
        });


        // One listener is shared by the video surface and the thumbnail.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {

                    // Ignored while the pager is being dragged, so a swipe does not open the
                    // dialog; every path returns false and leaves the event unconsumed.
                    if (getActivity() instanceof ImagePreviewViewPagerActivity && ((ImagePreviewViewPagerActivity) getActivity()).isDragging()) {
                        return false;
                    }

                    // Full-width dialog anchored at the bottom, with a view model built from this
                    // item; exceptions while building or showing it are caught and printed.
                    new BaseDialog<ImagePreViewViewModel>(getActivity()) {
                        @Override
                        public ImagePreViewViewModel initViewModel() {
                            return new ImagePreViewViewModel(goodsListBean, mContext);
                        }
                    }
                            .setWindowAnimations(5)
                            .setLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setGravity(Gravity.BOTTOM)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        };


        standardGSYVideoPlayer.getTextureViewContainer().setOnLongClickListener(longClickListener);

        imageView.setOnLongClickListener(longClickListener);


        // Starts immediately only when no scale-up animation is pending; otherwise the animation's
        // end, or scaleUpActivity, starts playback.
        if (isInit && !mExecuteScaleUpAnim) {
            startVideo();
        }

        standardGSYVideoPlayer.getTextureViewContainer().setOnClickListener(onClickListener);

        imageView.setOnClickListener(onClickListener);


    }

    /**
     * Three cases. Pager host with the animation pending: animate now if the thumbnail already has
     * a drawable, else from the callback set on UniformScaleTransformation. Pager host with no
     * animation pending: restore the host's view for this page and start if isInit. Any other
     * host: nothing happens here.
     */
    private void scaleUpActivity(ImageView imageView, UniformScaleTransformation uniformScaleTransformation) {

        FragmentActivity fragmentActivity = getActivity();

        boolean isImagePreviewViewPagerActivity = fragmentActivity instanceof ImagePreviewViewPagerActivity;

        if (isImagePreviewViewPagerActivity && mExecuteScaleUpAnim) {
            if (imageView.getDrawable() != null) {
                executeScaleAnimWhenImageLayoutFinished(imageView);
            } else {
                uniformScaleTransformation.setCallback(() -> executeScaleAnimWhenImageLayoutFinished(imageView));
            }
        } else if (isImagePreviewViewPagerActivity) {
            ((ImagePreviewViewPagerActivity) fragmentActivity).restoreTargetFragmentRootView(this);
            if (isInit) {
                startVideo();
            }
        }
    }

    /**
     * 在imageView布局完成后执行缩放动画
     */
    private void executeScaleAnimWhenImageLayoutFinished(ImageView imageView) {
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The activity is fetched inside the callback; when it is null or finishing, the
                // animation is skipped and mExecuteScaleUpAnim stays set.
                ImagePreviewViewPagerActivity activity = (ImagePreviewViewPagerActivity) getActivity();
                if (activity != null && !activity.isFinishing()) {
                    // Cleared before animating, so a second call does not animate again.
                    mExecuteScaleUpAnim = false;

                    // The thumbnail's measured size is the animation's size. At its end, playback
                    // starts if isInit, and then the activity is told the animation is done.
                    activity.scaleUpActivity(rootView, new AbsAnimationListener() {
                        @Override
                        public void onAnimationEnd() {
                            if (isInit) {
                                startVideo();
                            }
                            activity.onScaleUpActivityAnimEnd();
                        }
                    }, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());

                }
            }
        });
    }


    /**
     * Before playing, the floating window's player is paused if one is showing, so two videos do
     * not play at once; errors there are printed and playback still starts.
     */
    public void startVideo() {
        if (standardGSYVideoPlayer != null) {
            NLog.e("VideoPreviewFragment==>startVideo", "index:" + goodsListBean.position + " path:" + goodsListBean.getOriUrl());
            try {
                if (FloatWindow.get() != null) {
                    View contentView = FloatWindow.get().getView();
                    if (contentView instanceof FloatPlayerView) {
                        FloatPlayerView floatPlayerView = (FloatPlayerView) contentView;
                        floatPlayerView.onPause(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            standardGSYVideoPlayer.startVideo();
        }
    }


    /**
     * Releases whatever getCurrentPlayer() returns for this page's player; does nothing before
     * initView has built it.
     */
    public void release() {

        if (this.standardGSYVideoPlayer != null && this.standardGSYVideoPlayer.getCurrentPlayer() != null) {
            this.standardGSYVideoPlayer.getCurrentPlayer().release();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any Glide load still pending into the thumbnail view.
        if (this.standardGSYVideoPlayer != null && this.standardGSYVideoPlayer.getThumbImageView() != null) {
            Glide.with(this).clear(this.standardGSYVideoPlayer.getThumbImageView());
        }
    }


    public View getRootView() {
        return rootView;
    }


    /**
     * Null until initView has built the player.
     */
    public View getThumbView() {

        if (this.standardGSYVideoPlayer == null) {
            return null;
        }

        return this.standardGSYVideoPlayer.getThumbImageView();
    }

    /**
     * Switches between two states: toolbars shown with the player's progress bar hidden, or
     * toolbars hidden with that progress bar shown. The top container uses INVISIBLE, so it keeps
     * its layout space.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                bottomContainer.setVisibility(View.GONE);
                topContainer.setVisibility(View.INVISIBLE);
                standardGSYVideoPlayer.getBottomProgressBar().setVisibility(View.VISIBLE);
            } else {
                bottomContainer.setVisibility(View.VISIBLE);
                topContainer.setVisibility(View.VISIBLE);
                standardGSYVideoPlayer.getBottomProgressBar().setVisibility(View.GONE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
}
