package com.mob.secverify.pure.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.mob.MobSDK;
import com.mob.secverify.log.LogManager;

/**
 * Moves this process's traffic to the mobile network while Wi-Fi is connected, since the carriers
 * can only tell the number over their own network.
 */
public class NetworkSwitcher {

    public interface OnSwitchListener {
        void onSwitched(boolean success);
    }

    /**
     * Asks for a cellular network and binds the process to it once it is available; the listener
     * (optional) hears whether that happened. Fails at once below Android 6 or without a context.
     */
    public void switchNetwork(final OnSwitchListener listener) {
        Context context = MobSDK.getContext();
        if (context == null || Build.VERSION.SDK_INT < 23) {
            report(listener, false);
            return;
        }
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            report(listener, false);
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        try {
            cm.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    boolean bound = cm.bindProcessToNetwork(network);
                    LogManager.getInstance().log("[SecPure] ==>%s", "switched to mobile network: " + bound);
                    report(listener, bound);
                }
            });
        } catch (RuntimeException e) {
            LogManager.getInstance().logError(e);
            report(listener, false);
        }
    }

    private static void report(OnSwitchListener listener, boolean success) {
        if (listener != null) {
            listener.onSwitched(success);
        }
    }
}
