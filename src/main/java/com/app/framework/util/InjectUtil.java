/*
 * Fills annotated fields with views by reflection. getContentLayoutId reads the ContentView
 * annotation on the object's runtime class and returns its value, or 0 when the annotation is
 * absent. Each injectViews overload scans the declared fields of the runtime class and then its
 * direct superclass. Every InjectView field is assigned the view found under the annotation's id
 * in the given View or Activity. Failures are handled per field: the exception is printed and the
 * remaining fields are still processed.
 */
package com.app.framework.util;

import android.app.Activity;
import android.view.View;

import com.app.framework.log.NLog;

import java.lang.reflect.Field;

public class InjectUtil {

	public static int getContentLayoutId(Object obj) {
		ContentView contentView = obj.getClass().getAnnotation(ContentView.class);
		return contentView == null ? 0 : contentView.value();
	}

	public static void injectViews(Object obj, View parent) {
		injectViewsFromClass(obj, obj.getClass(), parent);
		// Only the immediate superclass is scanned, so annotated fields declared further up the
		// hierarchy stay unset.
		injectViewsFromClass(obj, obj.getClass().getSuperclass(), parent);
	}

	public static void injectViewsFromClass(Object obj, Class<?> cls, View parent) {
		Field[] declaredFields = cls.getDeclaredFields();
		if (declaredFields == null || declaredFields.length <= 0) {
			return;
		}

		for (Field field : declaredFields) {
			try {
				field.setAccessible(true);
				InjectView view = field.getAnnotation(InjectView.class);
				if (view != null) {
					// findViewById yields null for an id missing from the hierarchy, so the field
					// is set to null.
					field.set(obj, parent.findViewById(view.value()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void injectViews(Object obj, Activity parent) {
		injectViewsFromClass(obj, obj.getClass(), parent);
		injectViewsFromClass(obj, obj.getClass().getSuperclass(), parent);
	}

	private static void injectViewsFromClass(Object obj, Class<?> cls, Activity parent) {
		Field[] declaredFields = cls.getDeclaredFields();
		if (declaredFields == null || declaredFields.length <= 0) {
			return;
		}

		for (Field field : declaredFields) {
			try {
				field.setAccessible(true);
				InjectView view = field.getAnnotation(InjectView.class);
				if (view != null) {
					field.set(obj, parent.findViewById(view.value()));
				}
			} catch (Exception e) {
				NLog.printStackTrace(e);
			}
		}
	}
}
