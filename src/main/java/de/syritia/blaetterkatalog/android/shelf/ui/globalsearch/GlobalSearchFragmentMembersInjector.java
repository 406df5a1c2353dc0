/*
 * Fills every injected field of a GlobalSearchFragment from one Provider per field, under Dagger's
 * MembersInjector contract. The constructor only stores the thirteen providers. Each injectMembers
 * call asks every provider for a value and writes it through a static per-field method, in field
 * order. These static methods assign directly, which works because the fields are protected or
 * package-private and this class shares the fragment's package; each can also be called alone to
 * set one field.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.xcore.android.api.handler.XCoreConfigExtensionHandler;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class GlobalSearchFragmentMembersInjector implements MembersInjector<GlobalSearchFragment> {
  /**
   * Providers are kept instead of values, so each injectMembers call gets a fresh get() result.
   * Whether that result is a new object or a shared one depends on the provider's binding.
   */
  private final Provider<ShelfRepository> shelfManagerProvider;
  private final Provider<LoginPresenter> sessionManagerProvider;
  private final Provider<SearchExecutor> globalSearchClientProvider;
  private final Provider<SearchRequest> searchRequestBuilderProvider;
  private final Provider<File> offlineDirectoryProvider;
  private final Provider<PurchaseView> purchaseHandlerProvider;
  private final Provider<String> defaultGroupIdProvider;
  private final Provider<LocalizationSettings> localizerProvider;
  private final Provider<Bus> eventBusProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<Boolean> sidePanelModeProvider;
  private final Provider<ShelfTitleResolver> shelfUrlResolverProvider;
  private final Provider<XCoreConfigExtensionHandler> configHandlerProvider;

  /**
   * Only stores the providers. No get() call happens until injectMembers, so building this
   * injector resolves no dependencies.
   */
  public GlobalSearchFragmentMembersInjector(Provider<ShelfRepository> shelfManagerProvider,
      Provider<LoginPresenter> sessionManagerProvider,
      Provider<SearchExecutor> globalSearchClientProvider,
      Provider<SearchRequest> searchRequestBuilderProvider,
      Provider<File> offlineDirectoryProvider,
      Provider<PurchaseView> purchaseHandlerProvider,
      Provider<String> defaultGroupIdProvider,
      Provider<LocalizationSettings> localizerProvider,
      Provider<Bus> eventBusProvider,
      Provider<Settings> settingsProvider,
      Provider<Boolean> sidePanelModeProvider,
      Provider<ShelfTitleResolver> shelfUrlResolverProvider,
      Provider<XCoreConfigExtensionHandler> configHandlerProvider) {
    this.shelfManagerProvider = shelfManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.globalSearchClientProvider = globalSearchClientProvider;
    this.searchRequestBuilderProvider = searchRequestBuilderProvider;
    this.offlineDirectoryProvider = offlineDirectoryProvider;
    this.purchaseHandlerProvider = purchaseHandlerProvider;
    this.defaultGroupIdProvider = defaultGroupIdProvider;
    this.localizerProvider = localizerProvider;
    this.eventBusProvider = eventBusProvider;
    this.settingsProvider = settingsProvider;
    this.sidePanelModeProvider = sidePanelModeProvider;
    this.shelfUrlResolverProvider = shelfUrlResolverProvider;
    this.configHandlerProvider = configHandlerProvider;
  }

  @Override
  public void injectMembers(GlobalSearchFragment instance) {
    injectShelfManager(instance, shelfManagerProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectGlobalSearchClient(instance, globalSearchClientProvider.get());
    injectSearchRequestBuilder(instance, searchRequestBuilderProvider.get());
    injectOfflineDirectory(instance, offlineDirectoryProvider.get());
    injectPurchaseHandler(instance, purchaseHandlerProvider.get());
    injectDefaultGroupId(instance, defaultGroupIdProvider.get());
    injectLocalizer(instance, localizerProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectSettings(instance, settingsProvider.get());
    // The Boolean goes in as given. onResult unboxes it, so this provider must supply a non-null
    // value.
    injectSidePanelMode(instance, sidePanelModeProvider.get());
    injectShelfUrlResolver(instance, shelfUrlResolverProvider.get());
    injectConfigHandler(instance, configHandlerProvider.get());
  }

  /**
   * Writes the field directly with no null check. Every inject method below follows the same
   * pattern and sets exactly one field.
   */
  public static void injectShelfManager(GlobalSearchFragment instance, ShelfRepository shelfManager) {
    instance.shelfManager = shelfManager;
  }

  public static void injectSessionManager(GlobalSearchFragment instance, LoginPresenter sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectGlobalSearchClient(GlobalSearchFragment instance, SearchExecutor globalSearchClient) {
    instance.globalSearchClient = globalSearchClient;
  }

  public static void injectSearchRequestBuilder(GlobalSearchFragment instance, SearchRequest searchRequestBuilder) {
    instance.searchRequestBuilder = searchRequestBuilder;
  }

  public static void injectOfflineDirectory(GlobalSearchFragment instance, File offlineDirectory) {
    instance.offlineDirectory = offlineDirectory;
  }

  public static void injectPurchaseHandler(GlobalSearchFragment instance, PurchaseView purchaseHandler) {
    instance.purchaseHandler = purchaseHandler;
  }

  public static void injectDefaultGroupId(GlobalSearchFragment instance, String defaultGroupId) {
    instance.defaultGroupId = defaultGroupId;
  }

  public static void injectLocalizer(GlobalSearchFragment instance, LocalizationSettings localizer) {
    instance.localizer = localizer;
  }

  public static void injectEventBus(GlobalSearchFragment instance, Bus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectSettings(GlobalSearchFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectSidePanelMode(GlobalSearchFragment instance, Boolean sidePanelMode) {
    instance.sidePanelMode = sidePanelMode;
  }

  /**
   * shelfUrlResolver has no access modifier, so this write works only while the injector stays in
   * the fragment's package.
   */
  public static void injectShelfUrlResolver(GlobalSearchFragment instance, ShelfTitleResolver shelfUrlResolver) {
    instance.shelfUrlResolver = shelfUrlResolver;
  }

  public static void injectConfigHandler(GlobalSearchFragment instance, XCoreConfigExtensionHandler configHandler) {
    instance.configHandler = configHandler;
  }
}
