package com.draterex.dragon.viewmodel.share;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draterex.dragon.utils.ToastUtils;

import java.io.File;

/**
 * Sharing of images that are only online: the image is fetched to a local file first, since the
 * share targets need a path.
 */
public class ImageShareUtils {

    public interface OnImageSavedListener {
        void onSaved(String localPath);
    }

    /** Downloads url and hands its local path to the listener on the main thread. */
    public static void shareImgFromUrl(Context context, String url, OnImageSavedListener listener) {
        Glide.with(context.getApplicationContext()).downloadOnly().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                if (listener != null) {
                    listener.onSaved(resource.getAbsolutePath());
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ToastUtils.showShort("下载图片失败!");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
