/*
 * Keeps stored shelves in step with their remote XML and tells the rest of the app about the
 * results over the Otto bus. For each stored shelf that matches a predicate, updateShelf2 fetches
 * the shelf URL. It uses the last-modified text and a string hash to decide whether the body
 * changed, then parses and persists a changed shelf tree through refreshShelfTree. Work goes onto
 * LifecycleCallback objects from shelfStore.newTransaction, and onStart is called once their steps
 * are queued. Events are collected and posted only after the second transaction starts.
 * showShelves and showShelfDetails start ShelfUpdateService and a ShelfParseTask with the same
 * predicate.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.TaskExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfSelection;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.ShelfRequestFailedEvent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.ShelfErrorException;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.ShelfParseException;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.ShelfParser;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverList;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverReader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverStorage;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.PredicateResult;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfWithPredicate;

import com.squareup.otto.Bus;

import timber.log.Timber;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

public class ShelfServiceImpl2 implements ShelfStrategy {

    private final Bus eventBus;
    private final ShelfCatalogDao shelfStore;
    private final ShelfRepository contentLoader;
    private final ShelfQueryBuilder requestFactory;
    private final ShelfParser xmlParser;
    private final CoverImageLoader shelfSyncService;
    private final CoverStorage responseFetcher;
    private final LocalizationSettings localization;
    private final ShelfFilter shelfHelper;
    private final Settings settings;

    public ShelfServiceImpl2(ShelfCatalogDao shelfStore,
                             ShelfRepository contentLoader,
                             Bus bus,
                             ShelfQueryBuilder requestFactory,
                             CoverImageLoader shelfSyncService,
                             CoverStorage responseFetcher,
                             LocalizationSettings localization,
                             ShelfFilter shelfHelper,
                             Settings settings) {
        this.shelfStore = shelfStore;
        this.contentLoader = contentLoader;
        this.eventBus = bus;
        this.requestFactory = requestFactory;
        this.shelfSyncService = shelfSyncService;
        this.responseFetcher = responseFetcher;
        this.localization = localization;
        this.shelfHelper = shelfHelper;
        this.settings = settings;
        // The parser is built here rather than injected, and this one instance serves every
        // parseShelfXml call.
        this.xmlParser = new ShelfParser();
        // Registering in the constructor means the instance is on the bus for its whole lifetime,
        // from the moment it exists.
        eventBus.register(this);
    }

    @Override
    public void showShelves(List<String> keywords, Activity activity, boolean progressIsExternal, Settings settings) {
        if (isActivityUnusable(activity)) {
            return;
        }
        ShelfPredicate request = requestFactory.createShelf(null, keywords);
        reloadAndNotify(request, activity, progressIsExternal);
    }

    private boolean isActivityUnusable(Activity activity) {
        // Activity.isDestroyed only exists from API 17, so the version check guards the call;
        // older devices are only checked for null and finishing.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    @Override
    public void refresh(ElementContainer target, Shelf shelf) {
        // Replaces the target's children with its ordered direct elements and points each one back
        // at the given shelf. The null check covers a loader that returns no list.
        List<Element2> elements = contentLoader.getOrderedDirectElements(target, shelf, null);
        target.setElements(elements);
        if (null != target.getElements()) {
            for (Element2 element : target.getElements()) {
                element.setShelf(shelf);
            }
        }
    }

    /**
     * Returns true when orphan cleanup reports a change or a body with a new hash is parsed.
     * Returns false when the fetch yields nothing or the body cannot be read. An IOException from
     * the fetch propagates to updateShelf2, and the reader is closed in finally on every path,
     * early returns included.
     */
    private Boolean checkAndUpdateShelf(Shelf shelf2, LifecycleCallback callback) throws IOException {

        CoverReader response = null;
        try {
            long start = System.currentTimeMillis();
            Timber.d("loading content from url '%s'.", shelf2.getUrl());
            response = fetchShelfResponse(shelf2);
            if (response == null || !response.isAvailable()) {
                return false;
            }
            // Starts false, so an unchanged body still reports true if the orphan cleanup on the
            // stored copy returned true.
            boolean result = Boolean.FALSE;
            //cleanup orphan-groups if wanted.
            if (settings.getBooleanOrDefault("shelf.orphaned.group.enabled", "false")){
                Shelf storedShelf = shelfStore.findById(shelf2.getIdentifier());
                // Cleanup runs on the stored copy before any new content is read, and only when
                // that copy has elements.
                if (storedShelf != null && storedShelf.getElements().size() > 0) {
                    result = contentLoader.refreshDownloadedState(callback, storedShelf);
                }
            }

            if(settings.getBooleanOrDefault("shelf.shelfrequest.overwrite_shelf_url", "false")){
                // OkHttp's Response.request() is the final request, e.g. after a redirect. The
                // shelf then adopts that URL, which is later copied into the parsed shelf and used
                // in logs.
                if (response.getData() instanceof Response){
                    final String effectiveUrl = ((Response)response.getData()).request().url().toString();
                    if (!shelf2.getUrl().equals(effectiveUrl)) {
                        shelf2.setUrl(effectiveUrl);
                    }
                }
            }
            // The body is read only when the header check says it may be newer; otherwise result
            // keeps whatever cleanup produced.
            if (isModifiedSince(shelf2, response)) {
                final String xmlString;
                try {
                    xmlString = response.readContent();
                } catch (IOException e) {
                    Timber.w(e, "Could not read XML String by url '%s'.", shelf2.getUrl());
                    return false;
                }
                Timber.d("total time to read content: %s ms",
                        Long.toString(System.currentTimeMillis() - start));

                // A changed hash counts as an update even if parsing later fails and returns null.
                if (isContentChanged(shelf2, xmlString)){
                    result = Boolean.TRUE;
                    Shelf newlyLoadedShelf = parseShelfXml(shelf2, xmlString, callback);
                    //cleaup orphans if wanted, but only if newlyloadedShelf is not null.
                    if (settings.getBooleanOrDefault("shelf.orphaned.group.enabled", "false") && newlyLoadedShelf != null && newlyLoadedShelf.getElements().size() > 0) {
                        contentLoader.refreshDownloadedState(callback, newlyLoadedShelf);
                    }
                } else {
                    // An identical body only stamps the load time, so the next isModifiedSince
                    // compares the header against this moment.
                    shelfStore.updateLastLoadedDate(shelf2, new Date(), callback);
                }
            }
            Timber.d("total time to check %s shelf: %s ms", result ? "and update " : "", Long.toString(System.currentTimeMillis() - start));
            return result;
        } finally {
            IoUtils.closeQuietly(response);
        }
    }

    /**
     * A shelf without a checksum always counts as changed. Otherwise the stored checksum is
     * compared with the decimal String.hashCode of the body, e.g. a stored "97" matches the body
     * "a".
     */
    private boolean isContentChanged(Shelf shelf2, String xmlString) {
        //calculate checksum to check, if local XML-string is changed.
        return shelf2.getChecksum() == null || !shelf2.getChecksum().equals(hashString(xmlString));
    }

    private boolean isModifiedSince(Shelf shelf2, CoverReader response) {
        // These are short-circuit checks. A missing checksum or the text "0" skips date parsing,
        // and otherwise the parsed date must be strictly after the last load. The value read from
        // getContentType is what gets parsed as the date.
        return shelf2.getChecksum() == null
                || response.getContentType().equals("0")
                || parseLastModified(response).after(shelf2.getLastLoadedDate());
    }

    private CoverReader fetchShelfResponse(Shelf shelf2) throws IOException {
        try{
            // The URL is built only to validate it and then discarded. A null or malformed URL is
            // logged and turned into CoverReader.EMPTY instead of an exception, which the caller
            // then tests with isAvailable.
            if (shelf2.getUrl() != null){
                new URL(shelf2.getUrl());
            } else {
                throw new MalformedURLException("URL is null.");
            }
        } catch (MalformedURLException e){
            Timber.e("URL for shelf-request: '%s' is invalid.", shelf2.getUrl() == null ? "" : shelf2.getUrl());
            return CoverReader.EMPTY;
        }
        return responseFetcher.openCover(shelf2.getUrl());

    }

    private Date parseLastModified(CoverReader response) {
        // The pattern is day name, day, month name, year, time and zone, and Locale.US lets
        // English names parse on any device locale. A new SimpleDateFormat is made per call
        // because instances are not thread-safe.
        final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        try {
            return format.parse(response.getContentType());
        } catch (ParseException e) {
            Timber.i(e, "Could not parse time of last-modified. Force check body by returning future date");
            // Unparseable text yields now plus one month, which is after any past load date, so
            // isModifiedSince returns true and the body gets checked.
            final Calendar instance = Calendar.getInstance();
            instance.add(Calendar.MONTH, 1);
            return instance.getTime();
        }
    }

    @Override
    public void refreshGroup(Shelf shelf2, boolean includeItems, boolean includeChildGroups) {
        // Queues the tree refresh on a fresh transaction and starts it at once; both flags are
        // passed through unchanged.
        LifecycleCallback callback = shelfStore.newTransaction(Boolean.FALSE);
        refreshShelfTree(shelf2, callback, includeItems, includeChildGroups);
        callback.onStart();
    }

    private void refreshShelfTree(Shelf shelf2, LifecycleCallback callback, boolean includeItems, boolean includeChildGroups) {
        // The shelf is saved first, then folders are walked, then items are handled.
        // postUpdatedItems runs whatever the flags say.
        shelfStore.save(shelf2, callback);
        if (includeChildGroups) {
            refreshFolders(shelf2, shelf2, callback);
        }
        if (includeItems) {
            persistShelfItems(shelf2, callback);
        }
        postUpdatedItems(shelf2, callback);
    }

    private void persistShelfItems(Shelf shelf2, LifecycleCallback callback) {
        // Flattens the whole element tree depth-first and hands every identifier, with the shelf
        // id, to removeElementsByIds. A shelf with no elements sends an empty array.
        List<Element2> all = new ArrayList<>();
        for (Element2 element : shelf2.getElements()) {
            collectItems(all, element);
        }
        String[] idents = new String[all.size()];
        for (int i = 0; i < all.size(); i++) {
            idents[i] = all.get(i).getIdentifier();
        }
        contentLoader.removeElementsByIds(shelf2.getIdentifier(), idents, callback);
    }

    private void collectItems(List<Element2> container, Element2 item) {
        // Each element is added before its children, so a group G holding items A and B yields [G,
        // A, B].
        container.add(item);
        if ((item instanceof Group)) {
            for (Element2 child : ((Group) item).getElements()) {
                collectItems(container, child);
            }
        }

    }

    private void postUpdatedItems(Shelf shelf2, LifecycleCallback callback) {
        // Only elements with the element.updateAvailable flag set to true are queried, and a
        // single CoverList is posted only when at least one exists.
        List<Element2> elements = contentLoader.getShelfElementsOrdered(shelf2, callback,
                contentLoader.equalToFlag("element.updateAvailable", Boolean.TRUE));
        if (!elements.isEmpty()) {
            eventBus.post(new CoverList(elements));
        }
    }

    @Override
    public Integer countElements(Element2 currentElement, ElementContainer container, Shelf shelf) {
        return contentLoader.getElementPosition(currentElement, container, shelf, null);
    }

    @Override
    public Integer countPages(Group current, Shelf shelf, int numColumns) {
        List<Element2> elements = contentLoader.getOrderedDirectElements(current, shelf, null);
        // The count is of the direct elements that survive filterElements for the given column
        // count, not of every element.
        elements = shelfHelper.filterElements(elements, numColumns);
        return elements.size();
    }


    /**
     * Runs in two phases. The first checks each matching shelf against its URL. The second reloads
     * every changed shelf and decides whether prices need refreshing. forceRefresh only affects
     * the price decision, not whether shelves are fetched.
     */
    void updateShelf2(ShelfPredicate request, boolean forceRefresh) {
        Timber.i("updateShelf() triggered.");
        final boolean shouldRefresh;
        boolean refreshed;
        {
            /* first of all, check wether shelfes are updated or not.*/
            LifecycleCallback callback = shelfStore.newTransaction(Boolean.FALSE);
            List<Shelf> allShelves = shelfStore.findFiltered(request, callback);
            List<Shelf> changedShelves = new ArrayList<Shelf>();
            refreshed = false;
            // Shelves are checked in the order findFiltered returns them.
            for (Shelf shelf2 : allShelves) {
                try {
                    if (checkAndUpdateShelf(shelf2, callback)) {
                        Timber.i("Shelf with identifier '%s' has been updated.", shelf2.getIdentifier());
                        changedShelves.add(shelf2);
                        refreshed = true;
                    }
                } catch (IOException iox) {
                    Timber.w(iox, "Updating shelf on url '%s' failed. Reason: '%s'.", shelf2.getUrl(), iox.getMessage());
                    // One failure posts a failure event and clears the changes already found, then
                    // stops checking the remaining shelves. Work already queued on the first
                    // transaction is still started below.
                    eventBus.post(new ShelfRequestFailedEvent(shelf2, iox));
                    /* reset refreshedlist and refreshed Boolean, because shelve update failed*/
                    changedShelves.clear();
                    refreshed = false;
                    break;
                }
            }
            callback.onStart();

            // The second transaction uses the no-argument newTransaction, unlike the first.
            callback = shelfStore.newTransaction();
            List<Object> changedEvents = new ArrayList<>();
            if (refreshed) {
                for (Shelf refreshedShelf : changedShelves) {
                    // Each changed shelf gets its own predicate that copies country, target group
                    // and archive year and month from the request but names only that shelf's
                    // type. It adds two events, the loaded shelf with its predicate and a
                    // selection.
                    ShelfPredicate priceRequest = new ShelfPredicate();
                    priceRequest.setCountry(request.getCountry());
                    priceRequest.setTargetGroup(request.getTargetGroup());
                    priceRequest.setArchiveYear(request.getArchiveYear());
                    priceRequest.setArchiveMonth(request.getArchiveMonth());
                    priceRequest.setShelfTypes(Collections.singletonList(refreshedShelf.getShelfType().getName()));
                    changedEvents.add(new ShelfWithPredicate(loadShelfGroup(priceRequest, callback), priceRequest));
                    changedEvents.add(new ShelfSelection(priceRequest));
                }
                // clear the cache if refreshed
                this.shelfSyncService.clearCache().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
            }
            // forceRefresh short-circuits, so the price scan only runs when no refresh is forced.
            shouldRefresh = forceRefresh || shouldUpdatePrices2(allShelves, callback);
            // PredicateResult is always added, so every run posts at least this event, even when
            // no shelf changed.
            changedEvents.add(new PredicateResult(request, Boolean.valueOf(shouldRefresh)));
            callback.onStart();
            // Posting happens after the second transaction starts, in the order events were added.
            for (Object event : changedEvents) {
                Timber.d("Posting event: " + event + " after updating shelf.");
                eventBus.post(event);
            }
        }
    }

    /**
     * Only DEFAULT and SPECIALS shelves are scanned. The first single-retail product without extra
     * data returns true and breaks out of all three loops. For example, such a product in a
     * SPECIALS catalog gives true, while the same product in another shelf type is ignored. A null
     * or empty list gives false.
     */
    private boolean shouldUpdatePrices2(List<Shelf> shelfList, LifecycleCallback callback) {
        boolean result = false;
        if (shelfList != null && shelfList.size() != 0) {
            for (Shelf shelf : shelfList) {
                if (shelf.getShelfType().getName().equals(ShelfType.DEFAULT.name()) || shelf.getShelfType().getName().equals(ShelfType.SPECIALS.name())) {
                    List<Element2> elements = this.contentLoader.getShelfElementsOrdered(shelf, callback);
                    if (elements != null && elements.size() > 0) {
                        for (Element2 element : elements) {
                            List<Product> singleRetailProducts = collectProducts(element);
                            if (singleRetailProducts.size() > 0) {
                                for (Product product : singleRetailProducts) {
                                    if (product.getExtraData() == null) {
                                        Timber.i("Product element %s has product %s with no price.", element.getIdentifier(), product.getProductIdent());
                                        result = true;
                                        break;
                                    }
                                }
                                if (result) {
                                    break;
                                }
                            }
                        }
                    }
                    if (result) {
                        break;
                    }
                }
            }
            Timber.i("shouldUpdatePrices() says '%b'.", result);
            return result;
        }
        return false;
    }

    private static List<Product> collectProducts(Element2 element2) {
        // Only Catalog elements with a non-empty product list contribute; every other element
        // yields an empty list.
        List<Product> foundProducts = new ArrayList<Product>();
        List<Product> allProducts;
        if (hasChildren(element2)) {
            allProducts = ((Catalog) element2).getProducts();
        } else {
            allProducts = new ArrayList<Product>();
        }


        for (Product product : allProducts) {
            if (product.isSingleRetail()) {
                foundProducts.add(product);
            }
        }
        return foundProducts;
    }

    private static boolean hasChildren(Element2 element2) {
        // True only for a Catalog whose product list is non-null and non-empty, which is what lets
        // collectProducts cast safely.
        return element2 instanceof Catalog && ((Catalog) element2).getProducts() != null && ((Catalog) element2).getProducts().size() > 0;
    }

    /**
     * Merges the direct elements of every matching shelf into the first shelf and returns it. An
     * empty match is logged and answered with a new empty Shelf instead of null.
     */
    Shelf loadShelfGroup(ShelfPredicate request, LifecycleCallback callback) {
        List<Shelf> shelves = shelfStore.findFiltered(request, callback);
        if (shelves.isEmpty()) {
            Timber.e("Shelves with predicate '%s' must not be empty", request);
            return new Shelf();
        }
        for (Shelf shelf : shelves) {
            List<Element2> elements = contentLoader.getOrderedDirectElements(shelf, shelf, callback);
            // Elements are appended to the first shelf even when the current shelf is the first
            // one, so its list grows on top of what it already held.
            shelves.get(0).getElements().addAll(elements);

            // After each append, the whole merged list is filtered again, dropping elements that
            // are both locked and unavailable.
            Iterator<Element2> it = shelves.get(0).getElements().iterator();
            while (it.hasNext()) {
                Element2 element = it.next();
                if (!element.isAvailable() && element.isLocked()) {
                    it.remove();
                }
            }
            // Sets the shelf back-reference on the current shelf's own element tree.
            loadChildGroups(shelf, shelf);

        }
        return shelves.get(0);
    }

    private void loadChildGroups(Shelf shelf, ElementContainer parent) {
        // Recursion gives every element at any depth the same shelf and descends only into
        // elements that report isContainer.
        for (Element2 element : parent.getElements()) {
            element.setShelf(shelf);
            if (element.isContainer()) {
                loadChildGroups(shelf, (ElementContainer) element);
            }
        }
    }

    private void startShelfService(ShelfPredicate shelfRequest, Activity activity, boolean progressAtCaller) {
        ShelfPredicate request = shelfRequest;
        // The predicate fields and the progress flag travel to ShelfUpdateService as intent
        // extras, and the service is started on the given activity.
        Intent intent = ShelfUpdateService.createIntent(activity, request.getCountry(), request.getTargetGroup(), request.getArchiveYear(), request.getArchiveMonth(), request.getShelfTypes(), progressAtCaller);
        activity.startService(intent);
    }

    @Override
    public void showShelfDetails(List<String> keywords, Activity activity, boolean progressAtCaller, Settings settings) {
        // Clearing each checksum forces the next check to treat the shelf as modified and changed,
        // since both checks return true on a null checksum. Positions are updated with false in
        // the same transaction.
        LifecycleCallback callbackShelfs = shelfStore.newTransaction(Boolean.FALSE);
        ShelfPredicate request = requestFactory.createShelf(callbackShelfs, keywords);
        List<Shelf> shelfes = shelfStore.findFiltered(request, callbackShelfs);
        for (Shelf shelf : shelfes) {
            shelf.setChecksum(null);
            shelfStore.save(shelf, callbackShelfs);
            shelfStore.updateShelfPositions(shelf, false, callbackShelfs);
        }
        // This reset is committed before the activity check, so it happens even when no service is
        // started.
        callbackShelfs.onStart();


        if (isActivityUnusable(activity)) {
            return;
        }
        reloadAndNotify(request, activity, progressAtCaller);
    }

    private void reloadAndNotify(ShelfPredicate request, Activity activity, boolean progressAtCaller) {
        // The service is started before the parse task is queued, and both receive the same
        // predicate.
        startShelfService(request, activity, progressAtCaller);

        TaskExecutor.execute(
                new ShelfParseTask(shelfStore, this, eventBus),
                request);
    }

    /**
     * Returns the parsed shelf after its tree is persisted, or null when the XML is unparseable or
     * reports a server error. Either failure is recorded through storeCover for the shelf URL.
     */
    private Shelf parseShelfXml(Shelf shelf2, String xmlString, LifecycleCallback callback) {
        ByteArrayInputStream input = null;
        try {
            input = toUtf8Stream(xmlString);
            final Shelf parsed = xmlParser.parse(input);
            // The country, type, target group, URL, login flag, description and subtitle come from
            // the stored shelf. The checksum is taken from the same string that isContentChanged
            // hashed, so an identical next body compares equal.
            parsed.setCountry(shelf2.getCountry());
            parsed.setShelfType(shelf2.getShelfType());
            parsed.setTargetGroup(shelf2.getTargetGroup());
            parsed.setChecksum(hashString(xmlString));
            parsed.setLastLoadedDate(new Date());
            parsed.setUrl(shelf2.getUrl());
            parsed.setLoginRequired(shelf2.isLoginRequired());
            parsed.setDescription(shelf2.getDescription());
            parsed.setSubtitle(shelf2.getSubtitle());

            ShelfPredicate usedRequest = buildShelfRequest(parsed, localization);
            // The identifier is rebuilt from a predicate derived from the parsed shelf, so the
            // same country, target group, archive values and type always map to the same key.
            String shelfIdent = AbstractShelfService.buildShelfKey(usedRequest, shelf2.getShelfType().getName());
            Timber.i("Setting shelf-id to '%s'.", shelfIdent);
            parsed.setIdentifier(shelfIdent);

            // Both flags are true, so folders are walked and items handled for the new tree.
            refreshShelfTree(parsed, callback, true, true);
            return parsed;
        } catch (ShelfParseException e) {
            Timber.w(e, "Could not parse XML with url '%s'.", shelf2.getUrl());
            // A parse failure records no code or error, while a server error records the code and
            // message taken from the exception.
            responseFetcher.storeCover(null, null, shelf2.getUrl());
        } catch (ShelfErrorException bke) {
            Timber.i(bke, "Server shelf XML contains an error");
            responseFetcher.storeCover(bke.getCode(), bke.getBkError(), shelf2.getUrl());
        } finally {
            IoUtils.closeQuietly(input);
        }
        return null;
    }

    /**
     * Builds the key predicate for a shelf. The description serves as archive year and the
     * subtitle as archive month.
     */
    private static ShelfPredicate buildShelfRequest(Shelf shelf2, LocalizationSettings localization) {
        /* build request-predicate */
        ShelfPredicate priceRequest = new ShelfPredicate();
        String country = shelf2.getCountry().getName();
        String targetGroup = null;
        // The target group value is looked up only when localization has target groups and the
        // shelf has a target group; otherwise it stays null.
        if (localization.getTargetGroups() != null && shelf2.getTargetGroup() != null) {
            targetGroup = localization.getTargetGroups().lookup(country, shelf2.getTargetGroup().getName()).getValue();
        }
        priceRequest.setCountry(country);
        priceRequest.setTargetGroup(targetGroup);
        priceRequest.setArchiveYear(shelf2.getDescription());
        priceRequest.setArchiveMonth(shelf2.getSubtitle());
        priceRequest.setShelfTypes(Collections.singletonList(shelf2.getShelfType().getName()));
        return priceRequest;
    }

    private String hashString(String input) {
        // Produces the decimal text of String.hashCode, e.g. "a" becomes "97". It is the same
        // function used for storing and for comparing checksums.
        return String.valueOf(input.hashCode());
    }

    private ByteArrayInputStream toUtf8Stream(String xmlString) {
        try {
            // UTF-8 is always available on the Java platform, so the checked exception is only
            // wrapped as unchecked.
            return new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Could not find encoding UTF-8", e);
        }
    }

    /**
     * Walks groups depth-first, calling getDirectShelfItems for each level on the same callback.
     * The returned groups are used only to recurse further.
     */
    private void refreshFolders(ElementContainer parent, Shelf shelf, LifecycleCallback callback) {
        for (Group folder : contentLoader.getDirectShelfItems(parent, shelf, callback)) {
            refreshFolders(folder, shelf, callback);
        }
    }

}
