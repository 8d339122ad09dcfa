/*
 * Plays one picked LocalMedia video inside a pager page. getInstance stores the item and an isInit
 * flag in the arguments, and onCreateView reads them back. It sets up the player with its title
 * and back button hidden and loads a frame of the same path into the thumbnail after the first
 * layout. Playback starts immediately only when isInit is true; other pages wait for startVideo.
 */
package com.draterex.dragon.preview.imageviewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draterex.BaseFragment;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.videoplay.player.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.yalantis.ucrop.entity.LocalMedia;

public class VideoSelectFragment extends BaseFragment {

    private StandardGSYVideoPlayer videoPlayJzvdStd;

    private LocalMedia goodsListBean;

    /**
     * Everything is kept in the arguments, which survive recreation, so onCreateView can always
     * rebuild the page from them.
     */
    public static VideoSelectFragment getInstance(LocalMedia localMedia, boolean isInit){

        VideoSelectFragment videoPreviewFragment = new VideoSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("localMedia", localMedia);
        bundle.putBoolean("isInit", isInit);
        videoPreviewFragment.setArguments(bundle);

        return videoPreviewFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the full-screen activity's layout; its title and back button are hidden below.
        View view = inflater.inflate(R.layout.activity_video_play, null);

        videoPlayJzvdStd = view.findViewById(R.id.videoplayer);

        Bundle bundle =getArguments();

        // Precondition: the instance comes from getInstance, since the arguments and the item are
        // read without null checks.
        goodsListBean = (LocalMedia) bundle.getSerializable("localMedia");

        NLog.e(VideoSelectFragment.class.getSimpleName(), "path:" + goodsListBean.getPath());

        // Empty title, because the title view is hidden just after.
        videoPlayJzvdStd.setUp(goodsListBean.getPath(), true,FileUtil.getCacheVideo(), "");

        videoPlayJzvdStd.getTitleTextView().setVisibility(View.GONE);
        videoPlayJzvdStd.getBackButton().setVisibility(View.GONE);

        ImageView imageView = videoPlayJzvdStd.getThumbImageView();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);  //视频预览图显示的scanType


        // The load waits for the first layout so the view has a size, and the listener removes
        // itself so it runs once. The media path itself is the frame source, with a placeholder
        // shown until the frame arrives.
        imageView.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        UniformScaleTransformation uniformScaleTransformation = new UniformScaleTransformation(imageView);
                        Glide.with(VideoSelectFragment.this)
                                .asBitmap()
                                .load(goodsListBean.getPath())
                                .placeholder(R.drawable.pictures_no)
                                .diskCacheStrategy(BaseActivity.checkStorage() ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                                .override(ImagePreviewFragment.GLIDE_OVERRIDE_WIDTH, ImagePreviewFragment.GLIDE_OVERRIDE_HEIGHT)
                                .into(uniformScaleTransformation);


                    }
                });




        // Only the page created with isInit true plays at once; the others start when startVideo
        // is called later.
        if (bundle.getBoolean("isInit")) {
            startVideo();
        }

        return view;
    }


    /**
     * Does nothing if called before onCreateView has found the player.
     */
    public void startVideo() {
        if (videoPlayJzvdStd != null) {
            videoPlayJzvdStd.startVideo();
        }
    }


}
