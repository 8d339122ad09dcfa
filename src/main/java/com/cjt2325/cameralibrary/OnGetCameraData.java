/*
 * Declares one callback, onGetCameraData, that returns an int to its caller.
 */
package com.cjt2325.cameralibrary;

public interface OnGetCameraData {

    int onGetCameraData();
}
