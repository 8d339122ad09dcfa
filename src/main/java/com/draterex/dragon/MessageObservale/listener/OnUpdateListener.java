/*
 * Callbacks, one per message kind, that receive a message's payload; OnUpdateListenerImpl supplies
 * empty versions of all five.
 */
package com.draterex.dragon.MessageObservale.listener;

import com.draterex.dragon.MessageObservale.messageHandler.UpdateMessageHandler;

/**
 * Receives the app-wide messages dispatched by {@link UpdateMessageHandler}.
 */
public interface OnUpdateListener {

    void onUpdateGoodsData(String goodsData);

    void onUpdateSyncShareTime(String data);

    void onDeleteImages(String data);

    void onWxResp(Object resp);

    void onUpdateSelectArrays(UpdateMessageHandler.SelectArrays arrays);
}
