// Stand-in for the China Unicom one-click login SDK (vendor AAR, not served). The login service is not rebuilt:
// every request is answered through onFailed ("not available").
package com.sdk.base.api;

import android.content.Context;

public class ToolUtils {
    /** The SDK keeps no cache here: nothing to clear. */
    public static void clearCache(Context context) {
    }
}
