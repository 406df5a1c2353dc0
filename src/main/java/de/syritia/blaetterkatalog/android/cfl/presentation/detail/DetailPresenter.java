/*
 * Starts a background check for one entry, picking the atom or RSS checker by feed type, and keeps
 * each subscription in a shared CompositeDisposable. detachView disposes that container and
 * attachView replaces it, so loadEntry between detachView and the next attachView has its
 * subscription disposed at once. Failures become completion and results are not passed on; the
 * stored view is not read here.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.detail;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntryCheckUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.EntryLookup;

public class DetailPresenter implements DetailContract.DetailPresenterContract {

    private final EntryCheckUseCase feedLoader;
    private final EntryLookup rssFeedLoader;

    private DetailContract.DetailViewHolderContract view;
    /**
     * Not final because attachView swaps in a fresh container; a disposed CompositeDisposable
     * disposes anything added to it immediately.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    public DetailPresenter(EntryCheckUseCase feedLoader,
                           EntryLookup rssFeedLoader) {
        this.feedLoader = feedLoader;
        this.rssFeedLoader = rssFeedLoader;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * Loads the required entry-detail in the proper way depending on the datasource
     *
     * @param entryId entry identifier
     * @param feedType used datasource
     */
    @Override
    public void loadEntry(String entryId, FeedType feedType) {
        // A null feedType throws NullPointerException here, since switching on an enum
        // dereferences it.
        switch (feedType) {
            case FEED_ATOM: {
                loadAtomFeed(entryId);
                break;
            }
            case FEED_RSS2: {
                loadRssFeed(entryId);
                break;
            }
            default: {
                // Other FeedType values start no work and are only logged as a warning.
                timber.log.Timber.w("Unknown datasource-type for detail-view: '%s'", feedType.name());
            }
        }
    }

    @Override
    public void attachView(DetailContract.DetailViewHolderContract view) {
        // Replaced only once detachView has disposed the previous one.
        if (disposables.isDisposed()) {
            this.disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        this.view = view;
    }

    @Override
    public void detachView() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        this.view = null;
    }

    private void loadRssFeed(String entryId) {
        // Runs the lookup on the io scheduler; onErrorComplete drops any error and subscribe()
        // without callbacks ignores the outcome, so the only handle left is cancellation through
        // disposables.
        disposables.add(rssFeedLoader
                .verifyEntry(entryId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorComplete()
                .subscribe());
    }

    /**
     * Same shape as loadRssFeed, but asks the EntryCheckUseCase for atom feeds.
     */
    private void loadAtomFeed(String entryId) {
        disposables.add(feedLoader
                .checkEntryExists(entryId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorComplete()
                .subscribe());
    }
}
