/*
 * Dagger factory that builds a new CoverImagePicassoProvider on each get call. It takes a Context
 * and a caching interceptor from its providers at that moment, not when the factory is
 * constructed.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CacheValidatingInterceptor;

public final class CoverImagePicassoProviderFactory implements Factory<CoverImagePicassoProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<CacheValidatingInterceptor> interceptorProvider;

  public CoverImagePicassoProviderFactory(
      Provider<Context> contextProvider,
      Provider<CacheValidatingInterceptor> interceptorProvider) {
    this.contextProvider = contextProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public CoverImagePicassoProvider get() {
    // Each call yields a separate provider with its own OkHttp client, downloader and lazily built
    // Picasso instance.
    return new CoverImagePicassoProvider(contextProvider.get(), interceptorProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor.
   */
  public static Factory<CoverImagePicassoProvider> create(
      Provider<Context> contextProvider,
      Provider<CacheValidatingInterceptor> interceptorProvider) {
    return new CoverImagePicassoProviderFactory(contextProvider, interceptorProvider);
  }
}
