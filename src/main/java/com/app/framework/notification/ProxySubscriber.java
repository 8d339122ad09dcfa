/*
 * Subscriber wrapper exposing the wrapped subscriber, its reference strength and an unsubscribe
 * callback.
 */
package com.app.framework.notification;

public interface ProxySubscriber
{
    public Object getProxiedSubscriber();

    public void proxyUnsubscribed();

    public ReferenceStrength getReferenceStrength();

}
