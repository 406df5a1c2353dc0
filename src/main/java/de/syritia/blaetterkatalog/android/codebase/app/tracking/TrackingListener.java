/*
 * Receiver for tracking events. TrackingDispatcher calls handle only after accepts returns true.
 */
package de.syritia.blaetterkatalog.android.codebase.app.tracking;

public interface TrackingListener {

    void handle(TrackingEvent event);
    boolean accepts(TrackingEvent event);

}
