/*
 * Generic single-result callback; IonBackGround uses it with a Boolean result.
 */
package com.elronor.shadow.callback;

public interface ICommListener<T> {
    void onResult(T data);
}
