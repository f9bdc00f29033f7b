/*
 * Tracks, per session, which view each facelet id opens and which facelets are currently open.
 * register must run first. load then creates a Facelet map holding its id, view id and parent,
 * raises the load event, and marks the id for partial re-render. unload raises the unload event
 * and removes the facelet. The request's current facelet id is looked up in request attributes,
 * then request parameters, then the flash.
 */
package com.talvetec.jsf_desktop.util;

import com.talvetec.jsf_desktop.event.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletException;

import org.apache.log4j.Logger;
import org.primefaces.event.CloseEvent;

@ManagedBean
@SessionScoped
public class Facelets implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Inner, not static, so unload can call the enclosing session bean. Besides id, viewId and
	 * parent, it holds whatever state views put into it, logging each access at debug level.
	 */
	public class Facelet extends HashMap<String, Object> {

		private static final long serialVersionUID = 1L;

		@Override
		public Object get(Object key) {
			log.debug("get " + key);
			return super.get(key);
		}

		@Override
		public Object put(String key, Object value) {
			log.debug("put " + key);
			return super.put(key, value);
		}

		@Override
		public Object remove(Object key) {
			log.debug("remove " + key);
			return super.remove(key);
		}

		/**
		 * Overload for a PrimeFaces close listener. The event itself is ignored.
		 */
		public void unload(CloseEvent event) {
			unload();
		}

		public void unload() {
			// Closes this facelet using its own stored id.
			Facelets.this.unload((String) get(ID_NAME));
		}

	}

	static Logger log = Logger.getLogger(Facelets.class);

	public static final String FACELET_NAME = "facelet";

	public static final String ID_NAME = "id";

	public static final String LOAD_ID_NAME = "faceletId";

	public static final String PARENT_NAME = "parent";

	public static final String VIEW_NAME = "viewId";

	public static final String VALUE_NAME = "value";

	public static final String EVENT_LOAD = "facelet.load";

	public static final String EVENT_UNLOAD = "facelet.unload";

	/**
	 * Maps facelet id to view id. load rejects any id not registered here.
	 */
	private Map<String, String> faceletRegistry = new HashMap<String, String>();

	/**
	 * Open facelets keyed by id, one per id.
	 */
	private Map<String, Facelet> faceletMap = new HashMap<String, Facelet>();

	public Map<String, Facelet> getFaceletMap() {
		return faceletMap;
	}

	public static Facelets instance() {
		return JsfUtils.getBean(Facelets.class);
	}

	public ArrayList<Facelet> getList() {
		// Returns a copy, so callers may iterate while facelets load or unload.
		return new ArrayList<Facelet>(faceletMap.values());
	}

	public Facelet getFacelet() {
		String id = getId();

		if (id == null) {
			return null;
		}

		return faceletMap.get(id);
	}

	/**
	 * Returns null when none of the three sources has an id, and getFacelet then returns null.
	 */
	public String getId() {
		String id = (String) FacesContext.getCurrentInstance().getExternalContext().getRequestMap().get(ID_NAME);

		if (id == null) {
			id = (String) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(ID_NAME);
		}

		if (id == null) {
			id = (String) FacesContext.getCurrentInstance().getExternalContext().getFlash().get(ID_NAME);
		}

		return id;
	}

	/**
	 * Prefers the faceletId parameter, letting a request open a facelet other than the one it
	 * comes from. It falls back to id.
	 */
	public String getOpenId() {
		String id = (String) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(LOAD_ID_NAME);

		if (id == null) {
			id = (String) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(ID_NAME);
		}

		return id;
	}

	public void register(String id, String viewId) {
		faceletRegistry.put(id, viewId);
	}

	public void load() {
		load(getOpenId());
	}

	public Facelet load(String id) {
		String viewId = faceletRegistry.get(id);

		// A null id or an unregistered id ends here.
		if (viewId == null) {
			throw new FaceletException("No facelet defined with id '" + id + "'");
		}

		Facelet facelet = faceletMap.get(id);

		// Loading an open id again returns the existing facelet without a new event, but still
		// re-renders it.
		if (facelet == null) {
			facelet = new Facelet();
			facelet.put(ID_NAME, id);
			facelet.put(VIEW_NAME, viewId);
			// The parent is the facelet of the request that opened this one, or null when opened
			// from outside any facelet.
			facelet.put(PARENT_NAME, getFacelet());

			faceletMap.put(id, facelet);
			Event.instance().raise(EVENT_LOAD, facelet);
		}

		// The facelet id doubles as the client id of the component to re-render.
		JsfUtils.update(id);
		return facelet;
	}

	public void unload(String id) {
		Facelet facelet = faceletMap.get(id);
		// Raised before removal so listeners can still read the facelet. For an id that is not
		// open, the event carries null.
		Event.instance().raise(EVENT_UNLOAD, facelet);
		faceletMap.remove(id);
		JsfUtils.update(id);
	}

}
