// Stand-in for the RxBus of the PictureSelector-era uCrop library (com.yalantis.ucrop.rxbus2): a process-wide
// event bus. register() collects the object's @Subscribe methods; post() calls every registered method whose
// parameter type accepts the event, on the thread its ThreadMode asks for.
package com.yalantis.ucrop.rxbus2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RxBus {
    private static final String TAG = "RxBus";
    private static volatile RxBus defaultInstance;

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        synchronized (this) {
            subscribers.put(subscriber, methods);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        List<Map.Entry<Object, List<Method>>> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> entry : snapshot) {
            final Object subscriber = entry.getKey();
            for (final Method method : entry.getValue()) {
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                ThreadMode mode = method.getAnnotation(Subscribe.class).threadMode();
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        deliver(subscriber, method, event);
                    }
                };
                switch (mode) {
                    case MAIN:
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            call.run();
                        } else {
                            mainHandler.post(call);
                        }
                        break;
                    default:
                        call.run();
                        break;
                }
            }
        }
    }

    private void deliver(Object subscriber, Method method, Object event) {
        synchronized (this) {
            if (!subscribers.containsKey(subscriber)) {
                return;
            }
        }
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            Log.e(TAG, "subscriber failed", cause);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "subscriber not accessible", e);
        }
    }
}
