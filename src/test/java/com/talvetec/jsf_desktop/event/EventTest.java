/*
 * Unit tests of Event, using a serializable Recorder whose annotated methods log their calls.
 * Recorder listens to com.talvetec.event through any, and to saved through saved. Raising saved
 * reaches both methods, so the com.talvetec.event listener also receives the event name and
 * arguments of other events.
 */
package com.talvetec.jsf_desktop.event;

import static org.junit.Assert.assertEquals;

import com.talvetec.jsf_desktop.util.AnnotationUtils;
import com.talvetec.jsf_desktop.util.DebugUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.SerializationUtils;
import org.junit.Test;

public
class EventTest {
    public static
    class Recorder implements Serializable {
        private static final long serialVersionUID = 1L;

        final List<String> calls = new ArrayList<String>();

        @Listener("com.talvetec.event")
        public
        void any(String event, Object... arguments) {
            calls.add(event + Arrays.asList(arguments));
        }

        @Listener("saved")
        public
        void saved(String name) {
            calls.add("saved " + name);
        }

        public
        void notListening() {
        }
    }

    @Test
    public
    void raisesToListenersUntilRemoved() {
        Event event = new Event();
        Recorder recorder = new Recorder();
        event.add(recorder, AnnotationUtils.getMethods(Recorder.class, Listener.class));

        event.raise("saved", "file");
        assertEquals(Arrays.asList("saved[file]", "saved file"), recorder.calls);

        event.remove(recorder, AnnotationUtils.getMethods(Recorder.class, Listener.class));
        event.raise("saved", "again");
        // After remove, raising again adds nothing, so calls stays at two.
        assertEquals(2, recorder.calls.size());
    }

    @Test
    public
    void removesNothingForAnEventNeverAdded() throws NoSuchMethodException {
        // Removing from an Event that never had listeners must not throw.
        new Event().remove(new Recorder(), Recorder.class.getMethod("saved", String.class));
    }

    @Test
    public
    void survivesSerialization() {
        Event event = new Event();
        event.add(new Recorder(), AnnotationUtils.getMethods(Recorder.class, Listener.class));

        DebugUtils.sizeof(event);
        Event copy = (Event) SerializationUtils.clone(event);
        // Raising on the serialized copy must not throw.
        copy.raise("saved", "copy");
    }
}
