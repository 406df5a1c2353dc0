/*
 * Fills the dependency fields of a ShelfPageFragment from nineteen providers. The constructor only
 * stores the providers; injectMembers then asks each provider for a value and hands it to a
 * matching static setter that writes one field, so the fragment's fields must be visible within
 * this package. A fresh get happens on every injectMembers call. Because each get is followed at
 * once by its write, a provider that throws leaves the fields before it set and the ones after it
 * untouched.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingDispatcher;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfItemController;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.loader.AdPlistReceiver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfElementListener;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.BackNavigationHandler;

import javax.inject.Provider;

public final class ShelfFragmentMembersInjector implements MembersInjector<ShelfPageFragment> {
  /**
   * Every provider field is final and set once in the constructor; each Provider decides whether
   * get returns a shared or a new object.
   */
  private final Provider<PurchaseView> inAppPurchasorProvider;
  private final Provider<ShelfRepository> shelfServiceProvider;
  private final Provider<LoginPresenter> securityServiceProvider;
  private final Provider<ElementPresenter> downloaderProvider;
  private final Provider<ShelfElementListener> downloadRemoverProvider;
  private final Provider<TextLookup> translatorProvider;
  private final Provider<LocalizationSettings> localizerProvider;
  private final Provider<com.squareup.otto.Bus> busProvider;
  private final Provider<TrackingDispatcher> trackingDelegateProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<BackNavigationHandler> backHandlerProvider;
  private final Provider<AdPlistReceiver> adModuleProvider;
  private final Provider<ShelfUpdater> shelfReloadListenerProvider;
  /**
   * The three Boolean providers feed primitive boolean fields, so a null Boolean would throw on
   * unboxing inside injectMembers.
   */
  private final Provider<Boolean> tabletModeProvider;
  private final Provider<CoverImageLoader> imageRepositoryProvider;
  private final Provider<Boolean> singlePageProvider;
  private final Provider<ShelfFilter> filterControllerProvider;
  private final Provider<ShelfItemController> elementInteractorProvider;
  private final Provider<Boolean> sidePanelVisibleProvider;

  /**
   * Parameters are stored unchecked; a null provider only fails when injectMembers calls get on
   * it.
   */
  public ShelfFragmentMembersInjector(Provider<PurchaseView> inAppPurchasorProvider,
      Provider<ShelfRepository> shelfServiceProvider, Provider<LoginPresenter> securityServiceProvider,
      Provider<ElementPresenter> downloaderProvider, Provider<ShelfElementListener> downloadRemoverProvider,
      Provider<TextLookup> translatorProvider, Provider<LocalizationSettings> localizerProvider,
      Provider<com.squareup.otto.Bus> busProvider, Provider<TrackingDispatcher> trackingDelegateProvider,
      Provider<Settings> settingsProvider, Provider<BackNavigationHandler> backHandlerProvider,
      Provider<AdPlistReceiver> adModuleProvider, Provider<ShelfUpdater> shelfReloadListenerProvider,
      Provider<Boolean> tabletModeProvider, Provider<CoverImageLoader> imageRepositoryProvider,
      Provider<Boolean> singlePageProvider, Provider<ShelfFilter> filterControllerProvider,
      Provider<ShelfItemController> elementInteractorProvider, Provider<Boolean> sidePanelVisibleProvider) {
    this.inAppPurchasorProvider = inAppPurchasorProvider;
    this.shelfServiceProvider = shelfServiceProvider;
    this.securityServiceProvider = securityServiceProvider;
    this.downloaderProvider = downloaderProvider;
    this.downloadRemoverProvider = downloadRemoverProvider;
    this.translatorProvider = translatorProvider;
    this.localizerProvider = localizerProvider;
    this.busProvider = busProvider;
    this.trackingDelegateProvider = trackingDelegateProvider;
    this.settingsProvider = settingsProvider;
    this.backHandlerProvider = backHandlerProvider;
    this.adModuleProvider = adModuleProvider;
    this.shelfReloadListenerProvider = shelfReloadListenerProvider;
    this.tabletModeProvider = tabletModeProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.singlePageProvider = singlePageProvider;
    this.filterControllerProvider = filterControllerProvider;
    this.elementInteractorProvider = elementInteractorProvider;
    this.sidePanelVisibleProvider = sidePanelVisibleProvider;
  }

  @Override
  public void injectMembers(ShelfPageFragment instance) {
    // inAppPurchasor is injected first; if its provider throws, no field is set in this call.
    injectInAppPurchasor(instance, inAppPurchasorProvider.get());
    injectShelfRepository(instance, shelfServiceProvider.get());
    injectSecurityManager(instance, securityServiceProvider.get());
    injectDownloader(instance, downloaderProvider.get());
    injectDownloadRemover(instance, downloadRemoverProvider.get());
    injectStrings(instance, translatorProvider.get());
    injectLocalizer(instance, localizerProvider.get());
    injectBus(instance, busProvider.get());
    injectTrackingDelegate(instance, trackingDelegateProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectBackHandler(instance, backHandlerProvider.get());
    injectAdProvider(instance, adModuleProvider.get());
    injectShelfUpdater(instance, shelfReloadListenerProvider.get());
    injectTabletMode(instance, tabletModeProvider.get());
    injectShelfService(instance, imageRepositoryProvider.get());
    injectSinglePage(instance, singlePageProvider.get());
    injectFilterController(instance, filterControllerProvider.get());
    injectElementInteractor(instance, elementInteractorProvider.get());
    // sidePanelVisible is set last, so once it is written every other field has been written in
    // this call.
    injectSidePanelVisible(instance, sidePanelVisibleProvider.get());
  }

  /**
   * Each static setter assigns one field with no checks, so it can also be called alone to set or
   * replace that field on an existing fragment.
   */
  public static void injectInAppPurchasor(
      ShelfPageFragment instance, PurchaseView inAppPurchasor) {
    instance.inAppPurchasor = inAppPurchasor;
  }

  /**
   * The ShelfRepository goes into the fragment's shelfService field.
   */
  public static void injectShelfRepository(
      ShelfPageFragment instance, ShelfRepository shelfService) {
    instance.shelfService = shelfService;
  }

  /**
   * Writes the LoginPresenter into the securityService field.
   */
  public static void injectSecurityManager(
      ShelfPageFragment instance, LoginPresenter securityService) {
    instance.securityService = securityService;
  }

  /**
   * The ElementPresenter goes into downloader.
   */
  public static void injectDownloader(ShelfPageFragment instance, ElementPresenter downloader) {
    instance.downloader = downloader;
  }

  /**
   * The ShelfElementListener ends up in downloadRemover.
   */
  public static void injectDownloadRemover(
      ShelfPageFragment instance, ShelfElementListener downloadRemover) {
    instance.downloadRemover = downloadRemover;
  }

  /**
   * Stores the TextLookup under the field name translator.
   */
  public static void injectStrings(ShelfPageFragment instance, TextLookup translator) {
    instance.translator = translator;
  }

  /**
   * Sets the LocalizationSettings as localizer, separate from the TextLookup set as translator.
   */
  public static void injectLocalizer(
      ShelfPageFragment instance, LocalizationSettings localizer) {
    instance.localizer = localizer;
  }

  public static void injectBus(ShelfPageFragment instance, com.squareup.otto.Bus bus) {
    instance.bus = bus;
  }

  /**
   * The TrackingDispatcher goes to trackingDelegate.
   */
  public static void injectTrackingDelegate(
      ShelfPageFragment instance, TrackingDispatcher trackingDelegate) {
    instance.trackingDelegate = trackingDelegate;
  }

  public static void injectSettings(ShelfPageFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectBackHandler(
      ShelfPageFragment instance, BackNavigationHandler backHandler) {
    instance.backHandler = backHandler;
  }

  /**
   * Writes the AdPlistReceiver into the adModule field.
   */
  public static void injectAdProvider(ShelfPageFragment instance, AdPlistReceiver adModule) {
    instance.adModule = adModule;
  }

  /**
   * Stores the ShelfUpdater in shelfReloadListener.
   */
  public static void injectShelfUpdater(
      ShelfPageFragment instance, ShelfUpdater shelfReloadListener) {
    instance.shelfReloadListener = shelfReloadListener;
  }

  /**
   * Like the other boolean setters, takes a primitive, so the Boolean from the provider is unboxed
   * at the call site.
   */
  public static void injectTabletMode(ShelfPageFragment instance, boolean tabletMode) {
    instance.tabletMode = tabletMode;
  }

  /**
   * Despite its name, writes the CoverImageLoader into imageRepository; the ShelfRepository is set
   * by injectShelfRepository.
   */
  public static void injectShelfService(
      ShelfPageFragment instance, CoverImageLoader imageRepository) {
    instance.imageRepository = imageRepository;
  }

  public static void injectSinglePage(ShelfPageFragment instance, boolean singlePage) {
    instance.singlePage = singlePage;
  }

  public static void injectFilterController(
      ShelfPageFragment instance, ShelfFilter filterController) {
    instance.filterController = filterController;
  }

  public static void injectElementInteractor(
      ShelfPageFragment instance, ShelfItemController elementInteractor) {
    instance.elementInteractor = elementInteractor;
  }

  public static void injectSidePanelVisible(ShelfPageFragment instance, boolean sidePanelVisible) {
    instance.sidePanelVisible = sidePanelVisible;
  }
}
