/*
 * Reports the outcome of setAlbumTop as success, failure with a string, or cancellation.
 */
package com.elronor.shadow.callback;

public interface OnSetAlbumTopCallback {
    void onSuccess();
    void onFail(String handleString);
    void onCancel();
}
