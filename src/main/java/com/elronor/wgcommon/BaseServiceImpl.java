/*
 * Implements IBaseService by forwarding each call: IO work and background checks go to WgApp's
 * static methods, and image display goes to the ICommonService found through Shadow.getService.
 */
package com.elronor.wgcommon;

import android.content.Context;
import android.widget.ImageView;

import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.IonBackGround;
import com.elronor.shadow.service.IBaseService;

public class BaseServiceImpl implements IBaseService {

    @Override
    public void rxJavaIOExecute(Runnable runnable) {
        WgApp.rxJavaIOExecute(runnable);
    }

    @Override
    public void displayImage(Context context, String imageUrl, ImageView imageView, int defVal) {
        Shadow.getService(ICommonService.class).displayImage(context,imageUrl,imageView);
    }

    @Override
    public void checkAppOnBackground(IonBackGround iBackground) {
        // The method reference adapts IonBackGround to the callback type WgApp expects.
        WgApp.checkAppOnBackground(iBackground::onBackground);
    }
}
