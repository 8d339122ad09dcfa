/*
 * Exposes conversation operations of the IM layer to JavaScript. Each bridge method uses fastjson
 * to parse its JSON string argument into a parameter bean, calls WgImManager, and settles the
 * Promise from the SDK callback. On success the result is placed in RnResponse.data and resolved
 * as JSON, and on error the promise is rejected with the SDK code and description. One listener,
 * held in a field, forwards sync, conversation and unread-count notifications to JavaScript as
 * device events, and the add and remove methods keep that field matched to what is registered.
 */
package com.elronor.wsxc.wgrn.module.im;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.elronor.wsxc.wgim.WgImManager;
import com.elronor.wsxc.wgrn.bean.RnResponse;
import com.elronor.wsxc.wgrn.bean.im.param.conversation.ConversationListParam;
import com.elronor.wsxc.wgrn.bean.im.param.conversation.ConversationParam;
import com.elronor.wsxc.wgrn.bean.im.param.conversation.DeleteConversationParam;
import com.elronor.wsxc.wgrn.bean.im.param.conversation.PinConversationParam;
import com.elronor.wsxc.wgrn.bean.im.param.conversation.SetConversationDraftParam;
import com.elronor.wsxc.wgrn.bean.im.res.conversation.ConversationListRes;
import com.elronor.wsxc.wgrn.bean.im.res.conversation.OnNewConversationRes;
import com.elronor.wsxc.wgrn.bean.im.res.conversation.OnTotalUnreadMessageCountChangedRes;
import com.elronor.wsxc.wgrn.module.BaseModule;

import java.util.List;

public class ConversationModule extends BaseModule {

    /**
     * Holds the registered listener. Null means none is registered, and the add and remove methods
     * check this before acting.
     */
    private V2TIMConversationListener conversationListener;

    public ConversationModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * 获取会话列表
     */
    @ReactMethod
    public void getConversationList(String params, final Promise promise) {
        ConversationListParam param = JSON.parseObject(params, ConversationListParam.class);
        // nextSeq and count page through the list: the first call passes a start value, and each
        // later call passes the nextSeq from the previous result.
        WgImManager.getInstance().getConversationList(param.nextSeq, param.count, new V2TIMSendCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                RnResponse response = new RnResponse();
                ConversationListRes res = new ConversationListRes();
                // The boolean is sent to JavaScript as an int: true becomes 1 and false becomes 0.
                res.finished = v2TIMConversationResult.isFinished() ? 1 : 0;
                res.list = v2TIMConversationResult.getConversationList();
                // JavaScript sends this value back as nextSeq to fetch the next page.
                res.nextSeq = v2TIMConversationResult.getNextSeq();
                response.data = res;
                promise.resolve(response.toJson());
            }

            @Override
            public void onError(int code, String desc) {
                resolve(promise, code, desc);
            }

            // Progress reports are ignored, and only onSuccess or onError settles the promise.
            @Override
            public void onProgress(int progress) {}
        });
    }

    /**
     * 获取单个会话
     */
    @ReactMethod
    public void getConversation(String params, final Promise promise) {
        ConversationParam param = JSON.parseObject(params, ConversationParam.class);
        WgImManager.getInstance().getConversation(param.conversationID, new V2TIMSendCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation data) {
                RnResponse response = new RnResponse();
                // The SDK conversation object is put into data directly and serialized as it is.
                response.data = data;
                promise.resolve(response.toJson());
            }

            @Override
            public void onError(int code, String desc) {
                resolve(promise, code, desc);
            }

            @Override
            public void onProgress(int progress) {}
        });
    }

    /**
     * 会话置顶
     */
    @ReactMethod
    public void pinConversation(String params, final Promise promise) {
        PinConversationParam param = JSON.parseObject(params, PinConversationParam.class);
        // The flag arrives as an int, and only the value 1 pins. Any other value, such as 0 or 2,
        // unpins.
        boolean isPinned = param.pinned == 1;
        WgImManager.getInstance().pinConversation(param.conversationID, isPinned, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Success carries only the code "200" and no data.
                resolve(promise, "200");
            }

            @Override
            public void onError(int code, String desc) {
                resolve(promise, code, desc);
            }
        });
    }

    /**
     * 删除会话
     */
    @ReactMethod
    public void deleteConversation(String params, final Promise promise) {
        DeleteConversationParam param = JSON.parseObject(params, DeleteConversationParam.class);
        WgImManager.getInstance().deleteConversation(param.conversationID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                resolve(promise, "200");
            }

            @Override
            public void onError(int code, String desc) {
                resolve(promise, code, desc);
            }
        });
    }

    /**
     * 设置会话草稿
     */
    @ReactMethod
    public void setConversationDraft(String params, final Promise promise) {
        SetConversationDraftParam param = JSON.parseObject(params, SetConversationDraftParam.class);
        // The draft text is passed through unchanged.
        WgImManager.getInstance().setConversationDraft(param.conversationID, param.draftText, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                resolve(promise, "200");
            }

            @Override
            public void onError(int code, String desc) {
                resolve(promise, code, desc);
            }
        });
    }

    /**
     * 添加会话监听
     */
    @ReactMethod
    public void addConversationListener(String params, final Promise promise) {
        // If a listener is already registered, nothing is added and this promise is left
        // unsettled.
        if (conversationListener == null) {
            conversationListener = new V2TIMConversationListener() {
                /**
                 * 正在同步服务器数据
                 */
                @Override
                public void onSyncServerStart() {
                    // Sync start only calls super and sends no event to JavaScript.
                    super.onSyncServerStart();

                }

                /**
                 * 同步服务器数据成功
                 */
                @Override
                public void onSyncServerFinish() {
                    super.onSyncServerFinish();
                    // Success and failure share the "onSyncServer" event name, and JavaScript
                    // tells them apart by the code: "200" here and "500" on failure.
                    sendEvent("onSyncServer", new RnResponse("200"));
                }

                /**
                 * 同步服务器数据失败
                 */
                @Override
                public void onSyncServerFailed() {
                    super.onSyncServerFailed();
                    sendEvent("onSyncServer", new RnResponse("500"));
                }

                /**
                 * 有新的会话
                 */
                @Override
                public void onNewConversation(List<V2TIMConversation> conversationList) {
                    super.onNewConversation(conversationList);
                    OnNewConversationRes res = new OnNewConversationRes();
                    res.list = conversationList;
                    RnResponse response = new RnResponse();
                    response.data = res;
                    sendEvent("onNewConversation", response);
                }

                /**
                 * 会话资料变更
                 */
                @Override
                public void onConversationChanged(List<V2TIMConversation> conversationList) {
                    super.onConversationChanged(conversationList);
                    // Changed conversations reuse the payload shape of new conversations, so
                    // JavaScript gets the same list structure under a different event name.
                    OnNewConversationRes res = new OnNewConversationRes();
                    res.list = conversationList;
                    RnResponse response = new RnResponse();
                    response.data = res;
                    sendEvent("onConversationChanged", response);
                }

                /**
                 * 会话总的未读数发生变化
                 */
                @Override
                public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                    super.onTotalUnreadMessageCountChanged(totalUnreadCount);
                    OnTotalUnreadMessageCountChangedRes res = new OnTotalUnreadMessageCountChangedRes();
                    // The total unread count is forwarded as a long in the response data.
                    res.totalUnreadCount = totalUnreadCount;
                    RnResponse response = new RnResponse();
                    response.data = res;
                    sendEvent("onTotalUnreadMessageCountChanged", response);
                }
            };
            // The listener is registered with WgImManager before the promise resolves, so events
            // can arrive as soon as JavaScript sees "200".
            WgImManager.getInstance().addConversationListener(conversationListener);
            resolve(promise, "200");
        }
    }

    /**
     * 移除会话监听
     */
    @ReactMethod
    public void removeConversationListener(String params, final Promise promise) {
        // With no listener registered, the promise stays unsettled. Clearing the field lets a
        // later add register a new listener.
        if(conversationListener != null) {
            WgImManager.getInstance().removeConversationListener(conversationListener);
            conversationListener = null;
            resolve(promise, "200");
        }
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name, which overrides the base name.
        return "WGIMConversationModule";
    }
}
