/*
 * Fills eighteen fields of a ShelfActivity from providers given at construction. injectMembers
 * walks them in constructor-parameter order, calling each provider's get once and passing the
 * value to a static setter that writes one field; the setters can also be used on their own.
 * Fields are written directly, so they must be visible to this class within the package. Several
 * setters are named differently from the field they write, and three values arrive boxed and are
 * unboxed on the way in.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import java.util.Set;

import javax.inject.Provider;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingDispatcher;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.loader.AdPlistReceiver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage.InfoMessageManager;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.navigation.ShelfNavigator;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.BackNavigationHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DrawerMenuItem;

public final class ShelfActivity_MembersInjector implements dagger.MembersInjector<ShelfActivity> {
   /**
    * The setter stores the set reference it receives as is, without copying, so the activity
    * shares that set.
    */
   private final Provider<Set<DrawerMenuItem>> drawerMenuItemsProvider;
   private final Provider<Bus> busProvider;
   private final Provider<Settings> settingsProvider;
   private final Provider<CoverImageLoader> imageRepositoryProvider;
   private final Provider<LocalizationSettings> localizerProvider;
   private final Provider<TrackingDispatcher> trackingDelegateProvider;
   private final Provider<ShelfUpdater> shelfReloadListenerProvider;
   private final Provider<ShelfCatalogDao> shelfHomeProvider;
   private final Provider<AdPlistReceiver> adModuleProvider;
   private final Provider<ShelfRepository> shelfServiceProvider;
   private final Provider<LoginPresenter> securityServiceProvider;
   /**
    * Boxed Integer, unboxed to int when passed to injectRequestCode, so a null from this provider
    * throws NullPointerException there.
    */
   private final Provider<Integer> bottomNavigationMenuIdProvider;
   /**
    * Boxed like bottomNavigationMenuIdProvider; both Boolean providers are unboxed in
    * injectMembers under the same null rule.
    */
   private final Provider<Boolean> isTabletProvider;
   private final Provider<Boolean> hasSecondaryPaneProvider;
   private final Provider<ShelfNavigator> newsfeedFactoryProvider;
   private final Provider<PurchaseView> inAppPurchasorProvider;
   private final Provider<BackNavigationHandler> backHandlerProvider;
   private final Provider<InfoMessageManager> infoMessageHandlerProvider;

   /**
    * All eighteen providers are stored as given; none is called here, so no value is produced
    * until injectMembers runs.
    */
   public ShelfActivity_MembersInjector(Provider<Set<DrawerMenuItem>> drawerMenuItemsProvider, Provider<Bus> busProvider,
         Provider<Settings> settingsProvider, Provider<CoverImageLoader> imageRepositoryProvider,
         Provider<LocalizationSettings> localizerProvider, Provider<TrackingDispatcher> trackingDelegateProvider,
         Provider<ShelfUpdater> shelfReloadListenerProvider, Provider<ShelfCatalogDao> shelfHomeProvider,
         Provider<AdPlistReceiver> adModuleProvider, Provider<ShelfRepository> shelfServiceProvider,
         Provider<LoginPresenter> securityServiceProvider, Provider<Integer> bottomNavigationMenuIdProvider,
         Provider<Boolean> isTabletProvider, Provider<Boolean> hasSecondaryPaneProvider,
         Provider<ShelfNavigator> newsfeedFactoryProvider, Provider<PurchaseView> inAppPurchasorProvider,
         Provider<BackNavigationHandler> backHandlerProvider, Provider<InfoMessageManager> infoMessageHandlerProvider) {
      this.drawerMenuItemsProvider = drawerMenuItemsProvider;
      this.busProvider = busProvider;
      this.settingsProvider = settingsProvider;
      this.imageRepositoryProvider = imageRepositoryProvider;
      this.localizerProvider = localizerProvider;
      this.trackingDelegateProvider = trackingDelegateProvider;
      this.shelfReloadListenerProvider = shelfReloadListenerProvider;
      this.shelfHomeProvider = shelfHomeProvider;
      this.adModuleProvider = adModuleProvider;
      this.shelfServiceProvider = shelfServiceProvider;
      this.securityServiceProvider = securityServiceProvider;
      this.bottomNavigationMenuIdProvider = bottomNavigationMenuIdProvider;
      this.isTabletProvider = isTabletProvider;
      this.hasSecondaryPaneProvider = hasSecondaryPaneProvider;
      this.newsfeedFactoryProvider = newsfeedFactoryProvider;
      this.inAppPurchasorProvider = inAppPurchasorProvider;
      this.backHandlerProvider = backHandlerProvider;
      this.infoMessageHandlerProvider = infoMessageHandlerProvider;
   }

   @Override
   public void injectMembers(ShelfActivity instance) {
      // Order matters on failure: a provider that throws leaves every field before it assigned and
      // every field after it untouched.
      injectMenuItems(instance, drawerMenuItemsProvider.get());
      injectBus(instance, busProvider.get());
      injectSettings(instance, settingsProvider.get());
      injectImageRepository(instance, imageRepositoryProvider.get());
      injectLocalization(instance, localizerProvider.get());
      injectTrackingDelegate(instance, trackingDelegateProvider.get());
      // injectViewModel writes the shelfReloadListener field with the ShelfUpdater value.
      injectViewModel(instance, shelfReloadListenerProvider.get());
      // injectHomeComponent writes shelfHome, and injectAdProvider on the next line writes
      // adModule.
      injectHomeComponent(instance, shelfHomeProvider.get());
      injectAdProvider(instance, adModuleProvider.get());
      injectShelfService(instance, shelfServiceProvider.get());
      injectSecurityService(instance, securityServiceProvider.get());
      // The Integer is auto-unboxed here to match the setter's int parameter.
      injectRequestCode(instance, bottomNavigationMenuIdProvider.get());
      // injectFlagOne sets isTablet and injectFlagTwo sets hasSecondaryPane, each from an unboxed
      // Boolean.
      injectFlagOne(instance, isTabletProvider.get());
      injectFlagTwo(instance, hasSecondaryPaneProvider.get());
      // injectNavigator stores the ShelfNavigator in the field newsfeedFactory.
      injectNavigator(instance, newsfeedFactoryProvider.get());
      injectInAppPurchasor(instance, inAppPurchasorProvider.get());
      injectBackHandler(instance, backHandlerProvider.get());
      injectInfoMessage(instance, infoMessageHandlerProvider.get());
   }

   public static void injectMenuItems(ShelfActivity instance, Set<DrawerMenuItem> drawerMenuItems) {
      instance.drawerMenuItems = drawerMenuItems;
   }

   public static void injectBus(ShelfActivity instance, Bus bus) {
      instance.bus = bus;
   }

   public static void injectSettings(ShelfActivity instance, Settings settings) {
      instance.settings = settings;
   }

   public static void injectImageRepository(ShelfActivity instance, CoverImageLoader imageRepository) {
      instance.imageRepository = imageRepository;
   }

   public static void injectLocalization(ShelfActivity instance, LocalizationSettings localizer) {
      instance.localizer = localizer;
   }

   public static void injectTrackingDelegate(ShelfActivity instance, TrackingDispatcher trackingDelegate) {
      instance.trackingDelegate = trackingDelegate;
   }

   public static void injectViewModel(ShelfActivity instance, ShelfUpdater shelfReloadListener) {
      instance.shelfReloadListener = shelfReloadListener;
   }

   public static void injectHomeComponent(ShelfActivity instance, ShelfCatalogDao shelfHome) {
      instance.shelfHome = shelfHome;
   }

   public static void injectAdProvider(ShelfActivity instance, AdPlistReceiver adModule) {
      instance.adModule = adModule;
   }

   public static void injectShelfService(ShelfActivity instance, ShelfRepository shelfService) {
      instance.shelfService = shelfService;
   }

   public static void injectSecurityService(ShelfActivity instance, LoginPresenter securityService) {
      instance.securityService = securityService;
   }

   /**
    * Takes a primitive int, so direct callers cannot pass null; the value goes into
    * bottomNavigationMenuId.
    */
   public static void injectRequestCode(ShelfActivity instance, int bottomNavigationMenuId) {
      instance.bottomNavigationMenuId = bottomNavigationMenuId;
   }

   /**
    * injectMembers supplies this primitive by unboxing the isTabletProvider value.
    */
   public static void injectFlagOne(ShelfActivity instance, boolean isTablet) {
      instance.isTablet = isTablet;
   }

   public static void injectFlagTwo(ShelfActivity instance, boolean hasSecondaryPane) {
      instance.hasSecondaryPane = hasSecondaryPane;
   }

   public static void injectNavigator(ShelfActivity instance, ShelfNavigator newsfeedFactory) {
      instance.newsfeedFactory = newsfeedFactory;
   }

   public static void injectInAppPurchasor(ShelfActivity instance, PurchaseView inAppPurchasor) {
      instance.inAppPurchasor = inAppPurchasor;
   }

   public static void injectBackHandler(ShelfActivity instance, BackNavigationHandler backHandler) {
      instance.backHandler = backHandler;
   }

   /**
    * Last setter in injectMembers order, so infoMessageHandler is the final field written during
    * injection.
    */
   public static void injectInfoMessage(ShelfActivity instance, InfoMessageManager infoMessageHandler) {
      instance.infoMessageHandler = infoMessageHandler;
   }
}
