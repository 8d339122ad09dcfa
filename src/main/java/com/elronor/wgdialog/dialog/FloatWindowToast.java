/*
 * Starts FloatWindowActivity from any Context, adding FLAG_ACTIVITY_NEW_TASK so that a context
 * outside an Activity, such as the application context, can launch it.
 */
package com.elronor.wgdialog.dialog;

import android.content.Context;
import android.content.Intent;

import com.elronor.wgdialog.FloatWindowActivity;

public class FloatWindowToast {

    public static void show(Context context) {
        Intent intent = new Intent(context, FloatWindowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
