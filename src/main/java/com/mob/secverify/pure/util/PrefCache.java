/*
 * Opens a named preference store once, when the class loads, and shares it through the protected
 * prefs field.
 */
package com.mob.secverify.pure.util;

import com.mob.MobSDK;
import com.mob.tools.utils.SharePrefrenceHelper;

public class PrefCache {

    protected static SharePrefrenceHelper prefs;

    static {
        try {
            prefs = new SharePrefrenceHelper(MobSDK.getContext());
            prefs.open("Sec_Pure_Cache", 1);
        } catch(Throwable t) {
            //ignore
        }
    }
}
