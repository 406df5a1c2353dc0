/*
 * A phone variant of ShelfListAdapter that changes only how single, non-container elements look.
 * It swaps in the single-view phone edition layout and a LargeElementViewHolder2. Group elements,
 * bus handling and list bookkeeping all stay in the base class.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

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
import de.syritia.blaetterkatalog.android.shelf.ui.holder.LargeElementViewHolder2;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfElementViewHolder;

public class ShelfListPhoneAdapter extends ShelfListAdapter {
    public ShelfListPhoneAdapter(ShelfActivity activity, ElementContainer currentGroup,
                                 Shelf currentShelf, ElementListener holderFactory, ShelfListener listener,
                                 Bus bus, ShelfRepository shelfManager,
                                 CoverImageLoader shelfService,
                                 TextLookup localization, Settings settings, LoginPresenter security,
                                 Boolean compactFlag, Boolean expandedFlag,
                                 ShelfFilter shelfConfig) {

        // All arguments are passed through unchanged; this class holds no state of its own, so the
        // list building in the base constructor needs nothing from it.
        super(activity, currentGroup, currentShelf, holderFactory, listener,
                bus, shelfManager, shelfService, localization, settings,
                security, compactFlag, expandedFlag, shelfConfig);
    }

    @Override
    protected int getEditionLayout() {
        return R.layout.shelf_list_edition_single_view_phone;
    }

    @Override
    protected ShelfElementViewHolder createHolder(View view) {
        // Uses the same listener, text lookup, settings and security as the base holder; the
        // compact and expanded flags are read through isCompact and isExpanded, which unbox them.
        return new LargeElementViewHolder2(view, new ShelfItemListener(getHolderFactory()), getLocalization(), getSettings(), getSecurity(), isCompact(), isExpanded());
    }
}
