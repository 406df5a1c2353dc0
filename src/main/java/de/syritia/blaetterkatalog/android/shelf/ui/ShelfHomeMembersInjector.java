/*
 * Fills eight dependency fields of an ElementDetailFragment: injectMembers takes one value from
 * each stored provider and writes it through a static setter, one field per setter. Values are
 * fetched again on every call, and a provider that throws stops the remaining writes.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;

import javax.inject.Provider;

public final class ShelfHomeMembersInjector implements MembersInjector<ElementDetailFragment> {
  private final Provider<com.squareup.otto.Bus> busProvider;
  private final Provider<ShelfRepository> shelfServiceProvider;
  private final Provider<TextLookup> translatorProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<CoverImageLoader> imageRepositoryProvider;
  private final Provider<LoginPresenter> securityServiceProvider;
  /**
   * showPrice and showProgress come from Boolean providers but land in primitive fields, so a null
   * value throws on unboxing.
   */
  private final Provider<Boolean> showPriceProvider;
  private final Provider<Boolean> showProgressProvider;

  /**
   * Providers are stored as given; nothing is fetched until injectMembers runs.
   */
  public ShelfHomeMembersInjector(Provider<com.squareup.otto.Bus> busProvider,
      Provider<ShelfRepository> shelfServiceProvider, Provider<TextLookup> translatorProvider,
      Provider<Settings> settingsProvider, Provider<CoverImageLoader> imageRepositoryProvider,
      Provider<LoginPresenter> securityServiceProvider, Provider<Boolean> showPriceProvider,
      Provider<Boolean> showProgressProvider) {
    this.busProvider = busProvider;
    this.shelfServiceProvider = shelfServiceProvider;
    this.translatorProvider = translatorProvider;
    this.settingsProvider = settingsProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.securityServiceProvider = securityServiceProvider;
    this.showPriceProvider = showPriceProvider;
    this.showProgressProvider = showProgressProvider;
  }

  @Override
  public void injectMembers(ElementDetailFragment instance) {
    // The bus is written first and showProgress last, following the constructor order.
    injectBus(instance, busProvider.get());
    injectShelfRepository(instance, shelfServiceProvider.get());
    injectStrings(instance, translatorProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectShelfService(instance, imageRepositoryProvider.get());
    injectSecurityManager(instance, securityServiceProvider.get());
    injectShowPrice(instance, showPriceProvider.get());
    injectShowProgress(instance, showProgressProvider.get());
  }

  /**
   * Each setter assigns its field without checks and can be called alone to replace one
   * dependency.
   */
  public static void injectBus(ElementDetailFragment instance, com.squareup.otto.Bus bus) {
    instance.bus = bus;
  }

  /**
   * The ShelfRepository goes into the field named shelfService.
   */
  public static void injectShelfRepository(
      ElementDetailFragment instance, ShelfRepository shelfService) {
    instance.shelfService = shelfService;
  }

  /**
   * The TextLookup is stored as translator.
   */
  public static void injectStrings(ElementDetailFragment instance, TextLookup translator) {
    instance.translator = translator;
  }

  public static void injectSettings(ElementDetailFragment instance, Settings settings) {
    instance.settings = settings;
  }

  /**
   * Writes the CoverImageLoader into imageRepository, not into shelfService.
   */
  public static void injectShelfService(
      ElementDetailFragment instance, CoverImageLoader imageRepository) {
    instance.imageRepository = imageRepository;
  }

  /**
   * The LoginPresenter is stored as securityService.
   */
  public static void injectSecurityManager(
      ElementDetailFragment instance, LoginPresenter securityService) {
    instance.securityService = securityService;
  }

  public static void injectShowPrice(ElementDetailFragment instance, boolean showPrice) {
    instance.showPrice = showPrice;
  }

  public static void injectShowProgress(ElementDetailFragment instance, boolean showProgress) {
    instance.showProgress = showProgress;
  }
}
