/*
 * Callback interface with a single no-argument method invoked on cancellation.
 */
package com.zenberix.lb.lbpermission;

public interface CancelCallBack {
    void onCancel();
}
