/*
 * Each React method parses its JSON argument with fastjson into a parameter bean, calls the
 * matching WgImManager method, and wraps the SDK result in an RnResponse. Three private factories
 * build the callbacks: sendCallback for sends described by SendMsgParam, messageResCallback for
 * the C2C shortcuts, and callback for calls that only succeed or fail. Message creation and
 * listener events reach JS through sendEvent instead of a Promise. The one mutable field,
 * advancedMsgListener, ties add and remove together, so at most one listener from this module is
 * registered at a time.
 */
package com.elronor.wsxc.wgrn.module.im;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.elronor.wsxc.wgim.WgImManager;
import com.elronor.wsxc.wgrn.bean.RnResponse;
import com.elronor.wsxc.wgrn.bean.im.param.message.C2CMessageParam;
import com.elronor.wsxc.wgrn.bean.im.param.message.ClearC2CHistoryMsgParam;
import com.elronor.wsxc.wgrn.bean.im.param.message.DelMessageParam;
import com.elronor.wsxc.wgrn.bean.im.param.message.FindMsgParam;
import com.elronor.wsxc.wgrn.bean.im.param.message.GetC2CHistoryMsgListParam;
import com.elronor.wsxc.wgrn.bean.im.param.message.GetC2CReceiveMsgOptParam;
import com.elronor.wsxc.wgrn.bean.im.param.message.MarkC2CMsgAsReadParam;
import com.elronor.wsxc.wgrn.bean.im.param.message.RevokeMsgParam;
import com.elronor.wsxc.wgrn.bean.im.param.message.SetC2CReceiveMsgOptParam;
import com.elronor.wsxc.wgrn.bean.im.param.message.send.CustomerMsg;
import com.elronor.wsxc.wgrn.bean.im.param.message.send.FaceMsg;
import com.elronor.wsxc.wgrn.bean.im.param.message.send.FileMsg;
import com.elronor.wsxc.wgrn.bean.im.param.message.send.ForwardMsg;
import com.elronor.wsxc.wgrn.bean.im.param.message.send.ImageMsg;
import com.elronor.wsxc.wgrn.bean.im.param.message.send.LocationMsg;
import com.elronor.wsxc.wgrn.bean.im.param.message.send.MergerMsg;
import com.elronor.wsxc.wgrn.bean.im.param.message.send.SendMsgParam;
import com.elronor.wsxc.wgrn.bean.im.param.message.send.SoundMsg;
import com.elronor.wsxc.wgrn.bean.im.param.message.send.TextMsg;
import com.elronor.wsxc.wgrn.bean.im.param.message.send.VideoMsg;
import com.elronor.wsxc.wgrn.bean.im.res.message.FindMsgRes;
import com.elronor.wsxc.wgrn.bean.im.res.message.GetC2CHistoryMsgListRes;
import com.elronor.wsxc.wgrn.bean.im.res.message.GetC2CReceiveMsgOptRes;
import com.elronor.wsxc.wgrn.bean.im.res.message.MessageReceiptRes;
import com.elronor.wsxc.wgrn.bean.im.res.message.MessageRes;
import com.elronor.wsxc.wgrn.bean.im.res.message.OnRevokedMsgRes;
import com.elronor.wsxc.wgrn.bean.im.res.message.SendMsgRes;
import com.elronor.wsxc.wgrn.module.BaseModule;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Bridges IM message calls to JS: sending every message type, history, lookup, revoke, delete,
 * read marks, receive options, and the advanced message listener. Every method takes a JSON
 * string and answers through the Promise: RnResponse JSON on success, a rejection with the SDK
 * code and description on error.
 */
public class MessageModule extends BaseModule {

    /**
     * Set exactly while this module has a listener registered with the manager; removal needs this
     * same instance.
     */
    private V2TIMAdvancedMsgListener advancedMsgListener;

    public MessageModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * 发送消息。elemType 选择消息类型（与 SDK 的消息类型取值相同）：1 文本、2 自定义、3 图片、
     * 4 语音、5 视频、6 文件、7 位置、8 表情、10 合并。其他取值以 -1 拒绝。
     */
    @ReactMethod
    public void sendMessage(String params, final Promise promise) {
        // The string is parsed twice: once loosely here to read elemType, then again into the
        // typed SendMsgParam of the chosen branch. When parsing gives null, for example for a null
        // string, elemType is 0 and falls to the default branch.
        JSONObject json = JSON.parseObject(params);
        int elemType = json == null ? 0 : json.getIntValue("elemType");
        switch (elemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT: {
                // TypeReference keeps the generic type, so data is parsed as a TextMsg rather than
                // a plain JSON object; each branch below repeats this with its own message class.
                SendMsgParam<TextMsg> param = JSON.parseObject(params, new TypeReference<SendMsgParam<TextMsg>>() {});
                // A missing data object is replaced by an empty TextMsg, so the manager is still
                // called, just with null fields; every branch below follows the same pattern.
                TextMsg data = param.data == null ? new TextMsg() : param.data;
                // A non-empty atUserList picks the @-mention send, while a null or empty list
                // sends plain text.
                if (data.atUserList != null && !data.atUserList.isEmpty()) {
                    WgImManager.getInstance().sendAtTextMessage(data.text, data.atUserList, param.getMessageOption(), sendCallback(param.localId, promise));
                } else {
                    WgImManager.getInstance().sendTextMessage(data.text, param.getMessageOption(), sendCallback(param.localId, promise));
                }
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM: {
                SendMsgParam<CustomerMsg> param = JSON.parseObject(params, new TypeReference<SendMsgParam<CustomerMsg>>() {});
                CustomerMsg data = param.data == null ? new CustomerMsg() : param.data;
                // data and extension are sent as UTF-8 bytes, and each stays null when absent.
                WgImManager.getInstance().sendCustomMessage(toBytes(data.data), data.desc, toBytes(data.extension), param.getMessageOption(), sendCallback(param.localId, promise));
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE: {
                SendMsgParam<ImageMsg> param = JSON.parseObject(params, new TypeReference<SendMsgParam<ImageMsg>>() {});
                ImageMsg data = param.data == null ? new ImageMsg() : param.data;
                WgImManager.getInstance().sendImageMessage(data.filePath, param.getMessageOption(), sendCallback(param.localId, promise));
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND: {
                SendMsgParam<SoundMsg> param = JSON.parseObject(params, new TypeReference<SendMsgParam<SoundMsg>>() {});
                SoundMsg data = param.data == null ? new SoundMsg() : param.data;
                String path = stripFileScheme(data.filePath);
                WgImManager.getInstance().sendSoundMessage(path, getDurationSeconds(path), param.getMessageOption(), sendCallback(param.localId, promise));
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO: {
                SendMsgParam<VideoMsg> param = JSON.parseObject(params, new TypeReference<SendMsgParam<VideoMsg>>() {});
                VideoMsg data = param.data == null ? new VideoMsg() : param.data;
                String path = stripFileScheme(data.filePath);
                // Extension and duration both come from the stripped video path; the cover path is
                // stripped separately and may be null.
                WgImManager.getInstance().sendVideoMessage(path, getExtension(path), getDurationSeconds(path),
                        stripFileScheme(data.coverFilePath), param.getMessageOption(), sendCallback(param.localId, promise));
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE: {
                SendMsgParam<FileMsg> param = JSON.parseObject(params, new TypeReference<SendMsgParam<FileMsg>>() {});
                FileMsg data = param.data == null ? new FileMsg() : param.data;
                // The file is sent under data.fileName as given, not under a name taken from the
                // path.
                WgImManager.getInstance().sendFileMessage(stripFileScheme(data.filePath), data.fileName, param.getMessageOption(), sendCallback(param.localId, promise));
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION: {
                SendMsgParam<LocationMsg> param = JSON.parseObject(params, new TypeReference<SendMsgParam<LocationMsg>>() {});
                LocationMsg data = param.data == null ? new LocationMsg() : param.data;
                // Longitude is passed before latitude in this call.
                WgImManager.getInstance().sendLocationMessage(data.desc, data.longitude, data.latitude, param.getMessageOption(), sendCallback(param.localId, promise));
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_FACE: {
                SendMsgParam<FaceMsg> param = JSON.parseObject(params, new TypeReference<SendMsgParam<FaceMsg>>() {});
                FaceMsg data = param.data == null ? new FaceMsg() : param.data;
                // index and the optional UTF-8 data are sent together, and neither is checked
                // here.
                WgImManager.getInstance().sendFaceMessage(data.index, toBytes(data.data), param.getMessageOption(), sendCallback(param.localId, promise));
                break;
            }
            case V2TIMMessage.V2TIM_ELEM_TYPE_MERGER: {
                SendMsgParam<MergerMsg> param = JSON.parseObject(params, new TypeReference<SendMsgParam<MergerMsg>>() {});
                MergerMsg data = param.data == null ? new MergerMsg() : param.data;
                // The merged message is built from the given message ids; title, abstractList and
                // compatibleText are passed on unchecked.
                WgImManager.getInstance().sendMergerMessage(data.messageIdList, data.title, data.abstractList, data.compatibleText, param.getMessageOption(), sendCallback(param.localId, promise));
                break;
            }
            default:
                // Unknown types never reach the manager, so no onCreateMessage event is sent for
                // them.
                resolve(promise, -1, "unsupported elemType " + elemType);
                break;
        }
    }

    /**
     * 转发消息：data.msgId 为要转发的消息
     */
    @ReactMethod
    public void sendForwardMessage(String params, final Promise promise) {
        // A missing data object sends a null msgId to the manager.
        SendMsgParam<ForwardMsg> param = JSON.parseObject(params, new TypeReference<SendMsgParam<ForwardMsg>>() {});
        String msgId = param.data == null ? null : param.data.msgId;
        WgImManager.getInstance().sendForwardMessage(msgId, param.getMessageOption(), sendCallback(param.localId, promise));
    }

    /**
     * 发送单聊文本消息
     */
    @ReactMethod
    public void sendC2CTextMessage(String params, final Promise promise) {
        C2CMessageParam param = JSON.parseObject(params, C2CMessageParam.class);
        // Unlike sendMessage, these C2C shortcuts answer through messageResCallback and send no
        // onCreateMessage event.
        WgImManager.getInstance().sendC2CTextMessage(param.userId, param.message, messageResCallback(param, promise));
    }

    /**
     * 发送单聊自定义消息，message 为自定义内容
     */
    @ReactMethod
    public void sendC2CCustomMessage(String params, final Promise promise) {
        C2CMessageParam param = JSON.parseObject(params, C2CMessageParam.class);
        // The argument order here is the content bytes first, then the user id.
        WgImManager.getInstance().sendC2CCustomMessage(toBytes(param.message), param.userId, messageResCallback(param, promise));
    }

    /**
     * 撤回消息
     */
    @ReactMethod
    public void revokeMessage(String params, final Promise promise) {
        RevokeMsgParam param = JSON.parseObject(params, RevokeMsgParam.class);
        // callback() reports only success or failure; no message data comes back to JS.
        WgImManager.getInstance().revokeMessage(param.msgId, callback(promise));
    }

    /**
     * 删除消息
     */
    @ReactMethod
    public void deleteMessages(String params, final Promise promise) {
        DelMessageParam param = JSON.parseObject(params, DelMessageParam.class);
        // msgIdList is passed on with no null or empty check.
        WgImManager.getInstance().deleteMessages(param.msgIdList, callback(promise));
    }

    /**
     * 按消息 id 查找消息
     */
    @ReactMethod
    public void findMessages(String params, final Promise promise) {
        FindMsgParam param = JSON.parseObject(params, FindMsgParam.class);
        // The SDK message objects go into the response unchanged; turning them into JSON is left
        // to RnResponse.toJson.
        WgImManager.getInstance().findMessages(param.messageIDList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                RnResponse response = new RnResponse();
                FindMsgRes res = new FindMsgRes();
                res.list = messages;
                response.data = res;
                promise.resolve(response.toJson());
            }

            @Override
            public void onError(int code, String desc) {
                resolve(promise, code, desc);
            }
        });
    }

    /**
     * 单聊历史消息，msgId 为空时从最新一条开始
     */
    @ReactMethod
    public void getC2CHistoryMessageList(String params, final Promise promise) {
        GetC2CHistoryMsgListParam param = JSON.parseObject(params, GetC2CHistoryMsgListParam.class);
        // count and msgId go straight to the manager; no range check is made here.
        WgImManager.getInstance().getC2CHistoryMessageList(param.userId, param.count, param.msgId, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                RnResponse response = new RnResponse();
                GetC2CHistoryMsgListRes res = new GetC2CHistoryMsgListRes();
                res.list = messages;
                response.data = res;
                promise.resolve(response.toJson());
            }

            @Override
            public void onError(int code, String desc) {
                resolve(promise, code, desc);
            }
        });
    }

    /**
     * 单聊消息标记已读
     */
    @ReactMethod
    public void markC2CMessageAsRead(String params, final Promise promise) {
        MarkC2CMsgAsReadParam param = JSON.parseObject(params, MarkC2CMsgAsReadParam.class);
        WgImManager.getInstance().markC2CMessageAsRead(param.userId, callback(promise));
    }

    /**
     * 全部消息标记已读
     */
    @ReactMethod
    public void markAllMessageAsRead(String params, final Promise promise) {
        // params is ignored, but JS still passes an argument because the bridge method declares
        // one.
        WgImManager.getInstance().markAllMessageAsRead(callback(promise));
    }

    /**
     * 清空单聊历史消息
     */
    @ReactMethod
    public void clearC2CHistoryMessage(String params, final Promise promise) {
        ClearC2CHistoryMsgParam param = JSON.parseObject(params, ClearC2CHistoryMsgParam.class);
        WgImManager.getInstance().clearC2CHistoryMessage(param.userId, callback(promise));
    }

    /**
     * 设置单聊消息接收选项
     */
    @ReactMethod
    public void setC2CReceiveMessageOpt(String params, final Promise promise) {
        SetC2CReceiveMsgOptParam param = JSON.parseObject(params, SetC2CReceiveMsgOptParam.class);
        // opt is forwarded without validation, so its meaning is whatever the SDK assigns to that
        // value.
        WgImManager.getInstance().setC2CReceiveMessageOpt(param.userIdList, param.opt, callback(promise));
    }

    /**
     * 查询单聊消息接收选项
     */
    @ReactMethod
    public void getC2CReceiveMessageOpt(String params, final Promise promise) {
        GetC2CReceiveMsgOptParam param = JSON.parseObject(params, GetC2CReceiveMsgOptParam.class);
        WgImManager.getInstance().getC2CReceiveMessageOpt(param.userIdList, new V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>>() {
            @Override
            public void onSuccess(List<V2TIMReceiveMessageOptInfo> infos) {
                RnResponse response = new RnResponse();
                GetC2CReceiveMsgOptRes res = new GetC2CReceiveMsgOptRes();
                // The SDK's list is returned as is, in the order the SDK gives.
                res.list = infos;
                response.data = res;
                promise.resolve(response.toJson());
            }

            @Override
            public void onError(int code, String desc) {
                resolve(promise, code, desc);
            }
        });
    }

    /**
     * 添加高级消息监听：新消息、已读回执与撤回分别以 onRecvNewMessage、onRecvC2CReadReceipt、
     * onRecvMessageRevoked 事件发给 JS。已注册时重复调用不再注册，也不回应。
     */
    @ReactMethod
    public void addAdvancedMsgListener(String params, final Promise promise) {
        if (advancedMsgListener == null) {
            // Every callback below calls the base implementation first and then pushes an event;
            // the payload is the raw message for new messages, and a small res bean for receipts
            // and revokes.
            advancedMsgListener = new V2TIMAdvancedMsgListener() {
                @Override
                public void onRecvNewMessage(V2TIMMessage msg) {
                    super.onRecvNewMessage(msg);
                    // Events are built with code "200" and sent through sendEvent, not returned
                    // through toJson; the promise of the add call settled long before.
                    RnResponse response = new RnResponse("200");
                    response.data = msg;
                    sendEvent("onRecvNewMessage", response);
                }

                @Override
                public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                    super.onRecvC2CReadReceipt(receiptList);
                    RnResponse response = new RnResponse("200");
                    MessageReceiptRes res = new MessageReceiptRes();
                    res.list = receiptList;
                    response.data = res;
                    sendEvent("onRecvC2CReadReceipt", response);
                }

                @Override
                public void onRecvMessageRevoked(String msgID) {
                    super.onRecvMessageRevoked(msgID);
                    RnResponse response = new RnResponse("200");
                    OnRevokedMsgRes res = new OnRevokedMsgRes();
                    res.msgId = msgID;
                    response.data = res;
                    sendEvent("onRecvMessageRevoked", response);
                }
            };
            // The promise resolves right after registration, before any message has arrived.
            WgImManager.getInstance().addAdvancedMsgListener(advancedMsgListener);
            resolve(promise, "200");
        }
    }

    /**
     * 移除高级消息监听；没有注册时什么都不做
     */
    @ReactMethod
    public void removeAdvancedMsgListener(String params, final Promise promise) {
        if (advancedMsgListener != null) {
            WgImManager.getInstance().removeAdvancedMsgListener(advancedMsgListener);
            // Clearing the field lets a later addAdvancedMsgListener create and register a fresh
            // listener.
            advancedMsgListener = null;
            resolve(promise, "200");
        }
    }

    @Override
    public String getName() {
        // JS reaches this module as "WGIMMessageModule".
        return "WGIMMessageModule";
    }

    /**
     * 发送结果：成功时回应 SendMsgRes（SDK 消息与 JS 传来的 localId），失败时以 SDK 错误拒绝。
     * 消息创建后先以 onCreateMessage 事件告诉 JS。
     */
    private WgImManager.WGTIMSendCallback sendCallback(String localId, Promise promise) {
        // localId is captured by the callback, so each send reports back the id JS chose for it,
        // both in the creation event and in the final result.
        return new WgImManager.WGTIMSendCallback() {
            @Override
            public void onCreateMessage(V2TIMMessage message) {
                RnResponse response = new RnResponse("200");
                SendMsgRes res = new SendMsgRes();
                res.message = message;
                res.localId = localId;
                response.data = res;
                // This event is separate from the promise; the promise settles only in onSuccess
                // or onError.
                sendEvent("onCreateMessage", response);
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                // The final result uses the default RnResponse, not the "200" one built for the
                // event above.
                RnResponse response = new RnResponse();
                SendMsgRes res = new SendMsgRes();
                res.message = message;
                res.localId = localId;
                response.data = res;
                promise.resolve(response.toJson());
            }

            @Override
            public void onError(int code, String desc) {
                // Errors carry only the SDK code and text, without the localId; JS knows that from
                // its own call.
                resolve(promise, code, desc);
            }

            // Progress updates are dropped, so JS gets no progress events.
            @Override
            public void onProgress(int progress) {
            }
        };
    }

    private V2TIMValueCallback<V2TIMMessage> messageResCallback(C2CMessageParam param, Promise promise) {
        return new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                RnResponse response = new RnResponse();
                MessageRes res = new MessageRes();
                // Only the id is taken from the SDK message; userId and message are echoed from
                // the request, so the response holds the string JS sent rather than the bytes that
                // went out.
                res.msgId = message == null ? null : message.getMsgID();
                res.userId = param.userId;
                res.message = param.message;
                response.data = res;
                promise.resolve(response.toJson());
            }

            @Override
            public void onError(int code, String desc) {
                resolve(promise, code, desc);
            }
        };
    }

    /**
     * For calls with no result value: success passes only "200" to the shared resolve helper.
     */
    private V2TIMCallback callback(Promise promise) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                resolve(promise, "200");
            }

            @Override
            public void onError(int code, String desc) {
                resolve(promise, code, desc);
            }
        };
    }

    /**
     * null stays null, so the manager receives null instead of an empty array.
     */
    private static byte[] toBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    private static String stripFileScheme(String path) {
        if (!TextUtils.isEmpty(path) && path.startsWith("file://")) {
            return path.replaceFirst("file://", "");
        }
        return path;
    }

    /**
     * 文件扩展名，例如 mp4；没有时为空串
     */
    private static String getExtension(String path) {
        // Takes everything after the last dot, so /sdcard/clips/a.mp4 gives mp4.
        if (TextUtils.isEmpty(path) || !path.contains(".")) {
            return "";
        }
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /**
     * 音视频时长（秒），读不到时为 0
     */
    private static int getDurationSeconds(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        // The duration metadata is a millisecond string; it is divided by 1000 with truncation, so
        // "12999" becomes 12.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // release is guarded separately because it can throw too; the retriever is freed on
            // every path.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
