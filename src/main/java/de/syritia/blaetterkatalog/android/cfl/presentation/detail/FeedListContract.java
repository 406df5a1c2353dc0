/*
 * Declares the feed list's view, which shows Feed lists and exposes a Context, and its presenter,
 * which loads, handles selection, attaches a view and is destroyed.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.detail;

import android.content.Context;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.Feed;

import java.util.List;

public interface FeedListContract {

    interface FeedListViewContract {
        void showFeeds(List<Feed> feeds);

        Context getContext();
    }

    interface FeedListPresenterContract {
        void load();
        void onItemSelected(Feed feed);
        void attachView(FeedListViewContract view);
        void destroy();
    }
}
