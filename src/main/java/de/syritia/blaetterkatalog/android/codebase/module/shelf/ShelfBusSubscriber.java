package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.AdDataReadyEvent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfWithPredicate;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPageFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.ShelfItemPair;

/**
 * A shelf page's link to the bus: registered once however often register is called, shows the
 * page the shelf of its type when the shelf service has loaded one, opens a group chosen on it and
 * shows the ad once its data is installed.
 */
public class ShelfBusSubscriber {

    private ShelfPageFragment page;
    private boolean registered;

    public void register(ShelfPageFragment page, Bus bus) {
        this.page = page;
        if (!registered) {
            bus.register(this);
            registered = true;
        }
    }

    public void unregister(Bus bus) {
        if (registered) {
            bus.unregister(this);
            registered = false;
        }
    }

    @Subscribe
    public void onShelfLoaded(ShelfWithPredicate loaded) {
        Shelf shelf = loaded.getShelf();
        if (shelf.getShelfType() != null && shelf.getShelfType().getName().equals(page.getShelfType())) {
            page.restoreShelfId(null, shelf.getIdentifier());
            page.restoreGroupId(null, null);
            // A shelf already stored is posted while the page is still in onCreate; its
            // onCreateView then builds the shelf's views.
            if (page.getView() != null) {
                page.reloadShelf();
            }
        }
    }

    @Subscribe
    public void onGroupChosen(ShelfItemPair chosen) {
        page.restoreGroupId(null, chosen.getProduct().getIdentifier());
        page.reloadShelf();
    }

    @Subscribe
    public void onAdDataReady(AdDataReadyEvent ready) {
        page.loadAdFragment();
    }
}
