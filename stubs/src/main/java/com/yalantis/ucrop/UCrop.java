// Stand-in for com.yalantis.ucrop.UCrop of the PictureSelector-era uCrop library: single-image crop
// request (source, destination, options). The library's crop screen is not part of this build, so start()
// reports the crop as not done: it posts the crop-result event (code 2775) without media on RxBus, which
// the picker handles as an empty result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yalantis.ucrop.entity.EventEntity;
import com.yalantis.ucrop.rxbus2.RxBus;

public class UCrop {
    static final int EVENT_CROP_RESULT = 2775;
    private static final String TAG = "UCrop";

    private final Bundle mCropOptionsBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        mCropOptionsBundle.putParcelable("InputUri", source);
        mCropOptionsBundle.putParcelable("OutputUri", destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        mCropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    /**
     * The activity argument is ignored, and the bundle built by of() and withOptions() is never
     * read. The library's start(activity) instead opens its crop screen from that activity, with
     * these settings as extras.
     */
    public void start(Activity activity) {
        Log.w(TAG, "crop screen not available in this build; no cropped image");
        reportNoResult();
    }

    /**
     * The event is queued on the main looper rather than posted at once. It therefore reaches
     * subscribers only after start() has returned, on the main thread. RxBus chooses its receivers
     * when the queued task runs, not when start() is called.
     */
    static void reportNoResult() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RxBus.getDefault().post(new EventEntity(EVENT_CROP_RESULT));
            }
        });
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

        public void setCompressionQuality(int quality) {
            mOptionBundle.putInt("CompressionQuality", quality);
        }

        public void background_color(int color) {
            mOptionBundle.putInt("BackgroundColor", color);
        }

        public void localType(int type) {
            mOptionBundle.putInt("LocalType", type);
        }

        public void setLeftBackDrawable(int drawable) {
            mOptionBundle.putInt("LeftBackDrawable", drawable);
        }

        public void setIsCompress(boolean isCompress) {
            mOptionBundle.putBoolean("IsCompress", isCompress);
        }

        public void setIsTakePhoto(boolean takePhoto) {
            mOptionBundle.putBoolean("IsTakePhoto", takePhoto);
        }

        public void setTitleColor(int color) {
            mOptionBundle.putInt("TitleColor", color);
        }

        public void setRightColor(int color) {
            mOptionBundle.putInt("RightColor", color);
        }

        public void setStatusBar(int color) {
            mOptionBundle.putInt("StatusBar", color);
        }

        public void setImmersiver(boolean immersive) {
            mOptionBundle.putBoolean("Immersive", immersive);
        }
    }
}
