/*
 * Glide target that shows a loaded bitmap and sets the ImageView's height so the bitmap keeps its
 * aspect ratio at the view's current width, then runs the callback given to setCallback, if any.
 */
package com.elronor.gallery.view.preview;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class UniformScaleTransformation extends ImageViewTarget<Bitmap> {
    private ImageView target;
    private ISetResourceCallback callback;

    public void setCallback(ISetResourceCallback callback) {
        this.callback = callback;
    }

    public UniformScaleTransformation(ImageView view) {
        super(view);
        target = view;
    }

    @Override
    protected void setResource(Bitmap resource) {
        if (resource == null) {
            return;
        }
        view.setImageBitmap(resource);
        int bitmapWidth = resource.getWidth();
        int targetWidth = target.getWidth();
        // The 0.1 factors cancel, so scale is view width over bitmap width: a 1080-wide view and a
        // 540x800 bitmap give 2.0 and a height of 1600.
        float scale = (float) (targetWidth * 0.1) / (float) (bitmapWidth * 0.1);
        int needHeight = (int) (resource.getHeight() * scale);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = needHeight;
        target.setLayoutParams(params);
        target.requestLayout();

        if (callback == null) {
            return;
        }
        callback.onSetResource();
    }

    interface ISetResourceCallback {
        void onSetResource();
    }
}
