package com.lb.event.lbbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an object registered with {@link WgBus#registerObserver(Object)} as the
 * receiver of one event. The method takes no parameter, or one parameter for the posted value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventObserver {
    String event();
}
