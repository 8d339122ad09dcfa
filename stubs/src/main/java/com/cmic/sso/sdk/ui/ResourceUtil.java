// Stand-in for the China Mobile one-click login SDK (quick_login, vendor AAR, not served; obfuscated class names
// kept as the app imports them). The login service is not rebuilt: every request fails ("not available").
package com.cmic.sso.sdk.ui;

import android.content.Context;

public class ResourceUtil {
    /** The id of the app drawable with this name, 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
