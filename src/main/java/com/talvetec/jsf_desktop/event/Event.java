/*
 * Session-scoped registry that maps event ids, read from each method's Listener annotation, to the
 * bean methods listening for them. add and remove register or drop one bean's annotated methods.
 * raise first calls the catch-all listeners of the internal event id, then the listeners of the
 * named event. The lists are copy-on-write, so a listener may add or remove listeners while raise
 * is iterating without disturbing that pass.
 */
package com.talvetec.jsf_desktop.event;

import com.talvetec.jsf_desktop.util.JsfUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

@ManagedBean
@SessionScoped
public
class Event implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String EVENT_POST_CONSTRUCT = "com.talvetec.post_construct";
    public static final String EVENT_PRE_DESTROY = "com.talvetec.pre_destroy";
    private static final String EVENT_EVENT = "com.talvetec.event";

    /**
     * Holds one list per event id, created on the first add for that id and kept, possibly empty,
     * after removals.
     */
    private Map<String, List<ListenerMethod>> listenerMap = new ConcurrentHashMap<String, List<ListenerMethod>>();

    public static
    Event instance() {
        return JsfUtils.getBean(Event.class);
    }

    public
    void add(Object object, List<Method> methods) {
        for (Method method : methods) {
            add(object, method);
        }
    }

    /**
     * Synchronized so two concurrent first adds for the same id cannot each create a list and have
     * one overwrite the other's registration.
     */
    public synchronized
    void add(Object object, Method method) {
        String event = method.getAnnotation(Listener.class).value();
        List<ListenerMethod> methods = listenerMap.get(event);
        if (methods == null) {
            methods = new CopyOnWriteArrayList<ListenerMethod>();
            listenerMap.put(event, methods);
        }

        methods.add(new ListenerMethod(object, method));
    }

    public
    void remove(Object object, List<Method> methods) {
        for (Method method : methods) {
            remove(object, method);
        }
    }

    public
    void remove(Object object, Method method) {
        String event = method.getAnnotation(Listener.class).value();
        List<ListenerMethod> methods = listenerMap.get(event);
        // Relies on ListenerMethod equality to match the entry created by add; an event id that
        // was never added has nothing to remove.
        if (methods != null) {
            methods.remove(new ListenerMethod(object, method));
        }
    }

    public
    void raise(String event, Object... arguments) {
        // listeners for all events receive the event name as first argument
        raise(listenerMap.get(EVENT_EVENT), event, arguments);

        raise(listenerMap.get(event), arguments);
    }

    private
    void raise(List<ListenerMethod> methods, Object... arguments) {
        if (methods != null) {
            for (ListenerMethod method : methods) {
                method.invoke(arguments);
            }
        }
    }
}
