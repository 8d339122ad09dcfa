/*
 * A Glide target that shows a bitmap in an ImageView, resizes the view's height to keep the
 * bitmap's aspect ratio at the view's current width, and then notifies an optional callback.
 */
package com.draterex.dragon.preview.imageviewer;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

public class UniformScaleTransformation extends ImageViewTarget<Bitmap> {
    private final ImageView target;
    private ISetResourceCallback callback;

    public void setCallback(ISetResourceCallback callback) {
        this.callback = callback;
    }

    public UniformScaleTransformation(ImageView target) {
        super(target);
        this.target = target;
    }


    @Override
    protected void setResource(@Nullable Bitmap resource) {
        // A null resource leaves the view and its layout untouched and skips the callback.
        if(resource == null) return;
        view.setImageBitmap(resource);
        int innerImageWidth = resource.getWidth();
        int innerImageHeight = resource.getHeight();
        // A view that is not yet laid out has width 0, which gives height 0.
        int destWidth = target.getWidth();
        // The 0.1 factor cancels out, so scale is view width over bitmap width: a 540 by 800
        // bitmap in a 1080-wide view gives scale 2.0 and height 1600.
        double factor = 0.1;
        float scale = (float) (destWidth * factor) / (float) (innerImageWidth * factor);
        int destHeight = (int) (innerImageHeight * scale);
        final ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        layoutParams.height = destHeight;
        target.setLayoutParams(layoutParams);
        target.requestLayout();
        if(callback == null)return;
        callback.onSetResource();
    }

    /**
     * Called once per non-null bitmap, after the new height is requested.
     */
    interface ISetResourceCallback{
        void onSetResource();
    }
}
