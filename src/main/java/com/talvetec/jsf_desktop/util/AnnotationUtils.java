/*
 * Collects the public methods of a type, inherited ones included since it uses getMethods, that
 * carry a given annotation; the list is empty when none match.
 */
package com.talvetec.jsf_desktop.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AnnotationUtils {

	public static List<Method> getMethods(Class<?> type, Class<? extends Annotation> annotation) {
		List<Method> methods = new ArrayList<Method>();

		for (Method method : type.getMethods()) {
			if (method.isAnnotationPresent(annotation)) {
				methods.add(method);
			}
		}

		return methods;
	}

}
