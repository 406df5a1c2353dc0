/*
 * Supplies the shelf with one lazily built Picasso instance for cover images, which downloads
 * through an OkHttp client derived from the shared client without cache. The constructor builds
 * the client and downloader once, and getPicasso reuses that downloader when it first builds
 * Picasso. clear has no state of its own to reset.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CacheValidatingInterceptor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageCacheService;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * {@link CoverImageCacheService} for {@link com.squareup.picasso} based on an OkHttpClient from {@link OkHttpClientProvider}.
 */
public final class CoverImagePicassoProvider implements CoverImageCacheService {

    private final CacheValidatingInterceptor cachingInterceptor;
    private final Context context;
    private final OkHttpClient client;
    private final OkHttp3Downloader downloader;
    /**
     * Stays null until the first getPicasso call, then is returned on every later call.
     */
    private Picasso picasso;


    /**
     * Adds the injected interceptor as a network interceptor, which in OkHttp runs only for
     * requests that actually reach the network. The cast is needed because addNetworkInterceptor
     * takes an OkHttp Interceptor.
     */
    public CoverImagePicassoProvider(Context context, CacheValidatingInterceptor appendCachingHeaderInterceptor) {
        this.context = context;
        this.cachingInterceptor = appendCachingHeaderInterceptor;
        // The three timeouts keep their default values.
        this.client = OkHttpClientProvider.instance.getClientWithoutCache("clientForCoverImageCache")
                .newBuilder()
                .addNetworkInterceptor((Interceptor) this.cachingInterceptor)
                .build();

        downloader = new OkHttp3Downloader(this.client);
    }

    @Override
    public Picasso getPicasso() {
        if (picasso == null) {
            picasso = new Picasso.Builder(context)
                    .downloader(this.downloader)
                    .build();
        }
        return picasso;
    }

    @Override
    public void clear() {
        // nothing to be done.
    }
}
