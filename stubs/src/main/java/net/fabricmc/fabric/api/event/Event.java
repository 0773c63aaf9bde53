// Stand-in for Fabric API's Event: a list of listeners the host walks when it fires the event.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Host: the listeners in registration order. */
    public List<T> listeners() {
        return Collections.unmodifiableList(listeners);
    }
}
