/*
 * Builds T by reading the type argument that a concrete subclass binds, e.g. extends
 * GenericFactory<Foo>. It then calls the constructor that matches the runtime classes of params.
 */
package com.talvetec.jsf_desktop.util;

public class GenericFactory<T> implements Factory<T> {

	@Override
	public T generate(Object... params) {
		// Re-read on every call from the subclass's declared superclass.
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) ClassUtils.getTypeParameter(getClass(), 0);
		return ClassUtils.instantiate(type, params);
	}

}
