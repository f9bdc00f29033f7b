package com.talvetec.jsf_desktop.util;

import java.io.Serializable;

import org.apache.commons.lang.SerializationUtils;

public class DebugUtils {

	public static int sizeof(Serializable component) {
		return SerializationUtils.serialize(component).length;
	}

}
