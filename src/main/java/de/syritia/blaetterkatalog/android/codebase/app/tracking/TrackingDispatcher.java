/*
 * Passes each tracking event to the registered listeners. For each listener in the set's iteration
 * order, it calls accepts and then, only if that returns true, handle.
 */
package de.syritia.blaetterkatalog.android.codebase.app.tracking;

import java.util.Set;

public class TrackingDispatcher {

    private Set<TrackingListener> listeners;

    public TrackingDispatcher(Set<TrackingListener> listeners) {
        this.listeners = listeners;
    }

    public void dispatch(TrackingEvent event) {
        notifyListeners(event);
    }

    private void notifyListeners(TrackingEvent event) {
        // A null listener set throws NullPointerException here.
        for (TrackingListener listener: listeners) {
            if (listener.accepts(event)) {
                listener.handle(event);
            }
        }
    }

}
