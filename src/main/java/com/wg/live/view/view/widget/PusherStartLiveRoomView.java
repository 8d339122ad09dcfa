/*
 * Drives the on-screen layer of a live room for either the broadcaster or an assistant, chosen by
 * whether the host activity is a LiveHelperActivity. The assistant path calls init() at once. The
 * broadcaster path runs a 3-2-1 countdown, then creates or recovers the room through the view
 * model, and calls init() only when roomEntityLiveData reports success. init() builds the helper
 * objects that own each screen area and fires the view-model requests whose LiveData results are
 * handled in initViewObservable. Room messages arrive as WgBus events on the @EventObserver
 * methods, which route them to those helpers and update shared fields such as liveCarData,
 * liveShopInfoRsp and keyboardShow. IM disconnect and reconnect events are timed to either resume
 * or stop the live, and onDestroy releases helpers and unregisters from the bus.
 */
package com.wg.live.view.view.widget;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.app.framework.log.NLog;
import com.app.framework.util.DeviceManager;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.QuickPublishLiveInfo;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.mvvm.BaseViewDelegate;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ImageSplitter;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;
import com.wg.live.service.manager.LiveMessageManager;
import com.wg.live.service.manager.LivePlayerManager;
import com.wg.live.service.manager.LivePusherManager;
import com.wg.live.service.manager.LiveRoomManager;
import com.wg.live.service.model.AnomalyPause;
import com.wg.live.service.model.CommentBarrageContent;
import com.wg.live.service.model.LiveCache;
import com.wg.live.service.model.LiveRoomMessage;
import com.wg.live.service.model.MuteContent;
import com.wg.live.service.model.NotifyAvOnlineEntity;
import com.wg.live.service.model.PauseResumeLiveContent;
import com.wg.live.service.model.PushGoodsContent;
import com.wg.live.service.model.PusherStatus;
import com.wg.live.service.model.ReplyBarrageContent;
import com.wg.live.service.model.SendLiveMsg;
import com.wg.live.view.R;
import com.wg.live.view.databinding.PusherStartLiveRoomBinding;
import com.wg.live.view.model.BarrageHelper;
import com.wg.live.view.model.LiveFlowTipHelper;
import com.wg.live.view.model.LiveGameViewHelper;
import com.wg.live.view.model.LiveGroupTipHelper;
import com.wg.live.view.model.LiveInfoMoreHelper;
import com.wg.live.view.model.LivePauseHelper;
import com.wg.live.view.model.LivePushCardHelper;
import com.wg.live.view.model.LiveTopNavigationHelper;
import com.wg.live.view.model.NoticeMsgHelper;
import com.wg.live.view.model.SendLiveCommentHelper;
import com.wg.live.view.model.bean.DisplayLiveMessageEntity;
import com.wg.live.view.model.bean.IMessageEntity;
import com.wg.live.view.model.bean.LiveParams;
import com.wg.live.view.model.bean.LivePayWarningMessageEntity;
import com.wg.live.view.model.bean.LivePushGameMessageEntity;
import com.wg.live.view.model.bean.LivePushGameToJSEntity;
import com.wg.live.view.model.bean.LivePushGoodsMessageEntity;
import com.wg.live.view.model.bean.LiveSetTopBarrageMessageEntity;
import com.wg.live.view.model.bean.LiveShopInfoRsp;
import com.wg.live.view.model.bean.LiveTrendsMessageEntity;
import com.wg.live.view.model.bean.ScreenRecordListRsp;
import com.wg.live.view.utils.LiveGoodsUtils;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.view.activity.LiveHelperActivity;
import com.wg.live.view.view.activity.LiveLogActivity;
import com.wg.live.view.view.dialog.LiveGoodsDialog;
import com.wg.live.view.view.dialog.LiveSettingDialog;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

/**
 * binding and viewModel are not declared here and come from BaseViewDelegate, so every helper
 * built below shares the same view model instance and the same inflated layout.
 */
public class PusherStartLiveRoomView
    extends BaseViewDelegate<PusherStartLiveRoomBinding, PusherStartLiveRoomViewModel> {

    /**
     * What onImDisConnect sends and onDestroy removes; handleMessage and onImConnectSuccess remove
     * the same message by the literal 1, so those places must change together with this value.
     */
    private static final int DISCONNECT_MSG = 1;
    private BarrageHelper barrageHelper;
    private NoticeMsgHelper mNoticeMsgHelper;
    private LiveTopNavigationHelper liveTopNavigationHelper;
    private SendLiveCommentHelper mSendLiveCommentHelper;
    /**
     * Created lazily by either the bottom goods button or the push card's goods button, whichever
     * is tapped first, and then reused; onPushGoods also treats a non-null dialog as the signal to
     * hand recording over to it through a bus event. onDestroy clears it.
     */
    private LiveGoodsDialog liveGoodsDialog;
    private LivePauseHelper livePauseHelper;
    private LiveFlowTipHelper liveFlowTipHelper;
    private LiveGroupTipHelper liveGroupTipHelper;
    private LiveInfoMoreHelper liveInfoMoreHelper;
    private LivePushCardHelper livePushCardHelper;
    private LiveGameViewHelper liveGameViewHelper;
    /**
     * Created on the first message tap and reused for every later tap; its item and dismiss
     * listeners are replaced on each call of showOperatePopup.
     */
    private LiveMsgOperatePop liveMsgOperatePop;
    /**
     * Created on the first tap of the more-settings button; later taps only update its parameters
     * and show it again.
     */
    private LiveSettingDialog liveSettingDialog;
    /**
     * Null until the shopInfo observer fires; callers then fall back to the logged-in user's shop
     * id and a status of 0. Pause handlers set its status to 2 and resume sets it back to 1.
     */
    private LiveShopInfoRsp liveShopInfoRsp;
    /**
     * Mirrors the comment keyboard state from onKeyboardStateChange; while true, incoming goods or
     * pay cards are remembered in liveCarData but not drawn.
     */
    private boolean keyboardShow = false;

    private String banner;
    private String liveTitle;
    /**
     * Filled from liveParams configs and handed to the group tip when the room allows batch
     * sending.
     */
    private String livePrivateSettings;
    /**
     * Read when the broadcaster countdown ends; if it is still null then, neither creation nor
     * recovery of the room is started.
     */
    private LiveParams liveParams;
    /**
     * Holds the card currently pushed to viewers, either a LivePushGoodsMessageEntity or a
     * LivePayWarningMessageEntity, or null when none; it lets the card be redrawn after the
     * keyboard closes.
     */
    private Object liveCarData;
    /**
     * Taken from shop info; it decides whether the screenshot shortcut may reappear after the
     * keyboard hides and is passed to the goods dialog.
     */
    private Boolean isOpenQuickRelease = false;



    public void setLivePrivateSettings(String livePrivateSettings) {
        this.livePrivateSettings = livePrivateSettings;
    }

    /**
     * Scans the configs in order and takes the first entry whose key is "livePrivateSettings" with
     * a non-empty value; later matches are ignored, and when none matches livePrivateSettings
     * keeps whatever value it had before.
     */
    public void setLiveParams(LiveParams liveParams) {
        this.liveParams = liveParams;
        if (liveParams != null && liveParams.configs != null) {
            for (LiveParams.LiveConfigs configs : liveParams.configs) {
                if (configs != null && !TextUtils.isEmpty(configs.configValue)
                    && !TextUtils.isEmpty(configs.configKey) && configs.configKey
                    .equals("livePrivateSettings")) {
                    String privateLife = configs.configValue;
                    setLivePrivateSettings(privateLife);
                    break;
                }
            }
        }
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    @Override
    public void initData() {

    }

    /**
     * The bus is registered before anything else so that room events posted during the countdown
     * or room creation reach the observer methods below.
     */
    @Override
    public void intView() {
        WgBus.registerObserver(this);
        // Every later branch that splits broadcaster and assistant behaviour reads this flag, so
        // it has to be set before initTopNavigation and init run.
        viewModel.isLiveHelper = getActivity() instanceof LiveHelperActivity;
        initTopNavigation();
        if (viewModel.isLiveHelper) {
            init();
        } else {
            // Runs the 3-2-1 countdown first; the room request is sent only after it finishes,
            // about 3.3 seconds after the view is set up.
            timerOut(() -> {
                if (liveParams != null) {
                    // A recovered room restarts with a pause time of 0 before recovery is
                    // requested, so a stale pause timestamp is not restored afterwards.
                    if (liveParams.recoveryLive) {
                        // liveType 1 marks the room as private, which later changes sharing, goods
                        // recording and the goods dialog.
                        viewModel.isPrivateLive = liveParams.liveType == 1;
                        viewModel.savePauseTime(0);
                        viewModel.recoveryLiveRoom(false, liveParams.liveId);
                    } else {
                        viewModel.isPrivateLive = liveParams.liveType == 1;
                        // Only the view model's title has the marker text stripped; createLiveRoom
                        // still receives the original liveTitle unchanged.
                        if (!TextUtils.isEmpty(liveTitle)) {
                            viewModel.title = liveTitle.replace("正在直播", "");
                        }
                        viewModel.createLiveRoom(liveTitle, banner, liveParams.configs);
                    }
                }
            });
        }
        // The screenshot shortcut first asks for storage permission; a denial does nothing, and a
        // grant while the IS_PAUSE_LIVE flag is set only shows a toast instead of publishing.
        binding.screenShotViewSmall.getRoot().setOnClickListener(v -> {
            StorePermissionDialog.createAndShow(getContext(), (granted, message) -> {
                if (granted) {
                    if (PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "IS_PAUSE_LIVE", false)) {
                        ToastUtils.showShort("请恢复直播再发布");
                    } else {
                        // The current frame is saved before the event is posted, so the
                        // quick-publish page that receives the event can read the saved image.
                        LiveCurTextureViewHelper.saveCurLiveBitmapToBase64(viewModel.isLiveHelper);
                        QuickPublishLiveInfo event = new QuickPublishLiveInfo();
                        event.setStaffType(viewModel.isLiveHelper ? "助播" : "主播");
                        event.setLiveId(viewModel.liveRoomEntity.liveId);
                        WgBus.post("H5_QUICK_PUBLISH_EDIT_PAGE", event);
                    }
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewClickEffect.setAlphaChange(binding.screenShotViewSmall.getRoot());
        // Both preference flags are reset whenever the view is set up, so values left from an
        // earlier session cannot block the screenshot shortcut or the quick-publish page.
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "IS_PAUSE_LIVE", false);
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "IS_OPEN_QUICK_PUBLISH_EDIT_PAGE", false);
    }

    /**
     * An assistant simply closes the activity; for the broadcaster the stop goes through the top
     * navigation helper, and nothing happens if that helper was never built.
     */
    public void stopLive() {
        if (viewModel.isLiveHelper) {
            getActivity().finish();
        } else {
            if (liveTopNavigationHelper != null) {
                liveTopNavigationHelper.stopLive();
            }
        }
    }

    /**
     * Timing: 300 ms before "3", then 1000 ms each before "2", before "1" and before hiding the
     * label and calling finish, so the callback runs about 3300 ms after the call. A null finish
     * only hides the label.
     */
    private void timerOut(ITimerFinish finish) {
        binding.getRoot().postDelayed(() -> {
            binding.startLiveTimer.setText("3");
            binding.getRoot().postDelayed(() -> {
                binding.startLiveTimer.setText("2");
                binding.getRoot().postDelayed(() -> {
                    binding.startLiveTimer.setText("1");
                    binding.startLiveTimer.postDelayed(() -> {
                        binding.startLiveTimer.setVisibility(View.GONE);
                        if (finish != null) {
                            finish.onFinish();
                        }
                    }, 1000);
                }, 1000);
            }, 1000);
        }, 300);
    }

    /**
     * Helpers are built before the requests below because the LiveData observers for those
     * requests call into these helpers and would fail on null fields.
     */
    private void init() {
        initBarrage();
        initNoticeMsg();
        initSendLiveComment();
        initBottomNavigation();
        initLivePushCardHelper();
        initLiveInfoMoreHelper();
        initLivePauseHelper();
        initLiveGameViewHelper();
        initLiveFlowTipHelper();
        initLiveGroupTipHelper();


        binding.liveBarrage.liveTopView.setViewModel(viewModel);
        // When the pinned comment view reports its height, the game view is pushed down by that
        // height, but only while the game view is actually showing.
        binding.liveBarrage.liveTopView.setOnShowCallback(height -> {
            if (liveGameViewHelper == null) {
                return;
            }
            if (!liveGameViewHelper.isShow()) {
                return;
            }
            liveGameViewHelper.updateMarginTop(height);
        });


        // Each request publishes into a LiveData observed in initViewObservable, which restores
        // cards, pause state, shop info and room counters.
        viewModel.getScreenRecordsList();
        viewModel.liveShopInfo(true);
        viewModel.liveInfoRoom(viewModel.liveRoomEntity.liveId, true);
        viewModel.intentTimeLevel();
        viewModel.getPauseTime();
        viewModel.liveTotal(viewModel.liveRoomEntity.liveId, null);

        // Only the broadcaster pushes video, so only that role stores the cached quality setting.
        if (!viewModel.isLiveHelper) {
            int quality = LiveCache.getQuality();
            viewModel.saveQualityConfig(quality);
        }
        viewModel.isStopLive = false;
        // isStopLive is cleared and isPushing set at this point, after init has started the room,
        // not at countdown time.
        LiveRoomManager.getInstance().isPushing.set(true);
        LiveTrack.storeLivePvTrack("直播中", viewModel.isLiveHelper ? "助播" : "主播");

        // The enable flags loaded here are the ones onPushGoods checks before auto-recording a
        // replay clip.
        if (NodeConfig.quickPushGoodsRecord()) {
            LiveGoodsUtils.getInstance().loadEnableState();
            LiveGoodsUtils.getInstance().loadEnableAutoRecord();

        }
    }

    /**
     * The signature matches a long-click handler; returning false leaves the long press unconsumed
     * after opening the log screen.
     */
    private static boolean showLiveLog(final View v) {
        LiveLogActivity.start();
        return false;
    }

    private void initSendLiveComment() {
        mSendLiveCommentHelper = new SendLiveCommentHelper.Builder()
            .activity(getActivity())
            .setViewModel(viewModel)
            .liveMessageView(binding.liveBarrage.liveMessageView)
            .otherViews(binding.liveBarrage.getRoot())
            .rootView(binding.getRoot())
            .views(binding.liveBarrage.liveTopView)
            .sendCommentListener(new SendLiveCommentHelper.OnSendCommentListener() {
                @Override
                public void sendComment(Object content) {
                    // The input dialog is hidden and cleared before the null check, so even an
                    // empty submission closes it.
                    if (mSendLiveCommentHelper != null) {
                        mSendLiveCommentHelper.hideDialog();
                        mSendLiveCommentHelper.clearText();
                    }
                    if (content == null) {
                        return;
                    }
                    // The content type picks the send path: a plain comment or a reply to another
                    // user; any other type is dropped silently.
                    if (content instanceof CommentBarrageContent) {
                        viewModel.commentBarrage((CommentBarrageContent) content,
                            new LiveMessageManager.OnSendMessageListener<CommentBarrageContent>() {
                                @Override
                                public void onSuccess(
                                    LiveRoomMessage<SendLiveMsg<CommentBarrageContent>> liveRoomMessage) {
                                    // The scroll is posted to the root view so it runs on the main
                                    // thread after the send callback returns, bringing the newest
                                    // message into view.
                                    binding.getRoot()
                                        .post(() -> barrageHelper.onAutoScroll());
                                }

                                @Override
                                public void onError(int code, String desc) {

                                }
                            });
                    } else if (content instanceof ReplyBarrageContent) {
                        viewModel.replyBarrage((ReplyBarrageContent) content,
                            new LiveMessageManager.OnSendMessageListener<ReplyBarrageContent>() {
                                @Override
                                public void onSuccess(
                                    LiveRoomMessage<SendLiveMsg<ReplyBarrageContent>> liveRoomMessage) {
                                    binding.getRoot()
                                        .post(() -> barrageHelper.onAutoScroll());
                                }

                                @Override
                                public void onError(int code, String desc) {

                                }
                            });

                    }
                }

                @Override
                public void onKeyboardStateChange(boolean show) {
                    // keyboardShow is updated first because the push and pay handlers read it to
                    // decide whether a card may be drawn.
                    keyboardShow = show;
                    ViewGroup.LayoutParams layoutParams = binding.liveBarrage.liveMessageView
                        .getMsgRecyclerViewLl().getLayoutParams();
                    if (show) {
                        binding.liveBarrage.liveBarrageCl.setPadding(0, 0, 0, DeviceManager.dip2px(
                            PusherStartLiveRoomView.this.getContext(), 64));
                        // Both keyboard states set the message list to 150 + 58 = 208 dp tall with
                        // 64 dp of bottom padding on the barrage container.
                        layoutParams.height =
                            DeviceManager.dip2px(PusherStartLiveRoomView.this.getContext(),
                                150 + 58);

                        // The card is only hidden here; liveCarData keeps its data so the card can
                        // be redrawn when the keyboard closes.
                        livePushCardHelper.dismissPushCard();
                        //关闭截图
                        if (binding.screenShotViewSmall.getRoot().getVisibility() == View.VISIBLE) {
                            binding.screenShotViewSmall.getRoot().setVisibility(View.GONE);
                        }
                    } else {
                        // The screenshot area returns only if it was hidden and the home
                        // quick-publish switch, isOpenQuickRelease, is on.
                        if (binding.screenShotViewSmall.getRoot().getVisibility() == View.GONE) {
                            //判断首页是否开启快捷发布的开关，如果关闭则不显示截图区域
                            if (isOpenQuickRelease) {
                                binding.screenShotViewSmall.getRoot().setVisibility(View.VISIBLE);
                            }

                        }

                        layoutParams.height = DeviceManager.dip2px(
                            PusherStartLiveRoomView.this.getContext(), 150 + 58);
                        binding.liveBarrage.liveBarrageCl.setPadding(0, 0, 0, DeviceManager.dip2px(
                            PusherStartLiveRoomView.this.getContext(), 64));
                        // With no active card the handler stops here; otherwise the stored
                        // entity's type picks between the goods card and the pay card.
                        if (liveCarData == null) {
                            return;
                        }
                        if (liveCarData instanceof LivePushGoodsMessageEntity) {
                            livePushCardHelper
                                .showPushGoodsCard((LivePushGoodsMessageEntity) liveCarData);
                        } else if (liveCarData instanceof LivePayWarningMessageEntity) {
                            livePushCardHelper
                                .showPushPayCard((LivePayWarningMessageEntity) liveCarData);
                        }

                    }
                }
            })
            .build();
        // helper() activates the settings collected by the builder, so it must run after build().
        mSendLiveCommentHelper.helper();
    }

    private void initNoticeMsg() {
        mNoticeMsgHelper = new NoticeMsgHelper.Builder()
            .liveTrendsView(binding.liveBarrage.liveTrendsView)
            .setViewModel(viewModel)
            .setActivity(getActivity())
            .build();
        // Trend notices from NOTICE_TYPE events are added to this helper, so it must exist before
        // those events arrive.
        mNoticeMsgHelper.helper();
    }

    private void initBarrage() {

        // The builder is configured after build() through getBuilder(), and helper() then applies
        // those settings; taps on a message row open showOperatePopup.
        barrageHelper = new BarrageHelper.Builder().build();
        barrageHelper.getBuilder()
            .setViewModel(viewModel)
            .msgRecyclerView(binding.liveBarrage.liveMessageView)
            .addItemClickListener(this::showOperatePopup);
        barrageHelper.helper();
    }

    /**
     * Requests for a goods push coming from the quick-publish flow; with the NodeConfig flag off,
     * the goods are pushed without any duplicate check or recording.
     */
    @EventObserver(event = "EVENT_PUSH_GOODS_FROM_QUICK")
    public void onPushGoods(GoodsListBean bean) {
        NLog.i("快捷发布", "onPushGoods: 直播页 开始推送商品");
        if (NodeConfig.quickPushGoodsRecord()) {
            String recentlyId = LiveGoodsUtils.getInstance().quickPushGoodsId;
            // Without a room id there is nothing to push into, so the request is dropped.
            if (viewModel.liveRoomEntity == null || TextUtils
                .isEmpty(viewModel.liveRoomEntity.liveId)) {
                return;
            }
            // Only the most recently pushed goods id is remembered, so the same goods pushed twice
            // in a row is ignored, while A, B, A pushes A again.
            if (!TextUtils.isEmpty(recentlyId) && recentlyId.equals(bean.getGoods_id())) {
                return;
            }
            LiveGoodsUtils.getInstance().quickPushGoodsId = bean.getGoods_id();
            // The id is stored before pushing so a second identical event arriving right after is
            // skipped by the check above.
            LiveGoodsUtils.getInstance().pushGoods(bean, -1, null);
            // When the goods dialog exists it receives the goods through the bus and handles
            // recording itself; otherwise recording is decided here.
            if (liveGoodsDialog != null) {
                WgBus.post("EVENT_PUSH_RECORD_FROM_QUICK", bean);
            } else {
                //私密直播或专属商品不录制
                if (viewModel.isPrivateLive || bean.getPersonal() == 1) {
                    return;
                }
                // A replay clip is saved only when both the recording switch and the auto-record
                // switch loaded in init are on.
                if (LiveGoodsUtils.getInstance().enableRecord
                    && LiveGoodsUtils.getInstance().enableAutoRecord) {
                    LiveGoodsUtils.getInstance()
                        .saveReplayVideo(viewModel.liveRoomEntity.liveId, bean.getGoods_id());
                }
            }
        } else {
            LiveGoodsUtils.getInstance().pushGoods(bean, -1, null);
        }

    }

    private void initTopNavigation() {
        // The top bar's more button shows a loading state, asks for room totals and then either
        // shows the data panel or dismisses it when the response is null.
        liveTopNavigationHelper = new LiveTopNavigationHelper.Builder()
            .build();
        liveTopNavigationHelper.getBuilder()
            .setActivity(getActivity())
            .setViewModel(viewModel)
            .setBind(binding.liveTopNavigation)
            .setOnShowMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    liveInfoMoreHelper.updateLoading(true);
                    viewModel.liveTotal(viewModel.liveRoomEntity.liveId, rsp -> {
                        if (rsp != null) {
                            liveInfoMoreHelper.show(rsp);
                        } else {
                            liveInfoMoreHelper.dismiss();
                        }
                    });

                    LiveTrack
                        .storeLiveClickTrack("数据", viewModel.isLiveHelper ? "助播" : "主播");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        liveTopNavigationHelper.helper();
    }

    private void initLivePauseHelper() {
        livePauseHelper = new LivePauseHelper.Builder().build();
        // When the pause screen asks to end the live, an assistant only leaves the room, while the
        // broadcaster runs the full stop flow.
        livePauseHelper.getBuilder()
            .setActivity(getActivity())
            .setViewModel(viewModel)
            .setBind(binding.livePause)
            .setCallBack(aBoolean -> {
                if (viewModel.isLiveHelper) {
                    viewModel.exitLive(getActivity());
                    return;
                }
                liveTopNavigationHelper.executeStopLive();
            });
        livePauseHelper.helper();
    }

    private void initLiveGameViewHelper() {
        // The game view sits inside the barrage layer; its top margin is adjusted by the pinned
        // comment callback set in init.
        liveGameViewHelper = new LiveGameViewHelper.Builder().build();
        liveGameViewHelper.getBuilder()
            .setActivity(getActivity())
            .setViewModel(viewModel)
            .setBind(binding.liveBarrage.liveGameView);
        liveGameViewHelper.helper();
    }

    private void initLiveFlowTipHelper() {
        liveFlowTipHelper = new LiveFlowTipHelper.Builder().build();
        // Same end-of-live routing as the pause helper: an assistant leaves, the broadcaster stops
        // the live through the top navigation helper.
        liveFlowTipHelper.getBuilder()
            .setActivity(getActivity())
            .setViewModel(viewModel)
            .setBind(binding.liveFlowTip)
            .setCallBack(aBoolean -> {
                if (viewModel.isLiveHelper) {
                    viewModel.exitLive(getActivity());
                    return;
                }
                liveTopNavigationHelper.executeStopLive();
            });
        liveFlowTipHelper.helper();
    }

    private void initLiveGroupTipHelper() {
        // The group tip is shown from the liveRoomInfo observer and hidden by the group-send and
        // low-traffic events.
        liveGroupTipHelper = new LiveGroupTipHelper.Builder().build();
        liveGroupTipHelper.getBuilder()
            .setActivity(getActivity())
            .setViewModel(viewModel)
            .setBind(binding.liveGroupTip);
        liveGroupTipHelper.helper();

    }

    private void initLiveInfoMoreHelper() {
        // Also filled by the salesRankList observer and toggled by the pay warning handlers
        // through setPayNoticeShow.
        liveInfoMoreHelper = new LiveInfoMoreHelper.Builder().build();
        liveInfoMoreHelper.getBuilder()
            .setActivity(getActivity())
            .setViewModel(viewModel)
            .setBind(binding.liveInfoMore);
        liveInfoMoreHelper.helper();
    }

    private void initLivePushCardHelper() {
        // Draws the goods and pay cards; it needs a context rather than an activity because it
        // only works on views.
        livePushCardHelper = new LivePushCardHelper.Builder().build();
        livePushCardHelper.getBuilder()
            .setContext(getContext())
            .setViewModel(viewModel)
            .setPushCardView(binding.liveBarrage.livePushCard);
        livePushCardHelper.helper();
        // The card's goods button shares liveGoodsDialog with the bottom goods button; whichever
        // creates it decides its starting label, and here later taps refresh the history list
        // before showing.
        binding.liveBarrage.livePushCard.livePushGoods.setOnClickListener(v -> {
            if (liveGoodsDialog == null) {
                // When shop info has not arrived yet, the logged-in user's shop id is used
                // instead.
                liveGoodsDialog = (LiveGoodsDialog) LiveGoodsDialog
                    .showDialog(getActivity(), viewModel.liveRoomEntity.liveId, liveShopInfoRsp != null ? liveShopInfoRsp.getShopId() : WgUser.getUser().getShopId(), viewModel.isLiveHelper, viewModel.isPrivateLive,
                        "推送记录", isOpenQuickRelease);
            } else {
                liveGoodsDialog.refreshGoodsHistoryList();
            }
            liveGoodsDialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });



    }

    /**
     * Each button sends a click-tracking record tagged with the staff role in addition to its own
     * action.
     */
    private void initBottomNavigation() {
        //评论
        binding.liveBottomNavigation.liveNavigationComment.setOnClickListener(v -> {
            mSendLiveCommentHelper.showSendCommentDialog(getContext(), null);
            LiveTrack
                .storeLiveClickTrack("评论", viewModel.isLiveHelper ? "助播" : "主播");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //分享
        binding.liveBottomNavigation.liveNavigationShare.setOnClickListener(v -> {
            // A private live with shop info and an app id opens the H5 share page when the user
            // may visit, otherwise the mini app; a private live lacking either does nothing except
            // tracking.
            if (viewModel.isPrivateLive) {
                if (liveShopInfoRsp != null && !TextUtils
                    .isEmpty(liveShopInfoRsp.getAppId())) {
                    if (liveShopInfoRsp.isHasPermissionVisit()) {
                        Shadow.getService(ICommonService.class).openOfflineDialog("live_setting_window",
                            "/liveShare/index.html?liveId="
                                + viewModel.liveRoomEntity.liveId + "&shopId=" + WgUser.getUser().getShopId());
                    } else {
                        Shadow.getService(ICommonService.class).startMiniApp(getActivity(),
                            liveShopInfoRsp.getMiniAppName(),
                            "package-live/pages/live-share/index?liveId="
                                + viewModel.liveRoomEntity.liveId + "&shopId=" + liveShopInfoRsp.getShopId());
                    }
                }
            } else {
                // Public lives always open the H5 share page with the room id and the logged-in
                // user's shop id.
                Shadow.getService(ICommonService.class).openOfflineDialog("live_setting_window",
                    "/liveShare/index.html?liveId="
                        + viewModel.liveRoomEntity.liveId + "&shopId=" + WgUser.getUser().getShopId());
            }
            LiveTrack
                .storeLiveClickTrack("分享", viewModel.isLiveHelper ? "助播" : "主播");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //更多设置
        binding.liveBottomNavigation.liveNavigationMore.setOnClickListener(v -> {
            // The dialog gets the shop status, 0 if shop info has not arrived, and the inverse of
            // canBatchSendFlag, which becomes true once MESSAGE_SEND_GROUP has cleared the flag.
            if (liveSettingDialog == null) {
                liveSettingDialog = (LiveSettingDialog) LiveSettingDialog
                    .showDialog(getActivity(), viewModel.isLiveHelper, viewModel.liveRoomEntity.liveId,
                        liveShopInfoRsp != null ? liveShopInfoRsp.getShopId() : WgUser.getUser().getShopId(),
                        liveShopInfoRsp != null ? liveShopInfoRsp.getStatus() : 0,
                        !viewModel.canBatchSendFlag);
            } else {
                liveSettingDialog.updateParams(liveShopInfoRsp != null ? liveShopInfoRsp.getStatus() : 0,
                    !viewModel.canBatchSendFlag);
                liveSettingDialog.show();
            }
            // The close callback is set again on every tap and always runs the top navigation stop
            // flow, even for an assistant.
            liveSettingDialog.setCloseLiveCallback(aBoolean -> {
                liveTopNavigationHelper.executeStopLive();
            });

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //商品
        binding.liveBottomNavigation.liveNavigationGoods.setOnClickListener(v -> {
            // Unlike the push card button, later taps here show the existing dialog without
            // refreshing its history list.
            if (liveGoodsDialog == null) {
                liveGoodsDialog = (LiveGoodsDialog) LiveGoodsDialog
                    .showDialog(getActivity(), viewModel.liveRoomEntity.liveId, liveShopInfoRsp != null ? liveShopInfoRsp.getShopId() : WgUser.getUser().getShopId(), viewModel.isLiveHelper, viewModel.isPrivateLive,
                        viewModel.hasGoodsCustomList ? "从我选的推" : "从全部商品推", isOpenQuickRelease);
            }
            liveGoodsDialog.show();
            LiveTrack.storeLiveClickTrack("推送商品",
                viewModel.isLiveHelper ? "助播" : "主播");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //游戏
        binding.liveBottomNavigation.liveNavigationGame.setOnClickListener(v -> {
            // Rapid repeat taps are filtered: a rejected tap is still tracked but opens nothing.
            if (!LiveUtils.clickFilter(v)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // staffType is 1 for an assistant and 0 for the broadcaster.
            Shadow.getService(ICommonService.class).openOfflineDialog("live_lottery_window",
                "/lotteryDialog/index.html?liveId="
                    + viewModel.liveRoomEntity.liveId + "&shopId=" + WgUser.getUser().getShopId()
                + "&staffType=" + (viewModel.isLiveHelper ? 1 : 0));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Same publish step as the screenshot shortcut but without the permission dialog or the
     * paused-live check.
     */
    @EventObserver(event = "EVENT_SCREEN_SHOT_START")
    public void savePushLiveBitmap() {
        NLog.i("快捷发布", "savePushLiveBitmap: ");
        LiveCurTextureViewHelper.saveCurLiveBitmapToBase64(viewModel.isLiveHelper);
        QuickPublishLiveInfo event = new QuickPublishLiveInfo();
        event.setLiveId(viewModel.liveRoomEntity.liveId);
        event.setStaffType(viewModel.isLiveHelper ? "助播" : "主播");
        WgBus.post("H5_QUICK_PUBLISH_EDIT_PAGE", event);
    }

    private void showOperatePopup(String userId, IMessageEntity iMessageEntity, boolean isMine,
        View anchor, int position) {
        // The popup object is created before the type checks, so it exists even when the first
        // tapped row is a type that gets no menu.
        if (liveMsgOperatePop == null) {
            liveMsgOperatePop = new LiveMsgOperatePop(getContext());
        }
        // Rows of type 101 and 102 get no menu; the tap returns before any highlight is applied.
        if (iMessageEntity.getType() == Integer.parseInt("101")) {
            return;
        }
        if (iMessageEntity.getType() == Integer.parseInt("102")) {
            return;
        }
        // A row counts as the host's only when both the IM user id and the user type match the
        // room entity; isFansUser covers user types 0 and 1.
        boolean isHost = userId.equals(viewModel.liveRoomEntity.imUserIdId)
            && iMessageEntity.getUserType() == viewModel.liveRoomEntity.userType;
        boolean isFansUser = iMessageEntity.getUserType() == 0
            || iMessageEntity.getUserType() == 1;
        liveMsgOperatePop.setOnPopupItemClick(new LiveMsgOperatePop.OnPopupItemClick() {
            @Override
            public void onReplay() {
                DisplayLiveMessageEntity comment = new DisplayLiveMessageEntity();
                comment.setUserId(userId);
                comment.setNickname(iMessageEntity.getNickname());
                comment.setUserType(iMessageEntity.getUserType());
                comment.setReplayUserType(iMessageEntity.getReplayUserType());
                mSendLiveCommentHelper.showSendCommentDialog(getContext(), comment);

            }

            @Override
            public void onSetTop() {
                ReplyBarrageContent replyBarrageContent = new ReplyBarrageContent();
                // The pinned text is the row's displayed text converted to a plain string, sent as
                // a reply-style payload carrying the author's id, nickname and type.
                replyBarrageContent.content = iMessageEntity.getShowMsgText().toString();
                replyBarrageContent.userID = userId;
                replyBarrageContent.nick = iMessageEntity.getNickname();
                replyBarrageContent.userType = iMessageEntity.getUserType();
                viewModel.setTopComment(replyBarrageContent,
                    new LiveMessageManager.OnSendMessageListener<ReplyBarrageContent>() {
                        @Override
                        public void onSuccess(
                            LiveRoomMessage<SendLiveMsg<ReplyBarrageContent>> sendLiveMsgLiveRoomMessage) {
                            ToastUtils.showShort("置顶成功");
                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
            }

            @Override
            public void onGag() {
                MuteContent muteContent = new MuteContent();
                muteContent.userID = userId;
                muteContent.nick = iMessageEntity.getNickname();
                viewModel.mute(muteContent,
                    new LiveMessageManager.OnSendMessageListener<MuteContent>() {
                        @Override
                        public void onSuccess(
                            LiveRoomMessage<SendLiveMsg<MuteContent>> sendLiveMsgLiveRoomMessage) {
                            // The mute message is already sent at this point; without shop info it
                            // is simply not stored locally.
                            if (liveShopInfoRsp == null) {
                                return;
                            }
                            viewModel
                                .saveMute(sendLiveMsgLiveRoomMessage.data.message.userID,
                                    liveShopInfoRsp.getShopId());
                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
            }
        });

        // The highlight set just below is cleared when the popup closes, whatever item was chosen.
        liveMsgOperatePop.setOnDismissListener(() -> {
            barrageHelper.updateItemClickState(position, false);
        });

        barrageHelper.updateItemClickState(position, true);

        // With this NodeConfig flag on, the popup is not shown for a missing, finishing or
        // destroyed activity, and any exception from showing it is caught and printed; with the
        // flag off it is shown directly.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (getActivity() == null || getActivity().isFinishing() || getActivity()
                .isDestroyed()) {
            } else {
                try {
                    liveMsgOperatePop.showPopup(anchor, isHost, isFansUser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            liveMsgOperatePop.showPopup(anchor, isHost, isFansUser);
        }

    }

    /**
     * Live viewer counts pushed by the server overwrite the values from the liveTotal request in
     * the top bar.
     */
    @EventObserver(event = "GRP_MESSAGE_NOTIFY_AV.ONLINE.CNT")
    public void onNotifyOnline(NotifyAvOnlineEntity notifyAvOnlineEntity) {
        if (notifyAvOnlineEntity == null) {
            return;
        }
        liveTopNavigationHelper
            .updateRoomInfo(notifyAvOnlineEntity.onlineFansCnt, notifyAvOnlineEntity.viewFansCnt,
                notifyAvOnlineEntity.realAmount);
    }

    @EventObserver(event = "MESSAGE_SEND_GROUP")
    public void onMessageSendGroup() {
        // Clearing canBatchSendFlag makes the settings dialog receive true for its batch
        // parameter, and the list is refreshed so rows depending on it redraw.
        viewModel.canBatchSendFlag = false;
        barrageHelper.messageNotifyDataSetChanged();
        liveGroupTipHelper.release();
    }

    @EventObserver(event = "SET_TOP_MESSAGE")
    public void onReceiveSystem(LiveSetTopBarrageMessageEntity iMessageEntity) {
        // Setting a pin also saves it as a screen record; removing it deletes the record, so
        // resumePushCardOrTop restores only pins still active.
        if (iMessageEntity.isSetTop) {
            binding.liveBarrage.liveTopView.showLiveTop(iMessageEntity);
            viewModel.setTopSave(iMessageEntity);
        } else {
            binding.liveBarrage.liveTopView.dismissLiveTop();
            viewModel.screenRecordsRemove("SET_TOP_MESSAGE");
        }
    }

    @EventObserver(event = "MESSAGE_LIVE_PAUSE")
    public void onPauseLivePush(PauseResumeLiveContent pauseResumeLiveContent) {
        // isLivePause is set only for an active pause, but the stream is paused and the pause time
        // saved in both cases.
        if (pauseResumeLiveContent.active) {
            viewModel.isLivePause = true;
        }
        // A pause time of 0 with fromAnomaly false starts the pause screen for a normal, fresh
        // pause.
        onPauseLive(0, false);
        viewModel.savePauseTime(System.currentTimeMillis());
        LiveTrack
            .storeLivePvTrack("直播暂停", viewModel.isLiveHelper ? "助播" : "主播");
    }

    private void onPauseLive(long pauseTime, boolean fromAnomaly) {
        // The assistant watches the stream as a player while the broadcaster pushes it, so the
        // matching manager is paused.
        if (viewModel.isLiveHelper) {
            LivePlayerManager.getInstance().pausePlay();
        } else {
            LivePusherManager.getInstance().pausePush();
        }
        livePauseHelper.pauseLive(pauseTime, fromAnomaly);
        if (liveShopInfoRsp != null) {
            // Status 2 is what the settings dialog receives while paused; resume sets 1.
            liveShopInfoRsp.setStatus(2);
        }
    }

    @EventObserver(event = "MESSAGE_LIVE_ANOMALY_PAUSE")
    public void messageLiveAnomalyPause(AnomalyPause obj) {
        if (obj == null) {
            return;
        }
        // Unlike a normal pause, an anomaly pause always sets isLivePause, passes the server's
        // pause time through and does not store a local pause time.
        viewModel.isLivePause = true;
        onPauseLive(obj.getPauseTime(), true);
    }

    @EventObserver(event = "MESSAGE_LIVE_RESUME")
    public void onPauseLiveResume(PauseResumeLiveContent pauseResumeLiveContent) {
        // isLivePause is cleared only for the broadcaster and only on an active resume; the
        // assistant just resumes playback.
        livePauseHelper.release();
        if (viewModel.isLiveHelper) {
            LivePlayerManager.getInstance().resumePlay();
        } else {
            if (pauseResumeLiveContent.active) {
                viewModel.isLivePause = false;
            }
            LivePusherManager.getInstance().resumePush();
        }
        if (liveShopInfoRsp != null) {
            liveShopInfoRsp.setStatus(1);
        }
        // The stored pause time and the IS_PAUSE_LIVE flag are reset, which re-enables the
        // screenshot shortcut.
        viewModel.savePauseTime(0);
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "IS_PAUSE_LIVE", false);
    }

    @EventObserver(event = "COMMENT_TYPE")
    public void onReceiveComment(DisplayLiveMessageEntity iMessageEntity) {
        barrageHelper.addMessage(iMessageEntity);
    }

    @EventObserver(event = "NOTICE_TYPE")
    public void onReceiveNotice(LiveTrendsMessageEntity liveTrendsMessageEntity) {
        mNoticeMsgHelper.addLiveTrend(liveTrendsMessageEntity);
    }

    /**
     * The screenshot saved under js_share_screen_shot_pic is decoded off the main thread and
     * loaded into ivQuickGoods on the main thread with a center crop and 12 dp rounded corners.
     */
    @EventObserver(event = "EVENT_SAVE_GOODS_FROM_QUICK")
    public void onSaveGoods(String coordinates) {
        NLog.e("快捷发布", "onSaveGoods: 直播页 收到保存信息");
        try {
            //根据原图裁剪出截图
            AppExecutors.autoExecute(() -> {
                Bitmap screenShotBitmap = ImageSplitter.base64ToBitmap(PrefsUtils
                    .loadPrefString(WgApp.app.getApp(), "js_share_screen_shot_pic", ""));
                AppExecutors.mainThread().execute(() -> {
                    Glide.with(WgApp.app.getApp()).asBitmap()
                        .load(screenShotBitmap)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(12f)))
                        .into(binding.ivQuickGoods);
                });
            });
            // getInt throws when x or y is missing or not an integer; the catch then skips showing
            // the view and the animation, though the background image load has already been
            // started.
            JSONObject jsonObject = new JSONObject(coordinates);
            jsonObject.getInt("x");
            jsonObject.getInt("y");
            binding.ivQuickGoods.setVisibility(View.VISIBLE);
            livePushCardHelper.showPushCardAnim(binding.ivQuickGoods);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @EventObserver(event = "PUSH_GOODS")
    public void onReceivePushGoods(LivePushGoodsMessageEntity liveCarData) {
        // A push shows the card only while the keyboard is hidden, turns off the pay notice, saves
        // a screen record and remembers the card for later redraws.
        if (liveCarData.isPushGoods) {
            if (!keyboardShow) {
                livePushCardHelper.showPushGoodsCard(liveCarData);
            }
            liveInfoMoreHelper.setPayNoticeShow(false);
            viewModel.goodsPushSave(liveCarData);
            this.liveCarData = liveCarData;
        } else {
            // A withdrawal hides the card, deletes the PUSH_MESSAGE record and clears liveCarData
            // so the keyboard handler will not redraw it.
            livePushCardHelper.dismissPushCard();
            viewModel.screenRecordsRemove("PUSH_MESSAGE");
            this.liveCarData = null;
        }
    }

    @EventObserver(event = "PUSH_GAME")
    public void onReceivePushGame(LivePushGameMessageEntity pushGameMessageEntity) {
        if (pushGameMessageEntity == null) {
            return;
        }
        // The game view's position depends on whether the pinned comment is showing at that
        // moment.
        liveGameViewHelper
            .showGameView(pushGameMessageEntity, binding.liveBarrage.liveTopView.isShow());

        // The H5 side is told about the lottery with MESSAGE_SEND_LOTTERY and the event's business
        // id.
        LivePushGameToJSEntity entity = new LivePushGameToJSEntity();
        entity.setMessageId("MESSAGE_SEND_LOTTERY");
        entity.setEventBizId(pushGameMessageEntity.getEventBizId());
        WgBus.post("H5_UPDATE_LIVE_GAME", entity);
    }

    @EventObserver(event = "CANCEL_GAME")
    public void onReceiveCancelGame(LivePushGameMessageEntity pushGameMessageEntity) {
        if (pushGameMessageEntity == null) {
            return;
        }
        // The cancel type is forwarded to H5 and also decides whether a notice dialog appears.
        liveGameViewHelper.dismissGameView();
        LivePushGameToJSEntity entity = new LivePushGameToJSEntity();
        entity.setMessageId("MESSAGE_CANCEL_LOTTERY");
        entity.setEventBizId(pushGameMessageEntity.getEventBizId());
        entity.setCancelType(pushGameMessageEntity.getCancelType());
        WgBus.post("H5_UPDATE_LIVE_GAME", entity);
        showGameCancelDialog(pushGameMessageEntity.getCancelType());
    }

    /**
     * Cancel types below 2 show nothing; 2 means prizes ran out, 3 means the time ended, and any
     * larger value shows a generic end title. The dialog is built on the top activity while its
     * color is read from this view's activity.
     */
    private void showGameCancelDialog(int msg) {
        if (msg < 2) {
            return;
        }
        String title;
        if (msg == 2) {
            title = "奖品已抽完，抽奖活动结束";
        } else if (msg == 3) {
            title = "抽奖活动时间已经结束";
        } else {
            title = "抽奖活动结束";
        }
        WgDialog dialog = new WgDialog.Builder(BaseActivity.topActivity())
            .setTitle(title)
            .setLeftBtnText("我知道了")
            .setLeftBtnTextColor(ContextCompat.getColor(getActivity(), R.color._49C167))
            .setTitleGravity(Gravity.CENTER)
            .showCloseBtn(false).create();
        dialog.show();
    }

    @EventObserver(event = "PAY_WARNING")
    public void onReceivePayWarning(LivePayWarningMessageEntity liveCarData) {
        // Mirrors the goods card handler, except that the pay notice in the data panel is turned
        // on while the warning is active and off when it is withdrawn.
        if (liveCarData.isPayWarning) {
            if (!keyboardShow) {
                livePushCardHelper.showPushPayCard(liveCarData);
            }
            liveInfoMoreHelper.setPayNoticeShow(true);
            viewModel.payPushSave(liveCarData);
            this.liveCarData = liveCarData;
        } else {
            livePushCardHelper.dismissPushCard();
            liveInfoMoreHelper.setPayNoticeShow(false);
            viewModel.screenRecordsRemove("PUSH_MESSAGE");
            this.liveCarData = null;
        }
    }

    /**
     * Only the round-trip time of the pusher status is used, to update the network indicator in
     * the top bar.
     */
    @EventObserver(event = "PUSHER_LIVE_STATE")
    public void onPusherLiveStatus(PusherStatus status) {
        if (status == null) {
            return;
        }
        liveTopNavigationHelper.updateNetStatus(status.rtt);
    }

    @EventObserver(event = "MESSAGE_FLOW_NOT_ENOUGH")
    public void messageFlowNotEnough() {
        // The group tip is released first so the low-traffic tip replaces it instead of stacking
        // on it.
        liveGroupTipHelper.release();
        liveFlowTipHelper.showFlowTip();
    }

    @EventObserver(event = "MESSAGE_FLOW_RECHARGE_ENOUGH")
    public void messageFlowRechargeEnough() {
        liveFlowTipHelper.release();
    }

    @EventObserver(event = "MESSAGE_LIVE_END")
    public void messageLiveEnd() {
        // A server-side end leaves the room directly, without the stop flow of the top navigation
        // helper.
        viewModel.exitLive(getActivity());
        NLog.e("dev-log", "MESSAGE_LIVE_END");
    }

    /**
     * Every observer is bound to the activity's lifecycle, so updates stop when that activity is
     * destroyed.
     */
    @Override
    public void initViewObservable() {

        // Restarts pushing with the stored push URL and then reopens the camera.
        viewModel.disconnectLiveRecovery.observe(getActivity(), aVoid -> {
            LivePusherManager.getInstance()
                .startPush(viewModel.liveRoomEntity.tPushUrl);
            LivePusherManager.getInstance()
                .startCamera();
        });

        viewModel.liveRoomInfo.observe(getActivity(), rsp -> {
            if (rsp == null) {
                return;
            }
            // The room timer starts from the server's begin time, so a recovered room continues
            // counting instead of restarting at zero.
            viewModel.sendCommonMessage();
            liveTopNavigationHelper.startLiveTime(rsp.getBeginTime());
            if (rsp.isCanBatchSendFlag()) {
                liveGroupTipHelper.showGroupTip(livePrivateSettings);
            }
            // Status 2 with an anomaly pause time above 0 restores the pause screen 500 ms later,
            // after the helpers above have been set up.
            if (rsp.getStatus() == 2) {
                if (rsp.getAnomalyPauseTime() > 0) {
                    binding.getRoot()
                        .postDelayed(() -> recoverPause(rsp.getAnomalyPauseTime()), 500);
                }
            }

        });

        viewModel.shopInfo.observe(getActivity(), rsp -> {
            String shopId;
            String liveId;
            if (rsp != null) {
                // Storing the response here is what the share, goods and settings handlers read;
                // its logo updates the top bar.
                liveShopInfoRsp = rsp;
                liveTopNavigationHelper.updateHead(liveShopInfoRsp.getShopLogo());
                shopId = liveShopInfoRsp.getShopId();
                liveId = liveShopInfoRsp.getLiveId();
                //首页是否开启了快速发布图标,如果开启了那么就加载快速发布的信息
                if (rsp.isOpenQuickReleaseIcon() != null) {
                    isOpenQuickRelease = rsp.isOpenQuickReleaseIcon();
                    if (rsp.isOpenQuickReleaseIcon()) {
                        binding.screenShotViewSmall.getRoot().setVisibility(View.VISIBLE);
                        WgBus.post("H5_ENTER_LIVE_PAGE");
                    } else {
                        binding.screenShotViewSmall.getRoot().setVisibility(View.GONE);
                    }
                }
            } else {
                // Without shop info the album query still runs, using the user's shop id and an
                // empty live id.
                shopId = WgUser.getUser().getShopId();
                liveId = "";
            }
            viewModel.getAlbumHasCustomList(shopId, liveId);
        });

        viewModel.intentLevel.observe(getActivity(), object -> {
            if (object == null) {
                return;
            }
            liveTopNavigationHelper.setColorLevel(object);
        });

        viewModel.configPauseTime.observe(getActivity(), pauseTime -> {
            if (pauseTime == null) {
                return;
            }
            // The stored pause time is applied after a 500 ms delay, the same delay used for
            // recovered anomaly pauses.
            binding.getRoot().postDelayed(() -> recoverPause(pauseTime), 500);
        });

        viewModel.liveTotal.observe(getActivity(), rsp -> {
            if (rsp == null) {
                return;
            }
            liveTopNavigationHelper
                .updateRoomInfo(rsp.getOnlineFansCnt(), rsp.getViewFansCnt(), rsp.getRealAmount());
        });

        // A null sales list hides the ranking list in the data panel instead of leaving stale
        // rows.
        viewModel.salesRankList.observe(getActivity(), rsp -> {
            if (rsp == null) {
                liveInfoMoreHelper.hideList();
                return;
            }
            liveInfoMoreHelper.updateSalesData(rsp.getItems());

        });

        viewModel.screenRecordsList.observe(getActivity(), list -> {
            if (list == null) {
                return;
            }
            // Saved cards, pins and lotteries are restored 500 ms later through
            // resumePushCardOrTop.
            binding.getRoot().postDelayed(() -> resumePushCardOrTop(list), 500);
        });

        // An unsuccessful room result is ignored; on success only the broadcaster calls init here,
        // since the assistant already did so in intView.
        viewModel.roomEntityLiveData.observe(getActivity(), roomEntity -> {
            if (!roomEntity.success) {
                return;
            }
            if (!viewModel.isLiveHelper) {
                init();
            }
        });

        viewModel.exitLive.observe(getActivity(), aBoolean -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    /**
     * Restored pauses are always shown as normal pauses, since fromAnomaly is passed as false.
     */
    private void recoverPause(long pauseTime) {
        livePauseHelper.pauseLive(pauseTime, false);
    }

    //根据保存的屏幕记录恢复推送卡片、置顶评论和抽奖
    private void resumePushCardOrTop(List<ScreenRecordListRsp> list) {
        // Records without a key or content are skipped; the key picks the restore path. A parse
        // error in one record ends the loop, so records after it are not restored.
        if (list == null || list.size() == 0) {
            return;
        }
        Gson gson = new Gson();
        try {
            for (ScreenRecordListRsp screenRecordListRsp : list) {
                String key = screenRecordListRsp.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String content = screenRecordListRsp.getContent();
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                //push
                if ("PUSH_MESSAGE".equals(key)) {
                    // A PUSH_MESSAGE record holds either a "goods" object, parsed into
                    // PushGoodsContent and redrawn as a goods card, or a "pay" marker, which
                    // restores an empty pay entity and a pay card drawn from null.
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("goods")) {
                        PushGoodsContent pushGoodsContent = gson
                            .fromJson(jsonObject.getJSONObject("goods").toString(),
                                PushGoodsContent.class);
                        LivePushGoodsMessageEntity livePushGoodsMessageEntity = new LivePushGoodsMessageEntity();
                        livePushGoodsMessageEntity.content = pushGoodsContent;
                        liveCarData = livePushGoodsMessageEntity;
                        livePushCardHelper.showPushGoodsCard(livePushGoodsMessageEntity);
                    } else if (jsonObject.has("pay")) {
                        liveCarData = new LivePayWarningMessageEntity();
                        livePushCardHelper.showPushPayCard(null);
                    }
                }
                //set top
                if ("SET_TOP_MESSAGE".equals(screenRecordListRsp.getKey())) {
                    // A SET_TOP_MESSAGE record is a ReplyBarrageContent in JSON, wrapped and shown
                    // in the pinned view without saving it again.
                    ReplyBarrageContent replyBarrageContent = gson
                        .fromJson(screenRecordListRsp.getContent(), ReplyBarrageContent.class);
                    LiveSetTopBarrageMessageEntity liveSetTopBarrageMessageEntity = new LiveSetTopBarrageMessageEntity();
                    liveSetTopBarrageMessageEntity.content = replyBarrageContent;
                    binding.liveBarrage.liveTopView.showLiveTop(liveSetTopBarrageMessageEntity);
                }
                if ("LOTTERY_MESSAGE".equals(screenRecordListRsp.getKey())) {
                    LivePushGameMessageEntity pushGameMessageEntity = gson
                        .fromJson(screenRecordListRsp.getContent(),
                            LivePushGameMessageEntity.class);

                    // A LOTTERY_MESSAGE record is shown as a game view only when Gson returns an
                    // object.
                    if (pushGameMessageEntity != null) {
                        liveGameViewHelper.showGameView(pushGameMessageEntity,
                            binding.liveBarrage.liveTopView.isShow());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each release is null-checked because init may never have run, for example when room creation
     * failed on the broadcaster path.
     */
    @Override
    public void onDestroy() {

        if (barrageHelper != null) {
            barrageHelper.release();
        }
        if (mNoticeMsgHelper != null) {
            mNoticeMsgHelper.release();
        }
        if (liveTopNavigationHelper != null) {
            liveTopNavigationHelper.release();
        }
        if (liveGoodsDialog != null) {
            liveGoodsDialog.onDestroy();
            liveGoodsDialog = null;
        }
        if (livePauseHelper != null) {
            livePauseHelper.release();
        }
        if (liveFlowTipHelper != null) {
            liveFlowTipHelper.release();
        }
        if (liveGameViewHelper != null) {
            liveGameViewHelper.release();
        }

        // Unregistering stops bus events from reaching helpers that were just released.
        WgBus.unRegisterObserver(this);

        // Removes any pending disconnect message so the handler cannot run after the view is gone.
        handler.removeMessages(DISCONNECT_MSG);

    }

    private void observerNetwork() {
    }

    /**
     * True from the first ON_DISCONNECT until the next ON_CONNECT.
     */
    private boolean disConnect;
    /**
     * Time of the first disconnect in the current run, or of the last reconnect; 0 means no
     * disconnect has been seen, which makes onImConnectSuccess do nothing.
     */
    private long disconnectTime;
    /**
     * Runs on the main looper; because onImDisConnect sets disConnect before this message is
     * handled, each disconnect event shows the network toast. The else branch runs only if a
     * reconnect came in first, and then refreshes disconnectTime.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (disConnect) {
                ToastUtils.showShort("网络卡顿，请尝试切换WIFI/4G");
            } else {
                handler.removeMessages(1);
                disconnectTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Reconnect handling applies only to a room with a push URL and only after a disconnect has
     * been recorded.
     */
    @EventObserver(event = "ON_CONNECT")
    public void onImConnectSuccess() {
        if (viewModel.liveRoomEntity == null || TextUtils
            .isEmpty(viewModel.liveRoomEntity.tPushUrl)) {
            return;
        }
        if (disconnectTime > 0) {
            long diff = System.currentTimeMillis() - disconnectTime;
            // 300000 ms is five minutes: a reconnect after 6 minutes stops the live, while one
            // after 2 minutes (120000 ms) resumes it if disConnect is still set.
            if (diff >= 300000) {
                handler.removeMessages(1);
                viewModel.stopLive();
            } else {
                if (disConnect) {
                    viewModel.recoveryLive();
                }
            }
            // The timestamp is moved to the reconnect time and the flag cleared, so the next
            // disconnect starts a fresh measurement.
            disconnectTime = System.currentTimeMillis();
            disConnect = false;
        }
    }

    @EventObserver(event = "ON_DISCONNECT")
    public void onImDisConnect() {
        if (viewModel.liveRoomEntity == null || TextUtils
            .isEmpty(viewModel.liveRoomEntity.tPushUrl)) {
            return;
        }
        handler.sendEmptyMessage(DISCONNECT_MSG);
        // Repeated disconnect events keep the first timestamp, so the five-minute limit counts
        // from the start of the outage, though each event still queues a toast.
        if (!disConnect) {
            disConnect = true;
            disconnectTime = System.currentTimeMillis();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    // Produces fake notices and barrages repeatedly for local testing
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<LiveTrendsMessageEntity> displayNoticeMessage = new ArrayList<>();
            // arg1 is a step counter that grows by one on each run; obj carries the shop id
            // through unchanged.
            int type = msg.arg1;
            String shopId = (String) msg.obj;
            // Every step divisible by 3 builds ten notices, any other step builds one; for example
            // step 6 builds 10 and step 7 builds 1.
            int size = type % 3 == 0 ? 10 : 1;
            for (int i = 0; i < size; i++) {
                LiveTrendsMessageEntity builder = new LiveTrendsMessageEntity();
                builder.setNickname("龙宝宝");
                builder.setDisplayMsgText(i * type + "正在去买");
                displayNoticeMessage.add(builder);
                // The message manager's test call runs once per loop pass, so ten times on steps
                // divisible by 3.
                LiveRoomManager.getInstance().getLiveMessageManager().test(null);

            }

            DisplayLiveMessageEntity messageEntity = new DisplayLiveMessageEntity();
            messageEntity.setNickname(WgUser.getUser().getShopName());
            CommentBarrageContent commentBarrageContent = new CommentBarrageContent();
            // Steps 0 to 2 send fixed samples; from step 3 on, even steps build reply-style rows
            // of type 104 and odd steps build rows of type 103.
            if (type == 0) {
                commentBarrageContent.userType = 0;
                commentBarrageContent.content = "9点直播准时开始, 亲们好";
            } else if (type == 1) {
                commentBarrageContent.userType = 1;
                commentBarrageContent.content = "你们好吗，哈哈哈哈";
                messageEntity.setType(Integer.parseInt("102"));
                messageEntity.setDisplayMsgText("点击推送，向粉丝推送开播提醒");
            } else if (type == 2) {
                messageEntity.setType(Integer.parseInt("103"));
                messageEntity.setUserType(0);
                messageEntity.setDisplayMsgText(
                    "9\u70b9\u76f4\u64ad\u51c6\u65f6\u5f00\u59cb\uff0c\u963f\u65af\u987f\u53d1\u963f\u65af\u987f\u53d1\u65af\u8482\u82ac\u6c34\u7535\u8d39\u5566\u4e16\u7eaa\u4e1c\u65b9\u6536\u5230\u4e86\u653e\u5047\u4e86\u6492\u65e6\u6cd5\u4e24\u8282\u8bfe\u6492\u7825\u783a\u594b\u8fdb\u65f6\u4ee3\u5cf0\u5cfb");
                messageEntity.setNickname("高老板");
                messageEntity.setOwnerName("主播");
            } else {
                if (type % 2 == 0) {
                    commentBarrageContent.userType = 2;
                    commentBarrageContent.content = "呵呵呵呵，真的很大呀，我喜欢哦";
                    messageEntity.setDisplayMsgText("测试弹幕" + type);
                    messageEntity.setType(Integer.parseInt("104"));
                    messageEntity.setNicknameReply("用户" + type);
                } else {
                    commentBarrageContent.userType = 1;
                    commentBarrageContent.content = "黑色的连衣裙，S码，多少钱一手，我想了解一下，ðð" + type;
                    messageEntity
                        .setUserType(2);
                    messageEntity.setDisplayMsgText("测试弹幕"
                        + "阿斯顿发水电费啦伺机待发猎杀对决法律手段就发了刷卡电极法老师肯德基付了款时代峰峻老师都发了斯柯达积分三等奖发了塑料袋会计法离开家水电费" + type);
                    messageEntity.setType(Integer.parseInt("103"));
                }
            }
            messageEntity.setUserId(WgUser.getUser().getShopId());

            LiveRoomManager.getInstance().getLiveMessageManager()
                .commentBarrage(commentBarrageContent, null);

            // The next step is queued with arg1 + 1: 1500 ms while the step is 10 or lower and
            // 2000 ms after that, so step 10 waits 1500 ms and step 11 waits 2000 ms.
            Message message = Message.obtain();
            message.arg1 = type + 1;
            message.obj = shopId;
            mHandler.sendMessageDelayed(message, type > 10 ? 2000 : 1500);
        }
    };

    /**
     * Called by timerOut once the countdown label has been hidden.
     */
    public interface ITimerFinish {

        void onFinish();
    }
}
