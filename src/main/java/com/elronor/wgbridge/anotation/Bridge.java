/*
 * Runtime-retained method annotation giving a bridge method its key and whether RN callers may use
 * it.
 */
package com.elronor.wgbridge.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Bridge {
    // RN支持能力
    boolean allowRn() default false;

    /**
     * key has no default, so every use must name one.
     */
    String key();
}
