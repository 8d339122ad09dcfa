/*
 * Single-method callback that receives an event of type T.
 */
package com.app.framework.notification;

public interface Subscriber<T>
{
    public void onEvent(T event);
}
