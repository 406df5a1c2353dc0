/*
 * Runs a global search over catalogs and shows the hits in a list, then opens a chosen or
 * just-purchased catalog in the viewer. In onCreate, the query and the side-panel flag come from
 * saved state or from the fragment arguments, and onCreateView builds the list and starts the
 * first search at once. Each search swaps in a fresh adapter, shows a progress view and sends a
 * request through the injected executor. On the callback it posts back to the UI thread to show
 * the list, fill the adapter and set the hits text. Purchase events reach it over the event bus
 * only between onStart and onStop.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.exception.InvalidCatalogUrlException;
import de.syritia.blaetterkatalog.android.codebase.app.exception.InvalidValueException;
import de.syritia.blaetterkatalog.android.codebase.app.exception.MissingArgumentException;
import de.syritia.blaetterkatalog.android.codebase.app.http.KeyboardUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventName;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.FirebaseEventLogger;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchListener;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchResult;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchResultCatalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.impl.QueryParam;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseState;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog;
import de.syritia.blaetterkatalog.xcore.android.api.handler.XCoreConfigExtensionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import app.logging.Logger;

public class GlobalSearchFragment extends DaggerFragment {

    @Inject
    protected ShelfRepository shelfManager;

    @Inject
    protected LoginPresenter sessionManager;

    @Inject
    protected SearchExecutor globalSearchClient;

    @Inject
    protected SearchRequest searchRequestBuilder;

    @Inject
    protected File offlineDirectory;

    @Inject
    protected PurchaseView purchaseHandler;

    @Inject
    protected String defaultGroupId;

    @Inject
    protected LocalizationSettings localizer;

    @Inject
    protected Bus eventBus;

    @Inject
    protected Settings settings;

    /**
     * Decides in onResult whether results are shown as received, with the hits text computed
     * there, or filtered and sorted by orderCatalogs. It is separate from showInSidePanel, which
     * only controls the options menu.
     */
    @Inject
    protected Boolean sidePanelMode;

    @Inject
    ShelfTitleResolver shelfUrlResolver;

    @Inject
    protected XCoreConfigExtensionHandler configHandler;

    /**
     * Replaced on every search that gets past the network check.
     */
    protected GlobalSearchAdapter adapter;
    protected SearchView searchView;
    protected RecyclerView resultList;
    /**
     * Holds the latest successful result and is set from the search callback.
     */
    protected SearchResult searchResult;
    protected View rootView;
    protected TextView hitsText;

    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
     */
    protected Context attachedContext;
    /**
     * Updated when a query is submitted from the search view and saved in onSaveInstanceState, so
     * it survives recreation.
     */
    protected String query;
    private boolean showInSidePanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over arguments. With neither, the fragment counts as shown in the side
        // panel and the query is null.
        showInSidePanel = readShowInSidePanel(savedInstanceState, true);
        query = readQuery(savedInstanceState, null);

        // The fragment adds its own search menu only when it is outside the side panel.
        if (!showInSidePanel) {
            setHasOptionsMenu(Boolean.TRUE);
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_search_fragment, container, false);

        resultList = (RecyclerView) rootView.findViewById(R.id.global_search_list);
        hitsText = (TextView) rootView.findViewById(R.id.global_search_hits);
        // Built here so the list has an adapter before search runs; search replaces it again
        // unless the network check fails.
        adapter = new GlobalSearchAdapter(getActivity(), query, localizer, shelfManager, sessionManager, settings, shelfUrlResolver, offlineDirectory, purchaseHandler, defaultGroupId, configHandler);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultList.setAdapter(adapter);
        resultList.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Runs right away, so a fragment created with a query shows results without any user
        // input.
        search();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        LinearLayout l = (LinearLayout) rootView.findViewById(R.id.global_search_layout);
        l.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so purchase events posted while the fragment
        // is stopped are not delivered here.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.attachedContext = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.global_search_menu, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The view is shown expanded with the current query prefilled; the false passed to
        // setQuery means setting the text does not submit it.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.shelf_menu_global_search));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.clearFocus();
        searchView.setQuery(query, false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting stores the new query and runs a full search. Text changes while
                // typing are consumed without searching.
                query = s;
                search();
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the whole activity, not just this fragment.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onPurchaseSuccessful(PurchaseState purchaseState) {
        // Only subscribed purchases open a catalog. The product id is looked up as an element
        // name, and openCatalog returns at once if that lookup gives null.
        if (purchaseState.isSubscribed()) {
            Element2 element = shelfManager.getElementByName(purchaseState.getProductId());
            openCatalog(element);
        }

    }

    /**
     * Opens an element in the catalog viewer, or hands it to the purchase flow instead when it is
     * an unpurchased Catalog. Unpurchased elements that are not a Catalog still take the open
     * branch.
     */
    protected void openCatalog(final Element2 element) {
        if (element == null) {
            return;
        }
        if (!element.isPurchased() && element instanceof de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog) {
            Catalog catalog = (Catalog) element;
            // A null or stub handler is skipped, so an unpurchased catalog then leads to nothing.
            // The catalog's first product is used, so its product list must not be empty.
            if (purchaseHandler != null && !(purchaseHandler instanceof PurchaseViewStub)) {
                purchaseHandler.onPurchaseFinished(catalog.getProducts().get(0), catalog, true);
            }
        } else {
            String offlinePath = null;
            // An offline path is passed only for available elements. The folder name comes from
            // getIdentifierOr, given the resolved title; otherwise the viewer gets null.
            if (element.isAvailable()) {
                offlinePath = new File(offlineDirectory, element.getIdentifierOr(shelfUrlResolver.resolveTitle(element))).getAbsolutePath();
            }

            final String catalogURL = shelfUrlResolver.resolveTitle(element);
            // Preview mode is on exactly when the resolved URL equals the element's preview URL.
            final boolean preview = catalogURL.equals(element.getPreviewUrl());

            Intent intent = null;
            // Login mode is on only when the loginmode.enabled setting is true and the user info
            // result is not enabled. The current query is passed so the viewer starts its own
            // search with it.
            try {
                intent = new Blaetterkatalog.Builder(getContext())
                    .withCatalogURL(catalogURL)
                    .withOfflinePath(offlinePath)
                    .withCatalogName(element.getName())
                    .withCatalogVersion(element.getVersion())
                    .withSearchURL(element.getSearchUrl())
                    .withPageId(element.getLastOpenedPageId())
                    .withCatalogIdentifier(CatalogIdParser.extractCatalogId(element.getCatUrl()))
                    .withSearchInitialQuery(query)
                    .withLoginMode(settings.getBooleanOrDefault("loginmode.enabled", "false") && !sessionManager.getUserInfoProvider().getResult().isEnabled())
                    .withPreview(preview)
                    .withAppendSearchQuery(true)
                    .buildIntent();
            } catch (MissingArgumentException | InvalidValueException | InvalidCatalogUrlException e) {
                // A builder error is logged and leaves intent null, so nothing opens.
                Logger.error("Error creating catalog-intent: " + e.getMessage());
            }

            if (intent != null) {
                // Inside GlobalSearchActivity the viewer is started for a result with request code
                // 43, so that activity receives the outcome; any other context gets a plain start.
                if (getContext() instanceof GlobalSearchActivity) {
                    ((GlobalSearchActivity) getContext()).startActivityForResult(intent, 43);
                } else {
                    getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * The arguments use the same keys that onCreate reads and onSaveInstanceState writes, so fresh
     * and restored fragments get their values the same way.
     */
    public static GlobalSearchFragment newInstance(String query, boolean showInSidePanel) {
        Bundle arguments = new Bundle();
        arguments.putString("GLFRAGMENT_QUERY", query);
        arguments.putBoolean("GLFRAGMENT_SHOW_IN_SIDEPANEL", showInSidePanel);
        GlobalSearchFragment instance = new GlobalSearchFragment();
        instance.setArguments(arguments);
        return instance;
    }

    public void search() {
        // Without a network, a toast appears and the list view replaces the progress view, while
        // the current adapter and its rows stay.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), localizer.getTexts().getText(R.string.download_error_no_internet), Toast.LENGTH_LONG).show();
            showList();
            return;
        }

        // A fresh adapter is needed because each adapter's query is fixed. It also clears the old
        // rows until new results arrive.
        adapter = new GlobalSearchAdapter(getActivity(), query, localizer, shelfManager, sessionManager, settings, shelfUrlResolver, offlineDirectory, purchaseHandler, defaultGroupId, configHandler);
        resultList.setAdapter(adapter);
        showProgress();

        // Read from settings with "false" as the default. It chooses the executor's method and
        // sets the flag on the query parameter, which is set only for non-GET requests.
        boolean methodIsGet = settings.getBooleanOrDefault("search.global.method.get", "false");

        SearchRequest searchRequest;
        // Both branches send mode, query, shelf and title; only when the user info result is
        // enabled is the name parameter added. The shelf value is the root identifier of the first
        // shelf, so at least one shelf must exist.
        if (sessionManager.getUserInfoProvider().getResult().isEnabled()) {
            searchRequest = searchRequestBuilder.toBuilder()
                .addResult(QueryParam.create("mode", "xml", false))
                .addResult(QueryParam.create("query", query, !methodIsGet))
                .addResult(QueryParam.create("shelf", shelfManager.getAllShelves().get(0).getRootIdentifier(), false))
                .addResult(QueryParam.create("title", "northwind", false))
                .addResult(QueryParam.create("name", "ok", false))
                .build();

        } else {
            searchRequest = searchRequestBuilder.toBuilder()
                .addResult(QueryParam.create("mode", "xml", false))
                .addResult(QueryParam.create("query", query, !methodIsGet))
                .addResult(QueryParam.create("shelf", shelfManager.getAllShelves().get(0).getRootIdentifier(), false))
                .addResult(QueryParam.create("title", "northwind", false))
                .build();
        }

        // Logs one analytics event per search, with the first localization code as the group id,
        // or an empty string when there are none.
        FirebaseEventLogger eventLogger = new FirebaseEventLogger(getActivity(), EventName.BKEvent);
        eventLogger.addStringParam("eventName", "globalsearch");
        if (localizer.getCodes().size() > 0) {
            eventLogger.addStringParam("groupId", localizer.getCodes().get(0));
        } else {
            eventLogger.addStringParam("groupId", "");
        }
        eventLogger.addStringParam("query", query);
        eventLogger.log(settings);

        globalSearchClient.execute(searchRequest, new SearchListener() {
            @Override
            public void onError(SearchRequest request, final Throwable throwable, final int errorStatusCode) {
                // A fragment with no activity drops the error, since there is nothing to show it
                // in.
                if (getActivity() == null) {
                    return;
                }
                // Views are touched only on the UI thread, so the listener posts there before
                // updating them.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showList();
                        Toast.makeText(getActivity(), localizer.getTexts().getText(R.string.http_error_500), Toast.LENGTH_LONG).show();

                        // The throwable message is logged when present, otherwise a nonzero status
                        // code; with neither, only the toast shows.
                        if (throwable != null) {
                            Logger.warn("Global search failed for reason: '%s'", throwable.getMessage());
                        } else if (errorStatusCode != 0) {
                            Logger.warn("Global search failed due to http-response: '%d'", errorStatusCode);
                        }
                    }
                });
            }

            @Override
            public void onResult(final SearchResult result) {
                // Stored before the activity check, so the result is kept even when it is not
                // shown.
                searchResult = result;
                if ((getActivity() != null ? getActivity() : attachedContext) != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showList();

                            // Side panel mode shows the catalogs unfiltered in received order and
                            // sums each catalog's getYear into the page count. For example, three
                            // catalogs with values 2, 4 and 1 give 3 hits and 7 pages. Otherwise
                            // orderCatalogs filters and sorts the catalogs and sets the text
                            // itself.
                            if (sidePanelMode) {
                                showCatalogs(result.getCatalogs());

                                int totalPages = 0;
                                for (SearchResultCatalog iterPortfolio : result.getCatalogs()) {
                                    totalPages += iterPortfolio.getYear();
                                }

                                updateResultText(hitsText, result.getCatalogs().size(), totalPages);
                            } else {
                                showCatalogs(orderCatalogs(result.getCatalogs()));
                            }
                            Logger.info("Global search successful.");
                        }
                    });
                }
            }
        }, methodIsGet);

        KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * Picks one of four localized patterns by singular or plural counts and fills in hits, then
     * pages; for example, 3 hits and 1 page use the plural-publication, singular-page text. Zero
     * counts as plural, but when one count is 1 and the other is 0, no branch matches and the text
     * keeps its previous value.
     */
    protected void updateResultText(TextView hitsText, final int searchHits, final int searchPages) {

        if (searchHits == 1 && searchPages == 1) {
            hitsText.setText(String.format(localizer.getTexts().getText(R.string.global_search_panel_result_pubsingular_pagesingular), searchHits, searchPages));
        }
        else if (searchHits == 1 && searchPages > 1) {
            hitsText.setText(String.format(localizer.getTexts().getText(R.string.global_search_panel_result_pubsingular_pageplural), searchHits, searchPages));
        }
        else if(searchHits > 1 && searchPages == 1) {
            hitsText.setText(String.format(localizer.getTexts().getText(R.string.global_search_panel_result_pubplural_pagesingular), searchHits, searchPages));
        }
        else if((searchHits == 0 || searchHits > 1) && (searchPages == 0 || searchPages > 1)) {
            hitsText.setText(String.format(localizer.getTexts().getText(R.string.global_search_panel_result_pubplural_pageplural), searchHits, searchPages));
        }
    }

    /**
     * Keeps only the catalogs whose title is among the identifiers from resolveShelfNames. Each
     * identifier adds every catalog with that title, so duplicates repeat. The list is then sorted
     * by its natural order, so the filter order is not what is shown. This also sets the hits text
     * from the filtered list.
     */
    protected List<SearchResultCatalog> orderCatalogs(final List<SearchResultCatalog> catalogs) {
        List<String> catalogIds = new ArrayList<>();

        for (SearchResultCatalog catalog : catalogs) {
            catalogIds.add(catalog.getTitle());
        }

        // Titles go in and only catalogs whose title comes back are kept; a returned id that
        // matches no catalog adds nothing.
        List<String> rootCatalogIds = shelfManager.resolveShelfNames(catalogIds);
        List<SearchResultCatalog> rearrangedCatalogs = new ArrayList<>();

        int totalPages = 0;
        for (String id : rootCatalogIds) {
            for (SearchResultCatalog catalog : catalogs) {
                if (id.equals(catalog.getTitle())) {
                    rearrangedCatalogs.add(catalog);
                    totalPages += catalog.getYear();
                }
            }
        }

        updateResultText(hitsText, rearrangedCatalogs.size(), totalPages);
        Collections.sort(rearrangedCatalogs);

        return rearrangedCatalogs;
    }

    public void showCatalogs(List<SearchResultCatalog> catalogs) {
        // The adapter is null before onCreateView builds the first one, and results arriving then
        // are dropped.
        if (adapter != null) {
            adapter.setCatalogs(catalogs);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same keys the read helpers look for, so recreation keeps the query and
        // the mode.
        outState.putString("GLFRAGMENT_QUERY", query);
        outState.putBoolean("GLFRAGMENT_SHOW_IN_SIDEPANEL", showInSidePanel);
    }

    protected void showProgress() {
        // Progress and list are shown one at a time. Each search shows progress first, and the
        // success, error and no-network paths switch back with showList.
        rootView.findViewById(R.id.global_search_progress).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.global_search_list).setVisibility(View.GONE);
    }

    protected void showList() {
        rootView.findViewById(R.id.global_search_progress).setVisibility(View.GONE);
        rootView.findViewById(R.id.global_search_list).setVisibility(View.VISIBLE);
    }

    private boolean readShowInSidePanel(Bundle savedInstanceState, boolean fallback) {
        // The containsKey checks mean a present key returns its stored value; the fallback applies
        // only when both bundles lack the key.
        if (savedInstanceState != null && savedInstanceState.containsKey("GLFRAGMENT_SHOW_IN_SIDEPANEL")) {
            return savedInstanceState.getBoolean("GLFRAGMENT_SHOW_IN_SIDEPANEL", fallback);
        }

        if (getArguments() != null && getArguments().containsKey("GLFRAGMENT_SHOW_IN_SIDEPANEL")) {
            return getArguments().getBoolean("GLFRAGMENT_SHOW_IN_SIDEPANEL", fallback);
        }

        return fallback;
    }

    private String readQuery(Bundle savedInstanceState, String fallback) {
        // Same lookup order for the query; a null stored under the key in saved state comes back
        // as null.
        if (savedInstanceState != null && savedInstanceState.containsKey("GLFRAGMENT_QUERY")) {
            return savedInstanceState.getString("GLFRAGMENT_QUERY", fallback);
        }

        if (getArguments() != null && getArguments().containsKey("GLFRAGMENT_QUERY")) {
            return getArguments().getString("GLFRAGMENT_QUERY", fallback);
        }

        return fallback;
    }
}
