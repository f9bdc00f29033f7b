/*
 * View-scoped registry mapping each event name to the client ids to update when that event fires.
 * register fills the registry, and the annotated event method calls JsfUtils.update for each id
 * registered under the event name.
 */
package com.talvetec.jsf_desktop.component;

import com.talvetec.jsf_desktop.event.Listener;
import com.talvetec.jsf_desktop.util.JsfUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Component update management.
 */
@ManagedBean
@ViewScoped
public class Update implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Set<String>> updateMap;

	public Update() {
		this.updateMap = new HashMap<String, Set<String>>();
	}

	public static Update instance() {
		return JsfUtils.getBean(Update.class);
	}

	public void register(String event, String update) {
		Set<String> updates = updateMap.get(event);
		if (updates == null) {
			// Each id is kept once per event, since repeated registration adds to a set.
			updates = new HashSet<String>();
			updateMap.put(event, updates);
		}
		updates.add(update);
	}

	@Listener("com.talvetec.event")
	public void event(String event, Object... arguments) {
		Set<String> updates = updateMap.get(event);
		// An unregistered event does nothing, and the extra arguments are not used.
		if (updates != null) {
			for (String update : updates) {
				JsfUtils.update(update);
			}
		}
	}
}
