/*
 * Builds the content of an include component while the facelet is built. The component's id is
 * registered with its view id in the Facelets bean, and the registered Facelet is looked up by
 * that id. The view is then included into the component with the EL variable facelet bound to that
 * Facelet. Nested tag content is applied afterwards in every case.
 */
package com.talvetec.jsf_desktop.component;

import com.talvetec.jsf_desktop.util.Facelets;
import com.talvetec.jsf_desktop.util.JsfUtils;

import java.io.IOException;

import javax.el.ELException;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.el.VariableMapper;
import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.ComponentConfig;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class IncludeHandler extends ComponentHandler {

    private static final Logger log = Logger.getLogger(IncludeHandler.class);

    public IncludeHandler(ComponentConfig config) {
        super(config);
    }

    @Override
    public void applyNextHandler(FaceletContext context, UIComponent component) throws IOException, FacesException, ELException {
        // Throws ClassCastException if this handler is attached to a component that is not an
        // IncludeComponent.
        IncludeComponent include = (IncludeComponent) component;

        Facelets facelets = JsfUtils.getBean(Facelets.class);
        String viewId = include.getViewId();
        String id = component.getId();

        facelets.register(id, viewId);

        Facelets.Facelet facelet = facelets.getFaceletMap().get(id);
        if (facelet != null) {
            try {
                ExpressionFactory expressionFactory = context.getExpressionFactory();
                // Wraps the Facelet instance as a constant expression so that expressions built
                // during inclusion resolve facelet to it.
                ValueExpression faceletExpression = expressionFactory.createValueExpression(facelet, Facelets.Facelet.class);

                VariableMapper variableMapper = context.getVariableMapper();

                ValueExpression origExpression = variableMapper.setVariable("facelet", faceletExpression);

                try {
                    context.includeFacelet(component, viewId);
                } finally {
                    // Restores the previous mapping of facelet, which may be null, even when
                    // inclusion fails.
                    variableMapper.setVariable("facelet", origExpression);
                }
            }
            catch (Exception exception) {
                // Inclusion errors are logged and swallowed, so the nested content is still
                // applied.
                log.log(Level.ERROR, "Error including facelet '" + viewId + "'", exception);
            }
        }

        super.applyNextHandler(context, component);
    }
}
