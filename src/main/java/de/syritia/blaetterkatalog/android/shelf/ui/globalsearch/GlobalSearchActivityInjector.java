/*
 * Dependency-injection members injector that sets GlobalSearchActivity's localization and purchase
 * handler from providers.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;

/**
 * Injects fields of {@link GlobalSearchActivity}.
 */
public final class GlobalSearchActivityInjector implements dagger.MembersInjector<GlobalSearchActivity> {
  private final Provider<LocalizationSettings> localizationProvider;

  private final Provider<PurchaseView> purchaseHandlerProvider;

  public GlobalSearchActivityInjector(Provider<LocalizationSettings> localizationProvider,
      Provider<PurchaseView> purchaseHandlerProvider) {
    this.localizationProvider = localizationProvider;
    this.purchaseHandlerProvider = purchaseHandlerProvider;
  }

  /**
   * Each provider is called once per injection, localization first.
   */
  @Override
  public void injectMembers(GlobalSearchActivity instance) {
    injectLocalization(instance, localizationProvider.get());
    injectPurchaseHandler(instance, purchaseHandlerProvider.get());
  }

  public static void injectLocalization(GlobalSearchActivity instance,
      LocalizationSettings localization) {
    instance.localization = localization;
  }

  /**
   * The value is stored as given; the activity itself handles a null or stub handler.
   */
  public static void injectPurchaseHandler(GlobalSearchActivity instance,
      PurchaseView purchaseHandler) {
    instance.purchaseHandler = purchaseHandler;
  }
}
