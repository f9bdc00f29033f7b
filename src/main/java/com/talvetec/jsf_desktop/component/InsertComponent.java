/*
 * Stands in for another component taken from its component value expression, encoding it and
 * routing invokeOnComponent to it. It writes no markup of its own.
 */
package com.talvetec.jsf_desktop.component;

import java.io.IOException;

import javax.el.ValueExpression;
import javax.faces.FacesException;
import javax.faces.component.ContextCallback;
import javax.faces.component.FacesComponent;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 * Component insertion component.
 * Encodes and invokes on the component given by its "component" expression.
 */
@FacesComponent("talvetec.Insert")
public class InsertComponent extends UIComponentBase {

	public UIComponent getComponent() {
		ValueExpression expression = getValueExpression("component");
		if (expression != null) {
			return (UIComponent) expression.getValue(getFacesContext().getELContext());
		}
		// Without a component expression nothing is encoded, and invokeOnComponent falls back to
		// the default search.
		return null;
	}

	@Override
	public String getFamily() {
		return "talvetec.Insert";
	}

	@Override
	public void encodeAll(FacesContext context) throws IOException {
		UIComponent component = getComponent();
		if (component != null) {
			component.encodeAll(context);
		}
	}

	@Override
	public boolean invokeOnComponent(FacesContext context, String clientId, ContextCallback callback) throws FacesException {
		UIComponent component = getComponent();
		if (component != null) {
			// When a target exists its result is returned as is, so this component's own children
			// are not searched.
			return component.invokeOnComponent(context, clientId, callback);
		}
		return super.invokeOnComponent(context, clientId, callback);
	}
}
