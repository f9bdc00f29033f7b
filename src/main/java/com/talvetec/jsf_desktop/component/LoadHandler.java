/*
 * Tag handler that attaches a LoadActionListener to its parent action component. When the action
 * fires, the listener evaluates the facelet id and loads that facelet through the Facelets bean.
 * If a value attribute was given, the listener stores its evaluated value in the facelet under
 * value. Both expressions are captured at build time and evaluated only when the action runs.
 */
package com.talvetec.jsf_desktop.component;

import com.talvetec.jsf_desktop.util.Facelets;

import java.io.IOException;
import java.io.Serializable;

import javax.el.ValueExpression;
import javax.faces.FacesException;
import javax.faces.component.ActionSource;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagConfig;
import javax.faces.view.facelets.TagHandler;

/**
 * Facelet loading action handler.
 */
public class LoadHandler extends TagHandler {

	private static final long serialVersionUID = 1L;

	public static class LoadActionListener implements ActionListener, Serializable {

		private static final long serialVersionUID = 1L;

		private final ValueExpression faceletIdExpression;
		/**
		 * Null when the tag has no value attribute, in which case nothing is stored after loading.
		 */
		private final ValueExpression valueExpression;

		public LoadActionListener(ValueExpression faceletIdExpression, ValueExpression valueExpression) {
			this.faceletIdExpression = faceletIdExpression;
			this.valueExpression = valueExpression;
		}

		public void processAction(ActionEvent event) {
			FacesContext context = FacesContext.getCurrentInstance();

			String id = (String) faceletIdExpression.getValue(context.getELContext());

			Facelets.Facelet facelet = Facelets.instance().load(id);
			if (valueExpression != null) {
				facelet.put("value", valueExpression.getValue(context.getELContext()));
			}
		}
	}

	TagAttribute faceletId;
	TagAttribute value;

	public LoadHandler(TagConfig config) {
		super(config);

		// faceletId is required, so a tag without it is rejected when the handler is created.
		// value is optional and null when absent.
		faceletId = getRequiredAttribute("faceletId");
		value = getAttribute("value");
	}

	public void apply(FaceletContext context, UIComponent parent) throws IOException {

		if (!(parent instanceof ActionSource)) {
			throw new FacesException("LoadHandler must be child of ActionSource component");
		}

		// Listeners are added only when the parent was created in this build, so rebuilding the
		// view does not add a second listener. Nested handlers are skipped in that case as well.
		if (!ComponentHandler.isNew(parent)) {
			return;
		}

		ActionSource actionSource = (ActionSource) parent;

		ValueExpression faceletIdExpression = faceletId.getValueExpression(context, String.class);
		ValueExpression valueExpression = value == null ? null : value.getValueExpression(context, Object.class);

		actionSource.addActionListener(new LoadActionListener(faceletIdExpression, valueExpression));

		nextHandler.apply(context, parent);
	}
}
