/*
 * Resolves Facelets paths that start with "/resource" from the class path under
 * /META-INF/resources. For example, "/resource/a.xhtml" becomes "/META-INF/resources/a.xhtml". Any
 * other path falls back to the default resolver.
 */
package com.talvetec.jsf_desktop.util;

import com.sun.faces.facelets.impl.DefaultResourceResolver;

import java.net.URL;

public class ClassPathResourceResolver extends DefaultResourceResolver {

	public static final String PROTOCOL = "/resource";

	public static final String RESOURCE_PREFIX = "/META-INF/resources";

	@Override
	public URL resolveUrl(String path) {
		if (path.startsWith(PROTOCOL)) {
			String urlPath = RESOURCE_PREFIX + path.substring(PROTOCOL.length());
			// Returns null if no such class path resource exists.
			return getClass().getResource(urlPath);
		}

		return super.resolveUrl(path);
	}

}
