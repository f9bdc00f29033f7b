package com.talvetec.jsf_desktop.messages;

import com.sun.faces.application.ApplicationAssociate;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.commons.lang.StringUtils;

/**
 * Utility methods for reading string resources.
 */
public
class Resource {
    public static final Pattern SEPARATOR_PATTERN = Pattern.compile("\\s*,\\s*");
    public static final String COMMA = ", ";
    /**
     * Resolved once at class initialisation, so a FacesContext must be current when this class
     * first loads.
     */
    public static final String AND = " " + getString("and") + " ";

    /**
     * Cached on first use and never refreshed; names of the resource bundle variables configured
     * for the application.
     */
    private static String[] vars;

    public static
    String[] getVars() {
        if (vars == null) {
            vars = ApplicationAssociate.getCurrentInstance().getResourceBundles().keySet()
                    .toArray(new String[0]);
        }

        return vars;
    }

    /**
     * Retrieves a string resource for a key
     *
     * @param key string
     * @return resource
     */
    public static
    String getString(String key) {
        String value = getStringNull(key);

        // A missing key yields the key in brackets, for example "[save]", instead of null.
        return value == null ? "[" + key + "]" : value;
    }

    /**
     * Retrieves a string resource for a key
     *
     * @param key of string
     * @return resource or null if not found
     */
    public static
    String getStringNull(String key) {
        FacesContext context = FacesContext.getCurrentInstance();
        for (String var : getVars()) {
            // Bundles are tried in the order of the configured variable names, and the first one
            // holding the key wins.
            ResourceBundle bundle = context.getApplication().getResourceBundle(context, var);

            try {
                return bundle.getString(key);
            } catch (RuntimeException exception) {
                // not in this bundle, try the next one
            }
        }

        return null;
    }

    /**
     * Retrieves a string resource for type name, variant and name
     *
     * @param typeName type name
     * @param variant  optional variant
     * @param name     name within the type
     * @return string resource
     */
    public static
    String getStringVariant(String typeName, String variant, String name) {
        // Key is "type.name", or "type.variant.name" when a variant is given, for example
        // "Color.short.RED".
        return getString(
                StringUtils.isEmpty(variant) ? typeName + "." + name : typeName + "." + variant + "." + name);
    }

    /**
     * Gets a parametrized string resource for a given string resource and parameters
     *
     * @param key       of string
     * @param arguments parametrize message
     * @return string
     */
    public static
    String getFormat(String key, Object... arguments) {
        String text = Resource.getString(key);
        // The resource text follows MessageFormat rules, so a single quote must be doubled to
        // appear in the output.
        return MessageFormat.format(text, arguments);
    }

    /**
     * Registers an internationalized message for a message resource string with arguments
     *
     * @param severity  associated with message
     * @param key       of string
     * @param arguments to interpolate parameters in the formated message
     */
    public static
    void addMessage(FacesMessage.Severity severity, String key, Object... arguments) {
        addMessageToComponent(severity, null, key, arguments);
    }

    /**
     * Registers an internationalized message for a message resource string with arguments
     *
     * @param severity  associated with message
     * @param clientId  id
     * @param key       of string
     * @param arguments to interpolate parameters in the formated message
     */
    public static
    void addMessageToComponent(FacesMessage.Severity severity, String clientId, String key, Object... arguments) {
        String message = Resource.getFormat(key, arguments);
        FacesContext.getCurrentInstance().addMessage(clientId, new FacesMessage(severity, message, null));
    }

    /**
     * Retrieves the string resource for an enum value
     *
     * @param value  enum value
     * @param <Type> of enum
     * @return string
     */
    public static
    <Type extends Enum<Type>> String enumString(Type value) {
        return enumString(value, null);
    }

    /**
     * Retrieves the string resource for an enum value of a given variant
     *
     * @param value   enum value
     * @param variant of enum eg plural
     * @param <Type>  of enum
     * @return string
     */
    public static
    <Type extends Enum<Type>> String enumString(Type value, String variant) {
        if (value == null) {
            return null;
        }

        // Uses the declaring enum class, also for a constant with its own body.
        return getStringVariant(value.getDeclaringClass().getName(), variant, value.name());
    }

    /**
     * Joins the string resources of enum values
     *
     * @param iterable values
     * @param <Type>   of enum
     * @return string separated by commas, the last one by "and"
     */
    public static
    <Type extends Enum<Type>> String enumStringList(Iterable<Type> iterable) {
        return enumStringListVariant(iterable, null);
    }

    /**
     * Joins the string resources of enum values of a given variant
     *
     * @param list    values
     * @param variant of enum
     * @param <Type>  of enum
     * @return string separated by commas, the last one by "and"
     */
    public static
    <Type extends Enum<Type>> String enumStringListVariant(Iterable<Type> list, String variant) {
        if (list == null) {
            return null;
        }

        StringBuilder buffer = new StringBuilder();
        // Produces "A, B and C"; a single value gets no separator, and an empty iterable gives an
        // empty string.
        for (Iterator<Type> iter = list.iterator(); iter.hasNext(); ) {
            Type value = iter.next();
            if (buffer.length() > 0) {
                buffer.append(iter.hasNext() ? COMMA : AND);
            }

            // A null element appends the text "null".
            buffer.append(enumString(value, variant));
        }

        return buffer.toString();
    }

    /**
     * Fetches a list of select items for a type
     *
     * @param typeName name of type
     * @return select items
     * @throws ClassNotFoundException type not found
     */
    public static
    List<SelectItem> enumSelectItems(String typeName) throws ClassNotFoundException {
        return enumSelectItems(typeName, null);
    }

    /**
     * Fetches a list of select items for a type
     *
     * @param typeName name of type
     * @param variant  to allow for different versions of enum names, eg short variants
     * @return select items
     * @throws ClassNotFoundException if class not found
     */
    @SuppressWarnings("unchecked")
    public static
    List<SelectItem> enumSelectItems(String typeName, String variant) throws ClassNotFoundException {
        return enumSelectItemsTypeVariant(
                (Class<Enum>) Class.forName(typeName),
                variant);
    }

    /**
     * Fetches a list of select items for a type
     *
     * @param type of enum
     * @return list of selects
     */
    public static
    List<SelectItem> enumSelectItemsType(Class<Enum> type) {
        return enumSelectItemsTypeVariant(type, null);
    }

    /**
     * Fetches a list of select items for a type; a resource keyed by the type name may list the
     * comma separated names to offer
     *
     * @param type    of enum
     * @param variant to allow for different versions of enum names, eg short variants
     * @return list of selects
     */
    public static
    List<SelectItem> enumSelectItemsTypeVariant(Class<Enum> type, String variant) {
        List<SelectItem> selectItems = new ArrayList<SelectItem>();
        // When a resource keyed by the fully qualified enum class name exists, it picks which
        // constants are offered and in what order.
        String namesString = Resource.getStringNull(type.getName());
        if (namesString == null) {
            for (Enum value : type.getEnumConstants()) {
                String label = Resource.enumString(value, variant);
                selectItems.add(new SelectItem(value, label));
            }
        } else {
            // Names are split on commas and the spaces around them, so "A, B" yields "A" and "B".
            String[] names = Resource.SEPARATOR_PATTERN.split(namesString);
            for (String name : names) {
                Enum value = Enum.valueOf(type, name);
                String label = Resource.enumString(value, variant);
                selectItems.add(new SelectItem(value, label));
            }
        }

        return selectItems;
    }
}
