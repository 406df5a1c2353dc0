/*
 * Stateless injection factory shared through a single static instance. create always returns that
 * instance, while each get builds a new, empty CatalogDisplayConfiguration.
 */
package de.syritia.blaetterkatalog.xcore.android;

import dagger.internal.Factory;

public final class CatalogDisplayConfiguration_Factory implements Factory<CatalogDisplayConfiguration> {
  private static final CatalogDisplayConfiguration_Factory INSTANCE = new CatalogDisplayConfiguration_Factory();

  @Override
  public CatalogDisplayConfiguration get() {
    return new CatalogDisplayConfiguration();
  }

  public static Factory<CatalogDisplayConfiguration> create() {
    return INSTANCE;
  }
}
