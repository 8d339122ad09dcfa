/*
 * Runtime-retained field annotation carrying a view resource id, readable via reflection.
 */
package com.app.framework.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {

	/**
	 * View resource identifier of the view.
	 */
	int value();

}
