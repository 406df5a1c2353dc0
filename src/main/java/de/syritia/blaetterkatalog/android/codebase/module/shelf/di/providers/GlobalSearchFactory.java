/*
 * Dagger factory for SearchExecutor with no dependencies. One shared instance serves all create()
 * calls, and each get() asks GlobalSearchProviders for a new SearchDispatcher.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the {@link SearchExecutor} provided by {@link GlobalSearchProviders}.
 */
public final class GlobalSearchFactory implements Factory<SearchExecutor> {
  @Override public SearchExecutor get() {
    return provideGlobalSearchBuilder();
  }

  public SearchExecutor provideGlobalSearchBuilder() {
    // The shown provider always returns a newly constructed SearchDispatcher, so this null check
    // never fires here.
    return Preconditions.checkNotNull(GlobalSearchProviders.createGlobalSearchBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchExecutor> create() {
    return INSTANCE;
  }

  private static final GlobalSearchFactory INSTANCE = new GlobalSearchFactory();
}
