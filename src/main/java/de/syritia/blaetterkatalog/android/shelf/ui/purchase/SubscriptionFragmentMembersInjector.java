/*
 * Dagger members injector for SubscriptionFragment. It writes the four protected fields (purchase
 * handler, localization, bus and settings), each from its own provider. injectMembers fills all
 * four at once and rejects a null fragment, while the static inject methods each set one field
 * without checks. The fields must be set before the fragment's onCreateView and onResume use them.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.purchase;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;

import javax.inject.Provider;

public final class SubscriptionFragmentMembersInjector implements MembersInjector<SubscriptionFragment> {
  private final Provider<PurchaseView> purchaseHandlerProvider;

  private final Provider<LocalizationSettings> localizationProvider;

  private final Provider<Bus> busProvider;

  private final Provider<Settings> settingsProvider;

  public SubscriptionFragmentMembersInjector(
      Provider<PurchaseView> purchaseHandlerProvider,
      Provider<LocalizationSettings> localizationProvider,
      Provider<Bus> busProvider,
      Provider<Settings> settingsProvider) {
    this.purchaseHandlerProvider = purchaseHandlerProvider;
    this.localizationProvider = localizationProvider;
    this.busProvider = busProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<SubscriptionFragment> create(
      Provider<PurchaseView> purchaseHandlerProvider,
      Provider<LocalizationSettings> localizationProvider,
      Provider<Bus> busProvider,
      Provider<Settings> settingsProvider) {
    return new SubscriptionFragmentMembersInjector(
        purchaseHandlerProvider,
        localizationProvider,
        busProvider,
        settingsProvider);
  }

  @Override
  public void injectMembers(SubscriptionFragment instance) {
    // A null fragment throws a NullPointerException with a message, instead of failing on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Each call takes a fresh get() from every provider, so whether fragments share an instance
      // depends on each provider's scope.
      instance.purchaseHandler = purchaseHandlerProvider.get();
      instance.localization = localizationProvider.get();
      instance.bus = busProvider.get();
      instance.settings = settingsProvider.get();
    }
  }

  /**
   * These static single-field setters do no null check on the instance and can be called in any
   * order.
   */
  public static void injectPurchaseHandler(
      SubscriptionFragment instance, PurchaseView purchaseHandler) {
    instance.purchaseHandler = purchaseHandler;
  }

  public static void injectLocalization(
      SubscriptionFragment instance, LocalizationSettings localization) {
    instance.localization = localization;
  }

  public static void injectBus(SubscriptionFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectSettings(SubscriptionFragment instance, Settings settings) {
    instance.settings = settings;
  }
}
