// Stand-in for the JPush Android client (jpush/jcore, not served). The push service is not rebuilt: the device is
// never registered, so there is no registration id and no message arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** "" : the device is not registered with the push service. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
