/*
 * Makes the device drop and rejoin its current Wi-Fi network. It disables and disconnects the
 * network, waits half a second, then enables the same network id again and reconnects.
 */
package com.mob.secverify.pure.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import com.mob.secverify.log.LogManager;

public class WifiReconnector {

    public static void reconnect(Context context) {
        if (context == null) {
            return;
        }

        WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
        if (wifiManager == null) {
            return;
        }

        // The id is read once so the same network is enabled again afterwards.
        int id = wifiManager.getConnectionInfo().getNetworkId();
        wifiManager.disableNetwork(id);
        wifiManager.disconnect();
        // If the wait is interrupted it is cut short and logged, and the network is still
        // re-enabled.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            LogManager.getInstance().log("[SecPure] ==>%s", "reconnect wifi interrupted " + e.getMessage());
        }
        // Passing true tries this network ahead of other saved networks.
        wifiManager.enableNetwork(id, true);
        wifiManager.reconnect();
    }
}
