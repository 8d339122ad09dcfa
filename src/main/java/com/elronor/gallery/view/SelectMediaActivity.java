/*
 * Hosts a media picker screen. open() asks for storage permission and then starts the screen with
 * a GalleryOptions extra. initData copies those options into the view model and shows the
 * all-media folder, and LiveData observers keep the title, camera button and finish button in step
 * with folder and selection changes. Bus events from the preview and other screens update the
 * current fragment's selection or close the screen. Finishing hands the chosen media to the
 * options' GallerySelectedCallback, while leaving without finishing reports the options'
 * previously checked media only for channel 2.
 */
package com.elronor.gallery.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.GalleryOptions;
import com.elronor.gallery.GallerySelectedCallback;
import com.elronor.gallery.model.bean.MediaFolder;
import com.elronor.gallery.model.bean.SelectMediaBean;
import com.elronor.gallery.utils.observable.ImagesObservable;
import com.elronor.gallery.view.dialog.SelectDirDialog;
import com.elronor.gallery.view.preview.MultiPrewActivity;
import com.elronor.gallery.vm.GalleryViewModel;
import com.elronor.mvvm.BaseActivity;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wgstorage.WgStorage;
import com.elronor.wsxc.gallery.R;
import com.elronor.wsxc.gallery.databinding.ActivitySelectMediaBinding;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectMediaActivity extends BaseActivity<ActivitySelectMediaBinding, GalleryViewModel> {

    /**
     * Folder picker dialog, created lazily on the first title tap and then reused for every later
     * toggle.
     */
    private SelectDirDialog dirDialog;
    /**
     * Intent extra key under which open() stores the GalleryOptions and initData reads them back.
     */
    private static final String OPTIONS = "check_model";
    /**
     * Storage key holding a Boolean; initGuidView treats a missing value or true as a first open
     * of the page.
     */
    private static final String FIRST_OPEN = "first_open";
    /**
     * Holds the most recent arrow rotation animator; each rotationX call replaces it with a new
     * one.
     */
    private ObjectAnimator objectAnimatorX;
    /**
     * Creates and switches the per-folder media fragments; it is only set in initData, so the bus
     * handlers run after that.
     */
    private MediaFragmentController fragmentController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registers with the bus so the @EventObserver methods below receive events; onDestroy
            // must unregister to stop delivery to a dead activity.
            WgBus.registerObserver(this);
            setIsEnableAnimation(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raised when another screen changes a selection; it forwards the file to the visible fragment
     * so its checked state matches.
     */
    @EventObserver(event = "update_select_data")
    public void onPreviewSelectUpdate(LocalMedia file) {
        if (fragmentController != null) {
            fragmentController.getCurrentFragment().checkFile(file);
        }
    }

    /**
     * Rebinds the activity's view model to the current fragment's view model, the same wiring the
     * folder observer performs after a folder switch.
     */
    @EventObserver(event = "set_view_model")
    public void onSetViewModel() {
        if (viewModel != null) {
            viewModel.setLoadMediaFileViewModel(fragmentController.getCurrentFragment().getViewModel());
        }
    }

    /**
     * The callback only gets a non-empty list; a null or empty list just closes the screen with
     * the slide-down exit animation.
     */
    @EventObserver(event = "select_finish")
    public void onSelectFinish(ArrayList<LocalMedia> localMedia) {
        if (isFinishing()) {
            return;
        }
        if (localMedia != null && !localMedia.isEmpty()) {
            GallerySelectedCallback callback = viewModel.options.getSelectedCallback();
            if (callback != null) {
                callback.onSelectMedias(localMedia, viewModel.options.isSingleMode());
            }
        }
        finish();
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }

    /**
     * Lets other code show or hide the camera button without going through showFragment.
     */
    @EventObserver(event = "show_camera")
    public void onShowCamera(boolean show) {
        binding.ivCamera.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Closes the picker when a notification named selectGoodsDataNotify arrives; any other or
     * empty event name is ignored.
     */
    @EventObserver(event = "event_data")
    public void receiveDetailNotify(NotifyData notifyData) {
        if (!TextUtils.isEmpty(notifyData.eventName) && notifyData.eventName.equals("selectGoodsDataNotify")) {
            finish();
        }
    }

    /**
     * Static entry point; the activity starts only after storage permission is granted. A denial
     * shows a toast, and both a denial and the dismiss action passed as the third argument go
     * through backCallBack, so channel 2 callers still get their earlier selection back.
     */
    public static void open(Activity activity, GalleryOptions options) {
        StorePermissionDialog.createAndShow(activity, (isGranted, message) -> {
            if (isGranted) {
                Intent intent = new Intent(activity, SelectMediaActivity.class);
                intent.putExtra(OPTIONS, options);
                activity.startActivity(intent);
            } else {
                backCallBack(options, options.getCheckMedias());
                ToastUtils.showShort("拒绝权限将无法正常使用图库");
            }
        }, () -> backCallBack(options, options.getCheckMedias()));
    }

    /**
     * Sets bar colours, click handlers and press feedback; the data side is set up separately in
     * initData.
     */
    @Override
    public void intView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color._333333)
                .flymeOSStatusBarFontColor(R.color._333333)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color._222222)
                .init();
        //标题选择文件的容器
        binding.pictureTvContainer.setOnClickListener(v -> {
            // The arrow follows isShowing() after the toggle, and the dismiss listener turns it
            // back when the dialog closes some other way, such as a tap outside it.
            if (dirDialog == null) {
                dirDialog = SelectDirDialog.create(this, binding.rlPictureTitle);
                dirDialog.setOnDismissListener(dialog -> rotationX(false));
            }
            if (dirDialog.isShowing()) {
                dirDialog.dismiss();
            } else {
                dirDialog.show();
            }
            rotationX(dirDialog.isShowing());
        });
        //页面退出
        binding.pictureLeftBack.setOnClickListener(v -> {
            // Reports the earlier selection before closing, just as the system back press does.
            backCallBack(viewModel.options, viewModel.options.getCheckMedias());
            finish();
        });

        //预览
        binding.idPreview.setOnClickListener(v -> startMultiPreview());

        //确认选择
        binding.tvOk.setOnClickListener(v -> clickFinish());

        //相机
        binding.ivCamera.setOnClickListener(v -> viewModel.openCamera(this));

        //更多图文
        binding.llAddFromGoods.setVisibility(viewModel.options.getSelectBean() == null ||
                !viewModel.options.getSelectBean().isAddSourceFromGoods() ? View.GONE : View.VISIBLE);
        // The entry is visible only when a select bean exists with isAddSourceFromGoods set. The
        // click builds a page URL carrying the bean's goods id (empty when missing) and its
        // selected video, image and group counts as query parameters, then opens it through
        // WgBridge.
        binding.llAddFromGoods.setOnClickListener(v -> {
            SelectMediaBean media = viewModel.options.getSelectBean();
            String url = String.format("%s?goodsId=%s&videoNum=%s&imageNum=%s&groupNum=%s",
                    UrlConfig.getPageUrl("#/add_from_image_text"),
                    TextUtils.isEmpty(media.getGoodsId()) ? "" : media.getGoodsId(),
                    media.getSelectedVideoNum(),
                    media.getSelectedImageNum(),
                    media.getSourceGroupNum()
            );
            WgBridge.createOption().setUrl(url).open(this);
        });
        // Gives press feedback to the main buttons; the touch listener does not replace their
        // click listeners.
        setOnTouchListener(binding.tvOk);
        setOnTouchListener(binding.idPreview);
        setOnTouchListener(binding.pictureLeftBack);
        setOnTouchListener(binding.pictureTvContainer);
        setOnTouchListener(binding.ivCamera);
    }

    /**
     * Alpha drops to 0.4 on touch down and returns to 1.0 on up or cancel. Returning false leaves
     * the event unconsumed, so the click listener set earlier still fires.
     */
    private void setOnTouchListener(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                   view.setAlpha(0.4f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setAlpha(1.0f);
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * Decides whether to fetch and play an onboarding animation. Single-select mode only records a
     * page-view statistic and returns. In any other mode the request is skipped when the page was
     * opened before, unless the double-click feature is on and the guide has been shown no more
     * times than its stored limit.
     */
    private void initGuidView() {
        Boolean firstOpen = (Boolean) WgStorage.get(FIRST_OPEN);
        if (viewModel.options.isSingleMode()) {
            SaStatisticUpload.goodsSpPv(this.viewModel.options.getStyle(), (firstOpen == null || firstOpen), "无引导", false);
            return;
        }
        // Both counters default to 0, so with nothing saved the check is 0 <= 0 and passes; for
        // example, times 2 with limit 3 still passes, while times 4 with limit 3 does not.
        int currentTimes = PrefsUtils.loadPrefInt(this, "KEY_PUBLISH_GUIDE_TIMES", 0);
        int limitTimes = PrefsUtils.loadPrefInt(this, "KEY_PUBLISH_GUIDE_LIMIT", 0);
        boolean showGuidTimes = currentTimes <= limitTimes;
        if (firstOpen != null && !firstOpen && !(viewModel.isOpenDoubleFeature() && showGuidTimes)) {
            return;
        }
        // The server's publishGuideType inside result picks the guide; a missing result or type
        // ends the callback without any change.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUserPicGuide(), new HttpObserver<JSONObject>("/shop/api/v3/shopInfo/queryUsrTag") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e(getClass().getSimpleName(), "onFailure: ");
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject == null || !jsonObject.has("result")) {
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("result");
                    if (data == null || !data.has("publishGuideType")) {
                        return;
                    }
                    String publishGuideType = data.getString("publishGuideType");
                    // The slide guide plays only on a first open, and a tap on the overlay stops
                    // the animation and hides it.
                    if ((firstOpen == null || firstOpen) && publishGuideType.equals("slide")) {
                        binding.guidContainer.setVisibility(View.VISIBLE);
                        binding.laGuide.setImageAssetsFolder("gallery_select_images");
                        binding.laGuide.setAnimation("gallery_select_guide.json");
                        binding.laGuide.playAnimation();
                        binding.guidContainer.setOnClickListener((v) -> {
                            binding.laGuide.cancelAnimation();
                            v.setVisibility(View.GONE);
                        });
                        PrefsUtils.savePrefString(SelectMediaActivity.this, "KEY_PAGE_GUIDE_TYPE", publishGuideType);
                    } else if (publishGuideType.equals("doubleClick") && viewModel.isOpenDoubleFeature()) {
                        PrefsUtils.savePrefInt(SelectMediaActivity.this, "KEY_PUBLISH_GUIDE_TIMES", currentTimes + 1);
                        binding.guidContainer.setVisibility(View.VISIBLE);
                        binding.laGuide.setImageAssetsFolder("gallery_double_click_images");
                        binding.laGuide.setAnimation("gallery_double_click_guide.json");
                        binding.laGuide.playAnimation();
                        binding.guidContainer.setOnClickListener((v) -> {
                            binding.laGuide.cancelAnimation();
                            v.setVisibility(View.GONE);
                        });
                        if (data.has("publishGuideLimit")) {
                            int publishGuideLimit = data.getInt("publishGuideLimit");
                            PrefsUtils.savePrefInt(SelectMediaActivity.this, "KEY_PUBLISH_GUIDE_LIMIT", publishGuideLimit);
                        }
                        PrefsUtils.savePrefString(SelectMediaActivity.this, "KEY_PAGE_GUIDE_TYPE", publishGuideType);
                    }else if (publishGuideType.equals("none")) {
                        PrefsUtils.savePrefString(SelectMediaActivity.this, "KEY_PAGE_GUIDE_TYPE", publishGuideType);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opening rotates the title arrow from 0 to 180 degrees, and closing rotates it from -180 to
     * 0, each over 300 ms.
     */
    private void rotationX(boolean flag) {
        objectAnimatorX = ObjectAnimator.ofFloat(binding.ivArrow, "rotation", flag ? 0 : -180, flag ? 180 : 0);
        objectAnimatorX.setDuration(300);
        objectAnimatorX.start();
    }

    @Override
    public void initData() {
        // Created first because showFragment below and the LiveData observers both use the
        // controller.
        fragmentController = new MediaFragmentController(this);


        Intent intent = getIntent();
        if (intent != null) {
            // The options passed by open() must be set before initSwitch and initGuidView, which
            // read them through the view model.
            this.viewModel.options = (GalleryOptions) intent.getSerializableExtra(OPTIONS);
            // Single mode hides the bottom bar that holds the preview and finish buttons.
            if (this.viewModel.options.isSingleMode()) {
                binding.bottomContainer.setVisibility(View.GONE);
            }
            viewModel.initSwitch();
            initGuidView();
            // With this switch open the all-media folder is not shown here, so a fragment appears
            // only once the current-folder LiveData emits.
            if (!NodeConfig.isSwitchOpen("switch_selecttag_v1_publish_img_android_v2")) {
                showFragment(MediaFolder.getAllMedia(this.viewModel.options.getMediaType()), true);
            }

        }
    }

    /**
     * The camera button shows only for the all-media folder of the current media type, with 2 used
     * when options are absent. The controller is then told whether to scroll to a located image
     * before it shows that folder.
     */
    private void showFragment(String folderName, boolean needScrollLocated) {
        int mediaType = viewModel.options == null ? 2 : this.viewModel.options.getMediaType();
        //过滤展示相机
        if (MediaFolder.getAllMedia(mediaType).equals(folderName)) {
            binding.ivCamera.setVisibility(View.VISIBLE);
        } else {
            binding.ivCamera.setVisibility(View.GONE);
        }

        fragmentController.setNeedLocateImage(needScrollLocated);
        fragmentController.showFragment(folderName);
    }

    @Override
    public void initViewObservable() {
        // A folder pick updates the title, swaps the fragment and rebinds the loading view model
        // to the new fragment's, in that order, since the rebind reads the fragment just shown.
        this.viewModel.getCurrentFolder().observe(this, s -> {
            binding.pictureTvTitle.setText(s);
            showFragment(s, this.viewModel.isNeedLocationImage());
            this.viewModel.setLoadMediaFileViewModel(fragmentController.getCurrentFragment().getViewModel());

        });
        this.viewModel.getNotifySelectList().observe(this, checkNotify -> {
            // The label carries the count, so 3 selected items read 完成(3) on a green background;
            // zero gives the plain label on gray.
            binding.tvOk.setText(checkNotify.checkCount == 0 ? "完成" : "完成(" + checkNotify.checkCount + ")");
            if (checkNotify.checkCount == 0) {
                binding.tvOk.setBackground(getResources().getDrawable(R.drawable.gray_shape_corner_24));
            } else {
                binding.tvOk.setBackground(getResources().getDrawable(R.drawable.green_shape_corner_24));
            }
        });

        // Runs when notifyFinish fires from the OK button; a progress dialog stays up while the
        // view model resolves the selection asynchronously.
        this.viewModel.getCheckFinishLiveData().observe(this, files -> {
            NLog.e("SelectMedia", "getCheckFinishLiveData --" + (files == null ? "null" : files.size()));
            CommonProgressDialog.showProgressDialog(this);
            this.viewModel.onSelectedMedia(selected -> {
                // An empty selection is refused only when options are missing, in single mode, or
                // for the 其他 style; other styles may finish with nothing chosen.
                if (selected.size() == 0 && (this.viewModel.options == null || this.viewModel.options.isSingleMode() || "其他".equals(this.viewModel.options.getStyle()))) {
                    ToastUtils.showShort("至少选择1张图片");
                    CommonProgressDialog.hideProgressDialog();
                } else {
                    GallerySelectedCallback callback = this.viewModel.options.getSelectedCallback();
                    if (callback != null) {
                        callback.onSelectMedias(selected, this.viewModel.options.isSingleMode());
                    }
                    CommonProgressDialog.hideProgressDialog();
                    int imgNum = 0;
                    int videoNum = 0;
                    //统计发布
                    for (LocalMedia media : selected) {
                        if (!media.getRealPath().startsWith("http")) {
                            if (media.getType() == 0) {
                                imgNum++;
                            } else {
                                videoNum++;
                            }
                        }
                    }
                    SaStatisticUpload.goodsSpClick(imgNum, videoNum, this.viewModel.options.getStyle());
                    finish();
                    overridePendingTransition(0, R.anim.anim_bottom_out);
                    // The selection is cleared after the callback has received the list and the
                    // screen has begun finishing.
                    this.viewModel.clearSelectFile();
                }
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results go on, and the request code tells the view model which camera
        // request has returned.
        if (resultCode == RESULT_OK) {
            viewModel.handleCameraResult(requestCode);
        }
    }

    public GalleryViewModel getViewModel() {
        return viewModel;
    }

    /**
     * 打开图片预览页
     */
    private void startMultiPreview() {
        // Ignores rapid repeat taps so that only one preview screen opens.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        List<LocalMedia> selectFiles = viewModel.getSelectedLocalMedia();
        if (selectFiles.isEmpty()) {
            ToastUtils.showShort("请先选择图片");
            return;
        }
        // The preview opens at the first selected item with request code 101, and the options'
        // channel is passed along.
        Intent intent = new Intent();
        intent.putExtra("previewList", viewModel.getSelectedLocalMedia());
        intent.putExtra("position", 0);
        intent.putExtra("bottom_preview", true);
        intent.putExtra("channel", viewModel.options.getChannel());
        intent.setClass(this, MultiPrewActivity.class);
        startActivityForResult(intent, 101);
    }

    private void clickFinish() {
        viewModel.notifyFinish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backCallBack(viewModel.options, viewModel.options.getCheckMedias());
    }

    /**
     * Only callers on channel 2 get the earlier list back on exit; any other channel gets no
     * callback.
     */
    private static void backCallBack(GalleryOptions options, List<LocalMedia> previSelectList) {
        GallerySelectedCallback callback = options.getSelectedCallback();
        if (callback != null && options.getChannel() == 2) {
            callback.onSelectMedias(previSelectList, options.isSingleMode());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WgBus.unRegisterObserver(this);
        // Clears the shared image state, then drops the callback so the options stop holding the
        // caller's callback after this screen ends.
        ImagesObservable.getInstance().clearAll();
        ToastUtils.cancel();
        if (this.viewModel.options != null) {
            this.viewModel.options.setSelectedCallback(null);
        }
    }

    public GalleryOptions getOptions() {
        return viewModel.options;
    }

}
