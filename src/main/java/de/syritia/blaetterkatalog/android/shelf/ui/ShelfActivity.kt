/*
 * Runs the shelf screen. It sets up the toolbar, the navigation drawer and the bottom navigation,
 * and swaps shelf, newsfeed and home fragments into one content container as bottom-navigation
 * items are picked. onCreate decides whether the wizard is shown before it sets up bottom
 * navigation, so the saved or default selection is restored at once only without a wizard;
 * otherwise the wizard-dismissed event restores it later. While resumed, the activity listens on
 * the event bus and reacts to login, logout, purchase-restore, language and target-group events by
 * reloading the shelf, closing the drawer, reloading ads and logging analytics.
 * selectedNavigationItemId is the shared state that picks the shown shelf and the action-bar
 * title, and it is saved across recreation.
 */
package de.syritia.blaetterkatalog.android.shelf.ui

import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.NavigationView
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import dagger.android.AndroidInjector
import dagger.android.support.DaggerAppCompatActivity
import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogLanguage
import de.syritia.blaetterkatalog.android.codebase.app.localization.changes.LanguageChange
import de.syritia.blaetterkatalog.android.codebase.app.localization.changes.LocalizationChangeSet
import de.syritia.blaetterkatalog.android.codebase.app.localization.changes.TargetGroupChange
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventName
import de.syritia.blaetterkatalog.android.codebase.app.tracking.FirebaseEventLogger
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingDispatcher
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingType
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfHelper
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPreferences
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfType
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.loader.AdPlistReceiver
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.ShelfProgress
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.ShelfRequestFailedEvent
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.ShelfMode
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao
import de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage.InfoMessageManager
import de.syritia.blaetterkatalog.android.codebase.module.shelf.navigation.ShelfNavigator
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader
import de.syritia.blaetterkatalog.android.codebase.module.wizard.WizardDismissedEvent
import de.syritia.blaetterkatalog.android.codebase.module.wizard.WizardLauncher
import de.syritia.blaetterkatalog.android.codebase.security.ErrorMessage
import de.syritia.blaetterkatalog.android.codebase.security.Marker
import de.syritia.blaetterkatalog.android.codebase.security.ResultHolder
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementQueued
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.BackNavigationHandler
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.DrawerAction
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DrawerMenuItem
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationDrawerPager
import de.syritia.blaetterkatalog.android.shelf.ui.shelfitem.EmptyMarker
import javax.inject.Inject

open class ShelfActivity :
    DaggerAppCompatActivity() {

    /**
     * Bundle key under which selectedNavigationItemId survives recreation; onSaveInstanceState
     * writes it and onCreate reads it back.
     */
    private val navigationItemStateKey = "shelfFragment_lastSelectedNavigationItem"

    /**
     * Menu item id of the current bottom-navigation choice. 0 means none has been chosen yet, and
     * then restoreBottomNavigationSelection falls back to the default shelf item.
     * updateActionBarTitle and getShelfTitle compare it with the action*ResId ids.
     */
    protected var selectedNavigationItemId: Int = 0
    /**
     * Catalog path captured in onPause. It stays null until the first pause, so the first onResume
     * never triggers a language reload.
     */
    private var lastLanguage: String? = null
    private var active = false
    /**
     * Dialog shown from a START progress event until a FAILURE or FINISH event; null while none is
     * showing.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Assigned in onCreate before setupDrawer, which passes it to attachDrawer and to the toggle;
     * both would get null if that order changed.
     */
    var drawerLayout: DrawerLayout? = null
    private var toolbar: Toolbar? = null

    /**
     * Its drawer-indicator state decides in onOptionsItemSelected whether the home button opens
     * the drawer or acts as back.
     */
    var drawerToggle: ActionBarDrawerToggle? = null

    var navigationDrawerPager: NavigationDrawerPager? = null
    var navigationView: NavigationView? = null
    private var bottomNavigationView: BottomNavigationView? = null

    /**
     * Search text taken from the launching intent by handleIntentData. It is passed to the default
     * shelf fragment alone and cleared after that first use, so later default-shelf selections
     * start without it.
     */
    private var globalSearchQuery: String? = null

    @Inject
    protected lateinit var drawerMenuItems: Set<@JvmSuppressWildcards DrawerMenuItem>

    @Inject
    protected lateinit var bus: com.squareup.otto.Bus

    @Inject
    protected lateinit var settings: Settings

    @Inject
    protected lateinit var imageRepository: CoverImageLoader

    @Inject
    protected lateinit var localizer: LocalizationSettings

    @Inject
    protected lateinit var trackingDelegate: TrackingDispatcher

    /**
     * The reload flags passed to reloadShelf differ by event: true/true after a language change, a
     * logout or a finished purchase restore; false/false after a login; and true/false after the
     * webview-closed event.
     */
    @Inject
    protected lateinit var shelfReloadListener: ShelfUpdater

    @Inject
    protected lateinit var shelfHome: ShelfCatalogDao

    @Inject
    protected lateinit var adModule: AdPlistReceiver

    @Inject
    protected lateinit var shelfService: ShelfRepository

    @Inject
    protected lateinit var securityService: LoginPresenter

    /**
     * Nullable. When it is null, showNewsfeed replaces no fragment but still updates the drawer
     * state and the title.
     */
    @JvmField
    @Inject
    protected var newsfeedFactory: ShelfNavigator? = null

    /**
     * Gets request-code 42 results in onActivityResult unless it is a PurchaseViewStub.
     */
    @Inject
    protected lateinit var inAppPurchasor: PurchaseView

    @Inject
    protected lateinit var backHandler: BackNavigationHandler

    @Inject
    protected lateinit var infoMessageHandler: InfoMessageManager

    /**
     * Menu resource inflated into the bottom navigation in setupBottomNavigation. It stays 0
     * unless changed before onCreate reaches that call.
     */
    @JvmField
    protected var bottomNavigationMenuId: Int = 0

    /**
     * When false, onCreate locks the screen to portrait. It also decides whether openPage shows a
     * dialog, where getShelfTitle takes the title from, and whether a subtitle is appended.
     */
    @JvmField
    protected var isTablet: Boolean = false

    /**
     * Passed unchanged into every ShelfPageFragment.create call.
     */
    @JvmField
    protected var hasSecondaryPane: Boolean = false

    /**
     * These ids are looked up by resource name on first use, so the app's resources define them.
     * getIdentifier returns 0 for a name it cannot find, and restoreBottomNavigationSelection
     * checks for that 0 before selecting the default item.
     */
    protected val actionFavoritesResId: Int by lazy {
        resources?.getIdentifier("action_favorites", "id", packageName) ?: 0
    }
    private val actionDefaultResId: Int by lazy {
        resources?.getIdentifier("action_default", "id", packageName) ?: 0
    }
    private val actionSpecialsResId: Int by lazy {
        resources?.getIdentifier("action_specials", "id", packageName) ?: 0
    }
    protected val actionMyIssuesResId: Int by lazy {
        resources?.getIdentifier("action_myissues", "id", packageName) ?: 0
    }
    private val actionNewsfeedResId: Int by lazy {
        resources?.getIdentifier("action_newsfeed", "id", packageName) ?: 0
    }
    private val actionHomeResId: Int by lazy {
        resources?.getIdentifier("action_home", "id", packageName) ?: 0
    }

    /**
     * Dispatches results by request code. 42 goes to the purchase view, 43 follows the catalog
     * screen named in the log line, and 44 closes the drawer; other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            42 -> {
                // A stub gets neither the result nor the reset call.
                if (inAppPurchasor !is PurchaseViewStub) {
                    inAppPurchasor.onActivityResult(requestCode, resultCode, data)
                    inAppPurchasor.reset()
                }
            }
            43 -> {
                timber.log.Timber.i("Ended CatalogActivity with resultCode: %d", resultCode)
                // On result code 111, the catalog id stored under CATALOG_PREVIEW_PURCHASE is
                // consumed. It is removed from shared preferences before the purchase is
                // completed, so a repeated result finds a blank id and does nothing.
                if (resultCode == 111) {
                    val catId = settings.getStringOrDefault(
                        "CATALOG_PREVIEW_PURCHASE",
                        ""
                    )
                    if (catId.isNotBlank()) {
                        settings.remove(
                            "CATALOG_PREVIEW_PURCHASE",
                            Settings.Storage.SHARED_PREFS
                        )
                        // The cast and products[0] require the stored id to name a Catalog with at
                        // least one product; otherwise this line throws.
                        val catalog = shelfService.getElementByName(catId) as Catalog
                        inAppPurchasor.onPurchaseFinished(catalog.products[0], catalog, false)
                    }
                }
            }
            44 -> {
                // Closes the drawer 50 ms later, posted through a Handler bound to the current
                // thread's looper, instead of closing it at once.
                Handler().postDelayed({ closeDrawer() }, 50)
            }
        }
    }

    /**
     * Needs drawerLayout assigned first. It makes the toolbar the action bar, lets the pager
     * attach the drawer items, and registers the toggle as a drawer listener. The toggle's
     * indicator is synced later in onPostCreate.
     */
    protected fun setupDrawer() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val root = this

        navigationView = findViewById(R.id.navigation_drawer)

        navigationDrawerPager = navigationView?.findViewById<NavigationDrawerPager>(R.id.navigation_drawer_pager)

        navigationDrawerPager?.attachDrawer(drawerMenuItems, drawerLayout)

        drawerToggle = ActionBarDrawerToggle(
            root,
            drawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        // drawerToggle was assigned just above, so the !! cannot fail here.
        drawerLayout?.addDrawerListener(drawerToggle!!)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncs the indicator after state restore, so it matches whether the drawer was left open.
        drawerToggle?.syncState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shelf_activity)

        // Only reads the intent, so it can run before the views exist. It must run before
        // setupBottomNavigation, because restoring the default selection shows the default shelf,
        // which consumes globalSearchQuery.
        handleIntentData()

        drawerLayout = findViewById(R.id.drawer_layout)

        setupDrawer()

        active = true

        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }

        // Each item is attached here and detached again in onDestroy.
        for (drawerMenuItem in drawerMenuItems) {
            drawerMenuItem.attach(this)
        }

        if (Build.VERSION.SDK_INT >= 21) applyTaskDescription()

        // The wizard is considered only on a fresh start; after recreation wizardShown is false.
        val wizardShown = if (savedInstanceState == null) {
            showWizardIfNeeded()
        } else false

        // Restored before setupBottomNavigation so the previously chosen tab is selected again; on
        // a fresh start 0 makes the default shelf item be used.
        selectedNavigationItemId = if (savedInstanceState != null) {
            savedInstanceState.getInt(navigationItemStateKey, 0)
        } else 0

        // When wizardShown is true, restoring the selection is left to onWizardClosed.
        setupBottomNavigation(wizardShown)

        // While the wizard is up, the home button and the drawer indicator are disabled;
        // onWizardClosed enables both again.
        if (wizardShown) {
            drawerToggle?.setDrawerIndicatorEnabled(false)
            supportActionBar?.setHomeButtonEnabled(false)
        }
    }

    protected fun handleIntentData() {
        if (intent == null) return
        if (intent.data == null) return
        val data = intent.data.toString()
        if (data.contains("openglobalsearch")) {
            val dataUri = intent.data.toString()
            val index = dataUri.indexOf("openglobalsearch")
            val searchQueryInit = index + "openglobalsearch".length + 1
            val searchQuery = dataUri.substring(searchQueryInit.coerceAtMost(dataUri.length))
            globalSearchQuery = searchQuery
            // The activity keeps this intent across recreation, so clearing it stops the same
            // query from being parsed and applied again.
            clearIntentData()
        }
    }

    /**
     * Changes the activity's own intent in place, emptying its extras, action, data and flags.
     */
    private fun clearIntentData() {
        intent.replaceExtras(Bundle())
        intent.action = ""
        intent.data = null
        intent.flags = 0
    }

    /**
     * The container that every fragment transaction in this class targets.
     */
    val contentViewId: Int
        get() = R.id.content

    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        drawerToggle?.syncState()
    }

    /**
     * Reloads only when a path was recorded at the last pause and the current catalog path differs
     * from it; for example, "de" at pause and "en" now triggers a full reload.
     */
    private fun reloadIfLanguageChanged() {
        val lang = lastLanguage
        if (lang != null && lang != localizer.catalogPath) {
            shelfReloadListener.reloadShelf(true, true)
        }
    }

    /**
     * The selected tab is written before super so it is part of the saved state.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putInt(navigationItemStateKey, selectedNavigationItemId)

        super.onSaveInstanceState(outState)
    }


    /**
     * Each item is unbound and then detached before super.onDestroy runs.
     */
    override fun onDestroy() {
        for (drawerMenuItem in drawerMenuItems) {
            drawerMenuItem.unbindView()
            drawerMenuItem.detach()
        }

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Bus registration here and unregistration in onPause mean that the @Subscribe handlers
        // below receive events only between resume and pause.
        active = true

        bus.register(this)

        reloadIfLanguageChanged()

        loadAds()
    }

    override fun onPause() {
        super.onPause()

        bus.unregister(this)
        // Records the catalog path so the next onResume can notice a change made while this screen
        // was in the background.
        lastLanguage = localizer.catalogPath
    }

    override fun onStop() {
        // Clears the cover image cache on the io scheduler; the result is not observed.
        imageRepository.clearCache().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe()

        super.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Pass any configuration change to the drawer toggles
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    /**
     * Home opens the drawer only when the indicator is enabled, both drawer objects exist and the
     * drawer is not visible. In every other case, for example after openPage has disabled the
     * indicator, home is handled as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val retVal: Boolean = when (item.itemId) {
            android.R.id.home -> {
                val toggle = drawerToggle
                val layout = drawerLayout
                if (toggle != null && toggle.isDrawerIndicatorEnabled() && layout != null && !layout.isDrawerVisible(GravityCompat.START)) {
                    timber.log.Timber.d("open drawer")
                    drawerLayout?.openDrawer(navigationView)
                } else {
                    onBackPressed()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
        return retVal
    }

    /**
     * super.onBackPressed is not called, so what back does, including leaving the activity, rests
     * on backHandler. Afterwards the bottom navigation is shown again, undoing the GONE set by
     * openPage.
     */
    override fun onBackPressed() {
        backHandler.handleBack()

        val bottomNavView = findViewById<FrameLayout>(R.id.shelf_bottomnavigation)
        bottomNavView.visibility = View.VISIBLE
    }

    /**
     * Re-enables the home button and the drawer indicator that onCreate disabled for the wizard,
     * and performs the selection restore that was deferred.
     */
    @com.squareup.otto.Subscribe
    fun onWizardClosed(event: WizardDismissedEvent) {
        supportActionBar?.setHomeButtonEnabled(true)
        drawerToggle?.setDrawerIndicatorEnabled(true)
        restoreBottomNavigationSelection()
    }

    /**
     * The bottom navigation is configured only when the view really is a BottomNavigationView.
     * Otherwise bottomNavigationView stays null and every later ?. call on it does nothing.
     */
    protected fun setupBottomNavigation(wizardShown: Boolean) {
        refreshDrawerItems()

        val bnv = findViewById<View>(R.id.shelf_bottomnavigation)

        if (bnv is BottomNavigationView) {
            bottomNavigationView = bnv as BottomNavigationView
            // Picking the already selected item does nothing. The lambda returns true in both
            // branches, so the item is marked as selected.
            bottomNavigationView?.setOnNavigationItemSelectedListener { item ->
                if (selectedNavigationItemId == item.itemId) {
                } else {
                    selectedNavigationItemId = item.itemId
                    // The pager is reset to not-initially-created before the new page is shown.
                    navigationDrawerPager?.setInitiallyCreated(false)

                    when (item.itemId) {
                        actionFavoritesResId -> showFavoritesShelf()
                        actionDefaultResId -> showDefaultShelf()
                        actionSpecialsResId -> showSpecialsShelf()
                        actionMyIssuesResId -> showMyIssuesShelf()
                        actionNewsfeedResId -> showNewsfeed()
                        actionHomeResId -> showHome()
                        else -> handleUnknownSelectionAction()
                    }
                }

                true
            }
            // The listener is set before the menu is inflated and the selection is restored,
            // because setSelectedItemId calls it and that call is what shows the first page.
            bottomNavigationView?.inflateMenu(bottomNavigationMenuId)

            // The specials item is removed unless ShelfHelper reports a specials shelf for the
            // current localization.
            if (!ShelfHelper.isSpecialsShelf(localizer)) {
                val menuItem = bottomNavigationView?.menu?.findItem(actionSpecialsResId)
                if (menuItem != null) {
                    bottomNavigationView?.menu?.removeItem(menuItem.itemId)
                }
            }

            if (!wizardShown) restoreBottomNavigationSelection()
        }
    }

    /**
     * Clears every drawer item's destination and returns the pager to its root page; used before
     * the bottom navigation is built.
     */
    private fun refreshDrawerItems() {
        for (drawerMenuItem in drawerMenuItems) {
            drawerMenuItem.resetDestination()
        }
        navigationDrawerPager?.resetToRoot()
    }

    /**
     * Tells every drawer item the new destination and returns the pager to its root page.
     */
    protected fun updateDrawerState(newDestination: DrawerMenuItem.DrawerDestination) {
        for (drawerMenuItem in drawerMenuItems) {
            drawerMenuItem.setDestination(newDestination)
        }
        navigationDrawerPager?.resetToRoot()
    }

    private fun handleUnknownSelectionAction() {
        timber.log.Timber.w("Unknown selection")
    }

    /**
     * The four shelf methods below differ only in shelf type and search query. Each closes the
     * drawer, switches the drawer items to SHELF, shows a ShelfPageFragment tagged with the view
     * mode and shelf type, and then updates the title.
     */
    private fun showMyIssuesShelf() {
        timber.log.Timber.i("MyIssues-Shelf selected.")
        closeDrawer()

        val singleView = ShelfPreferences.INSTANCE.isSinglePageView(settings)
        val shelfType = ShelfType.MY_ISSUES.name


        updateDrawerState(DrawerMenuItem.DrawerDestination.SHELF)
        // showFragment skips the change when a fragment with this tag already exists. A different
        // single-page setting gives a different key and therefore a new fragment.
        showFragment(ShelfPageFragment.create(singleView, isTablet, hasSecondaryPane, shelfType, null, this), ShelfPageFragment.shelfPageKey(singleView, shelfType))
        updateActionBarTitle()
    }

    private fun showSpecialsShelf() {
        timber.log.Timber.i("Specials-Shelf selected.")
        closeDrawer()

        val singleView = ShelfPreferences.INSTANCE.isSinglePageView(settings)
        val shelfType = ShelfType.SPECIALS.name

        updateDrawerState(DrawerMenuItem.DrawerDestination.SHELF)

        showFragment(ShelfPageFragment.create(singleView, isTablet, hasSecondaryPane, shelfType, null, this), ShelfPageFragment.shelfPageKey(singleView, shelfType))
        updateActionBarTitle()
    }

    private fun showDefaultShelf() {
        timber.log.Timber.i("Default-Shelf selected.")
        closeDrawer()

        val singleView = ShelfPreferences.INSTANCE.isSinglePageView(settings)
        val shelfType = ShelfType.DEFAULT.name

        updateDrawerState(DrawerMenuItem.DrawerDestination.SHELF)

        // Only the default shelf gets the search query from the intent; it is cleared two lines
        // below, after the fragment has been built with it.
        showFragment(ShelfPageFragment.create(singleView, isTablet, hasSecondaryPane, shelfType, globalSearchQuery, this), ShelfPageFragment.shelfPageKey(singleView, shelfType))
        updateActionBarTitle()
        globalSearchQuery = null
    }

    private fun showFavoritesShelf() {
        timber.log.Timber.i("Favorites-Shelf selected.")
        closeDrawer()
        val singleView = ShelfPreferences.INSTANCE.isSinglePageView(settings)
        val shelfType = ShelfType.FAVORITES.name

        updateDrawerState(DrawerMenuItem.DrawerDestination.SHELF)

        showFragment(ShelfPageFragment.create(singleView, isTablet, hasSecondaryPane, shelfType, null, this), ShelfPageFragment.shelfPageKey(singleView, shelfType))
        updateActionBarTitle()
    }

    /**
     * Switches the drawer items to NEWSFEED. Unlike showFragment, replaceMainFragment replaces the
     * content every time, under the FRAGMENT_MAINVIEW tag.
     */
    private fun showNewsfeed() {
        timber.log.Timber.i("Newsfeed selected.")
        closeDrawer()

        val fragment = newsfeedFactory?.createFragment(ShelfNavigator.LaunchMode.STANDLONE)

        updateDrawerState(DrawerMenuItem.DrawerDestination.NEWSFEED)

        if (fragment != null) replaceMainFragment(fragment)
        updateActionBarTitle()
    }

    private fun showHome() {
        timber.log.Timber.i("Home selected.")
        closeDrawer()

        // Home uses the NEWSFEED drawer destination as well.
        updateDrawerState(DrawerMenuItem.DrawerDestination.NEWSFEED)

        replaceMainFragment(HomeFragment())
        updateActionBarTitle()
    }

    /**
     * The saved id wins. Otherwise the default shelf item is selected if its id resolved; when
     * neither exists, nothing is selected and no page is shown.
     */
    private fun restoreBottomNavigationSelection() {
        if (selectedNavigationItemId > 0) {
            bottomNavigationView?.setSelectedItemId(selectedNavigationItemId)
        } else if (actionDefaultResId != 0) {
            bottomNavigationView?.setSelectedItemId(actionDefaultResId)
        }
    }

    /**
     * Sends a dlSuccess event labelled with locale and item name, for example "de-Spring" for
     * locale "de" and item "Spring". A null event or a null element sends nothing.
     */
    @com.squareup.otto.Subscribe
    open fun onDownloadSuccess(event: ElementQueued?) {
        val item = event?.element
        if (item != null) {
            val evt = TrackingEvent("dlSuccess", TrackingType.EVENT)
            evt.putProperty("category", "Shelf")
            evt.putProperty("label", localizer.currentLocale + "-" + item.name)
            evt.putProperty("action", "item downloaded")
            trackingDelegate.dispatch(evt)
        }
    }

    @com.squareup.otto.Subscribe
    open fun onAuthenticationSucceeded(result: ResultHolder) {
        // Checksums are cleared before reloadShelf below, so the reload runs after the clear.
        shelfHome.clearChecksums(null as LifecycleCallback?)

        // When target groups exist and a permissions URL is configured, the progress is dismissed
        // and the stored target group is cleared before the reload.
        if (hasPermissionsUrl()) {
            shelfReloadListener.dismissProgress()
            localizer.targetGroupProvider.clear()
        }

        shelfReloadListener.reloadShelf(false, false)
        closeDrawer()
        loadAds()
        trackLoginResult("OK")
    }

    @com.squareup.otto.Subscribe
    open fun onAuthenticationFailed(error: ErrorMessage) {
        trackLoginResult("ERROR")
    }

    @com.squareup.otto.Subscribe
    fun onBririlinWebviewClosed(bririlinWebviewClosedEvent: EmptyMarker) {
        shelfReloadListener.reloadShelf(true, false)
    }

    @com.squareup.otto.Subscribe
    open fun onDeAuthenticationSucceeded(deAuth: Marker) {
        shelfReloadListener.reloadShelf(true, true)
        closeDrawer()
        loadAds()
    }

    @com.squareup.otto.Subscribe
    open fun onShelfRequestFailed(event: ShelfRequestFailedEvent) {
        // Shows the translated http_error_1001 text for any failed shelf request, whatever the
        // event contains.
        Toast.makeText(
            this, localizer.translator.translate(
                R.string.http_error_1001
            ), Toast.LENGTH_LONG
        )
            .show()
    }

    @com.squareup.otto.Subscribe
    open fun onRestorePurchaseEvent(purchasesEvent: ShelfProgress) {
        // ProgressDialog.show takes the title before the message, so at START the event's message
        // becomes the dialog title and the event's title its body. PROGRESS updates that body, and
        // the dialog cannot be cancelled by the user.
        when (purchasesEvent.status) {
            ShelfProgress.Stage.START -> progressDialog = ProgressDialog.show(
                this, purchasesEvent.message, purchasesEvent.title, true, false
            )
            // A PROGRESS event that arrives with no dialog showing is ignored.
            ShelfProgress.Stage.PROGRESS -> if (progressDialog != null) {
                progressDialog!!.setMessage(purchasesEvent.title)
            }
            // FAILURE and FINISH both dismiss any dialog. FAILURE then shows the event title as a
            // toast, while FINISH reloads the shelf.
            ShelfProgress.Stage.FAILURE -> {
                if (progressDialog != null) {
                    progressDialog!!.cancel()
                    progressDialog = null
                }
                Toast.makeText(this, purchasesEvent.title, Toast.LENGTH_LONG).show()
            }
            ShelfProgress.Stage.FINISH -> {
                if (progressDialog != null) {
                    progressDialog!!.cancel()
                    progressDialog = null
                }
                shelfReloadListener.reloadShelf(true, true)
            }
            else -> timber.log.Timber.w("Unknown or invalid purchaseEvent-Type.")
        }
    }

    @com.squareup.otto.Subscribe
    open fun onLanguageChanged(event: LanguageChange) {
        // Both change handlers close the drawer and log the screen change with their own action
        // name.
        closeDrawer()
        trackScreenChange("changeLanguage")
    }

    @com.squareup.otto.Subscribe
    open fun onTargetgroupChanged(event: TargetGroupChange) {
        closeDrawer()
        trackScreenChange("changeTarget")
    }

    /**
     * Posted by the shelf service once it has stored a new target group: the shelf of that group
     * is loaded.
     */
    @com.squareup.otto.Subscribe
    open fun onLocalizationChanged(event: LocalizationChangeSet) {
        shelfReloadListener.reloadShelf(true, true)
    }

    /**
     * Logs an openScreen event for the shelf view. groupId is the first localization code, or an
     * empty string when there is none. getShelves()[0] and the !! need at least one shelf and a
     * current display language; otherwise this throws.
     */
    fun trackScreenChange(changedAction: String) {
        val logger = FirebaseEventLogger(
            this, EventName.openScreen
        )
        logger.addStringParam("screenName", "shelf_view")
        if (localizer.codes.size > 0) {
            logger.addStringParam("groupId", localizer.codes[0])
        } else {
            logger.addStringParam("groupId", "")
        }
        logger.addStringParam(
            "shelfname",
            shelfService.getShelves()[0].name
        )
        logger.addStringParam(
            "language",
            localizer.displayLanguageProvider.currentDisplayLanguage!!.name
        )
        logger.addStringParam("action", changedAction)
        logger.log(settings)
    }

    /**
     * Unlike trackScreenChange, language and target group are added only when present, but the
     * first shelf is still required.
     */
    private fun trackLoginResult(result: String) {
        val logger = FirebaseEventLogger(
            this, EventName.openScreen
        )
        logger.addStringParam("screenName", "login_success")
        if (localizer.codes.size > 0) {
            logger.addStringParam("groupId", localizer.codes[0])
        } else {
            logger.addStringParam("groupId", "")
        }
        logger.addStringParam("result", result)
        val current = localizer.displayLanguageProvider?.currentDisplayLanguage
        if (current != null) {
            logger.addStringParam("language", current.name)
        }
        val target = localizer.targetGroupProvider?.currentTargetGroup
        if (target != null) {
            logger.addStringParam("targetGroups", target.name)
        }
        logger.addStringParam("shelfname", shelfService.getShelves()[0].name)
        logger.log(settings)
    }

    /**
     * wizard.enabled defaults to "true". Each path makes exactly one loadInfoMessage2 call: false
     * when the wizard is shown, true otherwise. The method returns true only when the wizard was
     * shown.
     */
    protected open fun showWizardIfNeeded(): Boolean {
        val enableWizard = settings.getBooleanOrDefault("wizard.enabled", "true")
        if (enableWizard) {
            val launcher = WizardLauncher(this, settings)
            if (launcher.shouldShowWizard()) {
                infoMessageHandler.loadInfoMessage2(false)
                launcher.showWizard(isTablet)
                return true
            } else {
                infoMessageHandler.loadInfoMessage2(true)
            }
        } else {
            infoMessageHandler.loadInfoMessage2(true)
        }

        return false
    }

    @TargetApi(21)
    protected fun applyTaskDescription() {
        val typedValue = TypedValue()
        // Resolves colorPrimaryDark from the theme for the task color; the status bar below takes
        // its color from the color resource instead.
        this.theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true)
        val color = typedValue.data

        val bm = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)

        // The task description gets an immutable copy of the launcher bitmap, so the decoded
        // original can be recycled right after.
        val td = ActivityManager.TaskDescription(null, bm.copy(bm.config, false), color)

        this.setTaskDescription(td)

        bm.recycle()

        val window = this.getWindow()

        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
    }

    /**
     * The target group's advertisement_url is preferred, with the catalog language's as fallback.
     * A null or empty URL registers no ads.
     */
    private fun loadAds() {
        var target: String? = ""

        val defaultTarget = localizer.targetGroupProvider.currentTargetGroup
        if (defaultTarget != null) {
            target = defaultTarget.advertisementUrl
        } else {
            val catalog = localizer.catalogLanguageProvider.currentCatalogLanguage
            if (catalog != null) {
                target = catalog.advertisementUrl
            }
        }

        // Runs on every resume and after each login or logout, each time registering the URL
        // chosen above with this activity.
        if (target != null && target.isNotEmpty()) adModule.register(target, this)
    }

    /**
     * True only when at least one target group exists and the permissions.url setting is present.
     */
    private fun hasPermissionsUrl(): Boolean {
        val size = localizer.targetGroupProvider?.allGroups?.size

        return (size != null && size > 0 && settings.getString("permissions.url") != null)
    }

    /**
     * Closes every drawer and re-enables the indicator that openPage or the wizard disabled.
     */
    fun closeDrawer() {
        drawerLayout?.closeDrawers()
        drawerToggle?.setDrawerIndicatorEnabled(true)
    }

    /**
     * Returns NO_ACTION unless the content fragment is a ShelfPageFragment; then that page decides
     * the action through navigateUp.
     */
    fun getCurrentPageAction(): DrawerAction {
        if (!isShelfPageShown) {
            return DrawerAction.NO_ACTION
        }

        val shelfPage = supportFragmentManager.findFragmentById(R.id.content) as ShelfPageFragment
        return shelfPage.navigateUp()
    }

    private val isShelfPageShown: Boolean
        get() {
            val shelf = supportFragmentManager.findFragmentById(R.id.content)
            return shelf is ShelfPageFragment
        }

    /**
     * Does nothing when a fragment with this tag is present. executePendingTransactions applies
     * the replace at once, so the next tag or id lookup already sees the new fragment.
     */
    fun showFragment(fragment: Fragment, tag: String) {
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, fragment, tag)
                .commit()
            supportFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Always replaces the content and adds nothing to the back stack. The commit is not executed
     * at once, unlike in showFragment.
     */
    protected fun replaceMainFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, fragment, "FRAGMENT_MAINVIEW")
            .commit()
    }

    /**
     * The default and specials branches scan all shelves of the matching type, and the last match
     * sets the title; with no match the title stays as it was. Every id not listed, such as My
     * Issues or Favorites, goes through getShelfTitle(null).
     */
    fun updateActionBarTitle() {
        when (selectedNavigationItemId) {
            actionDefaultResId -> {
                for (shelf in shelfService.getShelves()) {
                    if (shelf.shelfType.name ==
                        ShelfType.DEFAULT.name
                    ) {
                        if (supportActionBar != null) supportActionBar!!.setTitle(
                            getShelfTitle(
                                shelf
                            )
                        )
                    }
                }
            }
            actionSpecialsResId -> {
                for (shelf in shelfService.getShelves()) {
                    if (shelf.shelfType.name ==
                        ShelfType.SPECIALS.name
                    ) {
                        if (supportActionBar != null) supportActionBar!!.setTitle(
                            getShelfTitle(
                                shelf
                            )
                        )
                    }
                }
            }
            actionHomeResId -> {
                if (supportActionBar != null)
                    supportActionBar!!.setTitle(
                        localizer.translator.translate(
                            R.string.tabbar_item_title_home
                        )
                    )
            }
            actionNewsfeedResId -> {
                if (supportActionBar != null)
                    supportActionBar!!.setTitle(
                        localizer.translator.translate(
                            R.string.tabbar_item_title_news
                        )
                    )
            }
            else -> {
                if (supportActionBar != null)
                    supportActionBar!!.setTitle(getShelfTitle(null))
            }
        }
    }

    /**
     * Example: getShelfTitle gives "Catalog" and the group is named "Shoes". On a tablet, when the
     * shelf is not also named "Shoes", the title becomes "Catalog : Shoes"; on a phone it stays
     * "Catalog".
     */
    fun updateActionBarTitleWithSubtitle(shelf: Shelf?, group: ElementContainer?) {
        var title = getShelfTitle(shelf)

        if (group != null && !group.name.isNullOrBlank()) {
            if (shelf?.name != group.name && isTablet) {
                title = "$title : ${group.name}"
            }
        }

        if (supportActionBar != null) supportActionBar!!.setTitle(title)
    }

    /**
     * Checks in a fixed order: the app-name setting, then the My Issues and Favorites tabs, then
     * the current target group name. After those, tablets use the catalog language and phones the
     * shelf name. The app name is the fallback at each later stage.
     */
    protected open fun getShelfTitle(shelf: Shelf?): String {
        if (settings.getBooleanOrDefault("shelf.title.appname", "false")) {
            return localizer.translator.translate(
                R.string.app_name
            )
        }
        if (selectedNavigationItemId == actionMyIssuesResId) {
            return localizer.translator.translate(
                R.string.tabbar_item_title_my_issues
            )
        }
        if (selectedNavigationItemId == actionFavoritesResId) {
            return localizer.translator.translate(
                R.string.tabbar_item_title_favorites
            )
        }
        if (localizer.targetGroupProvider?.currentTargetGroup?.name != null) {
            return localizer.targetGroupProvider.currentTargetGroup!!.name
        }
        // On tablets, the catalog language's private name is used when the user info is enabled,
        // and its public name otherwise.
        return if (isTablet) {
            val language =
                localizer.catalogLanguageProvider.currentCatalogLanguage as CatalogLanguage?
            val userInfo = securityService.userInfoProvider.result
            if (language == null) localizer.translator.translate(
                R.string.app_name
            ) else if (userInfo.isEnabled) language.privateName else language.publicName
        } else if (!shelf?.name.isNullOrBlank()) {
            shelf!!.name
        } else localizer.translator.translate(
            R.string.app_name
        )
    }

    /**
     * On tablets a DialogFragment page is shown as a dialog. Any other page replaces the content,
     * unless a fragment of the same class is already there.
     */
    fun openPage(action: ShelfTab) {
        if (isDialogPage(action)) {
            showDialogPage(action)
            return
        }

        val current = supportFragmentManager.findFragmentById(R.id.content)
        // Classes are compared, not instances, so reopening the current page type stacks no second
        // copy.
        if ((current != null) && (current.javaClass == action.fragment.javaClass)) {
            return
        }

        closeDrawer()
        // Added to the back stack under title2. The bottom navigation is hidden and the drawer
        // indicator disabled, so home now acts as back, and onBackPressed shows the bottom
        // navigation again.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, action.fragment, action.title2)
            .addToBackStack(action.title2)
            .commit()

        val bottomNavView = findViewById<FrameLayout>(R.id.shelf_bottomnavigation)
        bottomNavView.visibility = View.GONE
        if (supportActionBar != null) supportActionBar!!.setTitle(action.title2)

        drawerToggle?.setDrawerIndicatorEnabled(false)
    }

    /**
     * On phones a DialogFragment is placed in the content container like any other page.
     */
    private fun isDialogPage(tab: ShelfTab): Boolean {
        return isTablet && (tab.fragment is DialogFragment)
    }

    private fun showDialogPage(tab: ShelfTab) {
        (tab.fragment as DialogFragment).show(supportFragmentManager, tab.title2)
    }

    /**
     * Dagger subcomponent that injects this activity. Its Builder takes a ShelfMode and a
     * PurchaseView in addition to the activity instance that AndroidInjector.Builder receives.
     */
    interface ShelfActivitySubcomponent : AndroidInjector<ShelfActivity> {
        abstract class Builder : AndroidInjector.Builder<ShelfActivity>() {
            abstract fun shelfMode(mode: ShelfMode): ShelfActivitySubcomponent.Builder

            abstract fun inAppPurchasor(purchasor: PurchaseView): ShelfActivitySubcomponent.Builder
        }
    }

    companion object
}
