/*
 * Turns a click on a shelf element into a ShelfItemPair event posted on the Otto bus. The event
 * pairs the clicked group with the shelf given at construction.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementActionAdapter;
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ShelfItemPair;

public final class ShelfElementEventPublisher extends ElementActionAdapter {

    private final Bus bus;
    private final Shelf shelf;

    public ShelfElementEventPublisher(Bus bus, final Shelf shelf) {
        this.bus = bus;
        this.shelf = shelf;
    }

    @Override
    public void onElementClick(Element2 element) {
        // Only group elements may reach this handler; any other element type makes the cast throw
        // ClassCastException before anything is posted.
        bus.post(new ShelfItemPair((Group) element, shelf));
    }

}
