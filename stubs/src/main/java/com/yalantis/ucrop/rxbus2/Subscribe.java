// Stand-in for the RxBus of the PictureSelector-era uCrop library (com.yalantis.ucrop.rxbus2): marks a
// one-argument method of a registered object as receiver of posted events of its parameter type.
package com.yalantis.ucrop.rxbus2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
}
