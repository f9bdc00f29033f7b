/*
 * Checks a component's submitted value against a boolean EL expression and reports an error when
 * the result is not true, using two more expressions for the message text. The value reaches the
 * expression through a variable named by var. validate looks that variable up in the EL context's
 * variable mapper and fills it before evaluating. The expressions and var are kept as state so the
 * validator lasts between requests, and restoreState maps the variable again.
 */
package com.talvetec.jsf_desktop.validator;

import com.talvetec.jsf_desktop.util.DeferredValueExpression;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.application.FacesMessage;
import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.FacesValidator;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

@FacesValidator(value = "expressionValidator")
public class ExpressionValidator implements Validator, StateHolder {

    /**
     * Must evaluate to Boolean.TRUE for the value to pass; any other result, including null, fails
     * validation.
     */
    private ValueExpression expression;
    private ValueExpression message;
    /**
     * Optional; when null the error message carries no detail.
     */
    private ValueExpression detail;
    private boolean transientValue;
    /**
     * Name under which the value being validated is visible to the expressions.
     */
    private String var;

    public ValueExpression getExpression() {
        return expression;
    }

    public void setExpression(ValueExpression expression) {
        this.expression = expression;
    }

    public ValueExpression getMessage() {
        return message;
    }

    public void setMessage(ValueExpression message) {
        this.message = message;
    }

    public ValueExpression getDetail() {
        return detail;
    }

    public void setDetail(ValueExpression detail) {
        this.detail = detail;
    }

    public String getVar() {
        return var;
    }

    public void setVar(String var) {
        this.var = var;
    }

    @Override
    public Object saveState(FacesContext context) {
        // The three expressions and var are saved; the transient flag is not part of the saved
        // state.
        Object[] s = new Object[4];
        s[0] = expression;
        s[1] = message;
        s[2] = detail;
        s[3] = var;
        return s;
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        // Expects the four-element array built by saveState, read back in the same order.
        Object[] s = (Object[]) state;
        expression = (ValueExpression) s[0];
        message = (ValueExpression) s[1];
        detail = (ValueExpression) s[2];
        var = (String) s[3];
        // mapped again, as the handler maps it when the view is built, for a view restored unbuilt
        DeferredValueExpression.push(context.getELContext(), var, null);
    }

    @Override
    public boolean isTransient() {
        return transientValue;
    }

    @Override
    public void setTransient(boolean transientValue) {
        this.transientValue = transientValue;
    }

    @Override
    public void validate(FacesContext facesContext, UIComponent component, Object value) throws ValidatorException {
        // Validation is skipped only when the disabled attribute is exactly Boolean.TRUE; a
        // missing attribute or the string "true" does not skip it.
        if (!Boolean.TRUE.equals(component.getAttributes().get("disabled"))) {
            ELContext context = facesContext.getELContext();
            // The cast assumes the variable was mapped as a DeferredValueExpression, by the
            // handler or by restoreState; setting its value before evaluating is what lets the
            // expression see the current input.
            DeferredValueExpression variable = (DeferredValueExpression) context.getVariableMapper().resolveVariable(getVar());
            variable.setValue(value);
            Object valid = expression.getValue(facesContext.getELContext());
            if (!Boolean.TRUE.equals(valid)) {
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        (String) message.getValue(facesContext.getELContext()),
                        detail == null ? null : (String) detail.getValue(facesContext.getELContext())));
            }
        }
    }

}
