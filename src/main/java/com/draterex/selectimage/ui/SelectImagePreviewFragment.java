/*
 * Shows one image full-screen with pinch-zoom: the media item comes from the fragment arguments,
 * Glide loads it into a fixed-size custom target, and the target hands the drawable to the image
 * view and refreshes the zoom attacher. Tapping the image ends the preview by setting an OK result
 * with type 1 and the selectImages list on the host activity and then finishing it.
 */
package com.draterex.selectimage.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draterex.BaseFragment;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.preview.imageviewer.ImagePreviewFragment;
import com.draterex.world.R;
import com.yalantis.ucrop.dialog.SweetAlertDialog;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 单张预览
 */
public class SelectImagePreviewFragment extends BaseFragment {
    public static final String PATH = "path";
    private ImageView mImageView;
    private PhotoViewAttacher mMAttacher;
    private SweetAlertDialog dialog;
    private List<LocalMedia> selectImages = new ArrayList<>();

    /**
     * The media goes into the arguments bundle under PATH so onCreateView can read it back.
     */
    public static SelectImagePreviewFragment getInstance(LocalMedia media) {
        SelectImagePreviewFragment fragment = new SelectImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PATH, media);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.media_fragment_image_preview, container, false);
        mImageView = (ImageView) rootView.findViewById(R.id.preview_image);
        // The attacher must exist before setImagePath, because the load callback calls update() on
        // it.
        mMAttacher = new PhotoViewAttacher(mImageView);
        // This requires arguments holding a LocalMedia under PATH, as getInstance sets up.
        setImagePath((LocalMedia) getArguments().getSerializable(PATH));
        mMAttacher.setOnViewTapListener(mOnViewTapListener);
        return rootView;
    }

    public void setImagePath(LocalMedia media) {
        String path = media.getPath();
        // Any path starting with "http", including "https", is treated as remote; remote images
        // show a placeholder and keep source data on disk only when checkStorage() is true, while
        // local paths skip both disk and memory caches.
        if (path.startsWith("http")) {
            //服务器端图片加载
            Glide.with(getContext())
                    .asDrawable()
                    .load(path)
                    .placeholder(R.drawable.pictures_no)
                    .diskCacheStrategy(BaseActivity.checkStorage() ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                    .into(simpleTarget);
        } else {
            //本地图片加载
            Glide.with(getContext())
                    .asDrawable()
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(simpleTarget);
        }


    }

    PhotoViewAttacher.OnViewTapListener mOnViewTapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            // Taps after the fragment has left its activity are ignored, since activityFinish
            // calls methods on getActivity().
            if (getActivity() == null) {
                return;
            }
            activityFinish();
        }
    };


    /**
     * Glide decodes to the ImagePreviewFragment override size rather than to the view's measured
     * size.
     */
    CustomTarget<Drawable> simpleTarget = new CustomTarget<Drawable>(ImagePreviewFragment.GLIDE_OVERRIDE_WIDTH,
            ImagePreviewFragment.GLIDE_OVERRIDE_HEIGHT) {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

            // onDestroy nulls mImageView, so a load that finishes afterwards is dropped.
            if (mImageView != null) {
                mImageView.setImageDrawable(resource);
                // The attacher recomputes its zoom and scale bounds for the new drawable.
                mMAttacher.update();
            }
        }

        // Nothing is cleared here, so the view keeps its last drawable.
        @Override
        public void onLoadCleared(Drawable placeholder) {

        }
    };

    /**
     *预览结束 回传数据
     */
    protected void activityFinish(){
        getActivity().setResult(Activity.RESULT_OK, new Intent()
                .putExtra("type", 1)
                .putExtra("previewSelectList", (Serializable) selectImages));
        getActivity().finish();
    }


    @Override
    public void onDestroy() {
        // These references are released so a late load or tap cannot reach the destroyed views.
        mImageView = null;
        mMAttacher = null;
        mOnViewTapListener = null;
        simpleTarget = null;
        super.onDestroy();
    }
}
