/*
 * Returns the byte length of an object's Java serialized form.
 */
package com.talvetec.jsf_desktop.util;

import java.io.Serializable;

import org.apache.commons.lang.SerializationUtils;

public class DebugUtils {

	public static int sizeof(Serializable object) {
		return SerializationUtils.serialize(object).length;
	}

}
