/*
 * Gives each callback an empty body, so a subclass, often anonymous, overrides only the messages
 * it handles and ignores the rest.
 */
package com.draterex.dragon.MessageObservale.listener;

import com.draterex.dragon.MessageObservale.messageHandler.UpdateMessageHandler;

/**
 * Empty {@link OnUpdateListener}; override the messages of interest.
 */
public abstract class OnUpdateListenerImpl implements OnUpdateListener {

    @Override
    public void onUpdateGoodsData(String goodsData) {
    }

    @Override
    public void onUpdateSyncShareTime(String data) {
    }

    @Override
    public void onDeleteImages(String data) {
    }

    @Override
    public void onWxResp(Object resp) {
    }

    @Override
    public void onUpdateSelectArrays(UpdateMessageHandler.SelectArrays arrays) {
    }
}
