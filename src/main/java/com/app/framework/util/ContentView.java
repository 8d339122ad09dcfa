/*
 * Runtime-retained class annotation carrying a layout resource id, readable via reflection.
 */
package com.app.framework.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {

	/**
	 * Layout resource identifier of the view
	 */
	int value();

}
