/*
 * Loads a shelf and fills it with elements drawn from stored shelves that share its country,
 * target group and archive period, then announces it on an Otto bus. showShelves looks up the
 * default shelf by a concatenated key and falls back to a lookup without archive year and month.
 * It then either populates the shelf at once or, while some candidate shelf still lacks a
 * checksum, leaves that to PendingShelf listeners that react to ShelfWithPredicate events.
 * populateShelf gathers items through the subclass hook buildItems, removes duplicates, asks the
 * repository for each sort order and points every element at the described shelf. showShelves and
 * refresh open a transaction from the DAO and, unless showShelves returns early, call onStart on
 * it only after their lookups have used it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.app.Activity;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfWithPredicate;
import app.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AbstractShelfService implements ShelfStrategy
{
    private final ShelfCatalogDao shelfProvider;
    private final ShelfRepository shelfQuery;
    /**
     * Not private, unlike the other collaborators, so other code in this package can reach it;
     * PendingShelf registers, unregisters and posts through it.
     */
    final Bus bus;
    private final ShelfQueryBuilder predicateFactory;


    AbstractShelfService(ShelfCatalogDao shelfProvider,
                         ShelfRepository shelfQuery,
                         Bus bus,
                         ShelfQueryBuilder predicateFactory)
    {
        this.shelfProvider = shelfProvider;
        this.shelfQuery = shelfQuery;
        this.bus = bus;
        this.predicateFactory = predicateFactory;
    }

    @Override
    public void showShelves(List<String> shelfTypes, Activity context, boolean subscriptionsAvailable, Settings settings)
    {
        // One transaction per call, handed to every DAO and repository call below and started only
        // after the lookups and any immediate population have used it.
        LifecycleCallback callback = this.shelfProvider.newTransaction();
        ShelfPredicate criteria = predicateFactory.createShelf(callback, shelfTypes);
        List<PendingShelf> pending = new ArrayList();
        // Only the first entry of shelfTypes forms the key, so an empty list throws
        // IndexOutOfBoundsException here.
        Shelf shelf = this.shelfProvider.findById(buildShelfKey(criteria, shelfTypes.get(0)));
        if (shelf == null) {
            Logger.info("Could not find default shelf with shelf type %s and predicate %s, trying without archive",
                    shelfTypes.get(0), criteria);
            // Clearing the archive period on the shared criteria also widens the search in
            // findDefaultShelves and the predicate carried by every PendingShelf below; the stored
            // year and month selection in shared preferences is reset to null as well.
            criteria.setArchiveMonth(null);
            criteria.setArchiveYear(null);
            settings.put("ARCHIVE_SELECTED_YEAR", null, Settings.Storage.SHARED_PREFS);
            settings.put("ARCHIVE_SELECTED_MONTH", null, Settings.Storage.SHARED_PREFS);
            shelf = this.shelfProvider.findById(buildShelfKey(criteria, shelfTypes.get(0)));
            if (shelf == null) {
                Logger.error("Could not find default shelf with shelf type %s and predicate %s", shelfTypes.get(0), criteria);
                // Returns before onStart, so the transaction opened above is never started and no
                // listener is registered.
                return;
            }
        }
        // Candidates are the DEFAULT and SPECIALS shelves for the criteria's country, target group
        // and archive period, not the requested shelfTypes.
        List<Shelf> shelves = findDefaultShelves(criteria, callback);
        Boolean checksumPresent = Boolean.TRUE;
        for (Shelf candidate : shelves) {
            // A missing or empty checksum marks a candidate that is not parsed yet. Each such
            // candidate gets its own PendingShelf; the first of them to arrive populates and posts
            // the default shelf and unregisters the others.
            if ((candidate.getChecksum() == null) || (candidate.getChecksum().isEmpty())) {
                pending.add(new PendingShelf(shelf, candidate, criteria));
                checksumPresent = Boolean.FALSE;
                Logger.debug("Having default shelf with checksum == null (or empty).");
            }
        }
        // True also when no candidate was found at all, in which case the shelf is populated and
        // posted immediately.
        if (checksumPresent.booleanValue()) {
            // The found shelf is both container and description, so its own element list receives
            // the items.
            populateShelf(shelf, shelf, callback);
            this.bus.post(new ShelfWithPredicate(shelf, criteria));
            Logger.info("All shelves already parsed.");
        }
        callback.onStart();
        // Every listener gets the same list so whichever fires first can unregister all of them;
        // registration happens only after onStart.
        for (PendingShelf task : pending) {
            task.siblings = pending;
            task.register();
        }
    }

    @Override
    public void showShelfDetails(List<String> shelfTypes, Activity context, boolean subscriptionsAvailable, Settings settings)
    {
        showShelves(shelfTypes, context, subscriptionsAvailable, settings);
    }

    /**
     * Concatenates target group, country, type, archive year and archive month with no separator,
     * null parts becoming empty; group "A", country "de", type "DEFAULT" and no archive give
     * "AdeDEFAULT".
     */
    public static String buildShelfKey(ShelfPredicate predicate, String type)
    {
        return orEmpty(predicate.getTargetGroup()) + orEmpty(predicate.getCountry()) + orEmpty(type) + orEmpty(predicate.getArchiveYear()) + orEmpty(predicate.getArchiveMonth());
    }

    /**
     * Appends to the container without clearing it, so a second call on the same container adds
     * every item again. An element already collected, by equals, is skipped, so the first related
     * shelf to yield it fixes its sort order. The callback goes through to the DAO, buildItems and
     * syncPosition and may be null, as PendingShelf passes it.
     */
    void populateShelf(ElementContainer container, Shelf shelfDescription, LifecycleCallback onSuccess)
    {
        List<Shelf> shelves = findRelatedShelves(shelfDescription, onSuccess);
        List<Element2> items = new ArrayList();
        for (Shelf shelf : shelves)
        {
            for (Element2 element : buildItems(container, shelf, onSuccess)) {
                if (!items.contains(element))
                {
                    // syncPosition sees the container and the source shelf, and its result becomes
                    // the sort order before the element is kept.
                    element.setSortOrder(this.shelfQuery.syncPosition(element, container, shelf, onSuccess));
                    items.add(element);
                }
            }
        }
        // Every element, including children nested in groups, ends up pointing at
        // shelfDescription.
        attachItems(items, shelfDescription);

        container.getElements().addAll(items);
    }

    /**
     * Derives a predicate from the given shelf through the query builder, then widens it to
     * DEFAULT and SPECIALS shelves with the same country, target group and archive period.
     */
    List<Shelf> findRelatedShelves(Shelf shelfToPopulate, LifecycleCallback onSuccess)
    {
        return findDefaultShelves(predicateFactory.createShelfFromRequest(onSuccess, shelfToPopulate), onSuccess);
    }

    private List<Shelf> findDefaultShelves(ShelfPredicate shelfFor, LifecycleCallback onSuccess)
    {
        // Only country, target group and archive year and month are copied from shelfFor and its
        // shelf types are replaced, so the caller's predicate is not modified.
        ShelfPredicate criteria = new ShelfPredicate();
        criteria.setCountry(shelfFor.getCountry());
        criteria.setTargetGroup(shelfFor.getTargetGroup());
        criteria.setArchiveYear(shelfFor.getArchiveYear());
        criteria.setArchiveMonth(shelfFor.getArchiveMonth());
        criteria.setShelfTypes(Arrays.asList(new String[]{ShelfType.DEFAULT.name(), ShelfType.SPECIALS.name()}));
        List<Shelf> shelves = this.shelfProvider.findFiltered(criteria, onSuccess);
        if (shelves.isEmpty())
        {
            Logger.debug("Could not find a default shelf!");

            // An immutable empty list; callers only iterate the result.
            return Collections.emptyList();
        }
        return shelves;
    }

    /**
     * Recurses into groups so nested children get the same shelf; any element reporting
     * isContainer must be a Group or the cast fails.
     */
    private void attachItems(List<Element2> items, Shelf parentShelf)
    {
        for (Element2 element : items)
        {
            element.setShelf(parentShelf);
            if (element.isContainer()) {
                attachItems(((Group) element).getElements(), parentShelf);
            }
        }
    }

    @Override
    public void refresh(ElementContainer elements, Shelf shelfDescription)
    {
        // populateShelf runs first so it uses the transaction before onStart is called.
        LifecycleCallback callback = this.shelfProvider.newTransaction();
        populateShelf(elements, shelfDescription, callback);
        callback.onStart();
    }

    @Override
    public void refreshGroup(Shelf shelf, boolean mustRefreshIssues, boolean mustRefreshVip)
    {
        // Both flags are ignored, and the store always receives null as its second argument.
        this.shelfProvider.save(shelf, null);
    }

    /**
     * Turns null into the empty string so buildShelfKey never inserts the text "null".
     */
    private static String orEmpty(String param)
    {
        return param == null ? "" : param;
    }

    /**
     * Subclass hook that supplies the elements of one related shelf for the given container;
     * populateShelf removes duplicates and sets shelf and sort order afterwards.
     */
    protected abstract List<Element2> buildItems(ElementContainer paramElementContainer, Shelf paramShelf, LifecycleCallback paramLifecycleCallback);

    // Waits on the bus until a candidate shelf has been parsed. The first pending instance to arrive populates and announces the default shelf and unregisters its siblings.
    private class PendingShelf
    {
        private final Shelf defaultShelf;
        private final Shelf candidateShelf;
        private final ShelfPredicate predicate;
        /**
         * Shared list of every listener from the same showShelves call, assigned after
         * construction and before register; completeAndNotify empties it.
         */
        private List<PendingShelf> siblings;

        PendingShelf(Shelf shelf, Shelf candidateShelf, ShelfPredicate predicate)
        {
            this.defaultShelf = shelf;
            this.candidateShelf = candidateShelf;
            this.predicate = predicate;
        }

        void register()
        {
            AbstractShelfService.this.bus.register(this);
        }

        @Subscribe
        public void shelfParsed(ShelfWithPredicate shelfWithPredicate)
        {
            // Events for other shelves are ignored and the listener stays registered until a
            // matching one arrives.
            if (matchesShelf(shelfWithPredicate.getShelf())) {
                completeAndNotify();
            }
        }

        /**
         * Matches on country, target group and shelf type only; archive period and checksum of the
         * parsed shelf play no part.
         */
        private boolean matchesShelf(Shelf shelf)
        {
            return (equalsNullSafe(shelf.getCountry(), this.candidateShelf.getCountry())) && (equalsNullSafe(shelf.getTargetGroup(), this.candidateShelf.getTargetGroup())) && (equalsNullSafe(shelf.getShelfType(), this.candidateShelf.getShelfType()));
        }

        private boolean equalsNullSafe(Object objA, Object objB)
        {
            return objA == null ? objB == null : objA.equals(objB);
        }

        private void completeAndNotify()
        {
            // Unregister this listener and its siblings first. This listener subscribes to
            // ShelfWithPredicate and would receive the event it posts below; a sibling would
            // append the same items to the default shelf a second time.
            for (PendingShelf sibling : this.siblings) {
                AbstractShelfService.this.bus.unregister(sibling);
            }
            this.siblings.clear();
            // Null callback, so this population runs outside the transaction opened by
            // showShelves.
            AbstractShelfService.this.populateShelf(this.defaultShelf, this.defaultShelf, null);
            AbstractShelfService.this.bus.post(new ShelfWithPredicate(this.defaultShelf, this.predicate));
        }
    }
}
