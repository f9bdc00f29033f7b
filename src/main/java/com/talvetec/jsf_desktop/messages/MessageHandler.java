/*
 * System event listener limited to view root sources. When the current request holds global
 * messages, it passes the growl's client id to JsfUtils.update.
 */
package com.talvetec.jsf_desktop.messages;

import com.talvetec.jsf_desktop.util.JsfUtils;

import javax.faces.bean.ManagedBean;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.SystemEvent;
import javax.faces.event.SystemEventListener;

@ManagedBean
public
class MessageHandler implements SystemEventListener {
    public static final String GROWL_ID = "statusForm:growl";

    @Override
    public
    void processEvent(SystemEvent event) throws AbortProcessingException {
        FacesContext context = FacesContext.getCurrentInstance();
        // getMessageList(null) returns only messages without a client id, so messages on
        // components alone do not trigger the update.
        if (!context.getMessageList(null).isEmpty()) {
            JsfUtils.update(GROWL_ID);
        }
    }

    @Override
    public
    boolean isListenerForSource(Object source) {
        return source instanceof UIViewRoot;
    }
}
