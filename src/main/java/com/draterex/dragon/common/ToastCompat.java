package com.draterex.dragon.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast made with the application context, so it outlives the page that shows it.
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Context appContext = context == null ? null : context.getApplicationContext();
        return Toast.makeText(appContext != null ? appContext : context, text, duration);
    }
}
