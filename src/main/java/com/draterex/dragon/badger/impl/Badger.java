/*
 * Contract for applying a badge count to a component, which may throw ShortcutBadgeException, and
 * for listing the launcher names an implementation supports.
 */
package com.draterex.dragon.badger.impl;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {

    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportLaunchers();
}
