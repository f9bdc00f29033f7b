/*
 * Converts between enum constants and their names for JSF components. The enum class is not fixed:
 * each call reads it from the type of the component's value binding, so one converter serves any
 * enum property.
 */
package com.talvetec.jsf_desktop.converter;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.FacesConverter;

import org.apache.commons.lang.StringUtils;

public
@FacesConverter("talvetec.EnumConverter")
class EnumConverter<Type extends Enum<Type>> implements Converter {
    @Override
    @SuppressWarnings("unchecked")
    public Type getAsObject(FacesContext context, UIComponent component, String value) throws ConverterException {
        // A null or empty submitted value maps to null, meaning no constant is selected.
        if (StringUtils.isEmpty(value)) {
            return null;
        }

        ValueExpression expression = component.getValueExpression("value");
        Class<Type> type = (Class<Type>) expression.getType(context.getELContext());

        // For a property typed with an enum, the submitted "RED" yields its RED constant, while an
        // unknown name makes Enum.valueOf throw IllegalArgumentException.
        return Enum.valueOf(type, value);
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) throws ConverterException {
        // Uses the constant's name, which getAsObject reads back also where toString is overridden.
        return value == null ? null : ((Enum<?>) value).name();
    }
}
