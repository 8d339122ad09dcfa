/*
 * Single-method generic callback that hands one result of type T back to the caller.
 */
package com.wg.live.view.utils;

public interface CommCallBack<T> {

    public void result(T t);
}
