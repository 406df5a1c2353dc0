/*
 * Service that implements the app's shelf repository interface on top of several DAOs: shelfStore
 * holds shelves, shelfQuery holds shelf elements, and groupStore, elementStore and userGroupStore
 * save countries, target groups and shelf types. Display, refresh and counting calls are passed to
 * a ShelfStrategy that downloadManagerProvider picks from element names or from a shelf's type.
 * The object registers itself on the Otto bus and reacts to target group, catalog language and
 * authentication events by rewriting stored selections and reloading shelves. Many queries are
 * scoped either to the shelf named by the selected target group or language, or to getAllShelves.
 * The current localization and archive settings decide that set.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.QueryClause;
import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CompositeOperation;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmOperation;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.SetBooleanField;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.SetStringField;
import de.syritia.blaetterkatalog.android.codebase.app.localization.changes.LanguageChange;
import de.syritia.blaetterkatalog.android.codebase.app.localization.changes.LocalizationChangeSet;
import de.syritia.blaetterkatalog.android.codebase.app.localization.changes.TargetGroupChange;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupSpec;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Country;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ShelfTypeItem;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.ShelfElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.ShelfHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ArticleRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ProductDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.SettingsDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.PredicateResult;
import de.syritia.blaetterkatalog.android.codebase.security.Marker;
import de.syritia.blaetterkatalog.android.codebase.security.ResultHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShelfServiceImpl implements de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository {

    /**
     * Settings key read by deleteElement, with a default of "false", that enables the
     * orphaned-group check.
     */
    private static final String SHELF_ORPHANED_GROUP_ENABLED = "shelf.orphaned.group.enabled";
    private final ShelfQueryBuilder shelfFilterFactory;
    private final Bus eventBus;
    private final Settings settings;
    private final ShelfStrategySelector downloadManagerProvider;
    private final LocalizationSettings localizationProvider;
    /**
     * Unboxed when passed to createPurchasedFilter in getDownloadedGroups, so it must be non-null
     * there; true adds the purchased clause to that filter.
     */
    private final Boolean purchasedOnly;
    protected final ShelfCatalogDao shelfStore;
    /**
     * Module-level ShelfRepository used for element queries and writes; a different type from the
     * app-level ShelfRepository interface this class implements.
     */
    private final ShelfRepository shelfQuery;
    private final Context context;
    private final ArticleRepository groupStore;
    private final SettingsDao elementStore;
    private final ProductDao userGroupStore;

    public ShelfServiceImpl(ShelfCatalogDao shelfStore,
                            ShelfRepository shelfQuery,
                            ArticleRepository groupStore,
                            SettingsDao elementStore,
                            ProductDao userGroupStore,
                            ShelfStrategySelector downloadManagerProvider,
                            Bus eventBus,
                            LocalizationSettings localizationProvider,
                            Context context,
                            Settings settings,
                            Boolean purchasedOnly,
                            ShelfQueryBuilder shelfFilterFactory) {
        this.shelfStore = shelfStore;
        this.shelfQuery = shelfQuery;
        this.groupStore = groupStore;
        this.elementStore = elementStore;
        this.userGroupStore = userGroupStore;
        this.downloadManagerProvider = downloadManagerProvider;
        this.eventBus = eventBus;
        this.localizationProvider = localizationProvider;
        this.context = context;
        this.settings = settings;
        this.purchasedOnly = purchasedOnly;
        this.shelfFilterFactory = shelfFilterFactory;

        // Registration comes after every field is assigned, so a handler called by the bus sees a
        // fully built object.
        eventBus.register(this);
    }

    @Subscribe
    public void onTargetGroupSelected(final TargetGroupChange event) {
        // The event only says that something changed. The target group name is read from
        // localizationProvider, not from the event, and both branches below call selectTargetGroup
        // with it.
        if (event.isChanged()) {
            final String targetGroupId = localizationProvider.getTargetGroupSettings().getSelectedTargetGroup().getName();
            if (NetworkUtils.isConnected(context)) {
                //refresh query with new targetGroup
                selectTargetGroup(targetGroupId);
            } else {
                // When offline the toast is shown only as a notice; the stored selection is still
                // switched on the next line.
                Toast.makeText(context, localizationProvider.getTranslator().translate(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
                selectTargetGroup(targetGroupId);
            }
        }
    }

    /**
     * A new catalog language becomes the selected country of the stored shelves, so the next shelf
     * reload (the shelf screen's on resume, or the first after the wizard) loads its shelf.
     */
    @Subscribe
    public void onLanguageChanged(final LanguageChange event) {
        // Interface-language changes are ignored; only a catalog language change writes a selected
        // Country whose name is the new language code.
        if (event.isCatalogLanguage()) {
            final Country country = new Country();
            country.setName(event.getToCode());
            country.setSelected(true);
            saveCountry(country);
        }
    }

    /**
     * The cleared checksums are committed before the reload, so every shelf counts as not loaded
     * and is read from the server again.
     */
    @Subscribe
    public void onDeAuthenticationSucceeded(final Marker event) {
        // The same transaction is passed to clearChecksums and then onStart is called on it,
        // before refreshShelves starts its thread.
        final LifecycleCallback transaction = shelfStore.newTransaction(false);
        shelfStore.clearChecksums(transaction);
        transaction.onStart();

        // Returns at once; the reload runs on a separate thread started by refreshShelves.
        refreshShelves();
    }

    @Subscribe
    public void onAuthenticationSucceeded(final ResultHolder holder) {
        refreshShelves();
    }

    @Override
    public List<Shelf> getShelves() {
        return shelfStore.getAll();
    }

    @Override
    public List<ShelfTypeItem> getShelfTypes() {
        // A null argument takes the place of a transaction, as in the other DAO calls here that
        // pass null.
        return userGroupStore.list(null);
    }

    @Override
    public Element2 getElementByName(final String elementUuid) {
        return shelfQuery.getEntryByName(elementUuid);
    }

    /**
     * Returns null when no shelf has this name. Otherwise it attaches the shelf's ordered direct
     * elements, with the shelf passed as both container and context. The new-element and status
     * queries below rely on that list.
     */
    public Shelf loadShelf(final String uuid) {
        final Shelf shelf = shelfStore.findByName(uuid);
        if (shelf == null) {
            return null;
        }

        shelf.setElements(shelfQuery.getOrderedDirectElements(shelf, shelf, null));
        return shelf;

    }

    @Override
    public Shelf getShelfByName(String shelfId) {
        // Unlike loadShelf, this does not fill the shelf's elements. It also returns null when
        // shelfStore itself is null.
        if (shelfStore == null) {
            return null;
        }

        final Shelf shelf = shelfStore.findByName(shelfId);
        return shelf;
    }

    @Override
    public void showShelves(final List<String> elements, Activity currentActivity, final boolean hide) {
        // The strategy is picked from the element names themselves, not from a shelf type.
        final ShelfStrategy shelfStrategy = downloadManagerProvider.select(elements);
        shelfStrategy.showShelves(elements, currentActivity, hide, settings);
    }


    @Override
    public Shelf getShelfById(final String selectedShelfId) {
        return shelfStore.findById(selectedShelfId);
    }

    @Override
    public boolean hasShelf(final String selectedShelfId) {
        return shelfStore.exists(selectedShelfId);
    }

    @Override
    public Shelf loadShelfById(final String shelfId) {
        // Same as loadShelf but looked up by id; a missing shelf passes through as null without a
        // query for elements.
        final Shelf shelf = shelfStore.findById(shelfId);
        if (shelf != null) {
            shelf.setElements(shelfQuery.getOrderedDirectElements(shelf, shelf, null));
        }
        return shelf;
    }

    @Override
    public Group getGroup(final String selectedGroupId) {
        final Element2 element = shelfQuery.getEntryByName(selectedGroupId);
        // Only container entries count as groups; a missing name or a non-container entry yields
        // null instead of a failed cast.
        if (element != null && element.isContainer()) {
            return (Group) element;
        }
        return null;
    }

    @Override
    public Group findGroup(final String selectedGroupId, String countryId) {
        return shelfQuery.findGroup(selectedGroupId, countryId);
    }

    @Override
    public Element2 getElementById(final Long elementId) {
        return shelfQuery.getEntryById(elementId);
    }

    @Override
    public List<Element2> getElementsWithUpdates() {
        // Every stored element whose updateAvailable flag is true, across all shelves.
        final QueryClause updateAvailable = shelfQuery.equalToFlag("updateAvailable", true);
        final List<Element2> elementsToUpdate = shelfQuery.listFiltered(null, updateAvailable);
        return elementsToUpdate;
    }

    @Override
    public List<Element2> getNewElements() {
        final List<Element2> diazineIssues = new ArrayList<>();
        // The result is never null; it stays empty when no target group is selected, its shelf
        // name is null or empty, or no shelf has that name.
        if (hasTargetGroup()) {
            final TargetGroupSpec selectedTargetGroup = localizationProvider.getTargetGroupSettings().getSelectedTargetGroup();
            final String shelfName = selectedTargetGroup != null && isNotBlank(selectedTargetGroup.getShelfName())
                                     ? selectedTargetGroup.getShelfName()
                                     : null;
            final Shelf shelf = shelfName != null ? loadShelf(shelfName) : null;
            if (shelf != null) {
                // These are the direct elements that loadShelf attached, so nested children are
                // not examined.
                for (Element2 element : shelf.getElements()) {
                    if (element.isNew()) {
                        diazineIssues.add(element);
                    }

                }
            }
        }
        return diazineIssues;
    }

    @Override
    public List<Element2> getLanguageElements() {
        List<Element2> diazineIssues = new ArrayList<>();
        // Same scoping as getNewElements, but through the selected catalog language. The list is
        // replaced by whatever getShelfElementsOrdered returns, so the result is only known to be
        // non-null when no shelf is found.
        if (hasLanguageSpec()) {
            CatalogLanguageSpec selectedLanguage = localizationProvider.getLanguageSettings().getSelectedLanguage();
            String shelfName = (selectedLanguage != null && isNotBlank(selectedLanguage.getShelfName()))
                               ? selectedLanguage.getShelfName()
                               : null;
            Shelf shelf = shelfName != null ? loadShelf(shelfName) : null;
            if (shelf != null) {
                diazineIssues = shelfQuery.getShelfElementsOrdered(shelf, null);
            }
        }

        return diazineIssues;
    }

    @Override
    public List<String> resolveShelfNames(final List<String> shelfIds) {
        final List<String> shelfNames = shelfQuery.resolveNames(shelfIds);
        return shelfNames;
    }

    @Override
    public List<Element2> getElementsByStatus(DownloadStatus status) {
        // Matches the downloadStatus field with like against the status's string form, across all
        // stored elements.
        final QueryClause downloadStatus = shelfQuery.like("downloadStatus", status.toString());
        final List<Element2> elementsToResume = shelfQuery.listFiltered(null, downloadStatus);
        return elementsToResume;
    }

    @Override
    public List<Element2> getTargetGroupElementsByStatus(DownloadStatus download) {
        // Status filter limited to the direct elements of the selected target group's shelf. Each
        // element's download status must be non-null, because equals is called on it.
        final List<Element2> diazineIssues = new ArrayList<>();
        if (hasTargetGroup()) {
            final TargetGroupSpec selectedTargetGroup = localizationProvider.getTargetGroupSettings().getSelectedTargetGroup();
            final String shelfName = selectedTargetGroup != null && isNotBlank(selectedTargetGroup.getShelfName())
                                     ? selectedTargetGroup.getShelfName()
                                     : null;
            final Shelf shelf = shelfName != null ? loadShelf(shelfName) : null;
            if (shelf != null) {
                for (Element2 element : shelf.getElements()) {
                    if (element.getDownloadStatus().equals(download)) {
                        diazineIssues.add(element);
                    }

                }
            }
        }
        return diazineIssues;
    }

    @Override
    public List<Element2> getLanguageElementsByStatus(DownloadStatus status) {
        // Same as getTargetGroupElementsByStatus, but the shelf comes from the selected catalog
        // language.
        List<Element2> diazineIssues = new ArrayList<>();
        if (hasLanguageSpec()) {
            CatalogLanguageSpec selectedLanguage = localizationProvider.getLanguageSettings().getSelectedLanguage();
            String shelfName = (selectedLanguage != null && isNotBlank(selectedLanguage.getShelfName()))
                               ? selectedLanguage.getShelfName()
                               : null;
            Shelf shelf;
            shelf = shelfName != null ? loadShelf(shelfName) : null;
            if (shelf != null) {
                for (Element2 element : shelf.getElements()) {
                    if (element.getDownloadStatus().equals(status)) {
                        diazineIssues.add(element);
                    }
                }
            }
        }

        return diazineIssues;
    }

    @Override
    public List<Element2> getElementsWithProducts() {
        // Filter built from the "products" field, run over every stored element.
        final QueryClause containsProduct = shelfQuery.equalTo("products");
        final List<Element2> elementsToPurchase = shelfQuery.listFiltered(null, containsProduct);

        return elementsToPurchase;
    }

    @Override
    public List<Element2> getDownloadedGroups() {
        // Results are concatenated in the order of getAllShelves, and a shelf whose query returns
        // null adds nothing. An element matched under two shelves appears twice.
        final List<Element2> shelfElements = new ArrayList<>();
        final List<Shelf> allShelves = getAllShelves();
        for (final Shelf shelf : allShelves) {
            final List<Element2> purchasedElements = shelfQuery.getShelfElementsOrdered(shelf, null, createPurchasedFilter(purchasedOnly));
            if (purchasedElements != null) {
                shelfElements.addAll(purchasedElements);
            }
        }
        return shelfElements;
    }

    @Override
    public List<Element2> getAllElements() {
        List<Element2> elements = shelfQuery.list(null);
        // Copying into a new ArrayList gives the caller a list it can change without touching the
        // one returned by list(null).
        elements = new ArrayList<Element2>(elements);
        return elements;
    }

    @Override
    public List<Element2> getActiveDownloads() {
        // One downloadStatus clause each for DOWNLOADED, DOWNLOADING and REQUESTED, wrapped in a
        // single CompositeOperation and applied to all elements.
        List<RealmOperation> filterFields = new ArrayList(Arrays.asList(new SetStringField[]{
                new SetStringField("downloadStatus", DownloadStatus.DOWNLOADED.name()),
                new SetStringField("downloadStatus", DownloadStatus.DOWNLOADING.name()),
                new SetStringField("downloadStatus", DownloadStatus.REQUESTED.name())
        }));
        final CompositeOperation filter = new CompositeOperation(filterFields);
        final List<Element2> elements = shelfQuery.listFiltered(null, filter);
        return elements;
    }

    @Override
    public List<Element2> getFavorites() {
        // Same per-shelf walk as getDownloadedGroups, but each shelf is queried with the favorite
        // filter.
        final List<Element2> favoriteElements = new ArrayList<>();
        final List<Shelf> allShelves = getAllShelves();
        for (final Shelf shelf : allShelves) {
            final List<Element2> purchasedElements = shelfQuery.getShelfElementsOrdered(shelf, null, createFavoriteFilter());
            if (purchasedElements != null) {
                favoriteElements.addAll(purchasedElements);
            }
        }
        return favoriteElements;
    }

    @Override
    public boolean isInShelf(final ElementContainer element, final Shelf shelf) {
        // Null on either side gives false. The element counts as in the shelf when it is the shelf
        // itself, matched by identifier; otherwise the query decides.
        if (element == null || shelf == null) {
            return false;
        }
        if (element.getIdentifier().equals(shelf.getIdentifier())) {
            return true;
        }
        return shelfQuery.isElementInShelf(element.getIdentifier(), shelf.getIdentifier(), null);
    }


    @Override
    public void showShelfDetails(final List<String> elements, Activity currentActivity, final boolean hide) {
        // Strategy chosen from the names as in showShelves; closeIfLastShelf calls this with the
        // DEFAULT and SPECIALS names.
        final ShelfStrategy shelfStrategy = downloadManagerProvider.select(elements);
        shelfStrategy.showShelfDetails(elements, currentActivity, hide, settings);
    }

    @Override
    public void refresh(ElementContainer element, Shelf context) {
        // The parameter named context is the Shelf and hides the Android Context field; its shelf
        // type picks the strategy.
        downloadManagerProvider.select(context.getShelfType()).refresh(element, context);
    }

    @Override
    public void refreshShelf(Shelf context, boolean full, boolean checkForExistence) {
        // Delegates to the strategy's refreshGroup with both flags unchanged.
        downloadManagerProvider.select(context.getShelfType()).refreshGroup(context, full, checkForExistence);
    }

    @Override
    public void saveCountry(final Country country) {
        // Stored without a transaction; onLanguageChanged writes the selected catalog country
        // through here.
        groupStore.save(country, null);
    }

    @Override
    public void saveTargetGroup(TargetGroup targetGroup) {
        // Target groups are stored through elementStore, the same DAO that selectTargetGroup lists
        // and updates.
        elementStore.save(targetGroup, null);
    }

    @Override
    public void saveShelfType(final ShelfTypeItem shelfType) {
        userGroupStore.save(shelfType, null);
    }

    @Override
    public void saveShelf(Shelf shelf, Shelf parent) {
        // Saving goes through migrateShelf with the given parent, not a plain save.
        shelfStore.migrateShelf(shelf, parent, null);
    }

    @Override
    public void deleteShelf(final Shelf shelf) {
        shelfStore.delete(shelf, null);
    }

    @Override
    public void deleteElement(Element2 element, Activity activityContext, boolean showWarnings) {

        // A single transaction covers the optional parent reset, the save and the second reset;
        // onStart is called on it once, after those writes.
        LifecycleCallback
                tx = shelfQuery.newTransaction(false);

        boolean mayHaveParentGroupsLeft = false;
        // The check runs only when the setting is "true" and showWarnings is set. Its result is
        // the only way closeIfLastShelf can be reached below.
        if ((settings.getBoolean(SHELF_ORPHANED_GROUP_ENABLED, "false")) && (showWarnings)) {
            mayHaveParentGroupsLeft = shelfQuery.resetElementParent(element, tx);
        }

        // A downloaded element that is neither protected nor preinstalled also has its parent
        // reset. The other branch only saves it.
        if (isDownloadable(element)) {
            shelfQuery.save(element, tx);
            shelfQuery.resetElementParent(element, tx);
            tx.onStart();

            // A null activity skips the navigation step, but the event is still posted.
            if (activityContext != null) {
                if (mayHaveParentGroupsLeft) {
                    closeIfLastShelf(activityContext);
                }
            }
            // This branch posts ShelfHolder with the element passed in. The other posts
            // ShelfElement with the element returned by save.
            eventBus.post(new ShelfHolder(element));
        } else {
            Element2 shelfElement = shelfQuery.save(element, tx);
            tx.onStart();

            if (activityContext != null) {
                if (mayHaveParentGroupsLeft) {
                    closeIfLastShelf(activityContext);
                }
            }
            eventBus.post(new ShelfElement(shelfElement));

        }
    }

    /**
     * First reopens shelf details for DEFAULT and SPECIALS. It then leaves the screen only when
     * exactly one shelf is stored; zero shelves, or two or more, keep it open.
     */
    private void closeIfLastShelf(final Activity activityContext) {
        showShelfDetails(Arrays.asList(ShelfType.DEFAULT.name(), ShelfType.SPECIALS.name()),
                activityContext,
                false
                        );
        final LifecycleCallback txLeftShelves = shelfQuery.newTransaction(false);
        List<Shelf> leftShelves = shelfStore.list(txLeftShelves);
        if (leftShelves.size() == 1) {
            // onBackPressed must run on the UI thread, and runOnUiThread runs it there even when
            // deleteElement was called from another thread.
            activityContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activityContext.onBackPressed();
                }
            });

        }
        // The transaction came from shelfQuery but was handed to shelfStore.list; onStart is
        // called only after the count is read.
        txLeftShelves.onStart();
    }

    @Override
    public Integer countElements(Element2 element, ElementContainer of, Shelf context) {
        // Strategy picked by the context shelf's type, as in refresh and countPages.
        Integer elements = downloadManagerProvider.select(context.getShelfType()).countElements(element, of, context);
        return elements;
    }

    @Override
    public Integer countPages(Group group, Shelf context, int units) {
        return downloadManagerProvider.select(context.getShelfType()).countPages(group, context, units);
    }


    /**
     * All three conditions must hold; for example, a downloaded but preinstalled element is false
     * and takes the save-only branch of deleteElement.
     */
    private boolean isDownloadable(Element2 element) {
        return element.isDownloaded() && !element.isProtected() && !element.isPreinstalled();
    }

    @Override
    public List<Shelf> getAllShelves() {
        // Each id is null when no language or target group is selected, so the predicate then gets
        // null for that criterion.
        final String languageId = hasLanguageSpec() ? localizationProvider.getLanguageSettings().getSelectedLanguage().getLanguageCode() : null;
        final String targetGroupId = hasTargetGroup() ? localizationProvider.getTargetGroupSettings().getSelectedTargetGroup().getTargetGroupCode() : null;

        // "current" means no archive filter
        String year = settings.getStringOrDefault("ARCHIVE_SELECTED_YEAR", (String) null);
        if (year != null && year.equals("current")) {
            year = null;
        }

        // Month is handled independently of year: a missing setting and "current" both give null,
        // so one can be filtered while the other is not.
        String month = settings.getStringOrDefault("ARCHIVE_SELECTED_MONTH", (String) null);
        if (month != null && month.equals("current")) {
            month = null;
        }

        // Besides language, target group and archive year and month, only shelves of the DEFAULT
        // and SPECIALS types are requested.
        final ShelfPredicate predicate = new ShelfPredicate(languageId, targetGroupId, Arrays.asList(
                ShelfType.DEFAULT.name(),
                ShelfType.SPECIALS.name()
                ),
                year,
                month);
        final List<Shelf> shelves = shelfStore.findFiltered(predicate, null);
        return shelves;
    }

    private boolean hasLanguageSpec() {
        // The checks short-circuit, so no getter is called on a null settings object or selection.
        return localizationProvider != null && localizationProvider.getLanguageSettings() != null && localizationProvider.getLanguageSettings().getSelectedLanguage() != null;
    }

    private boolean hasTargetGroup() {
        return localizationProvider != null && localizationProvider.getTargetGroupSettings() != null && localizationProvider.getTargetGroupSettings().getSelectedTargetGroup() != null;
    }

    private boolean isNotBlank(final String value) {
        // Only null and "" count as blank; a string of spaces such as "  " passes as a shelf name.
        return value != null && !value.isEmpty();
    }


    @Override
    public Element2 getRootElement() {
        // The first shelf, in getAllShelves order, whose type name is DEFAULT is used. The result
        // is null when there is none or when firstLeaf finds an empty list.
        final List<Shelf> shelves = getAllShelves();
        Shelf defaultShelf = null;
        for (Shelf shelf : shelves) {
            if (shelf.getShelfType().getName().equals(ShelfType.DEFAULT.name())) {
                defaultShelf = shelf;
                break;
            }
        }

        if (defaultShelf != null) {

            List<Element2> elements = shelfQuery.getOrderedDirectElements(defaultShelf, defaultShelf, null);
            return firstLeaf(elements);
        }
        return null;
    }

    @Override
    public Element2 addFavorite(Element2 element) {
        // The flag is set on the passed object before saving, so the caller's instance changes
        // even if the save result differs.
        element.setFavorite(true);
        return shelfQuery.save(element, null);
    }

    @Override
    public Element2 removeFavorite(Element2 element) {
        element.setFavorite(false);
        return shelfQuery.save(element, null);
    }

    // descends through the first child of nested containers
    private Element2 firstLeaf(final List<Element2> elements) {
        // Only the first entry is followed. For example, [G1[G2[A, B]], C] returns A, and
        // [emptyGroup, C] returns null because the empty group's list is empty.
        if (elements.size() > 0) {
            if (elements.get(0) instanceof ElementContainer) {
                ElementContainer container = (ElementContainer) elements.get(0);
                List<Element2> children = container.getElements();
                return firstLeaf(children);
            }
            return elements.get(0);
        }

        return null;
    }

    /**
     * targetGroupId must be non-null because equals is called on it. Every stored group ends with
     * selected true only when its name matches.
     */
    private void selectTargetGroup(final String targetGroupId) {
        final LifecycleCallback tx = elementStore.newTransaction(false);
        final List<TargetGroup> allTargetGroups = elementStore.list(tx);
        for (int i = 0; i < allTargetGroups.size(); i++) {
            boolean selected = targetGroupId.equals(allTargetGroups.get(i).getName());
            // Only groups whose flag actually changes are saved. For example, with A selected and
            // id "B", A is saved as false and B as true, while an unchanged C is not written.
            if (allTargetGroups.get(i).isSelected() != selected) {
                allTargetGroups.get(i).setSelected(selected);
                elementStore.save(allTargetGroups.get(i), tx);
            }
        }

        // onStart is called after the loop, before the predicate is built and the events are
        // posted.
        tx.onStart();
        // The predicate carries the selected language and only the DEFAULT and SPECIALS types;
        // PredicateResult is posted before LocalizationChangeSet.
        final ShelfPredicate predicate = shelfFilterFactory.createShelf((LifecycleCallback) null, Arrays.asList(ShelfType.DEFAULT.name(),
                ShelfType.SPECIALS.name()));

        eventBus.post(new PredicateResult(predicate, true));
        eventBus.post(new LocalizationChangeSet());
    }

    /**
     * Static so it depends only on the flag. It collects clauses for DOWNLOADED status and the
     * GROUP and USER_GROUP element types, and adds purchased true only when purchasedOnly is set.
     */
    private static QueryClause createPurchasedFilter(final boolean purchasedOnly) {
        final List<RealmOperation> filters = new ArrayList<>();

        filters.add(new SetStringField("element.downloadStatus",
                DownloadStatus.DOWNLOADED.name()));
        filters.add(new SetStringField("element.elementType.name", ElementType.GROUP.name()));
        filters.add(new SetStringField("element.elementType.name", ElementType.USER_GROUP.name()));

        if (purchasedOnly) {
            filters.add(new SetBooleanField("element.purchased", true));
        }

        final CompositeOperation compositeOperation = new CompositeOperation(filters);
        return compositeOperation;
    }

    /**
     * A single clause on the element's favorite flag, used per shelf by getFavorites.
     */
    private QueryClause createFavoriteFilter() {
        final SetBooleanField inFavorite = new SetBooleanField("element.favorite", true);

        return inFavorite;
    }


    private void refreshShelves() {
        // Each call starts a new unmanaged thread and keeps no handle, so two quick events run two
        // reloads concurrently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reloadSelectedShelf();
            }
        }).start();
    }

    /**
     * Package-private so it can be called directly without the thread. When shelves exist, a
     * language must be selected, because getSelectedLanguage is dereferenced without
     * hasLanguageSpec.
     */
    void reloadSelectedShelf() {
        final List<Shelf> shelves = getAllShelves();

        if (shelves != null && shelves.size() > 0) {
            // Only the first shelf from getAllShelves is changed: its URL becomes the selected
            // language's shelf name, and it is saved without a transaction.
            Shelf selectedShelf = shelves.get(0);
            selectedShelf.setUrl(localizationProvider.getLanguageSettings().getSelectedLanguage().getShelfName());
            shelfStore.save(selectedShelf, null);
        }
    }

}
