/*
 * Tracks whether the device is offline, on Wi-Fi or on another network, and tells listeners when
 * that changes. getNetworkStatus reads the current state from ConnectivityManager each time it is
 * called. registerNetworkSensor sets up a broadcast receiver once. The receiver compares each new
 * status with the last one and calls the inductors only when it differs.
 */
package com.app.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elronor.wgcommon.WgApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connection state of the device. After registerNetworkSensor the helper follows
 * connectivity changes and tells every added NetworkInductor when the status changes.
 */
public class NetworkHelper {
    public enum NetworkStatus {
        NetworkNotReachable, NetworkReachableViaWWAN, NetworkReachableViaWiFi
    }

    public interface NetworkInductor {
        void onNetworkChanged(NetworkStatus status);
    }

    private static final NetworkHelper INSTANCE = new NetworkHelper();

    /**
     * Copy-on-write lets an inductor add or remove listeners inside onNetworkChanged without
     * breaking the loop.
     */
    private final List<NetworkInductor> inductors = new CopyOnWriteArrayList<>();
    private Context context;
    /**
     * Set at registration and changed only by the receiver, so an update that brings no change
     * produces no callback.
     */
    private NetworkStatus lastStatus;
    private BroadcastReceiver receiver;

    public static NetworkHelper sharedHelper() {
        return INSTANCE;
    }

    /**
     * Synchronized together with the receiver check, so only the first non-null context registers;
     * later calls are ignored.
     */
    public synchronized void registerNetworkSensor(Context context) {
        if (context == null || receiver != null) {
            return;
        }
        // The application context is kept so that no activity is held for as long as the singleton
        // lives.
        this.context = context.getApplicationContext();
        // Taken as the baseline, so a broadcast that reports the status already in effect at
        // registration notifies no one.
        lastStatus = getNetworkStatus();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkStatus status = getNetworkStatus();
                if (status != lastStatus) {
                    lastStatus = status;
                    for (NetworkInductor inductor : inductors) {
                        inductor.onNetworkChanged(status);
                    }
                }
            }
        };
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addNetworkInductor(NetworkInductor inductor) {
        // Null and listeners already in the list are ignored, so nobody is called twice for one
        // change.
        if (inductor != null && !inductors.contains(inductor)) {
            inductors.add(inductor);
        }
    }

    public void removeNetworkInductor(NetworkInductor inductor) {
        inductors.remove(inductor);
    }

    @SuppressWarnings("deprecation")
    public NetworkStatus getNetworkStatus() {
        // Before registration it falls back to WgApp.app.getApp(); with neither available it
        // reports NetworkNotReachable.
        Context c = context != null ? context : (WgApp.app == null ? null : WgApp.app.getApp());
        if (c == null) {
            return NetworkStatus.NetworkNotReachable;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkStatus.NetworkNotReachable;
        }
        // Any connected type other than Wi-Fi, such as mobile or ethernet, counts as WWAN.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStatus.NetworkReachableViaWiFi : NetworkStatus.NetworkReachableViaWWAN;
    }

    public boolean isNetworkAvailable() {
        return getNetworkStatus() != NetworkStatus.NetworkNotReachable;
    }
}
