/*
 * Starts the launcher activity under Robolectric as the home screen would, then prints each
 * visible, non-empty text of its window and of each dialog still showing. The view tree is walked
 * depth first, so texts come out in layout order.
 */
package com.draterex.dragon;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.draterex.dragon.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the program as the launcher does and prints what the user sees: `mvn -B test -Dtest=StartRunner`. */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    @Test
    public void start() {
        // Fails early unless the app's own DragonApplication was created, so startup runs with its
        // setup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DragonApplication);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        print("SCREEN: ", activity.getWindow().getDecorView());
        // The shadow lists every dialog shown at any point, so dismissed ones are dropped by the
        // isShowing check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) print("DIALOG: ", d.getWindow().getDecorView());
        }
    }

    private static void print(String prefix, View v) {
        // A hidden or gone view skips its whole subtree, children included.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            for (String line : ((TextView) v).getText().toString().split("\n")) System.out.println(prefix + line);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(prefix, ((ViewGroup) v).getChildAt(i));
        }
    }
}
