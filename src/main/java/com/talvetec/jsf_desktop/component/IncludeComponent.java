/*
 * Naming container that renders its children inside a div carrying its client id. While its
 * subtree is encoded, visited or decoded, it publishes its own id under the request attribute id.
 * pushId and popId must be called in pairs: pushId returns the value it replaced and popId puts
 * that back, so nested includes each see their own id and the outer id returns afterwards.
 */
package com.talvetec.jsf_desktop.component;

import java.io.IOException;

import javax.el.ValueExpression;
import javax.faces.FacesException;
import javax.faces.component.ContextCallback;
import javax.faces.component.FacesComponent;
import javax.faces.component.UIComponent;
import javax.faces.component.UINamingContainer;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ComponentSystemEvent;
import javax.faces.event.FacesEvent;

/**
 * Facelet inclusion component.
 */
@FacesComponent("talvetec.Include")
public class IncludeComponent extends UINamingContainer {

	private String viewId;

	/**
	 * A viewId value expression takes precedence over the value set through setViewId.
	 */
	public String getViewId() {
		ValueExpression expression = getValueExpression("viewId");
		if (expression != null) {
			return (String) expression.getValue(getFacesContext().getELContext());
		}
		return viewId;
	}
	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	@Override
	public void encodeAll(FacesContext context) throws IOException {

		// Returning here writes nothing, not even the wrapping div.
		if (!isRendered()) {
			return;
		}

		ResponseWriter writer = context.getResponseWriter();

		writer.startElement("div", this);
		writer.writeAttribute("id", getClientId(context), null);

		Object previous = pushId();

		if (getRendersChildren()) {
			encodeChildren(context);
		}
		else{
			if (getChildCount() > 0) {
				for (UIComponent kid : getChildren()) {
					kid.encodeAll(context);
				}
			}
		}

		popId(previous);

		writer.endElement("div");
	}

	@Override
	public boolean invokeOnComponent(FacesContext context, String clientId, ContextCallback callback) throws FacesException {
		return super.invokeOnComponent(context, clientId, callback);
	}

	@Override
	public boolean visitTree(VisitContext context, VisitCallback callback) {
		Object previous = pushId();
		boolean result = super.visitTree(context, callback);
		popId(previous);
		return result;
	}

	@Override
	public void queueEvent(FacesEvent event) {
		// Sets the id in both the request map and the flash without keeping the previous value, so
		// it stays set after the event is queued.
		FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("id", getId());
		FacesContext.getCurrentInstance().getExternalContext().getFlash().put("id", getId());

		super.queueEvent(event);
	}

	@Override
	public void processDecodes(FacesContext context) {
		Object previous = pushId();
		super.processDecodes(context);
		popId(previous);
	}

	@Override
	public void processEvent(ComponentSystemEvent event) throws AbortProcessingException {
		super.processEvent(event);
	}

	public Object pushId() {
		return FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("id", getId());
	}
	public void popId(Object previous) {
		// Map.put returns null when no id was set, so null means the key is removed rather than
		// set to null. For example, an outer include a pushes a, an inner b replaces it and gets
		// back a, and popping b restores a.
		if (previous == null) {
			FacesContext.getCurrentInstance().getExternalContext().getRequestMap().remove("id");
		}
		else{
			FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("id", previous);
		}
	}
}
