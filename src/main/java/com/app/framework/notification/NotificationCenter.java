package com.app.framework.notification;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process publish/subscribe. Subscribers are held by topic (a String, served to
 * {@link TopicSubscriber}s) or by event class (served to {@link Subscriber}s, which also get
 * events of subclasses). Delivery is synchronous when publishing on the main thread; a publish
 * from another thread is handed to the main thread, as subscribers update the UI.
 * A subscriber that is a {@link ProxySubscriber} of WEAK strength is dropped once its proxied
 * object has been collected.
 */
public class NotificationCenter {
    private static volatile NotificationCenter sDefault;

    private final Map<String, List<Object>> topicSubscribers = new HashMap<>();
    private final Map<Class<?>, List<Object>> classSubscribers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NotificationCenter defaultCenter() {
        if (sDefault == null) {
            synchronized (NotificationCenter.class) {
                if (sDefault == null) {
                    sDefault = new NotificationCenter();
                }
            }
        }
        return sDefault;
    }

    public void subscriber(String topic, TopicSubscriber<?> subscriber) {
        add(topicSubscribers, topic, subscriber);
    }

    public void subscriber(Class<?> eventClass, Subscriber<?> subscriber) {
        add(classSubscribers, eventClass, subscriber);
    }

    public void unsubscribe(String topic, TopicSubscriber<?> subscriber) {
        remove(topicSubscribers, topic, subscriber);
    }

    public void unsubscribe(Class<?> eventClass, Subscriber<?> subscriber) {
        remove(classSubscribers, eventClass, subscriber);
    }

    /**
     * Publishes to the subscribers of the event's class and of its supertypes.
     */
    public void publish(final Object event) {
        if (event == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                List<Object> targets = new ArrayList<>();
                synchronized (classSubscribers) {
                    for (Map.Entry<Class<?>, List<Object>> entry : classSubscribers.entrySet()) {
                        if (entry.getKey().isInstance(event)) {
                            targets.addAll(entry.getValue());
                        }
                    }
                }
                for (Object target : targets) {
                    Object real = resolve(target, classSubscribers);
                    if (real instanceof Subscriber) {
                        ((Subscriber<Object>) real).onEvent(event);
                    }
                }
            }
        });
    }

    public void publish(final String topic, final Object payload) {
        if (topic == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                List<Object> targets;
                synchronized (topicSubscribers) {
                    List<Object> list = topicSubscribers.get(topic);
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    targets = new ArrayList<>(list);
                }
                for (Object target : targets) {
                    Object real = resolve(target, topicSubscribers);
                    if (real instanceof TopicSubscriber) {
                        ((TopicSubscriber<Object>) real).onEvent(topic, payload);
                    }
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * The subscriber to call for a stored entry: the entry itself, or the object a proxy stands
     * for. A weak proxy whose object is gone is removed and told so; null is returned then.
     */
    private <K> Object resolve(Object stored, Map<K, List<Object>> map) {
        if (!(stored instanceof ProxySubscriber)) {
            return stored;
        }
        ProxySubscriber proxy = (ProxySubscriber) stored;
        if (proxy.getReferenceStrength() == ReferenceStrength.WEAK && proxy.getProxiedSubscriber() == null) {
            synchronized (map) {
                for (List<Object> list : map.values()) {
                    list.remove(stored);
                }
            }
            proxy.proxyUnsubscribed();
            return null;
        }
        return proxy;
    }

    private static <K> void add(Map<K, List<Object>> map, K key, Object subscriber) {
        if (key == null || subscriber == null) {
            return;
        }
        synchronized (map) {
            List<Object> list = map.get(key);
            if (list == null) {
                list = new ArrayList<>();
                map.put(key, list);
            }
            if (!list.contains(subscriber)) {
                list.add(subscriber);
            }
        }
    }

    private static <K> void remove(Map<K, List<Object>> map, K key, Object subscriber) {
        if (key == null || subscriber == null) {
            return;
        }
        synchronized (map) {
            List<Object> list = map.get(key);
            if (list != null) {
                list.remove(subscriber);
                if (list.isEmpty()) {
                    map.remove(key);
                }
            }
        }
    }
}
