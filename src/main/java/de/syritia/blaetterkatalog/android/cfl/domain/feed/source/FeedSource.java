package de.syritia.blaetterkatalog.android.cfl.domain.feed.source;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Page;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface FeedSource {
    Observable<Item> findItem(String itemUid);

    Single<Item> findItemDetail(String itemUid);

    Single<List<Page>> loadPages(String feedUrl);

    Single<Page> loadPage(String pageUrl);

    Single<Page> loadPageDetail(String pageUrl);
}
