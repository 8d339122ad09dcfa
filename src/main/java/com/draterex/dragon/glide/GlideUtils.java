/*
 * Downloads a URL to a file through Glide's download-only path and hands the outcome to the
 * caller's RequestListener. The disk cache keeps the original source data.
 */
package com.draterex.dragon.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class GlideUtils {
    static public void download(Context context, String url, final RequestListener<File> listener){
        Glide.with(context)
                .downloadOnly()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .addListener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // A null listener is allowed; the download then still runs but nobody is
                        // told the result.
                        if(listener != null){
                            listener.onLoadFailed(e,model,target,isFirstResource);
                        }
                        // Returning true tells Glide the failure is handled, so the FileTarget
                        // below is not notified; the caller's return value is ignored.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        if(listener != null){
                            listener.onResourceReady(resource,model,target,dataSource,isFirstResource);
                        }
                        // Returning true keeps Glide from passing the file to the FileTarget, so
                        // the caller's listener is the only place the downloaded file arrives.
                        return true;
                    }
                })
                .into(new FileTarget() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }
                });
    }
}
