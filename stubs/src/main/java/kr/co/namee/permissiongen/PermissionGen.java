// Stand-in for PermissionGen (kr.co.namee.permissiongen): asks the system for runtime permissions and then
// calls the no-argument method of the given object annotated @PermissionSuccess (all granted) or
// @PermissionFail (any refused) with the same request code.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
    private static final String TAG = "PermissionGen";

    /** Calls the success method at once when everything is granted, otherwise asks for the missing ones. */
    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            doExecuteSuccess(activity, requestCode);
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            doExecuteSuccess(activity, requestCode);
        } else {
            activity.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    /** To be called from the activity's onRequestPermissionsResult. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // An empty grantResults counts as refused here, so the fail method runs. PermissionGen
        // finds no refused entry in it and calls the success method.
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        if (allGranted) {
            doExecuteSuccess(activity, requestCode);
        } else {
            doExecuteFail(activity, requestCode);
        }
    }

    private static void doExecuteSuccess(Object target, int requestCode) {
        invoke(target, findMethod(target.getClass(), PermissionSuccess.class, requestCode));
    }

    private static void doExecuteFail(Object target, int requestCode) {
        invoke(target, findMethod(target.getClass(), PermissionFail.class, requestCode));
    }

    private static Method findMethod(Class<?> clazz, Class<? extends Annotation> annotation, int requestCode) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getParameterTypes().length != 0 || !method.isAnnotationPresent(annotation)) {
                    continue;
                }
                int code = annotation == PermissionSuccess.class
                        ? method.getAnnotation(PermissionSuccess.class).requestCode()
                        : method.getAnnotation(PermissionFail.class).requestCode();
                if (code == requestCode) {
                    return method;
                }
            }
        }
        return null;
    }

    private static void invoke(Object target, Method method) {
        if (method == null) {
            return;
        }
        try {
            method.setAccessible(true);
            method.invoke(target);
        } catch (InvocationTargetException e) {
            // An unchecked exception or Error thrown by the annotated method propagates out of
            // this stub. PermissionGen catches InvocationTargetException and only prints its stack
            // trace.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            Log.e(TAG, "permission callback failed", cause);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "permission callback not accessible", e);
        }
    }
}
