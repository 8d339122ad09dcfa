/*
 * Chainable builder around one explicit Intent for a component: each with* call adds an extra and
 * returns the same instance, and a navigation overload launches it. The no-argument navigation
 * starts from the top activity tracked by ActivityStack with a slide-up transition, or from the
 * stored Application with FLAG_ACTIVITY_NEW_TASK when no activity is known. The same Intent object
 * is reused, so flags added by one navigation stay for the next.
 */
package com.elronor.router.center;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcelable;

import com.elronor.router.R;
import com.elronor.router.utils.ActivityStack;

import java.io.Serializable;

public class Postcard {

    private final Intent intent;

    private Postcard(ComponentName cn) {
        intent = new Intent();
        intent.setComponent(cn);
    }

    public static Postcard build(ComponentName componentName) {
        return new Postcard(componentName);
    }

    /**
     * The argument is a boxed Integer, so Java resolves putExtra to the Serializable overload
     * instead of the int one, and a null value is stored as a null extra rather than throwing; the
     * other boxed with* methods resolve the same way.
     */
    public Postcard withInt(String key, Integer value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withFloat(String key, Float value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withLong(String key, Long value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withDouble(String key, Double value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withShort(String key, Short value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withChar(String key, Character value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withByte(String key, Byte value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withBoolean(String key, Boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * The result arrives in the calling activity's onActivityResult under requestCode; the return
     * value is always null and carries nothing.
     */
    public Object navigation(Activity activity, int requestCode) {
        if (activity == null) {
            return null;
        }
        activity.startActivityForResult(intent, requestCode);
        return null;
    }

    public void navigation(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public void navigation() {
        Activity activity = ActivityStack.topActivity();
        if (activity == null) {
            // A non-Activity context can only start an activity in a new task, so the flag is
            // required on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Depends on NativeRouter.init having stored the Application.
            NativeRouter.getInstance().mApp.startActivity(intent);
        } else {
            //上滑动画
            activity.overridePendingTransition(R.anim.pageup_enter_in, R.anim.pageup_exit_out);
            activity.startActivity(intent);
        }
    }
}
