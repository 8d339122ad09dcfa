/*
 * Builds the bottom settings sheet for a live room, offering group push, mute management, pause,
 * close, beauty, camera flip, mirror, quality and more settings. showDialog assigns the role, ids,
 * live status and push flag before calling show, and init reads them to pick icons and to show
 * either the helper section or the pusher section. Each tile logs a click through LiveTrack with a
 * role label chosen from isLiveHelper, then opens a sub-dialog or calls a manager, usually
 * dismissing this sheet. updateParams lets the owner refresh the status and push flag on an
 * instance it keeps.
 */
package com.wg.live.view.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdialog.base.BaseDialog;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;
import com.wg.live.service.manager.LiveMessageManager;
import com.wg.live.service.manager.LivePusherManager;
import com.wg.live.service.model.LiveCache;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveDialogSettingBinding;
import com.wg.live.view.utils.CommCallBack;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

public class LiveSettingDialog extends BaseDialog<LiveDialogSettingBinding, PusherStartLiveRoomViewModel> {

    /**
     * A value of 2 makes the pause tile just close the sheet without asking for confirmation.
     */
    private int liveStatus;
    /**
     * When true, the group-push tile is greyed out and tapping it shows a toast instead of calling
     * the view model.
     */
    private boolean isPushed;
    /**
     * Each sub-dialog is created on first tap and re-shown on later taps, so it lives as long as
     * this sheet instance does.
     */
    private Dialog effectDialog,setQualityDialog;
    private String liveId;
    private String shopId;
    /**
     * Receives true only after the user confirms in the close prompt. A null callback is skipped.
     */
    private CommCallBack<Boolean> closeLiveCallback;

    public void setCloseLiveCallback(CommCallBack<Boolean> closeLiveCallback) {
        this.closeLiveCallback = closeLiveCallback;
    }

    public LiveSettingDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setWindowAnimations(5);

        // updateParams repeats this same styling, so both places must change together.
        viewBinding.ivPush.setImageResource(isPushed ? R.drawable.ic_live_set_push_gray : R.drawable.ic_live_setting_push);
        viewBinding.tvPush.setTextColor(ContextCompat.getColor(getActivity(), isPushed ? R.color._4DFFFFFF : R.color.white));
        //设置前置摄像头镜像图标
        viewBinding.ivMirrorSwitch.setImageResource(!LiveCache.isFrontCameraMirror() ? R.drawable.ic_live_set_front_mirror : R.drawable.ic_live_set_back_mirror);

        // Helpers see only llHelperSetting and pushers only llPusherSetting. The close tile uses
        // INVISIBLE rather than GONE for helpers so it keeps its layout space.
        viewBinding.llHelperSetting.setVisibility(isLiveHelper ? View.VISIBLE : View.GONE);
        viewBinding.llPusherSetting.setVisibility(isLiveHelper ? View.GONE : View.VISIBLE);
        viewBinding.llSettingClose.setVisibility(isLiveHelper ? View.INVISIBLE : View.VISIBLE);
        viewBinding.llSettingBlank1.setVisibility(isLiveHelper ? View.GONE : View.VISIBLE);

        viewBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The pressed-alpha effect covers the pusher tiles only. The helper entries llSetHd and
        // llSetMore are not included.
        ViewClickEffect.setAlphaChange(viewBinding.llSettingPush,viewBinding.llSettingProhibit,viewBinding.llSettingStop,viewBinding.llSettingClose,
                viewBinding.llSettingBeauty,viewBinding.llSettingOverturn,viewBinding.llSettingMirror,viewBinding.llSettingHd,viewBinding.llSettingMore);
        //一键群发
        viewBinding.llSettingPush.setOnClickListener(v -> {
            LiveTrack.storeLiveClickTrack("一键群发",isLiveHelper ? "助播" : "主播");
            if (isPushed){
                ToastUtils.showShort("今日已群发，请明日再来吧~");
                return;
            }
            // The sheet closes only when the view model invokes this callback. The Boolean it
            // passes is ignored.
            viewModel.executeShareAppPush(aBoolean -> dismiss());
        });
        //禁言管理
        viewBinding.llSettingProhibit.setOnClickListener(v -> {
            LiveTrack.storeLiveClickTrack("禁言管理",isLiveHelper ? "助播" : "主播");
            ProhibitManageDialog.showDialog(getActivity(),liveId,shopId);
            dismiss();
        });
        //暂停直播
        viewBinding.llSettingStop.setOnClickListener(v -> {
            LiveTrack.storeLiveClickTrack("暂停直播",isLiveHelper ? "助播" : "主播");
            // With liveStatus 2 the sheet closes without prompting, and pauseLive is not called.
            if (liveStatus == 2){
                dismiss();
                return;
            }
            WgDialog.Builder builder = new WgDialog.Builder(getActivity());
            builder.setTitle("确认暂停直播？")
                    .setLeftBtnText("取消")
                    .setLeftBtnTextColor(ContextCompat.getColor(getActivity(),R.color._1E2028))
                    .setRightBtnText("确定")
                    .setRightBtnTextColor(ContextCompat.getColor(getActivity(),R.color._49C167))
                    .setRightBtnClickListener(new WgDialog.OnClickListener() {
                        @Override
                        public void onClick(View v, WgDialog dialog) {
                            // Pausing happens only when the user confirms. The prompt is built on
                            // the activity, so it stays visible after this sheet is dismissed
                            // below.
                            LiveMessageManager.getInstance().pauseLive(true, null);
                        }
                    }).create().show();
            dismiss();
        });
        //关播
        viewBinding.llSettingClose.setOnClickListener(v -> {
            // This repeats the visibility rule from init, so a helper can never close the
            // broadcast from this sheet.
            if (isLiveHelper){
                return;
            }
            WgDialog.Builder builder = new WgDialog.Builder(getActivity());
            builder.setSubTitle("确认关播")
                    .setLeftBtnText("取消")
                    .setLeftBtnTextColor(getActivity().getResources().getColor(R.color._1E2028))
                    .setRightBtnText("确定")
                    .setRightBtnTextColor(getActivity().getResources().getColor(R.color._49C167))
                    .setLeftBtnClickListener(new WgDialog.OnClickListener() {
                        @Override
                        public void onClick(View v, WgDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setRightBtnClickListener(new WgDialog.OnClickListener() {
                        @Override
                        public void onClick(View v, WgDialog dialog) {
                            // The outcome goes to the owner through closeLiveCallback. Unlike the
                            // other tiles, no LiveTrack event is sent for closing.
                            dismiss();
                            if (closeLiveCallback != null){
                                closeLiveCallback.result(true);
                            }
                        }
                    }).create().show();
        });
        //美颜
        viewBinding.llSettingBeauty.setOnClickListener(v -> {
            LiveTrack.storeLiveClickTrack("美颜",isLiveHelper ? "助播" : "主播");
            dismiss();
            if (effectDialog == null){
                // The cast requires the host activity to be a FragmentActivity, otherwise it
                // throws ClassCastException.
                effectDialog = EffectsDialog.showDialog((FragmentActivity) getActivity());
            }else {
                effectDialog.show();
            }
        });
        //镜头翻转
        viewBinding.llSettingOverturn.setOnClickListener(v -> {
            LiveTrack.storeLiveClickTrack("镜头翻转",isLiveHelper ? "助播" : "主播");
            dismiss();
            LivePusherManager.getInstance().switchCamera();
            // The mirror tile's enablement is recomputed for the new camera, so the change shows
            // the next time this sheet opens.
            initMirrorSwitch();
        });
        //镜像
        viewBinding.llSettingMirror.setOnClickListener(v -> {
            LiveTrack.storeLiveClickTrack("镜像",isLiveHelper ? "助播" : "主播");
            dismiss();
            LivePusherManager.getInstance().switchFrontCameraMirror();
        });
        //高清
        viewBinding.llSettingHd.setOnClickListener(v -> {
            LiveTrack.storeLiveClickTrack("清晰度",isLiveHelper ? "助播" : "主播");
            dismiss();
            if (setQualityDialog == null){
                setQualityDialog = SetQualityDialog.showDialog(getActivity(),true);
            }else {
                setQualityDialog.show();
            }
        });
        //高清
        viewBinding.llSetHd.setOnClickListener(v -> {
            LiveTrack.storeLiveClickTrack("清晰度",isLiveHelper ? "助播" : "主播");
            if (setQualityDialog == null){
                setQualityDialog = SetQualityDialog.showDialog(getActivity(),true);
            }else {
                setQualityDialog.show();
            }
            dismiss();
        });
        //更多
        viewBinding.llSettingMore.setOnClickListener(v -> {
            LiveTrack.storeLiveClickTrack("更多设置",isLiveHelper ? "助播" : "主播");
            SettingMoreDialog.showDialog(getActivity(),liveId,shopId,isLiveHelper);
            dismiss();
        });
        //更多
        viewBinding.llSetMore.setOnClickListener(v -> {
            LiveTrack.storeLiveClickTrack("更多设置",isLiveHelper ? "助播" : "主播");
            SettingMoreDialog.showDialog(getActivity(),liveId,shopId,isLiveHelper);
            dismiss();
        });

        initMirrorSwitch();
    }

    /**
     * Mirroring applies only to the front camera. A null camera state is treated as front, so the
     * tile stays enabled; on the back camera it is faded to 0.2 alpha and stops taking clicks.
     */
    private void initMirrorSwitch(){
        if (LiveCache.isFontCamera() == null || LiveCache.isFontCamera()){
            viewBinding.llSettingMirror.setAlpha(1f);
            viewBinding.llSettingMirror.setClickable(true);
        }else {
            viewBinding.llSettingMirror.setAlpha(0.2f);
            viewBinding.llSettingMirror.setClickable(false);
        }
    }

    @Override
    public boolean isHideBar() {
        return true;
    }

    /**
     * This touches viewBinding, so it must be called once the sheet's views exist. It restyles
     * only the push and mirror icons and does not re-run initMirrorSwitch.
     */
    public void updateParams(int liveStatus,boolean isPushed){
        this.liveStatus = liveStatus;
        this.isPushed = isPushed;
        viewBinding.ivPush.setImageResource(isPushed ? R.drawable.ic_live_set_push_gray : R.drawable.ic_live_setting_push);
        viewBinding.tvPush.setTextColor(ContextCompat.getColor(getActivity(), isPushed ? R.color._4DFFFFFF : R.color.white));
        //设置前置摄像头镜像图标
        viewBinding.ivMirrorSwitch.setImageResource(!LiveCache.isFrontCameraMirror() ? R.drawable.ic_live_set_front_mirror : R.drawable.ic_live_set_back_mirror);

    }

    /**
     * Set only by showDialog. It chooses the layout section and the role label passed to
     * LiveTrack.
     */
    private boolean isLiveHelper;

    /**
     * Returns null when activity is null. An empty or null shopId falls back to the logged-in
     * user's shop id. The sheet is full width, 300dp tall converted with dip2px, anchored to the
     * bottom and dismissed by an outside touch.
     */
    public static Dialog showDialog(Activity activity,boolean isLiveHelper,String liveId,String shopId,int liveStatus,boolean isPushed){
        Dialog dialog = null;
        if (activity != null){
            LiveSettingDialog settingDialog = new LiveSettingDialog(activity);
            settingDialog.isLiveHelper = isLiveHelper;
            settingDialog.liveId = liveId;
            settingDialog.shopId = TextUtils.isEmpty(shopId) ? WgUser.getUser().getShopId() : shopId;
            settingDialog.liveStatus = liveStatus;
            settingDialog.isPushed = isPushed;
            settingDialog.setGravity(Gravity.BOTTOM);
            settingDialog.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtils.dip2px(activity, 300));
            settingDialog.setCanceledOnTouchOutside(true);
            settingDialog.show();
            dialog = settingDialog;
        }
        return dialog;
    }

}
