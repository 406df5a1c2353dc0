/*
 * Supplies ImageMapper for dependency injection: create() returns one shared factory instance, and
 * get() and newInstance() each construct a new mapper per call.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.mapper;

import dagger.internal.Factory;

public final class ImageMapperFactory implements Factory<ImageMapper> {
  private static final ImageMapperFactory INSTANCE = new ImageMapperFactory();

  @Override
  public ImageMapper get() {
    return newInstance();
  }

  public ImageMapper newInstance() {
    return new ImageMapper();
  }

  public static ImageMapperFactory create() {
    return INSTANCE;
  }
}
