/*
 * Backs the login form per session. login passes the held credentials to whichever Authenticator
 * bean is resolved, stores the result as the user, and raises lifecycle events around the attempt.
 * logout raises its event, then invalidates the whole session and redirects back to the current
 * view. isLoggedIn depends only on whether a user object has been stored.
 */
package com.talvetec.jsf_desktop.security;

import com.talvetec.jsf_desktop.event.Event;
import com.talvetec.jsf_desktop.messages.Resource;
import com.talvetec.jsf_desktop.util.Facelets;
import com.talvetec.jsf_desktop.util.JsfUtils;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

@ManagedBean
@SessionScoped
public class Login implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String EVENT_LOGIN_BEFORE = "login.before";

	public static final String EVENT_LOGIN_SUCCESS = "login.success";

	public static final String EVENT_LOGIN_FAIL = "login.fail";

	public static final String EVENT_LOGIN_AFTER = "login.after";

	public static final String EVENT_LOGOUT = "login.logout";

	/**
	 * Created lazily by getCredentials so form bindings always find an object. Cleared after a
	 * successful login.
	 */
	private Credentials credentials;

	/**
	 * Null means logged out. Set only by a successful login.
	 */
	private Object user;

	public Credentials getCredentials() {
		if (credentials == null) {
			credentials = new Credentials();
		}
		return credentials;
	}

	public void setCredentials(Credentials credentials) {
		this.credentials = credentials;
	}

	public Object getUser() {
		return user;
	}

	public boolean isLoggedIn() {
		return user != null;
	}

	/**
	 * Raises the before event, then success or fail, and raises after in every outcome of the
	 * authenticator call. On failure the exception propagates, so the message, the credential
	 * reset and the unload are skipped.
	 */
	public void login() {
		Event.instance().raise(EVENT_LOGIN_BEFORE);

		try {
			// The bean is resolved by name "authenticator", since the interface carries no
			// @ManagedBean. If getCredentials was never called, the authenticator receives null.
			user = JsfUtils.getBean(Authenticator.class).login(credentials);
			Event.instance().raise(EVENT_LOGIN_SUCCESS);
		} catch (RuntimeException exception) {
			Event.instance().raise(EVENT_LOGIN_FAIL);
			throw exception;
		} finally {
			Event.instance().raise(EVENT_LOGIN_AFTER);
		}

		// Reads the username before the next line discards the credentials.
		Resource.addMessage(FacesMessage.SEVERITY_INFO, "login.success", credentials.getUsername());
		credentials = null;
		// Closes the facelet that the current request belongs to.
		Facelets.instance().getFacelet().unload();
	}

	public String logout() {
		// Raised before invalidation so listeners still see the session and its beans.
		Event.instance().raise(EVENT_LOGOUT);
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
		session.invalidate();
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Successfully logged out", null));
		// The message is kept in the flash so it survives the redirect that follows.
		FacesContext.getCurrentInstance().getExternalContext().getFlash().setKeepMessages(true);
		return FacesContext.getCurrentInstance().getViewRoot().getViewId() + "?faces-redirect=true";
	}

}
