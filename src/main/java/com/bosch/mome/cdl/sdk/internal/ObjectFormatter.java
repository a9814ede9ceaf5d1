/*
 * Builds a debug string by reflection over every non-static, non-synthetic field, from the
 * object's own class up to but not including Object.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Formats an object as its simple class name followed by its instance fields (own and inherited),
 * e.g. {@code StringValue3[value=abc]}.
 */
public final class ObjectFormatter {

	private ObjectFormatter() {
	}

	public static String format(Object object) {
		if (object == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(object.getClass().getSimpleName()).append('[');
		boolean first = true;
		// Subclass fields come first, then those of each superclass. For example, field a=1 and
		// inherited b=2 give "X[a=1,b=2]", and a class with no fields gives "X[]".
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				try {
					field.setAccessible(true);
					if (!first) {
						sb.append(',');
					}
					sb.append(field.getName()).append('=').append(field.get(object));
					first = false;
				} catch (IllegalAccessException | RuntimeException e) {
					// not readable: left out
				}
			}
		}
		return sb.append(']').toString();
	}
}
