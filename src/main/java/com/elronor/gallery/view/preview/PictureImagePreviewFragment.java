package com.elronor.gallery.view.preview;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.draterex.BaseFragment;
import com.draterex.dragon.bean.ViewImageBean;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wsxc.gallery.databinding.MediaFragmentImagePreviewBinding;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One page of a picture preview pager: the picture fits the screen, can be zoomed, a tap goes to
 * the tap listener and, when enabled, a long press opens the long-press picture menu.
 */
public class PictureImagePreviewFragment extends BaseFragment {

    /**
     * Size the pictures (and video covers) of the preview are loaded at: two thirds of the screen
     * width on both sides.
     */
    public static final int GLIDE_OVERRIDE_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels * 2 / 3;
    public static final int GLIDE_OVERRIDE_HEIGHT = Resources.getSystem().getDisplayMetrics().widthPixels * 2 / 3;

    private static final String KEY_IMAGE = "view_image_bean";
    private static final String KEY_IS_SHARE_DETAIL = "is_share_detail";
    private static final String KEY_FROM = "from";
    private static final String KEY_POSITION = "position";

    private ViewImageBean viewImageBean;
    private List<LocalMedia> medias = new ArrayList<>();
    private boolean longClickEnable = true;
    private PhotoViewAttacher.OnViewTapListener onViewTapListener;
    private PhotoViewAttacher attacher;
    private MediaFragmentImagePreviewBinding binding;

    /**
     * @param imageBean     the picture (getOriUrl) of this page
     * @param isShareDetail true when opened from the goods share detail
     * @param from          page the preview was opened from, may be empty
     * @param position      position of the picture in its goods, -1 when unknown
     * @param medias        all media of the pager; kept in memory, not in the arguments
     */
    public static PictureImagePreviewFragment getInstance(ViewImageBean imageBean, boolean isShareDetail, String from,
                                                          int position, List<LocalMedia> medias) {
        PictureImagePreviewFragment fragment = new PictureImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_IMAGE, imageBean);
        bundle.putBoolean(KEY_IS_SHARE_DETAIL, isShareDetail);
        bundle.putString(KEY_FROM, from);
        bundle.putInt(KEY_POSITION, position);
        fragment.setArguments(bundle);
        if (medias != null) {
            fragment.medias = medias;
        }
        return fragment;
    }

    public void setLongClickEnable(boolean longClickEnable) {
        this.longClickEnable = longClickEnable;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
        if (attacher != null) {
            attacher.setOnViewTapListener(onViewTapListener);
        }
    }

    /** Replaces the media list of the pager (after a picture of it was replaced). */
    public void setImageList(List<LocalMedia> medias) {
        if (medias != null) {
            this.medias = medias;
        }
    }

    /** Shows another picture on this page; loaded at once when the view exists. */
    public void setImagePath(ViewImageBean imageBean) {
        viewImageBean = imageBean;
        if (binding != null) {
            loadImage(imageBean == null ? null : imageBean.getOriUrl());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MediaFragmentImagePreviewBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        if (args != null) {
            viewImageBean = (ViewImageBean) args.getSerializable(KEY_IMAGE);
        }
        binding.previewImageScale.setVisibility(View.GONE);
        binding.previewImage.setVisibility(View.VISIBLE);
        attacher = new PhotoViewAttacher(binding.previewImage);
        if (onViewTapListener != null) {
            attacher.setOnViewTapListener(onViewTapListener);
        }
        final String url = viewImageBean == null ? null : viewImageBean.getOriUrl();
        attacher.setOnLongClickListener(v -> {
            // Read at press time: setImagePath may have replaced the picture since.
            String current = viewImageBean == null ? null : viewImageBean.getOriUrl();
            if (!longClickEnable || TextUtils.isEmpty(current)) {
                return false;
            }
            Shadow.getService(ICommonService.class).handleLongPressImageMenu(current);
            return true;
        });
        loadImage(url);
        return binding.getRoot();
    }

    private void loadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            binding.numberProgressBar.setVisibility(View.GONE);
            return;
        }
        binding.numberProgressBar.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(url)
                .override(GLIDE_OVERRIDE_WIDTH * 3 / 2, Target.SIZE_ORIGINAL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (binding != null) {
                            binding.numberProgressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (binding != null) {
                            binding.numberProgressBar.setVisibility(View.GONE);
                            binding.previewImage.post(() -> {
                                if (attacher != null) {
                                    attacher.update();
                                }
                            });
                        }
                        return false;
                    }
                })
                .into(binding.previewImage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (attacher != null) {
            attacher.cleanup();
            attacher = null;
        }
        binding = null;
    }
}
