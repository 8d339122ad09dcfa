// Stand-in for com.yalantis.ucrop.dialog.OptAnimationLoader of the PictureSelector-era uCrop library:
// loads a view animation from a resource.
package com.yalantis.ucrop.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
