/*
 * Builds the shelf's edition rows from the kiosk tablet layout. It changes nothing else: the
 * constructor passes every argument unchanged to ShelfListAdapter2, and only the edition holder
 * factory is overridden, so item binding and the rest of the list behaviour come from the
 * superclass.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.BackNavigationHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ReadableElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfElementViewHolder2;

/**
 * <p/>
 * Shelf adapter that inflates the kiosk tablet layout for editions.
 */
public class KioskTabletShelfAdapter extends ShelfListAdapter2 {

    public KioskTabletShelfAdapter(ShelfActivity shelfActivity, ElementContainer filteredContent, Shelf shelf, ElementListener downloadController, com.squareup.otto.Bus eventBus, ShelfRepository shelfRepository, CoverImageLoader coverImageloader, TextLookup localizer, Settings settings, LoginPresenter security, Boolean showPrices, Boolean showCovers, BackNavigationHandler backNavigationHandler, ShelfFilter shelfFilter) {
        super(shelfActivity, filteredContent, shelf, downloadController, eventBus, shelfRepository, coverImageloader, localizer, settings, security, showPrices, showCovers, backNavigationHandler, shelfFilter);
    }

    /**
     * Returns a ReadableElementViewHolder around a kiosk tablet edition view. Only the layout
     * differs from the default rows.
     */
    @Override
    protected ShelfElementViewHolder2 createEditionHolder(ViewGroup parent, ShelfItemListener listener, TextLookup localizer, Settings settings) {
        // The parent is passed so its layout params apply to the row, while attachToRoot is false
        // because the list attaches holder views itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_list_edition_kiosk_tablet, parent, false);
        // security, showPrices and showCovers are not parameters here; they are read from the
        // superclass, which received them through the constructor.
        return new ReadableElementViewHolder(view, listener, localizer, settings, security, showPrices, showCovers);
    }
}
