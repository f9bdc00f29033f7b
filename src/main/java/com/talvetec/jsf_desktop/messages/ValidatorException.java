package com.talvetec.jsf_desktop.messages;

import javax.faces.application.FacesMessage;

public
class ValidatorException extends javax.faces.validator.ValidatorException {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a validator  exception with a message string key
     *
     * @param key of message string
     */
    public
    ValidatorException(String key) {
        // Summary comes from the key; the detail falls back to the summary when no "key.detail"
        // resource exists.
        super(getFacesMessage(key));
    }

    /**
     * Creates a validator exception with a message string key and cause
     *
     * @param key    of message
     * @param cause  the underlying reason
     */
    public
    ValidatorException(String key, Throwable cause) {
        super(getFacesMessage(key), cause);
    }

    private static
    FacesMessage getFacesMessage(String key) {
        String summary = Resource.getString(key);
        String detail = Resource.getStringNull(key + ".detail");
        if (detail == null) {
            detail = summary;
        }

        // Messages are raised as warnings rather than errors.
        return new FacesMessage(FacesMessage.SEVERITY_WARN, summary, detail);
    }
}
