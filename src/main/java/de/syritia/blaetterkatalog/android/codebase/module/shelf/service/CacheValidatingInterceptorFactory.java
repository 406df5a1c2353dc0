package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

/**
 * Dagger factory for {@link CacheValidatingInterceptor}.
 */
public final class CacheValidatingInterceptorFactory implements dagger.a.c_2<CacheValidatingInterceptor> {
    private final javax.a.a_2<CoverRequestCache> requestCacheProvider;

    /**
     * Holds the provider rather than a cache; requestCacheProvider.get() is called once per
     * created interceptor.
     */
    public CacheValidatingInterceptorFactory(javax.a.a_2<CoverRequestCache> requestCacheProvider) {
        this.requestCacheProvider = requestCacheProvider;
    }

    @Override
    public CacheValidatingInterceptor get() {
        return createInterceptor();
    }

    /**
     * Every call builds a new interceptor; none is kept here.
     */
    public CacheValidatingInterceptor createInterceptor() {
        return new CacheValidatingInterceptor(requestCacheProvider.get());
    }

    public static dagger.a.c_2<CacheValidatingInterceptor> create(javax.a.a_2<CoverRequestCache> requestCacheProvider) {
        return new CacheValidatingInterceptorFactory(requestCacheProvider);
    }
}
