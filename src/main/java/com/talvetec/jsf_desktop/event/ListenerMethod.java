/*
 * Binds a listener object to one of its methods and calls that method reflectively, in a form that
 * can be serialized. The constructor records the method's declaring class, name and parameter
 * types next to the Method itself. After deserialization the transient Method field is null, and
 * getMethod looks it up again from those three values. For that reason invoke, equals and hashCode
 * all go through getMethod rather than reading the field.
 */
package com.talvetec.jsf_desktop.event;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A listener object and one of its methods. The method is kept by its class, name and parameter
 * types, since java.lang.reflect.Method is not Serializable.
 */
public
class ListenerMethod implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Object object;
    private final Class<?> type;
    private final String name;
    private final Class<?>[] parameterTypes;
    /**
     * Transient, so it is null after deserialization until getMethod resolves it again.
     */
    private transient Method method;

    public
    ListenerMethod(Object object, Method method) {
        this.object = object;
        this.type = method.getDeclaringClass();
        this.name = method.getName();
        this.parameterTypes = method.getParameterTypes();
        this.method = method;
    }

    private
    Method getMethod() {
        if (method == null) {
            try {
                // The lookup searches the declaring class, so it finds the method whatever its
                // access; if no method of that signature exists there, the NoSuchMethodException
                // is wrapped as an EventException.
                method = type.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException exception) {
                throw new EventException(exception);
            }
        }
        return method;
    }

    public
    Object invoke(Object... arguments) {
        try {
            return getMethod().invoke(object, arguments);
        } catch (IllegalAccessException exception) {
            throw new EventException(exception);
        } catch (InvocationTargetException exception) {
            // A runtime exception thrown by the listener is rethrown unchanged, so callers see the
            // listener's own exception; any other cause is wrapped in an EventException.
            if (exception.getCause() instanceof RuntimeException) {
                throw (RuntimeException) exception.getCause();
            }
            throw new EventException(exception.getCause());
        }
    }

    @Override
    public
    boolean equals(Object other) {
        if (!(other instanceof ListenerMethod)) {
            return false;
        }
        ListenerMethod that = (ListenerMethod) other;
        return object.equals(that.object) && getMethod().equals(that.getMethod());
    }

    @Override
    public
    int hashCode() {
        return object.hashCode() * 31 + getMethod().hashCode();
    }
}
