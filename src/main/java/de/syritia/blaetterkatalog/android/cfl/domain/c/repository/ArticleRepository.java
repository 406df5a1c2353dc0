/*
 * Declares how articles and feeds are fetched by URL as RxJava Single or Observable results;
 * DatasourceInteractor uses loadArticles for RSS2 sources.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.c.repository;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface ArticleRepository {

    Single<Item> loadArticle(String url);

    Single<List<Item>> loadArticles(String url);

    Observable<Rss> observeFeed(String url);

    Single<Rss> loadFeed(String url);

    Single<Item> loadFeedEntry(String url);
}
