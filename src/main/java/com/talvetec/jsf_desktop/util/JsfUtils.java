/*
 * Provides static helpers over the current FacesContext: EL value and method evaluation, partial
 * render registration, managed bean lookup or creation through the Mojarra bean manager, and
 * redirecting to the current view. Each call needs an active JSF request.
 */
package com.talvetec.jsf_desktop.util;

import com.sun.faces.application.ApplicationAssociate;
import com.sun.faces.mgbean.BeanManager;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.bean.ManagedBean;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.commons.lang.StringUtils;

public class JsfUtils {

	public static final Pattern UPDATE_SPLIT_PATTERN = Pattern.compile("\\s");

	/**
	 * Evaluates an EL value expression such as "#{login.loggedIn}", coercing the result to the
	 * given type.
	 */
	public static <Type> Type get(String expression, Class<Type> type) {
		FacesContext context = FacesContext.getCurrentInstance();
		ValueExpression valueExpression = context.getApplication().getExpressionFactory().createValueExpression(context.getELContext(), expression, type);
		return (Type) valueExpression.getValue(context.getELContext());
	}

	/**
	 * Writes through an EL value expression, so the target property must be settable.
	 */
	public static <Type> void set(String expression, Class<Type> type, Type value) {
		FacesContext context = FacesContext.getCurrentInstance();
		ValueExpression valueExpression = context.getApplication().getExpressionFactory().createValueExpression(context.getELContext(), expression, type);
		valueExpression.setValue(context.getELContext(), value);
	}

	/**
	 * Parameter types come from the runtime classes of params, with null as Object, and the EL
	 * method is resolved with those types.
	 */
	public static <Type> Type action(String expression, Class<Type> returnType, Object... params) {
		FacesContext context = FacesContext.getCurrentInstance();
		Class<?>[] paramTypes = ClassUtils.getTypes(params);
		MethodExpression methodExpression = context.getApplication().getExpressionFactory().createMethodExpression(context.getELContext(), expression, returnType, paramTypes);
		return (Type) methodExpression.invoke(context.getELContext(), params);
	}

	public static void update(String clientId) {
		Collection<String> renderIds = FacesContext.getCurrentInstance().getPartialViewContext().getRenderIds();

		// Skips ids already queued, so repeated updates in one request render the component only
		// once.
		if (!renderIds.contains(clientId)) {
			renderIds.add(clientId);
		}
	}

	public static UIComponent parent(UIComponent component) {
		return component.getParent();
	}

	public static <T> T getBean(Class<T> type) {
		String name = null;
		ManagedBean annotation = type.getAnnotation(ManagedBean.class);

		if (annotation != null) {
			name = annotation.name();
		}
		
		if (StringUtils.isEmpty(name)) {
			name = StringUtils.uncapitalize(type.getSimpleName());
		}

		return (T) getBean(name);
	}

	public static Object getBean(String name) {
		FacesContext context = FacesContext.getCurrentInstance();
		BeanManager beanManager = ApplicationAssociate.getCurrentInstance().getBeanManager();

		try {
			// Returns the existing instance from its scope, or has the bean manager create one
			// when none exists yet. Any failure is wrapped with the bean name.
			Object object = beanManager.getBeanFromScope(name, context);

			if (object == null) {
				object = beanManager.create(name, context);
			}

			return object;
		} catch (Exception exception) {
			throw new IllegalArgumentException("Error getting bean '" + name + "'", exception);
		}
	}

	public static void redirect() {
		try {
			// remove leading slash (/)
			String viewId = FacesContext.getCurrentInstance().getViewRoot().getViewId().substring(1);
			FacesContext.getCurrentInstance().getExternalContext().redirect(viewId);
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * Returns the map's entries as an array, or null for a null map.
	 */
	public static Object[] entrySet(Map<?, ?> map) {
		if (map == null) {
			return null;
		}

		return map.entrySet().toArray();
	}

}
