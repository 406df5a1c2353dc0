/*
 * Shows a dialog, or an embedded view, listing archive years and months loaded over HTTP, and
 * turns a pick into archive shelves plus a shelf reload. onViewCreated starts loadArchives, which
 * derives group ids from the current target group's or catalog language's paths and sends one
 * Retrofit request per id with this fragment as the callback. onResponse counts answers down in
 * pendingRequests, merges bodies into archiveResponse and, after the last one, prepends a
 * current-issue year and hands the years to an ArchiveListAdapter. Clicks go to applySelection,
 * which compares against the year and month kept in Settings, stores the new pair, builds missing
 * shelves and asks ShelfUpdater to reload.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.archive

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView

import dagger.android.support.DaggerAppCompatDialogFragment

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Country
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ShelfTypeItem
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.TargetGroup
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfType
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Archive
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.ArchiveListService
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Month
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Year
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.AbstractShelfService
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdater
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.BackNavigationHandler

import timber.log.Timber

import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Implements Callback<Archive> itself, so every request sent by loadArchives reports back to the
 * same onResponse and onFailure, and they share pendingRequests and archiveResponse.
 */
class ArchiveSelectionFragment : DaggerAppCompatDialogFragment(), Callback<Archive> {

    /**
     * These collaborators are lateinit: reading one before it is assigned throws, and loadArchives
     * reads localizer, appSettings and securityService as soon as the view exists.
     */
    protected lateinit var localizer: LocalizationSettings
    protected lateinit var appSettings: Settings
    protected lateinit var securityService: LoginPresenter
    protected lateinit var backHandler: BackNavigationHandler
    protected lateinit var shelfService: ShelfRepository
    /**
     * Told to reload only after a changed selection has been stored and its shelves built.
     */
    protected lateinit var shelfReloadListener: ShelfUpdater

    /**
     * Both views are set by createListView; if the layout lacks a matching id the field stays null
     * and every ?.let that uses it is skipped.
     */
    private var emptyView: TextView? = null
    private var listView: ExpandableListView? = null

    /**
     * Built after the last response in onResponse; refreshList installs it on listView.
     */
    private var adapter: ArchiveListAdapter? = null

    /**
     * Number of archive requests still unanswered; loadArchives sets it to the count of group ids,
     * and each onResponse or onFailure lowers it by one.
     */
    private var pendingRequests: Int = 0
    /**
     * Merged result of all answers so far; reset to null at the start of each load so years from
     * an earlier load are not mixed in.
     */
    private var archiveResponse: Archive? = null

    /*
     * -----------------------------------------------------------------------------------------
     *  Lifecycle-Methods
     * -----------------------------------------------------------------------------------------
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // R.style.Dialog applies when the fragment is shown as a dialog.
        setStyle(STYLE_NORMAL, R.style.Dialog)
        pendingRequests = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = super.onCreateDialog(savedInstanceState)

        // Back key and taps outside close the dialog without a selection, leaving the stored year
        // and month untouched.
        dlg.setCancelable(true)
        dlg.setCanceledOnTouchOutside(true)
        dlg.setTitle(localizer.translator.translate(R.string.archive_dialog_title))

        return dlg
    }

    /**
     * Ignores inflater and container; createListView inflates through the activity and yields null
     * when no activity is attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val list = createListView()
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.i("OnViewCreated() in ArchiveSelection")

        // Loading starts only once the views exist, because loadArchives writes loading text into
        // emptyView and hides listView.
        loadArchives()
    }

    override fun onResume() {
        super.onResume()

        // Runs only when shown as a dialog with a window; the width and height come from the
        // dialog_width and dialog_height dimensions as fixed pixel sizes.
        dialog?.window?.let {
            val dlg = dialog as Dialog
            val window = dlg.window!!

            val resources = context!!.resources

            val dlgWidth = resources.getDimensionPixelSize(R.dimen.dialog_width)
            val dlgHeight = resources.getDimensionPixelSize(R.dimen.dialog_height)

            window.setLayout(dlgWidth, dlgHeight)
        }
    }

    private fun createListView(): View? {
        // Inflated without a parent, so no container's layout params shape the root.
        val v = activity?.layoutInflater?.inflate(R.layout.fragment_archive_listview, null)

        v?.findViewById<TextView>(R.id.archive_emptyview)?.let {
            emptyView = it
        }

        v?.findViewById<ExpandableListView>(R.id.archive_listview)?.let {
            listView = it

            listView?.let {
                val c = context!!
                val separatorColor = ContextCompat.getColor(c, R.color.sidebar_menu_separator_color_light)

                it.setDivider(ColorDrawable(separatorColor))
                it.setChildDivider(ColorDrawable(separatorColor))
                // One-pixel dividers in the same separator colour for groups and children.
                it.dividerHeight = 1

                // A year with no months is selected directly by tapping it; a year with months
                // returns false so the list expands or collapses as usual.
                it.setOnGroupClickListener(ExpandableListView.OnGroupClickListener { parent, _, groupPosition, _ ->
                    val adapter = parent.expandableListAdapter

                    if (adapter is ArchiveListAdapter) {
                        val isEmpty = adapter.getChildrenCount(groupPosition) <= 0

                        if (isEmpty) {
                            val groupObj = adapter.getGroup(groupPosition)
                            if (groupObj is Year) {
                                // Position 0 is the current-issue entry that onResponse inserts
                                // under a translated label, so it is mapped to a Year built from
                                // "current", the value getSelectedYear and applySelection treat as
                                // the live shelf.
                                if (groupPosition == 0) {
                                    applySelection((Year.FACTORY as Year.FACTORY).create("current"), null)
                                } else {
                                    applySelection(groupObj, null)
                                }
                                // Returning true consumes the click, so the empty group does not
                                // toggle.
                                return@OnGroupClickListener true
                            }
                        }
                    }

                    return@OnGroupClickListener false
                })

                // Picking a month under a year applies that pair; any other kind of item falls
                // through to the default handling.
                it.setOnChildClickListener(ExpandableListView.OnChildClickListener { parent, _, groupPosition, childPosition, _ ->
                    val adapter = parent.expandableListAdapter

                    if (adapter is ArchiveListAdapter) {
                        val groupObj = adapter.getGroup(groupPosition)
                        val childObj = adapter.getChild(groupPosition, childPosition)

                        if (groupObj is Year && childObj is Month) {
                            applySelection(groupObj, childObj)
                            return@OnChildClickListener true
                        }
                    }

                    return@OnChildClickListener false
                })
            }
        }

        return v
    }

    /*
   * -----------------------------------------------------------------------------------------
   *  Internals
   * -----------------------------------------------------------------------------------------
   */

    private fun loadArchives() {
        // The empty view doubles as a loading indicator; it keeps this text when no request is
        // sent, as when archive.url is empty or no group id was found.
        emptyView?.let {
            it.invalidate()
            it.text = localizer.translator.translate(R.string.wait_overlay_loading_archive_years)
            it.visibility = View.VISIBLE
        }

        listView?.let {
            it.visibility = View.INVISIBLE
        }

        // Read from asset settings; the empty default means nothing is fetched.
        val baseUrl: String = appSettings.getAssetStringOrDefault("archive.url", "")

        this.archiveResponse = null

        if (baseUrl.isNotEmpty()) {
            val groupIds = collectTargetGroupIds()
            // Set to the full count before any request goes out; with ids "12" and "34" it starts
            // at 2 and the list is built only after the second answer.
            pendingRequests = groupIds.size

            for (groupId in groupIds) {
                Timber.i("Requesting archive for group-id '%s' on url '%s'.", groupId, baseUrl)

                // When the login provider holds an enabled user, the request carries that user's
                // name; otherwise it sends only appSettings.udId and the group id.
                if (securityService.userInfoProvider.result != null && securityService.userInfoProvider.result!!.isEnabled) {
                    val userInfo = securityService.userInfoProvider.result
                    // A new Retrofit instance is built for each request through
                    // createArchiveService.
                    createArchiveService(baseUrl).fetchArchiveWithCredentials(appSettings.udId, groupId, userInfo!!.name!!).enqueue(this)
                } else {
                    createArchiveService(baseUrl).fetchArchive(appSettings.udId, groupId).enqueue(this)
                }
            }
        }
    }

    /**
     * Ids come from the current target group when there is one, and from the catalog language only
     * when there is none; a target group whose paths carry no groupId gives an empty list without
     * falling back. Duplicates are kept, so equal ids in xmlPath and specialsPath are requested
     * twice and their answers merged.
     */
    private fun collectTargetGroupIds(): List<String> {
        val result = mutableListOf<String>()

        val defaultGroup = localizer.targetGroupProvider.currentTargetGroup
        if (defaultGroup != null) {
            if (!defaultGroup.xmlPath.isNullOrBlank()) {
                addIfNotBlank(extractGroupId(defaultGroup.xmlPath), result)
            }
            if (!defaultGroup.specialsPath.isNullOrBlank()) {
                addIfNotBlank(extractGroupId(defaultGroup.specialsPath), result)
            }
        } else {
            // Without a target group the group ids come from the current catalog language.
            val current = localizer.catalogLanguageProvider.currentCatalogLanguage

            if (current != null) {
                if (!current.xmlPath.isNullOrBlank()) {
                    addIfNotBlank(extractGroupId(current.xmlPath), result)
                }
                if (!current.specialsPath.isNullOrBlank()) {
                    addIfNotBlank(extractGroupId(current.specialsPath), result)
                }
            }
        }

        return result
    }

    /**
     * Drops empty and whitespace-only ids, which extractGroupId returns when a path has no
     * groupId, so no request is made for them.
     */
    private fun addIfNotBlank(value: String?, target: MutableList<String>) {
        if (!value.isNullOrBlank()) {
            target += value
        }
    }

    private fun extractGroupId(value: String): String {
        var result = ""

        // Matches groupId as a query parameter after ? or &, capturing lazily up to the next & or
        // the end; ${'$'} puts a literal $ anchor into the raw string. For
        // "list.xml?lang=de&groupId=42&v=1" the result is "42", for "list.xml?groupId=7" it is
        // "7", and without groupId it stays empty. Only the first match is used.
        val re = """(?:[&?])groupId=(.*?)(?:&|${'$'})"""
        val pattern = Pattern.compile(re)

        val matcher = pattern.matcher(value)

        if (matcher.find()) {
            result = matcher.group(1)
        }

        return result
    }

    /**
     * A change is a year differing from the stored one, or a non-null month differing from the
     * stored month. A null month clears the stored month first, even when nothing else changes.
     * Example: stored "current" and "", then the current-issue entry is tapped, giving year
     * "current" and month null, so nothing changed, the dialog stays open and no reload runs.
     */
    private fun applySelection(year: Year?, month: Month?) {
        var selectionChanged = false
        val currentYear = getSelectedYear()
        val currentMonth = getSelectedMonth()

        if (currentYear != year?.value) {
            selectionChanged = true
        }

        if (month == null) {
            appSettings.remove("ARCHIVE_SELECTED_MONTH", Settings.Storage.SHARED_PREFS)
        } else {
            if (currentMonth != month.value.toString()) {
                selectionChanged = true
            }
        }

        Timber.i("Selected: '%s'/'%s'. Current Selection: '%s'/'%s'. Changed: '%b'.", year, month, currentYear, currentMonth, selectionChanged)

        if (selectionChanged) {
            // A null year or null year value is stored as "current".
            val yearName = year?.value ?: "current"
            appSettings.put("ARCHIVE_SELECTED_YEAR", yearName, Settings.Storage.SHARED_PREFS)

            if (month != null) {
                appSettings.put("ARCHIVE_SELECTED_MONTH", month.value.toString(), Settings.Storage.SHARED_PREFS)
            }

            // The current entry needs no archive shelves; only real years get them built.
            if (year != null && year.value != "current") {
                year.value?.let {
                    ensureShelves(year, month)
                }
            }

            // Embedded use has no dialog, so the back handler closes the screen instead.
            if (dialog != null) {
                dismiss()
            } else {
                backHandler.handleBack()
            }

            // Reached only for a changed selection, after the settings and shelves are updated.
            shelfReloadListener.reloadShelf(true, true)
        }
    }

    /**
     * The default and specials shelves are looked up by their archive URL and built and refreshed
     * only when missing; the default one is marked selected. Favorites and my-issues shelves are
     * built and refreshed on every call where either path exists, with no lookup.
     */
    private fun ensureShelves(year: Year, month: Month?) {
        val primaryPath = getPrimaryPath()
        val specialsPath = getSpecialsPath()
        var _shelf: Shelf?

        if (primaryPath != null) {
            // The full archive URL is the shelf name used for lookup, so each year and month gets
            // its own shelf.
            val url = buildArchiveUrl(primaryPath, year, month)
            _shelf = shelfService.getShelfByName(url)

            if (_shelf == null) {
                val shelfType = createShelfType(ShelfType.DEFAULT.name, true)
                val predicate = buildShelfItem(year, month, shelfType.getName())

                _shelf = createShelf(url, predicate, shelfType)
                shelfService.refreshShelf(_shelf, true, true)
            }
        }

        if (specialsPath != null) {
            val url = buildArchiveUrl(specialsPath, year, month)
            _shelf = shelfService.getShelfByName(url)

            if (_shelf == null) {
                val shelfType = createShelfType(ShelfType.SPECIALS.name)
                val predicate = buildShelfItem(year, month, shelfType.getName())

                _shelf = createShelf(url, predicate, shelfType)
                shelfService.refreshShelf(_shelf, true, true)
            }
        }

        if (primaryPath != null || specialsPath != null) {
            // no real url required for "my shelves"
            val myShelfType = createShelfType(ShelfType.FAVORITES.name)
            val predicate1 = buildShelfItem(year, month, myShelfType.getName())
            _shelf = createShelf("", predicate1, myShelfType)
            shelfService.refreshShelf(_shelf, true, true)

            // no real url required for "my shelves"
            val myIssuesShelfType = createShelfType(ShelfType.MY_ISSUES.name)
            val predicate2 = buildShelfItem(year, month, myIssuesShelfType.getName())
            _shelf = createShelf("", predicate2, myIssuesShelfType)
            shelfService.refreshShelf(_shelf, true, true)
        }
    }

    /**
     * The identifier comes from AbstractShelfService.buildShelfKey over the predicate and type
     * name; description and subtitle reuse the predicate's archive year and month.
     */
    private fun createShelf(url: String, predicate: ShelfPredicate, shelfType: ShelfTypeItem): Shelf {
        val result = Shelf()
        result.url = url
        result.identifier = AbstractShelfService.buildShelfKey(predicate, shelfType.getName())
        result.country = buildShelfCatalog()
        result.description = predicate.archiveYear
        result.subtitle = predicate.archiveMonth
        result.shelfType = shelfType
        result.targetGroup = buildShelfOptions()

        return result
    }

    /**
     * Builds the filter a shelf is keyed by: catalog name, one shelf type, the current target
     * group's identifier, the year, and the month as text or null.
     */
    private fun buildShelfItem(year: Year, month: Month?, shelfType: String?): ShelfPredicate {
        val result = ShelfPredicate()

        result.country = buildShelfCatalog()?.getName()
        result.setShelfTypes(listOf(shelfType))
        result.targetGroup = localizer.targetGroupProvider?.currentTargetGroup?.identifier
        result.archiveYear = year.value
        result.archiveMonth = if (month != null) month.value.toString() else null

        return result
    }

    /**
     * Null when no target group is current; otherwise a selected TargetGroup carrying only its
     * name.
     */
    private fun buildShelfOptions(): TargetGroup? {
        var result: TargetGroup? = null

        val defaultTarget = localizer.targetGroupProvider?.currentTargetGroup

        if (defaultTarget != null) {
            result = TargetGroup()
            result.name = defaultTarget.name
            result.isSelected = true
        }

        return result
    }

    private fun createShelfType(shelfType: String, isSelected: Boolean = false): ShelfTypeItem {

        val _shelfType = ShelfTypeItem()
        _shelfType.isSelected = isSelected
        _shelfType.name = shelfType

        return _shelfType
    }

    /**
     * Null when localizer.catalogPath is null; otherwise a selected Country named after that path.
     */
    private fun buildShelfCatalog(): Country? {
        var result: Country? = null

        val catalogName = localizer.catalogPath
        if (catalogName != null) {
            result = Country()
            result.name = catalogName
            result.isSelected = true
        }

        return result
    }

    /**
     * Prefers the target group's xmlPath and falls back to the catalog language's; a blank but
     * non-null path is still returned.
     */
    private fun getPrimaryPath(): String? {
        if (getTargetGroupXmlPath() != null) {
            return getTargetGroupXmlPath()
        }
        if (getCatalogXmlPath() != null) {
            return getCatalogXmlPath()
        }
        return null
    }

    /**
     * Same precedence as getPrimaryPath, applied to specialsPath.
     */
    private fun getSpecialsPath(): String? {
        if (getTargetGroupSpecialsPath() != null) {
            return getTargetGroupSpecialsPath()
        }
        if (getCatalogSpecialsPath() != null) {
            return getCatalogSpecialsPath()
        }
        return null
    }

    /**
     * Appends shelf=archive_shelf, the year and, if given, the month after any existing query; for
     * base "list.xml?groupId=5" and month 3 the result ends in "&shelf=archive_shelf&year=" plus
     * the year value and "&month=3". appendQueryParameter encodes the values.
     */
    private fun buildArchiveUrl(baseUrl: String, year: Year, month: Month?): String {
        val url = Uri.parse(baseUrl)
                .buildUpon()
                .appendQueryParameter("shelf", "archive_shelf")
                .appendQueryParameter("year", year.value)
        if (month != null) {
            url.appendQueryParameter("month", month.value.toString())
        }
        return url.build().toString()
    }

    /**
     * Null when there is no provider or no current group; the three helpers below follow the same
     * pattern.
     */
    private fun getTargetGroupXmlPath(): String? {
        var result: String? = null

        val targetGroupProvider = localizer.targetGroupProvider
        if (targetGroupProvider != null) {
            val currentGroup = targetGroupProvider.currentTargetGroup
            if (currentGroup != null) {
                result = currentGroup.xmlPath
            }
        }

        return result
    }

    private fun getTargetGroupSpecialsPath(): String? {
        var result: String? = null

        val targetGroupProvider = localizer.targetGroupProvider
        if (targetGroupProvider != null) {
            val currentGroup = targetGroupProvider.currentTargetGroup
            if (currentGroup != null) {
                result = currentGroup.specialsPath
            }
        }

        return result
    }

    private fun getCatalogXmlPath(): String? {
        var result: String? = null

        val catalogLanguageProvider = localizer.catalogLanguageProvider
        if (catalogLanguageProvider != null) {
            val current = catalogLanguageProvider.currentCatalogLanguage
            if (current != null) {
                result = current.xmlPath
            }
        }

        return result
    }

    private fun getCatalogSpecialsPath(): String? {
        var result: String? = null

        val catalogLanguageProvider = localizer.catalogLanguageProvider
        if (catalogLanguageProvider != null) {
            val current = catalogLanguageProvider.currentCatalogLanguage
            if (current != null) {
                result = current.specialsPath
            }
        }

        return result
    }

    /*
     * -----------------------------------------------------------------------------------------
     *  Callbacks
     * -----------------------------------------------------------------------------------------
     */

    override fun onResponse(call: Call<Archive>, response: Response<Archive>) {
        // Each answer lowers the counter whether or not it has a body; a missing or empty body
        // shows the empty view even while other requests are pending, and a later answer can still
        // bring the list back.
        val current = response.body()

        pendingRequests--
        Timber.i("Received response: '%s'", current)

        if (current == null || current.groups.isEmpty()) {
            showEmptyView()
        } else {
            // Several groups in one body are folded by consolidate before merging, so only
            // groups[0] is read once all answers are in.
            val archive = if (current.groups.size > 1) current.consolidate() else current

            Timber.i("Received result for group-id '%d'.", current.groups[0].id)

            // The first usable answer becomes the base; later ones are merged into it with
            // mergeFrom.
            if (archiveResponse == null) {
                archiveResponse = archive
            } else {
                archiveResponse!!.mergeFrom(archive)
            }
        }

        // The list is built only after the last answer and only if at least one had groups; if
        // none did, the empty view stays.
        if (pendingRequests == 0 && archiveResponse != null) {
            Timber.i("No more requested pending groupIds remaining.")
            val years = archiveResponse!!.groups[0].years

            // Current issue entry must be added manually.
            val lblCurrentIssue = localizer.translator.translate(R.string.common_archive_current_bookshelf_title)
            // Inserted at position 0, which the group click handler maps to the "current"
            // selection.
            years.add(0, (Year.FACTORY as Year.FACTORY).create(lblCurrentIssue))

            adapter = ArchiveListAdapter(activity, years)
            refreshList()
        }
    }

    /**
     * Logs the throwable; the list itself is built only in onResponse.
     */
    override fun onFailure(call: Call<Archive>, t: Throwable) {
        Timber.e(t, "Error loading archive")

        // A failure counts as an answer and shows the empty view.
        pendingRequests--
        showEmptyView()
    }

    /**
     * Shows the list, hides the empty view and has the adapter mark the stored year and month.
     */
    private fun refreshList() {
        listView?.let {
            it.invalidate()
            it.setAdapter(adapter)
            it.visibility = View.VISIBLE
        }

        emptyView?.let {
            it.visibility = View.GONE
        }

        adapter?.select(getSelectedYear(), getSelectedMonth())
    }

    private fun showEmptyView() {
        listView?.let {
            it.visibility = View.GONE
        }

        emptyView?.let {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Defaults to "current" when nothing was stored; applySelection and the adapter compare
     * against this value.
     */
    private fun getSelectedYear(): String {
        return appSettings.getSetting("ARCHIVE_SELECTED_YEAR", "current")
    }

    /**
     * The empty default means no month is selected.
     */
    private fun getSelectedMonth(): String {
        return appSettings.getSetting("ARCHIVE_SELECTED_MONTH", "")
    }

    companion object {
        /**
         * The arguments bundle is empty; the fragment reads no arguments.
         */
        fun newInstance(): ArchiveSelectionFragment {
            val fragment = ArchiveSelectionFragment()
            val arguments = Bundle()
            fragment.arguments = arguments

            return fragment
        }

        private fun createArchiveService(baseUrl: String): ArchiveListService {
            return createRetrofit(baseUrl).create(ArchiveListService::class.java)
        }

        /**
         * Gson converts response bodies into Archive; Retrofit rejects a base URL that is invalid
         * or whose path does not end in a slash.
         */
        private fun createRetrofit(baseUrl: String): Retrofit {

            return Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }
    }
}
