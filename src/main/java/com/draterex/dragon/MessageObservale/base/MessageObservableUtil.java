/*
 * Publishes typed messages on the shared MessageObservable: each sender wraps its payload with one
 * of the type constants in a WrapperMessage, and observers tell messages apart only by that type.
 */
package com.draterex.dragon.MessageObservale.base;

import com.draterex.dragon.MessageObservale.messageHandler.UpdateMessageHandler;

/**
 * Senders of the app-wide messages, one type each.
 */
public class MessageObservableUtil {

    /** 商品数据更新 (goods json) */
    public static final int TYPE_UPDATE_GOODS = 1;
    /** 分享时间同步 (json for the web pages) */
    public static final int TYPE_SHARE_TIME = 2;
    /** 预览中删除图片 (json) */
    public static final int TYPE_DELETE_IMAGES = 3;
    /** 微信回调 (BaseResp) */
    public static final int TYPE_WX_RESP = 4;
    /** 文件下载状态 (TransferFileModel) */
    public static final int TYPE_DOWNLOAD = 5;
    /** 图片预览选择结果 (SelectArrays) */
    public static final int TYPE_IMAGE_PREVIEW = 6;

    /**
     * Observable notifies observers on the calling thread before returning, so observer code runs
     * on whichever thread sends the message, and only observers registered at that moment receive
     * it.
     */
    private static <T> void send(int type, T data) {
        MessageObservable.getInstance().sendMessage(new WrapperMessage<>(type, data));
    }

    public static void sendUpdateGoods(String goodsData) {
        send(TYPE_UPDATE_GOODS, goodsData);
    }

    public static void sendShareTime(String data) {
        send(TYPE_SHARE_TIME, data);
    }

    public static void sendDeleteImages(String data) {
        send(TYPE_DELETE_IMAGES, data);
    }

    /**
     * The payload is typed as Object, so receivers must cast it back to the type noted on
     * TYPE_WX_RESP.
     */
    public static void sendWxMessage(Object resp) {
        send(TYPE_WX_RESP, resp);
    }

    public static void sendDownload(Object transferFileModel) {
        send(TYPE_DOWNLOAD, transferFileModel);
    }

    public static void sendImagePreview(UpdateMessageHandler.SelectArrays arrays) {
        send(TYPE_IMAGE_PREVIEW, arrays);
    }
}
