// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served): device and network helpers done
// with the platform's own means.
package com.mob.secverify.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Utils {
    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** Whether network switching is turned on for this app key; the switch comes from Mob's server, so off. */
    public static boolean isSwitchEnabled(String appKey) {
        return false;
    }
}
