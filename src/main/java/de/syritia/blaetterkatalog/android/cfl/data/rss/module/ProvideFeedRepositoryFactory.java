/*
 * Supplies the ArticleRepository binding: each get() pulls an RssFeedRepository from the injected
 * provider, passes it through RssModule.bindRepository and rejects a null result with
 * Preconditions.checkNotNull, which throws a NullPointerException carrying the given message.
 * Whether each call yields a new repository depends on the provider, since nothing is cached here.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.cfl.data.rss.repository.RssFeedRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.c.repository.ArticleRepository;

import javax.inject.Provider;

public final class ProvideFeedRepositoryFactory implements Factory<ArticleRepository> {
  private final Provider<RssFeedRepository> repositoryProvider;

  @Override
  public ArticleRepository get() {
    return provideFeedRepository();
  }

  public ProvideFeedRepositoryFactory(Provider<RssFeedRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public ArticleRepository provideFeedRepository() {
    return Preconditions.checkNotNull(
        RssModule.bindRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideFeedRepositoryFactory create(Provider<RssFeedRepository> repositoryProvider) {
    return new ProvideFeedRepositoryFactory(repositoryProvider);
  }

  /**
   * Same null check for callers that already hold a repository and need no provider.
   */
  public static ArticleRepository provideFeedRepository(RssFeedRepository repository) {
    return Preconditions.checkNotNull(
        RssModule.bindRepository(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
