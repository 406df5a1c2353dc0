package de.syritia.blaetterkatalog.android.shelf.ui;

import java.util.Set;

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

/**
 * Several method names differ from the field they set. The assignment, not the method name, shows
 * which field receives the value.
 */
public final class ShelfActivity_MembersInjector implements dagger.MembersInjector<ShelfActivity> {
   /**
    * Sets drawerMenuItems. The set is stored as given, not copied.
    */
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

   /**
    * Sets shelfReloadListener, which is a ShelfUpdater.
    */
   public static void injectViewModel(ShelfActivity instance, ShelfUpdater shelfReloadListener) {
      instance.shelfReloadListener = shelfReloadListener;
   }

   /**
    * Sets shelfHome, which is a ShelfCatalogDao.
    */
   public static void injectHomeComponent(ShelfActivity instance, ShelfCatalogDao shelfHome) {
      instance.shelfHome = shelfHome;
   }

   public static void injectAdProvider(ShelfActivity instance, AdPlistReceiver adModule) {
      instance.adModule = adModule;
   }

   public static void injectShelfService(ShelfActivity instance, ShelfRepository shelfService) {
      instance.shelfService = shelfService;
   }

   /**
    * Sets securityService, which is a LoginPresenter.
    */
   public static void injectSecurityService(ShelfActivity instance, LoginPresenter securityService) {
      instance.securityService = securityService;
   }

   /**
    * The int goes into bottomNavigationMenuId, not into any request-code field.
    */
   public static void injectRequestCode(ShelfActivity instance, int bottomNavigationMenuId) {
      instance.bottomNavigationMenuId = bottomNavigationMenuId;
   }

   /**
    * Sets isTablet.
    */
   public static void injectFlagOne(ShelfActivity instance, boolean isTablet) {
      instance.isTablet = isTablet;
   }

   /**
    * Sets hasSecondaryPane. Swapping the argument order with injectFlagOne would silently mix the
    * two flags.
    */
   public static void injectFlagTwo(ShelfActivity instance, boolean hasSecondaryPane) {
      instance.hasSecondaryPane = hasSecondaryPane;
   }

   /**
    * Sets newsfeedFactory.
    */
   public static void injectNavigator(ShelfActivity instance, ShelfNavigator newsfeedFactory) {
      instance.newsfeedFactory = newsfeedFactory;
   }

   public static void injectInAppPurchasor(ShelfActivity instance, PurchaseView inAppPurchasor) {
      instance.inAppPurchasor = inAppPurchasor;
   }

   public static void injectBackHandler(ShelfActivity instance, BackNavigationHandler backHandler) {
      instance.backHandler = backHandler;
   }

   public static void injectInfoMessage(ShelfActivity instance, InfoMessageManager infoMessageHandler) {
      instance.infoMessageHandler = infoMessageHandler;
   }
}
