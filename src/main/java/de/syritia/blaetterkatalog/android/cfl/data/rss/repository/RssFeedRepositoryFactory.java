/*
 * Builds RssFeedRepository for dependency injection from four providers: realm configuration, feed
 * mapper, channel-item mapper and parser. Each get() asks every provider for a value and calls the
 * package-private constructor, so nothing is cached here and any sharing depends on the providers.
 * The static create wraps the providers in a new factory, while the static newInstance builds
 * directly from values.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.repository;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.ChannelItemMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.FeedMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssFeedParser;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class RssFeedRepositoryFactory implements Factory<RssFeedRepository> {
  private final Provider<RealmConfiguration> realmProvider;

  private final Provider<FeedMapper> mapperProvider;

  private final Provider<ChannelItemMapper> channelItemMapperProvider;

  private final Provider<RssFeedParser> parserProvider;

  @Override
  public RssFeedRepository get() {
    return newInstance();
  }

  public RssFeedRepositoryFactory(
      Provider<RealmConfiguration> realmProvider,
      Provider<FeedMapper> mapperProvider,
      Provider<ChannelItemMapper> channelItemMapperProvider,
      Provider<RssFeedParser> parserProvider) {
    this.realmProvider = realmProvider;
    this.mapperProvider = mapperProvider;
    this.channelItemMapperProvider = channelItemMapperProvider;
    this.parserProvider = parserProvider;
  }

  /**
   * Argument order must match the constructor: realm configuration first, then the feed mapper,
   * the channel-item mapper and the parser.
   */
  public RssFeedRepository newInstance() {
    return new RssFeedRepository(
        realmProvider.get(),
        mapperProvider.get(),
        channelItemMapperProvider.get(),
        parserProvider.get());
  }

  public static RssFeedRepositoryFactory create(
      Provider<RealmConfiguration> realmProvider,
      Provider<FeedMapper> mapperProvider,
      Provider<ChannelItemMapper> channelItemMapperProvider,
      Provider<RssFeedParser> parserProvider) {
    return new RssFeedRepositoryFactory(realmProvider, mapperProvider, channelItemMapperProvider, parserProvider);
  }

  /**
   * For callers that already hold all four dependencies and need no providers.
   */
  public static RssFeedRepository newInstance(
      RealmConfiguration realm,
      FeedMapper mapper,
      ChannelItemMapper channelItemMapper,
      RssFeedParser parser) {
    return new RssFeedRepository(realm, mapper, channelItemMapper, parser);
  }
}
