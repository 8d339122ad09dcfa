/*
 * Declares a background executor hook, a foreground/background check answered through
 * IonBackGround, and image display with a radius.
 */
package com.elronor.shadow.service;

import android.content.Context;
import android.widget.ImageView;

import com.elronor.shadow.callback.IonBackGround;

public interface IBaseService {
    void rxJavaIOExecute(Runnable runnable);

    void checkAppOnBackground(IonBackGround iOnBackground);

    void displayImage(Context context, String imgUrl, ImageView imageView, int radius);
}
