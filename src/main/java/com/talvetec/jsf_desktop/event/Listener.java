package com.talvetec.jsf_desktop.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for specifying methods in managed bean to listen for a given event, identified by a String value, such as
 * Event.EVENT_POST_CONSTRUCT, Event.EVENT_PRE_DESTROY or another key string
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Listener {
    /**
     * id of event to listen for
     */

    String value();
}
