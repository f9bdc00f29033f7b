/*
 * Marker component holding an event name, which is read when UpdateHandler walks the view tree to
 * register updates. An event value expression takes precedence over the value set through
 * setEvent.
 */
package com.talvetec.jsf_desktop.component;

import javax.el.ValueExpression;
import javax.faces.component.FacesComponent;
import javax.faces.component.UIComponentBase;

/**
 * Dummy update component. Binds events to updates.
 */
@FacesComponent("talvetec.Update")
public class UpdateComponent extends UIComponentBase {

	private String event;

	public String getEvent() {
		ValueExpression expression = getValueExpression("event");
		if (expression != null) {
			return (String) expression.getValue(getFacesContext().getELContext());
		}
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}

	public String getFamily() {
		return "talvetec.Update";
	}
}
