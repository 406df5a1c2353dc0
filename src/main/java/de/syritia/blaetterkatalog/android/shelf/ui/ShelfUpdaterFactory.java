/*
 * Supplies ShelfUpdater instances from six providers. get builds a new ShelfUpdater on each call
 * with freshly fetched dependencies, and because that constructor registers the object on the bus,
 * each call adds another subscriber. create is a static shortcut to the constructor.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;

import javax.inject.Provider;

public final class ShelfUpdaterFactory implements Factory<ShelfUpdater> {
  private final Provider<ShelfRepository> shelfStoreProvider;

  private final Provider<CoverImageLoader> shelfServiceProvider;

  private final Provider<com.squareup.otto.Bus> busProvider;

  private final Provider<LocalizationSettings> localizationProvider;

  /**
   * Despite the name, yields the BkApplication whose current activity the updater uses for dialogs
   * and toasts.
   */
  private final Provider<BkApplication> activityProvider;

  /**
   * Whatever this returns is checked by ShelfUpdater: null or a PurchaseViewStub disables purchase
   * handling.
   */
  private final Provider<PurchaseView> purchaseServiceProvider;

  public ShelfUpdaterFactory(
      Provider<ShelfRepository> shelfStoreProvider,
      Provider<CoverImageLoader> shelfServiceProvider,
      Provider<com.squareup.otto.Bus> busProvider,
      Provider<LocalizationSettings> localizationProvider,
      Provider<BkApplication> activityProvider,
      Provider<PurchaseView> purchaseServiceProvider) {
    this.shelfStoreProvider = shelfStoreProvider;
    this.shelfServiceProvider = shelfServiceProvider;
    this.busProvider = busProvider;
    this.localizationProvider = localizationProvider;
    this.activityProvider = activityProvider;
    this.purchaseServiceProvider = purchaseServiceProvider;
  }

  @Override
  public ShelfUpdater get() {
    // Dependencies are fetched in constructor order; a throwing provider aborts before the
    // ShelfUpdater exists, so nothing is registered on the bus.
    return new ShelfUpdater(
        shelfStoreProvider.get(),
        shelfServiceProvider.get(),
        busProvider.get(),
        localizationProvider.get(),
        activityProvider.get(),
        purchaseServiceProvider.get());
  }

  /**
   * Equivalent to calling the constructor; returns the result typed as Factory<ShelfUpdater>.
   */
  public static Factory<ShelfUpdater> create(
      Provider<ShelfRepository> shelfStoreProvider,
      Provider<CoverImageLoader> shelfServiceProvider,
      Provider<com.squareup.otto.Bus> busProvider,
      Provider<LocalizationSettings> localizationProvider,
      Provider<BkApplication> activityProvider,
      Provider<PurchaseView> purchaseServiceProvider) {
    return new ShelfUpdaterFactory(
        shelfStoreProvider,
        shelfServiceProvider,
        busProvider,
        localizationProvider,
        activityProvider,
        purchaseServiceProvider);
  }
}
