/*
 * Decorates a factory: each call wraps the parent factory's exception handler in a new
 * AjaxExceptionHandler.
 */
package com.talvetec.jsf_desktop.messages;

import javax.faces.context.ExceptionHandler;
import javax.faces.context.ExceptionHandlerFactory;

/**
 * Installs AjaxExceptionHandler around the handler of the factory it decorates.
 */
public
class AjaxExceptionHandlerFactory extends ExceptionHandlerFactory {
    private final ExceptionHandlerFactory parent;

    public
    AjaxExceptionHandlerFactory(ExceptionHandlerFactory parent) {
        this.parent = parent;
    }

    @Override
    public
    ExceptionHandler getExceptionHandler() {
        return new AjaxExceptionHandler(parent.getExceptionHandler());
    }
}
