/*
 * Works as a service locator: init creates one instance of each listed implementation class by
 * reflection and stores it under its class name, and getService returns a dynamic proxy for the
 * interface a caller asks for. Each call on that proxy scans the stored instances for one whose
 * class implements the interface, then invokes the same method on that instance. Lookup therefore
 * happens on every call, not when the proxy is made.
 */
package com.elronor.shadow;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class  Shadow{
    /**
     * Keyed by fully qualified class name, with one shared instance for each class that loaded
     * successfully.
     */
    private static Map<String, Object> services = new HashMap<>();

    public static void init() {
        putService("com.draterex.ICommonServiceImpl");
        putService("com.draterex.BaseActivityServiceImpl");
        putService("com.draterex.LoginServiceImpl");
        putService("com.elronor.wguser.UserServiceImpl");
        putService("com.elronor.wgfile.FileSaveServiceImpl");
        putService("com.draterex.NetServiceImpl");
        putService("com.draterex.BridgeServiceImpl");
        putService("com.draterex.WgWebViewOldBridgeImpl");
        putService("com.draterex.RouterServiceImpl");
        putService("com.draterex.WgWebServiceImpl");
        putService("com.draterex.UmengServiceImpl");
        putService("com.draterex.JigsawServiceImpl");
        putService("com.draterex.PushServiceImpl");
        putService("com.draterex.SearchServiceImpl");
        putService("com.elronor.wgcommon.BaseServiceImpl");
        putService("com.elronor.wsxc.wgrn.RnServiceImpl");
        putService("com.draterex.DynamicServiceImpl");
        putService("com.elronor.home.model.BaseUIServiceImpl");
        putService("com.draterex.ShareServiceImpl");
    }

    /**
     * The class needs an accessible no-argument constructor. A class that cannot be found or
     * created is logged and left out, so proxy calls for its interface find no instance of it.
     */
    private static void putService(String serviceName) {
        try {
            services.put(serviceName, Class.forName(serviceName).newInstance());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call before init in terms of ordering, because the proxy picks its target only when
     * a method is invoked.
     */
    public static <T> T getService(Class<T> service) {
        if (service == null) {
            throw new IllegalArgumentException("service not be null");
        }
        return newProxy(service);
    }

    private static <T> T newProxy(final Class<T> service) {
        try {
            // Proxy creation fails when the type is not an interface; that exception is caught
            // below and null is returned.
            return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new InvocationHandler() {

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Dispatch to the first registered implementation of the requested interface
                    Object target = this;
                    Iterator<Map.Entry<String, Object>> iterator = services.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        // Each key is resolved with Class.forName on every call, and the loop
                        // stops at the first match in the map's iteration order.
                        if (service.isAssignableFrom(Class.forName(entry.getKey()))) {
                            target = entry.getValue();
                            break;
                        }
                    }
                    // Forwards the original Method and arguments unchanged, and the chosen
                    // instance's return value becomes the proxy's result.
                    return method.invoke(target, args);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
