/*
 * Reports an unknown username against the given client id, passing the username to message key
 * login.username.unknown.
 */
package com.talvetec.jsf_desktop.security;

import com.talvetec.jsf_desktop.messages.ComponentException;

public class UsernameException extends ComponentException {

	private static final long serialVersionUID = 1L;

	public UsernameException(String clientId, String username) {
		super(clientId, "login.username.unknown", username);
	}

}
