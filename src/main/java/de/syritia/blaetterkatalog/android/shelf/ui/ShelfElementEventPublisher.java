package de.syritia.blaetterkatalog.android.shelf.ui;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;

public final class ShelfElementEventPublisher extends Elements.ElementActionAdapter {

    private final Bus bus;
    private final Shelf shelf;

    public ShelfElementEventPublisher(Bus bus, final Shelf shelf) {
        this.bus = bus;
        this.shelf = shelf;
    }

    @Override
    public void onElementClick(Element2 element) {
        // Casts to Group, so clicking any element that is not a Group throws ClassCastException.
        bus.post(new ShelfEvents.ShelfItemPair((Group) element, shelf));
    }

}
