/*
 * Supplies ConfigCache objects to dependency injection: one shared factory instance hands out a
 * new, empty cache on each get call.
 */
package de.syritia.blaetterkatalog.android.cfl.data.config;

import dagger.internal.Factory;

public final class ConfigCacheFactory implements Factory<ConfigCache> {
  private static final ConfigCacheFactory INSTANCE = new ConfigCacheFactory();

  @Override
  public ConfigCache get() {
    return newConfigCache();
  }

  public ConfigCache newConfigCache() {
    return new ConfigCache();
  }

  public static ConfigCacheFactory getInstance() {
    return INSTANCE;
  }
}
