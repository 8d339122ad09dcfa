/*
 * Wraps Glide loads into views, plain file downloads and bitmap blurring behind a guard that drops
 * requests for a null, finishing or destroyed activity. The view loads differ only in their
 * transformations: plain, center-crop with rounded corners, circle crop, or rounded top corners.
 * Radii given in dp are converted with ScreenUtils.dip2px before they reach Glide. Downloads and
 * blurs deliver through CustomTarget callbacks to a listener, passing null on failure.
 */
package com.draterex.dragon.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Image loading through Glide. Radii are in dp. Loads into a destroyed activity are skipped.
 */
public class ImageLoadUtils {

    /**
     * Called with the file on success and null on failure. It is not called when the context is
     * invalid.
     */
    public interface OnDownloadListener {
        /** The downloaded file, or null when the download failed. */
        void onResult(File file);
    }

    /**
     * Called with null both when the load fails and when the activity or bitmap is invalid.
     */
    public interface OnBlurListener {
        /** The blurred image, or null when blurring failed. */
        void onResult(Drawable drawable);
    }

    /**
     * Returns true for a null context, or for an Activity that is finishing or destroyed.
     * Application and other non-Activity contexts always pass.
     */
    private static boolean invalid(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static void load(Context context, Object model, ImageView imageView) {
        if (invalid(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(model).into(imageView);
    }

    /** Loads model center-cropped with corners rounded by radius dp. */
    public static void loadCircle(Context context, Object model, ImageView imageView, int radius) {
        if (invalid(context) || imageView == null) {
            return;
        }
        // CenterCrop runs first so the corners are cut from the cropped image. A radius that
        // converts to 0 px or less is raised to 1 px.
        Glide.with(context).load(model)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, ScreenUtils.dip2px(context, radius))))
                .into(imageView);
    }

    public static void displayCircle(Context context, Object model, ImageView imageView) {
        if (invalid(context) || imageView == null) {
            return;
        }
        // Crops to a circle rather than rounding corners by a radius.
        Glide.with(context).load(model).circleCrop().into(imageView);
    }

    public static void displayRound(Context context, ImageView imageView, Object model, int radius) {
        // Same as loadCircle with the view and model arguments in the other order.
        loadCircle(context, model, imageView, radius);
    }

    /** Loads model (url or drawable resource) with only the top corners rounded. */
    public static void displayTopRoundImage(Context context, ImageView imageView, Object model, float radius) {
        if (invalid(context) || imageView == null) {
            return;
        }
        // Passed as top-left and top-right; both bottom corners get 0, so they stay square.
        float px = ScreenUtils.dip2px(context, radius);
        Glide.with(context).load(model)
                .transform(new CenterCrop(), new GranularRoundedCorners(px, px, 0, 0))
                .into(imageView);
    }

    /** Downloads url into Glide's cache and hands over the file on the main thread. */
    public static void downloadImage(Context context, String url, OnDownloadListener listener) {
        // Returns without calling the listener, unlike getBlurBg.
        if (invalid(context)) {
            return;
        }
        // downloadOnly stores the source in Glide's disk cache and hands back that cached file
        // instead of a decoded image.
        Glide.with(context).downloadOnly().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                if (listener != null) {
                    listener.onResult(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onResult(null);
                }
            }

            // Nothing holds the file, so there is nothing to release.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Blurs bitmap with the given radius and hands over the result on the main thread. */
    public static void getBlurBg(Activity activity, Bitmap bitmap, int radius, OnBlurListener listener) {
        // A missing activity or bitmap is reported at once as null, so callers always get an
        // answer.
        if (invalid(activity) || bitmap == null) {
            if (listener != null) {
                listener.onResult(null);
            }
            return;
        }
        Glide.with(activity).asBitmap().load(bitmap)
                .transform(new BlurTransformation(radius))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            // Wrapped with the activity's resources so that the drawable uses the
                            // screen density.
                            listener.onResult(new BitmapDrawable(activity.getResources(), resource));
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onResult(null);
                        }
                    }

                    // The bitmap is handed off in onResourceReady, so nothing here needs clearing.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }
}
