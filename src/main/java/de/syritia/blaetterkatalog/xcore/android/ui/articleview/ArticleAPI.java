package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Retrofit interface of the article view. Both calls take the full URL, so the base URL of the
 * Retrofit instance is never used.
 */
public interface ArticleAPI {

    @GET
    Call<Summary> loadSummary(@Url String url);

    @GET
    Call<Article> loadArticle(@Url String url);

}
