// Stand-in for the in-house sibu emoji module (com.sibu.futurebazaar.emoji.WgEmoji): module start-up. The
// module's emoji image set is not part of this build, so init only keeps the application context.
package com.sibu.futurebazaar.emoji;

import android.content.Context;

public class WgEmoji {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
