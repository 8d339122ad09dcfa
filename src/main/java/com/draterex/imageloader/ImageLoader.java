/*
 * Wraps Glide requests behind one shared instance. Each display method first drops the call when
 * the context or view is unusable, then builds a Glide request for the model, with options for a
 * placeholder, caching or a transformation, and loads it into the view. getBitmapFromCache loads
 * into a custom target instead and reports to a listener. No state is kept between calls.
 */
package com.draterex.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draterex.base.list.tranform.BlurBitmapTranformation;
import com.draterex.base.list.tranform.GlideCircleTransformation;
import com.draterex.base.list.tranform.RoundBitmapTransformation;
import com.draterex.imageloader.listener.IGetBitmapFullListener;
import com.draterex.imageloader.listener.IGetBitmapListener;

/**
 * Loads images into views through Glide (plain, circle, round corners, blurred) and hands out
 * bitmaps from Glide's caches.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * True for a null context or view, or for an Activity that is finishing or destroyed
     * (Glide.with throws for a destroyed Activity); any other context passes unchecked.
     */
    private static boolean invalid(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return true;
        }
        if (context instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public void displayImage(Context context, Object model, ImageView imageView) {
        if (invalid(context, imageView)) {
            return;
        }
        Glide.with(context).load(model).into(imageView);
    }

    /** errorId: drawable or colour resource shown while loading and when loading fails. */
    public void displayImage(Context context, Object model, ImageView imageView, int errorId) {
        if (invalid(context, imageView)) {
            return;
        }
        // The same resource serves as placeholder and error image, so after a failed load it stays
        // in place.
        Glide.with(context).load(model).apply(new RequestOptions().placeholder(errorId).error(errorId)).into(imageView);
    }

    /** isGif: play the image as an animated GIF. */
    public void displayImage(Context context, Object model, ImageView imageView, boolean isGif) {
        if (invalid(context, imageView)) {
            return;
        }
        if (isGif) {
            // asGif decodes the model only as an animated GIF; a source that is not a GIF fails to
            // load.
            Glide.with(context).asGif().load(model).into(imageView);
        } else {
            Glide.with(context).load(model).into(imageView);
        }
    }

    public void disPlayImageSkipMemoryCache(Context context, Object model, ImageView imageView, boolean skipMemoryCache, boolean isGif) {
        if (invalid(context, imageView)) {
            return;
        }
        // Skipping the memory cache also turns off the disk cache, so every such load fetches the
        // model afresh; otherwise Glide chooses the disk caching.
        RequestOptions options = new RequestOptions().skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(skipMemoryCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC);
        RequestBuilder<?> builder = isGif ? Glide.with(context).asGif().load(model) : Glide.with(context).load(model);
        builder.apply(options).into(imageView);
    }

    public void displayCircleImage(Context context, Object model, ImageView imageView) {
        if (invalid(context, imageView)) {
            return;
        }
        Glide.with(context).load(model).apply(new RequestOptions().transform(new GlideCircleTransformation())).into(imageView);
    }

    public void displayRoundImage(Context context, Object model, ImageView imageView, int radius) {
        if (invalid(context, imageView)) {
            return;
        }
        Glide.with(context).load(model).apply(new RequestOptions().transform(new RoundBitmapTransformation(radius))).into(imageView);
    }

    public void displayRoundImage(Context context, Object model, ImageView imageView, int placeholder, int radius) {
        if (invalid(context, imageView)) {
            return;
        }
        // The placeholder doubles as the error image; the round-corner transform is applied to the
        // decoded image.
        Glide.with(context).load(model).apply(new RequestOptions().placeholder(placeholder).error(placeholder)
                .transform(new RoundBitmapTransformation(radius))).into(imageView);
    }

    /** placeholder: drawable while loading, -1 for none. */
    public void displayBlurImage(Context context, Object model, ImageView imageView, int placeholder, int radius) {
        if (invalid(context, imageView)) {
            return;
        }
        RequestOptions options = new RequestOptions().transform(new BlurBitmapTranformation(radius));
        // -1 means no placeholder and no error image; any other value is used for both.
        if (placeholder != -1) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(context).load(model).apply(options).into(imageView);
    }

    /**
     * Loads the image as a bitmap (from Glide's caches when it is there) and hands it to the
     * listener on the main thread; a full listener is also told of failures.
     */
    public void getBitmapFromCache(Context context, Object model, final IGetBitmapListener listener) {
        // With a null context or listener nothing is loaded and the listener is never called.
        if (context == null || listener == null) {
            return;
        }
        // A CustomTarget made without sizes asks for the image at its original size; the request
        // follows the lifecycle Glide ties to this context.
        Glide.with(context).asBitmap().load(model).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Plain listeners hear nothing on failure; full listeners get a message naming the
                // model.
                if (listener instanceof IGetBitmapFullListener) {
                    ((IGetBitmapFullListener) listener).onError("load failed: " + model);
                }
            }

            // Nothing to release here: the bitmap was handed to the listener and is not kept.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
