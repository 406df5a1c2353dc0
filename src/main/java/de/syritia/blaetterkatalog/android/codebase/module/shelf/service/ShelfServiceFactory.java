/*
 * Dagger factory that builds a CoverImageRepository from four providers: a Context, a
 * CoverImageCacheService, a CoverRequestCache and a File. The static create method only stores the
 * providers. Nothing is resolved until get() or createService() is called. Each such call asks
 * every provider again and builds a new repository.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import android.content.Context;

import java.io.File;

import javax.inject.Provider;

public final class ShelfServiceFactory implements dagger.internal.Factory {
    private final Provider<Context> contextProvider;
    private final Provider<CoverImageCacheService> factoryProvider;
    private final Provider<CoverRequestCache> cacheProvider;
    private final Provider<File> fileProvider;

    public ShelfServiceFactory(Provider<Context> provider, Provider<CoverImageCacheService> provider2, Provider<CoverRequestCache> provider3, Provider<File> provider4) {
        this.contextProvider = provider;
        this.factoryProvider = provider2;
        this.cacheProvider = provider3;
        this.fileProvider = provider4;
    }

    public CoverImageRepository createService() {
        // Argument order must match the repository constructor: context, cache service, request
        // cache, file. The field named factoryProvider supplies the CoverImageCacheService.
        return new CoverImageRepository(this.contextProvider.get(), this.factoryProvider.get(), this.cacheProvider.get(), this.fileProvider.get());
    }

    public static dagger.internal.Factory<CoverImageRepository> create(Provider<Context> provider, Provider<CoverImageCacheService> provider2, Provider<CoverRequestCache> provider3, Provider<File> provider4) {
        return new ShelfServiceFactory(provider, provider2, provider3, provider4);
    }

    @Override
    public Object get() {
        return this.createService();
    }
}
