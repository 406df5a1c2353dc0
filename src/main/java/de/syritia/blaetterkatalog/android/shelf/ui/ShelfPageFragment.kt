/*
 * Base fragment for every shelf page: it restores the shelf type, shelf id and group id from saved
 * state or its arguments, resolves the shelf and group through the shelf repository, and applies
 * the stored filter before choosing between content and the empty state. The order in onCreate
 * matters: the type must be known before a missing shelf id can be resolved, and the shelf id must
 * be known before the group id can fall back to it. The options menu is trimmed by settings and
 * tinted, and it drives the filter popup, the cart, the subscription page, global search and
 * switching layouts through the companion factory. The companion holds state shared by all pages:
 * the global search query survives recreation there, and configChanged suppresses the login
 * reminder. Subclasses supply the content and empty-state views.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TextInputEditText
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.widget.Toast

import dagger.android.support.DaggerFragment

import com.squareup.otto.Bus
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils as NetworkUtils2
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingDispatcher
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingType
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfBusSubscriber
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfItemController
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPreferences
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfType
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.loader.AdPlistReceiver
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.AbstractShelfService
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter
import de.syritia.blaetterkatalog.android.codebase.security.view.LoginView
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfElementListener
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.BackNavigationHandler
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.DrawerAction
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.SubscriptionFragment
import de.syritia.blaetterkatalog.xcore.android.ui.SidePanelController
import timber.log.Timber
import javax.inject.Inject

/**
 * Abstract shelf-page fragment. Used by implementations of shelf-presentation (list, list-single, grid, ...).
 */
abstract class ShelfPageFragment(var initialized: Boolean) : DaggerFragment() {

    /**
     * When this is a PurchaseViewStub, the subscription item is removed from the options menu.
     */
    @Inject
    protected lateinit var inAppPurchasor: PurchaseView
    @Inject
    protected lateinit var shelfService: ShelfRepository
    @Inject
    protected lateinit var securityService: LoginPresenter
    @Inject
    protected lateinit var downloader: ElementPresenter
    @Inject
    protected lateinit var downloadRemover: ShelfElementListener
    @Inject
    protected lateinit var translator: TextLookup
    @Inject
    protected lateinit var localizer: LocalizationSettings
    @Inject
    protected lateinit var bus: Bus
    @Inject
    protected lateinit var trackingDelegate: TrackingDispatcher
    /**
     * Holds the menu flags, the persisted "SELECTED_FILTER", the single-page preference, the
     * archive year and month used for shelf keys, and the login-note flags.
     */
    @Inject
    lateinit var settings: Settings
    @Inject
    protected lateinit var backHandler: BackNavigationHandler
    @Inject
    protected lateinit var adModule: AdPlistReceiver
    @Inject
    lateinit var shelfReloadListener: ShelfUpdater
    /**
     * Passed to ShelfPageFactory.create as isTablet when the layout is toggled.
     */
    @JvmField
    protected var tabletMode: Boolean = false
    @Inject
    protected lateinit var imageRepository: CoverImageLoader
    /**
     * When true, the single-page toggle is removed from the menu. It is passed as isGroupPage when
     * a new page is created by the toggle.
     */
    @JvmField
    protected var singlePage: Boolean = false
    @Inject
    protected lateinit var filterController: ShelfFilter
    @Inject
    protected lateinit var elementInteractor: ShelfItemController
    @JvmField
    protected var pageFlag: Boolean = false
    @JvmField
    protected var sidePanelVisible: Boolean = false

    /**
     * Set only in onCreateOptionsMenu when global search is enabled; it stays null otherwise.
     */
    var searchView: SearchView? = null
        private set
    /**
     * Built in onCreateOptionsMenu once the search view and the fragment's view exist.
     * startGlobalSearch uses it on tablets and does nothing there while it is null.
     */
    protected var sidePanelController: SidePanelController? = null
        private set
    private val shelfIdKey: String = "shelfPagePreviouslySelectedShelfId"
    private val groupIdKey: String = "shelfPagePreviouslySelectedGroupId"
    /**
     * Bundle key under which globalSearchQuery is saved and read back in restoreGlobalSearch.
     */
    private val searchQueryKey: String = "GLSEARCH_QUERY"
    /**
     * Non-null after restoreShelfType returns, because that method throws otherwise.
     */
    var shelfType: String? = null
        private set
    /**
     * Called again on every getContentView call, so each visibility update asks the subclass for
     * the view.
     */
    protected abstract fun createContentView(): View?
    protected fun getContentView() = createContentView()
    private var shelfId: String? = null
    private var groupId: String? = null
    /**
     * Query that came from the bundle or from the "shelfPageDeepLinkGlobalSearchQuery" argument.
     */
    private var deepLinkSearchQuery: String? = null
    private var eventBusRegistrar: ShelfBusSubscriber? = null
    /**
     * Captured from the popup each time showFilterMenu runs. The apply methods return early while
     * their item is still null.
     */
    private var noFilterItem: MenuItem? = null
    private var offlineFilterItem: MenuItem? = null
    private var onlineFilterItem: MenuItem? = null
    private var specialsFilterItem: MenuItem? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Set by ShelfPageFactory.create; used to close the drawer and, in the login reminder, to
     * reach the drawer's login view.
     */
    protected var shelfActivity: ShelfActivity? = null
    /**
     * Looked up by id in restoreShelfId.
     */
    protected var currentShelf: Shelf? = null
        private set
    /**
     * Resolved and filtered by refreshShelfData, then used for the title and for content
     * visibility.
     */
    protected var currentGroup: ElementContainer? = null
        private set

    // -------------------------------------------------------------------------------------------------
    // Abstract methods
    // -------------------------------------------------------------------------------------------------

    protected abstract fun createEmptyStateView(): View?
    protected fun getEmptyStateView() = createEmptyStateView()

    /**
     * restoreShelfType, restoreShelfId and restoreGroupId must run in this order. Global search is
     * restored last, so the shared query is ready before onCreateOptionsMenu replays it.
     */
    override fun onCreate(bundle: Bundle?) {

        super.onCreate(bundle)
        Timber.i("onCreate()")
        // Records in the shared companion that a shelf page has been created.
        ShelfPageFactory.created = true

        setHasOptionsMenu(true)

        // The subscriber is registered here and again on each resume, and it is unregistered on
        // pause and destroy.
        this.eventBusRegistrar = ShelfBusSubscriber()
        this.eventBusRegistrar?.register(this, this.bus)

        // Without a saved value, the constructor's initialized flag stays in force.
        if (bundle != null && bundle.containsKey("shelfPageInit")) {
            this.initialized = bundle.getBoolean("shelfPageInit")
        }

        // Throws if neither the bundle, the arguments nor the field provide a type.
        this.restoreShelfType(bundle)
        this.restoreShelfId(bundle, null)
        // Falls back to the shelf id and loads currentGroup, so currentShelf and currentGroup are
        // both set before the title update below.
        this.restoreGroupId(bundle, null)

        if (this.activity is ShelfActivity) {

            val shelfActivity = this.activity as ShelfActivity
            shelfActivity.closeDrawer()
            shelfActivity.updateActionBarTitleWithSubtitle(this.currentShelf, this.currentGroup)
        }

        // An initialized page of the DEFAULT shelf type starts on the empty state.
        if (this.initialized && this.shelfType == ShelfType.DEFAULT.name) {
            this.showEmptyState()
        } else {
            this.updateContentVisibility()
        }

        this.restoreGlobalSearch(bundle)
    }

    /**
     * Setting configChanged makes checkLoginReminder skip the reminder for as long as the flag is
     * true.
     */
    override fun onConfigurationChanged(configuration: Configuration) {

        super.onConfigurationChanged(configuration)

        ShelfPageFactory.configChanged = true
    }

    override fun onResume() {

        super.onResume()

        // Paired with the unregister in onPause, so bus events reach the page only while it is
        // resumed. The login check runs on every resume.
        this.eventBusRegistrar?.register(this, this.bus)
        this.checkLoginReminder()
    }

    override fun onDestroy() {

        super.onDestroy()

        Timber.i("onDestroy()")

        this.eventBusRegistrar?.unregister(this.bus)
    }

    override fun onPause() {

        super.onPause()

        this.eventBusRegistrar?.unregister(this.bus)
    }

    /**
     * A detached fragment gets no menu items at all.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {

        if (!this.isAdded) {
            return
        }

        inflater!!.inflate(R.menu.shelf_menu, menu)

        // The cart item stays only when isCartEnabled holds.
        if (!this.isCartEnabled() && menu != null) {

            menu.removeItem(R.id.shelf_menu_cart)
        }

        if (this.inAppPurchasor == null || this.inAppPurchasor is PurchaseViewStub) {

            menu?.removeItem(R.id.shelf_menu_abo)
        }

        // A page created with singlePage has no layout toggle. Otherwise the toggle shows the grid
        // icon while the single-page preference is on, and the three_rects icon while it is off.
        if (this.singlePage) {

            menu?.removeItem(R.id.shelf_menu_singlepage)
        } else {

            if (ShelfPreferences.INSTANCE.isSinglePageView(this.settings)) {

                menu?.findItem(R.id.shelf_menu_singlepage)?.setIcon(R.drawable.grid)
            } else {

                menu?.findItem(R.id.shelf_menu_singlepage)?.setIcon(R.drawable.three_rects)
            }
        }

        // Global search is off unless the "search.global.enabled" setting is true; the default is
        // "false".
        if (!this.settings.getBooleanOrDefault("search.global.enabled", "false")) {

            menu?.removeItem(R.id.shelf_menu_global_search)
        } else {

            val searchItem = menu?.findItem(R.id.shelf_menu_global_search)
            this.searchView = searchItem?.actionView as SearchView?

            if (this.searchView != null && this.view != null) {

                val sideContainer = this.view?.findViewById<View>(R.id.right_side_menu_container)

                // The panel's views are looked up in the fragment's own view, so the controller is
                // only built when onCreateView has already run.
                this.sidePanelController = SidePanelController(
                        this.view?.findViewById<View>(R.id.right_side_menu),
                        this.childFragmentManager,
                        sideContainer
                )

                // Tapping the panel's container collapses the search, clears the shared query and
                // closes the panel.
                sideContainer?.setOnClickListener {

                    this.searchView?.isIconified = true
                    this.searchView?.isIconified = true
                    this.searchView?.setIconifiedByDefault(true)

                    ShelfPageFragment.globalSearchQuery = null
                    this.sidePanelController?.closePanel()
                }

                // Returning false lets the SearchView carry out its default close handling after
                // the panel is closed.
                this.searchView?.setOnCloseListener {
                    this.sidePanelController?.closePanel()

                    ShelfPageFragment.globalSearchQuery = null
                    false
                }

                // Only submits trigger a search. Returning true from onQueryTextChange marks text
                // changes as handled, so typing does nothing more.
                this.searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                    override fun onQueryTextSubmit(searchQuery: String): Boolean {

                        return startGlobalSearch(searchQuery)
                    }

                    override fun onQueryTextChange(newText: String): Boolean {

                        return true
                    }
                })

                // The stored query (a deep link's too, which onCreate stored and took from the
                // arguments) is replayed when it is not blank. Passing true to setQuery submits
                // it, so startGlobalSearch runs.
                if (this.arguments?.getString(
                            "shelfPageDeepLinkGlobalSearchQuery",
                            null
                        ) == null && ShelfPageFragment.globalSearchQuery != null &&
                        !ShelfPageFragment.globalSearchQuery.isNullOrBlank()
                ) {

                    // The view is expanded first so the replayed query is visible.
                    this.searchView?.isIconified = false
                    this.searchView?.setQuery(ShelfPageFragment.globalSearchQuery, true)
                }
            }
        }

        // The filter item is removed whenever the filter controller reports filtering as disabled.
        if (!this.filterController.isFilterEnabled() && menu != null) {

            menu.removeItem(R.id.shelf_menu_filter)
        }

        // Tints the items that remain, including the icons in submenus.
        if (menu != null) {

            this.tintMenuIcons(menu)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The query is stored in the companion so that onSaveInstanceState and a recreated page can
     * replay it. Tablets show the results in the side panel; phones collapse the search view and
     * start GlobalSearchActivity through the host activity, so the result is delivered to the
     * activity. Returning false lets the SearchView carry out its default submit handling as well.
     */
    protected open fun startGlobalSearch(searchQuery: String): Boolean {

        ShelfPageFragment.globalSearchQuery = searchQuery

        val isTablet = this.resources.getBoolean(R.bool.isTablet)

        if (isTablet) {

            val globalSearchFragment = GlobalSearchFragment.newInstance(searchQuery, isTablet)
            this.sidePanelController?.showOrRefreshFragment(globalSearchFragment)
        } else {

            this.searchView?.onActionViewCollapsed()

            val intent = Intent(this.context, GlobalSearchActivity::class.java)
            intent.action = Intent.ACTION_SEARCH
            intent.putExtra(android.app.SearchManager.QUERY, searchQuery)
            intent.flags = intent.flags

            // 43 is the request code of the global search
            ActivityCompat.startActivityForResult(
                    this.activity as Activity,
                    intent,
                    43,
                    null
            )
        }

        return false
    }

    /**
     * The funnel is filled while a filter is stored. The menu is tinted again because setIcon
     * replaces the drawable that tintMenuIcons had tinted.
     */
    override fun onPrepareOptionsMenu(menu: Menu?) {

        super.onPrepareOptionsMenu(menu)

        val filterButton = menu?.findItem(R.id.shelf_menu_filter)

        if (filterButton != null && filterButton.isVisible) {

            if (this.settings.hasNonEmptyValue("SELECTED_FILTER")) {

                filterButton.setIcon(R.drawable.funnel_filled)

                if (menu != null) {

                    this.tintMenuIcons(menu)
                }
            } else {

                filterButton.setIcon(R.drawable.funnel)

                if (menu != null) {

                    this.tintMenuIcons(menu)
                }
            }
        }
    }

    /**
     * The subscription item opens SubscriptionFragment as a page of the ShelfActivity and reports
     * false under any other host. The cart item is handled only while the cart is enabled;
     * otherwise, like unknown items, it goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        return if (item != null && item.itemId == R.id.shelf_menu_singlepage) {

            this.toggleSinglePageView()
            true
        } else if (item != null && item.itemId == R.id.shelf_menu_abo) {

            if (this.activity is ShelfActivity) {

                (this.activity as ShelfActivity).openPage(object : ShelfTab {

                    override fun getFragment(): Fragment {
                        return SubscriptionFragment()
                    }

                    override fun getTitle2(): String {
                        return this@ShelfPageFragment.activity.resources.getString(R.string.sidebar_menu_item_subscription)
                    }
                })

                true
            } else {
                false
            }
        } else if (item != null && item.itemId == R.id.shelf_menu_cart && this.isCartEnabled()) {

            this.openCartUrl()
            true
        } else if (item != null && item.itemId == R.id.shelf_menu_filter) {

            this.showFilterMenu()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Stores the shelf id, the shared search query and the initialized flag, which onCreate reads
     * back.
     */
    override fun onSaveInstanceState(outState: Bundle?) {

        outState?.putString("shelfPageShelfId", this.shelfId)

        outState?.putString(this.searchQueryKey, ShelfPageFragment.globalSearchQuery)

        outState?.putBoolean("shelfPageInit", this.initialized)

        super.onSaveInstanceState(outState)
    }

    /**
     * Shows a menu with filter support.
     */
    private fun showFilterMenu() {

        // The popup is anchored to the filter action's view, which is looked up in the activity.
        val menu = PopupMenu(this.context, this.activity.findViewById(R.id.shelf_menu_filter))
        menu.inflate(R.menu.filter_menu)

        this.noFilterItem = menu.menu.findItem(R.id.filtermenu_nofilter)
        this.offlineFilterItem = menu.menu.findItem(R.id.filtermenu_offlinefilter)
        this.onlineFilterItem = menu.menu.findItem(R.id.filtermenu_onlinefilter)
        this.specialsFilterItem = menu.menu.findItem(R.id.filtermenu_specialsfilter)

        // Filter values: 1 = offline, 2 = online, 4 = specials
        if (!this.filterController.isFilterActive(4)) {

            this.specialsFilterItem?.isVisible = false
        }

        // Re-applying the stored filter only checks its item. For example, with 2 stored,
        // applyOnlineFilter(true) sees that getSelectedFilter already returns 2, so it neither
        // stores nor reloads. Any other value checks the no-filter item and clears a stored
        // filter.
        when (this.filterController.getSelectedFilter()) {

            1 -> this.applyOfflineFilter(true)
            2 -> this.applyOnlineFilter(true)
            4 -> this.applySpecialsFilter(true)
            else -> this.resetFilter(false)
        }

        // Passing !isChecked toggles the item: clicking an already checked filter passes false,
        // which clears the stored filter and checks the no-filter item. The no-filter item passes
        // its own checked state, so clicking it while it is unchecked selects it and clears the
        // filter.
        menu.setOnMenuItemClickListener { item ->

            when (item.itemId) {

                R.id.filtermenu_nofilter -> {

                    this.resetFilter(item.isChecked)
                    true
                }

                R.id.filtermenu_offlinefilter -> {

                    this.applyOfflineFilter(!item.isChecked)
                    true
                }

                R.id.filtermenu_onlinefilter -> {

                    this.applyOnlineFilter(!item.isChecked)
                    true
                }

                R.id.filtermenu_specialsfilter -> {

                    this.applySpecialsFilter(!item.isChecked)
                    true
                }

                else -> false
            }
        }

        menu.show()
    }

    /**
     * Resets the shelf-filter.
     *
     * @param doReset If false: Select the no-filter and remove a stored filter. If true: Deselect the no-filter.
     */
    private fun resetFilter(doReset: Boolean) {

        // Example: resetFilter(false) checks the no-filter item and clears a stored filter, while
        // resetFilter(true) unchecks it so that the caller can check its own item.
        this.noFilterItem?.isChecked = !doReset

        // A reload happens only when a filter was actually stored, so resetting an unfiltered
        // shelf does no work.
        if (!doReset && this.settings.hasNonEmptyValue("SELECTED_FILTER")) {

            this.settings.remove("SELECTED_FILTER", Settings.Storage.SHARED_PREFS)
            Timber.i("Filter: Resetting")
            // Invalidating the menu makes onPrepareOptionsMenu swap the funnel icon.
            // refreshShelfData re-applies the filter to currentGroup before reloadShelf redraws.
            this.activity.invalidateOptionsMenu()
            this.refreshShelfData()
            this.reloadShelf()
        }

        // All three filter items are unchecked here. The apply methods call this first and then
        // check their own item.
        this.offlineFilterItem?.isChecked = false
        this.onlineFilterItem?.isChecked = false
        this.specialsFilterItem?.isChecked = false
    }

    /**
     * Applies the offline-filter on the loaded shelf.
     *
     * @param doApplyOfflineFilter If true: Apply the offline filter. If false: Set the no filter selected.
     */
    private fun applyOfflineFilter(doApplyOfflineFilter: Boolean) {

        // Returns early when the popup has not been shown yet.
        val menu = this.offlineFilterItem ?: return

        // A request for an inactive filter behaves like a deselect: resetFilter(false) checks the
        // no-filter item.
        val shouldBeSelected = doApplyOfflineFilter && this.filterController.isFilterActive(1)

        // This must run before the item is checked, because resetFilter unchecks all three filter
        // items.
        this.resetFilter(shouldBeSelected)
        menu.isChecked = shouldBeSelected

        // The value is written and the shelf reloaded only when it changes. For example, with 2
        // stored, a click on offline stores "1", updates the funnel and reloads the shelf.
        if (shouldBeSelected && this.filterController.getSelectedFilter() != 1) {

            this.settings.put(
                    "SELECTED_FILTER",
                    1.toString(),
                    Settings.Storage.SHARED_PREFS
            )
            Timber.i("Filter: Apply offline-filter.")
            this.activity.invalidateOptionsMenu()
            this.refreshShelfData()
            this.reloadShelf()
        }
    }

    /**
     * Applies the online-filter on the loaded shelf.
     *
     * @param doApplyOnlineFiler If true: Apply the online filter. If false: Set the no filter selected.
     */
    private fun applyOnlineFilter(doApplyOnlineFiler: Boolean) {

        // Same flow as applyOfflineFilter, with filter value 2.
        val menu = this.onlineFilterItem ?: return

        val shouldBeSelected = doApplyOnlineFiler && this.filterController.isFilterActive(2)

        this.resetFilter(shouldBeSelected)
        menu.isChecked = shouldBeSelected

        // With 1 stored, selecting online stores "2" and reloads; with 2 already stored, only the
        // check mark is set.
        if (shouldBeSelected && this.filterController.getSelectedFilter() != 2) {

            this.settings.put(
                    "SELECTED_FILTER",
                    2.toString(),
                    Settings.Storage.SHARED_PREFS
            )
            Timber.i("Filter: Apply online-filter")
            this.activity.invalidateOptionsMenu()
            this.refreshShelfData()
            this.reloadShelf()
        }
    }

    /**
     * Applies the specials-filter on the loaded shelf.
     *
     * @param doApplySpecialsFilter If true: Apply the specials filter. If false: Set the no filter selected.
     */
    private fun applySpecialsFilter(doApplySpecialsFilter: Boolean) {

        // Same flow as applyOfflineFilter, with filter value 4, which showFilterMenu also uses to
        // hide this item.
        val menu = this.specialsFilterItem ?: return

        val shouldBeSelected = doApplySpecialsFilter && this.filterController.isFilterActive(4)

        this.resetFilter(shouldBeSelected)
        menu.isChecked = shouldBeSelected

        if (shouldBeSelected && this.filterController.getSelectedFilter() != 4) {

            this.settings.put("SELECTED_FILTER", 4.toString(), Settings.Storage.SHARED_PREFS)
            Timber.i("Filter: Apply specials-filter")
            this.activity.invalidateOptionsMenu()
            this.refreshShelfData()
            this.reloadShelf()
        }
    }

    /**
     * Updates the title, then refreshes the layout-specific adapter: the grid refreshes it, the
     * single-list view rebuilds it, and other subclasses get no adapter call here. It ends by
     * dismissing the progress dialog and updating visibility.
     */
    fun reloadShelf() {

        if (this.activity is ShelfActivity) {

            (this.activity as ShelfActivity).updateActionBarTitleWithSubtitle(this.currentShelf, this.currentGroup)
        }

        if (this is ShelfGridFragment) {

            this.refreshAdapter()
        } else if (this is ShelfListSingleViewFragment) {

            this.setupAdapter()
        }

        this.dismissProgressDialog()
        this.updateContentVisibility()
    }

    /**
     * Updates the visibility of the content and empty-state views depending on the elements of the current group.
     */
    fun updateContentVisibility() {

        this.getEmptyStateView()?.visibility = View.INVISIBLE

        if (this.currentGroup != null && !this.currentGroup!!.elements.isEmpty()) {

            this.getContentView()?.visibility = View.INVISIBLE
        } else {

            this.getContentView()?.visibility = View.VISIBLE
        }
    }

    fun showContent() = this.updateContentVisibility()

    /**
     * Hides the content and shows the empty-state view. onCreate uses it for an initialized
     * DEFAULT shelf.
     */
    fun showEmptyState() {

        this.getContentView()?.visibility = View.INVISIBLE
        this.getEmptyStateView()?.visibility = View.VISIBLE
    }

    /**
     * Colors the menu icons with base_tint_color.
     *
     * @param menu The menu that is added to the ActionBar.
     */
    protected fun tintMenuIcons(menu: Menu) {

        // Walks the items by index, because Menu offers only size and getItem.
        var i = 0
        val size = menu.size()

        while (i < size) {

            this.tintMenuItem(menu.getItem(i))
            ++i
        }
    }

    private fun tintMenuItem(item: MenuItem) {

        // If there is a sub-menu tint those icons
        if (item.hasSubMenu()) {

            val subMenu = item.subMenu
            this.tintMenuIcons(subMenu)
        }

        // The wrapped icon is mutated before tinting so the tint does not spread to other users of
        // the same drawable. It is then set back on the item so the tinted copy is what gets
        // shown.
        val newItemIcon = DrawableCompat.wrap(item.icon)
        newItemIcon?.let {

            newItemIcon.mutate()
            DrawableCompat.setTint(newItemIcon, ContextCompat.getColor(this.context, R.color.base_tint_color))
            item.icon = newItemIcon
        }
    }

    /**
     * Lookup order is the saved bundle, then the arguments, then the current field. If all three
     * are null it throws IllegalStateException.
     */
    protected fun restoreShelfType(bundle: Bundle?) {

        val shelfPageShelfType = bundle?.getString("shelfPageShelfType", null) ?: this.arguments?.getString("shelfPageShelfType", null)

        this.shelfType = shelfPageShelfType ?: this.shelfType

        if (this.shelfType == null) {
            throw IllegalStateException("Shelf-Page must have an shelf-type set.")
        }
    }

    /**
     * A deep-link query from the bundle or the arguments replaces the shared query unless the
     * bundle holds a saved query. Once the shared query is non-empty, the deep-link argument is
     * removed so it is used only once. Example: a page created with the query "shoes" and no
     * bundle ends with globalSearchQuery set to "shoes" and the argument gone, which lets
     * onCreateOptionsMenu replay it. When the query is empty, the saved bundle value is used
     * instead.
     */
    protected fun restoreGlobalSearch(bundle: Bundle?) {

        this.deepLinkSearchQuery = bundle?.getString("shelfPageDeepLinkGlobalSearchQuery", null)
                ?: this.arguments?.getString("shelfPageDeepLinkGlobalSearchQuery", null)

        if (bundle?.getString(this.searchQueryKey, null) == null) {

            ShelfPageFragment.globalSearchQuery = this.deepLinkSearchQuery ?: ShelfPageFragment.globalSearchQuery
        }

        if (!ShelfPageFragment.globalSearchQuery.isNullOrEmpty()) {

            this.arguments.remove("shelfPageDeepLinkGlobalSearchQuery")
        } else {

            ShelfPageFragment.globalSearchQuery = bundle?.getString(this.searchQueryKey, null)
        }
    }

    /**
     * The id is taken from the explicit parameter, then the bundle, then the arguments. A blank id
     * is built from the shelf type, and showShelves is asked for that type. The shelf is then
     * looked up. The first call while "initial_shelf_call" is unset or true tracks an "initial"
     * screen change and sets the flag to false; every call tracks a shelf view.
     */
    fun restoreShelfId(bundle: Bundle?, shelfId: String?) {

        var restoredShelfId = shelfId ?: bundle?.getString("shelfPageShelfId", null)

        restoredShelfId = restoredShelfId ?: this.arguments?.getString("shelfPageShelfId", null)

        this.shelfId = restoredShelfId

        if (this.shelfId.isNullOrBlank()) {

            this.shelfId = this.resolveShelfId(this.shelfType)
            Timber.i("Used shelf-type: '%s', and current app-configuration to generate shelf-identifier: '%s'.", this.shelfType, this.shelfId)

            this.shelfService.showShelves(listOf(this.shelfType), this.activity as Activity, true)
        }

        this.currentShelf = this.shelfService.getShelfById(this.shelfId)

        if (this.settings.get("initial_shelf_call", true) as Boolean) {

            if (this.activity is ShelfActivity) {

                (this.activity as ShelfActivity).trackScreenChange("initial")
            }

            this.settings.set("initial_shelf_call", false)
        }

        this.trackShelfView()
    }

    /**
     * The id is taken from the parameter, then the bundle, then the arguments. A blank id means
     * the shelf's root, so groupId becomes shelfId. The data is refreshed right away, so
     * currentGroup matches the new id.
     */
    fun restoreGroupId(bundle: Bundle?, groupId: String?) {

        var restoredGroupId = groupId ?: bundle?.getString("shelfPageGroupId", null)

        restoredGroupId = restoredGroupId
                ?: this.arguments.getString("shelfPageGroupId", null)

        this.groupId = restoredGroupId

        if (this.groupId.isNullOrBlank()) {

            this.groupId = this.shelfId
            Timber.i("No group-identifier set. Using shelf-identifier as group-identifier.")
        }

        this.refreshShelfData()
    }

    /**
     * Refresh the local shelf data and apply the filter settings.
     */
    private fun refreshShelfData() {

        if (ShelfPreferences.INSTANCE.isFavoritesShelf(this.currentShelf) || ShelfPreferences.INSTANCE.isMyIssuesShelf(this.currentShelf)) {

            // Load current group
            this.currentGroup = this.shelfService.getGroup(this.groupId) as ElementContainer?
            // Fallback to shelf if group-identifier cannot be resolved
            if (this.currentGroup == null) {

                this.groupId = this.shelfId
                this.currentGroup = this.shelfService.getShelfById(this.shelfId) as ElementContainer?
            }

            this.shelfService.refresh(this.currentGroup, this.currentShelf)
        } else {

            // Load current group
            this.currentGroup = this.shelfService.getGroup(this.groupId) as ElementContainer?

            // Get current shelf
            val shelf = this.shelfService.getShelfById(this.shelfId)

            // Check whether the current group is contained in the current shelf
            if (!this.shelfService.isInShelf(this.currentGroup, shelf)) {

                // Fallback to shelf
                this.groupId = this.shelfId
                this.currentGroup = this.shelfService.getShelfById(this.shelfId) as ElementContainer?
            }

            if (this.currentShelf != null) {

                this.shelfService.refresh(this.currentGroup, this.currentShelf)
            }
        }

        // Apply selected filter
        this.filterController.applyFilter(this.currentGroup)
    }

    /**
     * Tracks the shelf view.
     */
    private fun trackShelfView() {

        val screenviewEvent = TrackingEvent("trackShelfView", TrackingType.GA_SCREENVIEW)
        screenviewEvent.putProperty("locale", this.localizer.getCurrentLocale())
        screenviewEvent.putProperty("id", this.currentShelf?.getName())
        screenviewEvent.putProperty("nwstatus", "online")

        this.trackingDelegate.dispatch(screenviewEvent)

        val eventEvent = TrackingEvent("trackShelfEvent", TrackingType.EVENT)
        eventEvent.putProperty("category", "Shelf")
        eventEvent.putProperty("label", "${this.localizer.getCurrentLocale()}-${this.currentShelf?.getName()}")
        eventEvent.putProperty("action", "online shelf displayed")

        this.trackingDelegate.dispatch(eventEvent)
    }

    /**
     * Builds the predicate from the catalog path, the display path, a one-element type list and
     * the archive year and month, each read with null as its default. The key comes from
     * AbstractShelfService.buildShelfKey.
     */
    private fun resolveShelfId(shelfType: String?): String {

        if (shelfType == null) {
            throw IllegalArgumentException("ShelfPage with undefined shelfType is not allowed.")
        }

        val shelfTypes = listOf(shelfType)
        val year = this.settings.getStringOrDefault("ARCHIVE_SELECTED_YEAR", null)
        val month = this.settings.getStringOrDefault("ARCHIVE_SELECTED_MONTH", null)
        val catalogLanguage = this.localizer.getCatalogPath()
        val appLanguage = this.localizer.getDisplayPath()
        val predicate = ShelfPredicate(catalogLanguage, appLanguage, shelfTypes, year, month)

        return AbstractShelfService.buildShelfKey(predicate, shelfType)
    }

    /**
     * Flips and stores the single-page preference, then builds the matching page for the current
     * shelf's type, or DEFAULT when there is no shelf. It shows that page under a key built from
     * the new setting, for example "shelfpage_true_DEFAULT". No search query is passed to the new
     * page.
     */
    private fun toggleSinglePageView() {

        val newSetting = !ShelfPreferences.INSTANCE.isSinglePageView(this.settings)

        Timber.d("Switching singlePageView to: %b", newSetting)

        ShelfPreferences.INSTANCE.setSinglePageView(this.settings, newSetting)

        val shelfType: String = this.currentShelf?.getShelfType()?.getName() ?: ShelfType.DEFAULT.name
        val shelfPage = ShelfPageFactory.create(newSetting, this.singlePage, this.tabletMode, shelfType, null, this.activity as ShelfActivity)

        if (this.activity is ShelfActivity) {

            (this.activity as ShelfActivity).showFragment(shelfPage, ShelfPageFactory.shelfPageKey(newSetting, shelfType))
        }
    }

    /**
     * Both conditions are needed: the asset setting "cart.enabled" must equal "true" ignoring
     * case, so "TRUE" also passes, and the current catalog language must have a non-empty cart
     * value.
     */
    protected fun isCartEnabled(): Boolean {

        return this.settings.getAssetStringOrDefault("cart.enabled", "false").equals("true", ignoreCase = true) &&
                !this.localizer.catalogLanguageProvider.currentCatalogLanguage?.cart.isNullOrEmpty()
    }

    /**
     * Opens the cart URL of the current catalog language.
     */
    private fun openCartUrl() {

        if (!NetworkUtils2.isNetworkAvailable(this.activity as Context)) {

            Toast.makeText(this.activity as Context, this.translator.getStringById(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show()
            return
        }

        if (this.isCartEnabled()) {

            val catalogSpec = this.localizer.catalogLanguageProvider.currentCatalogLanguage

            val cartUri = Uri.parse(catalogSpec.cart)
            val intent = Intent(Intent.ACTION_VIEW, cartUri)
            this.startActivity(intent)
        }
    }

    /**
     * The field is cleared after cancelling, so a second call does nothing.
     */
    fun dismissProgressDialog() {

        if (this.progressDialog != null) {

            this.progressDialog?.cancel()
            this.progressDialog = null
        }
    }

    /**
     * The ad is placed only when the ad module returns a fragment, the layout has an
     * ad_fragment_space and the ad's URL is non-empty. Using the child fragment manager ties the
     * ad's lifecycle to this page.
     */
    fun loadAdFragment() {

        val adFragment = this.adModule.openAdPage()

        if (adFragment != null) {

            if (this.view?.findViewById<View>(R.id.ad_fragment_space) != null) {

                if (!adFragment.getUrl().isNullOrEmpty()) {

                    this.childFragmentManager.beginTransaction().replace(R.id.ad_fragment_space, adFragment).commit()
                }
            }
        }
    }

    /**
     * Opening is delegated entirely to the element controller.
     */
    protected fun selectElement(element: Element2) {

        this.elementInteractor.openElement(element)
    }

    /**
     * Moves to the parent group of this current group and reloads the shelf.
     */
    fun navigateUp(): DrawerAction {

        if (this.groupId == this.shelfId) {

            // We do not move up anymore, as we are on our initial level
            return DrawerAction.NO_ACTION
        }

        // The group returned by findGroup becomes the new level. A null result jumps straight to
        // the shelf's root.
        val parentGroup = this.shelfService.findGroup(this.groupId, this.shelfId)
        val navAction: DrawerAction

        if (parentGroup != null) {

            val didReachRoot = parentGroup.getIdentifier() == this.shelfId
            navAction = if (didReachRoot) DrawerAction.REACHED_ROOT else DrawerAction.GROUP_UP
            // restoreGroupId refreshes the data, and reloadShelf below then redraws it.
            this.restoreGroupId(null, parentGroup.getIdentifier())
        } else {

            navAction = DrawerAction.REACHED_ROOT
            this.restoreGroupId(null, this.currentShelf?.getIdentifier())
        }

        this.reloadShelf()
        return navAction
    }

    fun checkLoginReminder() {

        // The reminder is skipped when "bririlin.prevent_login_note" is "true" or after a
        // configuration change.
        if (this.settings.getStringOrDefault("bririlin.prevent_login_note", "false") != "true" && !ShelfPageFactory.configChanged) {

            // When the check fails, every fragment that is not a shelf page is removed, the drawer
            // is closed and a dialog is shown. Its affirmative button opens the drawer and, 800 ms
            // later, focuses the login username field and requests the soft keyboard; the neutral
            // button only dismisses the dialog.
            val securityInfo = this.securityService.userInfoProvider.result

            // User is not logged in
            if (!securityInfo.isEnabled()) {

                // Remove all open fragments
                val fragmentManager = this.activity.supportFragmentManager
                for (fragment in fragmentManager.fragments) {
                    if (fragment != null && fragment !is ShelfPageFragment) {

                        this.activity.supportFragmentManager.beginTransaction().remove(fragment).commit()
                    }
                }

                this.shelfActivity?.closeDrawer()

                val builder = AlertDialog.Builder(this.activity as Context)
                builder.setTitle(this.localizer.getTexts().getStringById(R.string.login_reminder_alert_title))
                builder.setMessage(this.localizer.getTexts().getStringById(R.string.login_reminder_alert_message))
                builder.setPositiveButton(this.localizer.getTexts().getStringById(R.string.login_reminder_alert_affirmative_button), DialogInterface.OnClickListener { dialog, which ->

                    dialog.dismiss()

                    this.shelfActivity?.drawerLayout?.openDrawer(this.shelfActivity?.navigationView)

                    val handler = Handler()
                    handler.postDelayed(object : Runnable {

                        override fun run() {

                            val navigationDrawerPager = this@ShelfPageFragment.shelfActivity?.navigationDrawerPager
                            val target = navigationDrawerPager?.findViewById<LoginView>(R.id.drawer_menu_login_view)
                            val userNameView = target?.findViewById<TextInputEditText>(R.id.drawer_menu_loggedout_username)

                            userNameView?.requestFocus()

                            val imm = this@ShelfPageFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.showSoftInput(userNameView, InputMethodManager.SHOW_IMPLICIT)

                        }
                    }, 800L)
                })
                builder.setNeutralButton(this.localizer.getTexts().getStringById(R.string.common_button_ok), DialogInterface.OnClickListener { dialog, _ ->

                    dialog.dismiss()
                })

                builder.create().show()
            }
        }

        // Both flags are reset after every check, whether or not a dialog was shown, so
        // "bririlin.prevent_login_note" suppresses only one reminder.
        this.settings.put("bririlin.force_lLogin_note", "false", Settings.Storage.SHARED_PREFS)
        this.settings.put("bririlin.prevent_login_note", "false", Settings.Storage.SHARED_PREFS)
        this.settings.commit()
    }

    /**
     * Companion state is shared by all shelf pages in the process and outlives any single
     * fragment.
     */
    companion object ShelfPageFactory {

        /**
         * Set by onConfigurationChanged; while true, checkLoginReminder skips the reminder.
         */
        var configChanged: Boolean = false

        var created: Boolean = false

        /**
         * Written by searches and by restoreGlobalSearch, and cleared when the search is closed,
         * so a recreated page can replay the last query.
         */
        var globalSearchQuery: String? = null

        var contentChanged: Boolean = false

        var contentChangeHandled: Boolean = false

        /**
         * For example, (false, "DEFAULT") gives "shelfpage_false_DEFAULT".
         */
        fun shelfPageKey(isSinglePage: Boolean, shelfType: String) = "shelfpage_${isSinglePage}_$shelfType"

        /**
         * On tablets, single-page gives ShelfListFragment, a group page gives KioskShelfFragment,
         * and any other case gives ShelfElementListFragment. On phones, single-page gives
         * ShelfListSingleViewFragment, and anything else gives ShelfElementListFragment2
         * regardless of isGroupPage. The type and deep-link query go into the arguments, while the
         * activity is set directly on the field.
         */
        fun create(isSinglePage: Boolean, isGroupPage: Boolean, isTablet: Boolean, shelfType: String, globalSearchQuery: String?, shelfActivity: ShelfActivity): ShelfPageFragment {

            val shelfPage = if (isTablet) {

                if (isSinglePage) {

                    ShelfListFragment()
                } else {

                    if (isGroupPage) {

                        KioskShelfFragment()
                    } else {

                        ShelfElementListFragment()
                    }
                }
            } else {

                if (isSinglePage) {

                    ShelfListSingleViewFragment()
                } else {

                    ShelfElementListFragment2()
                }
            }

            val arguments = Bundle()

            arguments.putString("shelfPageShelfType", shelfType)
            arguments.putString("shelfPageDeepLinkGlobalSearchQuery", globalSearchQuery)

            shelfPage.arguments = arguments
            shelfPage.shelfActivity = shelfActivity

            return shelfPage
        }
    }
}
