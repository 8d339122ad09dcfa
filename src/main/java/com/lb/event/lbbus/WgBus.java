/*
 * Keeps a static map from event name to receivers, each pairing a weakly held object with one
 * annotated method found by reflection when the object registers. post either forwards to
 * RemoteBusCenter or brings dispatch onto the main looper. dispatch copies the event's receivers
 * under the map lock, drops those whose object was collected, and calls the rest outside the lock.
 * The one RECEIVERS lock guards registration, removal and dispatch alike.
 */
package com.lb.event.lbbus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lb.event.lbbus.remote.RemoteBusCenter;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus. Observers are registered objects whose methods carry
 * {@link EventObserver}; a post calls every such method named for the event, on the main thread
 * (at once when posted from the main thread). Observers are held weakly, so a forgotten
 * unRegisterObserver does not keep a screen alive.
 */
public class WgBus {
    private static final String TAG = "WgBus";
    /**
     * Guarded by synchronizing on itself; an event's list is created on its first registration and
     * removed by unRegisterObserver once empty.
     */
    private static final Map<String, List<Receiver>> RECEIVERS = new HashMap<>();
    /**
     * Handler on the main looper that carries posts made from other threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context sContext;

    private WgBus() {
    }

    /**
     * Keeps the application context and connects the cross-process channel used by
     * post(event, value, true).
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The application context is stored rather than the one passed in, so a passed Activity is
        // not held by this static field.
        sContext = context.getApplicationContext();
        // A binding failure is logged and swallowed; local delivery does not depend on it.
        try {
            RemoteBusCenter.get().bindServiceInvoked(sContext);
        } catch (Exception e) {
            Log.e(TAG, "bind remote bus failed", e);
        }
    }

    public static void registerObserver(Object observer) {
        if (observer == null) {
            return;
        }
        synchronized (RECEIVERS) {
            Class<?> cls = observer.getClass();
            // Walks up from the observer's own class, so annotated methods declared in its
            // superclasses are registered too; the walk stops at the first platform or JDK class,
            // whose methods are never scanned.
            while (cls != null && cls != Object.class) {
                String name = cls.getName();
                if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                    break;
                }
                for (Method method : cls.getDeclaredMethods()) {
                    EventObserver annotation = method.getAnnotation(EventObserver.class);
                    // Methods with two or more parameters are skipped silently, since invoke
                    // passes at most one value.
                    if (annotation == null || method.getParameterTypes().length > 1) {
                        continue;
                    }
                    // Lets private annotated methods be called later through reflection.
                    method.setAccessible(true);
                    List<Receiver> list = RECEIVERS.get(annotation.event());
                    if (list == null) {
                        list = new ArrayList<>();
                        RECEIVERS.put(annotation.event(), list);
                    }
                    // Registering the same observer twice adds nothing: a receiver counts as
                    // present when both the object and the Method match.
                    if (!contains(list, observer, method)) {
                        list.add(new Receiver(observer, method));
                    }
                }
                cls = cls.getSuperclass();
            }
        }
    }

    public static void unRegisterObserver(Object observer) {
        if (observer == null) {
            return;
        }
        synchronized (RECEIVERS) {
            Iterator<Map.Entry<String, List<Receiver>>> entries = RECEIVERS.entrySet().iterator();
            while (entries.hasNext()) {
                List<Receiver> list = entries.next().getValue();
                Iterator<Receiver> it = list.iterator();
                while (it.hasNext()) {
                    Object target = it.next().target.get();
                    // Each pass also prunes receivers whose object has already been collected, not
                    // only the ones of this observer.
                    if (target == null || target == observer) {
                        it.remove();
                    }
                }
                if (list.isEmpty()) {
                    entries.remove();
                }
            }
        }
    }

    public static void post(String event) {
        post(event, null);
    }

    public static void post(String event, Object value) {
        post(event, value, false);
    }

    /**
     * remote: send the event through the bus service, which hands it back to every process
     * bound to it (this one included); otherwise it is delivered in this process only.
     */
    public static void post(final String event, final Object value, boolean remote) {
        if (event == null) {
            return;
        }
        if (remote) {
            RemoteBusCenter.get().postRemote(event, value);
            return;
        }
        // On the main thread the observers run synchronously, before post returns; from any other
        // thread they run later on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event, value);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event, value);
                }
            });
        }
    }

    private static void dispatch(String event, Object value) {
        List<Receiver> targets;
        synchronized (RECEIVERS) {
            List<Receiver> list = RECEIVERS.get(event);
            if (list == null || list.isEmpty()) {
                return;
            }
            // The copy lets observers register or unregister while being called without disturbing
            // this loop, and no lock is held during the calls.
            targets = new ArrayList<>(list);
        }
        for (Receiver receiver : targets) {
            Object target = receiver.target.get();
            if (target == null) {
                // A collected target is removed from the live list, not the copy; remove matches
                // by identity, since Receiver does not override equals.
                synchronized (RECEIVERS) {
                    List<Receiver> list = RECEIVERS.get(event);
                    if (list != null) {
                        list.remove(receiver);
                    }
                }
                continue;
            }
            receiver.invoke(target, event, value);
        }
    }

    private static boolean contains(List<Receiver> list, Object observer, Method method) {
        for (Receiver receiver : list) {
            if (receiver.target.get() == observer && receiver.method.equals(method)) {
                return true;
            }
        }
        return false;
    }

    private static class Receiver {
        final WeakReference<Object> target;
        final Method method;

        Receiver(Object target, Method method) {
            this.target = new WeakReference<>(target);
            this.method = method;
        }

        void invoke(Object target, String event, Object value) {
            try {
                Class<?>[] params = method.getParameterTypes();
                // A method with no parameter gets the event, and the value is dropped.
                if (params.length == 0) {
                    method.invoke(target);
                    return;
                }
                Class<?> type = wrap(params[0]);
                // null is passed unless the parameter is primitive; a non-null value must be an
                // instance of the boxed type. For example, a method(int) boxes to Integer, so
                // value 5 matches, while 5L is a Long and is only logged.
                if (value == null ? params[0].isPrimitive() : !type.isInstance(value)) {
                    Log.w(TAG, "event " + event + ": value " + value + " does not fit " + method);
                    return;
                }
                method.invoke(target, value);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "observer of " + event + " failed", e.getTargetException());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "observer of " + event + " not callable", e);
            }
        }

        /**
         * Maps a primitive type to its wrapper so that isInstance can test boxed values; other
         * types come back unchanged.
         */
        private static Class<?> wrap(Class<?> type) {
            if (!type.isPrimitive()) {
                return type;
            }
            if (type == boolean.class) return Boolean.class;
            if (type == int.class) return Integer.class;
            if (type == long.class) return Long.class;
            if (type == float.class) return Float.class;
            if (type == double.class) return Double.class;
            if (type == short.class) return Short.class;
            if (type == byte.class) return Byte.class;
            if (type == char.class) return Character.class;
            return type;
        }
    }
}
