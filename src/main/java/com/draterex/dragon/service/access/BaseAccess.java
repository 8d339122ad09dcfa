package com.draterex.dragon.service.access;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * What the automatic-paste service does inside one target app.
 */
public abstract class BaseAccess {

    /**
     * 目标应用包名
     */
    public abstract String getPackageName();

    /**
     * 处理目标应用的一个无障碍事件
     */
    public abstract void onEvent(AccessibilityService service, AccessibilityEvent event);
}
