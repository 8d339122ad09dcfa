/*
 * Binds one tile of the media grid and turns taps into selection, double-tap or preview actions
 * through the view model. bind stores the position, loads a thumbnail a quarter of the screen wide
 * and toggles the video decorations. It then refreshes the check state, number, gray overlay and
 * published marker from the view model, and wires the check box and overlay listeners. A tile tap
 * goes straight to singleClick, or through a delayed runnable that a second tap can cancel.
 * singleClick either picks the file and finishes in single mode or opens PicturePreviewActivity.
 */
package com.elronor.gallery.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.RomProvider;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.model.FunctionOptions;
import com.elronor.gallery.model.bean.MediaFile;
import com.elronor.gallery.utils.observable.ImagesObservable;
import com.elronor.gallery.view.MediaSelectedFragment;
import com.elronor.gallery.view.preview.PicturePreviewActivity;
import com.elronor.gallery.vm.GalleryLoadMediaFileViewModel;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.model.PreviewImageModel;
import com.elronor.wsxc.gallery.R;
import com.elronor.wsxc.gallery.databinding.MediaGridItemBinding;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SelectedMediaItemDelegate extends WgVmSingleItemProvider<MediaGridItemBinding, GalleryLoadMediaFileViewModel, MediaFile> {
    private static final String TAG = "选图页优化";
    /**
     * These three fields belong to the provider instance, not to an item, so all tiles bound by
     * this provider share one pending single-click runnable and one double-click flag.
     */
    private Handler mHandler;
    private boolean isDoubleClick;
    private Runnable picSingleClickRunnable;

    public SelectedMediaItemDelegate() {
        mHandler = new Handler(Looper.getMainLooper());
        isDoubleClick = false;
        picSingleClickRunnable = null;
    }

    @Override
    protected void bind(MediaGridItemBinding binding, MediaFile item, int position) {
        // Written on every bind, so the item always carries its latest adapter position.
        item.position = position;
        //展示图片
        displayMedia(binding, item);

        //是否展示视频
        if (item.isVideo()) {
            showVideoView(binding, true);
            binding.tvDuration.setText(item.getDurationStr());
        } else {
            showVideoView(binding, false);
        }

        //选择状态
        selectMedia(binding, item, position);

        //限制选择数量
        limitMediaFile(binding, item);

        binding.checkRl.setOnClickListener(v -> {
            // Marks the item so that the next bind that finds it checked fades the number in once;
            // selectMedia clears the flag after animating.
            item.isDoubleClick = true;
            viewModel.multiChoice(item);

            // Besides toggling the choice, a quick repeat tap on the check box also triggers the
            // view model's double-click action when that feature is on.
            if (Utils.isFastDoubleCheck() && viewModel.isOpenDoubleFeature()) {
                NLog.i(TAG,"bind: 快速点击 ");
                viewModel.doubleClick(position);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 是否显示已发布标记
     */
    private void publishedMedia(MediaGridItemBinding binding, MediaFile item) {
        if (viewModel.isPublish(item)) {
            binding.publishedView.setVisibility(View.VISIBLE);
        }else{
            binding.publishedView.setVisibility(View.GONE);

        }
    }

    /**
     * 限制选择超过规定最大的视频与图片
     *
     * @param binding
     * @param item
     */
    private void limitMediaFile(MediaGridItemBinding binding, MediaFile item) {
        viewModel.limitImageSize(item);
        // The overlay only becomes visible on disabled, unchecked tiles, so this listener explains
        // the limit instead of selecting. The toast is skipped on a fast double click, while
        // tracking always runs.
        binding.disableView.setOnClickListener(v -> {
            if (!Utils.isFastDoubleClick()) {
                // Channel 1 uses fixed messages by media kind; other channels build the text from
                // the option counts.
                if (viewModel.options.getChannel() == 1) {
                    if (item.isVideo()) {
                        ToastUtils.showShort(WgApp.app.getApp().getString(R.string.video_message_max_num_main));
                    } else {
                        ToastUtils.showShort(WgApp.app.getApp().getString(R.string.picture_message_max_num_main));
                    }
                } else {
                    switch (viewModel.options.getMediaType()) {
                        case 0:
                            // 你最多可以选择N张图片
                            int maxSelectImageNum = viewModel.options.getMaxChoiceCount() - viewModel.options.getMaxChoiceVideoCount();
                            ToastUtils.showShort(WgApp.app.getApp().getString(R.string.picture_message_max_num, maxSelectImageNum));
                            break;
                        case 1:
                            // 你最多可以选择N个视频
                            ToastUtils.showShort(WgApp.app.getApp().getString(R.string.video_message_max_num, viewModel.options.getMaxChoiceVideoCount()));
                            break;
                        default:
                            // 你最多可以选择(N张图片和N个视频)
                            int number = viewModel.options.getMaxChoiceCount() - viewModel.options.getMaxChoiceVideoCount();
                            ToastUtils.showShort(WgApp.app.getApp().getString(R.string.picture_message_mix_max_num, number, viewModel.options.getMaxChoiceVideoCount()));
                            break;
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 展示图片
     *
     * @param binding
     * @param item
     */
    private void displayMedia(MediaGridItemBinding binding, MediaFile item) {
        // Four columns share the screen width less 6dp. For example, a 1080px screen at density 3
        // gives (1080 - 18) / 4 = 265 after integer division.
        int imgW = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(WgApp.app.getApp(), 6)) / 4;
        RequestOptions requestOptions = new RequestOptions();
        // RGB_565 halves the bitmap memory of ARGB_8888 at the cost of alpha, which grid
        // thumbnails do not need.
        requestOptions.format(DecodeFormat.PREFER_RGB_565);
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        // Only non-video files over 8 * 1024 * 1024 = 8,388,608 bytes on MIUI switch to caching
        // the source data; everything else caches the decoded, resized resource.
        if (!item.isVideo() && RomProvider.isMiui() && item.getSize() > 8 * 1024 * 1024) {
            diskCacheStrategy = DiskCacheStrategy.DATA;
        }
        Glide.with(context)
                .load(item.getMediaPath())
                .apply(requestOptions)
                .override(imgW, imgW)
                .placeholder(R.drawable.ucrop_image_placeholder)
                .diskCacheStrategy(diskCacheStrategy)
                .into(binding.picture);
    }

    /**
     * 判断已选媒体的状态
     *
     * @param binding
     * @param item
     * @param position
     */
    private void selectMedia(MediaGridItemBinding binding, MediaFile item, int position) {
        // setCheckFile is called with the position before the check state is read below.
        viewModel.setCheckFile(item, position);
        binding.checkRl.setVisibility(viewModel.isSingleMode() ? View.GONE : View.VISIBLE);

        boolean isCheckFile = viewModel.isCheckFile(item);
        binding.check.setSelected(isCheckFile);
        item.check = isCheckFile;

        // The fade runs only when the check box tap set the flag and the item ended up checked,
        // and the reset keeps later rebinds from animating again.
        if (item.isDoubleClick && isCheckFile) {
            animaTv(binding.tvNum);
            item.isDoubleClick = false;
        }


        if (isCheckFile) {
            // The number shows only for checked images in multi mode with a positive count, e.g.
            // count 3 on an image gives "3", while a checked video gives "".
            binding.tvNum.setText((item.checkCount <= 0 || item.isVideo() || viewModel.isSingleMode() ? "" : String.valueOf(item.checkCount)));
        } else {
            binding.tvNum.setText("");
        }
        //是否置灰
        viewModel.changeFileEnable(item);

        //是否显示禁灰覆盖
        binding.disableView.setVisibility(item.enable || isCheckFile ? View.GONE : View.VISIBLE);

        // This reads the overlay visibility set just above, which depends on item.enable and so
        // must come after changeFileEnable. A disabled tile never shows the published marker, a
        // checked tile always does, and the rest show it only when gray mode is on and the view
        // model reports the item as published.
        if (binding.disableView.getVisibility() == View.VISIBLE) {
            binding.publishedView.setVisibility(View.GONE);
        } else {
            if (isCheckFile) {
                binding.publishedView.setVisibility(View.VISIBLE);
            } else {
                if (viewModel.isOpenGray()) {
                    publishedMedia(binding, item);
                } else {
                    binding.publishedView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示数字淡入动画
     *
     * @param tvNum
     */
    private void animaTv(TextView tvNum) {
        try {
            // Fades from transparent to opaque after a 120ms delay over 180ms, so the number is
            // fully shown 300ms after the start; any exception is printed so binding continues.
            Animation anim = new AlphaAnimation(0.0F, 1.0F);
            anim.setStartOffset(120L);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.setDuration(180L);
            AnimationSet animSet = new AnimationSet(false);
            animSet.addAnimation(anim);
            //开始动画
            tvNum.startAnimation(animSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(MediaGridItemBinding binding, View v, MediaFile item, int position) {
        // The delayed double-click path is used only when the feature is on and at least one media
        // is already checked; otherwise the tap acts at once.
        if(viewModel.isOpenDoubleFeature()  &&   !viewModel.isEmptyCheckMedias()){
            doubleClick(item, position, binding.picture);
        }else{
            singleClick(item, position, binding.picture);
        }
    }


    /**
     * 区分单击与双击: 单击延迟执行, 300ms 内再次点击则取消单击
     */
    private void doubleClick(MediaFile mediaFile ,int position, ImageView imageView){
        // On a fast repeat tap, the pending single-click runnable is removed and the double-click
        // action runs instead.
        if(Utils.isFastDoubleCheck()){
            isDoubleClick = true;
            if (picSingleClickRunnable != null)
                mHandler.removeCallbacks(picSingleClickRunnable);
            viewModel.doubleClick(position);
        }else{
            isDoubleClick = false;
        }
        // A runnable is posted even after a double tap, but it reads isDoubleClick when it runs
        // rather than when it is created, so it does nothing while the flag stays true.
        picSingleClickRunnable = picClickRunnable(mediaFile, position, imageView);
        mHandler.postDelayed(picSingleClickRunnable, 300);
    }

    private Runnable picClickRunnable(MediaFile mediaFile ,int position ,ImageView imageView) {
        return () -> {
            if (!isDoubleClick) {
                singleClick(mediaFile,position, imageView);
            }
        };
    }

    /**
     * 单选模式直接选中并结束, 否则打开预览
     */
    private void singleClick(MediaFile mediaFile ,int position, ImageView imageView){
        // In single mode a tap selects the file and ends the flow straight away, with no preview.
        if (viewModel.isSingleMode()) {
            viewModel.multiChoice(mediaFile);
            viewModel.notifyFinish();
        } else {
            startPreview(position, imageView);
        }
    }



    /**
     * 启动预览界面
     * @param position
     * @param imageView
     */
    private void startPreview(int position, ImageView imageView) {
        // Returns without doing anything when Utils.isFastDoubleClick reports true.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        // The full media list goes to the ImagesObservable singleton, while the intent carries
        // only the selected list, position and options.
        ImagesObservable.getInstance().saveLocalMedia(viewModel.getAllLocalMedia());
        ArrayList<LocalMedia> mediaList = viewModel.getSelectedLocalMedia();
        FunctionOptions functionOptions = new FunctionOptions();
        functionOptions.setPreviewVideo(true);
        functionOptions.setChannel(viewModel.options.getChannel());
        functionOptions.setType(viewModel.options.getMediaType());
        functionOptions.setMaxSelectNum(viewModel.getMaxSelectCount());
        functionOptions.setMaxSelectVideoNum(viewModel.getMaxSelectVideoCount());
        functionOptions.setMaxSelectImageNum(viewModel.getMaxSelectImageCount());
        intent.putExtra("previewSelectList", mediaList);
        intent.putExtra("function_options", functionOptions);
        intent.putExtra("position", position);
        intent.putExtra(PicturePreviewActivity.LONG_CLICK_FLAG, false);
        //当切换之后,才会传这个对象
        if (NodeConfig.isSwitchOpen("switch_selecttag_v1_publish_img_android_v2")
                && viewModel.lifecycleOwner instanceof MediaSelectedFragment) {
            // With the switch on and a MediaSelectedFragment as owner, the tapped ImageView and
            // the grid's RecyclerView go into a PreviewImageModel. The RecyclerView is held in a
            // static weak reference on PicturePreviewActivity, so the static field does not keep
            // the view alive. This path also uses the checkbox drawable and turns the number mode
            // off.
            ViewGroup viewGroup = ((MediaSelectedFragment) viewModel.lifecycleOwner).getRecyclerView();
            PreviewImageModel model = PreviewImageModel.newModel(position, imageView, viewGroup, true);
            PicturePreviewActivity.sViewGroupWeakRef = new WeakReference<>(viewGroup);
            intent.putExtra("previewImageModel", model);
            functionOptions.setCheckedBoxDrawable(R.drawable.bg_checkbox_selector);
            functionOptions.setCheckNumMode(false);
        }else{
            functionOptions.setCheckNumMode(true);
        }
        // Request code 100 returns the preview result to the hosting Activity, which must be an
        // Activity for the cast to hold.
        intent.setClass(context, PicturePreviewActivity.class);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /**
     * 显示视频UI
     * @param binding
     * @param isShow
     */
    private void showVideoView(MediaGridItemBinding binding, boolean isShow) {
        // The check box background is reset on every bind, for videos and images alike; only the
        // duration and play icon depend on isShow.
        binding.check.setBackgroundResource(R.drawable.bg_checkbox_selector);
        binding.tvDuration.setVisibility(isShow ? View.VISIBLE : View.GONE);
        binding.videoPlay.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
