/*
 * System event listener that walks the current view tree from its root. For each UpdateComponent
 * it finds, it registers that component's event in the view's Update bean with the client id of
 * the component's parent.
 */
package com.talvetec.jsf_desktop.component;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.SystemEvent;
import javax.faces.event.SystemEventListener;

public class UpdateHandler implements SystemEventListener {

	public void processEvent(SystemEvent event) throws AbortProcessingException {
		processComponent(FacesContext.getCurrentInstance().getViewRoot());
	}

	private void processComponent(UIComponent component) {
		for (UIComponent child : component.getChildren()) {
			// The update component's own children are not searched; all other children are visited
			// recursively.
			if (child instanceof UpdateComponent) {
				UpdateComponent updateComponent = (UpdateComponent) child;
				Update.instance().register(updateComponent.getEvent(), component.getClientId());
			}
			else{
				processComponent(child);
			}
		}
	}

	public boolean isListenerForSource(Object source) {
		// Accepts only events whose source is the view root.
		return source instanceof UIViewRoot;
	}
}
