/*
 * Unchecked exception that carries another throwable as its cause.
 */
package com.talvetec.jsf_desktop.event;

public
class EventException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public
    EventException(Throwable exception) {
        super(exception);
    }
}
