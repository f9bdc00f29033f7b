package com.talvetec.jsf_desktop.messages;

import javax.faces.application.FacesMessage;

/**
 * A convenience class to display an exception local to a component string resource stored in resources. It's message is
 * defined by the usual formatting rules
 */
public
class ComponentException extends WorkflowException {
    private static final long serialVersionUID = 1L;

    private final String clientId;

    /**
     * @param clientId  id
     * @param key       string
     * @param arguments to interpolate parameters in the formated message
     */
    public
    ComponentException(String clientId, String key, Object... arguments) {
        super(key, arguments);
        this.clientId = clientId;
    }

    @Override
    public
    void convert() {
        // Attaches the formatted message to the component with this client id instead of the
        // global list.
        Resource.addMessageToComponent(FacesMessage.SEVERITY_ERROR, clientId, getKey(), getArguments());
    }
}
