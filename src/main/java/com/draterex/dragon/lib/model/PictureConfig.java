/*
 * Launches the picker and preview activities. init stores the options in the one shared instance,
 * and openPhoto, openGallery and openInputPhoto all go through start, which puts the callback in
 * the static resultCallback before starting the screen with the options as an extra. With one
 * instance and one static callback, a second launch replaces the options and callback of the
 * first. Calling init before an open method is what applies new options; without it, the last
 * options stay or defaults are used.
 */
package com.draterex.dragon.lib.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.draterex.dragon.customizeInput.Service.ImageInputPictureImageGridActivity;
import com.draterex.dragon.lib.ui.PictureExternalPreviewActivity;
import com.draterex.dragon.lib.user.ILongClickCallBack;
import com.draterex.selectimage.ui.SelectImageActivity;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

/**
 * Starts the media picker with the given options and keeps the callback the picker reports to
 * (the picker screens read it with getResultCallback and clear it when done).
 */
public class PictureConfig {

    public static final String EXTRA_FUNCTION_OPTIONS = "function_options";

    /**
     * Holds the last callback until releaseResultCallback runs, and keeps alive whatever that
     * callback refers to.
     */
    public static OnSelectResultCallback resultCallback;

    private static final PictureConfig sInstance = new PictureConfig();

    /**
     * Null until init runs; start then falls back to fresh defaults. The options stay after a
     * launch, so a later open without init reuses them.
     */
    private FunctionOptions options;

    /** 外部预览长按图片时的回调 */
    public ILongClickCallBack mLongClickCallBack;

    public static PictureConfig getInstance() {
        return sInstance;
    }

    public static OnSelectResultCallback getResultCallback() {
        return resultCallback;
    }

    public static void releaseResultCallback() {
        resultCallback = null;
    }

    public PictureConfig init(FunctionOptions options) {
        // Null falls back to a fresh options object with default values.
        this.options = options == null ? new FunctionOptions() : options;
        return this;
    }

    /**
     * 打开图片/视频选择
     */
    public void openPhoto(Context context, OnSelectResultCallback callback) {
        start(context, SelectImageActivity.class, callback);
    }

    public void openGallery(Context context, OnSelectResultCallback callback) {
        // Starts the same activity with the same arguments as openPhoto.
        start(context, SelectImageActivity.class, callback);
    }

    /**
     * 输入法中打开图片选择
     */
    public void openInputPhoto(Context context, OnSelectResultCallback callback) {
        start(context, ImageInputPictureImageGridActivity.class, callback);
    }

    private void start(Context context, Class<?> target, OnSelectResultCallback callback) {
        if (context == null) {
            // Returns before the callback is stored, so an earlier callback stays in place.
            return;
        }
        resultCallback = callback;
        Intent intent = new Intent(context, target);
        // The options are serialized into the Intent, so the picker screen receives a copy; its
        // changes do not reach this instance.
        intent.putExtra(EXTRA_FUNCTION_OPTIONS, options == null ? new FunctionOptions() : options);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity, such as an input method service, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 预览外部图片
     *
     * @param position  打开时显示的位置
     * @param medias    图片
     * @param pageType  来源页面类型，-1为未指定
     * @param longClick 长按图片的回调
     */
    public void externalPicturePreview(Context context, int position, List<LocalMedia> medias, int pageType, ILongClickCallBack longClick) {
        if (context == null || medias == null) {
            // Returns before touching mLongClickCallBack or the preview list, so both keep their
            // earlier values.
            return;
        }
        mLongClickCallBack = longClick;
        // The list travels by static reference and is not copied; the Intent carries only the
        // position and an optional page type.
        PictureExternalPreviewActivity.imagesList = medias;
        Intent intent = new Intent(context, PictureExternalPreviewActivity.class);
        intent.putExtra("position", position);
        // With -1 the extra is left out, so the preview sees no page_type at all rather than the
        // value -1.
        if (pageType != -1) {
            intent.putExtra("page_type", pageType);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 选择结果
     */
    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> resultList);

        void onSelectSuccess(LocalMedia media);
    }
}
