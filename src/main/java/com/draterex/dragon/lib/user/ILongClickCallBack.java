/*
 * Callback for a long press on an image, receiving the activity weakly plus the view, position,
 * image bean and optional extra ints.
 */
package com.draterex.dragon.lib.user;

import android.app.Activity;
import android.view.View;

import com.draterex.dragon.bean.ViewImageBean;

import java.lang.ref.WeakReference;

public interface ILongClickCallBack {
    void callBack(final WeakReference<Activity> activityWeakReference, final View view, final int position, final ViewImageBean viewImageBean, int... extrasParams);
}
