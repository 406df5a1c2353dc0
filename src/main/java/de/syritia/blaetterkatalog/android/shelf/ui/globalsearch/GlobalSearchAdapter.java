/*
 * Turns a list of search-result catalogs into RecyclerView rows, with one row layout for every
 * item. Each holder is built with the same dependencies and with the query passed in at
 * construction. That query cannot change later, so a new query needs a new adapter. Results arrive
 * through setCatalogs, which swaps the list and redraws all rows; binding looks up the catalog for
 * a position and hands it to the holder.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchResultCatalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.xcore.android.api.handler.XCoreConfigExtensionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GlobalSearchAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LocalizationSettings localizer;
    private final ShelfRepository shelfManager;
    private final LoginPresenter sessionManager;
    private final Settings settings;
    private final ShelfTitleResolver shelfUrlResolver;
    private final File offlineDirectory;
    private final PurchaseView purchaseHandler;
    private final String defaultGroupId;
    private final XCoreConfigExtensionHandler configHandler;

    /**
     * Starts empty, so the list shows no rows before the first setCatalogs call. It is
     * package-private, so code in this package can read it directly.
     */
    List<SearchResultCatalog> catalogs = new ArrayList<>();
    /**
     * Set only in the constructor and handed to every holder created, so all rows see the query
     * that was current when this adapter was made.
     */
    private String query;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only source of holders for this adapter.
        bindItem((SearchResultViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public GlobalSearchAdapter(Context context, String query, LocalizationSettings localizer,
                               ShelfRepository shelfManager,
                               LoginPresenter sessionManager,
                               Settings settings,
                               ShelfTitleResolver shelfUrlResolver,
                               File offlineDirectory,
                               PurchaseView purchaseHandler,
                               String defaultGroupId,
                               XCoreConfigExtensionHandler configHandler) {

        this.context = context;
        this.query = query;

        this.localizer = localizer;
        this.shelfManager = shelfManager;
        this.sessionManager = sessionManager;
        this.settings = settings;
        this.shelfUrlResolver = shelfUrlResolver;
        this.offlineDirectory = offlineDirectory;
        this.purchaseHandler = purchaseHandler;
        this.defaultGroupId = defaultGroupId;
        this.configHandler = configHandler;
    }

    /**
     * Walks the list and counts positions instead of indexing, returning the item whose count
     * matches; for a list of three, position 2 yields the third item. A negative position, or one
     * at or past the size, matches nothing and returns null, which bindItem passes on to the
     * holder.
     */
    public SearchResultCatalog getCatalog(int position) {
        SearchResultCatalog result = null;
        int p = 0;
        for (SearchResultCatalog catalog : catalogs) {
            if (p == position) {
                result = catalog;
                break;
            }
            p++;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return catalogs.size();
    }

    /**
     * Keeps the given list itself rather than a copy, then refreshes every row because no finer
     * change is reported.
     */
    public void setCatalogs(List<SearchResultCatalog> catalogs) {
        this.catalogs = catalogs;
        notifyDataSetChanged();
    }

    public SearchResultViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get layout params but not attached, since the
        // RecyclerView adds the row itself. viewType is ignored because all rows share one layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_search_list_item, parent, false);
        return new SearchResultViewHolder(v, context, query, localizer, settings, shelfUrlResolver, shelfManager, sessionManager, offlineDirectory, purchaseHandler, defaultGroupId, configHandler);
    }

    public void bindItem(SearchResultViewHolder resultViewHolder, int index) {
        resultViewHolder.bind(getCatalog(index));
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }
}
