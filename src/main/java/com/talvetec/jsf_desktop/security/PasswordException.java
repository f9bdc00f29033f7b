/*
 * Reports a wrong password against the given client id, using message key login.password.wrong.
 */
package com.talvetec.jsf_desktop.security;

import com.talvetec.jsf_desktop.messages.ComponentException;

public class PasswordException extends ComponentException {

	private static final long serialVersionUID = 1L;

	public PasswordException(String clientId) {
		super(clientId, "login.password.wrong");
	}

}
