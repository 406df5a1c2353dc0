/*
 * Retrofit interface that fetches an RSS document from a URL the caller supplies, emitted as an
 * Observable.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.net;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RssFeedApi {

    @GET
    Observable<Rss> queryFeed(@Url String url);
}
