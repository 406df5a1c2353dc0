/*
 * Runs a shelf lookup off the main thread and reports the outcome on an Otto Bus. In the
 * background it opens a transaction from the ShelfCatalogDao and checks whether the predicate has
 * a match. Only if it does, it loads the shelf through ShelfServiceImpl2. On the main thread the
 * result is posted either with its predicate or, when null, as a predicate-only holder.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.os.AsyncTask;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfPredicateHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfWithPredicate;

/**
 * Parses one Shelf. Sends out either a {@link ShelfWithPredicate} or {@link ShelfPredicateHolder} based on if the
 * shelf has already been loaded.
 */
public class ShelfParseTask extends AsyncTask<ShelfPredicate, Void, Shelf> {

    private final ShelfCatalogDao homeRepository;

    private final ShelfServiceImpl2 shelfParser;

    private final Bus eventBus;

    /**
     * Written in the background step and read in postResult. AsyncTask orders doInBackground
     * before onPostExecute, so the value set here is the one posted.
     */
    private ShelfPredicate predicate;

    public ShelfParseTask(ShelfCatalogDao homeRepository, ShelfServiceImpl2 shelfParser, Bus eventBus) {
        this.homeRepository = homeRepository;
        this.shelfParser = shelfParser;
        this.eventBus = eventBus;
    }

    @Override
    protected Shelf doInBackground(ShelfPredicate... params) {
        return parseShelf(params);
    }

    /**
     * Only params[0] is used, so an empty varargs array throws ArrayIndexOutOfBoundsException.
     * Cancellation is checked before opening the transaction and again before the load. On the
     * second check, onStop is called on the transaction before throwing. On both normal paths
     * onStart runs just before returning, so a null result still passes through it.
     */
    protected Shelf parseShelf(ShelfPredicate... params) {
        if (isCancelled()) {
            throw new RuntimeException();
        }
        predicate = params[0];
        Shelf shelf;
        LifecycleCallback lifecycle = homeRepository.newTransaction();
        if (isShelfLoaded(predicate, lifecycle)) {
            if (isCancelled()) {
                lifecycle.onStop();
                throw new RuntimeException();
            }
            shelf = shelfParser.loadShelfGroup(predicate, lifecycle);
        } else {
            timber.log.Timber.v("Shelf with predicate '%s' not loaded yet.", predicate);
            shelf = null;
        }
        lifecycle.onStart();
        return shelf;
    }

    @Override
    protected void onPostExecute(Shelf shelf) {
        postResult(shelf);
    }

    /**
     * A null shelf means hasMatch found nothing, so listeners receive a ShelfPredicateHolder to
     * tell "not loaded yet" apart from a parsed ShelfWithPredicate. If the task was cancelled,
     * AsyncTask skips onPostExecute and nothing is posted.
     */
    protected void postResult(Shelf shelf) {
        if (shelf != null) {
            timber.log.Timber.d("Issueing ShelfParsedEvent");
            eventBus.post(new ShelfWithPredicate(shelf, predicate));
        } else {
            timber.log.Timber.d("Issueing ShelfNotYetParsedEvent");
            eventBus.post(new ShelfPredicateHolder(predicate));
        }
    }

    private boolean isShelfLoaded(ShelfPredicate predicate, LifecycleCallback lifecycle) {
        return homeRepository.hasMatch(predicate, lifecycle);
    }
}
