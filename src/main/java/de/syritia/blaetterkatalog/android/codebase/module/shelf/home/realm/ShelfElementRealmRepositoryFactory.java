/*
 * Dagger factory for ShelfElementRealmRepository, built from providers of Settings, TextLookup and
 * the Otto event Bus. Each get() reads all three providers and passes their values to the
 * constructor in that order, so the argument order here must match the constructor's.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

public final  class ShelfElementRealmRepositoryFactory implements Factory<ShelfElementRealmRepository> {
  private final Provider<Settings> settings;

  private final Provider<TextLookup> textLookup;

  private final Provider<Bus> eventBus;

  public ShelfElementRealmRepositoryFactory(Provider<Settings> settings, Provider<TextLookup> textLookup, Provider<Bus> eventBus) {
    this.settings = settings;
    this.textLookup = textLookup;
    this.eventBus = eventBus;
  }

  @Override
  public ShelfElementRealmRepository get() {
    return newInstance();
  }

  public ShelfElementRealmRepository newInstance() {
    return new ShelfElementRealmRepository(settings.get(), textLookup.get(), eventBus.get());
  }

  /**
   * Returns a new factory on each call, holding the given providers; nothing is resolved until
   * get().
   */
  public static Factory<ShelfElementRealmRepository> create(Provider<Settings> settings, Provider<TextLookup> textLookup, Provider<Bus> eventBus) {
    return new ShelfElementRealmRepositoryFactory(settings, textLookup, eventBus);
  }
}
