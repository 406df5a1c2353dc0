/*
 * Dagger members injector that fills the fields of an XCoreAndroidUi instance from sixteen
 * providers. The create method and the constructor only store the providers; nothing is fetched
 * until injectMembers runs. injectMembers calls get() on each provider once per call. It first
 * hands the child fragment injector to DaggerFragment_MembersInjector, then assigns the other
 * fifteen values in a fixed order through the static inject methods. Those static methods write
 * the instance's fields directly and can each be called on their own.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.support.v4.app.Fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogManager;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingDispatcher;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;

import java.io.File;
import java.util.Set;

import javax.inject.Provider;

public final class XCoreAndroidUi_MembersInjector implements MembersInjector<XCoreAndroidUi> {
  /**
   * This value goes to the DaggerFragment base class through that class's own injector rather than
   * to a field set here.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<TextLookup> translatorProvider;

  private final Provider<Settings> appSettingsProvider;

  private final Provider<XCoreDelegateListener> xCoreDelegateListenerProvider;

  private final Provider<Set<XCoreCatalogConfigExtender>> xCoreCatalogConfigExtendersProvider;

  private final Provider<Set<XCoreDelegateListenerHook>> xCoreDelegateListenerHooksProvider;

  private final Provider<TrackingDispatcher> trackingDelegateProvider;

  /**
   * This provider and catalogStoragePlaceProvider share the type Provider<File>, so only their
   * position among the constructor arguments tells them apart.
   */
  private final Provider<File> localizationStoragePlaceProvider;

  private final Provider<File> catalogStoragePlaceProvider;

  private final Provider<LocalizationSettings> localizerProvider;

  private final Provider<Bus> busProvider;

  /**
   * Supplies a CatalogManager, which is stored in the instance field named bookmarkProvider.
   */
  private final Provider<CatalogManager> bookmarkProvider;

  private final Provider<ShelfRepository> shelfServiceProvider;

  private final Provider<CatalogDisplayConfiguration> displayConfigurationProvider;

  /**
   * The Boolean obtained here is passed to injectIsBkboMode unchanged.
   */
  private final Provider<Boolean> isBkboModeProvider;

  private final Provider<SearchController> searchControllerProvider;

  /**
   * Stores the providers in parameter order; swapping two arguments of equal type, such as the two
   * File providers, still compiles but puts each directory in the other's field.
   */
  public XCoreAndroidUi_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<TextLookup> translatorProvider,
      Provider<Settings> appSettingsProvider,
      Provider<XCoreDelegateListener> xCoreDelegateListenerProvider,
      Provider<Set<XCoreCatalogConfigExtender>> xCoreCatalogConfigExtendersProvider,
      Provider<Set<XCoreDelegateListenerHook>> xCoreDelegateListenerHooksProvider,
      Provider<TrackingDispatcher> trackingDelegateProvider,
      Provider<File> localizationStoragePlaceProvider,
      Provider<File> catalogStoragePlaceProvider,
      Provider<LocalizationSettings> localizerProvider,
      Provider<Bus> busProvider,
      Provider<CatalogManager> bookmarkProvider,
      Provider<ShelfRepository> shelfServiceProvider,
      Provider<CatalogDisplayConfiguration> displayConfigurationProvider,
      Provider<Boolean> isBkboModeProvider,
      Provider<SearchController> searchControllerProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.translatorProvider = translatorProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.xCoreDelegateListenerProvider = xCoreDelegateListenerProvider;
    this.xCoreCatalogConfigExtendersProvider = xCoreCatalogConfigExtendersProvider;
    this.xCoreDelegateListenerHooksProvider = xCoreDelegateListenerHooksProvider;
    this.trackingDelegateProvider = trackingDelegateProvider;
    this.localizationStoragePlaceProvider = localizationStoragePlaceProvider;
    this.catalogStoragePlaceProvider = catalogStoragePlaceProvider;
    this.localizerProvider = localizerProvider;
    this.busProvider = busProvider;
    this.bookmarkProvider = bookmarkProvider;
    this.shelfServiceProvider = shelfServiceProvider;
    this.displayConfigurationProvider = displayConfigurationProvider;
    this.isBkboModeProvider = isBkboModeProvider;
    this.searchControllerProvider = searchControllerProvider;
  }

  /**
   * Static factory that forwards its arguments unchanged, in the same order, to the constructor.
   */
  public static MembersInjector<XCoreAndroidUi> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<TextLookup> translatorProvider,
      Provider<Settings> appSettingsProvider,
      Provider<XCoreDelegateListener> xCoreDelegateListenerProvider,
      Provider<Set<XCoreCatalogConfigExtender>> xCoreCatalogConfigExtendersProvider,
      Provider<Set<XCoreDelegateListenerHook>> xCoreDelegateListenerHooksProvider,
      Provider<TrackingDispatcher> trackingDelegateProvider,
      Provider<File> localizationStoragePlaceProvider,
      Provider<File> catalogStoragePlaceProvider,
      Provider<LocalizationSettings> localizerProvider,
      Provider<Bus> busProvider,
      Provider<CatalogManager> bookmarkProvider,
      Provider<ShelfRepository> shelfServiceProvider,
      Provider<CatalogDisplayConfiguration> displayConfigurationProvider,
      Provider<Boolean> isBkboModeProvider,
      Provider<SearchController> searchControllerProvider) {
    return new XCoreAndroidUi_MembersInjector(
      childFragmentInjectorProvider,
      translatorProvider,
      appSettingsProvider,
      xCoreDelegateListenerProvider,
      xCoreCatalogConfigExtendersProvider,
      xCoreDelegateListenerHooksProvider,
      trackingDelegateProvider,
      localizationStoragePlaceProvider,
      catalogStoragePlaceProvider,
      localizerProvider,
      busProvider,
      bookmarkProvider,
      shelfServiceProvider,
      displayConfigurationProvider,
      isBkboModeProvider,
      searchControllerProvider);
  }

  /**
   * Fields are assigned one at a time, so an exception thrown by a provider leaves the earlier
   * fields set and the later ones untouched.
   */
  @Override
  public void injectMembers(XCoreAndroidUi instance) {
    // The child fragment injector is set first, before any field this class assigns itself.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    // Whether repeated injections receive the same object depends on how each provider is scoped,
    // since get() is called anew on every injectMembers call.
    injectTranslator(instance, translatorProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
    injectXCoreDelegateListener(instance, xCoreDelegateListenerProvider.get());
    injectXCoreCatalogConfigExtenders(instance, xCoreCatalogConfigExtendersProvider.get());
    injectXCoreDelegateListenerHooks(instance, xCoreDelegateListenerHooksProvider.get());
    injectTrackingDelegate(instance, trackingDelegateProvider.get());
    injectLocalizationStoragePlace(instance, localizationStoragePlaceProvider.get());
    injectCatalogStoragePlace(instance, catalogStoragePlaceProvider.get());
    injectLocalizer(instance, localizerProvider.get());
    injectBus(instance, busProvider.get());
    injectBookmarkProvider(instance, bookmarkProvider.get());
    injectShelfService(instance, shelfServiceProvider.get());
    injectDisplayConfiguration(instance, displayConfigurationProvider.get());
    injectIsBkboMode(instance, isBkboModeProvider.get());
    injectSearchController(instance, searchControllerProvider.get());
  }

  /**
   * Each static inject method assigns its argument without any check, so a null value is stored as
   * null.
   */
  public static void injectTranslator(XCoreAndroidUi instance, TextLookup translator) {
    instance.translator = translator;
  }

  public static void injectAppSettings(XCoreAndroidUi instance, Settings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectXCoreDelegateListener(XCoreAndroidUi instance,
      XCoreDelegateListener xCoreDelegateListener) {
    instance.xCoreDelegateListener = xCoreDelegateListener;
  }

  public static void injectXCoreCatalogConfigExtenders(XCoreAndroidUi instance,
      Set<XCoreCatalogConfigExtender> xCoreCatalogConfigExtenders) {
    // The set reference itself is stored rather than a copy, so later changes to that set are seen
    // through the field.
    instance.xCoreCatalogConfigExtenders = xCoreCatalogConfigExtenders;
  }

  public static void injectXCoreDelegateListenerHooks(XCoreAndroidUi instance,
      Set<XCoreDelegateListenerHook> xCoreDelegateListenerHooks) {
    // Stored by reference, just like the config extenders set above.
    instance.xCoreDelegateListenerHooks = xCoreDelegateListenerHooks;
  }

  public static void injectTrackingDelegate(XCoreAndroidUi instance,
      TrackingDispatcher trackingDelegate) {
    instance.trackingDelegate = trackingDelegate;
  }

  public static void injectLocalizationStoragePlace(XCoreAndroidUi instance,
      File localizationStoragePlace) {
    // Which directory lands here depends only on which Provider<File> was passed in the
    // localizationStoragePlaceProvider position.
    instance.localizationStoragePlace = localizationStoragePlace;
  }

  public static void injectCatalogStoragePlace(XCoreAndroidUi instance,
      File catalogStoragePlace) {
    // Which directory lands here depends only on which Provider<File> was passed in the
    // catalogStoragePlaceProvider position.
    instance.catalogStoragePlace = catalogStoragePlace;
  }

  public static void injectLocalizer(XCoreAndroidUi instance, LocalizationSettings localizer) {
    instance.localizer = localizer;
  }

  public static void injectBus(XCoreAndroidUi instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectBookmarkProvider(XCoreAndroidUi instance,
      CatalogManager bookmarkProvider) {
    // The CatalogManager is stored under the field name bookmarkProvider, the same name as this
    // class's provider field.
    instance.bookmarkProvider = bookmarkProvider;
  }

  public static void injectShelfService(XCoreAndroidUi instance, ShelfRepository shelfService) {
    instance.shelfService = shelfService;
  }

  public static void injectDisplayConfiguration(XCoreAndroidUi instance,
      CatalogDisplayConfiguration displayConfiguration) {
    instance.displayConfiguration = displayConfiguration;
  }

  public static void injectIsBkboMode(XCoreAndroidUi instance, Boolean isBkboMode) {
    // The boxed Boolean is passed straight to the field.
    instance.isBkboMode = isBkboMode;
  }

  public static void injectSearchController(XCoreAndroidUi instance,
      SearchController searchController) {
    // This is the last assignment in injectMembers, so every earlier field is already set when it
    // runs.
    instance.searchController = searchController;
  }
}
