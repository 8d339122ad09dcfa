/*
 * Shows one full-screen preview image as a page of ImagePreviewViewPagerActivity. onCreateView
 * restores the GoodsListBean from saved state when one is there, then initView wires gestures, the
 * long-press dialog and a download-progress spinner before loadUrl decodes the image through Glide
 * into a SubsamplingScaleImageView. Download progress goes from ProgressInterceptor as messages to
 * InnerHandler, which shows and hides the spinner on the main thread. The long-press dialog can
 * open IMGEditActivity, whose saved path replaces the bean's URL and triggers another loadUrl, or
 * it can ask the host activity to delete the bean. setLocalMedia must be called before the view is
 * created, and onDestroy unregisters the progress listener and drops the handler and view.
 */
package com.draterex.dragon.preview.imageviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.anim.AbsAnimationListener;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.immersionbar.SimpleImmersionFragment;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.ViewImageBean;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.lib.user.ProgressInterceptor;
import com.draterex.dragon.preview.PreviewUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.draterex.dragon.viewmodel.ImagePreViewViewModel;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.view.image.IMGEditActivity;
import com.elronor.wgdialog.dialog.StorePermissionDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import uk.co.senab.photoview.IPhotoView;

public class ImagePreviewFragment extends SimpleImmersionFragment {

    /**
     * Both sizes are two thirds of the screen width, read once when the class loads; on a
     * 1080-pixel-wide screen each is 720.
     */
    public static final int GLIDE_OVERRIDE_WIDTH = ViewSizeUtil.getScreenSize().x * 2 / 3;
    public static final int GLIDE_OVERRIDE_HEIGHT = ViewSizeUtil.getScreenSize().x * 2 / 3;

    /**
     * Only isFinish reads this, and it reports false while this is null.
     */
    IPhotoView mAttacher;
    private static final String TAG = "ImagePreviewFragment";
    private GoodsListBean mLocalMedia;
    private View mInflate;

    private SubsamplingScaleImageView mImageView;
    private View mBottom, mTitle;
    /**
     * Resting zoom for isFinish; a scale within 0.05 of it counts as not zoomed.
     */
    private float mBaseScaleRate;
    /**
     * Times of the last touch-down and the last fling, used to tell a quick downward swipe from a
     * slow drag.
     */
    private long mStartTime = 0, mEndTime;

    /**
     * While true, a long press on the image shows no dialog; interceptDialogShow sets it.
     */
    private boolean mInterceptDialogShow;

    private static final int MSG_WHAT_UPDATE_PROGRESS = 300;
    /**
     * Created in initView on the main thread, so progress posted from the interceptor callback
     * reaches the spinner on that thread; null again after onDestroy.
     */
    private Handler mHandler;

    /**
     * Rebuilt on every long press by initShareDialogIfNeed; dismissDialog closes it only while it
     * is showing.
     */
    private BaseDialog<ImagePreViewViewModel> mShareDialog;

    public ImagePreviewFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Must run before the view is created, because onCreateView builds nothing when no bean is set
     * and none is restored; it returns this so the adapters can chain it after construction.
     */
    public ImagePreviewFragment setLocalMedia(GoodsListBean media) {
        mLocalMedia = media;
        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bean is saved only when it is set; the NodeConfig switch chooses between passing it
        // inside a binder object and serializing it into the bundle, and onCreateView reads it
        // back under the same switch.
        if (mLocalMedia != null) {
            if (NodeConfig.crashFixBundleToLargeException()) {
                try {
                    PreviewLocalMediaBinder binder = new PreviewLocalMediaBinder();
                    binder.setLocalMedia(mLocalMedia);
                    outState.putBinder("localMedia", binder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                outState.putSerializable("localMedia", mLocalMedia);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated before any check, so a page without a bean still returns an empty
        // layout.
        mInflate = View.inflate(getContext(), R.layout.item_image_view_previewer, null);
        if (savedInstanceState != null) {
            if (NodeConfig.crashFixBundleToLargeException()) {
                IBinder binder = savedInstanceState.getBinder("localMedia");
                // A restored bean replaces the one from setLocalMedia only when the binder has the
                // expected type and holds a bean.
                if (binder != null && binder instanceof PreviewLocalMediaBinder) {
                    GoodsListBean localMedia = ((PreviewLocalMediaBinder) binder).getLocalMedia();
                    if (localMedia != null) {
                        mLocalMedia = localMedia;
                    }
                }
            } else {
                Serializable localMedia2 = savedInstanceState.getSerializable("localMedia");
                if (localMedia2 != null) {
                    mLocalMedia = ((GoodsListBean) localMedia2);
                }
            }
        }
        // initView must come before scaleUpActivity, which uses the image view that initView
        // finds.
        if (mLocalMedia != null) {
            initView();
            scaleUpActivity();
        }
        return mInflate;
    }

    /**
     * If the scale-up flag from setExecuteScaleUpAnim is on, this waits until the image is ready
     * so its source size and scale are known, then asks the host activity to run the scale-up with
     * the displayed size; otherwise it hands this fragment to the host through
     * restoreTargetFragmentRootView.
     */
    private void scaleUpActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ImagePreviewViewPagerActivity && mExecuteScaleUpAnim) {
            mImageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                @Override
                public void onReady() {
                    super.onReady();
                    // The listener removes itself and clears the flag, so the animation runs once
                    // for this fragment.
                    mImageView.setOnImageEventListener(null);
                    mExecuteScaleUpAnim = false;
                    ImagePreviewViewPagerActivity activity = (ImagePreviewViewPagerActivity) getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        // The displayed size is source size times current scale: a 1000 by 500
                        // source at scale 1.08 gives 1080 by 540.
                        final int width = (int) (mImageView.getSWidth() * mImageView.getScale());
                        final int height = (int) (mImageView.getSHeight() * mImageView.getScale());
                        activity.scaleUpActivity(mImageView, new AbsAnimationListener() {
                            @Override
                            public void onAnimationEnd() {
                                activity.onScaleUpActivityAnimEnd();
                            }
                        }, width, height);
                    }
                }
            });
        } else if (activity instanceof ImagePreviewViewPagerActivity) {
            ImagePreviewViewPagerActivity activity1 = (ImagePreviewViewPagerActivity) activity;
            activity1.restoreTargetFragmentRootView(this);
        }
    }

    /**
     * Sets the page index and the normalized URL first, because loadUrl and the progress listener
     * both key on getOriUrl; then wires touch handling and registers for download progress. It
     * needs a host activity that holds the bottom bar and title views.
     */
    public void initView() {
        mLocalMedia.position = getIndex();
        mLocalMedia.setOriUrl(PreviewUtils.getPath(mLocalMedia.getOriUrl()));
        NLog.i(TAG, "initView index:" + mLocalMedia.position + " path:" + mLocalMedia.getOriUrl());
        View progressView = mInflate.findViewById(R.id.progress_view);
        mImageView = (SubsamplingScaleImageView) mInflate.findViewById(R.id.preview_image);
        // The handler must exist before the progress listener below posts to it.
        mHandler = new InnerHandler(progressView, getContext());
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mStartTime = System.currentTimeMillis();
                return super.onDown(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mEndTime = System.currentTimeMillis();
                // Slow flings, under 100 pixels per second vertically, are swallowed with no
                // action.
                if (Math.abs(velocityY) < 100) {
                    return true;
                }
                // A downward drag of more than 200 pixels, flung within 200 ms of touch-down,
                // closes the host activity: from rawY 300 to 560 in 150 ms closes it, while the
                // same drag over 300 ms falls through to the default handling.
                if ((e2.getRawY() - e1.getRawY() > 200) && (mEndTime - mStartTime) < 200) {
                    if (getContext() instanceof ImagePreviewViewPagerActivity) {
                        ImagePreviewViewPagerActivity activity = (ImagePreviewViewPagerActivity) getContext();
                        activity.finish();
                    }
                    return true;
                }
                // Upward flings longer than 200 pixels are consumed with no effect.
                if (e1.getRawY() - e2.getRawY() > 200) {
                    return true;//处理上滑事件
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        mImageView.setOnTouchListener((v, event) -> {
            // Returning true skips the image view's own handling of that event; false leaves
            // panning, zooming, click and long click to the view.
            return gestureDetector.onTouchEvent(event);
        });
        loadUrl();
        // Both views come from the host activity's layout, not from this fragment's layout.
        mBottom = getActivity().findViewById(R.id.layout_bottom);
        mTitle = getActivity().findViewById(R.id.activity_image_preview_container);
        mImageView.setOnClickListener(v -> {
            // For shop QR codes and preview type 1, only the title toggles; otherwise the bottom
            // bar follows the title and is gone while the title is invisible.
            if (mLocalMedia.isShopQR() || mLocalMedia.getPreviewType() == 1) {
                if (mTitle.getVisibility() == View.VISIBLE) {
                    mTitle.setVisibility(View.INVISIBLE);
                } else {
                    mTitle.setVisibility(View.VISIBLE);
                }
            } else {
                if (mTitle.getVisibility() == View.VISIBLE) {
                    mBottom.setVisibility(View.GONE);
                    mTitle.setVisibility(View.INVISIBLE);
                } else {
                    mBottom.setVisibility(View.VISIBLE);
                    mTitle.setVisibility(View.VISIBLE);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Returns false in every branch, so the long press is never reported as consumed;
        // exceptions from building or showing the dialog are printed and ignored.
        onLongClickListener = v -> {
            if (mInterceptDialogShow) {
                NLog.w(TAG, "dialog onLongClick execute interceptDialogShow");
                return false;
            }
            try {
                initShareDialogIfNeed();
                mShareDialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return false;
        };

        mImageView.setOnLongClickListener(onLongClickListener);
        // Each progress value is posted to the handler. A negative value, or one of 100 or more,
        // also unregisters the listener after posting: 100 hides the spinner and ends updates, and
        // -1 is ignored by the handler but still unregisters.
        ProgressInterceptor.addListener(mLocalMedia.getOriUrl(), progress -> {
            Message message = mHandler.obtainMessage();
            // 300 equals MSG_WHAT_UPDATE_PROGRESS, the only message InnerHandler acts on.
            message.what = 300;
            message.arg1 = progress;
            mHandler.sendMessage(message);
            if (progress < 0 || progress >= 100) {
                ProgressInterceptor.removeListener(mLocalMedia.getOriUrl());
            }
        });
    }


    /**
     * Creates a new bottom-anchored, full-width dialog on each call and replaces the field. Its
     * view model gets the current bean; an item click either opens the editor after storage
     * permission is granted or asks the host activity to delete the bean.
     */
    private void initShareDialogIfNeed() {
        mShareDialog = new BaseDialog<ImagePreViewViewModel>(getContext()) {
            @Override
            public ImagePreViewViewModel initViewModel() {
                ImagePreViewViewModel viewModel = new ImagePreViewViewModel(mLocalMedia, mContext);
                viewModel.setOnItemClickListener(adapterView -> {
                    if (adapterView.getId() == R.id.item_longclicked_edit) {
                        // The permission dialog is shown over the activity that
                        // BaseActivity.topActivity returns.
                        StorePermissionDialog.createAndShow(BaseActivity.topActivity(), (isGranted, str) -> {
                            if (isGranted) {
                                Intent intent = new Intent();
                                intent.putExtra("page_type", 1);
                                String picPath = "";
                                if (!TextUtils.isEmpty(mLocalMedia.getOriUrl())) {
                                    if (mLocalMedia.getOriUrl().startsWith("http") || mLocalMedia.getOriUrl().startsWith("file:")) {
                                        picPath = mLocalMedia.getOriUrl();
                                    } else {
                                        picPath = "file://" + mLocalMedia.getOriUrl();
                                    }
                                }
                                ViewImageBean img = new ViewImageBean();
                                img.setType(0);
                                img.setOriUrl(picPath);
                                img.setShopId(mLocalMedia.getShop_id());
                                img.setItemId(mLocalMedia.getGoods_id());
                                intent.putExtra("IMG_EDIT_IMAGE", img);
                                // The output path is in the app camera directory, named by the
                                // current time in milliseconds plus .jpg; onActivityResult reads
                                // this extra back.
                                String format = FileUtil.getAppDir(DirType.camera) + "/" + System.currentTimeMillis() + ".jpg";
                                intent.putExtra("IMAGE_SAVE_PATH", format);
                                intent.setClass(mContext, IMGEditActivity.class);
                                intent.putExtra("LocalMedia", mLocalMedia);
                                // Started from the fragment so the result reaches onActivityResult
                                // here, which does not check request code 100.
                                ImagePreviewFragment.this.startActivityForResult(intent, 100);
                            } else {
                                ToastUtils.showShort("请打开读写设备权限!");
                            }
                        });
                    } else if (adapterView.getId() == R.id.item_longclicked_delete) { //删除按钮
                        FragmentActivity activity = ImagePreviewFragment.this.getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            // The cast assumes the host is ImagePreviewViewPagerActivity.
                            ImagePreviewViewPagerActivity realActivity = (ImagePreviewViewPagerActivity) activity;
                            realActivity.delete(mLocalMedia);
                        }
                    }
                });
                return viewModel;
            }
        }.setWindowAnimations(5).setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.BOTTOM);
    }

    // load localMedia.url
    public void loadUrl() {
        // Called from initView and again after an edit. Glide ties the request to this fragment's
        // lifecycle, and override with a single size asks for a bitmap sized to the screen width
        // in both dimensions.
        final String oriUrl = mLocalMedia.getOriUrl();

        Glide.with(this)
                .asBitmap()
                .load(oriUrl)
                .apply(new RequestOptions()
                        .override(ViewSizeUtil.getScreenSize().x))
                .into(new SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        NLog.e(TAG, "loadUrl onResourceReady url: " + oriUrl + ", bitmap : " + resource);
                        // The view settings are applied before setImage so they take effect for
                        // the new image.
                        mImageView.setMinimumScaleType(3);
                        mImageView.setDoubleTapZoomStyle(3);
                        // The NodeConfig switch picks the source kind: cachedBitmap tells the view
                        // not to recycle the bitmap, while bitmap lets the view recycle it.
                        if (NodeConfig.isSwitchOpen("switch_3181_fix_preview_image_crash_android")) {
                            mImageView.setImage(ImageSource.cachedBitmap(resource));
                        } else {
                            mImageView.setImage(ImageSource.bitmap(resource));
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load is only logged, and the view keeps whatever it showed
                        // before.
                        NLog.e(TAG, "loadUrl onLoadFailed url: " + oriUrl);
                    }
                });
    }

    /**
     * True when the visible image sits at its resting zoom, within 0.05 of mBaseScaleRate; when
     * the displayed rectangle is taller than the view, it must also be scrolled to the top. With
     * base 1.0, scale 1.03 and rect top 0 this is true, but top -40 makes it false. Always false
     * while mAttacher is null.
     */
    public boolean isFinish() {
        boolean flag = false;
        if (mImageView.getVisibility() == View.VISIBLE && mAttacher != null) {
            RectF mRect = mAttacher.getDisplayRect();
            if (mRect != null && mRect.height() > mImageView.getHeight()) {
                if (Math.abs(mAttacher.getScale() - mBaseScaleRate) < 0.05 && mRect.top == 0) {
                    flag = true;
                }
            } else {
                if (Math.abs(mAttacher.getScale() - mBaseScaleRate) < 0.05) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit that returns its save path is applied, and any request code is
        // accepted.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("IMAGE_SAVE_PATH")) {
            final String path = data.getStringExtra("IMAGE_SAVE_PATH");
            // The old URL is looked up before setOriUrl replaces it: with imgsSrc [a, b, c] and
            // URL b, entry 1 becomes the new path. A URL that is not in the list, or a null list,
            // updates only the bean.
            List<String> imgsSrc = mLocalMedia.getImgsSrc();
            int index = -1;
            if (imgsSrc != null) {
                for (int i = 0; i < imgsSrc.size(); i++) {
                    if (imgsSrc.get(i).equals(mLocalMedia.getOriUrl())) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                imgsSrc.set(index, path);
            }
            mLocalMedia.setOriUrl(path);
            // Reloading makes the edited file replace the displayed image.
            loadUrl();
        }
    }

    @Override
    public void onDestroy() {
        // Queued progress messages are dropped before the handler reference is cleared.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WHAT_UPDATE_PROGRESS);
            mHandler = null;
        }
        if(mLocalMedia != null){
            // Unregisters in case the download never reported a final value.
            ProgressInterceptor.removeListener(mLocalMedia.getOriUrl());
        }
        if (NodeConfig.crashFixBundleToLargeException()) {
            try {
                if (mImageView != null) {
                    Glide.with(this).clear(mImageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // getPreviewImageView returns null after this.
        mImageView = null;
        onLongClickListener = null;
        super.onDestroy();
    }

    /**
     * Static and holding only a weak reference, so queued messages keep no strong reference to the
     * fragment or its progress view.
     */
    static class InnerHandler extends Handler {
        private final WeakReference<View> mProgressViewRef;
        private final Animation mRotateAnim;

        public InnerHandler(View progressView, Context context) {
            super();
            mProgressViewRef = new WeakReference<>(progressView);
            // Linear interpolation keeps the spinner turning at a constant speed.
            mRotateAnim = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
            mRotateAnim.setInterpolator(new LinearInterpolator());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_UPDATE_PROGRESS) {
                try {
                    // Negative progress is ignored. A GONE spinner is shown and started on any
                    // update, and 99 or more hides it again in the same call, so 0 shows it, 45
                    // keeps it and 99 or 100 hides it.
                    if (msg.arg1 >= 0) {
                        final int progress = msg.arg1;
                        final View progressView = mProgressViewRef.get();
                        if (progressView == null) {
                            return;
                        }
                        if (progressView.getVisibility() == View.GONE) {
                            progressView.setVisibility(View.VISIBLE);
                            progressView.startAnimation(mRotateAnim);
                        }
                        if (msg.arg1 != 0 && progress >= 99) {
                            progressView.clearAnimation();
                            progressView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null before initView runs and after onDestroy.
     */
    public SubsamplingScaleImageView getPreviewImageView() {
        return mImageView;
    }

    public void dismissDialog() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    public void interceptDialogShow(boolean interceptDialogShow) {
        this.mInterceptDialogShow = interceptDialogShow;
    }


    /**
     * Cleared in onDestroy together with the image view.
     */
    private View.OnLongClickListener onLongClickListener;

    @Override
    public void initImmersionBar() {
    }
}
