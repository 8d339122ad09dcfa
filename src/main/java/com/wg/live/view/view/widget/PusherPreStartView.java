/*
 * Drives the pre-broadcast screen where a host sets the title, cover card, camera, quality,
 * beauty, goods and quick-publish screenshot before going live. intView wires every control and
 * picks the starting cover, initData offers to resume an interrupted broadcast, and
 * initViewObservable reacts to the view model's results (cover upload, content check, recovery,
 * quick-publish switch). Opening any panel fades the title bar and screenshot entry out through
 * setChangeViewsVisibilityWhenClicked, and the panel's dismissal fades them back in. Bus events
 * are only received between show and hide, because those calls register and unregister this
 * object.
 */
package com.wg.live.view.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.QuickPublishLiveInfo;
import com.draterex.dragon.common.SimpleAniListener;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.mvvm.BaseViewDelegate;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;
import com.wg.live.service.manager.LiveRoomManager;
import com.wg.live.service.model.LiveCache;
import com.wg.live.view.R;
import com.wg.live.view.WgLive;
import com.wg.live.view.databinding.PusherPreStartViewBinding;
import com.wg.live.view.model.bean.LiveParams;
import com.wg.live.view.utils.InputMethodUtils;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.view.dialog.EffectsDialog;
import com.wg.live.view.view.dialog.LiveGoodsDialog;
import com.wg.live.view.view.dialog.SetQualityDialog;
import com.wg.live.view.vm.PusherPreStartViewModel;

import java.util.ArrayList;

public class PusherPreStartView extends BaseViewDelegate<PusherPreStartViewBinding, PusherPreStartViewModel> {

    public static final String START_LIVE_PUSH = "START_LIVE_PUSH";
    private LiveParams params;
    /**
     * Both panel dialogs are built on first click and cached, so later clicks only call show()
     * again on the same instance.
     */
    private Dialog setQualityDialog;
    private Dialog effectsDialog;
    private LiveGoodsDialog liveGoodsDialog;
    /**
     * Last value pushed by the quick-release switch observer; it is read only when the goods
     * dialog is first built, so later changes do not reach a dialog that already exists.
     */
    private Boolean isOpenQuickRelease = false;

    public void setParams(LiveParams params) {
        this.params = params;
    }

    /**
     * 美颜面板 被关闭
     */
    @EventObserver(event = "ON_EFFECTS_DISMISS")
    public void onEffectsDialogDismiss() {
        // Guards against the event arriving before the view binding exists; a fade-in from 0 to 1
        // undoes the GONE fade the beauty button applied.
        if (binding != null) {
            setChangeViewsVisibilityWhenClicked(View.VISIBLE, 0f, 1f);
        }
    }


    @Override
    public void intView() {
        WgBus.registerObserver(this);
        // The hint doubles as the default title, because getLiveTitle falls back to it when the
        // field is left empty.
        if (!TextUtils.isEmpty(LiveCache.getTitle())) {
            binding.liveTitleEdit.setHint(LiveCache.getTitle());
        } else {
            binding.liveTitleEdit.setHint(WgUser.getUser().getShopName() + "正在直播");
        }

        viewModel.checkQuickReleaseSwitch();

        // Cover priority is cached cover, then the user's banner, then a default background; the
        // user's banner is also swapped for the default when it equals one particular placeholder
        // image. Each branch stores the chosen URL in viewModel.banner so getBanner returns what
        // is displayed.
        if (!TextUtils.isEmpty(LiveCache.getBanner())) {//直播缓存中有海报信息
            Shadow.getService(ICommonService.class).displayRoundImage(getContext(),
                    LiveCache.getBanner(),//加载直播的海报
                    binding.liveShareCard,
                    LiveUtils.dip2px(getContext(), 8));
            viewModel.banner = LiveCache.getBanner();
        } else {
            if (!TextUtils.isEmpty(WgUser.getUser().getBanner())) {
                if ("https://img.example/album_bg.png".equals(WgUser.getUser().getBanner())) {
                    Shadow.getService(ICommonService.class).displayRoundImage(getContext(),
                            "https://img.example/product/background_live_default.jpg",
                            binding.liveShareCard,
                            LiveUtils.dip2px(getContext(), 8));
                    viewModel.banner = "https://img.example/product/background_live_default.jpg";
                } else {
                    Shadow.getService(ICommonService.class).displayRoundImage(getContext(),
                            WgUser.getUser().getBanner(),//头部装修中的海报
                            binding.liveShareCard,
                            LiveUtils.dip2px(getContext(), 8));
                    viewModel.banner = WgUser.getUser().getBanner();
                }
            } else {
                Shadow.getService(ICommonService.class).displayRoundImage(getContext(),
                        "https://img.example/product/background_live_default.jpg",
                        binding.liveShareCard,
                        LiveUtils.dip2px(getContext(), 8));
                viewModel.banner = "https://img.example/product/background_live_default.jpg";
            }
        }
        ViewClickEffect.setAlphaChange(binding.backLive);
        ViewClickEffect.setAlphaChange(binding.cameraSwitchTop);

        binding.mirrorSwitch.setImageResource(
                (!LiveCache.isFrontCameraMirror() ? (R.drawable.ic_front_camera_mirror) : (R.drawable.ic_back_camera_mirror))
        );
        // A null flag (never set) leaves the mirror switch enabled, as true does; only an explicit
        // false dims it to 0.2 and blocks clicks.
        if (LiveCache.isFontCameraDefaultTrue() == null) {
            binding.mirrorSwitch.setAlpha(1f);
            binding.mirrorSwitch.setClickable(true);
        } else {
            if (LiveCache.isFontCameraDefaultTrue()) {
                binding.mirrorSwitch.setAlpha(1f);
                binding.mirrorSwitch.setClickable(true);
            } else {
                binding.mirrorSwitch.setAlpha(0.2f);
                binding.mirrorSwitch.setClickable(false);
            }
        }

        binding.cameraSwitchTop.setOnClickListener(v -> {
            // initMirrorSwitch runs before switchCamera, so it reads the camera being left:
            // leaving the front camera disables mirroring, and leaving the back camera enables it
            // for the front camera about to open.
            initMirrorSwitch();
            LiveRoomManager.getInstance().getLivePusherManager().switchCamera();//切换摄像头
        });
        binding.mirrorSwitch.setOnClickListener(v -> {
            // Mirroring only applies to the front camera, so on the back camera the switch is
            // disabled, but the toggle below still runs for this click.
            if (!LiveRoomManager.getInstance().getLivePusherManager().isFrontCamera()) {
                binding.mirrorSwitch.setAlpha(0.2f);
                binding.mirrorSwitch.setClickable(false);
            }
            LiveRoomManager.getInstance().getLivePusherManager().switchFrontCameraMirror();//切换前置摄像头镜像
            // The icon is re-read from LiveCache after the toggle rather than flipped locally, so
            // it shows whatever state was stored.
            binding.mirrorSwitch.setImageResource(
                    (!LiveCache.isFrontCameraMirror() ? (R.drawable.ic_front_camera_mirror) : (R.drawable.ic_back_camera_mirror))
            );
        });
        binding.qualityBtn.setOnClickListener(v -> {
            if (setQualityDialog == null) {
                setQualityDialog = SetQualityDialog.showDialog(getActivity(), false);
            } else {
                setQualityDialog.show();
            }
            // The dismiss listener is set again on each click; it fades the title bar and
            // screenshot entry back in when the quality panel closes.
            setQualityDialog.setOnDismissListener(dialog -> setChangeViewsVisibilityWhenClicked(View.VISIBLE, 0f, 1f));
            setChangeViewsVisibilityWhenClicked(View.VISIBLE, 1f, 0f);
        });
        binding.beautyBtn.setOnClickListener(v -> {
            if (effectsDialog == null) {
                effectsDialog = EffectsDialog.showDialog(getActivity());
            } else {
                effectsDialog.show();
            }
            // Unlike the other panels, the beauty panel fades the views to GONE with no dismiss
            // listener; they come back through the ON_EFFECTS_DISMISS event.
            setChangeViewsVisibilityWhenClicked(View.GONE, 1f, 0f);
        });


        binding.goodsBtn.setOnClickListener(v -> {
            if (liveGoodsDialog == null)
                liveGoodsDialog = (LiveGoodsDialog) LiveGoodsDialog.showDialog(
                        getActivity(),
                        "", WgUser.getUser().getShopId(), false, false, "从我选的推",
                        isOpenQuickRelease);
            liveGoodsDialog.show();
            liveGoodsDialog.setOnDismissListener(dialog -> setChangeViewsVisibilityWhenClicked(View.VISIBLE, 0f, 1f));
            setChangeViewsVisibilityWhenClicked(View.VISIBLE, 1f, 0f);
        });

        binding.nextStepBtn.setOnClickListener(v -> {
            if (Shadow.getService(ICommonService.class).isFastDoubleClick(v)) return;
            // The title counts as empty when it is blank or whitespace only, e.g. "   " trims to
            // "" and shows the toast; since getLiveTitle falls back to the hint, this only fails
            // when the hint is empty too.
            if (TextUtils.isEmpty(getLiveTitle()) || TextUtils.isEmpty(getLiveTitle().trim())) {
                ToastUtils.showShort("直播标题不能为空");
                return;
            }
            if (TextUtils.isEmpty(getBanner())) {
                ToastUtils.showShort("分享卡片封面不能为空");
                return;
            }
            // The progress dialog stays up until checkImageLiveData delivers the check result,
            // which hides it in initViewObservable.
            CommonProgressDialog.showProgressDialog(getActivity(), "");
            viewModel.checkImageIllegal(getLiveTitle(), getBanner());

        });

        binding.llShareCard.setOnClickListener(v -> {
            viewModel.uploadBanner();
        });

        updateScreenShotView();
        binding.screenShotView.getRoot().setOnClickListener(v -> {
            // Only once storage permission is granted does it capture the current frame, ask the
            // web layer to open the quick-publish editor and clear the first-click flag; the
            // compact entry style shows the next time updateScreenShotView runs.
            StorePermissionDialog.createAndShow(getContext(), (isGrant, dialog) -> {
                if (isGrant) {
                    NLog.i("快捷发布", "intView: createAndShow ");
                    QuickPublishLiveInfo info = new QuickPublishLiveInfo();
                    info.setStaffType("主播");
                    LiveCurTextureViewHelper.saveCurLiveBitmapToBase64(false);
                    WgBus.post("H5_QUICK_PUBLISH_EDIT_PAGE", info);//通知h5打开编辑页
                    PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "IS_FIRST_CLICK_SCREEN_SHOT", false);
                }

            });

        });
        binding.liveTittleEditBtn.setOnClickListener(v -> {
            binding.liveTitleEdit.requestFocus();
            InputMethodUtils.showInputSoft(binding.liveTitleEdit);
        });
        binding.settingBtn.setOnClickListener(v -> {
            if (Shadow.getService(ICommonService.class).isFastDoubleClick(v)) return;
            Shadow.getService(ICommonService.class)
                    .openOfflineDialog("live_setting_window", "/liveSetting/index.html", true)
                    .setOnDismissListener(dialog -> setChangeViewsVisibilityWhenClicked(View.VISIBLE, 0f, 1f));
            setChangeViewsVisibilityWhenClicked(View.VISIBLE, 1f, 0f);
        });
        binding.gameBtn.setOnClickListener(v -> {
            if (Shadow.getService(ICommonService.class).isFastDoubleClick(v)) return;

            Shadow.getService(ICommonService.class)
                    .openOfflineDialog("live_lottery_window", "/lotteryDialog/index.html", true)
                    .setOnDismissListener(dialog -> setChangeViewsVisibilityWhenClicked(View.VISIBLE, 0f, 1f));
            setChangeViewsVisibilityWhenClicked(View.VISIBLE, 1f, 0f);
        });
        // Touching anywhere on the root drops focus from the title field; returning false lets the
        // touch continue to child views.
        getRootView().setOnTouchListener((v, event) -> {
            binding.liveTitleEdit.clearFocus();
            return false;
        });
        binding.backLive.setOnClickListener(v -> {
            getActivity().finish();
        });
        LiveTrack.storeLivePvTrack("直播前", "主播");//统计直播前
        ViewClickEffect.setAlphaChange(binding.llShareCard,
                binding.beautyBtn, binding.goodsBtn, binding.qualityBtn, binding.gameBtn, binding.settingBtn, binding.nextStepBtn);
        // Both flags are reset to false every time this screen initialises.
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "IS_PAUSE_LIVE", false);
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "IS_OPEN_QUICK_PUBLISH_EDIT_PAGE", false);
    }

    private void onCloseLiveClick(View v) {
        viewModel.closeLive(LiveCache.getLiveId());
    }

    private void updateScreenShotView() {
        // The flag defaults to true, so until the screenshot entry has been used the full entry
        // shows with name, tip and dot; afterwards only the small background remains.
        if(!PrefsUtils.loadPrefBoolean(WgApp.app.getApp(),"IS_FIRST_CLICK_SCREEN_SHOT",true)){
            binding.screenShotView.screenShotName.setVisibility(View.GONE);
            binding.screenShotView.screenShotTip.setVisibility(View.GONE);
            binding.screenShotView.screenShotTipDot.setVisibility(View.GONE);
            binding.screenShotView.getRoot().setBackgroundResource(R.drawable.bg_screen_shot_upload_small);
        }else {
            binding.screenShotView.screenShotName.setVisibility(View.VISIBLE);
            binding.screenShotView.screenShotTip.setVisibility(View.VISIBLE);
            binding.screenShotView.screenShotTipDot.setVisibility(View.VISIBLE);
            binding.screenShotView.getRoot().setBackgroundResource(R.drawable.bg_screen_shot_upload);
        }
        ViewClickEffect.setAlphaChange(binding.screenShotView.getRoot());
    }

    /**
     * Leaves the mirror switch enabled only when the pusher reports the back camera; called just
     * before a camera switch, so this matches the camera that will be active.
     */
    private void initMirrorSwitch() {
        if (LiveRoomManager.getInstance().getLivePusherManager().isFrontCamera()) {
            binding.mirrorSwitch.setAlpha(0.2f);
            binding.mirrorSwitch.setClickable(false);
        } else {
            binding.mirrorSwitch.setAlpha(1f);
            binding.mirrorSwitch.setClickable(true);
        }
    }

    /**
     * 获取 标题
     */
    public String getLiveTitle() {
        // Returns the typed text, or the hint when nothing is typed; for an empty field with hint
        // "ShopA正在直播" the result is that hint string.
        CharSequence title = binding.liveTitleEdit.getText();
        if (title == null || TextUtils.isEmpty(title.toString())) {
            title = binding.liveTitleEdit.getHint();
        }
        return title.toString();
    }

    /**
     * 获取 海报
     */
    public String getBanner() {
        // viewModel.banner wins when set by intView or an upload; otherwise the cached cover, then
        // the user's banner. The result can still be empty, which the next-step check rejects.
        if (TextUtils.isEmpty(viewModel.banner)) {
            if (!TextUtils.isEmpty(LiveCache.getBanner())) {
                System.out.println("LiveCache -PusherStartLiveRoomView-LiveCache.getBanner()-" + LiveCache.getBanner());
                return LiveCache.getBanner();
            } else {
                System.out.println("LiveCache -PusherStartLiveRoomView-WgUser.getUser().getBanner()-" + WgUser.getUser().getBanner());
                return WgUser.getUser().getBanner();
            }
        } else {
            System.out.println("LiveCache -PusherStartLiveRoomView-viewModel.banner-" + viewModel.banner);
            return viewModel.banner;
        }
    }

    /**
     * 点开设置 显示 后view 会显示0，隐藏后 显示 1
     *
     * @param visibility 动画结束后标题栏和截图入口的可见性
     * @param alphaEnd   透明度动画的取值
     */
    public void setChangeViewsVisibilityWhenClicked(int visibility, float... alphaEnd) {
        // alphaEnd goes straight to ObjectAnimator as keyframes, so (1f, 0f) fades out and (0f,
        // 1f) fades in. Visibility is applied only when the 300 ms animation ends: VISIBLE with a
        // fade-out leaves the views transparent but still laid out, while GONE removes them.
        AnimatorSet setAnim = new AnimatorSet();
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(binding.liveTitleLay, "alpha", alphaEnd);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(binding.screenShotView.getRoot(), "alpha", alphaEnd);
        setAnim.playTogether(alpha1, alpha2);
        setAnim.setDuration(300);
        // Visibility waits for the animation end so a GONE view is not cut off before its fade
        // finishes.
        setAnim.addListener(new SimpleAniListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.liveTitleLay.setVisibility(visibility);
                binding.screenShotView.getRoot().setVisibility(visibility);
            }
        });
        setAnim.start();
    }

    @Override
    public void initData() {
        viewModel.liveConfigImageQuality();
        // A liveId from the launching intent takes precedence; the cached id is used only when the
        // extra is missing or empty.
        String liveId = getActivity().getIntent().getStringExtra("liveId");
        int status = getActivity().getIntent().getIntExtra("status", 0);
        if (TextUtils.isEmpty(liveId)) {
            liveId = LiveCache.getLiveId();
        }
        // A status of 1 or 4 is treated as an interrupted broadcast and offers recovery; the
        // stored status also controls the quick-publish toasts below.
        viewModel.liveStatus = status;
        if (status == 1 || status == 4) {
            // Copied into an effectively final local because liveId is reassigned above and the
            // lambda needs a fixed value.
            String finalLiveId = liveId;
            new WgDialog.Builder(getActivity())
                    .setSubTitle("直播中断了，是否恢复上次直播")
                    .setLeftBtnText("取消")
                    .setLeftBtnTextColor(getActivity().getResources().getColor(R.color._1E2028))
                    .setRightBtnText("恢复直播")
                    .setRightBtnTextColor(getActivity().getResources().getColor(R.color._49C167))
                    .setLeftBtnClickListener((view, dialog) -> {
                        dialog.dismiss();
                        // Declining recovery closes the whole activity rather than staying on this
                        // screen.
                        getActivity().finish();
                    })
                    .setRightBtnClickListener((view, dialog) -> viewModel.recoveryLive(finalLiveId))
                    .create()
                    .show();
        }
    }

    @EventObserver(event = "EVENT_SCREEN_SHOT_START")
    public void savePushLiveBitmap() {
        NLog.i("快捷发布", "savePushLiveBitmap: ");
        // Follows the same capture-and-post sequence as the screenshot entry, but with no
        // permission prompt and no change to the first-click flag.
        LiveCurTextureViewHelper.saveCurLiveBitmapToBase64(false);
        QuickPublishLiveInfo info = new QuickPublishLiveInfo();
        info.setStaffType("主播");
        WgBus.post("H5_QUICK_PUBLISH_EDIT_PAGE", info);//通知h5打开编辑页
    }

    @EventObserver(event = "EVENT_SAVE_GOODS_FROM_QUICK")
    public void onSaveGoods(String goodsName) {
        // The toast appears only when the stored status is not 1; when it is 1 the event is
        // ignored here.
        if (viewModel.liveStatus != 1) {
            NLog.e("快捷发布", "onSaveGoods: 预览页 收到保存信息 直播状态" + viewModel.liveStatus);
            ToastUtils.showShort("发布成功");
        }
    }

    /**
     * 快捷发布 推送商品通知
     */
    @EventObserver(event = "EVENT_PUSH_GOODS_FROM_QUICK")
    public void onPushGoods(GoodsListBean goodsInfo) {
        NLog.e("快捷发布", "onPushGoods: 预览页 开始推送商品 直播状态" + viewModel.liveStatus);
        // Outside status 1 the goods cannot be pushed yet, so the host is told they will be pushed
        // after going live; goodsInfo is not used here.
        if (viewModel.liveStatus != 1) {
            ToastUtils.showShort("发布成功，开播后才可推送");
        }
    }

    @Override
    public void initViewObservable() {
        // Every uploaded cover URL is drawn with the same 8 dp rounded corners that intView uses.
        viewModel.bannerLiveData.observe(getActivity(), url -> Shadow.getService(ICommonService.class).displayRoundImage(getContext(), url//海报
                , binding.liveShareCard, LiveUtils.dip2px(getContext(), 8)));
        viewModel.recoveryLiveData.observe(getActivity(), liveId -> {
            // An empty id from recovery means the interrupted broadcast could not be resumed; the
            // host is told it ended and no room is created.
            if (TextUtils.isEmpty(liveId)) {
                ToastUtils.showShort("离开时间超过5分钟，直播已结束");
                return;
            }

            int liveType = getActivity().getIntent().getIntExtra("liveType", 0);

            // A new LiveParams local, separate from the params field, marked as a recovery with an
            // empty config list; liveType comes from the intent and defaults to 0.
            LiveParams params = new LiveParams();
            params.liveId = liveId;
            params.liveType = liveType;
            params.recoveryLive = true;
            params.configs = new ArrayList<>();
            WgLive.crateLiveRoom(params);

        });
        viewModel.checkImageLiveData.observe(getActivity(), aBoolean -> {
            // Closes the progress dialog opened by the next-step button before acting on the
            // result.
            CommonProgressDialog.hideProgressDialog();
            if (aBoolean) {
                // 检测通过打开 直播设置面板
                Shadow.getService(ICommonService.class).openOfflineDialog("live_setting_window", "/liveSetting/index.html");
            } else {
                ToastUtils.showShort("检测到有违规内容，请重新编辑");
            }
        });

        viewModel.isOpenQuickRelease.observe(getActivity(), isOpen -> {
            // A null value is ignored, leaving both the field and the screenshot entry as they
            // were.
            if (isOpen != null) {
                isOpenQuickRelease = isOpen;
                if (!isOpen) {
                    binding.screenShotView.getRoot().setVisibility(View.GONE);
                } else {
                    binding.screenShotView.getRoot().setVisibility(View.VISIBLE);
                    // Tells the web layer the live page was entered only when quick release is on.
                    WgBus.post("H5_ENTER_LIVE_PAGE");
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        // Only the goods dialog gets explicit cleanup; it is nulled so a later click would build a
        // fresh one.
        if (liveGoodsDialog != null) {
            liveGoodsDialog.onDestroy();
            liveGoodsDialog = null;
        }
    }

    @Override
    public void hide() {
        super.hide();
        NLog.i("快捷发布", "hide pushPreView:");

        // After hiding, bus events such as the screenshot and goods notifications no longer reach
        // this screen.
        WgBus.unRegisterObserver(this);
    }

    @Override
    public void show() {
        super.show();
        NLog.i("快捷发布", "show: pushPreView ");

        // Re-registers on show so the event handlers work again after a hide; intView also
        // registers once during setup.
        WgBus.registerObserver(this);
    }
}
