/*
 * A single-method callback that hands a result of type T back to its caller.
 */
package com.draterex.base.utils;

public interface OnSuccessListener<T> {
    void onSuccess(T t);
}
