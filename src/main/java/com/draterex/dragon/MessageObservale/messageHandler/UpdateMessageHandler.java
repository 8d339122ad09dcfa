/*
 * Bridges the shared MessageObservable to one OnUpdateListener: register stores the listener and
 * subscribes this instance, update accepts only WrapperMessage arguments and moves them onto the
 * main thread, and dispatch routes each message by its type to one listener callback. The listener
 * field is the state shared between the notifying thread and the main thread, and unRegister
 * clears it so that posts already queued deliver nothing. Each getInstance call yields a separate
 * observer, so each one has to be unregistered on its own.
 */
package com.draterex.dragon.MessageObservale.messageHandler;

import android.os.Handler;
import android.os.Looper;

import com.draterex.dragon.MessageObservale.base.MessageObservable;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.MessageObservale.base.WrapperMessage;
import com.draterex.dragon.MessageObservale.listener.OnUpdateListener;
import com.draterex.selectimage.ui.ItemStatus;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Observes the app-wide {@link MessageObservable} for one listener and hands each message to it on
 * the main thread. getInstance() makes a new handler; register attaches it, unRegister detaches it.
 */
public class UpdateMessageHandler implements Observer {

    /**
     * One main-looper Handler shared by every instance; notifications raised on background threads
     * are re-posted through it.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private OnUpdateListener mListener;

    private UpdateMessageHandler() {
    }

    public static UpdateMessageHandler getInstance() {
        return new UpdateMessageHandler();
    }

    /**
     * Returns this so callers can chain getInstance().register(listener); a second call replaces
     * the listener, and java.util.Observable.addObserver does not add the same observer twice.
     */
    public UpdateMessageHandler register(OnUpdateListener listener) {
        mListener = listener;
        MessageObservable.getInstance().addObserver(this);
        return this;
    }

    public void unRegister() {
        MessageObservable.getInstance().deleteObserver(this);
        mListener = null;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Anything else handed to notifyObservers, null included, is ignored.
        if (!(arg instanceof WrapperMessage)) {
            return;
        }
        final WrapperMessage<?> message = (WrapperMessage<?>) arg;
        // On the main thread the listener runs before notifyObservers returns; from any other
        // thread delivery happens later, when the posted runnable runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(message);
        } else {
            sMainHandler.post(() -> dispatch(message));
        }
    }

    private void dispatch(WrapperMessage<?> message) {
        // The field is read once so the null check and the call use the same listener even if
        // unRegister runs in between.
        OnUpdateListener listener = mListener;
        if (listener == null) {
            return;
        }
        // The message type alone picks the cast, so a payload of another class than the type
        // implies throws ClassCastException; TYPE_WX_RESP passes the payload through uncast.
        Object data = message.getT();
        switch (message.type) {
            case MessageObservableUtil.TYPE_UPDATE_GOODS:
                listener.onUpdateGoodsData((String) data);
                break;
            case MessageObservableUtil.TYPE_SHARE_TIME:
                listener.onUpdateSyncShareTime((String) data);
                break;
            case MessageObservableUtil.TYPE_DELETE_IMAGES:
                listener.onDeleteImages((String) data);
                break;
            case MessageObservableUtil.TYPE_WX_RESP:
                listener.onWxResp(data);
                break;
            case MessageObservableUtil.TYPE_IMAGE_PREVIEW:
                listener.onUpdateSelectArrays((SelectArrays) data);
                break;
            // Unknown types are dropped silently.
            default:
                break;
        }
    }

    /**
     * 选择的图片与视频
     */
    public static class SelectArrays {
        /**
         * Holds the caller's lists themselves, and the getters return those same lists, so a
         * change made on either side is seen by both.
         */
        private final ArrayList<ItemStatus> imageArrays;
        private final ArrayList<ItemStatus> videoArrays;

        public SelectArrays(ArrayList<ItemStatus> imageArrays, ArrayList<ItemStatus> videoArrays) {
            this.imageArrays = imageArrays;
            this.videoArrays = videoArrays;
        }

        public ArrayList<ItemStatus> getImageArrays() {
            return imageArrays;
        }

        public ArrayList<ItemStatus> getVideoArrays() {
            return videoArrays;
        }
    }
}
