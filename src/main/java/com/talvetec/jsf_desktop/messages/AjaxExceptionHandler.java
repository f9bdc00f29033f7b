/*
 * Handles queued JSF exceptions by reducing each to its root cause and choosing a reaction by
 * type. A WorkflowException converts itself, an expired view leads to JsfUtils.redirect, and
 * anything else becomes a global error message and is logged.
 */
package com.talvetec.jsf_desktop.messages;

import com.talvetec.jsf_desktop.util.JsfUtils;

import java.util.Iterator;

import javax.faces.FacesException;
import javax.faces.application.FacesMessage;
import javax.faces.application.ViewExpiredException;
import javax.faces.context.ExceptionHandler;
import javax.faces.context.ExceptionHandlerWrapper;
import javax.faces.context.FacesContext;
import javax.faces.event.ExceptionQueuedEvent;
import javax.faces.event.ExceptionQueuedEventContext;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public
class AjaxExceptionHandler extends ExceptionHandlerWrapper {
    private static final Logger log = Logger.getLogger(AjaxExceptionHandler.class);

    /**
     * The handler decorated by this one, exposed through getWrapped so that
     * ExceptionHandlerWrapper can delegate the methods not overridden here.
     */
    private final ExceptionHandler wrapped;

    public
    AjaxExceptionHandler(ExceptionHandler wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public
    ExceptionHandler getWrapped() {
        return this.wrapped;
    }

    @Override
    public
    void handle() throws FacesException {
        FacesContext context = FacesContext.getCurrentInstance();

        for (Iterator<ExceptionQueuedEvent> iterator = getUnhandledExceptionQueuedEvents().iterator(); iterator.hasNext(); ) {
            ExceptionQueuedEvent event = iterator.next();
            // handled here, so that the handler does not meet it again after a later phase
            iterator.remove();
            ExceptionQueuedEventContext eventCtx = (ExceptionQueuedEventContext) event.getSource();
            Throwable exception = eventCtx.getException();

            // unwrap to the root cause
            while (exception.getCause() != null && exception.getCause() != exception)
                exception = exception.getCause();

            // After unwrapping, a FacesException wrapping another exception that wraps a
            // WorkflowException is dispatched as that WorkflowException.
            if (exception instanceof WorkflowException) {
                WorkflowException workflow = (WorkflowException) exception;
                workflow.convert();
            } else if (exception instanceof ViewExpiredException) {
                JsfUtils.redirect();
            } else {
                // A null client id makes this a global message tied to no component, and its
                // summary reads like "IllegalStateException: text", with no detail.
                context.addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                exception.getClass().getSimpleName() + ": " + exception.getLocalizedMessage(), null));

                log.log(Level.ERROR, "Exception while request", exception);
            }
        }

    }
}
