// Stand-in for the JPush Android client (jpush/jcore, not served). The push service is not rebuilt: the device is
// never registered, so there is no registration id and no message arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    /** Nothing to register with: the device stays unregistered. */
    public static void init(Context context) {
    }

    /** The alias is kept locally only; no push can reach it. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** Push was never running. */
    public static void resumePush(Context context) {
    }

    /** "" : the device is not registered with the push service. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
