package com.draterex.dragon.MessageObservale.base;

import java.util.Observable;

/**
 * App-wide observable: every message is a {@link WrapperMessage} and goes to all observers.
 */
public class MessageObservable extends Observable {

    private static volatile MessageObservable sInstance;

    private MessageObservable() {
    }

    public static MessageObservable getInstance() {
        if (sInstance == null) {
            synchronized (MessageObservable.class) {
                if (sInstance == null) {
                    sInstance = new MessageObservable();
                }
            }
        }
        return sInstance;
    }

    /**
     * Notifies every observer with the given message.
     */
    public void sendMessage(WrapperMessage<?> message) {
        setChanged();
        notifyObservers(message);
    }
}
