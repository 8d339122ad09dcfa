/*
 * Sends the badge-count broadcast naming the app's launch activity. applyCountOrThrow does the
 * work and reports each failure as a ShortcutBadgeException. applyCount turns that into a boolean,
 * and removeCount is simply a count of 0.
 */
package com.draterex.dragon.badger.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the unread count shown on the app's launcher icon with the common badge broadcast.
 */
public class ShortcutBadger {

    /**
     * @return 是否发送成功
     */
    public static boolean applyCount(Context context, int badgeCount) {
        try {
            applyCountOrThrow(context, badgeCount);
            return true;
        } catch (ShortcutBadgeException e) {
            return false;
        }
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }

    public static void applyCountOrThrow(Context context, int badgeCount) throws ShortcutBadgeException {
        // A null context, or a package with no launchable activity, fails before any broadcast is
        // built.
        if (context == null) {
            throw new ShortcutBadgeException("no context");
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            throw new ShortcutBadgeException("no launcher activity for " + context.getPackageName());
        }
        Intent intent = new Intent(IntentConstants.DEFAULT_INTENT_ACTION);
        // Negative counts are clamped, so -3 is sent as 0.
        intent.putExtra("badge_count", Math.max(badgeCount, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        // Any exception from sendBroadcast is rethrown wrapped, with the original kept as its
        // cause.
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            throw new ShortcutBadgeException("unable to send badge broadcast", e);
        }
    }
}
