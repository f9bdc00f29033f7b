package com.talvetec.jsf_desktop.messages;

import javax.faces.application.FacesMessage;

/**
 * An exception shown to the user as the formatted string resource of its key, rather than logged.
 */
public
class WorkflowException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final String key;

    private final Object[] arguments;

    /**
     * @param key       of string resource
     * @param arguments to interpolate parameters in the formated message
     */
    public
    WorkflowException(String key, Object... arguments) {
        // The key doubles as the exception message, so logs and stack traces show the key.
        super(key);
        this.key = key;
        this.arguments = arguments;
    }

    public
    String getKey() {
        return key;
    }

    public
    Object[] getArguments() {
        return arguments;
    }

    /**
     * Adds the formatted resource as a global error message.
     */
    public
    void convert() {
        // Called with no arguments, the varargs array is empty, not null.
        Resource.addMessage(FacesMessage.SEVERITY_ERROR, key, arguments);
    }
}
