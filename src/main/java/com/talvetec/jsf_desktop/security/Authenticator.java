/*
 * Defines the contract that turns submitted credentials into a user object, which Login keeps as
 * the session's user.
 */
package com.talvetec.jsf_desktop.security;

import java.io.Serializable;

public interface Authenticator extends Serializable {

	public Object login(Credentials credentials);

}
