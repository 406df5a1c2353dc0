/*
 * Supplies ChannelMapper for dependency injection: create() returns one shared factory, while
 * get() and newInstance() build a new mapper, which holds no state, on each call.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.mapper;

import dagger.internal.Factory;

public final class ChannelMapperFactory implements Factory<ChannelMapper> {
  private static final ChannelMapperFactory INSTANCE = new ChannelMapperFactory();

  @Override
  public ChannelMapper get() {
    return newInstance();
  }

  public ChannelMapper newInstance() {
    return new ChannelMapper();
  }

  public static ChannelMapperFactory create() {
    return INSTANCE;
  }
}
