package de.syritia.blaetterkatalog.android.codebase.app.event;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;

import java.util.EventObject;

/**
 * Global events describe any changes in shared state. Objects of this class are
 * used to communicate changes between fragments and global components such as the event bus.
 *
 */
public class AppEvent extends EventObject {

    /**
     * The only allowed constructor. Always provide an instance of the source that has caused the
     * event to ensure uniqueness.
     *
     * @param Sortable the source of the event
     * @throws IllegalArgumentException if the source is null
     */
    public AppEvent(Sortable Sortable) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(Sortable);
    }

    @Override
    public Object getSource() {
        // Delegates to getEventSource, so both accessors return the same object.
        return getEventSource();
    }

    /**
     * Get the source of the event.
     *
     * @return the source
     */
    public Sortable getEventSource (){
        // The cast cannot fail, because the only constructor accepts a Sortable.
        return (Sortable) super.getSource();
    }

}
