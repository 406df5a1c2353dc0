/*
 * Supplies XCoreDefaultCatalogConfigExtender instances for Dagger through the Factory interface.
 * Each get() call builds a new extender, and create is a static shorthand for the constructor.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XCoreDefaultCatalogConfigExtender_Factory implements Factory<XCoreDefaultCatalogConfigExtender> {
  private final Provider<Context> contextProvider;

  public XCoreDefaultCatalogConfigExtender_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public XCoreDefaultCatalogConfigExtender get() {
    // The Context is taken from the provider on each call, not when the factory is built.
    return new XCoreDefaultCatalogConfigExtender(contextProvider.get());
  }

  public static Factory<XCoreDefaultCatalogConfigExtender> create(Provider<Context> contextProvider) {
    return new XCoreDefaultCatalogConfigExtender_Factory(contextProvider);
  }
}
