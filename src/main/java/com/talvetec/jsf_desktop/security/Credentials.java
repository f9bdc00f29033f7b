package com.talvetec.jsf_desktop.security;

import java.io.Serializable;

/**
 * User name and password entered at login and handed to the Authenticator.
 */
public class Credentials implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields are null until set. The example authenticator compares through the constant's
	 * equals, so null just fails.
	 */
	private String username;

	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
