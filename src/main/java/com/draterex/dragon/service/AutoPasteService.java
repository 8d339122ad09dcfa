/*
 * Accessibility service that routes each event to the handler AccessManager holds for the event's
 * package. Events without a package, or for a package without a handler, are ignored.
 */
package com.draterex.dragon.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.draterex.dragon.service.access.BaseAccess;
import com.draterex.dragon.service.auto.BaseAccessibility;

/**
 * Accessibility service of the automatic paste: hands each event of a target app to its handler
 * (see AccessManager).
 */
public class AutoPasteService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Clears the shared stop flag so automatic steps halted earlier run again after a
        // reconnect, and records in the preferences that the service is running.
        BaseAccessibility.stop.set(false);
        ShareDataProvider.getInstance().setAccessibilityRunning(true);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null || event.getPackageName() == null) {
            return;
        }
        BaseAccess access = AccessManager.getInstance().getAccess(event.getPackageName().toString());
        if (access != null) {
            access.onEvent(this, event);
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        // Marked as not running before the base teardown.
        ShareDataProvider.getInstance().setAccessibilityRunning(false);
        super.onDestroy();
    }
}
