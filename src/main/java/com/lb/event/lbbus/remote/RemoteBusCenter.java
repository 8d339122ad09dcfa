/*
 * Process-wide singleton that relays events through BusMessengerService. bindServiceInvoked binds
 * to the service, and postRemote serializes an event as JSON into a message and sends it while
 * connected. The service's echo comes back to mMessenger, whose handler parses the JSON and posts
 * the event into WgBus. Connection state lives in mService and isConn, which the service
 * connection callbacks set.
 */
package com.lb.event.lbbus.remote;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lb.event.lbbus.WgBus;
import com.lb.event.lbbus.vo.EventEntry;

import java.util.List;

public class RemoteBusCenter {
    private final static String REMOTE_EVENT = "REMOTE_EVENT";
    private Context mContext;


    private Messenger mService;
    private boolean isConn;

    public void bindServiceInvoked(Context context) {
        // Keeps the application context so the binding does not hold an activity;
        // getCurrentProcessName later uses it too.
        this.mContext = context.getApplicationContext();
        Intent mIntent = new Intent(mContext, BusMessengerService.class);
        mIntent.setAction(BusMessengerService.REMOTE_ACTION);
        // Binding completes asynchronously, so posts made before onServiceConnected are skipped.
        mContext.bindService(mIntent, mConn, Context.BIND_AUTO_CREATE);
    }

    private Messenger mMessenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message mMsg) {
            super.handleMessage(mMsg);
            //接收message
            postProcess(mMsg);
        }

    });

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
            isConn = true;
            System.out.println("Messenger onServiceConnected " + isConn);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            isConn = false;
            System.out.println("Messenger onServiceDisconnected " + isConn);
        }
    };

    /**
     * The holder class defers creating the instance until get() first runs, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        final static RemoteBusCenter INSTANCE = new RemoteBusCenter();
    }

    public static RemoteBusCenter get() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean isMainProcess(Context mContext) {
        if (mContext == null) {
            return false;
        }
        // True when the running process name equals the package name, which is the default name of
        // an app's main process. The result is false for a null context or an unmatched pid, since
        // the name is then empty.
        return mContext.getPackageName().equals(getCurrentProcessName(mContext));
    }

    public static String getCurrentProcessName(Context mContext) {
        String mProcessName = "";
        if (mContext == null) {
            return mProcessName;
        }

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mProcess = mActivityManager
                .getRunningAppProcesses();

        if (mProcess == null) {
            return mProcessName;
        }

        // Scans every entry without stopping, so the last entry matching this pid wins.
        for (ActivityManager.RunningAppProcessInfo mAppProcess : mProcess) {
            if (mAppProcess.pid == pid) {
                mProcessName = mAppProcess.processName;
            }
        }

        return mProcessName;
    }

    public void postProcess(Message mMsg) {
        // Reads the JSON that postRemote stored under the same key, which the service's echo
        // carries back.
        String json = mMsg.getData().getString(REMOTE_EVENT);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        System.out.println("Messenger client " + json + "-processName-" + getCurrentProcessName(mContext));

        EventEntry entry = new Gson().fromJson(json, EventEntry.class);
        WgBus.post(entry.event, entry.value, false);
    }

    public void postRemote(String event, Object value) {
        try {
            EventEntry entry = new EventEntry(event, value);
            // The what value is -1, and the service does not read it; the payload travels only in
            // the data bundle.
            Message mMsg = Message.obtain(null, -1);
            Bundle bundle = new Bundle();
            bundle.putString(REMOTE_EVENT, entry.toJson());
            mMsg.setData(bundle);
            // replyTo lets the service send its copy back to this center's handler.
            mMsg.replyTo = mMessenger;
            if (isConn) {
                mService.send(mMsg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
