package com.lb.event.lbbus.core;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Sticky events kept as LiveData by key: the last value posted stays until removeEvent, and an
 * observer added later still gets it. Observers bound to a LifecycleOwner are removed with it.
 */
public class LiveBusCenter {
    private final Map<String, MutableLiveData<Object>> events = new HashMap<>();
    private Context context;

    private static class InstanceHolder {
        static final LiveBusCenter INSTANCE = new LiveBusCenter();
    }

    public static LiveBusCenter get() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }


    public void post(String key, Object value) {
        MutableLiveData<Object> data = getOrCreate(key);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    public boolean hasEvent(String key) {
        synchronized (events) {
            return events.containsKey(key);
        }
    }

    public void removeEvent(String key) {
        synchronized (events) {
            events.remove(key);
        }
    }

    /**
     * owner: a LifecycleOwner (activity, fragment) ties the observer to its lifecycle; any other
     * object observes until the event is removed.
     */
    public void observer(final String key, Object owner, final EventCallback callback) {
        if (callback == null) {
            return;
        }
        MutableLiveData<Object> data = getOrCreate(key);
        Observer<Object> observer = new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                callback.onEvent(key, value);
            }
        };
        if (owner instanceof LifecycleOwner) {
            data.observe((LifecycleOwner) owner, observer);
        } else {
            data.observeForever(observer);
        }
    }

    private MutableLiveData<Object> getOrCreate(String key) {
        synchronized (events) {
            MutableLiveData<Object> data = events.get(key);
            if (data == null) {
                data = new MutableLiveData<>();
                events.put(key, data);
            }
            return data;
        }
    }

    public interface EventCallback {
        void onEvent(String key, Object value);
    }
}
