/*
 * A single static receiver, registered on the application context for the connectivity broadcast,
 * is shared through a reference count, and observers live in a static copy-on-write list. Each
 * broadcast reduces the active network to one type code, drops it if it equals the last code seen,
 * and otherwise calls exactly one callback on every observer. The receiver methods are
 * synchronized; the observer methods are not, and rely on the list tolerating concurrent changes.
 */
package com.elronor.wgcommon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the device's connection and tells the registered observers when it switches to Wi-Fi,
 * to mobile data or is lost. One receiver serves all observers; registerReceiver and
 * unRegisterReceiver come in pairs per screen.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetStateChangeObserver {
        void onDisconnect();

        void onMobileConnect();

        void onWifiConnect();
    }

    /**
     * Copy-on-write lets an observer unregister itself from inside its callback without breaking
     * the loop in onReceive.
     */
    private static final List<NetStateChangeObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static NetworkChangeReceiver sReceiver;
    private static int sRegistrations;
    /** -1 unknown, else a ConnectivityManager.TYPE_* or Integer.MIN_VALUE for none. */
    private static int sLastType = -1;

    public static synchronized void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        sRegistrations++;
        if (sReceiver == null) {
            sReceiver = new NetworkChangeReceiver();
            // The application context keeps the receiver valid after the screen that asked for it
            // is gone.
            context.getApplicationContext().registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unRegisterReceiver(Context context) {
        if (context == null || sReceiver == null) {
            return;
        }
        sRegistrations--;
        // The last matching unregister removes the receiver; an IllegalArgumentException for a
        // receiver that is no longer registered is ignored.
        if (sRegistrations <= 0) {
            sRegistrations = 0;
            try {
                context.getApplicationContext().unregisterReceiver(sReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            sReceiver = null;
            // The last type is forgotten, so the next registration starts comparing from the
            // unknown marker.
            sLastType = -1;
        }
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        OBSERVERS.remove(observer);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, maps to Integer.MIN_VALUE. For example,
        // a second Wi-Fi broadcast gives TYPE_WIFI again, equals sLastType, and notifies no one.
        int type = info == null || !info.isConnected() ? Integer.MIN_VALUE : info.getType();
        if (type == sLastType) {
            return;
        }
        sLastType = type;
        for (NetStateChangeObserver observer : OBSERVERS) {
            if (type == Integer.MIN_VALUE) {
                observer.onDisconnect();
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                observer.onWifiConnect();
            } else {
                observer.onMobileConnect();
            }
        }
    }
}
