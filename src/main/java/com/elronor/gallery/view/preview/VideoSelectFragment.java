/*
 * Fragment that plays one LocalMedia video in a GSY player and shows its thumbnail until playback
 * starts. After the thumbnail view's first layout, Glide loads the media into a
 * UniformScaleTransformation, which resizes the view to the bitmap's aspect ratio. When the
 * inherited mExecuteScaleUpAnim flag is set, the fragment waits for that resize to be laid out,
 * asks PicturePreviewActivity to run its scale-up animation with the thumbnail's measured size,
 * and starts the video when the animation ends. When the flag is clear and isInit is true,
 * playback starts directly in onCreateView.
 */
package com.elronor.gallery.view.preview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draterex.BaseFragment;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.activity.anim.AbsAnimationListener;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.videoplay.player.gsyvideoplayer.video.StandardGSYTransparentVideoPlayer;
import com.draterex.videoplay.player.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wsxc.gallery.R;
import com.yalantis.ucrop.entity.LocalMedia;

public class VideoSelectFragment extends BaseFragment {

    private LocalMedia localMedia;
    private StandardGSYVideoPlayer videoPlayJzvdStd;
    private View mRootView;
    private View mLayoutTop;

    /**
     * The "localMedia" and "isInit" argument keys must match the ones onCreateView reads back.
     */
    public static VideoSelectFragment getInstance(LocalMedia localMedia, boolean isInit) {
        VideoSelectFragment fragment = new VideoSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("localMedia", localMedia);
        bundle.putBoolean("isInit", isInit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_media_video_play, null);
        Context context = mRootView.getContext();
        // A remote switch picks the transparent player; only that branch sets mLayoutTop, so
        // getLayoutTop returns null when the switch is off.
        if (NodeConfig.isSwitchOpen("switch_selecttag_v1_publish_img_android_v2")) {
            videoPlayJzvdStd = new StandardGSYTransparentVideoPlayer(context);
            mLayoutTop = mRootView.findViewById(R.id.layout_top);
        } else {
            videoPlayJzvdStd = new StandardGSYVideoPlayer(context);
        }
        ((RelativeLayout) mRootView).addView(videoPlayJzvdStd, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle bundle = getArguments();
        localMedia = (LocalMedia) bundle.getSerializable("localMedia");
        NLog.e(VideoSelectFragment.class.getSimpleName(), "path:" + localMedia.getPath());
        videoPlayJzvdStd.setUp(localMedia.getPath(), true, FileUtil.getCacheVideo(), "");
        videoPlayJzvdStd.getTitleTextView().setVisibility(View.GONE); //隐藏标题
        videoPlayJzvdStd.getBackButton().setVisibility(View.GONE);

        final ImageView imageView = videoPlayJzvdStd.getThumbImageView();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loading waits for the first layout because UniformScaleTransformation scales by the
        // view's width, which is 0 before layout.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the thumbnail is loaded only once, not on every later layout
                // pass.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                UniformScaleTransformation transformation = new UniformScaleTransformation(imageView);
                Glide.with(VideoSelectFragment.this)
                        .asBitmap()
                        .load(localMedia.getPath())
                        .placeholder(R.drawable.pictures_no1)
                        .diskCacheStrategy((BaseActivity.checkStorage() ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE))
                        .override(PictureImagePreviewFragment.GLIDE_OVERRIDE_WIDTH, PictureImagePreviewFragment.GLIDE_OVERRIDE_HEIGHT)
                        .into(transformation);
                // Called right after into() starts the load, so the image view may not yet hold a
                // drawable; scaleUpActivity handles both cases.
                scaleUpActivity(imageView, transformation);
            }
        });
        // When an animation is pending, playback is started only from the animation's end listener
        // instead.
        if (bundle.getBoolean("isInit") && !mExecuteScaleUpAnim){
            startVideo();
        }
        return mRootView;
    }

    public void startVideo() {
        if (videoPlayJzvdStd != null) {
            videoPlayJzvdStd.startVideo();
        }
    }

    /**
     * Does nothing unless an animation is pending. If a drawable is already set, the animation is
     * scheduled now; otherwise it waits for setResource to fire the callback after it resizes the
     * view.
     */
    private void scaleUpActivity(final ImageView imageView, UniformScaleTransformation transformation) {
        if (!mExecuteScaleUpAnim) {
            return;
        }
        if (imageView.getDrawable() != null) {
            executeScaleAnimWhenImageLayoutFinished(imageView);
        } else {
            transformation.setCallback(() -> executeScaleAnimWhenImageLayoutFinished(imageView));
        }
    }

    /**
     * Waits for the next layout pass so the measured width and height passed to the activity
     * reflect the height set by UniformScaleTransformation.
     */
    private void executeScaleAnimWhenImageLayoutFinished(final ImageView imageView) {
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Skips the animation if the fragment is hosted elsewhere or its activity is
                // closing, leaving the flag set.
                if (!(getActivity() instanceof PicturePreviewActivity) || getActivity().isFinishing()) {
                    return;
                }
                // Cleared before the animation so later layouts or loads do not run it again.
                mExecuteScaleUpAnim = false;
                final PicturePreviewActivity previewActivity = ((PicturePreviewActivity) getActivity());
                previewActivity.scaleUpActivity(mRootView, new AbsAnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        startVideo();
                        previewActivity.onScaleUpActivityAnimEnd();
                    }
                }, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            }
        });
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Valid only after onCreateView has created the player.
     */
    public View getThumbView() {
        return videoPlayJzvdStd.getThumbImageView();
    }

    public View getLayoutTop() {
        return mLayoutTop;
    }
}
