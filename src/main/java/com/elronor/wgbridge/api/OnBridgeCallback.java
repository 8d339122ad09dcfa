/*
 * Receives a bridge call's final result code and value, or progress updates.
 */
package com.elronor.wgbridge.api;

public interface OnBridgeCallback {

    void onBridgeResult(int code, Object result);

    void onBridgeProgress(int type, Object message, float progress);
}
