/*
 * Accepts only the user admin with password secret and returns the user name. Otherwise it throws
 * an exception naming the input component where the message belongs.
 */
package com.talvetec.jsf_desktop.example;

import com.talvetec.jsf_desktop.security.Authenticator;
import com.talvetec.jsf_desktop.security.Credentials;
import com.talvetec.jsf_desktop.security.PasswordException;
import com.talvetec.jsf_desktop.security.UsernameException;

/**
 * The example's authenticator: knows the one user "admin" with password "secret".
 */
public class ExampleAuthenticator implements Authenticator {

	private static final long serialVersionUID = 1L;

	public Object login(Credentials credentials) {
		if (!"admin".equals(credentials.getUsername())) {
			// The user name goes with the exception for the message that quotes it.
			throw new UsernameException("login:form:username", credentials.getUsername());
		}
		if (!"secret".equals(credentials.getPassword())) {
			throw new PasswordException("login:form:password");
		}
		return credentials.getUsername();
	}

}
