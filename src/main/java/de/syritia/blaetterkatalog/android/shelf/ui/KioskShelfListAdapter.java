/*
 * Variant of ShelfListAdapter2 that changes only how edition rows are created: they use the kiosk
 * phone layout and a ReadableElementViewHolder. All other behaviour, including the bus handling
 * and the group counting, comes from the base adapter.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ReadableElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfElementViewHolder2;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.BackNavigationHandler;

public class KioskShelfListAdapter extends ShelfListAdapter2 {

    public KioskShelfListAdapter(
            ShelfActivity activity,
            ElementContainer currentGroup, Shelf currentShelf,
            ElementListener elementListener, Bus bus, ShelfRepository repository,
            CoverImageLoader service, TextLookup localization, Settings settings,
            LoginPresenter loginPresenter, Boolean showPrices,
            ShelfFilter filter, Boolean showCovers, BackNavigationHandler navigation) {

        // The base constructor takes showCovers before navigation and filter last. Both flags are
        // Boolean, so swapping them would still compile, and the argument order has to follow the
        // base signature exactly.
        super(activity, currentGroup, currentShelf, elementListener, bus, repository,
                service, localization, settings, loginPresenter, showPrices, showCovers,
                navigation, filter);

    }

    /**
     * Called by the base createHolder for view types 1 and 2; for type 2 the listener is null. The
     * security, showPrices and showCovers values are the fields the base constructor stored.
     */
    @Override
    protected ShelfElementViewHolder2 createEditionHolder(ViewGroup parent, ShelfItemListener listener, TextLookup localization, Settings settings) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.shelf_list_edition_kiosk_phone, parent, false);
        return new ReadableElementViewHolder(view, listener, localization, settings, security, showPrices, showCovers);
    }

}
