// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served): device and network helpers done
// with the platform's own means.
package com.mob.secverify.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

import java.util.UUID;

/** A random id for this installation, made once and kept in the app's preferences. */
public class DuidUtil {
    private static String duid;

    public static synchronized String getDuid() {
        if (duid != null) {
            return duid;
        }
        Context context = MobSDK.getContext();
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("mob_duid", Context.MODE_PRIVATE);
        duid = sp.getString("duid", null);
        if (duid == null) {
            duid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("duid", duid).apply();
        }
        return duid;
    }
}
