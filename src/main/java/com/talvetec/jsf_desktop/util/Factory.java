/*
 * Declares a factory that creates Type instances from a variable argument list.
 */
package com.talvetec.jsf_desktop.util;

public interface Factory<Type> {

	public Type generate(Object... params);

}
