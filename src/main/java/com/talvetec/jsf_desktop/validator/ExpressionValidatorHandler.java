/*
 * Builds an ExpressionValidator from a Facelets tag and attaches it to the enclosing input
 * component. The constructor reads the tag's expression and message, which are required, and
 * detail and var, which are optional. apply maps the variable, turns the attributes into value
 * expressions and adds the validator.
 */
package com.talvetec.jsf_desktop.validator;

import com.talvetec.jsf_desktop.util.DeferredValueExpression;

import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagException;
import javax.faces.view.facelets.ValidatorConfig;
import javax.faces.view.facelets.ValidatorHandler;

public class ExpressionValidatorHandler extends ValidatorHandler {
    
    private TagAttribute expression;
    private TagAttribute message;
    private TagAttribute detail;
    private TagAttribute var;

    public ExpressionValidatorHandler(ValidatorConfig validatorConfig) {
        super(validatorConfig);
        expression = getRequiredAttribute("expression"); 
        message = getRequiredAttribute("message"); 
        detail = getAttribute("detail");
        var = getAttribute("var");
    }
    
    /**
     * Runs on each build of the view; the parent check below means a component found again on a
     * rebuild does not get a second validator.
     */
    @Override
    public void apply(FaceletContext ctx, UIComponent parent) {
        // only while the parent component is not yet attached to the tree
        if (parent.getParent() == null) {
            if (parent instanceof EditableValueHolder) {
                ExpressionValidator validator = new ExpressionValidator();
                // Without a var attribute the variable is named "value".
                String varName = var == null ? "value" : var.getValue();
                // The variable is mapped before the expressions are created so it is in place when
                // they are built; validate later resolves it by the same name.
                DeferredValueExpression.push(ctx, varName, null);
                validator.setVar(varName);
                validator.setExpression(expression.getValueExpression(ctx, Boolean.class));
                validator.setMessage(message.getValueExpression(ctx, String.class));
                validator.setDetail(detail == null ? null : detail.getValueExpression(ctx, String.class));
                // The ruleset ignores every attribute, so this copies none of the tag's attributes
                // onto the validator.
                setAttributes(ctx, validator);
                ((EditableValueHolder) parent).addValidator(validator);
            } else {
                // Any other parent is rejected, and its class is named in the message.
                throw new TagException(this.tag, "Parent tag must be EditableValueHolder but is " +
                        parent.getClass().getName());
            }
        }
    }
    
    @Override
    protected MetaRuleset createMetaRuleset(Class type) {
        return super.createMetaRuleset(type).ignoreAll();
    }
    
}
