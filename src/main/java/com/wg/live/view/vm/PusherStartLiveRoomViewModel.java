/*
 * Runs the anchor-side and helper-side work of a live room. Each entry path (createLiveRoom,
 * joinLiveRoom, recoveryLiveRoom) first logs in to the IM layer through LiveMessageManager, then
 * calls the live HTTP service. It writes the answer into the one shared liveRoomEntity and posts
 * that same instance to roomEntityLiveData. Later calls such as savePauseTime, getPauseTime,
 * screenRecordsSave, livePause and closeLive read liveRoomEntity.liveId, so they only send a real
 * id after one of those paths has succeeded. Incoming IM messages are routed by the listener set
 * in onDataInit and re-posted on WgBus under string topics. The remaining methods wrap single HTTP
 * calls and hand their results to MediatorLiveData fields or CommCallBack callbacks.
 */
package com.wg.live.view.vm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.app.framework.network.NetworkHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.ResponseBean;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseRepository;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.wguser.WgUser;
import com.wg.live.service.manager.LiveLogManager;
import com.wg.live.service.manager.LiveMessageManager;
import com.wg.live.service.manager.LivePlayerManager;
import com.wg.live.service.manager.LiveRoomManager;
import com.wg.live.service.model.AnomalyPause;
import com.wg.live.service.model.CommentBarrageContent;
import com.wg.live.service.model.DeleteGoodsMsg;
import com.wg.live.service.model.GoodsChangeSort;
import com.wg.live.service.model.HelperChangeQuality;
import com.wg.live.service.model.LiveCache;
import com.wg.live.service.model.LiveRoomMessage;
import com.wg.live.service.model.MuteContent;
import com.wg.live.service.model.NotifyAvOnlineEntity;
import com.wg.live.service.model.OrderContent;
import com.wg.live.service.model.PauseResumeLiveContent;
import com.wg.live.service.model.PushGoodsContent;
import com.wg.live.service.model.ReceiveMessage;
import com.wg.live.service.model.RecordGoods;
import com.wg.live.service.model.ReplyBarrageContent;
import com.wg.live.service.model.SendLiveMsg;
import com.wg.live.service.model.SetTopGoodsMsg;
import com.wg.live.view.WgLive;
import com.wg.live.view.model.LiveRoomApi;
import com.wg.live.view.model.bean.CreateLiveRoom;
import com.wg.live.view.model.bean.DisplayLiveMessageEntity;
import com.wg.live.view.model.bean.JoinLiveRoom;
import com.wg.live.view.model.bean.LiveConfigListRsp;
import com.wg.live.view.model.bean.LiveInfoRoomRsp;
import com.wg.live.view.model.bean.LiveParams;
import com.wg.live.view.model.bean.LivePayWarningMessageEntity;
import com.wg.live.view.model.bean.LivePushGameMessageEntity;
import com.wg.live.view.model.bean.LivePushGoodsMessageEntity;
import com.wg.live.view.model.bean.LiveRoomEntity;
import com.wg.live.view.model.bean.LiveSetTopBarrageMessageEntity;
import com.wg.live.view.model.bean.LiveShopInfoRsp;
import com.wg.live.view.model.bean.LiveTotalRsp;
import com.wg.live.view.model.bean.LiveTrendsMessageEntity;
import com.wg.live.view.model.bean.SalesRankListRsp;
import com.wg.live.view.model.bean.ScreenRecordListRsp;
import com.wg.live.view.model.bean.VideoSettingBean;
import com.wg.live.view.utils.CommCallBack;
import com.wg.live.view.view.activity.LiveDestroyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The repository type parameter is not used by any method here; all network work goes through
 * HttpCenter and LiveRoomApi directly.
 */
public class PusherStartLiveRoomViewModel extends BaseViewModel<BaseRepository> {
    //直播间信息
    public LiveRoomEntity liveRoomEntity = new LiveRoomEntity();

    /**
     * Declared as LiveData but built as MutableLiveData, so it is only written through the
     * inherited postValue helper. That happens in createLiveRoom, joinLiveRoom and in
     * recoveryLiveRoom when isInRoom is false.
     */
    public LiveData<LiveRoomEntity> roomEntityLiveData = new MutableLiveData<>();
    /**
     * Posted by liveInfoRoom only when its isPost argument is true; the response is cached in
     * liveInfoRoomRsp either way.
     */
    public MediatorLiveData<LiveInfoRoomRsp> liveRoomInfo = new MediatorLiveData<>();
    /**
     * Posted by liveShopInfo(boolean) when isPost is true, and the posted value may be null.
     */
    public MediatorLiveData<LiveShopInfoRsp> shopInfo = new MediatorLiveData<>();
    /**
     * Posted by liveTotal after its callback has run, with the raw response, which may be null.
     */
    public MediatorLiveData<LiveTotalRsp> liveTotal = new MediatorLiveData<>();
    /**
     * Receives the first element of the JSON array stored under the internetColor config, as found
     * by intentTimeLevel.
     */
    public MediatorLiveData<JSONObject> intentLevel = new MediatorLiveData<>();
    /**
     * Receives a non-zero LIVE_PAUSE value parsed by getPauseTime. A stored 0 means no value is
     * posted.
     */
    public MediatorLiveData<Long> configPauseTime = new MediatorLiveData<>();
    /**
     * Posted by getSalesRankList with whatever the server returned, null included.
     */
    public MediatorLiveData<SalesRankListRsp> salesRankList = new MediatorLiveData<>();
    /**
     * Posted by getScreenRecordsList only for a non-empty list, so an empty answer leaves the
     * previous value in place.
     */
    public MediatorLiveData<List<ScreenRecordListRsp>> screenRecordsList = new MediatorLiveData<>();

    /**
     * 直播间标题
     */
    public String title = "";

    /**
     * 直播间公告
     */
    public String liveNotice = "";

    /**
     * Starts true, is overwritten from the server in liveInfoRoom, and is set to false locally
     * after a successful executeShareAppPush.
     */
    public boolean canBatchSendFlag = true;

    /**
     * Last non-null live-info response; null until liveInfoRoom succeeds at least once.
     */
    public LiveInfoRoomRsp liveInfoRoomRsp;
    /**
     * Last non-null shop-status response from liveShopInfo(boolean). The callback-based overload
     * used by recoveryLive does not write it.
     */
    public LiveShopInfoRsp liveShopInfoRsp;

    /**
     * Copied into LiveCache only when createLiveRoom gets a room with a push URL.
     */
    public boolean isPrivateLive;

    /**
     * When true, joinLiveRoom also calls liveAddMember, savePauseTime sends nothing, and exitLive
     * passes 1 instead of 0 to the destroy screen.
     */
    public boolean isLiveHelper;
    /**
     * Set by getAlbumHasCustomList; it stays false until that request finishes, and also after a
     * failed request.
     */
    public boolean hasGoodsCustomList;
    public boolean isLivePause;

    /**
     * 是否开启直播录屏
     */
    public boolean enableRecord;

    /**
     * 是否停止直播
     */
    public volatile boolean isStopLive = false;

    /**
     * Posted true by recoveryLive when the shop status is anything but 4, and by recoveryLiveRoom
     * when isInRoom is true.
     */
    public MediatorLiveData<Boolean> disconnectLiveRecovery = new MediatorLiveData<>();

    /**
     * Posted true at most once, from exitLive(Activity), because the isStopLive flag blocks any
     * repeat.
     */
    public MediatorLiveData<Boolean> exitLive = new MediatorLiveData<>();

    /**
     * Called by BaseViewModel at setup. Both managers are initialised before the listener is
     * attached to the message manager that LiveRoomManager hands out.
     */
    @Override
    protected void onDataInit(BaseRepository baseRepository) {
        LiveRoomManager.getInstance().init();
        WgLive.init();
        LiveRoomManager.getInstance().getLiveMessageManager().setOnLiveReceiveMessageListener(receiveMessage -> {
            // Two steps: the message-type string is mapped to a small int, then the int picks a
            // handler. An unknown type keeps -1 and matches no case, so the message is dropped.
            // For example, "GOODS_TYPE" gives 2 and goes to sendGoodsMessage, while "GAME_TYPE"
            // gives 4 and goes to receiveGameMessage.
            int type = -1;
            switch (receiveMessage.getMessageType()) {
                case "SYSTEM_TYPE":
                    type = 3;
                    break;
                case "GOODS_TYPE":
                    type = 2;
                    break;
                case "COMMENT_TYPE":
                    type = 0;
                    break;
                case "NOTICE_TYPE":
                    type = 1;
                    break;
                case "GAME_TYPE":
                    type = 4;
                    break;
            }
            switch (type) {
                case 0:
                    sendCommentMessage(receiveMessage);
                    break;
                case 1:
                    sendNoticeMessage(receiveMessage);
                    break;
                case 2:
                    sendGoodsMessage(receiveMessage);
                    break;
                case 3:
                    sendSystemMessage(receiveMessage);
                    break;
                case 4:
                    receiveGameMessage(receiveMessage);
                    break;
            }
        });
    }

    /**
     * Dispatches on message.ID. Where a payload is needed, the message body is turned back into a
     * JSON string and parsed with fastjson into a typed model. Most branches use the ID itself as
     * the WgBus topic; some post it with no payload. An ID that matches no branch is ignored.
     */
    private void sendSystemMessage(ReceiveMessage receiveMessage) {
        if ("MESSAGE_TOP_COMMENT".equals(receiveMessage.message.ID)) {
            // Set-top and cancel-top share the SET_TOP_MESSAGE topic and are told apart by
            // isSetTop. Only the set case fills content, so subscribers must not read content when
            // isSetTop is false.
            LiveSetTopBarrageMessageEntity entity = new LiveSetTopBarrageMessageEntity();
            entity.isSetTop = true;
            entity.content = JSON.parseObject(receiveMessage.message.message.toJSONString(), ReplyBarrageContent.class);
            WgBus.post("SET_TOP_MESSAGE", entity);
        } else if ("MESSAGE_UNTOP_COMMENT".equals(receiveMessage.message.ID)) {
            LiveSetTopBarrageMessageEntity entity = new LiveSetTopBarrageMessageEntity();
            entity.isSetTop = false;
            WgBus.post("SET_TOP_MESSAGE", entity);
        } else if ("MESSAGE_LIVE_RESUME".equals(receiveMessage.message.ID)) {
            WgBus.post("MESSAGE_LIVE_RESUME", JSON.parseObject(receiveMessage.message.message.toJSONString(), PauseResumeLiveContent.class));
        } else if ("MESSAGE_LIVE_PAUSE".equals(receiveMessage.message.ID)) {
            WgBus.post("MESSAGE_LIVE_PAUSE", JSON.parseObject(receiveMessage.message.message.toJSONString(), PauseResumeLiveContent.class));
        } else if ("MESSAGE_LIVE_END".equals(receiveMessage.message.ID)) {
            // These topics carry no payload; subscribers get only the event.
            WgBus.post("MESSAGE_LIVE_END");
        } else if ("MESSAGE_ALLOW_COMMENT".equals(receiveMessage.message.ID)) {
            WgBus.post("MESSAGE_ALLOW_COMMENT");
        } else if ("MESSAGE_NOT_ALLOW_COMMENT".equals(receiveMessage.message.ID)) {
            WgBus.post("MESSAGE_NOT_ALLOW_COMMENT");
        } else if ("GRP_MESSAGE_NOTIFY_AV.ONLINE.CNT".equals(receiveMessage.message.ID)) {
            WgBus.post("GRP_MESSAGE_NOTIFY_AV.ONLINE.CNT", JSON.parseObject(receiveMessage.message.message.toJSONString(), NotifyAvOnlineEntity.class));
        } else if ("MESSAGE_HELPER_CHANGE_QUALITY".equals(receiveMessage.message.ID)) {
            WgBus.post("MESSAGE_HELPER_CHANGE_QUALITY", JSON.parseObject(receiveMessage.message.message.toJSONString(), HelperChangeQuality.class));
        } else if ("MESSAGE_SEND_GROUP".equals(receiveMessage.message.ID)) {
            WgBus.post("MESSAGE_SEND_GROUP");
        } else if ("MESSAGE_FLOW_NOT_ENOUGH".equals(receiveMessage.message.ID)) {
            WgBus.post("MESSAGE_FLOW_NOT_ENOUGH");
        } else if ("MESSAGE_FLOW_RECHARGE_ENOUGH".equals(receiveMessage.message.ID)) {
            WgBus.post("MESSAGE_FLOW_RECHARGE_ENOUGH");
        } else if ("MESSAGE_LIVE_ANOMALY_PAUSE".equals(receiveMessage.message.ID)) {
            WgBus.post("MESSAGE_LIVE_ANOMALY_PAUSE", JSON.parseObject(receiveMessage.message.message.toJSONString(), AnomalyPause.class));
        }
    }

    /**
     * Also dispatches on message.ID. The code has two separate if-chains, and the second runs even
     * when the first matched. Every branch compares against a different constant, though, so at
     * most one post happens per message.
     */
    private void sendGoodsMessage(ReceiveMessage receiveMessage) {
        if ("MESSAGE_GOODS_SALE".equals(receiveMessage.message.ID)) {
            LivePushGoodsMessageEntity entity = new LivePushGoodsMessageEntity();
            entity.isPushGoods = true;
            entity.content = JSON.parseObject(receiveMessage.message.message.toJSONString(), PushGoodsContent.class);
            WgBus.post("PUSH_GOODS", entity);
        } else if ("MESSAGE_GOODS_CANCEL".equals(receiveMessage.message.ID)) {
            LivePushGoodsMessageEntity entity = new LivePushGoodsMessageEntity();
            entity.isPushGoods = false;
            WgBus.post("PUSH_GOODS", entity);
        } else if ("MESSAGE_PAY_REMIND".equals(receiveMessage.message.ID)) {
            LivePayWarningMessageEntity entity = new LivePayWarningMessageEntity();
            entity.isPayWarning = true;
            // The pay-remind entity is posted with content explicitly null. Subscribers get only
            // the isPayWarning flag, and payPushSave never reads content.
            entity.content = null;
            WgBus.post("PAY_WARNING", entity);
        } else if ("MESSAGE_CANCEL_PAY_REMIND".equals(receiveMessage.message.ID)) {
            LivePayWarningMessageEntity entity = new LivePayWarningMessageEntity();
            entity.isPayWarning = false;
            WgBus.post("PAY_WARNING", entity);
        } else if ("MESSAGE_GOODS_ADD".equals(receiveMessage.message.ID)) {
            // Goods-add is forwarded under its own ID with no payload, unlike delete and set-top,
            // which parse a model.
            WgBus.post(receiveMessage.message.ID);
        } else if ("MESSAGE_GOODS_DELETE".equals(receiveMessage.message.ID)) {
            DeleteGoodsMsg msg = JSON.parseObject(receiveMessage.message.message.toJSONString(), DeleteGoodsMsg.class);
            WgBus.post(receiveMessage.message.ID, msg);
        } else if ("MESSAGE_GOODS_SETTOP".equals(receiveMessage.message.ID)) {
            SetTopGoodsMsg msg = JSON.parseObject(receiveMessage.message.message.toJSONString(), SetTopGoodsMsg.class);
            WgBus.post(receiveMessage.message.ID, msg);
        }
        if ("MESSAGE_GOODS_CHANGE_SORT".equals(receiveMessage.message.ID)) {
            GoodsChangeSort sort = JSON.parseObject(receiveMessage.message.message.toJSONString(), GoodsChangeSort.class);
            WgBus.post(receiveMessage.message.ID, sort);
        } else if ("MESSAGE_RECORD_START".equals(receiveMessage.message.ID)) {
            RecordGoods goods = JSON.parseObject(receiveMessage.message.message.toJSONString(), RecordGoods.class);
            WgBus.post(receiveMessage.message.ID, goods);
        } else if ("MESSAGE_RECORD_END".equals(receiveMessage.message.ID)
                || "MESSAGE_RECORD_LESS_10S".equals(receiveMessage.message.ID)
                || "MESSAGE_RECORD_DELETE".equals(receiveMessage.message.ID)) {
            RecordGoods goods = JSON.parseObject(receiveMessage.message.message.toJSONString(), RecordGoods.class);
            WgBus.post(receiveMessage.message.ID, goods);
        }
    }

    /**
     * Builds one display entity. An empty or "{}" body is only meaningful for the three ID-only
     * events; any other body is parsed by ID. At the end, only an entity whose getShowMsgText is
     * non-empty is stamped with the sender and posted on COMMENT_TYPE.
     */
    private void sendCommentMessage(ReceiveMessage receiveMessage) {
        String jsonMessage = receiveMessage.message.message.toJSONString();
        DisplayLiveMessageEntity entity = new DisplayLiveMessageEntity();
        // An empty body is checked first so the ID-only events never reach fastjson parsing.
        if (TextUtils.isEmpty(jsonMessage) || "{}".equals(jsonMessage)) {
            if ("MESSAGE_ORDER_ONE_HAND".equals(receiveMessage.message.ID)) {
                // parseInt of a literal just yields 103. This file uses 103 for plain comment
                // lines, 104 for replies, and 101/102 for the local lines built in
                // sendCustomMessage.
                entity.setType(Integer.parseInt("103"));
                entity.setDisplayMsgText("拿一手");
            } else if ("MESSAGE_SUBSCRIBE".equals(receiveMessage.message.ID)) {
                entity.setType(Integer.parseInt("103"));
                entity.setDisplayMsgText("订阅了主播");
            } else if ("MESSAGE_SHARE_ROOM".equals(receiveMessage.message.ID)) {
                entity.setType(Integer.parseInt("103"));
                entity.setDisplayMsgText("分享了直播间");
            }
        } else {
            if ("MESSAGE_ORDER".equals(receiveMessage.message.ID)) {
                OrderContent content = JSON.parseObject(jsonMessage, OrderContent.class);
                entity.setType(Integer.parseInt("103"));
                // The ordered count is built into the text. For example, count 3 produces the
                // fixed prefix followed by 3 and the fixed suffix.
                entity.setDisplayMsgText("我下单了 " + content.count + " 件");
            } else if ("MESSAGE_COMMENT".equals(receiveMessage.message.ID)) {
                CommentBarrageContent content = JSON.parseObject(jsonMessage, CommentBarrageContent.class);
                entity.setUserType(content.userType);
                // User type 0 and 1 get an owner label; any other user type leaves the owner name
                // unset.
                if (content.userType == 0) {
                    entity.setOwnerName("主播");
                } else if (1 == content.userType) {
                    entity.setOwnerName("助手");
                }
                entity.setType(Integer.parseInt("103"));
                entity.setDisplayMsgText(content.content);
            } else if ("MESSAGE_COMMENT_REPLY".equals(receiveMessage.message.ID)) {
                ReplyBarrageContent content = JSON.parseObject(jsonMessage, ReplyBarrageContent.class);
                entity.setUserType(content.userType);
                entity.setReplayUserType(content.userTypeTo);
                entity.setNicknameReply(content.nick);
                entity.setType(Integer.parseInt("104"));
                entity.setDisplayMsgText(content.content);
            } else if ("MESSAGE_UNMUTE".equals(receiveMessage.message.ID) ||
                    "MESSAGE_MUTE".equals(receiveMessage.message.ID)) {
                // Mute and unmute post the freshly created entity, with no fields taken from the
                // payload, on MUTE_TYPE. Its text is still unset when the later isEmpty check
                // runs.
                WgBus.post("MUTE_TYPE", entity);
            }
        }
        // This gate also swallows messages whose ID matched no branch, since nothing set their
        // text.
        if (!TextUtils.isEmpty(entity.getShowMsgText())) {
            entity.setUserId(receiveMessage.sender.userID);
            entity.setNickname(receiveMessage.sender.nick);
            WgBus.post("COMMENT_TYPE", entity);
        }
    }

    /**
     * The body is parsed before the ID is checked, so any GAME_TYPE message is parsed even when
     * neither lottery ID matches and nothing is posted.
     */
    private void receiveGameMessage(ReceiveMessage receiveMessage) {
        LivePushGameMessageEntity entity = JSON.parseObject(receiveMessage.message.message.toJSONString(), LivePushGameMessageEntity.class);
        if ("MESSAGE_SEND_LOTTERY".equals(receiveMessage.message.ID)) {
            WgBus.post("PUSH_GAME", entity);
        } else if ("MESSAGE_CANCEL_LOTTERY".equals(receiveMessage.message.ID)) {
            WgBus.post("CANCEL_GAME", entity);
        }
    }

    /**
     * Uses the message description as the default text and replaces it with fixed text for the
     * enter and purchase IDs. The result is posted on NOTICE_TYPE whatever the ID is.
     */
    private void sendNoticeMessage(ReceiveMessage receiveMessage) {
        LiveTrendsMessageEntity message = new LiveTrendsMessageEntity();
        message.setNickname(receiveMessage.sender.nick);
        String showMsgText = receiveMessage.message.description;
        if ("MESSAGE_ENTER_LIVE".equals(receiveMessage.message.ID)) {
            showMsgText = "来了";
        } else if ("MESSAGE_GOODS_PURCHASE".equals(receiveMessage.message.ID)) {
            showMsgText = "正在去买";
        }
        message.setDisplayMsgText(showMsgText);
        WgBus.post("NOTICE_TYPE", message);
    }


    /**
     * Builds a local-only line with no sender fields. displayType must be a numeric string, or
     * parseInt throws NumberFormatException.
     */
    private void sendCustomMessage(String displayType, String content) {
        DisplayLiveMessageEntity entity = new DisplayLiveMessageEntity();
        entity.setType(Integer.parseInt(displayType));
        entity.setDisplayMsgText(content);
        WgBus.post("COMMENT_TYPE", entity);
    }

    /**
     * Posts the first line at once, using the anchor notice if one is set and the built-in text
     * otherwise. Each later line is scheduled 500 ms after the previous one by a nested
     * main-looper Handler, so the four lines land at about 0, 500, 1000 and 1500 ms. The last line
     * uses type 102.
     */
    public void sendCommonMessage() {
        sendCustomMessage("101", !TextUtils.isEmpty(liveNotice) ? liveNotice
                : "欢迎来到直播间!直播间严禁出现违法违规、低俗色情等内容。" +
                "下单前请确认付款链接描述与主播介绍一致。提高警惕，以防财产和人身损失！");
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            sendCustomMessage("101", "点某条评论并选择置顶，可以将该条评论内容置顶在直播画面里");
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                sendCustomMessage("101", "点击右下角分享，邀请粉丝加入直播");
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    sendCustomMessage("102", "点群发提醒订阅粉丝开播");
                }, 500);
            }, 500);
        }, 500);
    }

    /**
     * Thin pass-through to the message manager; success and failure come back only through the
     * listener.
     */
    public void cancelTopBarrage(LiveMessageManager.OnSendMessageListener<Void> listener) {
        LiveRoomManager.getInstance().getLiveMessageManager().cancelTopBarrage(listener);
    }


    public void setTopComment(ReplyBarrageContent entity, LiveMessageManager.OnSendMessageListener<ReplyBarrageContent> listener) {
        LiveRoomManager.getInstance().getLiveMessageManager().setTopComment(entity, listener);
    }

    /**
     * Viewer-side entry point. IM login runs first and its user id is stored before the
     * viewerAccess request starts. A login error posts the failed entity. An HTTP failure only
     * sets success to false and posts nothing, so observers only learn of that case if something
     * else posts.
     */
    public void joinLiveRoom(String shopId, String liveId) {
        LiveMessageManager.getInstance().login(new LiveMessageManager.ILoginCallback() {
            @Override
            public void onError(int code, String msg) {
                liveRoomEntity.success = false;
                ToastUtils.showShort("IM 登录失败 ：" + msg);
                postValue(roomEntityLiveData, liveRoomEntity);
            }

            @Override
            public void onSuccess(String imUserId) {
                liveRoomEntity.success = true;
                liveRoomEntity.imUserIdId = imUserId;
                // userType is set to 1 here; the anchor paths in createLiveRoom and
                // recoveryLiveRoom set 0.
                liveRoomEntity.userType = 1;
                HttpCenter.getInstance()
                        .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).joinLiveRoom(shopId, liveId),
                                new HttpObserver<JoinLiveRoom>("/lives/api/v3/live/viewerAccess") {
                                    @Override
                                    protected void onSuccess(JoinLiveRoom joinLiveRoom) {
                                        if (joinLiveRoom != null) {
                                            liveRoomEntity.success = true;
                                            liveRoomEntity.liveId = joinLiveRoom.liveId;
                                            liveRoomEntity.tPullUrl = joinLiveRoom.tPullUrl;
                                            liveRoomEntity.groupId = joinLiveRoom.groupId;
                                            // The group id is handed to LiveRoomManager before
                                            // joining the IM group, and both happen before the
                                            // entity is posted.
                                            LiveRoomManager.getInstance().setGroupId(liveRoomEntity.groupId);
                                            LiveMessageManager.getInstance().joinGroup(liveRoomEntity.groupId, "");
                                            LiveLogManager.i().traceCommonLog("进入直播", GsonUtils.toJson(liveRoomEntity));
                                            postValue(roomEntityLiveData, liveRoomEntity);
                                            // liveAddMember reads imUserIdId, groupId and liveId
                                            // from liveRoomEntity, so it must run after the fields
                                            // above are filled in.
                                            if (isLiveHelper) {
                                                liveAddMember();
                                            }
                                        }
                                    }

                                    @Override
                                    protected void onFailure(ApiException e) {
                                        liveRoomEntity.success = false;
                                    }
                                });

            }
        });
    }

    /**
     * Sends the current IM account, the logged-in user's shop id, and the room's group and live
     * ids. All are read from liveRoomEntity, so it only makes sense after joinLiveRoom has
     * succeeded.
     */
    public void liveAddMember() {
        Map<String, String> map = new HashMap<>();
        map.put("accountId", liveRoomEntity.imUserIdId);
        map.put("shopId", WgUser.getUser().getShopId());
        map.put("groupId", liveRoomEntity.groupId);
        map.put("liveId", liveRoomEntity.liveId);
        HttpCenter.getInstance()
                .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).liveAddMember(map),
                        new HttpObserver<String>("/lives/api/v3/account/addMember") {
                            @Override
                            protected void onFailure(ApiException e) {
                            }

                            @Override
                            protected void onSuccess(String isSuccess) {
                                ToastUtils.showShort("禁言成功");
                            }
                        });
    }

    /**
     * 网络异常时恢复上一次直播间 二次获取状态判断下
     */
    public void recoveryLive() {
        // With no network it returns at once, with no toast, log or LiveData update.
        if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
            return;
        }
        liveShopInfo(new HttpObserver<LiveShopInfoRsp>("/lives/api/v3/live/shopStatus") {
            @Override
            protected void onSuccess(LiveShopInfoRsp liveShopInfoRsp) {
                if (liveShopInfoRsp != null) {
                    // Status 4 asks the server to recover this liveId and, on success, re-enters
                    // through recoveryLiveRoom with isInRoom true. Any other status skips both
                    // requests and posts disconnectLiveRecovery directly. A null response does
                    // nothing.
                    if (liveShopInfoRsp.getStatus() == 4) {
                        HttpCenter.getInstance()
                                .request(HttpCenter.getInstance().getApi(LiveRoomApi.class).recoveryLive(liveRoomEntity.liveId),
                                        new HttpObserver<JSONObject>("/lives/api/v3/live/recovery") {
                                            @Override
                                            protected void onSuccess(JSONObject jsonObject) {
                                                recoveryLiveRoom(true, liveRoomEntity.liveId);
                                            }

                                            @Override
                                            protected void onFailure(ApiException e) {
                                                LiveLogManager.e().tracePusherLog("断网恢复直播", "RECOVERY_LIVE失败");
                                                ToastUtils.showShort("直播间恢复失败");
                                            }
                                        });
                    } else {
                        postValue(disconnectLiveRecovery, true);
                    }
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showShort("直播间恢复失败");
                LiveLogManager.e().tracePusherLog("断网恢复直播", "shop_status_live失败");
            }
        });
    }


    /**
     * Anchor re-entry: IM login, then anchorAccess for liveId. On success it marks the entity as
     * recovered, restores the title from LiveCache, saves a pause time of 0, joins the group and
     * sends resumeLive once the join succeeds. isInRoom picks the LiveData to post. Login errors
     * and HTTP failures post nothing.
     */
    public void recoveryLiveRoom(boolean isInRoom, String liveId) {
        LiveMessageManager.getInstance().login(new LiveMessageManager.ILoginCallback() {
            @Override
            public void onError(int code, String msg) {
                liveRoomEntity.success = false;
            }

            @Override
            public void onSuccess(String imUserId) {
                liveRoomEntity.success = true;
                liveRoomEntity.imUserIdId = imUserId;
                LiveCache.setImId(imUserId);
                HttpCenter.getInstance()
                        .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).anchorAccess(liveId),
                                new HttpObserver<CreateLiveRoom>("/lives/api/v3/live/anchorAccess") {
                                    @Override
                                    protected void onSuccess(CreateLiveRoom createLiveRoom) {
                                        // isRecoveryLive makes any later getPauseTime call return
                                        // without a request.
                                        liveRoomEntity.isRecoveryLive = true;
                                        liveRoomEntity.userType = 0;
                                        liveRoomEntity.success = true;
                                        liveRoomEntity.liveId = createLiveRoom.liveId;
                                        liveRoomEntity.tPushUrl = createLiveRoom.tPushUrl;
                                        liveRoomEntity.groupId = createLiveRoom.groupId;
                                        title = LiveCache.getTitle();
                                        // Writes 0 as the stored LIVE_PAUSE value. This goes
                                        // through savePauseTime, which skips helpers and reads
                                        // liveRoomEntity.liveId, already set from the response two
                                        // lines above.
                                        savePauseTime(0);
                                        LiveRoomManager.getInstance().setGroupId(liveRoomEntity.groupId);
                                        LiveMessageManager.getInstance().joinGroup(liveRoomEntity.groupId, "", new LiveMessageManager.OnSendMessageListener<Void>() {
                                            @Override
                                            public void onSuccess(LiveRoomMessage<SendLiveMsg<Void>> data) {
                                                // resumeLive is sent only from inside the join
                                                // callback, so the resume message goes out after the
                                                // group is joined. A join error leaves the room
                                                // without the resume message.
                                                LiveMessageManager.getInstance().resumeLive(true, null);
                                            }

                                            @Override
                                            public void onError(int code, String msg) {

                                            }
                                        });
                                        LiveLogManager.i().traceCommonLog("断网恢复直播成功", GsonUtils.toJson(liveRoomEntity));
                                        if (!isInRoom) {
                                            postValue(roomEntityLiveData, liveRoomEntity);
                                        } else {
                                            postValue(disconnectLiveRecovery, true);
                                        }
                                    }

                                    @Override
                                    protected void onFailure(ApiException e) {

                                    }
                                });
            }
        });
    }

    /**
     * Anchor entry point. IM login, then the create request. Each outcome sets success and posts
     * the entity, except a non-null response whose result is null, which posts nothing.
     */
    public void createLiveRoom(String title, String banner, List<LiveParams.LiveConfigs> configs) {
        LiveMessageManager.getInstance().login(new LiveMessageManager.ILoginCallback() {
            @Override
            public void onError(int code, String msg) {
                liveRoomEntity.success = false;
                postValue(roomEntityLiveData, liveRoomEntity);
            }

            @Override
            public void onSuccess(String imUserId) {
                liveRoomEntity.success = true;
                liveRoomEntity.imUserIdId = imUserId;
                LiveCache.setImId(imUserId);
                liveRoomEntity.userType = 0;
                createLiveRoom(title, banner, configs, new HttpObserver<ResponseBean<CreateLiveRoom>>("/lives/api/v3/live/create") {
                    @Override
                    protected void onFailure(ApiException e) {
                        liveRoomEntity.success = false;
                        postValue(roomEntityLiveData, liveRoomEntity);
                    }

                    @Override
                    protected void onSuccess(ResponseBean<CreateLiveRoom> response) {
                        if (response == null) {
                            ToastUtils.showShort("开播请求失败-");
                            liveRoomEntity.success = false;
                            postValue(roomEntityLiveData, liveRoomEntity);
                            return;
                        }
                        // A known server code found in either code or errcode is shown to the user
                        // as its errmsg and treated as failure.
                        if ("25100211".equals(response.code) || "25100211".equals(response.errcode)) {
                            ToastUtils.showShort(response.errmsg);
                            liveRoomEntity.success = false;
                            postValue(roomEntityLiveData, liveRoomEntity);
                            return;
                        }
                        if (response.result != null) {
                            CreateLiveRoom createLiveRoom = response.result;
                            //没有推流地址，说明此账号正在直播中
                            if (TextUtils.isEmpty(createLiveRoom.tPushUrl)) {
                                liveRoomEntity.success = false;
                                liveRoomEntity.liveId = createLiveRoom.liveId;
                                // When no push URL comes back, the returned liveId is closed with
                                // a fire-and-forget request, and the entity is posted as failed,
                                // carrying that liveId.
                                closeLive(createLiveRoom.liveId);
                                ToastUtils.showShort("此账号正在直播中");
                                postValue(roomEntityLiveData, liveRoomEntity);
                                return;
                            }
                            LiveCache.setPrivateLive(isPrivateLive);
                            LiveCache.setLiveId(createLiveRoom.liveId);
                            LiveCache.setGroupId(createLiveRoom.groupId);
                            LiveCache.setPushUrl(createLiveRoom.tPushUrl);
                            // Stores the field PusherStartLiveRoomViewModel.this.title, not the
                            // title argument, which shadows the field inside this method. For
                            // example, argument "A" with the field still "" caches "".
                            LiveCache.setTitle(PusherStartLiveRoomViewModel.this.title);
                            LiveCache.setBanner(banner);
                            liveRoomEntity.success = true;
                            liveRoomEntity.liveId = createLiveRoom.liveId;
                            liveRoomEntity.tPushUrl = createLiveRoom.tPushUrl;
                            liveRoomEntity.groupId = createLiveRoom.groupId;
                            LiveRoomManager.getInstance().setGroupId(liveRoomEntity.groupId);
                            LiveMessageManager.getInstance().joinGroup(liveRoomEntity.groupId, "");
                            LiveLogManager.i().traceCommonLog("创建直播间", GsonUtils.toJson(liveRoomEntity));
                            postValue(roomEntityLiveData, liveRoomEntity);
                        }
                    }
                });
            }
        });
    }

    /**
     * configs is left out of the request body when null. The map is sent through requestFuncBody,
     * so the full ResponseBean reaches the observer, not just its result.
     */
    private void createLiveRoom(String title, String banner, List<LiveParams.LiveConfigs> configs, HttpObserver<ResponseBean<CreateLiveRoom>> httpObserver) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("banner", banner);
        if (configs != null) {
            map.put("configs", configs);
        }
        HttpCenter.getInstance()
                .requestFuncBody(HttpCenter.getInstance().getApi(LiveRoomApi.class).createLiveRoom(map),
                        httpObserver);
    }

    /**
     * Fetches room details for the current user's shop and liveId. A null response is ignored.
     * Otherwise title, notice and batch-send flag are refreshed, and the response is posted only
     * when isPost is true.
     */
    public void liveInfoRoom(String liveId, boolean isPost) {
        HttpCenter.getInstance()
                .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).liveInfoRoom(WgUser.getUser().getShopId(), liveId),
                        new HttpObserver<LiveInfoRoomRsp>("/lives/api/v3/live/info") {
                            @Override
                            protected void onSuccess(LiveInfoRoomRsp liveInfoRoomRsp) {
                                if(liveInfoRoomRsp == null) return;
                                PusherStartLiveRoomViewModel.this.liveInfoRoomRsp = liveInfoRoomRsp;
                                // replace removes every occurrence of the fixed suffix text. For
                                // example, a title made of "X" followed by that text becomes "X".
                                title = liveInfoRoomRsp.getTitle().replace("正在直播", "");
                                liveNotice = liveInfoRoomRsp.getAnchorAnnounce();
                                canBatchSendFlag = liveInfoRoomRsp.isCanBatchSendFlag();
                                if (isPost) {
                                    liveRoomInfo.postValue(liveInfoRoomRsp);
                                }
                                LiveLogManager.i().traceCommonLog("直播间信息", GsonUtils.toJson(liveInfoRoomRsp));
                            }

                            @Override
                            protected void onFailure(ApiException e) {

                            }
                        });
    }

    /**
     * Uses the liveId currently in liveRoomEntity and accepts a raw HttpObserver, so the result
     * type is left to the caller.
     */
    public void closeLive(HttpObserver httpObserver) {
        closeLive(liveRoomEntity.liveId, httpObserver);
    }

    /**
     * Fire-and-forget close of a given liveId; success and failure are both ignored.
     */
    public void closeLive(String liveId) {
        closeLive(liveId, new HttpObserver<JSONObject>("/lives/api/v3/live/close") {
            @Override
            protected void onSuccess(JSONObject o) {
            }

            @Override
            protected void onFailure(ApiException e) {
            }
        });
    }

    private void closeLive(String liveId, HttpObserver httpObserver) {
        HttpCenter.getInstance()
                .request(HttpCenter.getInstance().getApi(LiveRoomApi.class).closeLive(liveId), httpObserver);
    }


    /**
     * An empty liveId returns without calling callBack, so callers must not wait for it. On
     * failure callBack gets null; on success callBack runs first, then liveTotal is posted.
     */
    public void liveTotal(String liveId, CommCallBack<LiveTotalRsp> callBack) {
        if (TextUtils.isEmpty(liveId)) return;
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).totalLive(liveId),
                new HttpObserver<LiveTotalRsp>("/lives/api/v3/stat/total") {


                    @Override
                    protected void onFailure(ApiException e) {
                        if (callBack != null) callBack.result(null);
                    }


                    @Override
                    protected void onSuccess(LiveTotalRsp liveTotalRsp) {

                        if (callBack != null) callBack.result(liveTotalRsp);
                        liveTotal.postValue(liveTotalRsp);
                    }
                });
    }

    /**
     * Copies the shop status into liveRoomEntity.status and caches the response when it is
     * non-null. The log line and, with isPost, the shopInfo post still happen for a null response.
     */
    public void liveShopInfo(boolean isPost) {
        liveShopInfo(new HttpObserver<LiveShopInfoRsp>("/lives/api/v3/live/shopStatus") {
            @Override
            protected void onSuccess(LiveShopInfoRsp liveShopInfoRsp) {
                if (liveShopInfoRsp != null) {
                    liveRoomEntity.status = liveShopInfoRsp.getStatus();
                    PusherStartLiveRoomViewModel.this.liveShopInfoRsp = liveShopInfoRsp;
                }
                LiveLogManager.i().traceCommonLog("店铺信息", GsonUtils.toJson(liveShopInfoRsp));
                if (isPost) {
                    PusherStartLiveRoomViewModel.this.shopInfo.postValue(liveShopInfoRsp);
                }
            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });
    }

    /**
     * Shared by recoveryLive and liveShopInfo(boolean); the caller's observer decides what happens
     * with the status.
     */
    public void liveShopInfo(HttpObserver<LiveShopInfoRsp> httpObserver) {
        HttpCenter.getInstance()
                .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).shopStatusLive(),
                        httpObserver);
    }

    /**
     * Always sends isMuted as 1, so this call only mutes and never lifts a mute.
     */
    public void saveMute(String accountId, String shopId) {
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("isMuted", 1);
        map.put("shopId", shopId);
        HttpCenter.getInstance()
                .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).saveMuted(map),
                        new HttpObserver<String>("/lives/api/v3/account/saveMuted") {
                            @Override
                            protected void onFailure(ApiException e) {
                            }

                            @Override
                            protected void onSuccess(String isSuccess) {
                                ToastUtils.showShort("禁言成功");
                            }
                        });
    }

    /**
     * Requests the internetColor config at level 0. The first item with that key and a non-empty
     * value is parsed as a JSON array, and its first object is posted. The loop ends after that
     * item even when the array is empty. Parse errors are caught and printed.
     */
    public void intentTimeLevel() {
        Map<String, Object> map = new HashMap<>();
        map.put("configKey", "internetColor");
        map.put("configLevel", 0);
        HttpCenter.getInstance()
                .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).configList(map),
                        new HttpObserver<List<LiveConfigListRsp>>("/lives/api/v3/config/list") {
                            @Override
                            protected void onSuccess(List<LiveConfigListRsp> configListRsps) {
                                try {
                                    // A matching item with an empty value does not stop the loop;
                                    // a later item with the same key can still be used.
                                    if (configListRsps == null) return;
                                    for (LiveConfigListRsp item : configListRsps) {
                                        if ("internetColor".equals(item.getConfigKey()) && !TextUtils.isEmpty(item.getConfigValue())) {
                                            JSONArray jsonArray = new JSONArray(item.getConfigValue());
                                            if (jsonArray.length() > 0) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                                if (jsonObject != null) {
                                                    intentLevel.postValue(jsonObject);
                                                }
                                            }
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFailure(ApiException e) {
                            }
                        });

    }

    /**
     * Skipped for a recovered room, whose pause time was reset to 0 by recoveryLiveRoom. Otherwise
     * it asks for the LIVE_PAUSE config of the current liveId.
     */
    public void getPauseTime() {
        if (liveRoomEntity != null && liveRoomEntity.isRecoveryLive) return;
        Map<String, Object> map = new HashMap<>();
        map.put("configKey", "LIVE_PAUSE");
        map.put("liveId", liveRoomEntity.liveId);
        map.put("configType", 6);
        map.put("configLevel", 2);
        HttpCenter.getInstance()
                .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).configList(map),
                        new HttpObserver<List<LiveConfigListRsp>>("/lives/api/v3/config/list") {
                            @Override
                            protected void onSuccess(List<LiveConfigListRsp> configListRsps) {
                                try {
                                    if (configListRsps == null) return;
                                    for (LiveConfigListRsp item : configListRsps) {
                                        if ("LIVE_PAUSE".equals(item.getConfigKey()) && !TextUtils.isEmpty(item.getConfigValue())) {
                                            // For example, "120000" posts 120000L, "0" returns and
                                            // ends the loop, and a non-numeric value throws
                                            // NumberFormatException, which the catch below prints.
                                            // The loop does not stop after a posted match, so
                                            // several LIVE_PAUSE items would each post.
                                            long pauseTime = Long.parseLong(item.getConfigValue());
                                            if (pauseTime == 0)
                                                return;
                                            System.out.println("onReceiveMsg getPauseTime -pauseTime-" + pauseTime);
                                            configPauseTime.postValue(pauseTime);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFailure(ApiException e) {

                            }
                        }
                );
    }

    /**
     * The org.json object is turned into a string and re-parsed as a Gson JsonObject, so the
     * request map holds a Gson tree as content. Any exception, including one from jsonObject being
     * null, is caught and printed.
     */
    public void savePushRecord(String key, JSONObject jsonObject) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("liveId", liveRoomEntity.liveId);
            map.put("key", key);
            map.put("content", new Gson().fromJson(jsonObject.toString(), JsonObject.class));
            HttpCenter.getInstance()
                    .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).savePushRecord(map),
                            new HttpObserver<String>("/lives/api/v3/config/screenRecord/savePushRecord") {
                                @Override
                                protected void onSuccess(String s) {

                                }

                                @Override
                                protected void onFailure(ApiException e) {

                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps key and content in one object, converts it to a Gson JsonObject and sends it as the
     * only element of contentList, tagged with the current liveId.
     */
    public void screenRecordsSave(String key, JSONObject jsonObject) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("liveId", liveRoomEntity.liveId);
            JSONObject obj = new JSONObject();
            obj.put("key", key);
            obj.put("content", jsonObject);
            List mList = new ArrayList<>();
            mList.add(new Gson().fromJson(obj.toString(), JsonObject.class));
            map.put("contentList", mList);
            HttpCenter.getInstance()
                    .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).screenRecordsSave(map),
                            new HttpObserver<String>("/lives/api/v3/config/screenRecords/save") {
                                @Override
                                protected void onSuccess(String jsonObject) {

                                }

                                @Override
                                protected void onFailure(ApiException e) {

                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the entity or its content is null, so a cancel-top entity, which has no
     * content, is never saved. Otherwise the reply fields are copied into a JSON object stored
     * under SET_TOP_MESSAGE.
     */
    public void setTopSave(LiveSetTopBarrageMessageEntity entity) {
        if (entity == null || entity.content == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("userType", entity.content.userType);
            obj.put("content", entity.content.content);
            obj.put("userId", entity.content.userID);
            obj.put("nick", entity.content.nick);
            obj.put("avatar", entity.content.avatar);
            screenRecordsSave("SET_TOP_MESSAGE", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Copies the pushed goods fields into a "goods" object and saves it as a push record under
     * PUSH_MESSAGE. An entity without content is skipped.
     */
    public void goodsPushSave(LivePushGoodsMessageEntity entity) {
        if (entity == null || entity.content == null) {
            return;
        }
        try {
            JSONObject goods = new JSONObject();
            goods.put("icon", entity.content.icon);
            goods.put("title", entity.content.title);
            goods.put("price", entity.content.price);
            goods.put("stock", entity.content.stock);
            goods.put("negativeStock", entity.content.negativeStock);
            goods.put("shopId", entity.content.shopId);
            goods.put("goodsId", entity.content.goodsId);
            goods.put("index", entity.content.index);
            goods.put("commodityType", entity.content.commodityType);
            goods.put("showOneHand", entity.content.showOneHand);
            goods.put("distributionAgentMark", entity.content.distributionAgentMark);
            JSONObject obj = new JSONObject();
            obj.put("goods", goods);
            savePushRecord("PUSH_MESSAGE", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves an empty "pay" object under the same PUSH_MESSAGE key used for goods. Only a null
     * entity is rejected, and its content is never read.
     */
    public void payPushSave(LivePayWarningMessageEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            JSONObject pay = new JSONObject();
            JSONObject obj = new JSONObject();
            obj.put("pay", pay);
            savePushRecord("PUSH_MESSAGE", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the record stored under key for the current liveId; both outcomes are ignored.
     */
    public void screenRecordsRemove(String key) {
        HttpCenter.getInstance()
                .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).screenRecordsRemove(key, liveRoomEntity.liveId),
                        new HttpObserver<String>("/lives/api/v3/config/screenRecords/remove") {
                            @Override
                            protected void onSuccess(String jsonObject) {

                            }

                            @Override
                            protected void onFailure(ApiException e) {
                            }
                        });
    }

    /**
     * Posts the response even when it is null, so observers must handle a null rank list.
     */
    public void getSalesRankList(String liveId) {
        Map<String, Object> map = new HashMap<>();
        map.put("liveId", liveId);
        HttpCenter.getInstance()
                .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).getSalesRankList(map),
                        new HttpObserver<SalesRankListRsp>("/lives/api/v3/commodity/getSalesRankList") {
                            @Override
                            protected void onFailure(ApiException e) {
                            }

                            @Override
                            protected void onSuccess(SalesRankListRsp object) {
                                salesRankList.postValue(object);
                            }
                        });
    }

    /**
     * A null or empty list returns without posting, so observers keep the last non-empty list.
     */
    public void getScreenRecordsList() {
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).screenRecordsList(liveRoomEntity.liveId),
                new HttpObserver<List<ScreenRecordListRsp>>("/lives/api/v3/config/screenRecords/list") {
                    @Override
                    protected void onFailure(ApiException e) {

                    }

                    @Override
                    protected void onSuccess(List<ScreenRecordListRsp> screenRecordListRsps) {
                        if (screenRecordListRsps == null || screenRecordListRsps.size() == 0)
                            return;
                        screenRecordsList.postValue(screenRecordListRsps);
                    }
                });
    }

    /**
     * On failure the server message is shown as a toast and callBack is not called. On success
     * callBack gets true.
     */
    public void shareAppPush(String liveId, int pushType, CommCallBack<Boolean> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("pushType", pushType);
        HttpCenter.getInstance()
                .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).shareAppPush(map),
                        new HttpObserver<String>("/lives/api/v3/share/appPush") {
                            @Override
                            protected void onFailure(ApiException e) {
                                ToastUtils.showShort(e.getMsg());
                            }

                            @Override
                            protected void onSuccess(String object) {
                                if (callBack != null) {
                                    callBack.result(true);
                                }
                            }
                        });
    }

    /**
     * Sends the current device time in milliseconds as the pause moment for the current liveId;
     * the result is ignored.
     */
    public void livePause() {
        long pauseTime = System.currentTimeMillis();
        HttpCenter.getInstance()
                .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).livePause(liveRoomEntity.liveId, pauseTime),
                        new HttpObserver<String>("/lives/api/v3/live/pause") {
                            @Override
                            protected void onSuccess(String s) {

                            }

                            @Override
                            protected void onFailure(ApiException e) {

                            }
                        });
    }

    /**
     * Helpers return without a request. The value is sent as a string under LIVE_PAUSE, config
     * type 6, level 2, the same key and level that getPauseTime reads back, so 0 reads back as no
     * pause time.
     */
    public void savePauseTime(long pauseTime) {
        if (isLiveHelper) return;
        Map<String, Object> configListReq = new HashMap<>();
        configListReq.put("configKey", "LIVE_PAUSE");
        configListReq.put("configValue", String.valueOf(pauseTime));
        configListReq.put("configType", 6);
        configListReq.put("isEnable", true);
        configListReq.put("configLevel", 2);
        configListReq.put("liveId", liveRoomEntity.liveId);
        HttpCenter.getInstance()
                .requestResponse(HttpCenter.getInstance().getApi(LiveRoomApi.class).saveLivePause(configListReq),
                        new HttpObserver<BaseBean>("/lives/api/v3/config/saveLivePause") {
                            @Override
                            protected void onSuccess(BaseBean result) {

                            }

                            @Override
                            protected void onFailure(ApiException e) {
                            }
                        });
    }

    /**
     * Uses push type 1 for the current room. Only on success does it call callBack, show the
     * toast, disable further batch sends and send a group notice over IM.
     */
    public void executeShareAppPush(CommCallBack<Boolean> callBack) {
        shareAppPush(liveRoomEntity.liveId, 1, aBoolean -> {
            if (callBack != null) {
                callBack.result(true);
            }
            ToastUtils.showShort("群发成功");
            canBatchSendFlag = false;
            LiveRoomManager.getInstance().getLiveMessageManager().sendGroupNotice(null);
        });
    }

    /**
     * Pass-through to the message manager; the outcome arrives only through the listener.
     */
    public void mute(MuteContent content, LiveMessageManager.OnSendMessageListener<MuteContent> listener) {
        LiveRoomManager.getInstance().getLiveMessageManager().mute(content, listener);
    }

    public void commentBarrage(CommentBarrageContent content, LiveMessageManager.OnSendMessageListener<CommentBarrageContent> listener) {
        LiveRoomManager.getInstance().getLiveMessageManager().commentBarrage(content, listener);
    }

    public void replyBarrage(ReplyBarrageContent content, LiveMessageManager.OnSendMessageListener<ReplyBarrageContent> listener) {
        LiveRoomManager.getInstance().getLiveMessageManager().replyBarrage(content, listener);
    }

    public void cancelPushGoods(LiveMessageManager.OnSendMessageListener<Void> listener) {
        LiveRoomManager.getInstance().getLiveMessageManager().cancelPushGoods(listener);
    }

    /**
     * Local-only event on CANCEL_RECORDING_GOOD with an empty string payload; no IM message or
     * HTTP call is made.
     */
    public void cancelPushGoodsRecord() {
        WgBus.post("CANCEL_RECORDING_GOOD","");
    }

    public void cancelPayWarning(LiveMessageManager.OnSendMessageListener<Void> listener) {
        LiveRoomManager.getInstance().getLiveMessageManager().cancelPayWarning(listener);
    }

    /**
     * 结束直播并退出直播间
     */
    public void stopLive() {
        // With no network it returns without closing and without exiting. Once the close request
        // is sent, success and failure both exit through the current top activity.
        if (!NetworkHelper.sharedHelper().isNetworkAvailable()) return;
        closeLive(new HttpObserver("/lives/api/v3/live/close") {
            @Override
            protected void onSuccess(Object o) {
                exitLive(BaseActivity.topActivity());
            }

            @Override
            protected void onFailure(ApiException e) {
                exitLive(BaseActivity.topActivity());
            }
        });
    }

    public void payWarning(LiveMessageManager.OnSendMessageListener<Void> listener) {
        LiveRoomManager.getInstance().getLiveMessageManager().payWarning(listener);
    }

    /**
     * Wraps quality in a VideoSettingBean and stores it as JSON under videoSetting, config type 2,
     * for the current liveId. This path sends isEnable as 1, while savePauseTime sends true.
     */
    public void saveQualityConfig(int quality) {
        Map<String, Object> configListReq = new HashMap<>();
        configListReq.put("configKey", "videoSetting");
        configListReq.put("configValue", GsonUtils.toJson(new VideoSettingBean(quality)));
        configListReq.put("liveId", liveRoomEntity.liveId);
        configListReq.put("isEnable", 1);
        configListReq.put("configLevel", 2);
        configListReq.put("configType", 2);
        HttpCenter.getInstance()
                .requestResponse(HttpCenter.getInstance().getApi(LiveRoomApi.class).saveConfig(configListReq),
                        new HttpObserver<BaseBean>("/lives/api/v3/config/save") {
                            @Override
                            protected void onSuccess(BaseBean result) {

                            }

                            @Override
                            protected void onFailure(ApiException e) {
                            }
                        });
    }

    /**
     * Reads videoSetting for the given shop and live. The first item with that key stops the loop.
     * A non-empty value is parsed and its definition stored in LiveCache; an empty value leaves
     * the cache unchanged.
     */
    public void getQualityConfig(String shopId, String liveId) {
        Map<String, Object> configListReq = new HashMap<>();
        configListReq.put("configKey", "videoSetting");
        configListReq.put("liveId", liveId);
        configListReq.put("shopId", shopId);
        HttpCenter.getInstance()
                .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).configList(configListReq),
                        new HttpObserver<List<LiveConfigListRsp>>("/lives/api/v3/config/list") {
                            @Override
                            protected void onSuccess(List<LiveConfigListRsp> configListRsps) {
                                try {
                                    if (configListRsps == null) return;
                                    for (LiveConfigListRsp item : configListRsps) {
                                        if ("videoSetting".equals(item.getConfigKey())) {
                                            if (!TextUtils.isEmpty(item.getConfigValue())) {
                                                VideoSettingBean bean = GsonUtils.parseJSON(item.getConfigValue(), VideoSettingBean.class);
                                                LiveCache.setQuality(bean.getDefinition());
                                            }
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFailure(ApiException e) {

                            }
                        });

    }

    /**
     * synchronized plus the volatile isStopLive flag make the exit steps run at most once, even
     * when stopLive's callbacks and other callers race. A null activity returns before the flag is
     * set, so a later call with a real activity can still exit.
     */
    public synchronized void exitLive(Activity activity) {
        if (activity == null) {
            return;
        }
        if (isStopLive) return;
        isStopLive = true;
        // Pushing is marked stopped before the destroy screen opens. The helper flag decides
        // whether the screen gets 1 or 0.
        LiveRoomManager.getInstance().isPushing.set(false);
        LiveDestroyActivity.intentMe(activity, liveRoomEntity.liveId, isLiveHelper ? 1 : 0);
        postValue(exitLive, true);
    }

    public void quiteLiveRoom() {
        // Releases only LivePlayerManager; IM group, room state and isStopLive are left as they
        // are.
        LivePlayerManager.getInstance().release();
    }

    /**
     * 获取是否有自定义分类
     *
     * @param shopId
     */
    public void getAlbumHasCustomList(String albumId, String shopId) {
        HttpCenter.getInstance()
                .requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).getAlbumHasCustomFlag(albumId, shopId),
                        new HttpObserver<String>("/lives/api/v3/commodity/albumHaveCustomFlag") {
                            @Override
                            protected void onFailure(ApiException e) {
                                hasGoodsCustomList = false;
                            }

                            @Override
                            protected void onSuccess(String response) {
                                // True only when the response is exactly "1". For example, "1"
                                // gives true, while "0", "" and null give false.
                                hasGoodsCustomList = !(TextUtils.isEmpty(response) || !response.equals("1"));
                            }
                        });
    }
}
