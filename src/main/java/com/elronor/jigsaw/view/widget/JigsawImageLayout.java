/*
 * A single slot, built in code, that stacks a center-cropped image, a delete button in the
 * top-right corner and a centered play icon that starts hidden. The image comes either from a
 * bitmap or from a url loaded through Glide, while the owning widget sets the visibility of both
 * buttons and the delete action.
 */
package com.elronor.jigsaw.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.R;

public class JigsawImageLayout extends RelativeLayout {

    public ImageView imageView;
    public ImageView removeBtn;
    private ImageView videoPlay;

    public JigsawImageLayout(Context context) {
        super(context);
        init();
    }

    public JigsawImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void showVideoPlayBtn(boolean isVideo) {
        videoPlay.setVisibility(isVideo ? VISIBLE : GONE);
    }

    private void init() {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Children are added in drawing order, so the image sits at the bottom and the play icon
        // on top.
        addView(imageView);
        removeBtn = new ImageView(getContext());
        removeBtn.setImageResource(R.drawable.jigsaw_remove_icon);
        // A 28dp square with 4dp padding on every side; ALIGN_PARENT_RIGHT with no vertical rule
        // places it at the top-right.
        LayoutParams layoutParams = new LayoutParams(JigsawOption.dip2px(getContext(), 28f), JigsawOption.dip2px(getContext(), 28f));
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        removeBtn.setLayoutParams(layoutParams);
        int padding = JigsawOption.dip2px(getContext(), 4f);
        removeBtn.setPadding(padding, padding, padding, padding);
        addView(removeBtn);
        videoPlay = new ImageView(getContext());
        videoPlay.setImageResource(R.drawable.jigsaw_play_icon);
        videoPlay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams layoutParams2 = new LayoutParams(JigsawOption.dip2px(getContext(), 48), JigsawOption.dip2px(getContext(), 48));
        layoutParams2.addRule(CENTER_IN_PARENT);
        videoPlay.setLayoutParams(layoutParams2);
        videoPlay.setVisibility(GONE);
        addView(videoPlay);
    }

    /**
     * DiskCacheStrategy.RESOURCE caches the decoded and transformed image rather than the source
     * data.
     */
    public void loadUrl(String url) {
        ((RequestBuilder) Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(imageView);
    }

    public void loadBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Replaces any earlier listener, so after a reload only the index captured by the latest load
     * is used.
     */
    public void setOnDeleteListener(View.OnClickListener listener) {
        removeBtn.setOnClickListener(listener);
    }
}
