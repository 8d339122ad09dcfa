/*
 * Callback with no arguments, signalled once an operation has finished.
 */
package com.draterex.dragon.common;

public interface CommEmptyCallback {

    /**
     * 操作结束
     */
    void onFinish();
}
