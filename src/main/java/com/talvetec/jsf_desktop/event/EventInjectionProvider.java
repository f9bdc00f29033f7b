/*
 * Ties managed bean lifecycle to the session Event registry. After construction a bean's
 * Listener-annotated methods are registered and a post-construct event is raised with the bean as
 * argument. Before destruction a pre-destroy event is raised and the methods are then removed.
 */
package com.talvetec.jsf_desktop.event;

import com.talvetec.jsf_desktop.util.AnnotationUtils;
import com.sun.faces.spi.InjectionProviderException;
import com.sun.faces.vendor.WebContainerInjectionProvider;

import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.ServletContext;

public
class EventInjectionProvider extends WebContainerInjectionProvider {
    @SuppressWarnings("unused")
    public
    EventInjectionProvider(ServletContext servletContext) {
    }

    @Override
    public
    void invokePostConstruct(Object managedBean) throws InjectionProviderException {
        List<Method> methods = AnnotationUtils.getMethods(managedBean.getClass(), Listener.class);
        Event event = Event.instance();

        // Registering before the post-construct callback and raising afterwards lets the new
        // bean's own listeners receive its post-construct event, with the bean already
        // initialized.
        event.add(managedBean, methods);

        super.invokePostConstruct(managedBean);

        event.raise(Event.EVENT_POST_CONSTRUCT, managedBean);
    }

    @Override
    public
    void invokePreDestroy(Object managedBean) throws InjectionProviderException {
        Event event = Event.instance();

        // Raised before the listeners are removed, so the bean's own pre-destroy listeners still
        // run.
        event.raise(Event.EVENT_PRE_DESTROY, managedBean);

        super.invokePreDestroy(managedBean);

        List<Method> methods = AnnotationUtils.getMethods(managedBean.getClass(), Listener.class);
        event.remove(managedBean, methods);
    }
}
