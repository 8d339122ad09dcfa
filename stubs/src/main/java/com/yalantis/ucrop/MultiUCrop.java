// Stand-in for com.yalantis.ucrop.MultiUCrop of the PictureSelector-era uCrop library: crop request for a
// list of picked media. The library's multi-crop screen is not part of this build, so start() reports the
// crop as not done: it posts the crop-result event (code 2775) without media on RxBus, which the picker
// handles as an empty result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.yalantis.ucrop.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiUCrop {
    private static final String TAG = "MultiUCrop";

    private final Bundle mCropOptionsBundle = new Bundle();

    private MultiUCrop(Uri source, Uri destination) {
        mCropOptionsBundle.putParcelable("InputUri", source);
        mCropOptionsBundle.putParcelable("OutputUri", destination);
    }

    public static MultiUCrop of(Uri source, Uri destination) {
        return new MultiUCrop(source, destination);
    }

    public MultiUCrop withOptions(Options options) {
        mCropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    /**
     * The activity argument is ignored, and the bundle built by of() and withOptions() is handed
     * to no screen. The library's start(activity) instead opens its multi-crop screen from that
     * activity, with these settings as extras.
     */
    public void start(Activity activity) {
        Log.w(TAG, "multi-crop screen not available in this build; no cropped images");
        UCrop.reportNoResult();
    }

    /** Crop settings, kept as the extras a crop screen would read. */
    public static class Options {
        private final Bundle mOptionBundle = new Bundle();

        Bundle getOptionBundle() {
            return mOptionBundle;
        }

        public void withAspectRatio(float x, float y) {
            mOptionBundle.putFloat("AspectRatioX", x);
            mOptionBundle.putFloat("AspectRatioY", y);
        }

        public void withMaxResultSize(int width, int height) {
            mOptionBundle.putInt("MaxSizeX", width);
            mOptionBundle.putInt("MaxSizeY", height);
        }

        public void setCircleDimmedLayer(boolean isCircle) {
            mOptionBundle.putBoolean("CircleDimmedLayer", isCircle);
        }

        public void setShowCropFrame(boolean show) {
            mOptionBundle.putBoolean("ShowCropFrame", show);
        }

        public void setShowCropGrid(boolean show) {
            mOptionBundle.putBoolean("ShowCropGrid", show);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            mOptionBundle.putBoolean("FreeStyleCrop", enabled);
        }

        public void setLocalMedia(List<LocalMedia> medias) {
            mOptionBundle.putSerializable("LocalMedia", medias == null ? null : (Serializable) new ArrayList<>(medias));
        }

        public void setCompressionQuality(int quality) {
            mOptionBundle.putInt("CompressionQuality", quality);
        }

        public void background_color(int color) {
            mOptionBundle.putInt("BackgroundColor", color);
        }

        public void setLeftBackDrawable(int drawable) {
            mOptionBundle.putInt("LeftBackDrawable", drawable);
        }

        public void setIsCompress(boolean isCompress) {
            mOptionBundle.putBoolean("IsCompress", isCompress);
        }

        public void setCircularCut(boolean circularCut) {
            mOptionBundle.putBoolean("CircularCut", circularCut);
        }

        public void setTitleColor(int color) {
            mOptionBundle.putInt("TitleColor", color);
        }

        public void setRightColor(int color) {
            mOptionBundle.putInt("RightColor", color);
        }

        public void copyMode(int copyMode) {
            mOptionBundle.putInt("CopyMode", copyMode);
        }

        public void setImmersiver(boolean immersive) {
            mOptionBundle.putBoolean("Immersive", immersive);
        }

        public void setStatusBar(int color) {
            mOptionBundle.putInt("StatusBar", color);
        }
    }
}
