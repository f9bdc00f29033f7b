/*
 * Tag handler that attaches an UnloadActionListener to its parent action component; when the
 * action fires, the listener unloads a facelet through the Facelets bean. The facelet id comes
 * from the optional faceletId attribute, evaluated at action time, or otherwise from the Facelets
 * bean's own current id.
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
 * Facelet unloading action handler.
 */
public class UnloadHandler extends TagHandler {

	private static final long serialVersionUID = 1L;

	public static class UnloadActionListener implements ActionListener, Serializable {

		private static final long serialVersionUID = 1L;

		private ValueExpression faceletIdExpression;

		public UnloadActionListener(ValueExpression faceletIdExpression) {
			this.faceletIdExpression = faceletIdExpression;
		}

		public void processAction(ActionEvent event) {
			String id;
			// With no faceletId attribute, the id is read from Facelets.instance().getId() at the
			// moment of the action, not when the tag was built.
			if (faceletIdExpression == null) {
				id = Facelets.instance().getId();
			}
			else{
				id = (String) faceletIdExpression.getValue(FacesContext.getCurrentInstance().getELContext());
			}
			Facelets.instance().unload(id);
		}
	}

	TagAttribute faceletId;

	public UnloadHandler(TagConfig config) {
		super(config);

		faceletId = getAttribute("faceletId");
	}

	public void apply(FaceletContext context, UIComponent parent) throws IOException {

		if (!(parent instanceof ActionSource)) {
			throw new FacesException("UnloadHandler must be child of ActionSource component");
		}

		// Only a newly created parent gets a listener, which keeps repeated view builds from
		// stacking listeners. Nested handlers are skipped otherwise.
		if (!ComponentHandler.isNew(parent)) {
			return;
		}

		ActionSource actionSource =  (ActionSource) parent;

		ValueExpression faceletIdExpression = faceletId == null ? null : faceletId.getValueExpression(context, String.class);

		actionSource.addActionListener(new UnloadActionListener(faceletIdExpression));

		nextHandler.apply(context, parent);
	}
}
