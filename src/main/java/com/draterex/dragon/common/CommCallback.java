/*
 * Generic callback that hands back one result value of type T.
 */
package com.draterex.dragon.common;

public interface CommCallback<T> {

    /**
     * 回调通用结果
     */
    void onResult(T result);
}
