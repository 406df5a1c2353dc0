package de.syritia.blaetterkatalog.android.cfl.data.rss.repository;

import dagger.a.c_2;

import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.ChannelItemMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.FeedMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssFeedParser;

import io.realm.as;

import javax.a.a_2;

/**
 * Each get() builds a new RssFeedRepository and asks each of the four providers for a fresh value.
 */
public final class RssFeedRepositoryFactory implements c_2<RssFeedRepository> {
  private final a_2<as> realmProvider;

  private final a_2<FeedMapper> mapperProvider;

  private final a_2<ChannelItemMapper> channelItemMapperProvider;

  private final a_2<RssFeedParser> parserProvider;

  @Override
  public RssFeedRepository get() {
    return newInstance();
  }

  public RssFeedRepositoryFactory(
      a_2<as> realmProvider,
      a_2<FeedMapper> mapperProvider,
      a_2<ChannelItemMapper> channelItemMapperProvider,
      a_2<RssFeedParser> parserProvider) {
    this.realmProvider = realmProvider;
    this.mapperProvider = mapperProvider;
    this.channelItemMapperProvider = channelItemMapperProvider;
    this.parserProvider = parserProvider;
  }

  /**
   * Arguments are passed in constructor order: realm configuration, feed mapper, item mapper,
   * parser.
   */
  public RssFeedRepository newInstance() {
    return new RssFeedRepository(
        realmProvider.get(),
        mapperProvider.get(),
        channelItemMapperProvider.get(),
        parserProvider.get());
  }

  public static RssFeedRepositoryFactory create(
      a_2<as> realmProvider,
      a_2<FeedMapper> mapperProvider,
      a_2<ChannelItemMapper> channelItemMapperProvider,
      a_2<RssFeedParser> parserProvider) {
    return new RssFeedRepositoryFactory(realmProvider, mapperProvider, channelItemMapperProvider, parserProvider);
  }

  /**
   * Static variant for building a repository directly from ready-made dependencies, without any
   * provider.
   */
  public static RssFeedRepository newInstance(
      as realm,
      FeedMapper mapper,
      ChannelItemMapper channelItemMapper,
      RssFeedParser parser) {
    return new RssFeedRepository(realm, mapper, channelItemMapper, parser);
  }
}
