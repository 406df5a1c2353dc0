package de.syritia.blaetterkatalog.android.cfl.data.rss.module;

import dagger.a.c_2;
import dagger.a.f;

import de.syritia.blaetterkatalog.android.cfl.data.rss.repository.RssFeedRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.c.repository.ArticleRepository;

import javax.a.a_2;

/**
 * Supplies ArticleRepository by passing the RssFeedRepository from the provider through
 * RssModule.bindRepository.
 */
public final class ProvideFeedRepositoryFactory implements c_2<ArticleRepository> {
  private final a_2<RssFeedRepository> repositoryProvider;

  @Override
  public ArticleRepository get() {
    return provideFeedRepository();
  }

  public ProvideFeedRepositoryFactory(a_2<RssFeedRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * The repository provider is asked again on every call, so whether the instance is reused
   * depends on that provider.
   */
  public ArticleRepository provideFeedRepository() {
    return f.a(
        RssModule.bindRepository(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideFeedRepositoryFactory create(a_2<RssFeedRepository> repositoryProvider) {
    return new ProvideFeedRepositoryFactory(repositoryProvider);
  }

  /**
   * Static variant for callers that already hold a repository.
   */
  public static ArticleRepository provideFeedRepository(RssFeedRepository repository) {
    return f.a(
        RssModule.bindRepository(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
