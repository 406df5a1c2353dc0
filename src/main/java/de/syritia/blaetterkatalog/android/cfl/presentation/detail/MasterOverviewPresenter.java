/*
 * Loads the feed list for an attached view and opens a detail screen when a feed is picked.
 * attachView must come before load: it installs a fresh CompositeDisposable and the view, and
 * destroy disposes that composite and drops the view. load reads the feed config off the main
 * thread and hands each emitted list to the view on the main thread. If no view is attached by
 * then, the list is dropped. onItemSelected reacts only to FEED_ATOM and FEED_RSS2 feeds.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.detail;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.Feed;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedConfigInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.OverviewInteractor;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.DetailPanel;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;

import io.reactivex.Observable;

import java.util.List;

public class MasterOverviewPresenter implements FeedListContract.FeedListPresenterContract {

    protected FeedListContract.FeedListViewContract view;

    private final OverviewInteractor feedListInteractor;
    private final FeedConfigInteractor feedConfigInteractor;
    private final DetailPanel detailPanel;

    /**
     * Replaced on every attachView. A composite already disposed by destroy disposes anything
     * added to it at once, so a load after destroy without a new attachView delivers nothing.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    MasterOverviewPresenter(OverviewInteractor feedListInteractor,
                            FeedConfigInteractor feedConfigInteractor,
                            DetailPanel detailPanel) {
        this.feedListInteractor = feedListInteractor;
        this.feedConfigInteractor = feedConfigInteractor;
        this.detailPanel = detailPanel;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void attachView(FeedListContract.FeedListViewContract aView) {
        disposables = new io.reactivex.disposables.CompositeDisposable();
        this.view = aView;
    }

    @Override
    public void destroy() {
        disposables.dispose();
        this.view = null;
    }

    @Override
    public void load() {
        Observable<List<Feed>> feeds = feedConfigInteractor.readFeedConfig("feedconfig.json")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        disposables.add(feeds.subscribeWith(new io.reactivex.observers.DisposableObserver<List<Feed>>() {
            @Override
            public void onNext(List<Feed> feeds) {
                showFeeds(feeds);
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are only logged and the view gets no callback, so it keeps whatever it
                // showed before.
                timber.log.Timber.e(throwable, "Error updating master-overview.");
            }

            @Override
            public void onComplete() {

            }

            public void showFeeds(List<Feed> feeds) {
                if (view != null) {
                    view.showFeeds(feeds);
                }
            }
        }));
    }

    @Override
    public void onItemSelected(Feed feed) {

        timber.log.Timber.d("Selected %s", feed.getId());

        // A null type, or any type besides the two cases below, does nothing and leaves the detail
        // panel as it is.
        if (feed.getType() != null) {
            switch (feed.getType()) {
                case FEED_ATOM:
                case FEED_RSS2:
                    // The side panel is hidden even when no view is attached and so no activity is
                    // started.
                    detailPanel.hide();

                    if (view != null) {
                        Intent intent = new Intent(view.getContext(), FeedDetailActivity.class);
                        intent.putExtra("EXTRA_FEEDDETAIL_ENTRYID", feed.getId());
                        intent.putExtra("EXTRA_FEEDDETAIL_SOURCETYPE", feed.getType());
                        view.getContext().startActivity(intent);
                    }
                    break;
            }
        }
    }
}
