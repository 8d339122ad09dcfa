/*
 * Generic callback that receives one result value of type T.
 */
package com.draterex.shadow;

public interface ImeCallback<T> {

    void onResult(T result);
}
