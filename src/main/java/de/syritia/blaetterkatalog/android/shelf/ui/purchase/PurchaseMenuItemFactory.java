/*
 * Dagger factory for PurchaseMenuItem. Each get() call asks the three providers for an
 * application, localization settings and a PurchaseView, and builds a new item from them, so no
 * instance is cached here. create() is a static shortcut for the constructor.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.purchase;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;

import javax.inject.Provider;

public final class PurchaseMenuItemFactory implements Factory<PurchaseMenuItem> {
  private final Provider<BkApplication> applicationProvider;

  private final Provider<LocalizationSettings> localizationProvider;

  private final Provider<PurchaseView> purchaseProvider;

  public PurchaseMenuItemFactory(
      Provider<BkApplication> applicationProvider,
      Provider<LocalizationSettings> localizationProvider,
      Provider<PurchaseView> purchaseProvider) {
    this.applicationProvider = applicationProvider;
    this.localizationProvider = localizationProvider;
    this.purchaseProvider = purchaseProvider;
  }

  @Override
  public PurchaseMenuItem get() {
    // The provider results are passed in the order the PurchaseMenuItem constructor expects:
    // application, localization, then purchase handler.
    return new PurchaseMenuItem(
        applicationProvider.get(), localizationProvider.get(), purchaseProvider.get());
  }

  public static Factory<PurchaseMenuItem> create(
      Provider<BkApplication> applicationProvider,
      Provider<LocalizationSettings> localizationProvider,
      Provider<PurchaseView> purchaseProvider) {
    return new PurchaseMenuItemFactory(applicationProvider, localizationProvider, purchaseProvider);
  }
}
