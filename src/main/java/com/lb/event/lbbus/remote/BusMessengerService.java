/*
 * Bound service that echoes each incoming message back to its sender. The message is copied and
 * sent to the Messenger named in its replyTo, so a client posting through it gets its own payload
 * back.
 */
package com.lb.event.lbbus.remote;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class BusMessengerService extends Service {
    public final static String REMOTE_ACTION = "com.bus.remote";

    private Messenger mMessenger = new Messenger (new Handler() {
        @Override
        public void handleMessage(final Message mMsg) {
            // The copy keeps the data bundle and replyTo. The received message is recycled after
            // handling, so it cannot be resent.
            final Message replyMsg = Message.obtain(mMsg);
            try {
                System.out.println ("Messenger service " + mMsg.obj);
                mMsg.replyTo.send(replyMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            super.handleMessage(mMsg);
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }
}
