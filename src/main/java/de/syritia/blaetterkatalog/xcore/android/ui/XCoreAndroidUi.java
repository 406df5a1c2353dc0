/*
 * Hosts the catalog viewer as a support Fragment: it places an XCoreSurfaceView inside a phone or
 * tablet layout and routes the toolbar, menu, search, bookmark, overview, TOC, share and article
 * actions to child fragments or activities. onCreate builds XCoreDataBundle from saved state or
 * arguments and applies settings. onCreateView inflates the layout and sets needsInit, and
 * onResume then initialises search and, once per created view, the surface. Page requests pass
 * through openPageByIndex and openPageById, which act only once isInitialized is true; an id
 * request made earlier is kept as a StartupCommand until consumeStartupCommand replays it. On
 * tablets the panels open in a side panel; on phones they replace a child container and go on the
 * back stack.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogManager;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogWriterAdapter;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.PageEntry;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.DeviceUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.KeyboardUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.model.LocalizationLoader;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventName;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.FirebaseEventLogger;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingDispatcher;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingType;
import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreSurfaceView;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SummaryArticle;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.CurrentPageDisplay;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.MenuConfig;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkIndicator;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.DualBookmarkIndicationController;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.navigation.CatalogPager;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultListItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchUiProvider;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.PageNavigator;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocListItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocProvider;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.Page;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Acts as the listener for the menu, paging, overview, search-result and TOC callbacks, and as the
 * search UI provider. All of them therefore share this fragment's state: currentPage, pageList,
 * the child fragment manager and the controllers built in onCreateView.
 */
public class XCoreAndroidUi extends DaggerFragment
        implements CatalogMenuController.CatalogMenuListener,
        PageChangeListener,
        PageChangeUpdateDispatcher,
        CatalogPager,
        OverviewFragment.OnPageSelectedListener,
        SearchResultFragment.OnSearchResultSelectedListener,
        SearchUiProvider,
        TocFragment.OnTocItemSelectedListener {

    /**
     * Request codes that onActivityResult dispatches on. Only ARTICLEVIEW_REQUEST_CODE is passed
     * to startActivityForResult within this class.
     */
    public static final int SELECT_PAGE_REQUEST_CODE = 100;
    public static final int SELECT_SEARCH_RESULT_REQUEST_CODE = 200;
    public static final int ARTICLEVIEW_REQUEST_CODE = 300;

    /**
     * onCreate stores "true" under this key in shared preferences, with a commit, every time the
     * fragment is created.
     */
    public static final String PREVENT_LOGIN_NOTE = "bririlin.prevent_login_note";
    public static final String FORCE_LOGIN_NOTE = "bririlin.force_lLogin_note";

    public static final String SEARCH_PROGRESS_FRAGMENT_TAG = "searchProgressFragment";
    public static final String SEARCH_RESULT_FRAGMENT_TAG = "searchResultFragment";
    public static final String SEARCH_RESULT_ERROR_FRAGMENT_TAG = "searchResultErrorFragment";


    /**
     * trackingDelegate is null-checked before use. appSettings and localizer are dereferenced
     * unguarded in onCreate, so both must already be set when onCreate runs.
     */
    protected TrackingDispatcher trackingDelegate;
    protected Settings appSettings;
    LocalizationSettings localizer;
    protected TextLookup translator;

    /**
     * Handed to surfaceView.init and to a newly created ShareFragment. catalogStoragePlace goes
     * only to ShareFragment, and localizationStoragePlace only to the LocalizationLoader built in
     * setupDependencies.
     */
    CatalogDisplayConfiguration displayConfiguration;
    protected File catalogStoragePlace;
    protected File localizationStoragePlace;

    /**
     * Holds a page id requested through openPageById before the surface was initialised. Each
     * early request replaces the previous one, so only the latest survives until
     * consumeStartupCommand replays it and clears the field.
     */
    StartupCommand startupCommand;
    protected boolean isTablet;

    /**
     * onCreateView sets this flag, and onResume clears it before calling initSurfaceView. The
     * surface is therefore initialised once per created view, and only after the view exists, not
     * on every resume.
     */
    private boolean needsInit;
    /**
     * onCreate resets this to false. While it is true, onCreateView returns null and skips every
     * view setup step.
     */
    private boolean hasError;
    /**
     * Two things depend on its store type in setupDependencies. A provider whose store is not a
     * CatalogWriterAdapter gets the catalog identifier and enables bookmarks; otherwise the
     * force-disable setting is written.
     */
    CatalogManager bookmarkProvider;
    /**
     * Created in onCreateView only when MenuConfig reports bookmarks as enabled. It stays null
     * otherwise, which is why every use is null-checked.
     */
    private DualBookmarkIndicationController bookmarkController;
    CatalogSettingsController settingsController;

    /**
     * Created only on tablets, in onViewCreated. A non-null value therefore implies tablet mode,
     * and phone code paths rely on closeSidePanel and onBackPressed guarding against null.
     */
    protected SidePanelController sidePanelController;

    /**
     * Phone-only label found in onCreateView. It stays null on tablets, so showPageLabel and
     * hidePageLabel do nothing there.
     */
    private CurrentPageDisplay pageLabel;

    /**
     * Public paging state read by the menu handlers. onShareClicked uses currentPage's index as a
     * position in pageList, so pageList must be ordered by page index for the next-page lookup to
     * be right.
     */
    public Page currentPage;
    public int currentPageIndex;
    public Page[] pageList;
    TocProvider tocProvider = new TocProvider();

    /**
     * Gate for openPageByIndex and openPageById. While false, index requests are dropped and id
     * requests are deferred through startupCommand.
     */
    public boolean isInitialized = false;

    private XCoreSurfaceView surfaceView;

    /**
     * initSurfaceView sorts the hooks by getSortOrder together with one added setup hook. The
     * extenders go unchanged to CatalogConfigProvider.
     */
    protected Set <XCoreDelegateListenerHook> xCoreDelegateListenerHooks;
    protected Set <XCoreCatalogConfigExtender> xCoreCatalogConfigExtenders;

    /**
     * Every sorted hook's init receives this same listener before it is passed to
     * surfaceView.init, so the hooks run in sort order against one shared listener.
     */
    protected XCoreDelegateListener xCoreDelegateListener;

    ShelfRepository shelfService;
    /**
     * onCreate adds this fragment itself, so the list is never empty after creation. Duplicates
     * are not filtered, because addListener appends blindly.
     */
    ArrayList<PageChangeListener> pageChangeListeners = new ArrayList <>();
    Bus bus;

    /**
     * Built from savedInstanceState in preference to the fragment arguments. After re-creation,
     * the values written by onSaveInstanceState (including the current page id) override the
     * launch arguments.
     */
    protected XCoreDataBundle xCoreDataBundle;

    /**
     * Tears down in reverse of the view setup. The surface is destroyed, the editor listener is
     * detached so the anonymous listener holding this fragment is dropped, and the settings
     * controller is disposed. Each step is null-guarded because a view may never have been
     * created.
     */
    @Override
    public void onDestroy() {
        if (surfaceView != null) {
            surfaceView.destroy();
            surfaceView = null;
        }
        if (queryInputField != null) {
            queryInputField.setOnEditorActionListener(null);
        }
        if (settingsController != null) {
            settingsController.dispose();
            settingsController = null;
        }
        super.onDestroy();
    }

    /**
     * The order matters. isTablet and the self-registration as page listener come before
     * setupDependencies, which needs appSettings, localizer and the arguments or saved state to
     * build xCoreDataBundle before any view code reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        isTablet = DeviceUtils.isTablet(getContext());

        hasError = false;


        addListener(this);

        setupMemoryDebugging();

        setupDependencies(savedInstanceState);

        appSettings.put(PREVENT_LOGIN_NOTE, "true", Settings.Storage.SHARED_PREFS);
        appSettings.commit();

    }

    /**
     * Logs the VM heap limit, the device memory class and, from API 19, where
     * ActivityManager.isLowRamDevice exists, the low-RAM flag. It needs an attached activity
     * because it calls getActivity().getSystemService.
     */
    private void setupMemoryDebugging() {
        timber.log.Timber.v("Memory.maxMemory: %s", Long.toString(Runtime.getRuntime().maxMemory()));

        ActivityManager am = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null) {
            timber.log.Timber.v("Memory.memoryClass: %s", Integer.toString(am.getMemoryClass()));
            if (Build.VERSION.SDK_INT >= 19) timber.log.Timber.v("Memory.lowRamDevice: %b", am.isLowRamDevice());
        }
    }

    /**
     * Restores or creates the configuration bundle, then applies process-wide and persisted
     * settings derived from it. If neither saved state nor arguments exist, xCoreDataBundle stays
     * null and the next line dereferences it.
     */
    private void setupDependencies(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            xCoreDataBundle = new XCoreDataBundle(savedInstanceState);
        } else if (getArguments() != null) {
            xCoreDataBundle = new XCoreDataBundle(getArguments());
        }
        // Writes a static field, so this catalog's XML timeout applies to every FileLoaderFactory
        // user in the process, not only this fragment.
        FileLoaderFactory.TIMEOUT_FOR_CATALOG_XML = xCoreDataBundle.getCatalogXmlTimeout();

        // Bookmarks are enabled only when a provider exists and its store is not a
        // CatalogWriterAdapter. In that case the provider is bound to the catalog identifier and
        // the force-disable key is removed; in every other case the key is set to "true". Both
        // branches commit immediately.
        if (bookmarkProvider != null && !(bookmarkProvider.getStore() instanceof CatalogWriterAdapter)) {
            bookmarkProvider.setCatalogName(xCoreDataBundle.getIdentifier());
            appSettings.remove("catalog.menu.bookmarks.force.disable", Settings.Storage.SHARED_PREFS);
            appSettings.commit();
        } else {
            appSettings.put("catalog.menu.bookmarks.force.disable", "true", Settings.Storage.SHARED_PREFS);
            appSettings.commit();
        }

        // reload the localization when none is available
        if (localizer.getDisplayLanguages() == null
                || localizer.getDisplayLanguages().getCurrent() == null
                ) {
            // Runs only when there is no display-language list or no current language. The loader
            // is reset using the same appSettings, storage directory and localizer this fragment
            // holds.
            LocalizationLoader loader = new LocalizationLoader(getContext(), appSettings, localizationStoragePlace, localizer);
            loader.reset();
        }
    }

    /**
     * searchController must be non-null here. It is re-initialised with the current bundle, online
     * state and surface on every resume, and then takes this fragment as its UI provider with
     * search hidden. The surface initialises only after a new view, bookmark indicators are
     * refreshed, the catalog view is tracked, and the bus registration comes last.
     */
    @Override
    public void onResume() {

        super.onResume();

        searchController.init(xCoreDataBundle, isCatalogOnline(), surfaceView);
        searchController.setSearchUiProvider(this);
        searchController.hideSearch();

        if (needsInit) {
            needsInit = false;
            initSurfaceView();
        }

        if (bookmarkController != null) {
            bookmarkController.refreshIndicatorState();
        }

        trackCatalogView();

        bus.register(this);

    }

    /**
     * Updates the last opened page of the Catalog on the {@link ShelfRepository}
     */
    @Override
    public void onPause() {
        // Unregisters from the bus first, so no bookmark event arrives while the page state is
        // being written.
        bus.unregister(this);
        if (shelfService != null) {
            String identifier = xCoreDataBundle.getIdentifier();
            Element2 element = shelfService.getElementByName(identifier);
            // Nothing is written when the shelf has no element for this identifier or no page has
            // been shown yet. The page id is stored as a string.
            if(element != null && currentPage != null) {
                element.setLastOpenedPageId(String.valueOf(currentPage.pageId));
                shelfService.deleteElement(element, null, false);
            }
        }
        super.onPause();
    }

    /**
     * Writes every bundle field under BUNDLE_XCORE_* keys. On re-creation, setupDependencies hands
     * this Bundle to the XCoreDataBundle constructor.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putString("BUNDLE_XCORE_IDENTIFIER", xCoreDataBundle.getIdentifier());
        outState.putString("BUNDLE_XCORE_CATALOGNAME", xCoreDataBundle.getCatalogName());
        outState.putString("BUNDLE_XCORE_CATALOGURL", xCoreDataBundle.getCatalogURL());
        outState.putString("BUNDLE_XCORE_OFFLINEPATH", xCoreDataBundle.getOfflinePath());
        outState.putString("BUNDLE_XCORE_SEARCHURL", xCoreDataBundle.getSearchURL());
        outState.putString("BUNDLE_XCORE_CATALOGVERSION", xCoreDataBundle.getCatalogVersion());
        outState.putInt("BUNDLE_XCORE_CATALOGXMLTIMEOUT", xCoreDataBundle.getCatalogXmlTimeout());
        outState.putBoolean("BUNDLE_XCORE_ISBKBO", xCoreDataBundle.getIsBKBO());
        outState.putBoolean("BUNDLE_XCORE_ISPREVIEW", xCoreDataBundle.getIsPreview());
        outState.putBoolean("BUNDLE_XCORE_ISLOGINMODE", xCoreDataBundle.getIsLoginMode());
        outState.putString("BUNDLE_XCORE_SEARCHINITIALQUERY", xCoreDataBundle.getSearchInitialQuery());

        // keep this up to date
        if (currentPage != null) {
            outState.putString("BUNDLE_XCORE_PAGEID", currentPage.pageId);
        } else {
            outState.putString("BUNDLE_XCORE_PAGEID", xCoreDataBundle.getPageId());
        }

        outState.putString("BUNDLE_XCORE_ADD2CARTTARGET", xCoreDataBundle.getAdd2CartTarget());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        timber.log.Timber.w("Memory.onLowMemory");
    }

    /**
     * Only RESULT_OK results are handled, and data is read without a null check. For
     * SELECT_PAGE_REQUEST_CODE, an index of -1 means none was sent. A non-negative index with a
     * catalog version goes to handleBookmark, an index alone opens by index, and a missing index
     * with a page id opens by id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PAGE_REQUEST_CODE) {

                String resultKeyPageId = data.getStringExtra("resultKeyPageId");
                int pageIndex = data.getIntExtra("resultKeyPageIndex", -1);
                String resultKeyCatalogVersion = data.getStringExtra("resultKeyCatalogVersion");

                if (pageIndex >= 0) {

                    if (resultKeyCatalogVersion != null) {
                        handleBookmark(pageIndex, resultKeyCatalogVersion, resultKeyPageId);
                    } else {
                        openPageByIndex(pageIndex);
                    }

                } else if (resultKeyPageId != null) {
                    openPageById(resultKeyPageId);
                }

            } else if (requestCode == SELECT_SEARCH_RESULT_REQUEST_CODE) {

                // Search results come back only as an index, and a missing extra (the default of
                // -1) is ignored.
                int pageIndex = data.getIntExtra("resultKeyPageIndex", -1);
                if (pageIndex >= 0) {
                    openPageByIndex(pageIndex);
                }

            } else if (requestCode == ARTICLEVIEW_REQUEST_CODE) {
                // The article view reports the page it ended on under CURRENT_PAGE_ID, which opens
                // that page here. When the extra is absent, the current page stays as it is.
                if (data.hasExtra("CURRENT_PAGE_ID")) {
                    openPageById(data.getStringExtra("CURRENT_PAGE_ID"));
                }
            }
        }
    }

    /**
     * Closes any side panel, then uses the index only when the bookmark's catalog version equals
     * the open catalog's version. Example: a bookmark at index 7 with version "B" while version
     * "A" is open falls back to its page id, and does nothing if that id is null.
     */
    public void handleBookmark(int pageIndex, String resultKeyCatalogVersion, String resultKeyPageId) {
        closeSidePanel();

        if (resultKeyCatalogVersion.equals(xCoreDataBundle.getCatalogVersion())) {
            openPageByIndex(pageIndex);
        } else if (resultKeyPageId != null) {
            openPageById(resultKeyPageId);
        }
    }

    /**
     * On tablets, results and lists live in the side panel, which is closed. On phones, the search
     * result list is hidden instead, and then the page opens by index.
     */
    @Override
    public void showPageWithIndex(int pageIndex) {

        if (isTablet) {
            closeSidePanel();
        } else {
            searchController.hideSearchResults();
        }

        openPageByIndex(pageIndex);
    }

    @Override
    public void showPageWithId(String pageId) {

        closeSidePanel();
        openPageById(pageId);
    }

    /**
     * Resolves the name through findPageByName and opens by that page's index. When no page
     * matches, it shows a localised not-found toast.
     */
    @Override
    public void showPageWithName(String pageName) {

        Page page = findPageByName(pageName);

        if (page != null) {
            openPageByIndex(page.pageIndex);
        } else {
            Toast.makeText(getActivity(), translator.getStringById(R.string.page_indicator_page_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear scan returning the first page whose name matches case-insensitively, so "iv" finds a
     * page named "IV". An empty name or a missing page list yields null.
     */
    public Page findPageByName(String pageName) {

        if (TextUtils.isEmpty(pageName) || pageList == null) {
            return null;
        }

        for (Page p : pageList) {
            if (p.pageName.equalsIgnoreCase(pageName)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Matches on each page's own pageIndex field rather than its array position, so the result
     * does not depend on how pageList is ordered. Returns null when nothing matches or the list is
     * missing.
     */
    public Page findPageByIndex(int pageIndex) {

        if (pageList == null) {
            return null;
        }

        for (Page p : pageList) {
            if (p.pageIndex == pageIndex) {
                return p;
            }
        }
        return null;
    }

    /**
     * These navigation calls forward straight to the surface and are not null-guarded. They are
     * only valid between onCreateView and onDestroy, while surfaceView is set.
     */
    @Override
    public void showFirstPage() {

        surfaceView.showFirstPage();

    }

    @Override
    public void showLastPage() {

        surfaceView.showLastPage();
    }

    @Override
    public void showPreviousPage() {

        surfaceView.showPreviousPage();
    }

    @Override
    public void showNextPage() {

        surfaceView.showNextPage();
    }

    public void closeSidePanel() {
        if (sidePanelController != null) {
            sidePanelController.closePanel();
        }
    }

    /**
     * Valid only while the surface view exists. The callers in this class then null-check the
     * returned Application.
     */
    public Application getXCore() {
        return surfaceView.getXCore();
    }


    /**
     * Unlike openPageById, a request made before initialisation is discarded, not remembered.
     */
    private void openPageByIndex(int pageIndex) {

        if (isInitialized) {
            surfaceView.showPageWithIndex(pageIndex);
        }
    }

    /**
     * Either shows the page at once or replaces startupCommand. Before initialisation, repeated
     * calls keep only the last page id.
     */
    private void openPageById(String pageId) {

        // if not initialized, remember the request
        if (isInitialized) {
            surfaceView.showPageWithId(pageId);
        } else {
            startupCommand = new StartupCommand(pageId);
        }
    }

    /**
     * Carries the deferred page id from openPageById to consumeStartupCommand.
     */
    class StartupCommand {

        String pageId;

        StartupCommand(String pageId) {
            this.pageId = pageId;
        }
    }

    /**
     * Picks the tablet or phone layout, installs the toolbar as the support action bar (so the
     * host must be an AppCompatActivity), and wires the page label or navigator, search input,
     * menu and bookmark indicators. It ends by locating the surface and setting needsInit, so that
     * onResume initialises it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (hasError) {
            return null;
        }

        View rootView;
        if (isTablet) {
            rootView = inflater.inflate(R.layout.xcore_android_ui_fragment_tablet, container, false);
        } else {
            rootView = inflater.inflate(R.layout.xcore_android_ui_fragment, container, false);
        }

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The unchecked cast requires the hosting activity to be an AppCompatActivity.
        AppCompatActivity cA = (AppCompatActivity) getActivity();
        // Set up your ActionBar
        cA.setSupportActionBar(toolbar);

        final ActionBar actionBar = cA.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Phones get a page label that starts hidden, and tablets get a PageNavigator. Both
        // receive this fragment twice, as catalog pager and as page-change dispatcher.
        if (!isTablet) {
            pageLabel = (CurrentPageDisplay) rootView.findViewById(R.id.page_label);
            if (pageLabel != null) {
                pageLabel.initialize(this, this);
                hidePageLabel();
            }
        } else {
            final PageNavigator pageNavigator = (PageNavigator) rootView.findViewById(R.id.page_navigator);
            pageNavigator.initialize(this, this);
        }

        // The search component is looked up inside the toolbar. When it is absent, queryInputField
        // stays null and the search wiring below is skipped.
        searchBar = toolbar.findViewById(R.id.search_input_component);

        if (searchBar != null) {
            View closeButton = searchBar.findViewById(R.id.search_close_btn);
            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchController.clear();
                    }
                });
            }
            queryInputField = (EditText) searchBar.findViewById(R.id.search_query_input);

            // Handles only the IME search action. The typed text is sanitised for a GET request,
            // and an empty result is not searched, but the keyboard is still hidden and the action
            // is consumed. With no searchController, or for any other action, it returns false so
            // the default editor handling applies.
            queryInputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (searchController != null) {
                            String query = searchController.sanitizeSearchTermForGETRequest(queryInputField.getText().toString());
                            if (!TextUtils.isEmpty(query)) {
                                queryInputField.clearFocus();
                                searchController.executeSearch(query);
                            }
                            KeyboardUtils.hideKeyboard(getContext(), searchBar);
                            return true;
                        }
                    }
                    return false;
                }
            });

        }

        final View tabNavigation = rootView.findViewById(R.id.tab_navigation);

        // MenuConfig reads appSettings. The same config decides both the menu tabs and whether the
        // bookmark indicators exist.
        MenuConfig config = new MenuConfig(appSettings);

        catalogMenuController = new CatalogMenuController(config, tabNavigation, this);

        BookmarkIndicator leftBookmarkIndicator = (BookmarkIndicator) rootView.findViewById(R.id.bookmark_indicator_left);
        BookmarkIndicator rightBookmarkIndicator = (BookmarkIndicator) rootView.findViewById(R.id.bookmark_indicator_right);

        // With bookmarks enabled, one controller drives both indicators for the current catalog
        // version. With them disabled, the indicators are hidden and bookmarkController stays
        // null.
        if (config.isBookmarkEnabled()) {
            bookmarkController = new DualBookmarkIndicationController(bookmarkProvider, leftBookmarkIndicator, rightBookmarkIndicator, xCoreDataBundle.getCatalogVersion(), translator, this);
        } else {
            leftBookmarkIndicator.setVisibility(View.GONE);
            rightBookmarkIndicator.setVisibility(View.GONE);
        }

        surfaceView = (XCoreSurfaceView) rootView.findViewById(R.id.xcoresurfaceview);

        needsInit = true;

        return rootView;
    }

    /**
     * SearchUiProvider answers: search content is placed in content_container through the child
     * fragment manager, and searchBar serves as the component view.
     */
    @Override
    public int provideFragmentContainerResId() {
        return R.id.content_container;
    }

    @Override
    public FragmentManager provideFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public View provideComponentView() {
        return searchBar;
    }

    /**
     * Builds the default handler, copies the injected hooks, adds the setup hook that wraps that
     * handler, and sorts them all by getSortOrder. Each hook is then initialised in that order
     * against the shared xCoreDelegateListener. Last, it assembles the catalog configuration and
     * starts the surface with the offline path or URL chosen by getCatalogDataPath.
     */
    private void initSurfaceView() {

        final XCoreDefaultHandler xCoreDefaultHandler = new XCoreDefaultHandler(
                this,
                trackingDelegate,
                localizer,
                appSettings,
                getCatalogCallback()
        );

        List <XCoreDelegateListenerHook> sortedHooks = new ArrayList <>(xCoreDelegateListenerHooks);
        sortedHooks.add(new XCoreDelegateListenerSetupHook(getContext(), xCoreDefaultHandler));
        Collections.sort(sortedHooks, new Comparator <XCoreDelegateListenerHook>() {
            @Override
            public int compare(XCoreDelegateListenerHook lhs, XCoreDelegateListenerHook rhs) {
                return lhs.getSortOrder().compareTo(rhs.getSortOrder());
            }
        });

        for (XCoreDelegateListenerHook sortedHook : sortedHooks) {
            sortedHook.init(xCoreDelegateListener);
        }

        CatalogConfigProvider provider = new CatalogConfigProvider(
                xCoreCatalogConfigExtenders,
                xCoreDataBundle.getIdentifier(),
                xCoreDataBundle.getPageId(),
                appSettings,
                localizer);
        // The PDF preference comes from the "pdfrenderer.preferPDF" setting, which defaults to
        // false when unset.
        boolean pdfPreferLevel = appSettings.getBooleanOrDefault("pdfrenderer.preferPDF","false");
        provider.setPdfPreferLevel(pdfPreferLevel);
        surfaceView.init(displayConfiguration, getCatalogDataPath(),
                provider.provideCatalogConfig().getApplicationConfig(),
                xCoreDelegateListener);
    }

    void showIllegalPageMessage() {
        String msg = translator.getStringById(R.string.common_message_could_not_open_page);
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    void openLink(String url) {

        if (url.startsWith("mailto:")) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);

        } else if (url.startsWith("https://") || url.startsWith("http://")) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * The side panel is created here, after the view exists, and only on tablets. That keeps
     * sidePanelController null on phones.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isTablet) {
            sidePanelController = new SidePanelController(view.findViewById(R.id.right_side_menu),
                    getChildFragmentManager());
        }
    }

    /**
     * Sends two events on each resume: a content view with catalog name, type and identifier, and
     * a screen view with locale, catalog name and an "online" or "offline" status taken from
     * isCatalogOnline.
     */
    private void trackCatalogView() {
        if (trackingDelegate != null) {
            TrackingEvent contentViewEvent = new TrackingEvent("trackCatalog", TrackingType.CONTENT_VIEW);
            contentViewEvent.putProperty("name", xCoreDataBundle.getCatalogName());
            contentViewEvent.putProperty("type", "Catalog");
            contentViewEvent.putProperty("id", xCoreDataBundle.getIdentifier());

            TrackingEvent screenViewEvent = new TrackingEvent("trackCatalog", TrackingType.GA_SCREENVIEW);
            screenViewEvent.putProperty("locale", localizer.getCurrentLocale());
            screenViewEvent.putProperty("id", xCoreDataBundle.getCatalogName());
            screenViewEvent.putProperty("nwstatus", isCatalogOnline() ? "online" : "offline");

            trackingDelegate.dispatch(contentViewEvent);
            trackingDelegate.dispatch(screenViewEvent);
        }
    }

    /**
     * Replays the deferred page id through openPageById and then clears the command.
     * startupCommand must be non-null when this is called.
     */
    public void consumeStartupCommand() {
        if (startupCommand.pageId != null) {
            openPageById(startupCommand.pageId);
        }
        startupCommand = null;
    }

    /**
     * Back handling in priority order: close an active search and remove its content fragment;
     * close an open side panel and hide the keyboard; pop the child back stack; pop the parent
     * back stack. A return of false means nothing was consumed and the host may handle back
     * itself. After each pop the page label is re-shown and the toolbar title hidden.
     */
    public boolean onBackPressed() {
        boolean handled = true;
        if (searchController != null && searchController.isSearchActive()) {
            searchController.closeSearch();
            Fragment activeFragment = getChildFragmentManager().findFragmentById(R.id.content_container);
            if (activeFragment != null) {
                getChildFragmentManager().beginTransaction().remove(activeFragment).commit();
            }
            showPageLabel();
        } else if (sidePanelController != null && sidePanelController.panelIsOpen()) {
            sidePanelController.closePanel();
            if (getView() != null) {
                KeyboardUtils.hideKeyboard(getContext(), getView());
            }
        } else if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
            showPageLabel();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate();
            showPageLabel();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * The arguments become the source for xCoreDataBundle in onCreate when there is no saved
     * state.
     */
    public static XCoreAndroidUi createFromBundle(Bundle args) {
        XCoreAndroidUi fragment = new XCoreAndroidUi();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Acts only when the TOC provider has entries. An existing fragment tagged
     * "xcore_toc_fragment" is reused, and a new one is built from the TOC list, page count and the
     * entry for currentPage. On tablets the highlight is refreshed and the panel toggled; on
     * phones the label and search are closed and the TOC replaces the container on the back stack.
     */
    @Override
    public void onTableOfContentsClicked() {
        if (tocProvider.isTocAvailable()) {
            ArrayList <TocListItem> tocList = tocProvider.getTocList();

            int selectedIndex = tocProvider.getTocIndexForPage(currentPage);

            Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag("xcore_toc_fragment");
            TocFragment fragment = (fragmentByTag instanceof TocFragment) ? (TocFragment) fragmentByTag : TocFragment.createInstance(xCoreDataBundle.getCatalogName(), pageList.length, tocList, selectedIndex, isTablet);

            if (isTablet) {
                fragment.setHighlightedIndex(selectedIndex);
                sidePanelController.showOrHideFragment(fragment, true);
            } else {
                hidePageLabel();
                closeSearch();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.xcore_fragment_container, fragment, "xcore_toc_fragment");
                transaction.addToBackStack((String) null);
                transaction.commit();
            }
        }

    }

    /**
     * Copies the provider's pages into a new ArrayList, so callers can index and keep the list
     * without touching the provider's own list.
     */
    private ArrayList <PageEntry> getBookmarkList() {

        List <PageEntry> srcList = bookmarkProvider.getPages();
        ArrayList <PageEntry> targetList = new ArrayList <>(srcList.size());
        targetList.addAll(srcList);

        return targetList;
    }

    /**
     * Position of the first bookmark whose page id equals the current page's id, or -1 when the
     * current page is not bookmarked. Example: bookmarks for pages "3", "8" and "12" while viewing
     * "8" give 1.
     */
    private int getSelectedBookmarkIndex() {

        int selectedIndex = -1;

        ArrayList <PageEntry> list = getBookmarkList();

        for (int i = 0; i < list.size(); i++) {
            PageEntry p = list.get(i);
            if (p.pageId.equals(currentPage.getPageId())) {
                selectedIndex = i;
                break;
            }
        }

        return selectedIndex;
    }

    /**
     * Does nothing until pageList is set. A new fragment gets one item per page, flagged as
     * current by reference equality with currentPage. A reused fragment keeps the flags it was
     * built with.
     */
    @Override
    public void onOverviewClicked() {
        if (pageList != null) {

            OverviewFragment fragment;

            Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag("xcore_overview_fragment");
            if (fragmentByTag instanceof OverviewFragment) {
                // reuse the existing instance
                fragment = (OverviewFragment) getChildFragmentManager().findFragmentByTag("xcore_overview_fragment");
            } else {

                ArrayList <OverviewItem> xcorePageList = new ArrayList <>(pageList.length);

                for (Page p : pageList) {
                    OverviewItem page = new OverviewItem(p.pageIndex, p.pageName, p.thumbUrl, p == currentPage);
                    xcorePageList.add(page);
                }

                fragment = OverviewFragment.createInstance(xCoreDataBundle.getCatalogName(), xcorePageList, isTablet);
            }

            if (isTablet) {
                sidePanelController.showOrHideFragment(fragment, true);

            } else {
                hidePageLabel();
                closeSearch();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.xcore_fragment_container, fragment, "xcore_overview_fragment");
                transaction.addToBackStack((String) null);
                transaction.commit();
            }
        }
    }

    /**
     * The selected bookmark index is pushed into the fragment even when an existing instance is
     * reused, so its highlight follows the page being viewed.
     */
    @Override
    public void onBookmarksClicked() {
        int selectedIndex = getSelectedBookmarkIndex();

        if (bookmarkProvider != null) {
            BookmarkListFragment fragment;
            Fragment bookmarkListFragmentByTag = getChildFragmentManager().findFragmentByTag("xcore_bookmarklist_fragment");
            if (bookmarkListFragmentByTag instanceof BookmarkListFragment) {
                // reuse the existing instance
                fragment = (BookmarkListFragment) getChildFragmentManager().findFragmentByTag("xcore_bookmarklist_fragment");
            } else {
                fragment = BookmarkListFragment.createInstance(selectedIndex, isTablet);
            }
            // update bookmark fragment
            fragment.setSelectedBookmarkIndex(selectedIndex);

            if (isTablet) {
                sidePanelController.showOrHideFragment(fragment, false);
            } else {

                hidePageLabel();
                closeSearch();

                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.xcore_fragment_container, fragment, "xcore_bookmarklist_fragment")
                        .addToBackStack((String) null)
                        .commit();
            }
        }
    }

    /**
     * Reuses or creates the settings container fragment. On phones it replaces the container on
     * the back stack, like the other menu panels.
     */
    @Override
    public void onSettingsClicked() {

        Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag("xcore_catalogsettingscontainer_fragment");
        CatalogSettingContainerFragment fragment = (fragmentByTag instanceof CatalogSettingContainerFragment) ? (CatalogSettingContainerFragment) fragmentByTag : CatalogSettingContainerFragment.createInstance(isTablet);

        if (isTablet) {
            sidePanelController.showOrHideFragment(fragment, false);
        } else {
            hidePageLabel();
            closeSearch();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.xcore_fragment_container, fragment, "xcore_catalogsettingscontainer_fragment")
                    .addToBackStack((String) null)
                    .commit();
        }
    }

    /**
     * On tablets the search panel is created or updated with the pre-filled query and toggled in
     * the side panel. On phones, only the executeSearch flag reaches searchController.showSearch,
     * and preFilledQuery is not used.
     */
    @Override
    public void onSearchClicked(String preFilledQuery, boolean executeSearch) {
        if (isTablet) {
            Fragment fragment = createOrUpdateSearchSidePanelFragment(preFilledQuery);
            sidePanelController.showOrHideFragment(fragment, false);
        } else {
            searchController.showSearch(executeSearch);
        }
    }

    @Override
    public EditText provideQueryInputField() {
        return queryInputField;
    }

    /**
     * The label is shown only when the child back stack is empty, so it stays hidden while a phone
     * panel remains open. onBackPressed calls this after popBackStackImmediate, once the count is
     * already updated.
     */
    @Override
    public void showPageLabel() {
        if (pageLabel != null && getChildFragmentManager().getBackStackEntryCount() <= 0) {
            pageLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePageLabel() {
        if (pageLabel != null) {
            pageLabel.setVisibility(View.GONE);
        }
    }

    public void closeSearch() {
        if (searchController != null) {
            searchController.closeSearch();
        }
    }

    /**
     * Either case ends with searchController (when present) pointed at the side-panel fragment as
     * its UI provider, so results are delivered there rather than to this fragment's toolbar
     * field. An existing panel only has its query replaced.
     */
    private Fragment createOrUpdateSearchSidePanelFragment(String preFilledQuery) {

        Fragment fragment = sidePanelController.getCurrentFragmentOfType(SearchSidePanelFragment.class);

        // create a new instance and return it if there's no active one
        if (fragment == null) {
            fragment = SearchSidePanelFragment.createInstance(preFilledQuery, xCoreDataBundle.getAppendSearchQuery());
            if (searchController != null) {
                searchController.setSearchUiProvider((SearchSidePanelFragment) fragment);
            }
            // if there's an active instance, only update the view
        } else {
            if (fragment instanceof SearchSidePanelFragment) {
                if (searchController != null) {
                    searchController.setSearchUiProvider((SearchSidePanelFragment) fragment);
                }
                ((SearchSidePanelFragment) fragment).setSearchQuery(preFilledQuery);
            }
        }

        return fragment;
    }

    /**
     * Checks connectivity first and shows a localised no-internet toast when offline. The cart URL
     * of the current catalog language opens only when isCartEnabled allows it.
     */
    @Override
    public void onCartClicked() {

        if (!NetworkUtils.isOnline(getContext())) {
            Toast.makeText(getContext(), translator.getStringById(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        if (isCartEnabled()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(localizer.getCatalogLanguages().getCurrent().getCartUrl())));
        }
    }

    @Override
    public void onShareClicked() {

        // With sharing enabled in the asset settings, the share panel is shown. Otherwise a
        // text/html send intent carrying a localised message is offered through a chooser.
        if (appSettings.getAssetStringOrDefault("share.enabled", "false").equalsIgnoreCase("true")) {

            final String catalogName = xCoreDataBundle.getCatalogName();
            final String catalogUrl = xCoreDataBundle.getCatalogURL();
            final String catalogId = xCoreDataBundle.getIdentifier();

            final String currentPageId = currentPage.getPageId();
            // The next page falls back to the current one on the last page. Example: in a 10-page
            // catalog at index 9, 9 + 1 is not below 10, so both ids are the same.
            final String nextPageId = (currentPage.getPageIndex() + 1 < pageList.length) ? pageList[currentPage.getPageIndex() + 1].getPageId() : currentPageId;

            ShareFragment shareFragment;
            Fragment shareFragmentByTag = getChildFragmentManager().findFragmentByTag("XCORE_SHARE_FRAGMENT");
            if (shareFragmentByTag instanceof ShareFragment) {
                // reuse the existing instance
                shareFragment = (ShareFragment) getChildFragmentManager().findFragmentByTag("XCORE_SHARE_FRAGMENT");
            } else {
                // create new instance
                shareFragment = ShareFragment.createInstance(
                        translator,
                        appSettings,
                        displayConfiguration,
                        catalogStoragePlace,
                        isBkboMode,
                        isTablet,
                        xCoreDataBundle.getIsBKBO()
                );
            }

            // These setters run on reused instances too, so a cached ShareFragment always reflects
            // the current catalog and page.
            shareFragment.setCatalogName(catalogName);
            shareFragment.setCatalogURL(catalogUrl);
            shareFragment.setCatalogId(catalogId);
            shareFragment.setPageID(currentPageId);
            shareFragment.setNextPageID(nextPageId);
            shareFragment.setPageAmount(pageList.length);

            if (isTablet) {
                sidePanelController.showOrHideFragment(shareFragment, true);
            } else {
                hidePageLabel();
                closeSearch();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.xcore_fragment_container, shareFragment, "XCORE_SHARE_FRAGMENT");
                transaction.addToBackStack((String) null);
                transaction.commit();
            }
        } else {

            // The store link is built from this app's package name and replaces every "%s" in the
            // localised body, which is then sent as HTML text.
            String playStoreUrl = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            String translatedText = translator.getStringById(R.string.share_panel_email_composer_app_link_message_body);
            String message = translatedText.replace("%s", playStoreUrl);

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
            emailIntent.setType("text/html");

            startActivity(Intent.createChooser(emailIntent, translator.getStringById(R.string.share_action_panel_title)));
        }
    }

    /**
     * Opens the article view on the current page, sending the summary URLs, offline path, cached
     * article list, catalog name and identifier, and the first localizer code as GROUP_ID. Its
     * result is handled under ARTICLEVIEW_REQUEST_CODE, which reopens the page reported back.
     */
    @Override
    public void onArticleviewClicked() {
        if (getXCore() != null) {
            Intent intent = new Intent(getActivity(), ArticleViewActivity.class);
            intent.putExtra("SUMMARY_URL_JSON", getXCore().getArticleSummaryUrlJson());
            intent.putExtra("SUMMARY_URL_XML", getXCore().getArticleSummaryUrl());
            intent.putExtra("CURRENT_PAGE_ID", currentPage.getPageId());
            intent.putExtra("ARTICLEVIEW_OFFLINEPATH", xCoreDataBundle.getOfflinePath());
            intent.putParcelableArrayListExtra("ARTICLE_LIST", summaryArticleList);
            intent.putExtra("CATALOG_NAME", xCoreDataBundle.getCatalogName());
            intent.putExtra("CATALOG_IDENTIFIER", xCoreDataBundle.getIdentifier());
            intent.putExtra("GROUP_ID", localizer.getCodes().get(0));
            startActivityForResult(intent, ARTICLEVIEW_REQUEST_CODE);
        }
    }

    @Override
    public void onAdditionalContentClicked() {

        // Always uses the phone-style container and back stack, even on tablets. A new instance is
        // created from the core's additional-content URL only when none is tagged yet.
        Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag("xcore_additionalcontent_fragment");
        AdditionalContentFragment fragment = (fragmentByTag instanceof AdditionalContentFragment) ?
                (AdditionalContentFragment) fragmentByTag :
                AdditionalContentFragment.createInstance(getXCore().getAdditionalContentUrl());
        hidePageLabel();
        closeSearch();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.xcore_fragment_container, fragment, "xcore_additionalcontent_fragment")
                .addToBackStack((String) null)
                .commit();
    }

    /**
     * Same launch as onArticleviewClicked, but it targets an article id instead of the current
     * page id. The result is still handled as ARTICLEVIEW_REQUEST_CODE.
     */
    public void openArticleLink(String articleId) {
        if (getXCore() != null) {
            Intent intent = new Intent(getActivity(), ArticleViewActivity.class);
            intent.putExtra("SUMMARY_URL_JSON", getXCore().getArticleSummaryUrlJson());
            intent.putExtra("SUMMARY_URL_XML", getXCore().getArticleSummaryUrl());
            intent.putExtra("CURRENT_ARTICLE_ID", articleId);
            intent.putExtra("ARTICLEVIEW_OFFLINEPATH", xCoreDataBundle.getOfflinePath());
            intent.putExtra("CATALOG_NAME", xCoreDataBundle.getCatalogName());
            intent.putExtra("CATALOG_IDENTIFIER", xCoreDataBundle.getIdentifier());
            intent.putExtra("GROUP_ID", localizer.getCodes().get(0));
            intent.putParcelableArrayListExtra("ARTICLE_LIST", summaryArticleList);
            startActivityForResult(intent, ARTICLEVIEW_REQUEST_CODE);
        }
    }


    /**
     * Delivered through the bus only while the fragment is resumed. It refreshes both bookmark
     * indicators after a catalog change.
     */
    @Subscribe
    public void onBookmarkEvent(CatalogChangedEvent event) {
        if (bookmarkController != null) {
            bookmarkController.refreshIndicatorState();
        }
    }

    @Override
    public void addListener(PageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    @Override
    public void removeListener(PageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    public String getCatalogName() {
        return xCoreDataBundle.getCatalogName();
    }

    /**
     * Hides the result list and keyboard and drops the search focus before navigating, so the page
     * is not covered. A null item is ignored.
     */
    @Override
    public void onSearchResultSelected(SearchResultListItem searchResultListItem) {

        if (searchResultListItem != null) {

            // close the result list
            searchController.hideSearchResults();

            if(getView() != null) {
                KeyboardUtils.hideKeyboard(getContext(), getView());
            }
            searchController.removeFocus();
            // open the page for the selected search result
            openPageByIndex(searchResultListItem.pageIndex);
        }
    }

    public XCoreSurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void onPageListChanged(Page[] pageList) {

    }

    /**
     * Disables the loading Overlay of standard UI
     */
    public void disableLoadingOverlay() {
        if (getView() != null) {
            View loadingOverlay = getView().findViewById(R.id.catalog_loading_overlay);
            if (loadingOverlay != null) {
                loadingOverlay.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDisplayedPagesChanged(int[] pageIndexes) {
        trackPageEvent(pageIndexes);
    }

    /**
     * Logs one screen event per displayed index, so a two-page spread such as [4, 5] produces two
     * events. groupId falls back to "" when the localizer has no codes, and the page name is
     * omitted when findPageByIndex finds no match.
     */
    private void trackPageEvent(int[] pageIndexes) {
        for (int pageIndex : pageIndexes) {
            final FirebaseEventLogger builder = new FirebaseEventLogger(getActivity(), EventName.openScreen);
            builder.addStringParam("screenName", "edition_view");
            if (localizer.getCodes().size() > 0) {
                builder.addStringParam("groupId", localizer.getCodes().get(0));
            } else {
                builder.addStringParam("groupId", "");
            }
            builder.addStringParam("editionId", xCoreDataBundle.getIdentifier());
            builder.addStringParam("editionName", xCoreDataBundle.getCatalogName());
            builder.addStringParam("language", localizer.getDisplayLanguages().getCurrent().getLocale());
            builder.addStringParam("date", "");

            final Page page = findPageByIndex(pageIndex);
            if (page != null) {
                builder.addStringParam("page", page.pageName);
            }
            builder.log(appSettings);
        }
    }

    /**
     * Handles a touch on the parent ui: refreshes the bookmark indicators,
     * closes the side panel and clears the focus
     */
    public void handleParentTouch() {
        // update bookmark indicators
        if (bookmarkController != null) {
            bookmarkController.refreshIndicatorState();
        }
        // close side panel
        closeSidePanel();
        // clear focus
        if (getView() != null) {
            getView().requestFocus();
        }
        if (pageLabel != null) {
            pageLabel.clearFocus();
        }
    }

    public String getCatalogUrl() {
        return xCoreDataBundle.getCatalogURL();
    }

    public String getOfflinePath() {
        return xCoreDataBundle.getOfflinePath();
    }

    /**
     * Uses the offline path whenever it is non-null and falls back to the catalog URL otherwise.
     * initSurfaceView passes the result to surfaceView.init.
     */
    public String getCatalogDataPath() {
        return (xCoreDataBundle.getOfflinePath() != null) ? xCoreDataBundle.getOfflinePath() :
                xCoreDataBundle.getCatalogURL();
    }

    public BlaetterkatalogCallback getCatalogCallback() {
        return xCoreDataBundle.getCatalogCallback();
    }


    public void setShelfService(ShelfRepository shelfService) {
        this.shelfService = shelfService;
    }

    public Bus getBus() {
        return bus;
    }

    boolean isCatalogOnline() {
        return xCoreDataBundle != null
                && (xCoreDataBundle.getOfflinePath() == null
                || xCoreDataBundle.getOfflinePath().isEmpty())
                && xCoreDataBundle.getCatalogURL() != null
                && (xCoreDataBundle.getCatalogURL().startsWith("http://")
                || xCoreDataBundle.getCatalogURL().startsWith("https://"));
    }

    private boolean isCartEnabled() {
        // enabled:
        // 1. in the local app settings
        // 2. in the localizer
        // 3. the localizer Url is not empty
        return appSettings.getAssetStringOrDefault("cart.enabled", "false").equalsIgnoreCase("true")
                && localizer.getCatalogLanguages().getCurrent().getCartUrl() != null
                && !localizer.getCatalogLanguages().getCurrent().getCartUrl().isEmpty();
    }

    /**
     * On phones the overview sits in the child container and is popped through onBackPressed
     * before navigating. On tablets it lives in the side panel, which showPageWithIndex closes.
     */
    @Override
    public void onPageSelected(OverviewItem item) {
        Fragment activeFragment = getChildFragmentManager().findFragmentById(R.id.xcore_fragment_container);
        if(activeFragment instanceof OverviewFragment) {
            // hide overview
            onBackPressed();
        }
        showPageWithIndex(item.pageIndex);
    }

    /**
     * Mirrors onPageSelected for TOC entries but navigates by page id, so showPageWithId also
     * closes any tablet side panel.
     */
    @Override
    public void onTocItemSelected(TocListItem tocItem) {
        Fragment activeFragment = getChildFragmentManager().findFragmentById(R.id.xcore_fragment_container);
        if(activeFragment instanceof TocFragment) {
            // hide TOC
            onBackPressed();
        }
        showPageWithId(tocItem.pageId);
    }

    /**
     * Only a non-empty initial query triggers anything. Tablets get the panel pre-filled without
     * running the search, and phones open the search and then execute the query explicitly.
     */
    public void handleInitialSearch() {
        if (StringUtils.isNotEmpty(xCoreDataBundle.getSearchInitialQuery())) {
            onSearchClicked(xCoreDataBundle.getSearchInitialQuery(), false);
            if (!isTablet) {
                searchController.executeSearch(xCoreDataBundle.getSearchInitialQuery());
            }
        }
    }

    /**
     * In case the initial state of the UI is the toc panel, this method will open it
     */
    public void handleInitialToc() {
        // The initial TOC flag is a Boolean that may be null, so null counts as false.
        if(xCoreDataBundle.getInitialToc() != null && xCoreDataBundle.getInitialToc()) {
            onTableOfContentsClicked();
        }
    }

    public XCoreDataBundle getxCoreDataBundle() {
        return xCoreDataBundle;
    }

    public String getAdd2CartTarget() {
        // Returns an empty string, not null, when no bundle has been built yet.
        if (xCoreDataBundle == null) {
            return "";
        }
        return xCoreDataBundle.getAdd2CartTarget();
    }

    public void setSummaryArticleList(ArrayList<SummaryArticle> summaryArticleList) {
        this.summaryArticleList = summaryArticleList;
    }

    /**
     * Set in onCreateView from the toolbar's search component, and both stay null when that
     * component is missing.
     */
    private EditText queryInputField;
    private View searchBar;
    SearchController searchController;
    CatalogMenuController catalogMenuController;
    /**
     * Set through setSummaryArticleList and sent as the ARTICLE_LIST extra by both article-view
     * launches. isBkboMode is passed to a newly created ShareFragment.
     */
    private ArrayList <SummaryArticle> summaryArticleList;
    protected Boolean isBkboMode;
}
