/*
 * Holds reflection helpers that read a subclass's generic type argument and build instances,
 * matching constructors by the runtime classes of the arguments.
 */
package com.talvetec.jsf_desktop.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassUtils {

	/**
	 * Reads the argument from the direct superclass only, so the type must extend a parameterized
	 * class, e.g. class F extends GenericFactory<Foo> gives Foo for index 0. A parameterized
	 * argument such as List<String> yields its raw class List. A type variable argument fails the
	 * final cast.
	 */
	public static Class<?> getTypeParameter(Class<?> type, int index) {
		Type genericSuperclass = type.getGenericSuperclass();
		Type actualTypeArgument = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[index];

		if (actualTypeArgument instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) actualTypeArgument).getRawType();
		}

		return (Class<?>) actualTypeArgument;
	}

	/**
	 * Needs an accessible no-argument constructor. Any reflective failure is wrapped with the
	 * class name.
	 */
	public static <T> T instantiate(Class<T> type) {
		try {
			return type.newInstance();
		} catch (Exception exception) {
			throw new IllegalArgumentException("Error instantiating class '" + type.getName() + "'", exception);
		}
	}

	/**
	 * getConstructor needs an exact public signature match, so a constructor declared with an
	 * interface, supertype or primitive parameter is not found for these argument classes.
	 */
	public static <T> T instantiate(Class<T> type, Object... params) {
		Class<?>[] paramTypes = getTypes(params);

		try {
			return type.getConstructor(paramTypes).newInstance(params);
		} catch (Exception exception) {
			throw new IllegalArgumentException("Error instantiating class '" + type.getName() + "'", exception);
		}
	}

	public static Class<?>[] getTypes(Object[] params) {
		Class<?>[] types = new Class<?>[params.length];

		for (int i = 0; i < params.length; i++) {
			types[i] = getType(params[i]);
		}

		return types;
	}

	public static Class<? extends Object> getType(Object object) {
		// Null arguments map to Object.class, since their runtime type is unknown.
		return object == null ? Object.class : object.getClass();
	}

}
