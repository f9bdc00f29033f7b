package com.talvetec.jsf_desktop.util;

import java.util.Map;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

/**
 * An EL variable whose value is set later, while the request runs. The value is kept in the
 * request under the variable's name, so every instance of one name sees the value set last in
 * the current request, including instances captured by expressions saved in an earlier request.
 */
public class DeferredValueExpression extends ValueExpression {

	private static final long serialVersionUID = 1L;

	private final String name;

	public DeferredValueExpression(String name) {
		this.name = name;
	}

	public static DeferredValueExpression push(ELContext context, String name, Object value) {
		DeferredValueExpression expression = new DeferredValueExpression(name);
		// The value goes into the request first. Binding the name then makes later EL in this
		// context resolve it to this expression.
		expression.setValue(value);
		context.getVariableMapper().setVariable(name, expression);
		return expression;
	}

	private String getKey() {
		// The class-name prefix keeps these keys apart from other request attributes. For example,
		// name "item" gives "com.talvetec.jsf_desktop.util.DeferredValueExpression.item".
		return DeferredValueExpression.class.getName() + "." + name;
	}

	private static Map<Object, Object> getAttributes() {
		// Needs a current FacesContext, so this only works while a request runs.
		return FacesContext.getCurrentInstance().getAttributes();
	}

	public void setValue(Object value) {
		getAttributes().put(getKey(), value);
	}

	@Override
	public Object getValue(ELContext context) {
		// Null when nothing has been set under this name in the current request.
		return getAttributes().get(getKey());
	}

	@Override
	public void setValue(ELContext context, Object value) {
		setValue(value);
	}

	@Override
	public boolean isReadOnly(ELContext context) {
		return false;
	}

	@Override
	public Class<?> getType(ELContext context) {
		return Object.class;
	}

	@Override
	public Class<?> getExpectedType() {
		return Object.class;
	}

	@Override
	public String getExpressionString() {
		return null;
	}

	@Override
	public boolean equals(Object object) {
		// Equality by name alone matches the storage: instances with one name share one value.
		return object instanceof DeferredValueExpression && name.equals(((DeferredValueExpression) object).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public boolean isLiteralText() {
		return false;
	}

}
