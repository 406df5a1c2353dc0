/*
 * Supplies ItemMapper for dependency injection: create() returns one shared factory instance, and
 * get() and newInstance() each construct a new mapper per call.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.mapper;

import dagger.internal.Factory;

public final class ItemMapperFactory implements Factory<ItemMapper> {
  private static final ItemMapperFactory INSTANCE = new ItemMapperFactory();

  @Override
  public ItemMapper get() {
    return newInstance();
  }

  public ItemMapper newInstance() {
    return new ItemMapper();
  }

  public static ItemMapperFactory create() {
    return INSTANCE;
  }
}
