package com.draterex.dragon.customizeInput.flowwindow;

/**
 * Result of the floating-window (overlay) permission request.
 */
public interface PermissionListener {
    void onSuccess();

    void onFail();
}
