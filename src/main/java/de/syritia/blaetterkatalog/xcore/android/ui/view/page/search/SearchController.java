/*
 * Drives the search UI for a catalog. It runs a query through a SearchQueryProcessor, shows a
 * progress fragment while the query runs, and turns a SearchResult into either a result list or an
 * empty-result fragment. The views, fragment manager and container id come from a
 * SearchUiProvider, so the controller must be constructed, then given init and
 * setSearchUiProvider, before it searches or shows results. searchResult and searchIsActive
 * persist between calls, so reopening the search redisplays the last result until clear or
 * closeSearch resets it. Fragments are tracked by three tags, and removeChildFragments relies on
 * them for cleanup.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.DeviceUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.KeyboardUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventName;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.FirebaseEventLogger;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultPage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles the ui for the search, calls the search query processor, shows search progress, error and result
 * and updates the ui.
 */
public class SearchController {

    /**
     * May be an Activity or the BkApplication; getActivity resolves an Activity from either, while
     * Toasts, keyboard and network checks use this context directly.
     */
    private final Context context;

    private final Settings settings;

    private final LocalizationSettings localizer;

    /**
     * When true, executeSearch refuses to run without network access; it is set only through init.
     */
    private boolean isCatalogOnline;

    /**
     * Last result passed to handleSearchResult, kept so startSearchInput can show it again; clear
     * and closeSearch reset it to null.
     */
    private SearchResult searchResult;

    /**
     * Set by startSearchInput and reset only by closeSearch; hideSearch and clear leave it
     * unchanged.
     */
    private boolean searchIsActive;

    private SearchQueryProcessor searchQueryProcessor;

    private XCoreDataBundle xCoreDataBundle;

    /**
     * Source of the input field, component view, fragment manager and container id; several
     * methods use it without a null check, so it must be set before they run.
     */
    private SearchUiProvider searchUiProvider;

    public SearchController(Context context, LocalizationSettings localizer, Settings settings) {
        this.context = context;
        this.localizer = localizer;
        this.settings = settings;
    }

    /**
     * Must run before executeSearch; without a processor and bundle, executeSearch still shows the
     * progress fragment but starts no query.
     */
    public void init(XCoreDataBundle xCoreDataBundle, boolean isCatalogOnline, SearchQueryProcessor searchQueryProcessor) {
        this.xCoreDataBundle = xCoreDataBundle;
        this.isCatalogOnline = isCatalogOnline;
        this.searchQueryProcessor = searchQueryProcessor;
    }

    public void setSearchUiProvider(SearchUiProvider searchUiProvider) {
        this.searchUiProvider = searchUiProvider;
    }

    /**
     * removes the fragment showing the search result list
     */
    public void hideSearchResults() {
        // Looks the fragment up by container id, not by tag, so it removes whatever occupies the
        // container, including progress or error fragments. With an empty container nothing
        // happens, and the search bar is not hidden either.
        Fragment searchResultFragment = searchUiProvider.provideFragmentManager().findFragmentById(searchUiProvider.provideFragmentContainerResId());
        if (searchResultFragment != null) {
            searchUiProvider.provideFragmentManager().beginTransaction().remove(searchResultFragment).commit();
            hideSearch();
            if (getActivity() != null) {
                KeyboardUtils.hideKeyboard(getActivity());
            }
        }
    }

    /**
     * Falls back to the application's current activity when the controller holds the application
     * context. It returns null for any other context, and callers then skip work that needs an
     * activity.
     */
    private Activity getActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof BkApplication) {
            return ((BkApplication) context).getCurrentActivity();
        } else {
            return null;
        }
    }

    /**
     * show search bar and search screen
     */
    public void showSearch(final boolean enableDirectEdit) {
        // Swaps the page label for the search component view, then enters input mode, which also
        // redisplays a stored result.
        searchUiProvider.hidePageLabel();
        if (searchUiProvider.provideComponentView() != null) {
            searchUiProvider.provideComponentView().setVisibility(View.VISIBLE);
        }
        startSearchInput(enableDirectEdit);
    }

    /**
     * hide search bar and show the page label
     */
    public void hideSearch() {
        if (searchUiProvider != null) {
            searchUiProvider.showPageLabel();
            // A SearchSidePanelFragment provider keeps its component view visible; only other
            // providers have it set to GONE.
            if(!(searchUiProvider instanceof SearchSidePanelFragment)){
                if (searchUiProvider.provideComponentView() != null) {
                    searchUiProvider.provideComponentView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * clear / reset the search to default
     */
    public void clear() {
        // The field is emptied before setFocus runs, so the keyboard opens on an empty field;
        // hideSearchResults then removes what remains in the container and also hides the search
        // bar.
        if (searchUiProvider != null && searchUiProvider.provideQueryInputField() != null) {
            searchUiProvider.provideQueryInputField().setText("");
        }

        // remove all registered child fragments
        FragmentTransaction transaction = removeChildFragments();
        // removeChildFragments returns null when there is no provider or fragment manager, and
        // then there is nothing to commit.
        if (transaction != null) {
            transaction.commit();
        }

        if (xCoreDataBundle != null) {
            // Drops the term that executeSearch stored in the bundle.
            xCoreDataBundle.clearSearchInitialQuery();
        }

        searchResult = null;
        setFocus();
        hideSearchResults();
        cancelSearch();
    }


    /**
     * trims and URL-encodes the search term
     */
    public String sanitizeSearchTermForGETRequest(String searchTerm) {
        // A null term is treated as empty, so the result is never null. For example, " a b " is
        // trimmed to "a b" and encoded as "a+b". If encoding fails, the trimmed but unencoded term
        // is returned.
        if (searchTerm == null) {
            searchTerm = "";
        }
        // Remove leading and trailing white spaces.
        searchTerm = searchTerm.trim();
        // Encode all non alphanumeric characters.
        try {
            searchTerm = URLEncoder.encode(searchTerm, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            timber.log.Timber.w("Can't encode search term.");
        }
        return searchTerm;
    }

    /**
     * open edit search bar, control and update the input field for the search term.
     *
     * @param enableEdit enables edit mode and set the focus in the edit text
     */
    public void startSearchInput(boolean enableEdit) {
        // Marks the search active even without edit mode, and a result kept from an earlier search
        // is rendered again at once.
        this.searchIsActive = true;
        if (enableEdit) {
            setFocus();
        }
        if (searchResult != null) {
            handleSearchResult(searchResult);
        }
    }

    public boolean isSearchActive() {
        return searchIsActive;
    }

    /**
     * remove the focus from input text view, when other actions in the ui caused it
     */
    public void removeFocus() {
        if (searchUiProvider != null && searchUiProvider.provideQueryInputField() != null) {
            // Only switches off focusability; setFocus turns it back on through
            // setFocusableInTouchMode.
            searchUiProvider.provideQueryInputField().setFocusable(false);
        }
    }

    /**
     * sets the focus on the edit text view and show keyboard
     */
    private void setFocus() {
        if (searchUiProvider != null && searchUiProvider.provideQueryInputField() != null) {
            EditText searchTermField = searchUiProvider.provideQueryInputField();
            // IME_ACTION_SEARCH gives the keyboard a search action key, and select-all on focus
            // lets typing replace the old term.
            searchTermField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchTermField.setFocusableInTouchMode(true);
            searchTermField.requestFocus();
            searchTermField.setSelectAllOnFocus(true);

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_FORCED asks for the keyboard even though the focus was requested by code
                // rather than by the user.
                imm.showSoftInput(searchTermField, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * do search with the search query
     *
     * @param searchQuery the search term
     */
    public void executeSearch(String searchQuery) {
        // Checks run in this order: no context stops everything, an online catalog without network
        // shows a toast and stops, and a missing provider stops before any UI change.
        if (context == null) {
            return;
        }

        if (isCatalogOnline && !NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, localizer.getTexts().getStringById(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        if (searchUiProvider == null) {
            return;
        }

        if (searchUiProvider.provideQueryInputField() != null) {
            // The query may arrive URL-encoded, so the field shows the decoded form; for example,
            // "a+b" is displayed as "a b".
            searchUiProvider.provideQueryInputField().setText(decodeQuery(searchQuery));
        }

        FragmentManager fragmentManager = searchUiProvider.provideFragmentManager();
        // On tablets, the progress fragment replaces the provider's container in the same
        // transaction that removes any tagged error, progress or result fragment. On phones, it
        // replaces the fixed content container.
        if (DeviceUtils.isTablet(context)) {
            FragmentTransaction transaction = removeChildFragments();
            if (transaction != null) {
                transaction.replace(searchUiProvider.provideFragmentContainerResId(), new SearchProgressFragment(), "searchProgressFragment").commit();
            }
        } else {
            fragmentManager.beginTransaction().replace(R.id.content_container, new SearchProgressFragment(), "searchProgressFragment").commit();
        }


        if (searchQueryProcessor != null && xCoreDataBundle != null) {
            // The raw query is stored in the bundle whether or not the analytics event below can
            // be logged.
            xCoreDataBundle.setSearchInitialQuery(searchQuery);

            if (getActivity() != null) {
                FirebaseEventLogger firebaseEventLogger = new FirebaseEventLogger(getActivity(), EventName.BKEvent);
                firebaseEventLogger.addStringParam("eventName", "bksearch");
                // The first localization code is logged as groupId, or an empty string when there
                // are no codes.
                if (localizer.getCodes().size() > 0) {
                    firebaseEventLogger.addStringParam("groupId", (String) localizer.getCodes().get(0));
                } else {
                    firebaseEventLogger.addStringParam("groupId", "");
                }
                firebaseEventLogger.addStringParam("editionId", xCoreDataBundle.getIdentifier());
                firebaseEventLogger.addStringParam("editionName", xCoreDataBundle.getCatalogName());

                firebaseEventLogger.addStringParam("date", "");
                firebaseEventLogger.addStringParam("query", searchQuery);
                firebaseEventLogger.log(settings);
            }

            // The processor receives the query as passed in, not the decoded text shown in the
            // field.
            searchQueryProcessor.doSearch(
                    searchQuery,
                    xCoreDataBundle.getSearchURL(),
                    xCoreDataBundle.getAppendSearchQuery()
            );
        }
    }

    /**
     * Null or empty input yields "", and a decoding failure also yields "", so the input field
     * never receives null.
     */
    private String decodeQuery(String searchQuery) {
        if (StringUtils.isNullOrEmpty(searchQuery)) {
            return "";
        }
        try {
            searchQuery = URLDecoder.decode(searchQuery, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            timber.log.Timber.w("Can't encode search term.");
            searchQuery = "";
        }
        return searchQuery;
    }

    /**
     * handle the result and replace the search panel
     */
    public void handleSearchResult(SearchResult searchResult) {
        // The result is stored before it is checked, so a null or page-less result is also what
        // startSearchInput shows again later.
        this.searchResult = searchResult;
        // A null result or a null page array both lead to the empty-result fragment; only a
        // non-null result has a code to log.
        if (searchResult == null || searchResult.resultPages == null) {
            if (searchResult != null) {
                timber.log.Timber.w("handle search error code %d", searchResult.resultCode);
            }
            showEmptySearchResults();
            return;
        }

        timber.log.Timber.d("search result code %d", searchResult.resultCode);
        List<SearchResultPage> searchResultList = Arrays.asList(searchResult.resultPages);
        ArrayList<SearchResultListItem> searchResultDisplayList = new ArrayList<>(searchResultList.size());
        int totalHits = 0;
        // Null entries and entries without a page are skipped, and totalHits sums the hits per
        // page. For example, pages with 3 and 2 hits give a list of two items with 5 hits in
        // total.
        for (SearchResultPage entry : searchResultList) {
            if (entry != null && entry.page != null) {
                totalHits = totalHits + entry.getHitsPerPage();
                searchResultDisplayList.add(
                        new SearchResultListItem(
                                entry.page.pageIndex,
                                entry.page.pageName,
                                entry.page.thumbUrl,
                                entry.getHitsPerPage(),
                                entry.htmlText
                        )
                );
            }
        }
        viewSearchResults(searchResultDisplayList, totalHits);
    }

    /**
     * close and reset the search
     */
    public void closeSearch() {
        // Unlike clear, this also hides the keyboard for the whole view tree and marks the search
        // inactive as its last step. The component view is hidden only when the input field
        // exists.
        removeFocus();
        cancelSearch();
        if (searchUiProvider != null && searchUiProvider.provideQueryInputField() != null) {
            searchUiProvider.provideQueryInputField().setText("");
            if (searchUiProvider.provideComponentView() != null) {
                searchUiProvider.provideComponentView().setVisibility(View.GONE);
                KeyboardUtils.hideKeyboardForView(context, searchUiProvider.provideComponentView().getRootView());
            }
        }
        searchResult = null;
        hideSearchResults();
        searchIsActive = false;
    }

    private void cancelSearch() {
        if (searchQueryProcessor != null) {
            searchQueryProcessor.cancelSearch();
        }
    }

    private void viewSearchResults(ArrayList<SearchResultListItem> results, int totalHits) {
        // The catalog name becomes the headline; xCoreDataBundle and searchUiProvider must both be
        // non-null here.
        SearchResultFragment resultFragment = SearchResultFragment.createInstance(
                xCoreDataBundle.getCatalogName(),
                totalHits,
                results
        );
        searchUiProvider.provideFragmentManager().beginTransaction().replace(searchUiProvider.provideFragmentContainerResId(), resultFragment, "searchResultFragment").commit();
    }

    private void showEmptySearchResults() {
        SearchResultErrorFragment resultsFragment = new SearchResultErrorFragment();
        searchUiProvider.provideFragmentManager().beginTransaction().replace(searchUiProvider.provideFragmentContainerResId(), resultsFragment, "searchResultErrorFragment").commit();
    }

    /**
     * Builds a transaction that removes each of the three tagged search fragments that exists, but
     * does not commit it, so callers can add more operations first. It returns null without a
     * provider or fragment manager.
     */
    private FragmentTransaction removeChildFragments() {
        FragmentTransaction transaction = null;
        if (searchUiProvider != null && searchUiProvider.provideFragmentManager() != null) {
            FragmentManager fragmentManager = searchUiProvider.provideFragmentManager();
            transaction = fragmentManager.beginTransaction();

            Fragment fragment = fragmentManager.findFragmentByTag("searchResultErrorFragment");
            if (fragment != null) {
                transaction.remove(fragment);
            }
            fragment = fragmentManager.findFragmentByTag("searchProgressFragment");
            if (fragment != null) {
                transaction.remove(fragment);
            }
            fragment = fragmentManager.findFragmentByTag("searchResultFragment");
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        return transaction;
    }

}
