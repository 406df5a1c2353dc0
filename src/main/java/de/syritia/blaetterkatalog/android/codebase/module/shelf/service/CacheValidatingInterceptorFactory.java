/*
 * Builds CacheValidatingInterceptor instances for dependency injection, taking a CoverRequestCache
 * from the supplied provider each time one is created.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

/**
 * Dagger factory for {@link CacheValidatingInterceptor}.
 */
public final class CacheValidatingInterceptorFactory implements dagger.internal.Factory<CacheValidatingInterceptor> {
    private final javax.inject.Provider<CoverRequestCache> requestCacheProvider;

    public CacheValidatingInterceptorFactory(javax.inject.Provider<CoverRequestCache> requestCacheProvider) {
        this.requestCacheProvider = requestCacheProvider;
    }

    @Override
    public CacheValidatingInterceptor get() {
        return createInterceptor();
    }

    public CacheValidatingInterceptor createInterceptor() {
        // The provider is asked again on every call, so whether interceptors share one request
        // cache depends on that provider.
        return new CacheValidatingInterceptor(requestCacheProvider.get());
    }

    /**
     * Only wraps the provider; nothing is built until get is called.
     */
    public static dagger.internal.Factory<CacheValidatingInterceptor> create(javax.inject.Provider<CoverRequestCache> requestCacheProvider) {
        return new CacheValidatingInterceptorFactory(requestCacheProvider);
    }
}
