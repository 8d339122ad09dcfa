/*
 * Callback receiving an event object together with the topic string it came under.
 */
package com.app.framework.notification;

public interface TopicSubscriber<T>
{
    public void onEvent(String topic, T ob);
}
