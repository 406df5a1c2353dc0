/*
 * Builds the application's dependency graph by hand, in the dagger.android pattern. The builder
 * collects and checks the seeds, and initialize() wires the providers in dependency order.
 * injectBririlinApplication then hands the application dispatchers for activities, services and a
 * receiver. Each dispatcher maps a class to a provider of fresh subcomponent builders: a builder
 * is seeded with one instance, checks it, and yields an injector that sets that instance's
 * members. DoubleCheck-scoped objects such as the bus, settings, localization and ShelfServiceImpl
 * are made once and shared, while private methods and unscoped providers build a new object per
 * call. The newsfeed objects are created lazily, once, under a lock.
 */
package com.bririlin.tecdoc;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogUrlBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogsDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ConfigProvider;
import de.syritia.blaetterkatalog.android.codebase.app.CoverDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ExternalFilesDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.IsTabletFactory;
import de.syritia.blaetterkatalog.android.codebase.app.LocalizationDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ActivityBindingModule;
import de.syritia.blaetterkatalog.android.codebase.app.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.LocalizerModelProvider;
import de.syritia.blaetterkatalog.android.codebase.app.ScreenProvider;
import de.syritia.blaetterkatalog.android.codebase.app.SettingsEnabledFactory;
import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapActivityModule;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogManager;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogStore;
import de.syritia.blaetterkatalog.android.codebase.app.FragmentBindingModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.MigrationRunner;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationStep;
import de.syritia.blaetterkatalog.android.codebase.app.migration.PreferencesMigration;
import de.syritia.blaetterkatalog.android.codebase.app.migration.SecureValueDecoder;
import de.syritia.blaetterkatalog.android.codebase.app.model.LocalizationLoader;
import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.LoggingTrackingListener;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingListener;
import de.syritia.blaetterkatalog.android.tracking.analytics.GoogleAnalyticsTracker;
import de.syritia.blaetterkatalog.android.tracking.answers.AnswersTracker;
import de.syritia.blaetterkatalog.android.tracking.di.TrackerModule;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.CreateShelfDatabaseSetupTask;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.components.CatalogActivitySubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.HomeBindingFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.HomeShelfFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfNavigatorBindingFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfViewBindingFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ArticleRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ProductDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.SettingsDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeShelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfElementRealmRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.StandardShelfMode;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.navigation.ShelfNavigator;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CacheValidatingInterceptor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageCacheService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverRequestCache;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverStorage;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.CoverImagePicassoProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.FavoritesShelfService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.MyIssuesShelfService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfQueryBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfStrategySelector;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.update.ShelfUpdater;
import de.syritia.blaetterkatalog.android.codebase.security.injection.module.LoginMenuItemFactory;
import de.syritia.blaetterkatalog.android.codebase.security.injection.module.LoginServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginSession;
import de.syritia.blaetterkatalog.android.codebase.security.login.impl.LoginPresenterImpl;
import de.syritia.blaetterkatalog.android.codebase.security.view.BririlinWebviewActivity;
import de.syritia.blaetterkatalog.android.gcm.modules.GcmBootstrapperProvider;
import de.syritia.blaetterkatalog.android.gcm.message.GcmMessageHandler;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerService;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentService;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.createbutton.CreateButtonInfo;
import de.syritia.blaetterkatalog.android.shelf.ui.download.CatalogUnzipper;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadController;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadRemover;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadStatusCorrection;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di.ArticleViewComponentJava;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController;

import io.realm.RealmMigration;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import de.syritia.blaetterkatalog.android.codebase.app.BusFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogModelFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogSettingsFactory;
import de.syritia.blaetterkatalog.android.codebase.app.DebugFlagFactory;
import de.syritia.blaetterkatalog.android.codebase.app.LocalizationModelFactory;
import de.syritia.blaetterkatalog.android.codebase.app.LocalizerFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ReaderProvider;
import de.syritia.blaetterkatalog.android.codebase.app.SortableFactory;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogManagerFactory;
import de.syritia.blaetterkatalog.android.codebase.app.migration.PreferencesMigrationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.model.LocalizationLoaderFactory;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolverFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteHelperFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ActivityInjectorFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.CatalogRealmFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.HomeEntryFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfHomeFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfHomeSectionFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfPresenterFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfRealmConfigurationFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfServiceFactory2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmCatalogFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeEntryFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeItem;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeSection;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeShelfFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfElementRealmRepositoryFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.StandardShelfModeFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CacheValidatingInterceptorFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.RealmCoverRequestStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.CoverImagePicassoProviderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.FavoritesShelfServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.MyIssuesShelfServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfQueryBuilderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfStrategySelectorFactory;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.codebase.security.login.impl.LoginPresenterFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadControllerFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadRemoverFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.download.EditionDownloaderFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfElementListener;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.di.module.GlobalSearchActivityModule_ProvideInjectorFactory;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController_Factory;
// imports of region A (ShelfActivity)
import android.support.v4.app.Fragment;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import de.syritia.blaetterkatalog.android.codebase.app.info.BaseWebDialogFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.info.FaqFragment;
import de.syritia.blaetterkatalog.android.codebase.app.info.HelpFragment;
import de.syritia.blaetterkatalog.android.codebase.app.info.HelpFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.info.ImprintFragment;
import de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingDispatcher;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfItemController;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.loader.AdPlistReceiver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.AppDialogModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.AppReceiverModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.AppServiceModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.FeedbackModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.GlobalSearchFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.GlobalSearchFragmentBindings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.GlobalSearchPathFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.LocalizedTitleProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.MenuItemsProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.MenuResIdProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ModelSetFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ModuleInjectorModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.SecurityModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfActivityModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfDetailModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfFilterModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfFragmentModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfMenuModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfModule2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfPreviewModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfPrintModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfSearchModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfSetFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfSettingsModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfSyncModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage.InfoMessageManager;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.ShelfMode;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.wizard.WizardDialogFragment;
import de.syritia.blaetterkatalog.android.codebase.module.wizard.WizardDialogFragmentInjector;
import de.syritia.blaetterkatalog.android.codebase.security.LoginFragment;
import de.syritia.blaetterkatalog.android.codebase.security.LoginFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.security.view.LoginMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementDetailFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ExcerptMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.ExcerptMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.HomeFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.HomeFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.KioskShelfFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment2;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfHomeMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfListFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfListSingleViewFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPageFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdaterFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragmentInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.BackNavigationHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ArchiveMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ArchiveMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DeleteAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DeleteAllMenuItem_Factory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DownloadAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DownloadAllMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DrawerMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.EmptyMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.EmptyMenuItem_Factory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FaqMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FaqMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FeedbackMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FeedbackMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HelpMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HowtoMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HowtoMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ImprintMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ImprintMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LegalNoticeMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LegalNoticeMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LinkMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LinkMenuItem_Factory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ManageIssuesMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ManageIssuesMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.MenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateMenuItem_Factory;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateShelfMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateShelfMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseMenuItemFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.SubscriptionFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.SubscriptionFragmentMembersInjector;
// end imports A
// imports of region B (CatalogActivity, ArticleView, CatalogSettingsActivity)
import android.support.v4.app.Fragment;
import com.squareup.otto.Bus;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.SetFactory;
import de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingDispatcher;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration_Factory;
import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender_Factory;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDelegateListenerCleanHook;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SettingsDialog;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SettingsDialog_Factory;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di.ArticleViewUiModule_ContributeArticleViewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreAndroidUiModule_ProvideAdd2CartTargetFactory;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributSearchResultErrorFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeAdditionalContentFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeBookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeCatalogSettingsContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeOverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeSearchResultFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeSearchSidePanelFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeShareFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeTocFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeXCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingsActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingsActivity_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener_Factory;
// end imports B
// imports of region C (services, launcher, other activities, app-wide fragments)
import android.support.v4.app.Fragment;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.LanguageChangeDetector;
import de.syritia.blaetterkatalog.android.codebase.app.LanguageChangeDetector_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapFragmentModule;
import de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapServiceMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivityFragment;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivityFragmentInjector;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.FragmentInjectorBindings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.GlobalSearchFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.GlobalSearchFragmentBindings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.GlobalSearchPathFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.LocalizedTitleProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.NavigationMenuModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfModule2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateServiceMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.security.view.BririlinWebviewActivity_MembersInjector;
import de.syritia.blaetterkatalog.android.gcm.GcmRegistrar;
import de.syritia.blaetterkatalog.android.gcm.modules.GcmNotificationHandlerProvider;
import de.syritia.blaetterkatalog.android.gcm.modules.GcmRegistrarProvider;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerServiceMembersInjector;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentServiceMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity_MembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivityMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivityInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment_MembersInjector;
// end imports C
// imports of region D (newsfeed)
import de.syritia.blaetterkatalog.android.cfl.data.config.ConfigCache;
import de.syritia.blaetterkatalog.android.cfl.data.config.RemoteCatalogRepository;
import de.syritia.blaetterkatalog.android.cfl.data.image.ImageFileCache;
import de.syritia.blaetterkatalog.android.cfl.data.image.RemoteImageCache;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.ChannelItemMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.ChannelMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.ImageMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.ItemMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.module.ProvideFeedRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.repository.RssFeedRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.mapper.DatasourceMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.mapper.FeedItemMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.repository.AtomFeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.CatalogLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.DatasourceInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedConfigInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.OverviewInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.ElementComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.FeedSourceLookup;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.HtmlContentParser;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.HtmlImageExtractor;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.HtmlImageExtractor_Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.ItemComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.RuleFilter;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.UriLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.XmlContentParser;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.mapper.RssMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.EnclosureImageLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.EntryLookup;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.ItemPubDateComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssFeedInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssFeedMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssFeedParser;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssItemRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.imagecache.ImageCache;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntryCheckUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntryDateComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntryLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntryTextResolver;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.FeedEntryListUseCase;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailPresenter;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.FeedDetailPresenter;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.MasterOverviewPresenter;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.MasterOverviewPresenterFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewPresenter;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewPresenterFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenFourModule;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenOneModule;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenOnePresenterFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenThreeModule;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenThreePresenterFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenTwoModule;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.DetailPanel;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.DetailPanelFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.FontSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.CFLActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivityMembersInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.OverviewAdapter2;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.OverviewAdapterFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.FeedDetailFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.ImageGalleryFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.ImageGalleryFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.OverviewDetailFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.OverviewDetailFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.OverviewMasterFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.OverviewMasterFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.ViewMembersInjector;
import io.reactivex.Single;
import io.realm.RealmConfiguration;
// end imports D

// Wires the application's dependency graph: subcomponent builders, injector maps and provider methods.
public final class AppComponent implements BririlinApplicationComponent {
  /**
   * Scoped migration made by ShelfRealmConfigurationFactory from the external files directory.
   * realmConfigSet() pairs it with bundledRealmConfig, so both reach the application through
   * realmModule(). Because of DoubleCheck the factory runs once, on the first get(), and every
   * later caller sees that one object.
   */
  private Provider<RealmMigration>
      defaultRealmConfig;

  /**
   * Second scoped migration, from the RealmFactory in the app package, which takes no inputs. It
   * is a different RealmFactory class from the one in di.providers that builds homeRealmProvider2,
   * so keep the package-qualified names apart when editing initialize().
   */
  private Provider<RealmMigration>
      bundledRealmConfig;

  /**
   * Provider of builders for TargetGroupSelectorFragment. Every fragment map of this component
   * contains it, whether the map is written inline or made through appWideFragmentInjectors. That
   * fragment can therefore be injected inside any activity.
   */
  private Provider<FragmentBindingModule.FragmentSubcomponent.FragmentSubcomponentBaseBuilder> appFragmentBuilder;

  /**
   * Provider of AppModuleBuilder instances. Every fragment map registers it under
   * LanguageSelectorFragment, even though its declared type comes from ActivityBindingModule.
   */
  private Provider<ActivityBindingModule.ActivitySubcomponent.ActivitySubcomponentBaseBuilder> activityBuilderProvider;

  /**
   * The class passed to the builder through setStartActivity, which buildComponent requires.
   * GcmListenerService and BootstrapActivityFragment both receive it, so both refer to the same
   * start screen.
   */
  private Class<? extends Activity> mainActivityClass;

  /**
   * Unscoped TextLookup provider over the scoped localization settings, so each get() builds a new
   * lookup. It is separate from the localizationModel() method of the same name, which builds one
   * directly. The realm repository factory and the XCoreDelegateListener factory take this
   * provider.
   */
  private Provider<TextLookup> localizationModel;

  /**
   * Unscoped: each get() makes a new ShelfElementRealmRepository from the settings, a fresh
   * TextLookup and the shared bus. homeProvider wraps it, so anything that reads homeProvider
   * rebuilds this repository too.
   */
  private Provider<ShelfElementRealmRepository> realmEntityProvider;

  private Provider<ShelfRepository> homeProvider;

  /**
   * Unscoped RealmHomeShelf over homeProvider and the localization settings. homeCategoryRepo
   * adapts it to ShelfCatalogDao for the shelf services.
   */
  private Provider<RealmHomeShelf> homeRealmProvider;

  /**
   * The ShelfCatalogDao given to ShelfServiceImpl2, both strategy services, ShelfServiceImpl and
   * ShelfActivity. It is unscoped, so each consumer's get() builds its own DAO over its own
   * repository chain.
   */
  private Provider<ShelfCatalogDao> homeCategoryRepo;

  /**
   * ArticleRepository from HomeEntryFactory over a RealmHomeEntryFactory. The query builder and
   * ShelfServiceImpl both take it.
   */
  private Provider<ArticleRepository> homeAProvider;

  /**
   * SettingsDao over a new RealmHomeSection per get(). The query builder and ShelfServiceImpl read
   * it.
   */
  private Provider<SettingsDao> homeFProvider;

  /**
   * ProductDao over a new RealmHomeItem per get(). Only the ShelfServiceImpl factory takes it.
   */
  private Provider<ProductDao> homeEProvider;

  /**
   * The one ShelfQueryBuilder. It is scoped and passed to ShelfServiceImpl2, the MyIssues and
   * Favorites services and ShelfServiceImpl, so all four share its state.
   */
  private Provider<ShelfQueryBuilder> shelfDownloadService;

  /**
   * Scoped CoverRequestCache from RealmCoverRequestStoreFactory.factory(). The raw cast only
   * adapts the generic type. The cache interceptor, the cover image repository and
   * UpdateShelfMenuItem all use this one instance.
   */
  private Provider<CoverRequestCache> shelfService;

  /**
   * Unscoped CacheValidatingInterceptor over the shared cover request cache. Only
   * coverImagePicassoProvider reads it.
   */
  private Provider<CacheValidatingInterceptor> shelfServiceProvider;

  /**
   * Unscoped Picasso provider. Nothing uses it directly; it is reached only through the
   * DoubleCheck in shelfRepositoryProvider, which makes its first product the one shared instance.
   */
  private Provider<CoverImagePicassoProvider> coverImagePicassoProvider;

  /**
   * The scoped cover image cache service. initialize() wraps coverImagePicassoProvider with a raw
   * cast, so the single cached object is whatever that provider builds on its first get(), used
   * where a CoverImageCacheService is expected.
   */
  private Provider<CoverImageCacheService> shelfRepositoryProvider;

  /**
   * Cover directory, computed again on each get() from the external files directory by
   * CoverDirFactory. DownloadRemover, DownloadController and the cover image repository take it.
   */
  private Provider<File> cacheDirectoryProvider;

  /**
   * Scoped CoverImageRepository built from the context, the cover cache service, the request cache
   * and the cover directory. Several factories receive it cast to Provider<CoverImageLoader>.
   * ShelfActivity and the shelf fragments get this same instance as their image repository or
   * shelf service.
   */
  private Provider<CoverImageRepository> contentService;

  /**
   * Unscoped flag that SettingsEnabledFactory reads from settings on each get(). It is the
   * provider form of debugFlag() and goes to the login service, title resolver and search request
   * factories.
   */
  private Provider<Boolean> debugFlagProvider;

  /**
   * Unscoped LoginSession factory over settings, bus, context, localization and the debug flag.
   * securityChecker reads it, so each presenter from that provider gets its own session.
   */
  private Provider<LoginSession> securityManager;

  /**
   * Unscoped LoginPresenterImpl provider, passed cast to LoginPresenter into the CoverStorage and
   * ShelfTitleResolver factories. Members injected directly use securityRepo() instead, which also
   * builds a new presenter per call.
   */
  private Provider<LoginPresenterImpl> securityChecker;

  /**
   * CoverStorage from the ShelfServiceFactory in di.providers. That class differs from the
   * ShelfServiceFactory classes in service and service.impl used for contentService and
   * shelfImplSProvider, so keep the package-qualified names as written.
   */
  private Provider<CoverStorage> shelfDeviceInfo;

  /**
   * Unscoped ShelfFilter provider for the shelf service factories. Shelf pages instead get a new
   * ShelfFilter from shelfAccessor().
   */
  private Provider<ShelfFilter> shelfEntity;

  /**
   * Scoped HomeRealm with no inputs. Its one instance is the only element of injectorMap(), which
   * the application receives as its realm modules.
   */
  private Provider<HomeRealm> homeRealmProvider2;

  /**
   * Scoped ShelfUpdater over ShelfServiceImpl and localization. The bootstrap task from
   * shelfRealmGateway() wraps this single instance.
   */
  private Provider<ShelfUpdater> shelfAccessProvider;

  /**
   * Unscoped SecureValueDecoder from ReaderProvider. The preferences migration is its only reader.
   */
  private Provider<SecureValueDecoder> downloadTaskProvider;

  /**
   * Scoped preferences migration over settings, context and the decoder. downloadStatusProvider
   * wraps it.
   */
  private Provider<PreferencesMigration> downloadQueueProvider;

  /**
   * Scoped MigrationStep. It is the single element of downloadTaskSet(), which drives the
   * migration bootstrap task.
   */
  private Provider<MigrationStep> downloadStatusProvider;

  /**
   * Unscoped LocalizationLoader that appEventProvider wraps into a Sortable.
   */
  private Provider<LocalizationLoader> appModelProvider;

  /**
   * Scoped Sortable from the localization loader. It is the fourth of the five bootstrap tasks and
   * the only one of them that comes from a scoped provider.
   */
  private Provider<Sortable> appEventProvider;

  /**
   * Scoped ShelfServiceImpl2 built from the DAOs, bus, query builder, cover loader, cover storage,
   * localization, filter and settings. The strategy selector and ShelfUpdateService both receive
   * this one instance.
   */
  private Provider<ShelfServiceImpl2> shelfImplSProvider;

  /**
   * The Boolean the builder got through setDebugMode, wrapped so that the MyIssues service and
   * ShelfServiceImpl factories can take it as a provider. cachedFlag holds the same object.
   */
  private Provider<Boolean> isLegacyMode;

  /**
   * Unscoped MyIssuesShelfService. Each selector the strategy factory builds gets a new one.
   */
  private Provider<MyIssuesShelfService> shelfCacheSync;

  /**
   * Unscoped FavoritesShelfService over the catalog DAO, bus, home repository and the shared query
   * builder.
   */
  private Provider<FavoritesShelfService> shelfImageLoader;

  /**
   * Unscoped ShelfStrategySelector, passed only to the ShelfServiceImpl factory.
   */
  private Provider<ShelfStrategySelector> shelfImplKProvider;

  /**
   * The scoped ShelfServiceImpl shared by most shelf screens. Several factories take it through a
   * raw Provider cast, which changes only the declared type.
   */
  private Provider<ShelfServiceImpl> shelfDataProvider;

  /**
   * Set from the builder, which rejects null. shelfPresenter() passes this field directly, and
   * downloadManagerProvider wraps the same object for the DownloadRemover factory.
   */
  private DownloadManager downloadManager;

  /**
   * The Context from setContext, the same object contextProvider wraps. It serves code that needs
   * a plain Context rather than a provider.
   */
  private Context appContext;

  /**
   * The BkApplication from setApplication. InfoMessageManager, LoginMenuItem and DownloadRemover
   * take it directly, while the menu item factories read it through appConfigProvider.
   */
  private BkApplication appConfig;

  /**
   * Scoped flag from DebugFlagFactory, which has no inputs. LoggingTrackingListener reads it each
   * time sessionStore() builds one.
   */
  private Provider<Boolean> booleanProvider;

  /**
   * Unscoped CatalogStore over a RealmCatalogFactory. Only the CatalogManager factory reads it.
   */
  private Provider<CatalogStore> appModelProvider2;

  /**
   * Scoped CatalogManager over the catalog store and the bus. XCoreAndroidUi and
   * BookmarkListFragment both receive this object as their bookmark provider.
   */
  private Provider<CatalogManager> appFProvider;

  /**
   * App-wide SearchController, built once from context, localization and settings. XCoreAndroidUi
   * and SearchSidePanelFragment share it across all catalog activities.
   */
  private Provider<SearchController> searchControllerProvider;

  /**
   * Wraps the builder's BkApplication. Nearly every drawer menu item factory takes it, as do the
   * DownloadRemover, DownloadController and ShelfUpdater factories.
   */
  private Provider<BkApplication> appConfigProvider;

  /**
   * Catalogs directory, computed per get() from the external files directory. The remover,
   * unzipper and DownloadController factories take it, while cacheDir() derives the same kind of
   * directory from filesDir() without a provider.
   */
  private Provider<File> cacheDirProvider;

  /**
   * Wraps the same DownloadManager as the plain downloadManager field, for the DownloadRemover
   * factory.
   */
  private Provider<DownloadManager> downloadManagerProvider;

  /**
   * Unscoped DownloadRemover provider. It also goes, cast to Provider<ShelfElementListener>, to
   * the auto-delete helper and DownloadController factories, so each of their get() calls builds a
   * new remover.
   */
  private Provider<DownloadRemover> shelfViewGProvider;

  /**
   * Unscoped AutoDeleteHelper. DownloadController and DownloadAllMenuItem take it.
   */
  private Provider<AutoDeleteHelper> shelfBProvider;

  /**
   * Scoped CatalogUnzipper over the bus and the catalogs directory. DownloadController is its only
   * reader.
   */
  private Provider<CatalogUnzipper> shelfViewVProvider;

  /**
   * Unscoped ShelfTitleResolver provider used by DownloadController. Direct injections use
   * shelfRepository() instead.
   */
  private Provider<ShelfTitleResolver> shelfAProvider;

  /**
   * The scoped DownloadController. Don't confuse it with the shelfPresenter() method, which
   * returns a new DownloadRemover; shelf fragments receive both, as downloader and as download
   * remover.
   */
  private Provider<DownloadController> shelfPresenter;

  /**
   * Unscoped CreateButtonInfo. LinkMenuItem is its only reader.
   */
  private Provider<CreateButtonInfo> shelfUiBProvider;

  /**
   * The builder's number. MenuResIdProvider receives it together with shelfModule to choose
   * ShelfActivity's menu resource.
   */
  private Integer buildVersionCode;

  /**
   * Navigator given to ShelfActivity and HomeFragment. It is the builder's value, or
   * newsfeedNavigator() when the builder has none. That method returns null when the newsfeed.url
   * setting is unset or empty.
   */
  private ShelfNavigator shelfModule;

  /**
   * The same Boolean object as isLegacyMode, kept unwrapped for direct injection. Shelf pages take
   * it as tablet mode, ShelfItemController receives it, and FeedbackFragment unboxes it.
   */
  private Boolean cachedFlag;

  /**
   * Scoped CatalogUrlBuilder over the localization directory, localization and settings. The
   * wizard's help content and the Faq and Imprint link resolvers are all this one object.
   */
  private Provider<CatalogUrlBuilder> appPrefsProvider;

  /**
   * The one Bus for the whole component, created on first use. Every poster and subscriber gets
   * this instance.
   */
  private Provider<com.squareup.otto.Bus> busProvider;

  /**
   * Wraps the builder's Context and returns it on every get(). Most context-dependent factories
   * capture this provider, so initialize() assigns it early.
   */
  private Provider<Context> contextProvider;

  /**
   * Localization directory from LocalizationDirFactory, unscoped. The settings, Localizer, loader
   * and CatalogUrlBuilder factories take it. dataDir() computes the same kind of value without a
   * provider.
   */
  private Provider<File> fileProvider;

  /**
   * The scoped SettingsManager. Factories declared to take Provider<Settings> get this same
   * provider through a raw double cast, so they all read one settings object.
   */
  private Provider<SettingsManager> settingsProvider;

  /**
   * Builds a new ShelfActivitySubcomponentBuilder per get(). It is not a map entry itself;
   * ActivityInjectorFactory wraps it into dispatchingActivityInjector.
   */
  private Provider<ShelfActivity.ShelfActivitySubcomponent.Builder> shelfActivityBuilderProvider;

  /**
   * Unscoped Localizer over context, settings, localization directory and bus. It is read once,
   * when localizationProvider first creates its value.
   */
  private Provider<Localizer> appLauncher;

  /**
   * The scoped LocalizationSettings, read by almost every injector in this component.
   */
  private Provider<LocalizationSettings> localizationProvider;

  /**
   * Scoped StandardShelfMode over settings and localization. It is one of the three inputs of the
   * ShelfActivity injector factory.
   */
  private Provider<StandardShelfMode> shelfDetailProvider;

  /**
   * Scoped PurchaseViewStub with no inputs. Both the ShelfActivity and the GlobalSearchActivity
   * injector factories receive it.
   */
  private Provider<PurchaseViewStub> purchaseManager;

  /**
   * The factory registered under ShelfActivity. Unlike most entries it is not a bare builder
   * provider: ActivityInjectorFactory builds it from the builder provider, the shelf mode and the
   * purchase view.
   */
  private Provider<AndroidInjector.Factory<? extends Activity>>
      dispatchingActivityInjector;

  /**
   * Builds a new GlobalSearchSubcomponentBuilder per get(). GlobalSearchActivityModule wraps it
   * with the purchase view into globalSearchInjectorFactory.
   */
  private Provider<GlobalSearchActivity.GlobalSearchSubcomponent.GlobalSearchSubcomponentBuilder> globalSearchBuilderProvider;

  /**
   * The factory registered under GlobalSearchActivity. The builder behind it refuses to build
   * without a purchase handler.
   */
  private Provider<AndroidInjector.Factory<? extends Activity>>
      globalSearchInjectorFactory;

  /**
   * One new BootstrapActivitySubcomponentBuilder per get(), registered under BootstrapActivity.
   */
  private Provider<BootstrapActivityModule.ActivitySubcomponent.Builder> bootstrapInjectorFactory;

  /**
   * One new builder per get(), registered under ShelfSettingsActivity.
   */
  private Provider<ShelfSettingsActivity.ShelfSettingsActivitySubcomponent.Builder> shelfSettingsBuilderProvider;

  /**
   * One new builder per get(), registered under BririlinWebviewActivity.
   */
  private Provider<BririlinWebviewActivity.WebviewActivitySubcomponent.SubcomponentBuilderBase> webviewBuilderProvider;

  /**
   * One new builder per get(), registered under ShelfAboutActivity.
   */
  private Provider<ShelfAboutActivity.ShelfAboutActivitySubcomponent.Builder> shelfAboutBuilderProvider;

  /**
   * One new builder per get(), registered under CatalogActivity.
   */
  private Provider<CatalogActivitySubcomponent.Builder> catalogBuilderProvider;

  /**
   * One new builder per get(), registered under ArticleViewActivity.
   */
  private Provider<ArticleViewComponentJava.Builder> articleViewBuilderProvider;

  /**
   * Service entry for BootstrapService in serviceInjectorMap().
   */
  private Provider<BootstrapService.BootstrapServiceBuilder.AbstractBootstrapServiceBuilder> bootstrapServiceBuilderProvider;

  /**
   * Service entry for ShelfUpdateService in serviceInjectorMap().
   */
  private Provider<ShelfUpdateService.ServiceInjectorFactory.ServiceInjectorBuilder> shelfUpdateBuilderProvider;

  private Provider<GcmRegistrationIntentService.GcmRegistrationIntentServiceSubcomponent.Builder> gcmRegistrationBuilderProvider;

  private Provider<GcmListenerService.GcmListenerServiceSubcomponent.Builder>
      gcmListenerBuilderProvider;

  /**
   * External files directory, unscoped. It is the base for the cover and catalogs directory
   * providers and for the shelf realm migration. filesDir() computes the same from appContext.
   */
  private Provider<File> tempDirProvider;

  /**
   * The only receiver entry, used by receiverInjector().
   */
  private Provider<AndroidInjector.Builder<LanguageChangeDetector>> languageChangeDetectorBuilderProvider;

  /**
   * Private, so only buildComponent() creates the component, and it does so after checking the
   * required seeds.
   */
  private AppComponent(AppComponentBuilder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a new, empty builder, and builders share nothing.
   */
  public static BririlinApplicationComponent.Builder builder() {
    return new AppComponentBuilder();
  }

  /**
   * A new immutable one-element set on each call. The element is always the scoped HomeRealm
   * instance.
   */
  private Set<HomeRealm> injectorMap() {
    return Collections.singleton(homeRealmProvider2.get());
  }

  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> activityInjectorMap() {
    // Dispatch table from activity class to the factory that builds its subcomponent. A
    // dispatching injector looks up the exact runtime class, so an activity with no entry here
    // cannot be injected through activityInjector(). The raw Provider casts let the builder-typed
    // providers go into a map whose values are declared as factories. The 12 passed to
    // newMapBuilder is the expected size and matches the twelve put calls, so keep them in step. Each
    // class should appear only once.
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(12).put(ShelfActivity.class, dispatchingActivityInjector).put(GlobalSearchActivity.class, globalSearchInjectorFactory).put(BootstrapActivity.class, (Provider) bootstrapInjectorFactory).put(ShelfSettingsActivity.class, (Provider) shelfSettingsBuilderProvider).put(BririlinWebviewActivity.class, (Provider) webviewBuilderProvider).put(ShelfAboutActivity.class, (Provider) shelfAboutBuilderProvider).put(CatalogActivity.class, (Provider) catalogBuilderProvider).put(ArticleViewActivity.class, (Provider) articleViewBuilderProvider).put(CatalogSettingsActivity.class, (Provider) catalogSettingsBuilderProvider).put(CFLActivity.class, (Provider) cflActivityInjectorFactory).put(FeedDetailActivity.class, (Provider) feedDetailBuilderProvider).put(ImageGalleryActivity.class, (Provider) cflImageGalleryBuilderProvider).build();
  }

  /**
   * A new dispatcher over a new map on each call. The application receives one, and each
   * CatalogActivity injection gets another over the same twelve entries.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activityInjectorMap());
  }

  /**
   * Four services with a size hint of 4. Each value is a builder provider cast to the factory type
   * the map declares.
   */
  private Map<Class<? extends android.app.Service>, Provider<AndroidInjector.Factory<? extends android.app.Service>>> serviceInjectorMap() {
    return MapBuilder.<Class<? extends android.app.Service>, Provider<AndroidInjector.Factory<? extends android.app.Service>>>newMapBuilder(4).put(BootstrapService.class, (Provider) bootstrapServiceBuilderProvider).put(ShelfUpdateService.class, (Provider) shelfUpdateBuilderProvider).put(GcmRegistrationIntentService.class, (Provider) gcmRegistrationBuilderProvider).put(GcmListenerService.class, (Provider) gcmListenerBuilderProvider).build();
  }

  /**
   * A new dispatcher per call. Only injectBririlinApplication calls it.
   */
  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(serviceInjectorMap());
  }

  private DispatchingAndroidInjector<BroadcastReceiver> receiverInjector() {
    // The one receiver that injects itself: the system's locale change reaches LanguageChangeDetector.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>singletonMap(
            LanguageChangeDetector.class, (Provider) languageChangeDetectorBuilderProvider));
  }

  /**
   * Holds the single instances of both migration providers. SetBuilder rejects a null
   * contribution, and if both providers ever returned equal objects the set would hold one.
   */
  private Set<RealmMigration> realmConfigSet() {
    return SetBuilder.<RealmMigration>newSetBuilder(2).add(defaultRealmConfig.get()).add(bundledRealmConfig.get()).build();
  }

  /**
   * Uses the home.realm MigrationRunner, not the app.migration one built in downloadCollection().
   * Each call makes a new runner over the two scoped migrations.
   */
  private MigrationRunner realmModule() {
    return new MigrationRunner(realmConfigSet());
  }

  /**
   * Builds a new TextLookup on each call from the scoped LocalizationSettings. The check turns a
   * null result into a NullPointerException with the given message, so no injected member receives
   * null.
   */
  private TextLookup localizationModel() {
    return Preconditions.checkNotNull(LocalizerModelProvider.proxyProvideLocalizerModel(localizationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Direct counterpart of realmEntityProvider: each call builds a new repository from settings, a
   * fresh TextLookup and the shared bus.
   */
  private ShelfElementRealmRepository shelfHomeRealm() {
    return new ShelfElementRealmRepository(settingsProvider.get(), localizationModel(), busProvider.get());
  }

  /**
   * Second link of the direct chain: the repository bound as a ShelfRepository by
   * HomeBindingFactory.
   */
  private ShelfRepository shelfHome() {
    return Preconditions.checkNotNull(HomeBindingFactory.proxyProvideHomeBinding(shelfHomeRealm()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Third link: a new RealmHomeShelf over that binding and the scoped localization.
   */
  private RealmHomeShelf shelfHomeRealmRepo() {
    return new RealmHomeShelf(shelfHome(), localizationProvider.get());
  }

  /**
   * End of the direct chain. Each call builds a new repository, binds it as ShelfRepository, wraps
   * it in RealmHomeShelf and adapts that to ShelfCatalogDao. ShelfSettingsActivity is its only
   * user; other consumers take homeCategoryRepo.
   */
  private ShelfCatalogDao shelfHomeRepo() {
    return Preconditions.checkNotNull(HomeShelfFactory.proxyProvideHomeShelf(shelfHomeRealmRepo()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Asks ExternalFilesDirFactory for the directory from appContext on each call. A null result
   * throws NullPointerException, and since cacheDir() and downloadDir() derive from it, a failure
   * here fails them too.
   */
  private File filesDir() {
    return Preconditions.checkNotNull(ExternalFilesDirFactory.provideExternalFilesDir(appContext), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Catalogs directory derived from filesDir(). GlobalSearchFragment's offline directory,
   * ShelfItemController and XCoreAndroidUi's catalog storage place all receive it.
   */
  private File cacheDir() {
    return Preconditions.checkNotNull(CatalogsDirFactory.provideCatalogsDir(filesDir()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Cover directory derived from filesDir(). Only shelfPresenter() passes it on, to
   * DownloadRemover.
   */
  private File downloadDir() {
    return Preconditions.checkNotNull(CoverDirFactory.provideCoverDir(filesDir()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Read from the current settings on each call. A settings change therefore reaches the next
   * injection but not members already injected.
   */
  private Boolean debugFlag() {
    return Preconditions.checkNotNull(SettingsEnabledFactory.provideBkboEnabled(settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A new LoginSession per call. securityRepo() is its only caller.
   */
  private LoginSession securityManager() {
    return Preconditions.checkNotNull(LoginServiceFactory.proxyProvideLoginService(settingsProvider.get(), busProvider.get(), appContext, localizationProvider.get(), debugFlag()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call builds a new presenter with its own new session; only the bus and settings objects
   * are shared. Fragments, ShelfActivity, the ad receiver and the login menu item each hold a
   * separate presenter.
   */
  private LoginPresenterImpl securityRepo() {
    return new LoginPresenterImpl(securityManager(), busProvider.get());
  }

  /**
   * A new logging listener per call, given the scoped flag from booleanProvider.
   */
  private LoggingTrackingListener sessionStore() {
    return new LoggingTrackingListener(settingsProvider.get(), appContext, booleanProvider.get());
  }

  /**
   * Adapts the logging listener to a TrackingListener through ConfigProvider. The null check
   * applies to the adapted value.
   */
  private TrackingListener sessionProvider() {
    return Preconditions.checkNotNull(ConfigProvider.proxyProvideConfig(sessionStore()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The listeners of every TrackingDispatcher: the log, Google Analytics and Answers, each of
   * which takes an event only while the settings enable it.
   */
  private Set<TrackingListener> trackingListeners() {
    // A new TrackerModule per call. Its two methods adapt new Google Analytics and Answers
    // trackers, so each dispatcher built on this set holds three new listeners.
    TrackerModule trackers = new TrackerModule();
    return SetBuilder.<TrackingListener>newSetBuilder(3).add(sessionProvider())
        .add(trackers.provideGoogleAnalyticsTracker(new GoogleAnalyticsTracker(settingsProvider.get(), appContext)))
        .add(trackers.provideAnswersTracker(new AnswersTracker(settingsProvider.get(), appContext))).build();
  }

  /**
   * Localization directory computed directly from appContext. LanguageSelectorFragment uses it as
   * its flag directory and XCoreAndroidUi as its localization storage place.
   */
  private File dataDir() {
    return Preconditions.checkNotNull(LocalizationDirFactory.provideLocalizationDir(appContext), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Computed by IsTabletFactory from appContext on each call. ShelfActivity receives it twice, as
   * flag one and flag two, and the shelf pages take it as single page.
   */
  private Boolean firstRunFlag() {
    return Preconditions.checkNotNull(IsTabletFactory.provideIsTablet(appContext), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A new resolver per call, over a new login presenter and the current debug flag.
   * GlobalSearchFragment and ShelfItemController take it.
   */
  private ShelfTitleResolver shelfRepository() {
    return new ShelfTitleResolver(securityRepo(), debugFlag());
  }

  /**
   * A new DownloadRemover per call, unlike the scoped DownloadController held in the
   * shelfPresenter field. It reads the plain downloadManager and appConfig fields and computes
   * both directories again.
   */
  private DownloadRemover shelfPresenter() {
    return new DownloadRemover(downloadManager, shelfDataProvider.get(), busProvider.get(), cacheDir(), downloadDir(), appConfig);
  }

  /**
   * A new filter per injection from settings and localization. Shelf pages take it as their filter
   * controller.
   */
  private ShelfFilter shelfAccessor() {
    return new ShelfFilter(settingsProvider.get(), localizationProvider.get());
  }

  /**
   * The login menu entry that HelpFragment's menuItems() adds before the two provided sets.
   */
  private MenuItem2 appModel() {
    return Preconditions.checkNotNull(LoginMenuItemFactory.proxyProvideMenuItem(settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the scoped ShelfUpdater. shelfInterceptor() turns this into the first bootstrap task.
   */
  private CreateShelfDatabaseSetupTask shelfRealmGateway() {
    return new CreateShelfDatabaseSetupTask(shelfAccessProvider.get());
  }

  /**
   * First of the five bootstrap tasks, built per call. A null binding throws instead of entering
   * the set.
   */
  private Sortable shelfInterceptor() {
    return Preconditions.checkNotNull(ShelfNavigatorBindingFactory.provideBoundNavigator(shelfRealmGateway()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Corrects the download status over the scoped ShelfServiceImpl. shelfAdapterInterceptor() binds
   * it as the second bootstrap task.
   */
  private DownloadStatusCorrection shelfViewAdapter() {
    return new DownloadStatusCorrection(shelfDataProvider.get());
  }

  /**
   * Second bootstrap task, the status correction bound through ShelfViewBindingFactory.
   */
  private Sortable shelfAdapterInterceptor() {
    return Preconditions.checkNotNull(ShelfViewBindingFactory.provideBoundView(shelfViewAdapter()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Immutable one-element set over the scoped migration step.
   */
  private Set<MigrationStep> downloadTaskSet() {
    return Collections.singleton(downloadStatusProvider.get());
  }

  /**
   * The app.migration MigrationRunner. It shares its simple name with the home.realm class
   * imported for realmModule(), which is why the full name is written here.
   */
  private de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationRunner downloadCollection() {
    return new de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationRunner(downloadTaskSet());
  }

  /**
   * Fifth bootstrap task: the migration runner bound through ScreenProvider.
   */
  private Sortable downloadInterceptor() {
    return Preconditions.checkNotNull(ScreenProvider.proxyProvideScreen(downloadCollection()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Third bootstrap task, built from appContext and settings. It reads appContext, which
   * initialize() assigns.
   */
  private Sortable gcmInterceptor() {
    return Preconditions.checkNotNull(GcmBootstrapperProvider.provideBootstrapper(appContext, settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Assignments run in dependency order: each factory call reads the provider fields passed to it
   * at that moment, and a field not yet assigned would be passed as null. DoubleCheck builds
   * nothing here; objects appear on the first get(). The provider fields with initializers in
   * regions B and D are already set, because Java runs field initializers before the constructor
   * body.
   */
  private void initialize(final AppComponentBuilder builder) {
    // Needs no other provider, so it can come first. This is di.providers.RealmFactory, not the
    // app-package one used for bundledRealmConfig.
    this.homeRealmProvider2 = DoubleCheck.provider(de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.RealmFactory.create());
    // The Bus is scoped and has no inputs. It comes early because many factories below capture
    // busProvider.
    this.busProvider = DoubleCheck.provider(BusFactory.create());
    // InstanceFactory rejects null, but buildComponent has already checked builder.context, so
    // this cannot fail here.
    this.contextProvider = InstanceFactory.create(builder.context);
    // Captures contextProvider, so it must follow that assignment.
    this.fileProvider = LocalizationDirFactory.create(contextProvider);
    // Needs contextProvider and fileProvider, both assigned just above.
    this.settingsProvider =
        DoubleCheck.provider(SettingsManagerFactory.create(contextProvider, fileProvider));
    // Each get() makes a new builder, so the seeds of one ShelfActivity never reach another's
    // subcomponent.
    this.shelfActivityBuilderProvider = new Provider<ShelfActivity.ShelfActivitySubcomponent.Builder>() {
      @Override
      public ShelfActivity.ShelfActivitySubcomponent.Builder get() {
        return new ShelfActivitySubcomponentBuilder();
      }
    };
    // The raw double cast lets the SettingsManager provider pass where Provider<Settings> is
    // declared. Nothing is checked at runtime here.
    this.appLauncher =
        LocalizerFactory.create(contextProvider, (Provider<Settings>) (Provider) settingsProvider,
            fileProvider, busProvider);
    // The Localizer from appLauncher is created once, on the first get(), and the resulting
    // settings object is kept.
    this.localizationProvider = DoubleCheck.provider(LocalizationModelFactory.create(appLauncher));
    this.shelfDetailProvider = DoubleCheck.provider(StandardShelfModeFactory.create(
        (Provider<Settings>) (Provider) settingsProvider,
        localizationProvider));
    this.purchaseManager = DoubleCheck.provider(PurchaseViewFactory.create());
    // Reads the builder, shelf mode and purchase view providers assigned above; placed earlier, it
    // would capture nulls.
    this.dispatchingActivityInjector =
        ActivityInjectorFactory.create(
            shelfActivityBuilderProvider,
            shelfDetailProvider,
            purchaseManager);
    this.globalSearchBuilderProvider = new Provider<GlobalSearchActivity.GlobalSearchSubcomponent.GlobalSearchSubcomponentBuilder>() {
      @Override
      public GlobalSearchActivity.GlobalSearchSubcomponent.GlobalSearchSubcomponentBuilder get() {
        return new GlobalSearchSubcomponentBuilder();
      }
    };
    // Reads globalSearchBuilderProvider and purchaseManager, both assigned above.
    this.globalSearchInjectorFactory =
        GlobalSearchActivityModule_ProvideInjectorFactory.create(
            globalSearchBuilderProvider,
            purchaseManager);
    this.bootstrapInjectorFactory = new Provider<BootstrapActivityModule.ActivitySubcomponent.Builder>() {
      @Override
      public BootstrapActivityModule.ActivitySubcomponent.Builder get() {
        return new BootstrapActivitySubcomponentBuilder();
      }
    };
    this.shelfSettingsBuilderProvider = new Provider<ShelfSettingsActivity.ShelfSettingsActivitySubcomponent.Builder>() {
      @Override
      public ShelfSettingsActivity.ShelfSettingsActivitySubcomponent.Builder get() {
        return new ShelfSettingsActivityBuilder();
      }
    };
    this.webviewBuilderProvider = new Provider<BririlinWebviewActivity.WebviewActivitySubcomponent.SubcomponentBuilderBase>() {
      @Override
      public BririlinWebviewActivity.WebviewActivitySubcomponent.SubcomponentBuilderBase get() {
        return new WebviewActivitySubcomponentBuilder();
      }
    };
    this.shelfAboutBuilderProvider = new Provider<ShelfAboutActivity.ShelfAboutActivitySubcomponent.Builder>() {
      @Override
      public ShelfAboutActivity.ShelfAboutActivitySubcomponent.Builder get() {
        return new ShelfAboutActivityBuilder();
      }
    };
    this.catalogBuilderProvider = new Provider<CatalogActivitySubcomponent.Builder>() {
      @Override
      public CatalogActivitySubcomponent.Builder get() {
        return new CatalogActivitySubcomponentBuilder();
      }
    };
    this.articleViewBuilderProvider = new Provider<ArticleViewComponentJava.Builder>() {
      @Override
      public ArticleViewComponentJava.Builder get() {
        return new ArticleViewComponentBuilder();
      }
    };
    // BootstrapService builder provider, registered in serviceInjectorMap().
    this.bootstrapServiceBuilderProvider = new Provider<BootstrapService.BootstrapServiceBuilder.AbstractBootstrapServiceBuilder>() {
      @Override
      public BootstrapService.BootstrapServiceBuilder.AbstractBootstrapServiceBuilder get() {
        return new BootstrapServiceSubcomponentBuilder();
      }
    };
    this.shelfUpdateBuilderProvider = new Provider<ShelfUpdateService.ServiceInjectorFactory.ServiceInjectorBuilder>() {
      @Override
      public ShelfUpdateService.ServiceInjectorFactory.ServiceInjectorBuilder get() {
        return new ShelfUpdateComponentBuilder();
      }
    };
    this.gcmRegistrationBuilderProvider =
        new Provider<GcmRegistrationIntentService.GcmRegistrationIntentServiceSubcomponent.Builder>() {
      @Override
      public GcmRegistrationIntentService.GcmRegistrationIntentServiceSubcomponent.Builder get() {
        return new GcmRegistrationIntentServiceSubcomponentBuilder();
      }
    };
    this.gcmListenerBuilderProvider = new Provider<GcmListenerService.GcmListenerServiceSubcomponent.Builder>() {
      @Override
      public GcmListenerService.GcmListenerServiceSubcomponent.Builder get() {
        return new GcmListenerServiceSubcomponentBuilder();
      }
    };
    // The receiver builder provider, used only by receiverInjector().
    this.languageChangeDetectorBuilderProvider = new Provider<AndroidInjector.Builder<LanguageChangeDetector>>() {
      @Override
      public AndroidInjector.Builder<LanguageChangeDetector> get() {
        return new LanguageChangeDetectorSubcomponentBuilder();
      }
    };
    // Assigned before its readers: the realm migration just below, and later the cover and
    // catalogs directory providers.
    this.tempDirProvider = ExternalFilesDirFactory.create(contextProvider);
    this.defaultRealmConfig =
        DoubleCheck.provider(ShelfRealmConfigurationFactory.create(tempDirProvider));
    this.bundledRealmConfig = DoubleCheck.provider(de.syritia.blaetterkatalog.android.codebase.app.RealmFactory.create());
    // The fragment and activity builder providers follow the same rule: one new builder per get().
    this.appFragmentBuilder = new Provider<FragmentBindingModule.FragmentSubcomponent.FragmentSubcomponentBaseBuilder>() {
      @Override
      public FragmentBindingModule.FragmentSubcomponent.FragmentSubcomponentBaseBuilder get() {
        return new ProviderSubcomponentBuilder();
      }
    };
    this.activityBuilderProvider = new Provider<ActivityBindingModule.ActivitySubcomponent.ActivitySubcomponentBaseBuilder>() {
      @Override
      public ActivityBindingModule.ActivitySubcomponent.ActivitySubcomponentBaseBuilder get() {
        return new AppModuleBuilder();
      }
    };
    // Copied without a check: buildComponent already refused a null activity class.
    this.mainActivityClass = builder.activityClass;
    // Captures localizationProvider, assigned further up. This field shares its name with the
    // localizationModel() method.
    this.localizationModel =
        LocalizerModelProvider.create(localizationProvider);
    // Needs settings, localizationModel and bus, all assigned above.
    this.realmEntityProvider =
        ShelfElementRealmRepositoryFactory.create(
            (Provider<Settings>) (Provider) settingsProvider, localizationModel, busProvider);
    // Reads realmEntityProvider, so it must follow it.
    this.homeProvider =
        HomeBindingFactory.create(realmEntityProvider);
    // Reads homeProvider and localizationProvider.
    this.homeRealmProvider =
        RealmHomeShelfFactory.create(homeProvider, localizationProvider);
    // Last link of the provider chain: catalog DAO over RealmHomeShelf.
    this.homeCategoryRepo =
        HomeShelfFactory.create(homeRealmProvider);
    // The Realm entry, section and home stores are created inline and passed unscoped, so each
    // get() on these DAO providers builds anew.
    this.homeAProvider =
        HomeEntryFactory.create(RealmHomeEntryFactory.create());
    this.homeFProvider =
        ShelfHomeSectionFactory.create(new Provider<RealmHomeSection>() {
          @Override
          public RealmHomeSection get() {
            return new RealmHomeSection();
          }
        });
    this.homeEProvider =
        ShelfHomeFactory.create(new Provider<RealmHomeItem>() {
          @Override
          public RealmHomeItem get() {
            return new RealmHomeItem();
          }
        });
    // Scoped, so the four shelf services below share one query builder. It reads homeAProvider and
    // homeFProvider, which are assigned first.
    this.shelfDownloadService =
        DoubleCheck.provider(
            ShelfQueryBuilderFactory.create(
                homeAProvider,
                homeFProvider,
                localizationProvider, (Provider<Settings>) (Provider) settingsProvider));
    // factory() returns a typed factory; the raw cast adapts it for DoubleCheck, which then keeps
    // the one request cache.
    this.shelfService =
        DoubleCheck.provider((Provider) RealmCoverRequestStoreFactory.factory());
    // Captures shelfService, so it must follow it.
    this.shelfServiceProvider =
        CacheValidatingInterceptorFactory.create(shelfService);
    // Captures the interceptor provider, so each get() builds a new provider over a new
    // interceptor. Only the DoubleCheck below ever calls it.
    this.coverImagePicassoProvider =
        CoverImagePicassoProviderFactory.create(contextProvider, shelfServiceProvider);
    // The raw cast re-types the Picasso provider as the CoverImageCacheService provider.
    // DoubleCheck keeps its first product as the one shared instance.
    this.shelfRepositoryProvider =
        DoubleCheck.provider((Provider) coverImagePicassoProvider);
    // Cover directory derived from tempDirProvider, assigned above.
    this.cacheDirectoryProvider =
        CoverDirFactory.create(tempDirProvider);
    // Needs contextProvider, shelfRepositoryProvider, shelfService and cacheDirectoryProvider, all
    // assigned above.
    this.contentService =
        DoubleCheck.provider(de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfServiceFactory.create(contextProvider, shelfRepositoryProvider, shelfService,
            cacheDirectoryProvider));
    this.debugFlagProvider =
        SettingsEnabledFactory.create(
            (Provider<Settings>) (Provider) settingsProvider);
    // Reads debugFlagProvider, assigned just above.
    this.securityManager =
        LoginServiceFactory.create((Provider<Settings>) (Provider) settingsProvider, busProvider,
                contextProvider, localizationProvider, debugFlagProvider);
    // Reads securityManager and busProvider.
    this.securityChecker =
        LoginPresenterFactory.create(securityManager, busProvider);
    // Reads securityChecker, so it must follow it.
    this.shelfDeviceInfo =
        de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfServiceFactory.create(localizationProvider,
            (Provider<Settings>) (Provider) settingsProvider,
            (Provider<LoginPresenter>) (Provider) securityChecker, busProvider);
    this.shelfEntity =
        ShelfFilterFactory.create((Provider<Settings>) (Provider) settingsProvider,
            localizationProvider);
    // Scoped, and reads nine providers. Each must already be assigned; the last of them to be
    // assigned is shelfEntity.
    this.shelfImplSProvider =
        DoubleCheck.provider(de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceFactory
            .create(
                homeCategoryRepo,
                homeProvider,
                busProvider,
                shelfDownloadService,
                (Provider<CoverImageLoader>) (Provider) contentService,
                shelfDeviceInfo,
                localizationProvider,
                shelfEntity,
                (Provider<Settings>) (Provider) settingsProvider));
    // builder.flag has been checked non-null, so InstanceFactory accepts it.
    this.isLegacyMode = InstanceFactory.create(builder.flag);
    // Reads isLegacyMode, which is why it follows that assignment.
    this.shelfCacheSync =
        MyIssuesShelfServiceFactory.create(homeCategoryRepo, homeProvider,
                busProvider, shelfDownloadService, isLegacyMode, shelfEntity);
    // Reads the catalog DAO, bus, home repository and query builder.
    this.shelfImageLoader =
        FavoritesShelfServiceFactory.create(homeCategoryRepo, busProvider,
                homeProvider, shelfDownloadService);
    // The selector factory is unscoped, and so are shelfCacheSync and shelfImageLoader. Each
    // selector therefore gets new MyIssues and Favorites services but always the one shared
    // ShelfServiceImpl2.
    this.shelfImplKProvider =
        ShelfStrategySelectorFactory.create(shelfImplSProvider, shelfCacheSync, shelfImageLoader);
    // Scoped, so the download remover, the auto-delete helper, shelfPresenter and
    // shelfAccessProvider all receive this one ShelfServiceImpl.
    this.shelfDataProvider =
        DoubleCheck.provider(ShelfFactory.create(homeCategoryRepo, homeProvider, homeAProvider,
            homeFProvider, homeEProvider, shelfImplKProvider, busProvider,
            localizationProvider,
            contextProvider,
            (Provider<Settings>) (Provider) settingsProvider,
            isLegacyMode, shelfDownloadService));
    // These plain fields are read only by methods. The one method initialize() calls is
    // newsfeedNavigator(), which needs settingsProvider, not these fields.
    this.downloadManager = builder.downloadManager;
    this.appContext = builder.context;
    this.appConfig = builder.appConfiguration;
    // Scoped, no inputs. Read by sessionStore() for each logging listener.
    this.booleanProvider = DoubleCheck.provider(DebugFlagFactory.create());
    // Unscoped, and read only by the CatalogManager factory below.
    this.appModelProvider2 =
        CatalogRealmFactory.create(RealmCatalogFactory.create());
    // Scoped; reads appModelProvider2 and busProvider, both assigned above.
    this.appFProvider = DoubleCheck.provider(CatalogManagerFactory.create(appModelProvider2, busProvider));
    // Scoped; reads context, localization and settings.
    this.searchControllerProvider =
        DoubleCheck.provider(SearchController_Factory.create(contextProvider, localizationProvider,
                (Provider<Settings>) (Provider) settingsProvider));
    // A second wrapper around the same BkApplication that appConfig holds.
    this.appConfigProvider = InstanceFactory.create(builder.appConfiguration);
    // Catalogs directory derived from tempDirProvider.
    this.cacheDirProvider =
        CatalogsDirFactory.create(tempDirProvider);
    // Wraps the same DownloadManager as the plain field.
    this.downloadManagerProvider = InstanceFactory.create(builder.downloadManager);
    // Reads shelfDataProvider through a raw cast and both directory providers. Every provider
    // listed must be assigned above.
    this.shelfViewGProvider =
        DownloadRemoverFactory.create(
            downloadManagerProvider,
            (Provider) shelfDataProvider,
            busProvider,
            cacheDirProvider,
            cacheDirectoryProvider,
            appConfigProvider);
    // Casts the remover provider to Provider<ShelfElementListener>. The cast is unchecked, so a
    // type mismatch would show only when the helper uses the value.
    this.shelfBProvider = AutoDeleteHelperFactory.create(
        (Provider<Settings>) (Provider) settingsProvider,
        localizationProvider,
        (Provider) shelfDataProvider,
        (Provider<ShelfElementListener>) (Provider) shelfViewGProvider);
    // Scoped; reads busProvider and cacheDirProvider.
    this.shelfViewVProvider =
        DoubleCheck.provider(EditionDownloaderFactory.create(busProvider, cacheDirProvider));
    // Reads securityChecker and debugFlagProvider.
    this.shelfAProvider =
        ShelfTitleResolverFactory
            .create((Provider<LoginPresenter>) (Provider) securityChecker, debugFlagProvider);
    // Scoped, and reads thirteen providers, including the unscoped remover, auto-delete helper and
    // title resolver. It must stay after all of them.
    this.shelfPresenter =
        DoubleCheck.provider(DownloadControllerFactory.create(contextProvider, busProvider, cacheDirProvider,
            cacheDirectoryProvider,
            (Provider) shelfDataProvider,
            appConfigProvider,
            localizationProvider,
            (Provider<CoverImageLoader>) (Provider) contentService,
            (Provider<Settings>) (Provider) settingsProvider,
            (Provider<ShelfElementListener>) (Provider) shelfViewGProvider,
            shelfBProvider, shelfViewVProvider, shelfAProvider));
    // Reads settings and localization; LinkMenuItem's only input besides the app configuration.
    this.shelfUiBProvider =
        ShelfPresenterFactory.create((Provider<Settings>)
                (Provider) settingsProvider,
                localizationProvider);
    this.buildVersionCode = builder.number;
    // Calls newsfeedNavigator() when the builder has no navigator, and that call gets the settings
    // now. It is the only place initialize() makes a scoped object at once, so it must follow the
    // settingsProvider assignment.
    this.shelfModule = builder.shelfModule != null ? builder.shelfModule : newsfeedNavigator();
    // The same Boolean object as isLegacyMode.
    this.cachedFlag = builder.flag;
    // Scoped; reads fileProvider, localization and settings.
    this.appPrefsProvider =
        DoubleCheck.provider(CatalogSettingsFactory.create(
            fileProvider,
            localizationProvider,
            (Provider<Settings>) (Provider) settingsProvider));
    // Must follow shelfDataProvider. The bootstrap chain through shelfRealmGateway() reads this
    // provider.
    this.shelfAccessProvider =
        DoubleCheck.provider(ShelfServiceFactory2.create((Provider) shelfDataProvider,
                localizationProvider));
    // Unscoped decoder; read only by the migration factory below.
    this.downloadTaskProvider = ReaderProvider.create();
    // Reads downloadTaskProvider, assigned just above.
    this.downloadQueueProvider = DoubleCheck.provider(PreferencesMigrationFactory.create(
        (Provider<Settings>) (Provider) settingsProvider,
        contextProvider, downloadTaskProvider));
    // Reads downloadQueueProvider, assigned just above.
    this.downloadStatusProvider =
        DoubleCheck.provider(CatalogModelFactory.create(downloadQueueProvider));
    this.appModelProvider = LocalizationLoaderFactory.create(
        contextProvider,
        (Provider<Settings>) (Provider) settingsProvider,
        fileProvider,
        localizationProvider);
    // Scoped; reads the unscoped loader provider assigned just above.
    this.appEventProvider =
        DoubleCheck.provider(SortableFactory.create(appModelProvider));
  }

  @Override
  public void inject(BririlinApplication app) {
    // Entry point from the application; all member injection happens in the helper below.
    injectBririlinApplication(app);
  }

  private BririlinApplication injectBririlinApplication(BririlinApplication instance) {
    // Members are set in this order, and each dispatcher is built once here and handed to the
    // application.
    BririlinApplicationMembersInjector.injectRealmModules(
        instance, this.injectorMap());
    // The same scoped bus and settings instances that every subcomponent uses.
    BririlinApplicationMembersInjector.injectBus(instance, busProvider.get());
    BririlinApplicationMembersInjector.injectSettings(instance, settingsProvider.get());
    // The activity dispatcher over the twelve-entry activity map.
    BririlinApplicationMembersInjector.injectActivityDispatcher(instance, this.activityInjector());
    BririlinApplicationMembersInjector.injectServiceDispatcher(instance, this.serviceInjector());
    // A new home.realm MigrationRunner over both scoped migrations.
    BririlinApplicationMembersInjector.injectRealmMigration(instance, this.realmModule());
    BririlinApplicationMembersInjector.injectReceiverDispatcher(instance, this.receiverInjector());
    return instance;
  }

  /**
   * Collects the seeds for one component. Each setter rejects null and overwrites an earlier
   * value, and buildComponent() checks the required ones before the component reads them.
   */
  private static final class AppComponentBuilder extends BririlinApplicationComponent.Builder {
    private BririlinApplication application;
    private Context context;
    /**
     * Becomes both appConfig and appConfigProvider.
     */
    private de.syritia.blaetterkatalog.android.codebase.app.BkApplication appConfiguration;
    /**
     * Becomes both isLegacyMode and cachedFlag.
     */
    private Boolean flag;
    private Integer number;
    private Class<? extends Activity> activityClass;
    /**
     * When null, initialize() falls back to newsfeedNavigator().
     */
    private ShelfNavigator shelfModule;
    /**
     * Becomes the downloadManager field and downloadManagerProvider.
     */
    private DownloadManager downloadManager;

    @Override
    public AndroidInjector<BririlinApplication> build() {
      // Delegates so that the checks in buildComponent() also guard the AndroidInjector path.
      return buildComponent();
    }

    @Override
    public void seedInstance(BririlinApplication instance) {
      // Rejects null at once with NullPointerException; buildComponent() still checks that this
      // was called.
      this.application = Preconditions.checkNotNull(instance);
    }

    /**
     * The checks run in this order, and only the first missing value is reported. Six values are
     * required: application, context, app configuration, flag, activity class and download
     * manager. number and shelfModule are not checked here.
     */
    public BririlinApplicationComponent buildComponent() {
      if (application == null) {
        throw new IllegalStateException(BririlinApplication.class.getCanonicalName() + " must be set");
      }
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (appConfiguration == null) {
        throw new IllegalStateException(de.syritia.blaetterkatalog.android.codebase.app.BkApplication.class
            .getCanonicalName() + " must be set");
      }
      if (flag == null) {
        throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
      }
      if (activityClass == null) {
        throw new IllegalStateException(Class.class.getCanonicalName() + " must be set");
      }
      if (downloadManager == null) {
        throw new IllegalStateException(DownloadManager.class.getCanonicalName() + " must be set");
      }
      return new AppComponent(this);
    }

    @Override
    AppComponentBuilder setContext(Context context) {
      // checkNotNull throws NullPointerException for null; the builder is returned for chaining.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    AppComponentBuilder setApplication(de.syritia.blaetterkatalog.android.codebase.app.BkApplication appConfiguration) {
      // Stored as the app configuration that the component later reads.
      this.appConfiguration = Preconditions.checkNotNull(appConfiguration);
      return this;
    }

    @Override
    AppComponentBuilder setDebugMode(Boolean flag) {
      // The one flag behind isLegacyMode and cachedFlag.
      this.flag = Preconditions.checkNotNull(flag);
      return this;
    }

    @Override
    AppComponentBuilder setStartActivity(Class<? extends Activity> activityClass) {
      // The class later given to GCM and bootstrap code as the start activity.
      this.activityClass = Preconditions.checkNotNull(activityClass);
      return this;
    }

    @Override
    AppComponentBuilder setDownloadManager(DownloadManager manager) {
      // Required; buildComponent() checks it last.
      this.downloadManager = Preconditions.checkNotNull(manager);
      return this;
    }
  }

  // ==== region A: ShelfActivity subcomponent ====
  private final class ShelfActivitySubcomponentBuilder extends ShelfActivity.ShelfActivitySubcomponent.Builder {
    /**
     * Seeded by seedInstance; createSubcomponent checks it first.
     */
    private ShelfActivity activity;
    /**
     * Set through inAppPurchasor. It becomes the subcomponent's purchaseComponent and
     * purchaseViewProvider.
     */
    private PurchaseView purchaseModule;
    /**
     * Set through shelfMode. It becomes shelfModeProvider, which only the excerpt menu item reads.
     */
    private ShelfMode shelfModule;

    @Override
    public ShelfActivity.ShelfActivitySubcomponent.Builder shelfMode(ShelfMode shelfMode) {
      // Returns the builder so shelfMode and inAppPurchasor calls can be chained.
      return setShelfModule(shelfMode);
    }

    /**
     * Stores the purchase view through setPurchaseModule, which rejects null, and returns this
     * builder.
     */
    @Override
    public ShelfActivity.ShelfActivitySubcomponent.Builder inAppPurchasor(PurchaseView purchase) {
      return setPurchaseModule(purchase);
    }

    @Override
    public AndroidInjector build() {
      // Goes through createSubcomponent so that the three required seeds are checked before an
      // injector exists.
      return createSubcomponent();
    }

    @Override
    public void seedInstance(ShelfActivity instance) {
      // Rejects a null activity.
      setActivity(instance);
    }

    /**
     * Checks the activity, the purchase view and then the shelf mode, and reports only the first
     * one missing. The impl reads all three from this builder in its initialize().
     */
    public ShelfActivity.ShelfActivitySubcomponent createSubcomponent() {
      if (activity == null) {
        throw new IllegalStateException(ShelfActivity.class.getCanonicalName() + " must be set");
      }
      if (purchaseModule == null) {
        throw new IllegalStateException(PurchaseView.class.getCanonicalName() + " must be set");
      }
      if (shelfModule == null) {
        throw new IllegalStateException(ShelfMode.class.getCanonicalName() + " must be set");
      }
      return new ShelfActivitySubcomponentImpl(this);
    }

    public void setActivity(ShelfActivity activity) {
      // checkNotNull turns a null seed into a NullPointerException at once.
      this.activity = Preconditions.checkNotNull(activity);
    }

    public ShelfActivitySubcomponentBuilder setPurchaseModule(PurchaseView purchase) {
      // Null is rejected; the same object is later shared by every shelf fragment of this
      // activity.
      this.purchaseModule = Preconditions.checkNotNull(purchase);
      return this;
    }

    public ShelfActivitySubcomponentBuilder setShelfModule(ShelfMode shelfMode) {
      // Null is rejected; the value is wrapped by InstanceFactory in the impl.
      this.shelfModule = Preconditions.checkNotNull(shelfMode);
      return this;
    }
  }

  /**
   * Subcomponent for ShelfActivity. It holds the providers for drawer menu items, shelf state and
   * the fragment subcomponent builders. The fragment subcomponents nested in it read
   * purchaseComponent and shelfActivity from this object, so all fragments injected under one
   * ShelfActivity see the same PurchaseView and the same activity.
   */
  private final class ShelfActivitySubcomponentImpl implements ShelfActivity.ShelfActivitySubcomponent {
    private Provider<LoginMenuItem> securityViewProvider;
    private Provider<DownloadAllMenuItem> downloadAllMenuItemProvider;
    private Provider<DeleteAllMenuItem> deleteAllMenuItemProvider;
    private Provider<LinkMenuItem> linkMenuItemProvider;
    private Provider<HelpMenuItem> helpMenuItemProvider;
    private Provider<FaqMenuItem> faqMenuItemProvider;
    private Provider<HowtoMenuItem> howtoMenuItemProvider;
    private Provider<FeedbackMenuItem> feedbackMenuItemProvider;
    private Provider<ImprintMenuItem> imprintMenuItemProvider;
    private Provider<TargetGroupMenuItem> targetGroupMenuItemProvider;
    private Provider<EmptyMenuItem> emptyMenuItemProvider;
    private Provider<PurchaseMenuItem> purchaseMenuItemProvider;
    private Provider<ArchiveMenuItem> archiveMenuItemProvider;
    private Provider<SettingsMenuItem> settingsMenuItemProvider;
    private Provider<LegalNoticeMenuItem> legalNoticeMenuItemProvider;
    /**
     * Scoped set of all drawer items. navigationMenuItems() copies it for each injection.
     */
    private Provider<Set<DrawerMenuItem>> drawerMenuItemsProvider;
    /**
     * Copied from the builder; the same PurchaseView also sits behind purchaseViewProvider.
     */
    private PurchaseView purchaseComponent;
    /**
     * The seeded ShelfActivity, read by the back handler, ShelfItemController and LoginFragment.
     */
    private ShelfActivity shelfActivity;
    private Provider<SearchExecutor> globalSearchViewProvider;
    private Provider<SearchRequest> globalSearchFilterProvider;
    /**
     * Unscoped shared set, one of the HelpFragment menu sources.
     */
    private Provider<Set<MenuItem2>> sharedModels;
    /**
     * Unscoped set over context and settings, the other HelpFragment menu source.
     */
    private Provider<Set<MenuItem2>> menuItemModels;
    private Provider<GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder.GlobalSearchFragmentBuilderBase> globalSearchFragmentBuilderProvider;
    private Provider<ShelfSettingsModule.ShelfSettingsSubcomponent.ShelfSettingsSubcomponentBuilder> shelfSettingsSubcomponentBuilderProvider;
    private Provider<ShelfSyncModule.ShelfSyncSubcomponent.ShelfSyncSubcomponentBuilder> shelfSyncSubcomponentBuilderProvider;
    private Provider<ShelfSearchModule.ShelfSearchSubcomponent.ShelfSearchSubcomponentBuilder> shelfSearchSubcomponentBuilderProvider;
    private Provider<ShelfMenuModule.ShelfMenuSubcomponent.ShelfMenuSubcomponentBuilder> shelfMenuSubcomponentBuilderProvider;
    private Provider<ShelfPreviewModule.ShelfPreviewSubcomponent.ShelfPreviewSubcomponentBuilder> shelfPreviewSubcomponentBuilderProvider;
    private Provider<ShelfPrintModule.ShelfPrintSubcomponent.ShelfPrintSubcomponentBuilder> shelfPrintSubcomponentBuilderProvider;
    private Provider<ShelfFragmentModule.ShelfFragmentSubcomponent.ShelfFragmentSubcomponentBuilder> shelfFragmentSubcomponentBuilderProvider;
    private Provider<ShelfFilterModule.ShelfFilterSubcomponent.ShelfFilterSubcomponentBuilder> shelfFilterSubcomponentBuilderProvider;
    private Provider<ShelfActivityModule.ShelfActivitySubcomponent.ShelfActivitySubcomponentBuilder> shelfActivitySubcomponentBuilderProvider;
    private Provider<AppReceiverModule.AppReceiverSubcomponent.AppReceiverSubcomponentBuilder> appReceiverSubcomponentBuilderProvider;
    private Provider<AppServiceModule.AppServiceSubcomponent.AppServiceSubcomponentBuilder> appServiceSubcomponentBuilderProvider;
    private Provider<AppDialogModule.AppDialogSubcomponent.AppDialogSubcomponentBuilder> appDialogSubcomponentBuilderProvider;
    private Provider<FeedbackModule.FeedbackSubcomponent.FeedbackSubcomponentBuilder> feedbackSubcomponentBuilderProvider;
    private Provider<ModuleInjectorModule.ModuleInjectorSubcomponent.ModuleInjectorSubcomponentBuilder> moduleInjectorSubcomponentBuilderProvider;
    private Provider<ShelfDetailModule.ShelfDetailSubcomponent.ShelfDetailSubcomponentBuilder> shelfDetailSubcomponentBuilderProvider;
    private Provider<SecurityModule.SecuritySubcomponent.SecuritySubcomponentBuilder> securitySubcomponentBuilderProvider;
    private Provider<PurchaseView> purchaseViewProvider;
    /**
     * Scoped per ShelfActivity subcomponent. The activity, the shelf pages, the archive fragment
     * and the update menu item all get this one updater.
     */
    private Provider<de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdater> shelfUiProvider;
    private Provider<ManageIssuesMenuItem> manageIssuesMenuItemProvider;
    private Provider<UpdateShelfMenuItem> updateShelfMenuItemProvider;
    private Provider<UpdateMenuItem> navigationMenu;
    private Provider<ShelfMode> shelfModeProvider;
    private Provider<ExcerptMenuItem> excerptMenuItemProvider;
    private Provider<ShelfActivity> shelfActivityProvider;
    /**
     * One back handler and one ad receiver per activity: the activity and its shelf fragments
     * share them, so the double-press state and the registered receiver are the same object.
     */
    private Provider<BackNavigationHandler> backNavigationHandlerProvider;
    private Provider<AdPlistReceiver> adPlistReceiverProvider;

    /**
     * All providers exist after this call, so injection methods may run.
     */
    private ShelfActivitySubcomponentImpl(ShelfActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
      // The size hint of 20 matches the twenty entries. GlobalSearchFragment uses this
      // subcomponent's own builder provider.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(20).put(TargetGroupSelectorFragment.class, (Provider) AppComponent.this.appFragmentBuilder).put(LanguageSelectorFragment.class, (Provider) AppComponent.this.activityBuilderProvider).put(CflFragment.class, (Provider) AppComponent.this.cflBuilderProvider).put(GlobalSearchFragment.class, (Provider) globalSearchFragmentBuilderProvider).put(ShelfPageFragment.class, (Provider) shelfSettingsSubcomponentBuilderProvider).put(ShelfElementListFragment2.class, (Provider) shelfSyncSubcomponentBuilderProvider).put(ShelfElementListFragment.class, (Provider) shelfSearchSubcomponentBuilderProvider).put(KioskShelfFragment.class, (Provider) shelfMenuSubcomponentBuilderProvider).put(ShelfListSingleViewFragment.class, (Provider) shelfPreviewSubcomponentBuilderProvider).put(ShelfListFragment.class, (Provider) shelfPrintSubcomponentBuilderProvider).put(ElementDetailFragment.class, (Provider) shelfFragmentSubcomponentBuilderProvider).put(SubscriptionFragment.class, (Provider) shelfFilterSubcomponentBuilderProvider).put(ArchiveSelectionFragment.class, (Provider) shelfActivitySubcomponentBuilderProvider).put(ImprintFragment.class, (Provider) appReceiverSubcomponentBuilderProvider).put(HelpFragment.class, (Provider) appServiceSubcomponentBuilderProvider).put(FaqFragment.class, (Provider) appDialogSubcomponentBuilderProvider).put(FeedbackFragment.class, (Provider) feedbackSubcomponentBuilderProvider).put(WizardDialogFragment.class, (Provider) moduleInjectorSubcomponentBuilderProvider).put(HomeFragment.class, (Provider) shelfDetailSubcomponentBuilderProvider).put(LoginFragment.class, (Provider) securitySubcomponentBuilderProvider).build();
    }

    /**
     * A new dispatcher over a new map per call. Every fragment injected here receives it as its
     * child injector, so nested fragments resolve against the same twenty classes.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
    }

    // No framework fragments are bound in this subcomponent.
    private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
      // The empty map means the dispatcher has no framework fragment it can inject.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>emptyMap());
    }

    /**
     * Copies the scoped set into a new set for each injection. SetBuilder rejects null elements,
     * and the 1 is only a size hint.
     */
    private Set<DrawerMenuItem> navigationMenuItems() {
      return SetBuilder.<DrawerMenuItem>newSetBuilder(1).addAll(drawerMenuItemsProvider.get()).build();
    }

    /**
     * Delegates to the outer trackingListeners(), so each call yields three new listeners.
     */
    private Set<TrackingListener> appModelSet() {
      return AppComponent.this.trackingListeners();
    }

    /**
     * A new dispatcher per call; ShelfActivity, each shelf page and each ShelfItemController get
     * their own.
     */
    private TrackingDispatcher provideAppInjector() {
      return new TrackingDispatcher(appModelSet());
    }

    /**
     * Reads the title from the current localization settings on every call. It feeds
     * injectDefaultGroupId. A null title throws NullPointerException instead of reaching the
     * fragment.
     */
    private String provideLocalizationString() {
      return Preconditions.checkNotNull(LocalizedTitleProvider.provideTitle(AppComponent.this.localizationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * A new ShelfItemController is built per call, for each injected shelf page and HomeFragment.
     * It combines the outer component's providers with this activity's shelfActivity and
     * purchaseComponent. The config extension handler must not be null.
     */
    private ShelfItemController shelfItemController() {
      // Arguments in order include the scoped DownloadController and then a new DownloadRemover
      // from shelfPresenter(), the scoped ShelfServiceImpl, a new tracking dispatcher, a new title
      // resolver and both directories computed now.
      return new ShelfItemController(AppComponent.this.localizationProvider.get(), AppComponent.this.busProvider.get(), AppComponent.this.shelfPresenter.get(), AppComponent.this.shelfPresenter(), AppComponent.this.shelfDataProvider.get(), shelfActivity, AppComponent.this.settingsProvider.get(), provideAppInjector(), AppComponent.this.shelfRepository(), AppComponent.this.cacheDir(), AppComponent.this.filesDir(), AppComponent.this.cachedFlag, purchaseComponent, Preconditions.checkNotNull(ShelfModule2.provideConfigExtensionHandler(), "Cannot return null from a non-@Nullable @Provides method"));
    }

    /**
     * A new manager per injection, bound to the application rather than to the activity.
     */
    private InfoMessageManager infoMessageManager() {
      return new InfoMessageManager(AppComponent.this.settingsProvider.get(), AppComponent.this.localizationProvider.get(), AppComponent.this.appConfig);
    }

    /**
     * Runs once from the constructor. createSubcomponent has already checked that the activity,
     * the purchase view and the shelf mode are non-null.
     */
    private void initialize(final ShelfActivitySubcomponentBuilder builder) {
      // Each request yields a fresh builder for the fragment's subcomponent.
      this.globalSearchFragmentBuilderProvider = new Provider<GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder.GlobalSearchFragmentBuilderBase>() {
        @Override
        public GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder.GlobalSearchFragmentBuilderBase get() {
          return new GlobalSearchFragmentSubcomponentBuilder();
        }
      };
      // Registered under ShelfPageFragment in fragmentInjectorMap().
      this.shelfSettingsSubcomponentBuilderProvider = new Provider<ShelfSettingsModule.ShelfSettingsSubcomponent.ShelfSettingsSubcomponentBuilder>() {
        @Override
        public ShelfSettingsModule.ShelfSettingsSubcomponent.ShelfSettingsSubcomponentBuilder get() {
          return new ShelfPageFragmentSubcomponentBuilder();
        }
      };
      // Registered under ShelfElementListFragment2 in fragmentInjectorMap().
      this.shelfSyncSubcomponentBuilderProvider = new Provider<ShelfSyncModule.ShelfSyncSubcomponent.ShelfSyncSubcomponentBuilder>() {
        @Override
        public ShelfSyncModule.ShelfSyncSubcomponent.ShelfSyncSubcomponentBuilder get() {
          return new ShelfElementListFragment2SubcomponentBuilder();
        }
      };
      // Registered under ShelfElementListFragment in fragmentInjectorMap().
      this.shelfSearchSubcomponentBuilderProvider = new Provider<ShelfSearchModule.ShelfSearchSubcomponent.ShelfSearchSubcomponentBuilder>() {
        @Override
        public ShelfSearchModule.ShelfSearchSubcomponent.ShelfSearchSubcomponentBuilder get() {
          return new ShelfElementListFragmentSubcomponentBuilder();
        }
      };
      // Registered under KioskShelfFragment in fragmentInjectorMap().
      this.shelfMenuSubcomponentBuilderProvider = new Provider<ShelfMenuModule.ShelfMenuSubcomponent.ShelfMenuSubcomponentBuilder>() {
        @Override
        public ShelfMenuModule.ShelfMenuSubcomponent.ShelfMenuSubcomponentBuilder get() {
          return new KioskShelfFragmentInjectorBuilder();
        }
      };
      // Registered under ShelfListSingleViewFragment in fragmentInjectorMap().
      this.shelfPreviewSubcomponentBuilderProvider = new Provider<ShelfPreviewModule.ShelfPreviewSubcomponent.ShelfPreviewSubcomponentBuilder>() {
        @Override
        public ShelfPreviewModule.ShelfPreviewSubcomponent.ShelfPreviewSubcomponentBuilder get() {
          return new SingleViewFragmentInjectorBuilder();
        }
      };
      // Registered under ShelfListFragment in fragmentInjectorMap().
      this.shelfPrintSubcomponentBuilderProvider = new Provider<ShelfPrintModule.ShelfPrintSubcomponent.ShelfPrintSubcomponentBuilder>() {
        @Override
        public ShelfPrintModule.ShelfPrintSubcomponent.ShelfPrintSubcomponentBuilder get() {
          return new ShelfPageInjectorBuilder();
        }
      };
      // Registered under ElementDetailFragment in fragmentInjectorMap().
      this.shelfFragmentSubcomponentBuilderProvider = new Provider<ShelfFragmentModule.ShelfFragmentSubcomponent.ShelfFragmentSubcomponentBuilder>() {
        @Override
        public ShelfFragmentModule.ShelfFragmentSubcomponent.ShelfFragmentSubcomponentBuilder get() {
          return new ShelfFragmentBuilder();
        }
      };
      // Registered under SubscriptionFragment in fragmentInjectorMap().
      this.shelfFilterSubcomponentBuilderProvider = new Provider<ShelfFilterModule.ShelfFilterSubcomponent.ShelfFilterSubcomponentBuilder>() {
        @Override
        public ShelfFilterModule.ShelfFilterSubcomponent.ShelfFilterSubcomponentBuilder get() {
          return new SubscriptionFragmentSubcomponentBuilder();
        }
      };
      // Registered under ArchiveSelectionFragment in fragmentInjectorMap().
      this.shelfActivitySubcomponentBuilderProvider = new Provider<ShelfActivityModule.ShelfActivitySubcomponent.ShelfActivitySubcomponentBuilder>() {
        @Override
        public ShelfActivityModule.ShelfActivitySubcomponent.ShelfActivitySubcomponentBuilder get() {
          return new ArchiveSelectionFragmentSubcomponentBuilder();
        }
      };
      // Registered under ImprintFragment in fragmentInjectorMap().
      this.appReceiverSubcomponentBuilderProvider = new Provider<AppReceiverModule.AppReceiverSubcomponent.AppReceiverSubcomponentBuilder>() {
        @Override
        public AppReceiverModule.AppReceiverSubcomponent.AppReceiverSubcomponentBuilder get() {
          return new ImprintFragmentSubcomponentBuilder();
        }
      };
      // Registered under HelpFragment in fragmentInjectorMap().
      this.appServiceSubcomponentBuilderProvider = new Provider<AppServiceModule.AppServiceSubcomponent.AppServiceSubcomponentBuilder>() {
        @Override
        public AppServiceModule.AppServiceSubcomponent.AppServiceSubcomponentBuilder get() {
          return new HelpFragmentSubcomponentBuilder();
        }
      };
      // Registered under FaqFragment in fragmentInjectorMap().
      this.appDialogSubcomponentBuilderProvider = new Provider<AppDialogModule.AppDialogSubcomponent.AppDialogSubcomponentBuilder>() {
        @Override
        public AppDialogModule.AppDialogSubcomponent.AppDialogSubcomponentBuilder get() {
          return new FaqFragmentSubcomponentBuilder();
        }
      };
      // Registered under FeedbackFragment in fragmentInjectorMap().
      this.feedbackSubcomponentBuilderProvider = new Provider<FeedbackModule.FeedbackSubcomponent.FeedbackSubcomponentBuilder>() {
        @Override
        public FeedbackModule.FeedbackSubcomponent.FeedbackSubcomponentBuilder get() {
          return new FeedbackFragmentSubcomponentBuilder();
        }
      };
      // Registered under WizardDialogFragment in fragmentInjectorMap().
      this.moduleInjectorSubcomponentBuilderProvider = new Provider<ModuleInjectorModule.ModuleInjectorSubcomponent.ModuleInjectorSubcomponentBuilder>() {
        @Override
        public ModuleInjectorModule.ModuleInjectorSubcomponent.ModuleInjectorSubcomponentBuilder get() {
          return new WizardDialogFragmentSubcomponentBuilder();
        }
      };
      // Registered under HomeFragment in fragmentInjectorMap().
      this.shelfDetailSubcomponentBuilderProvider = new Provider<ShelfDetailModule.ShelfDetailSubcomponent.ShelfDetailSubcomponentBuilder>() {
        @Override
        public ShelfDetailModule.ShelfDetailSubcomponent.ShelfDetailSubcomponentBuilder get() {
          return new HomeFragmentSubcomponentBuilder();
        }
      };
      // Registered under LoginFragment in fragmentInjectorMap().
      this.securitySubcomponentBuilderProvider = new Provider<SecurityModule.SecuritySubcomponent.SecuritySubcomponentBuilder>() {
        @Override
        public SecurityModule.SecuritySubcomponent.SecuritySubcomponentBuilder get() {
          return new SecurityActivityBuilder();
        }
      };
      // Plain copies of the builder's seeds for direct injection; createSubcomponent has checked
      // both non-null.
      this.purchaseComponent = builder.purchaseModule;
      this.shelfActivity = builder.activity;
      // InstanceFactory wraps the values already held by the builder and returns the same object
      // on every get().
      this.purchaseViewProvider = InstanceFactory.create(builder.purchaseModule);
      this.shelfModeProvider = InstanceFactory.create(builder.shelfModule);
      this.shelfActivityProvider = InstanceFactory.create(builder.activity);
      // DoubleCheck creates each of the following lazily on first get() and then returns that same
      // instance for as long as this subcomponent lives.
      this.shelfUiProvider = DoubleCheck.provider(ShelfUpdaterFactory.create((Provider) AppComponent.this.shelfDataProvider, (Provider) AppComponent.this.contentService, AppComponent.this.busProvider, AppComponent.this.localizationProvider, AppComponent.this.appConfigProvider, purchaseViewProvider));
      // Reads shelfActivity, which is assigned above. The first get() happens during injection,
      // when it is already set.
      this.backNavigationHandlerProvider = DoubleCheck.provider(new Provider<BackNavigationHandler>() {
        @Override
        public BackNavigationHandler get() {
          return new BackNavigationHandler(shelfActivity, AppComponent.this.localizationProvider.get());
        }
      });
      // Built from a new login presenter and filesDir() on its first get(); later gets return that
      // same receiver.
      this.adPlistReceiverProvider = DoubleCheck.provider(new Provider<AdPlistReceiver>() {
        @Override
        public AdPlistReceiver get() {
          return new AdPlistReceiver(AppComponent.this.settingsProvider.get(), AppComponent.this.localizationProvider.get(), AppComponent.this.securityRepo(), AppComponent.this.filesDir(), AppComponent.this.busProvider.get());
        }
      });
      // The menu items are scoped as well: a child item's parent must be the very group item that
      // sits in the drawer set.
      this.manageIssuesMenuItemProvider = DoubleCheck.provider(ManageIssuesMenuItemFactory.newInstance(AppComponent.this.appConfigProvider, AppComponent.this.localizationProvider));
      // Parent of the FAQ, how-to and feedback items below, which receive this provider. Because
      // it is scoped, they all point at one help item.
      this.helpMenuItemProvider = DoubleCheck.provider(MenuItemFactory.newInstance(AppComponent.this.appConfigProvider, AppComponent.this.localizationProvider));
      // Reads the scoped updater, the manage-issues item and the outer request cache, all assigned
      // earlier.
      this.updateShelfMenuItemProvider = DoubleCheck.provider(UpdateShelfMenuItemFactory.create(AppComponent.this.appConfigProvider, AppComponent.this.localizationProvider, (Provider) AppComponent.this.settingsProvider, shelfUiProvider, manageIssuesMenuItemProvider, AppComponent.this.shelfService));
      // UpdateMenuItem reads the login state once, when it is created.
      this.navigationMenu = DoubleCheck.provider(UpdateMenuItem_Factory.create(AppComponent.this.appConfigProvider, manageIssuesMenuItemProvider, AppComponent.this.localizationProvider, (Provider) AppComponent.this.shelfPresenter, new Provider<Boolean>() {
        @Override
        public Boolean get() {
          // Each get() builds a new LoginPresenterImpl through securityRepo() and reads the
          // enabled state from its user info result.
          return AppComponent.this.securityRepo().getUserInfoProvider().getResult().isEnabled();
        }
      }));
      // Takes the seeded ShelfMode through shelfModeProvider.
      this.excerptMenuItemProvider = DoubleCheck.provider(ExcerptMenuItemFactory.create(AppComponent.this.appConfigProvider, shelfModeProvider, AppComponent.this.localizationProvider));
      // Built once, on first get(), with a new login presenter of its own.
      this.securityViewProvider = DoubleCheck.provider(new Provider<LoginMenuItem>() {
        @Override
        public LoginMenuItem get() {
          return new LoginMenuItem(AppComponent.this.appConfig, AppComponent.this.settingsProvider.get(), AppComponent.this.localizationProvider.get(), AppComponent.this.busProvider.get(), AppComponent.this.securityRepo());
        }
      });
      // A child of the manage-issues item. It also takes the scoped DownloadController and the
      // unscoped auto-delete helper.
      this.downloadAllMenuItemProvider = DoubleCheck.provider(DownloadAllMenuItemFactory.create(AppComponent.this.appConfigProvider, manageIssuesMenuItemProvider, AppComponent.this.localizationProvider, (Provider) AppComponent.this.shelfPresenter, (Provider) AppComponent.this.settingsProvider, AppComponent.this.shelfBProvider));
      // Another child of the manage-issues item, with the scoped DownloadController.
      this.deleteAllMenuItemProvider = DoubleCheck.provider(DeleteAllMenuItem_Factory.create(AppComponent.this.appConfigProvider, manageIssuesMenuItemProvider, AppComponent.this.localizationProvider, (Provider) AppComponent.this.shelfPresenter));
      // Reads the outer CreateButtonInfo provider.
      this.linkMenuItemProvider = DoubleCheck.provider(LinkMenuItem_Factory.create(AppComponent.this.appConfigProvider, AppComponent.this.shelfUiBProvider));
      this.faqMenuItemProvider = DoubleCheck.provider(FaqMenuItemFactory.create(AppComponent.this.appConfigProvider, AppComponent.this.localizationProvider, helpMenuItemProvider));
      this.howtoMenuItemProvider = DoubleCheck.provider(HowtoMenuItemFactory.create(AppComponent.this.appConfigProvider, AppComponent.this.localizationProvider, helpMenuItemProvider));
      this.feedbackMenuItemProvider = DoubleCheck.provider(FeedbackMenuItemFactory.create(AppComponent.this.appConfigProvider, AppComponent.this.localizationProvider, (Provider) AppComponent.this.settingsProvider, helpMenuItemProvider));
      this.imprintMenuItemProvider = DoubleCheck.provider(ImprintMenuItemFactory.create(AppComponent.this.appConfigProvider, AppComponent.this.localizationProvider));
      this.targetGroupMenuItemProvider = DoubleCheck.provider(TargetGroupMenuItemFactory.create(AppComponent.this.appConfigProvider, AppComponent.this.localizationProvider));
      // Reads targetGroupMenuItemProvider, so it must follow that assignment.
      this.emptyMenuItemProvider = DoubleCheck.provider(EmptyMenuItem_Factory.create(targetGroupMenuItemProvider, AppComponent.this.localizationProvider));
      // The purchase item gets the same PurchaseView the builder was seeded with.
      this.purchaseMenuItemProvider = DoubleCheck.provider(PurchaseMenuItemFactory.create(AppComponent.this.appConfigProvider, AppComponent.this.localizationProvider, purchaseViewProvider));
      this.archiveMenuItemProvider = DoubleCheck.provider(ArchiveMenuItemFactory.create(AppComponent.this.appConfigProvider, AppComponent.this.localizationProvider, (Provider) AppComponent.this.settingsProvider));
      // Takes the ShelfActivity through shelfActivityProvider.
      this.settingsMenuItemProvider = DoubleCheck.provider(SettingsMenuItemFactory.newInstance(AppComponent.this.appConfigProvider, shelfActivityProvider, AppComponent.this.localizationProvider, (Provider) AppComponent.this.settingsProvider));
      this.legalNoticeMenuItemProvider = DoubleCheck.provider(LegalNoticeMenuItemFactory.create(AppComponent.this.appConfigProvider, AppComponent.this.localizationProvider, (Provider) AppComponent.this.settingsProvider));
      // Takes every menu item provider above, so it must stay last among them.
      this.drawerMenuItemsProvider = DoubleCheck.provider(MenuItemsProvider.create(updateShelfMenuItemProvider, navigationMenu, excerptMenuItemProvider, securityViewProvider, downloadAllMenuItemProvider, deleteAllMenuItemProvider, linkMenuItemProvider, faqMenuItemProvider, howtoMenuItemProvider, feedbackMenuItemProvider, manageIssuesMenuItemProvider, imprintMenuItemProvider, emptyMenuItemProvider, purchaseMenuItemProvider, helpMenuItemProvider, archiveMenuItemProvider, settingsMenuItemProvider, legalNoticeMenuItemProvider, targetGroupMenuItemProvider));
      // Unscoped, so HelpFragment gets a newly built set on each injection.
      this.sharedModels = ShelfSetFactory.create((Provider) AppComponent.this.settingsProvider);
      this.menuItemModels = ModelSetFactory.create(AppComponent.this.contextProvider, (Provider) AppComponent.this.settingsProvider);
      // All GlobalSearchFragments injected by this subcomponent share one executor and one
      // request, each built on first use.
      this.globalSearchViewProvider = DoubleCheck.provider(GlobalSearchFactory.create());
      // Reads the outer localization, settings and debug flag providers.
      this.globalSearchFilterProvider = DoubleCheck.provider(GlobalSearchPathFactory.create(AppComponent.this.localizationProvider, (Provider) AppComponent.this.settingsProvider, AppComponent.this.debugFlagProvider));
    }

    @Override
    public void inject(ShelfActivity activity) {
      // Delegates to the helper, which sets members in a fixed order.
      injectShelfActivity(activity);
    }

    /**
     * The two fragment injectors are set first, then the activity's own members. The bottom
     * navigation menu id is resolved from the override id and the newsfeed navigator.
     */
    private ShelfActivity injectShelfActivity(ShelfActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector());
      // A copy of the scoped drawer set, new for this injection.
      ShelfActivity_MembersInjector.injectMenuItems(instance, navigationMenuItems());
      ShelfActivity_MembersInjector.injectBus(instance, AppComponent.this.busProvider.get());
      ShelfActivity_MembersInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
      ShelfActivity_MembersInjector.injectImageRepository(instance, AppComponent.this.contentService.get());
      ShelfActivity_MembersInjector.injectLocalization(instance, AppComponent.this.localizationProvider.get());
      // A new tracking dispatcher with three new listeners.
      ShelfActivity_MembersInjector.injectTrackingDelegate(instance, provideAppInjector());
      // The scoped updater that the shelf fragments also receive.
      ShelfActivity_MembersInjector.injectViewModel(instance, shelfUiProvider.get());
      // homeCategoryRepo is unscoped, so this builds a new DAO chain.
      ShelfActivity_MembersInjector.injectHomeComponent(instance, AppComponent.this.homeCategoryRepo.get());
      ShelfActivity_MembersInjector.injectAdProvider(instance, adPlistReceiverProvider.get());
      // The scoped ShelfServiceImpl shared with the fragments.
      ShelfActivity_MembersInjector.injectShelfService(instance, AppComponent.this.shelfDataProvider.get());
      // A new login presenter for this activity alone.
      ShelfActivity_MembersInjector.injectSecurityService(instance, AppComponent.this.securityRepo());
      // The menu resource id is computed at injection from the builder's number and the navigator.
      ShelfActivity_MembersInjector.injectRequestCode(instance, MenuResIdProvider.provideMenuResId(AppComponent.this.buildVersionCode, AppComponent.this.shelfModule));
      ShelfActivity_MembersInjector.injectFlagOne(instance, AppComponent.this.firstRunFlag());
      ShelfActivity_MembersInjector.injectFlagTwo(instance, AppComponent.this.firstRunFlag());
      // May be null when neither the builder nor the newsfeed setting supplies a navigator.
      ShelfActivity_MembersInjector.injectNavigator(instance, AppComponent.this.shelfModule);
      // The same PurchaseView as every fragment of this activity.
      ShelfActivity_MembersInjector.injectInAppPurchasor(instance, purchaseComponent);
      // The scoped handler that the shelf fragments and the archive fragment share.
      ShelfActivity_MembersInjector.injectBackHandler(instance, backNavigationHandlerProvider.get());
      // A new InfoMessageManager for each injection.
      ShelfActivity_MembersInjector.injectInfoMessage(instance, infoMessageManager());
      return instance;
    }

    private final class ShelfPageFragmentSubcomponentBuilder extends ShelfSettingsModule.ShelfSettingsSubcomponent.ShelfSettingsSubcomponentBuilder {
      /**
       * Seeded before build; createComponent refuses a null here.
       */
      private ShelfPageFragment fragment;

      @Override
      public AndroidInjector build() {
        return createComponent();
      }

      @Override
      public void seedInstance(ShelfPageFragment instance) {
        setFragment(instance);
      }

      /**
       * Throws IllegalStateException until a ShelfPageFragment has been seeded.
       */
      public ShelfSettingsModule.ShelfSettingsSubcomponent createComponent() {
        if (fragment == null) {
          throw new IllegalStateException(ShelfPageFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfPageFragmentSubcomponentImpl(this);
      }

      public void setFragment(ShelfPageFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    private final class ShelfPageFragmentSubcomponentImpl implements ShelfSettingsModule.ShelfSettingsSubcomponent {
      /**
       * Holds no state; inject reads everything from the enclosing ShelfActivity subcomponent and
       * the outer component.
       */
      private ShelfPageFragmentSubcomponentImpl(ShelfPageFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(ShelfPageFragment instance) {
        injectShelfPageFragment(instance);
      }

      /**
       * The child fragment injector is set first. The ShelfFragmentMembersInjector calls then
       * follow the same order in all six shelf page injectors; keep them aligned.
       */
      private ShelfPageFragment injectShelfPageFragment(ShelfPageFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        // The activity's seeded PurchaseView.
        ShelfFragmentMembersInjector.injectInAppPurchasor(instance, purchaseComponent);
        // The scoped ShelfServiceImpl, shared with ShelfActivity.
        ShelfFragmentMembersInjector.injectShelfRepository(instance, AppComponent.this.shelfDataProvider.get());
        ShelfFragmentMembersInjector.injectSecurityManager(instance, AppComponent.this.securityRepo());
        // The scoped DownloadController from the shelfPresenter field.
        ShelfFragmentMembersInjector.injectDownloader(instance, AppComponent.this.shelfPresenter.get());
        // A new DownloadRemover from the shelfPresenter() method, not the field above.
        ShelfFragmentMembersInjector.injectDownloadRemover(instance, AppComponent.this.shelfPresenter());
        // A new TextLookup, while the localizer below is the scoped settings object.
        ShelfFragmentMembersInjector.injectStrings(instance, AppComponent.this.localizationModel());
        ShelfFragmentMembersInjector.injectLocalizer(instance, AppComponent.this.localizationProvider.get());
        ShelfFragmentMembersInjector.injectBus(instance, AppComponent.this.busProvider.get());
        // A new dispatcher for this fragment alone.
        ShelfFragmentMembersInjector.injectTrackingDelegate(instance, provideAppInjector());
        ShelfFragmentMembersInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
        // The activity-scoped back handler, so back presses here and in the activity share state.
        ShelfFragmentMembersInjector.injectBackHandler(instance, backNavigationHandlerProvider.get());
        ShelfFragmentMembersInjector.injectAdProvider(instance, adPlistReceiverProvider.get());
        // The activity-scoped ShelfUpdater.
        ShelfFragmentMembersInjector.injectShelfUpdater(instance, shelfUiProvider.get());
        // cachedFlag is unboxed here, so it must have been assigned.
        ShelfFragmentMembersInjector.injectTabletMode(instance, AppComponent.this.cachedFlag);
        ShelfFragmentMembersInjector.injectShelfService(instance, AppComponent.this.contentService.get());
        // Computed again from appContext on each injection.
        ShelfFragmentMembersInjector.injectSinglePage(instance, AppComponent.this.firstRunFlag());
        // A new filter for this fragment.
        ShelfFragmentMembersInjector.injectFilterController(instance, AppComponent.this.shelfAccessor());
        // A new ShelfItemController built for this fragment.
        ShelfFragmentMembersInjector.injectElementInteractor(instance, shelfItemController());
        // The settings flag as read at this moment.
        ShelfFragmentMembersInjector.injectSidePanelVisible(instance, AppComponent.this.debugFlag());
        return instance;
      }
    }

    private final class ShelfElementListFragment2SubcomponentBuilder extends ShelfSyncModule.ShelfSyncSubcomponent.ShelfSyncSubcomponentBuilder {
      /**
       * Seeded before build; a null seed is rejected.
       */
      private ShelfElementListFragment2 fragment;

      @Override
      public AndroidInjector build() {
        return createComponent();
      }

      @Override
      public void seedInstance(ShelfElementListFragment2 instance) {
        setFragment(instance);
      }

      /**
       * Throws IllegalStateException until a ShelfElementListFragment2 has been seeded.
       */
      public ShelfSyncModule.ShelfSyncSubcomponent createComponent() {
        if (fragment == null) {
          throw new IllegalStateException(ShelfElementListFragment2.class.getCanonicalName() + " must be set");
        }
        return new ShelfElementListFragment2SubcomponentImpl(this);
      }

      public void setFragment(ShelfElementListFragment2 fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    private final class ShelfElementListFragment2SubcomponentImpl implements ShelfSyncModule.ShelfSyncSubcomponent {
      /**
       * No state; every member comes from the enclosing scopes.
       */
      private ShelfElementListFragment2SubcomponentImpl(ShelfElementListFragment2SubcomponentBuilder builder) {
      }

      @Override
      public void inject(ShelfElementListFragment2 instance) {
        injectShelfElementListFragment2(instance);
      }

      /**
       * The child fragment injector is set first. The ShelfFragmentMembersInjector calls then
       * follow the same order in all six shelf page injectors; keep them aligned.
       */
      private ShelfElementListFragment2 injectShelfElementListFragment2(ShelfElementListFragment2 instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        ShelfFragmentMembersInjector.injectInAppPurchasor(instance, purchaseComponent);
        ShelfFragmentMembersInjector.injectShelfRepository(instance, AppComponent.this.shelfDataProvider.get());
        ShelfFragmentMembersInjector.injectSecurityManager(instance, AppComponent.this.securityRepo());
        // The shared DownloadController, not a new object.
        ShelfFragmentMembersInjector.injectDownloader(instance, AppComponent.this.shelfPresenter.get());
        // A DownloadRemover built afresh for this fragment.
        ShelfFragmentMembersInjector.injectDownloadRemover(instance, AppComponent.this.shelfPresenter());
        ShelfFragmentMembersInjector.injectStrings(instance, AppComponent.this.localizationModel());
        ShelfFragmentMembersInjector.injectLocalizer(instance, AppComponent.this.localizationProvider.get());
        ShelfFragmentMembersInjector.injectBus(instance, AppComponent.this.busProvider.get());
        ShelfFragmentMembersInjector.injectTrackingDelegate(instance, provideAppInjector());
        ShelfFragmentMembersInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
        ShelfFragmentMembersInjector.injectBackHandler(instance, backNavigationHandlerProvider.get());
        ShelfFragmentMembersInjector.injectAdProvider(instance, adPlistReceiverProvider.get());
        ShelfFragmentMembersInjector.injectShelfUpdater(instance, shelfUiProvider.get());
        // cachedFlag is unboxed here, so it must have been assigned.
        ShelfFragmentMembersInjector.injectTabletMode(instance, AppComponent.this.cachedFlag);
        ShelfFragmentMembersInjector.injectShelfService(instance, AppComponent.this.contentService.get());
        ShelfFragmentMembersInjector.injectSinglePage(instance, AppComponent.this.firstRunFlag());
        ShelfFragmentMembersInjector.injectFilterController(instance, AppComponent.this.shelfAccessor());
        // Each fragment gets its own item controller.
        ShelfFragmentMembersInjector.injectElementInteractor(instance, shelfItemController());
        ShelfFragmentMembersInjector.injectSidePanelVisible(instance, AppComponent.this.debugFlag());
        return instance;
      }
    }

    private final class ShelfElementListFragmentSubcomponentBuilder extends ShelfSearchModule.ShelfSearchSubcomponent.ShelfSearchSubcomponentBuilder {
      /**
       * Seeded before build; a null seed is rejected.
       */
      private ShelfElementListFragment fragment;

      @Override
      public AndroidInjector build() {
        return createComponent();
      }

      @Override
      public void seedInstance(ShelfElementListFragment instance) {
        setFragment(instance);
      }

      /**
       * Throws IllegalStateException until a ShelfElementListFragment has been seeded.
       */
      public ShelfSearchModule.ShelfSearchSubcomponent createComponent() {
        if (fragment == null) {
          throw new IllegalStateException(ShelfElementListFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfElementListFragmentSubcomponentImpl(this);
      }

      public void setFragment(ShelfElementListFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    private final class ShelfElementListFragmentSubcomponentImpl implements ShelfSearchModule.ShelfSearchSubcomponent {
      /**
       * No state; members come from the enclosing ShelfActivity subcomponent.
       */
      private ShelfElementListFragmentSubcomponentImpl(ShelfElementListFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(ShelfElementListFragment instance) {
        injectShelfElementListFragment(instance);
      }

      /**
       * The child fragment injector is set first. The ShelfFragmentMembersInjector calls then
       * follow the same order in all six shelf page injectors; keep them aligned.
       */
      private ShelfElementListFragment injectShelfElementListFragment(ShelfElementListFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        ShelfFragmentMembersInjector.injectInAppPurchasor(instance, purchaseComponent);
        ShelfFragmentMembersInjector.injectShelfRepository(instance, AppComponent.this.shelfDataProvider.get());
        ShelfFragmentMembersInjector.injectSecurityManager(instance, AppComponent.this.securityRepo());
        // The shared DownloadController again.
        ShelfFragmentMembersInjector.injectDownloader(instance, AppComponent.this.shelfPresenter.get());
        ShelfFragmentMembersInjector.injectDownloadRemover(instance, AppComponent.this.shelfPresenter());
        ShelfFragmentMembersInjector.injectStrings(instance, AppComponent.this.localizationModel());
        ShelfFragmentMembersInjector.injectLocalizer(instance, AppComponent.this.localizationProvider.get());
        ShelfFragmentMembersInjector.injectBus(instance, AppComponent.this.busProvider.get());
        ShelfFragmentMembersInjector.injectTrackingDelegate(instance, provideAppInjector());
        ShelfFragmentMembersInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
        // The same back handler as ShelfActivity holds.
        ShelfFragmentMembersInjector.injectBackHandler(instance, backNavigationHandlerProvider.get());
        ShelfFragmentMembersInjector.injectAdProvider(instance, adPlistReceiverProvider.get());
        ShelfFragmentMembersInjector.injectShelfUpdater(instance, shelfUiProvider.get());
        // cachedFlag is unboxed here, so it must have been assigned.
        ShelfFragmentMembersInjector.injectTabletMode(instance, AppComponent.this.cachedFlag);
        ShelfFragmentMembersInjector.injectShelfService(instance, AppComponent.this.contentService.get());
        ShelfFragmentMembersInjector.injectSinglePage(instance, AppComponent.this.firstRunFlag());
        ShelfFragmentMembersInjector.injectFilterController(instance, AppComponent.this.shelfAccessor());
        ShelfFragmentMembersInjector.injectElementInteractor(instance, shelfItemController());
        ShelfFragmentMembersInjector.injectSidePanelVisible(instance, AppComponent.this.debugFlag());
        return instance;
      }
    }

    private final class KioskShelfFragmentInjectorBuilder extends ShelfMenuModule.ShelfMenuSubcomponent.ShelfMenuSubcomponentBuilder {
      /**
       * Seeded before build; a null seed is rejected.
       */
      private KioskShelfFragment kioskShelfFragment;

      @Override
      public AndroidInjector build() {
        return createKioskShelfFragmentInjector();
      }

      @Override
      public void seedInstance(KioskShelfFragment instance) {
        setKioskShelfFragment(instance);
      }

      /**
       * Throws IllegalStateException until a KioskShelfFragment has been seeded.
       */
      public ShelfMenuModule.ShelfMenuSubcomponent createKioskShelfFragmentInjector() {
        if (kioskShelfFragment == null) {
          throw new IllegalStateException(KioskShelfFragment.class.getCanonicalName() + " must be set");
        }
        return new KioskShelfFragmentInjector(this);
      }

      public void setKioskShelfFragment(KioskShelfFragment kioskShelfFragment) {
        this.kioskShelfFragment = Preconditions.checkNotNull(kioskShelfFragment);
      }
    }

    private final class KioskShelfFragmentInjector implements ShelfMenuModule.ShelfMenuSubcomponent {
      /**
       * No state of its own.
       */
      private KioskShelfFragmentInjector(KioskShelfFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(KioskShelfFragment instance) {
        injectKioskShelfFragment(instance);
      }

      /**
       * The child fragment injector is set first. The ShelfFragmentMembersInjector calls then
       * follow the same order in all six shelf page injectors; keep them aligned.
       */
      private KioskShelfFragment injectKioskShelfFragment(KioskShelfFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        ShelfFragmentMembersInjector.injectInAppPurchasor(instance, purchaseComponent);
        ShelfFragmentMembersInjector.injectShelfRepository(instance, AppComponent.this.shelfDataProvider.get());
        ShelfFragmentMembersInjector.injectSecurityManager(instance, AppComponent.this.securityRepo());
        ShelfFragmentMembersInjector.injectDownloader(instance, AppComponent.this.shelfPresenter.get());
        ShelfFragmentMembersInjector.injectDownloadRemover(instance, AppComponent.this.shelfPresenter());
        ShelfFragmentMembersInjector.injectStrings(instance, AppComponent.this.localizationModel());
        ShelfFragmentMembersInjector.injectLocalizer(instance, AppComponent.this.localizationProvider.get());
        ShelfFragmentMembersInjector.injectBus(instance, AppComponent.this.busProvider.get());
        ShelfFragmentMembersInjector.injectTrackingDelegate(instance, provideAppInjector());
        ShelfFragmentMembersInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
        // Shared with the activity and the other shelf pages.
        ShelfFragmentMembersInjector.injectBackHandler(instance, backNavigationHandlerProvider.get());
        ShelfFragmentMembersInjector.injectAdProvider(instance, adPlistReceiverProvider.get());
        // Shared per ShelfActivity subcomponent.
        ShelfFragmentMembersInjector.injectShelfUpdater(instance, shelfUiProvider.get());
        // cachedFlag is unboxed here, so it must have been assigned.
        ShelfFragmentMembersInjector.injectTabletMode(instance, AppComponent.this.cachedFlag);
        ShelfFragmentMembersInjector.injectShelfService(instance, AppComponent.this.contentService.get());
        ShelfFragmentMembersInjector.injectSinglePage(instance, AppComponent.this.firstRunFlag());
        ShelfFragmentMembersInjector.injectFilterController(instance, AppComponent.this.shelfAccessor());
        ShelfFragmentMembersInjector.injectElementInteractor(instance, shelfItemController());
        ShelfFragmentMembersInjector.injectSidePanelVisible(instance, AppComponent.this.debugFlag());
        return instance;
      }
    }

    private final class ShelfPageInjectorBuilder extends ShelfPrintModule.ShelfPrintSubcomponent.ShelfPrintSubcomponentBuilder {
      /**
       * Seeded through setShelfPage; createShelfPageInjector refuses a missing seed.
       */
      private ShelfListFragment shelfPage;

      @Override
      public AndroidInjector build() {
        return createShelfPageInjector();
      }

      @Override
      public void seedInstance(ShelfListFragment instance) {
        setShelfPage(instance);
      }

      /**
       * Throws IllegalStateException until a ShelfListFragment has been seeded.
       */
      public ShelfPrintModule.ShelfPrintSubcomponent createShelfPageInjector() {
        if (shelfPage == null) {
          throw new IllegalStateException(ShelfListFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfPagePresenterInjector(this);
      }

      public void setShelfPage(ShelfListFragment shelfPage) {
        this.shelfPage = Preconditions.checkNotNull(shelfPage);
      }
    }

    private final class ShelfPagePresenterInjector implements ShelfPrintModule.ShelfPrintSubcomponent {
      /**
       * No state; builder only proves a fragment was seeded.
       */
      private ShelfPagePresenterInjector(ShelfPageInjectorBuilder builder) {
      }

      @Override
      public void inject(ShelfListFragment instance) {
        injectShelfPage(instance);
      }

      /**
       * The child fragment injector is set first. The ShelfFragmentMembersInjector calls then
       * follow the same order in all six shelf page injectors; keep them aligned.
       */
      private ShelfListFragment injectShelfPage(ShelfListFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        ShelfFragmentMembersInjector.injectInAppPurchasor(instance, purchaseComponent);
        ShelfFragmentMembersInjector.injectShelfRepository(instance, AppComponent.this.shelfDataProvider.get());
        ShelfFragmentMembersInjector.injectSecurityManager(instance, AppComponent.this.securityRepo());
        ShelfFragmentMembersInjector.injectDownloader(instance, AppComponent.this.shelfPresenter.get());
        ShelfFragmentMembersInjector.injectDownloadRemover(instance, AppComponent.this.shelfPresenter());
        ShelfFragmentMembersInjector.injectStrings(instance, AppComponent.this.localizationModel());
        ShelfFragmentMembersInjector.injectLocalizer(instance, AppComponent.this.localizationProvider.get());
        ShelfFragmentMembersInjector.injectBus(instance, AppComponent.this.busProvider.get());
        ShelfFragmentMembersInjector.injectTrackingDelegate(instance, provideAppInjector());
        ShelfFragmentMembersInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
        ShelfFragmentMembersInjector.injectBackHandler(instance, backNavigationHandlerProvider.get());
        ShelfFragmentMembersInjector.injectAdProvider(instance, adPlistReceiverProvider.get());
        ShelfFragmentMembersInjector.injectShelfUpdater(instance, shelfUiProvider.get());
        // cachedFlag is unboxed here, so it must have been assigned.
        ShelfFragmentMembersInjector.injectTabletMode(instance, AppComponent.this.cachedFlag);
        ShelfFragmentMembersInjector.injectShelfService(instance, AppComponent.this.contentService.get());
        ShelfFragmentMembersInjector.injectSinglePage(instance, AppComponent.this.firstRunFlag());
        ShelfFragmentMembersInjector.injectFilterController(instance, AppComponent.this.shelfAccessor());
        ShelfFragmentMembersInjector.injectElementInteractor(instance, shelfItemController());
        ShelfFragmentMembersInjector.injectSidePanelVisible(instance, AppComponent.this.debugFlag());
        return instance;
      }
    }

    private final class SingleViewFragmentInjectorBuilder extends ShelfPreviewModule.ShelfPreviewSubcomponent.ShelfPreviewSubcomponentBuilder {
      /**
       * Seeded through setSingleViewFragment.
       */
      private ShelfListSingleViewFragment singleViewFragment;

      @Override
      public AndroidInjector build() {
        return createSingleViewFragmentInjector();
      }

      @Override
      public void seedInstance(ShelfListSingleViewFragment instance) {
        setSingleViewFragment(instance);
      }

      /**
       * Throws IllegalStateException until a ShelfListSingleViewFragment has been seeded.
       */
      public ShelfPreviewModule.ShelfPreviewSubcomponent createSingleViewFragmentInjector() {
        if (singleViewFragment == null) {
          throw new IllegalStateException(ShelfListSingleViewFragment.class.getCanonicalName() + " must be set");
        }
        return new SingleViewFragmentInjector(this);
      }

      public void setSingleViewFragment(ShelfListSingleViewFragment singleViewFragment) {
        this.singleViewFragment = Preconditions.checkNotNull(singleViewFragment);
      }
    }

    private final class SingleViewFragmentInjector implements ShelfPreviewModule.ShelfPreviewSubcomponent {
      /**
       * No state of its own.
       */
      private SingleViewFragmentInjector(SingleViewFragmentInjectorBuilder builder) {
      }

      @Override
      public void inject(ShelfListSingleViewFragment instance) {
        injectSingleViewFragment(instance);
      }

      /**
       * The child fragment injector is set first. The ShelfFragmentMembersInjector calls then
       * follow the same order in all six shelf page injectors; keep them aligned.
       */
      private ShelfListSingleViewFragment injectSingleViewFragment(ShelfListSingleViewFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        ShelfFragmentMembersInjector.injectInAppPurchasor(instance, purchaseComponent);
        ShelfFragmentMembersInjector.injectShelfRepository(instance, AppComponent.this.shelfDataProvider.get());
        ShelfFragmentMembersInjector.injectSecurityManager(instance, AppComponent.this.securityRepo());
        ShelfFragmentMembersInjector.injectDownloader(instance, AppComponent.this.shelfPresenter.get());
        ShelfFragmentMembersInjector.injectDownloadRemover(instance, AppComponent.this.shelfPresenter());
        ShelfFragmentMembersInjector.injectStrings(instance, AppComponent.this.localizationModel());
        ShelfFragmentMembersInjector.injectLocalizer(instance, AppComponent.this.localizationProvider.get());
        ShelfFragmentMembersInjector.injectBus(instance, AppComponent.this.busProvider.get());
        ShelfFragmentMembersInjector.injectTrackingDelegate(instance, provideAppInjector());
        ShelfFragmentMembersInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
        ShelfFragmentMembersInjector.injectBackHandler(instance, backNavigationHandlerProvider.get());
        ShelfFragmentMembersInjector.injectAdProvider(instance, adPlistReceiverProvider.get());
        ShelfFragmentMembersInjector.injectShelfUpdater(instance, shelfUiProvider.get());
        // cachedFlag is unboxed here, so it must have been assigned.
        ShelfFragmentMembersInjector.injectTabletMode(instance, AppComponent.this.cachedFlag);
        ShelfFragmentMembersInjector.injectShelfService(instance, AppComponent.this.contentService.get());
        ShelfFragmentMembersInjector.injectSinglePage(instance, AppComponent.this.firstRunFlag());
        ShelfFragmentMembersInjector.injectFilterController(instance, AppComponent.this.shelfAccessor());
        ShelfFragmentMembersInjector.injectElementInteractor(instance, shelfItemController());
        ShelfFragmentMembersInjector.injectSidePanelVisible(instance, AppComponent.this.debugFlag());
        return instance;
      }
    }

    private final class ShelfFragmentBuilder extends ShelfFragmentModule.ShelfFragmentSubcomponent.ShelfFragmentSubcomponentBuilder {
      /**
       * Seeded through setFragment; the builder checks it in createComponent.
       */
      private ElementDetailFragment shelfFragment;

      @Override
      public AndroidInjector build() {
        return createComponent();
      }

      @Override
      public void seedInstance(ElementDetailFragment instance) {
        setFragment(instance);
      }

      /**
       * Throws IllegalStateException until an ElementDetailFragment has been seeded.
       */
      public ShelfFragmentModule.ShelfFragmentSubcomponent createComponent() {
        if (shelfFragment == null) {
          throw new IllegalStateException(ElementDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfUiInjector(this);
      }

      public void setFragment(ElementDetailFragment shelfUiFragment) {
        this.shelfFragment = Preconditions.checkNotNull(shelfUiFragment);
      }
    }

    private final class ShelfUiInjector implements ShelfFragmentModule.ShelfFragmentSubcomponent {
      private ShelfUiInjector(ShelfFragmentBuilder builder) {
      }

      @Override
      public void inject(ElementDetailFragment elementDetailFragment) {
        injectShelfView(elementDetailFragment);
      }

      /**
       * ElementDetailFragment uses ShelfHomeMembersInjector and receives a smaller set of members.
       * It gets no item controller, downloader or presenters. Its strings come from
       * localizationModel(), not localizationProvider.
       */
      private ElementDetailFragment injectShelfView(ElementDetailFragment instance) {
        // This runs before the ShelfHomeMembersInjector calls, matching the order used by the
        // shelf page injectors.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        ShelfHomeMembersInjector.injectBus(instance, AppComponent.this.busProvider.get());
        ShelfHomeMembersInjector.injectShelfRepository(instance, AppComponent.this.shelfDataProvider.get());
        ShelfHomeMembersInjector.injectStrings(instance, AppComponent.this.localizationModel());
        ShelfHomeMembersInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
        ShelfHomeMembersInjector.injectShelfService(instance, AppComponent.this.contentService.get());
        ShelfHomeMembersInjector.injectSecurityManager(instance, AppComponent.this.securityRepo());
        // cachedFlag, the flag the builder got through setDebugMode.
        ShelfHomeMembersInjector.injectShowPrice(instance, AppComponent.this.cachedFlag);
        // The settings flag as read now.
        ShelfHomeMembersInjector.injectShowProgress(instance, AppComponent.this.debugFlag());
        return instance;
      }
    }

    private final class SecurityActivityBuilder extends SecurityModule.SecuritySubcomponent.SecuritySubcomponentBuilder {
      /**
       * The seeded LoginFragment; createComponent requires it.
       */
      private LoginFragment securityModule;

      @Override
      public AndroidInjector build() {
        return createComponent();
      }

      @Override
      public void seedInstance(LoginFragment instance) {
        setSecurityModule(instance);
      }

      /**
       * Throws IllegalStateException until a LoginFragment has been seeded.
       */
      public SecurityModule.SecuritySubcomponent createComponent() {
        if (securityModule == null) {
          throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
        }
        return new SecurityInjector(this);
      }

      public void setSecurityModule(LoginFragment module) {
        this.securityModule = Preconditions.checkNotNull(module);
      }
    }

    /**
     * The login fragment gets this subcomponent's activity, so it always talks to the
     * ShelfActivity that hosts it.
     */
    private final class SecurityInjector implements SecurityModule.SecuritySubcomponent {
      private SecurityInjector(SecurityActivityBuilder builder) {
      }

      @Override
      public void inject(LoginFragment instance) {
        injectLoginFragment(instance);
      }

      private LoginFragment injectLoginFragment(LoginFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        // The scoped settings object.
        LoginFragmentMembersInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
        // This fragment's localizer is a new TextLookup, and its strings member below is the
        // scoped LocalizationSettings.
        LoginFragmentMembersInjector.injectLocalizer(instance, AppComponent.this.localizationModel());
        LoginFragmentMembersInjector.injectBus(instance, AppComponent.this.busProvider.get());
        LoginFragmentMembersInjector.injectStrings(instance, AppComponent.this.localizationProvider.get());
        // A new login presenter for this fragment.
        LoginFragmentMembersInjector.injectLoginService(instance, AppComponent.this.securityRepo());
        // The activity this subcomponent was seeded with.
        LoginFragmentMembersInjector.injectShelfActivity(instance, shelfActivity);
        return instance;
      }
    }

    private final class HomeFragmentSubcomponentImpl implements ShelfDetailModule.ShelfDetailSubcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragmentSubcomponentBuilder builder) {
      }

      private ShelfElementPresenter shelfElementPresenter() {
        // A new presenter per injection, holding the shared bus, ShelfServiceImpl, PurchaseView
        // and a new ShelfItemController.
        return new ShelfElementPresenter(AppComponent.this.busProvider.get(), AppComponent.this.shelfDataProvider.get(), purchaseComponent, shelfItemController(), AppComponent.this.localizationProvider.get(), AppComponent.this.appContext);
      }

      @Override
      public void inject(HomeFragment instance) {
        injectHomeFragment(instance);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        // The navigator, which is null when neither the builder nor the newsfeed setting supplies
        // one.
        HomeFragment_MembersInjector.injectFragmentFactory(instance, AppComponent.this.shelfModule);
        HomeFragment_MembersInjector.injectEditionDetailPresenter(instance, shelfElementPresenter());
        // The scoped ShelfServiceImpl.
        HomeFragment_MembersInjector.injectShelfStore(instance, AppComponent.this.shelfDataProvider.get());
        return instance;
      }
    }

    /**
     * The HomeFragment must be seeded before build. A null fragment is rejected on set.
     */
    private final class HomeFragmentSubcomponentBuilder extends ShelfDetailModule.ShelfDetailSubcomponent.ShelfDetailSubcomponentBuilder {
      private HomeFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(HomeFragment instance) {
        setInstance(instance);
      }

      public ShelfDetailModule.ShelfDetailSubcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(HomeFragment.class.getCanonicalName() + " must be set");
        }
        return new HomeFragmentSubcomponentImpl(this);
      }

      public void setInstance(HomeFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Injects the wizard dialog with settings, localization, help content and the bus, each taken
     * from its provider at injection time.
     */
    private final class WizardDialogFragmentSubcomponentImpl implements ModuleInjectorModule.ModuleInjectorSubcomponent {
      private WizardDialogFragmentSubcomponentImpl(WizardDialogFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(WizardDialogFragment instance) {
        injectWizardDialogFragment(instance);
      }

      private WizardDialogFragment injectWizardDialogFragment(WizardDialogFragment instance) {
        DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        WizardDialogFragmentInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
        WizardDialogFragmentInjector.injectLocalization(instance, AppComponent.this.localizationProvider.get());
        // The scoped CatalogUrlBuilder, also used by the Faq and Imprint fragments.
        WizardDialogFragmentInjector.injectHelpContent(instance, AppComponent.this.appPrefsProvider.get());
        WizardDialogFragmentInjector.injectBus(instance, AppComponent.this.busProvider.get());
        return instance;
      }
    }

    /**
     * The WizardDialogFragment must be seeded before build. Null is rejected.
     */
    private final class WizardDialogFragmentSubcomponentBuilder extends ModuleInjectorModule.ModuleInjectorSubcomponent.ModuleInjectorSubcomponentBuilder {
      private WizardDialogFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(WizardDialogFragment instance) {
        setInstance(instance);
      }

      public ModuleInjectorModule.ModuleInjectorSubcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(WizardDialogFragment.class.getCanonicalName() + " must be set");
        }
        return new WizardDialogFragmentSubcomponentImpl(this);
      }

      public void setInstance(WizardDialogFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    private final class FeedbackFragmentSubcomponentImpl implements FeedbackModule.FeedbackSubcomponent {
      private FeedbackFragmentSubcomponentImpl(FeedbackFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(FeedbackFragment instance) {
        injectFeedbackFragment(instance);
      }

      private FeedbackFragment injectFeedbackFragment(FeedbackFragment instance) {
        DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        FeedbackFragmentInjector.injectLocalization(instance, AppComponent.this.localizationProvider.get());
        FeedbackFragmentInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
        // cachedFlag is unboxed here, so a null cachedFlag makes every FeedbackFragment injection
        // fail with a NullPointerException.
        FeedbackFragmentInjector.injectSendToBkbo(instance, AppComponent.this.cachedFlag.booleanValue());
        return instance;
      }
    }

    /**
     * The FeedbackFragment must be seeded before build. Null is rejected.
     */
    private final class FeedbackFragmentSubcomponentBuilder extends FeedbackModule.FeedbackSubcomponent.FeedbackSubcomponentBuilder {
      private FeedbackFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(FeedbackFragment instance) {
        setInstance(instance);
      }

      public FeedbackModule.FeedbackSubcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(FeedbackFragment.class.getCanonicalName() + " must be set");
        }
        return new FeedbackFragmentSubcomponentImpl(this);
      }

      public void setInstance(FeedbackFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    private final class FaqFragmentSubcomponentImpl implements AppDialogModule.AppDialogSubcomponent {
      private FaqFragmentSubcomponentImpl(FaqFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(FaqFragment instance) {
        injectFaqFragment(instance);
      }

      private FaqFragment injectFaqFragment(FaqFragment instance) {
        DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        // The scoped CatalogUrlBuilder shared with the imprint and wizard fragments.
        BaseWebDialogFragmentMembersInjector.injectLinkResolver(instance, AppComponent.this.appPrefsProvider.get());
        BaseWebDialogFragmentMembersInjector.injectLocalization(instance, AppComponent.this.localizationProvider.get());
        return instance;
      }
    }

    /**
     * The FaqFragment must be seeded before build. Null is rejected.
     */
    private final class FaqFragmentSubcomponentBuilder extends AppDialogModule.AppDialogSubcomponent.AppDialogSubcomponentBuilder {
      private FaqFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(FaqFragment instance) {
        setInstance(instance);
      }

      public AppDialogModule.AppDialogSubcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(FaqFragment.class.getCanonicalName() + " must be set");
        }
        return new FaqFragmentSubcomponentImpl(this);
      }

      public void setInstance(FaqFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    private final class HelpFragmentSubcomponentImpl implements AppServiceModule.AppServiceSubcomponent {
      private HelpFragmentSubcomponentImpl(HelpFragmentSubcomponentBuilder builder) {
      }

      private Set<MenuItem2> menuItems() {
        // Merges one single item and the contents of two provided sets into one set. The 3 is a
        // size hint for these three contributions, not a limit. Equal items from different
        // sources collapse into one, and an empty set adds nothing. A null item, or a null
        // element in either set, is rejected.
        return SetBuilder.<MenuItem2>newSetBuilder(3).add(AppComponent.this.appModel()).addAll(sharedModels.get()).addAll(menuItemModels.get()).build();
      }

      @Override
      public void inject(HelpFragment instance) {
        injectHelpFragment(instance);
      }

      private HelpFragment injectHelpFragment(HelpFragment instance) {
        DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        HelpFragmentMembersInjector.injectLocalization(instance, AppComponent.this.localizationProvider.get());
        // A new merged set each time.
        HelpFragmentMembersInjector.injectItems(instance, menuItems());
        return instance;
      }
    }

    /**
     * The HelpFragment must be seeded before build. Null is rejected.
     */
    private final class HelpFragmentSubcomponentBuilder extends AppServiceModule.AppServiceSubcomponent.AppServiceSubcomponentBuilder {
      private HelpFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(HelpFragment instance) {
        setInstance(instance);
      }

      public AppServiceModule.AppServiceSubcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(HelpFragment.class.getCanonicalName() + " must be set");
        }
        return new HelpFragmentSubcomponentImpl(this);
      }

      public void setInstance(HelpFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    private final class ImprintFragmentSubcomponentImpl implements AppReceiverModule.AppReceiverSubcomponent {
      private ImprintFragmentSubcomponentImpl(ImprintFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(ImprintFragment instance) {
        injectImprintFragment(instance);
      }

      private ImprintFragment injectImprintFragment(ImprintFragment instance) {
        DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        // The same scoped link resolver as FaqFragment.
        BaseWebDialogFragmentMembersInjector.injectLinkResolver(instance, AppComponent.this.appPrefsProvider.get());
        BaseWebDialogFragmentMembersInjector.injectLocalization(instance, AppComponent.this.localizationProvider.get());
        return instance;
      }
    }

    /**
     * The ImprintFragment must be seeded before build. Null is rejected.
     */
    private final class ImprintFragmentSubcomponentBuilder extends AppReceiverModule.AppReceiverSubcomponent.AppReceiverSubcomponentBuilder {
      private ImprintFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(ImprintFragment instance) {
        setInstance(instance);
      }

      public AppReceiverModule.AppReceiverSubcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(ImprintFragment.class.getCanonicalName() + " must be set");
        }
        return new ImprintFragmentSubcomponentImpl(this);
      }

      public void setInstance(ImprintFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    private final class ArchiveSelectionFragmentSubcomponentImpl implements ShelfActivityModule.ShelfActivitySubcomponent {
      private ArchiveSelectionFragmentSubcomponentImpl(ArchiveSelectionFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(ArchiveSelectionFragment instance) {
        injectArchiveSelectionFragment(instance);
      }

      private ArchiveSelectionFragment injectArchiveSelectionFragment(ArchiveSelectionFragment instance) {
        DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        ArchiveMembersInjector.injectLocalizer(instance, AppComponent.this.localizationProvider.get());
        ArchiveMembersInjector.injectAppSettings(instance, AppComponent.this.settingsProvider.get());
        // A new login presenter for this fragment.
        ArchiveMembersInjector.injectSecurityService(instance, AppComponent.this.securityRepo());
        // The activity-scoped back handler.
        ArchiveMembersInjector.injectBackHandler(instance, backNavigationHandlerProvider.get());
        ArchiveMembersInjector.injectShelfService(instance, AppComponent.this.shelfDataProvider.get());
        // The activity-scoped ShelfUpdater, received as the shelf reload listener.
        ArchiveMembersInjector.injectShelfReloadListener(instance, shelfUiProvider.get());
        return instance;
      }
    }

    /**
     * The ArchiveSelectionFragment must be seeded before build. Null is rejected.
     */
    private final class ArchiveSelectionFragmentSubcomponentBuilder extends ShelfActivityModule.ShelfActivitySubcomponent.ShelfActivitySubcomponentBuilder {
      private ArchiveSelectionFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(ArchiveSelectionFragment instance) {
        setInstance(instance);
      }

      public ShelfActivityModule.ShelfActivitySubcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(ArchiveSelectionFragment.class.getCanonicalName() + " must be set");
        }
        return new ArchiveSelectionFragmentSubcomponentImpl(this);
      }

      public void setInstance(ArchiveSelectionFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    private final class SubscriptionFragmentSubcomponentImpl implements ShelfFilterModule.ShelfFilterSubcomponent {
      private SubscriptionFragmentSubcomponentImpl(SubscriptionFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(SubscriptionFragment instance) {
        injectSubscriptionFragment(instance);
      }

      private SubscriptionFragment injectSubscriptionFragment(SubscriptionFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        // This is the same purchaseComponent that the shelf pages and the HomeFragment presenter
        // receive, so they all work against one PurchaseView object.
        SubscriptionFragmentMembersInjector.injectPurchaseHandler(instance, purchaseComponent);
        SubscriptionFragmentMembersInjector.injectLocalization(instance, AppComponent.this.localizationProvider.get());
        SubscriptionFragmentMembersInjector.injectBus(instance, AppComponent.this.busProvider.get());
        SubscriptionFragmentMembersInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
        return instance;
      }
    }

    /**
     * The SubscriptionFragment must be seeded before build. Null is rejected.
     */
    private final class SubscriptionFragmentSubcomponentBuilder extends ShelfFilterModule.ShelfFilterSubcomponent.ShelfFilterSubcomponentBuilder {
      private SubscriptionFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(SubscriptionFragment instance) {
        setInstance(instance);
      }

      public ShelfFilterModule.ShelfFilterSubcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(SubscriptionFragment.class.getCanonicalName() + " must be set");
        }
        return new SubscriptionFragmentSubcomponentImpl(this);
      }

      public void setInstance(SubscriptionFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    private final class GlobalSearchFragmentSubcomponentImpl implements GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder {
      private GlobalSearchFragmentSubcomponentImpl(GlobalSearchFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(GlobalSearchFragment fragment) {
        injectGlobalSearchFragment(fragment);
      }

      private GlobalSearchFragment injectGlobalSearchFragment(GlobalSearchFragment fragment) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, fragmentInjector());
        GlobalSearchFragmentMembersInjector.injectShelfManager(fragment, AppComponent.this.shelfDataProvider.get());
        GlobalSearchFragmentMembersInjector.injectSessionManager(fragment, AppComponent.this.securityRepo());
        // Scoped per ShelfActivity subcomponent, so search fragments in this activity share one
        // executor.
        GlobalSearchFragmentMembersInjector.injectGlobalSearchClient(fragment, globalSearchViewProvider.get());
        // The shared request, built on first use.
        GlobalSearchFragmentMembersInjector.injectSearchRequestBuilder(fragment, globalSearchFilterProvider.get());
        // Catalogs directory computed now.
        GlobalSearchFragmentMembersInjector.injectOfflineDirectory(fragment, AppComponent.this.cacheDir());
        // The activity's seeded PurchaseView.
        GlobalSearchFragmentMembersInjector.injectPurchaseHandler(fragment, purchaseComponent);
        // A title read from localization now; null throws.
        GlobalSearchFragmentMembersInjector.injectDefaultGroupId(fragment, provideLocalizationString());
        GlobalSearchFragmentMembersInjector.injectLocalizer(fragment, AppComponent.this.localizationProvider.get());
        GlobalSearchFragmentMembersInjector.injectEventBus(fragment, AppComponent.this.busProvider.get());
        GlobalSearchFragmentMembersInjector.injectSettings(fragment, AppComponent.this.settingsProvider.get());
        GlobalSearchFragmentMembersInjector.injectSidePanelMode(fragment, AppComponent.this.debugFlag());
        GlobalSearchFragmentMembersInjector.injectShelfUrlResolver(fragment, AppComponent.this.shelfRepository());
        GlobalSearchFragmentMembersInjector.injectConfigHandler(fragment, Preconditions.checkNotNull(ShelfModule2.provideConfigExtensionHandler(), "Cannot return null from a non-@Nullable @Provides method"));
        return fragment;
      }
    }

    private final class GlobalSearchFragmentSubcomponentBuilder extends GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder.GlobalSearchFragmentBuilderBase {
      /**
       * The seeded search fragment, required by createSubcomponent.
       */
      private GlobalSearchFragment globalSearch;

      @Override
      public AndroidInjector build() {
        return createSubcomponent();
      }

      @Override
      public void seedInstance(GlobalSearchFragment instance) {
        setGlobalSearch(instance);
      }

      /**
       * Throws IllegalStateException until a GlobalSearchFragment has been seeded.
       */
      public GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder createSubcomponent() {
        if (globalSearch == null) {
          throw new IllegalStateException(GlobalSearchFragment.class.getCanonicalName() + " must be set");
        }
        return new GlobalSearchFragmentSubcomponentImpl(this);
      }

      public void setGlobalSearch(GlobalSearchFragment fragment) {
        this.globalSearch = Preconditions.checkNotNull(fragment);
      }
    }
  }
  // ==== end region A ====

  // ==== region B: CatalogActivity, ArticleView and CatalogSettingsActivity subcomponents ====
  /**
   * Builder that the activity dispatch table looks up for CatalogActivity, through
   * catalogBuilderProvider.
   */
  private final class CatalogActivitySubcomponentBuilder
      extends CatalogActivitySubcomponent.Builder {
    /**
     * createSubcomponent fills this with a new TrackerModule when it is still null, so the impl's
     * catalogModule is never null.
     */
    private TrackerModule catalogActivityModule;
    private CatalogActivity catalogActivity;

    @Override
    public AndroidInjector build() {
      return createSubcomponent();
    }

    @Override
    public void seedInstance(CatalogActivity instance) {
      setActivity(instance);
    }

    /**
     * Fills the tracker module first, then checks the activity; only the activity is required.
     */
    public CatalogActivitySubcomponent createSubcomponent() {
      if (catalogActivityModule == null) {
        this.catalogActivityModule = new TrackerModule();
      }
      if (catalogActivity == null) {
        throw new IllegalStateException(CatalogActivity.class.getCanonicalName() +
                                            " must be set");
      }
      return new CatalogActivitySubcomponentImpl(this);
    }

    public void setActivity(CatalogActivity object) {
      this.catalogActivity = Preconditions.checkNotNull(object);
    }
  }

  private final class CatalogActivitySubcomponentImpl implements CatalogActivitySubcomponent {
    private Provider<XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent.Builder> xCoreAndroidUiBuilderProvider;
    private Provider<XCoreUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder> additionalContentBuilderProvider;
    private Provider<XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder> bookmarkListBuilderProvider;
    private Provider<XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder> overviewBuilderProvider;
    private Provider<XCoreUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder> searchResultErrorBuilderProvider;
    private Provider<XCoreUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent.Builder> searchResultBuilderProvider;
    private Provider<XCoreUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder> searchSidePanelBuilderProvider;
    private Provider<XCoreUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder> catalogSettingSubcomponentBuilderProvider;
    private Provider<XCoreUiModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder> shareBuilderProvider;
    private Provider<XCoreUiModule_ContributeTocFragment.TocFragmentSubcomponent.Builder> tocBuilderProvider;
    /**
     * The set of Add2CartHandler contributions, built from one provider by SetFactory.
     */
    private Provider<Set<Add2CartHandler>> add2CartHandlersProvider;
    private Provider<CatalogActivity> catalogActivityProvider;
    /**
     * Read by the delegate listener factory.
     */
    private Provider<String> catalogNameProvider;
    /**
     * Scoped per catalog activity subcomponent.
     */
    private Provider<XCoreDelegateListener> delegateListenerProvider;
    private Provider<XCoreDefaultCatalogConfigExtender> catalogConfigExtenderProvider;
    private TrackerModule catalogModule;
    /**
     * Scoped per catalog activity subcomponent.
     */
    private Provider<CatalogDisplayConfiguration> displayConfigurationProvider;

    private CatalogActivitySubcomponentImpl(CatalogActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    // Fragment injector factories: the app-wide ones plus those of the catalog viewer.
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
      // Thirteen entries, matching the size hint of 13: the three app-wide fragments and ten
      // viewer fragments.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(13)
          .put(LanguageSelectorFragment.class, (Provider) AppComponent.this.activityBuilderProvider)
          .put(TargetGroupSelectorFragment.class, (Provider) AppComponent.this.appFragmentBuilder)
          .put(CflFragment.class, (Provider) AppComponent.this.cflBuilderProvider)
          .put(XCoreAndroidUi.class, (Provider) xCoreAndroidUiBuilderProvider)
          .put(AdditionalContentFragment.class, (Provider) additionalContentBuilderProvider)
          .put(BookmarkListFragment.class, (Provider) bookmarkListBuilderProvider)
          .put(OverviewFragment.class, (Provider) overviewBuilderProvider)
          .put(SearchResultErrorFragment.class, (Provider) searchResultErrorBuilderProvider)
          .put(SearchResultFragment.class, (Provider) searchResultBuilderProvider)
          .put(SearchSidePanelFragment.class, (Provider) searchSidePanelBuilderProvider)
          .put(CatalogSettingContainerFragment.class, (Provider) catalogSettingSubcomponentBuilderProvider)
          .put(ShareFragment.class, (Provider) shareBuilderProvider)
          .put(TocFragment.class, (Provider) tocBuilderProvider).build();
    }

    private void initialize(CatalogActivitySubcomponentBuilder builder) {
      // Registered under XCoreAndroidUi.
      xCoreAndroidUiBuilderProvider = new Provider<XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent.Builder>() {

        @Override
        public XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent.Builder get() {
          return new CatalogUiSubcomponentBuilder();
        }
      };
      // Registered under BookmarkListFragment.
      bookmarkListBuilderProvider = new Provider<XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder>() {

        @Override
        public XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder get() {
          return new BookmarkListFragmentBuilder();
        }
      };
      // Registered under TocFragment.
      tocBuilderProvider = new Provider<XCoreUiModule_ContributeTocFragment.TocFragmentSubcomponent.Builder>() {

        @Override
        public XCoreUiModule_ContributeTocFragment.TocFragmentSubcomponent.Builder get() {
          return new TocFragmentSubcomponentBuilder();
        }
      };
      // Registered under ShareFragment.
      shareBuilderProvider = new Provider<XCoreUiModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder>() {

        @Override
        public XCoreUiModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder get() {
          return new ShareFragmentSubcomponentBuilder();
        }
      };
      // Registered under CatalogSettingContainerFragment.
      catalogSettingSubcomponentBuilderProvider = new Provider<XCoreUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder>() {

        @Override
        public XCoreUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder get() {
          return new CatalogSettingContainerFragmentSubcomponentBuilder();
        }
      };
      // Registered under OverviewFragment.
      overviewBuilderProvider = new Provider<XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder>() {

        @Override
        public XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder get() {
          return new OverviewFragmentSubcomponentBuilder();
        }
      };
      // Registered under SearchSidePanelFragment.
      searchSidePanelBuilderProvider = new Provider<XCoreUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder>() {

        @Override
        public XCoreUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder get() {
          return new SearchSidePanelFragmentSubcomponentBuilder();
        }
      };
      // Registered under SearchResultFragment.
      searchResultBuilderProvider = new Provider<XCoreUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent.Builder>() {

        @Override
        public XCoreUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent.Builder get() {
          return new SearchResultFragmentSubcomponentBuilder();
        }
      };
      // Registered under SearchResultErrorFragment.
      searchResultErrorBuilderProvider = new Provider<XCoreUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder>() {

        @Override
        public XCoreUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder get() {
          return new SearchResultErrorFragmentSubcomponentBuilder();
        }
      };
      // Registered under AdditionalContentFragment.
      additionalContentBuilderProvider = new Provider<XCoreUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder>() {

        @Override
        public XCoreUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder get() {
          return new AdditionalContentFragmentBuilder();
        }
      };
      // SetFactory.builder(1, 0) expects one individual provider and no collection providers; the
      // raw cast adapts the set type.
      add2CartHandlersProvider = (Provider) SetFactory.builder(1, 0)
          .addProvider(XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory.create()).build();
      // Wraps the seeded CatalogActivity; createSubcomponent has checked it non-null.
      catalogActivityProvider = InstanceFactory.create(builder.catalogActivity);
      // Unscoped name derived from the activity on each get().
      catalogNameProvider = XCoreAndroidUiModule_ProvideAdd2CartTargetFactory.create(catalogActivityProvider);
      // DoubleCheck caches one listener per activity subcomponent. It reads the three
      // providers set above, so this line must stay after them. The outer component's
      // localizationModel and contextProvider must already be set when this
      // subcomponent is built.
      delegateListenerProvider = DoubleCheck.provider(XCoreDelegateListener_Factory.create(
          AppComponent.this.localizationModel, AppComponent.this.contextProvider,
          add2CartHandlersProvider, catalogNameProvider));
      // Scoped per catalog activity subcomponent, built from the context.
      catalogConfigExtenderProvider = DoubleCheck.provider(
          XCoreDefaultCatalogConfigExtender_Factory.create(AppComponent.this.contextProvider));
      // Kept from the builder for the tracking dispatcher of provideHelperCollection().
      catalogModule = builder.catalogActivityModule;
      // Scoped display configuration with no inputs, one per catalog activity.
      displayConfigurationProvider = DoubleCheck.provider(CatalogDisplayConfiguration_Factory.create());
    }

    @Override
    public void inject(CatalogActivity arg0) {
      // Delegates to the helper below.
      injectCatalogActivity(arg0);
    }

    private CatalogActivity injectCatalogActivity(CatalogActivity instance) {
      // A new fragment dispatcher over the thirteen-entry map.
      dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector());
      // A dispatcher over the app-wide activity map.
      CatalogActivity_MembersInjector.injectCatalogActivityInjector(instance, AppComponent.this.activityInjector());
      return instance;
    }

    /**
     * A new dispatching injector is built from fragmentInjectorFactories() on every call. Each
     * activity and fragment injection gets its own instance, not a cached one.
     */
    private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
    }

    private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
    }

    /**
     * Builds the extender set from the scoped default extender, the localization settings and
     * the app settings. A null result from the module method throws NullPointerException with
     * the given message.
     */
    private Set<XCoreCatalogConfigExtender> catalogConfigExtenders() {
      // The scoped default extender, the localization settings and the settings all feed the
      // module method.
      return Preconditions.checkNotNull(XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory.proxyXCoreDefaultCatalogConfigExtender(
          catalogConfigExtenderProvider.get(),
          (LocalizationSettings) AppComponent.this.localizationProvider.get(),
          AppComponent.this.settingsProvider.get()),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The tracking dispatcher of the catalog screen, built by the subcomponent's TrackerModule over
     * the app-wide tracking listeners.
     */
    private TrackingDispatcher provideHelperCollection() {
      // Uses the module kept from the builder, which createSubcomponent guarantees is non-null.
      return Preconditions.checkNotNull(catalogModule.provideTrackerGroup(
          AppComponent.this.trackingListeners()),
          "Cannot return null from a non-@Nullable @Provides method");
    }

    private final class CatalogUiSubcomponentBuilder
        extends XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent.Builder {
      /**
       * The seeded UI fragment, required by createSubcomponent.
       */
      private XCoreAndroidUi xCoreAndroidUi;

      @Override
      public AndroidInjector build() {
        return createSubcomponent();
      }

      @Override
      public void seedInstance(XCoreAndroidUi instance) {
        setUi(instance);
      }

      /**
       * Throws IllegalStateException until an XCoreAndroidUi has been seeded.
       */
      public XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent createSubcomponent() {
        if (xCoreAndroidUi == null) {
          throw new IllegalStateException(XCoreAndroidUi.class.getCanonicalName() +
                                              " must be set");
        }
        return new XCoreAndroidUiSubcomponentImpl(this);
      }

      public void setUi(XCoreAndroidUi object) {
        this.xCoreAndroidUi = Preconditions.checkNotNull(object);
      }
    }

    private final class XCoreAndroidUiSubcomponentImpl
        implements XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent {
      /**
       * No state; members come from the catalog activity and outer scopes.
       */
      private XCoreAndroidUiSubcomponentImpl(CatalogUiSubcomponentBuilder builder) {}

      /**
       * The size hint of 1 is only an estimate. addAll takes every extender that the activity
       * subcomponent's catalogConfigExtenders returns, so the set may end up empty or hold several.
       */
      private Set<XCoreCatalogConfigExtender> catalogConfigExtenders() {
        return SetBuilder.<XCoreCatalogConfigExtender>newSetBuilder(1).addAll(CatalogActivitySubcomponentImpl.this.catalogConfigExtenders()).build();
      }

      private Set<XCoreDelegateListenerHook> delegateListenerHooks() {
        // A new immutable one-element set with a new clean hook per injection.
        return Collections.<XCoreDelegateListenerHook>singleton(
            new XCoreDelegateListenerCleanHook());
      }

      private XCoreAndroidUi injectXCoreAndroidUi(XCoreAndroidUi instance) {
        // Nested fragments resolve through the activity's thirteen-entry map.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        XCoreAndroidUi_MembersInjector.injectTranslator(instance, localizationModel());
        XCoreAndroidUi_MembersInjector.injectAppSettings(instance, settingsProvider.get());
        // The activity-scoped listener, shared by every XCoreAndroidUi in this activity.
        XCoreAndroidUi_MembersInjector.injectXCoreDelegateListener(
            instance, delegateListenerProvider.get());
        XCoreAndroidUi_MembersInjector.injectXCoreCatalogConfigExtenders(
            instance, catalogConfigExtenders());
        XCoreAndroidUi_MembersInjector.injectXCoreDelegateListenerHooks(
            instance, delegateListenerHooks());
        // A new dispatcher over three new listeners.
        XCoreAndroidUi_MembersInjector.injectTrackingDelegate(
            instance, provideHelperCollection());
        // Localization directory computed now.
        XCoreAndroidUi_MembersInjector.injectLocalizationStoragePlace(
            instance, dataDir());
        // Catalogs directory computed now.
        XCoreAndroidUi_MembersInjector.injectCatalogStoragePlace(
            instance, cacheDir());
        XCoreAndroidUi_MembersInjector.injectLocalizer(instance, localizationProvider.get());
        XCoreAndroidUi_MembersInjector.injectBus(instance, busProvider.get());
        // The scoped CatalogManager shared with BookmarkListFragment.
        XCoreAndroidUi_MembersInjector.injectBookmarkProvider(instance, appFProvider.get());
        XCoreAndroidUi_MembersInjector.injectShelfService(instance, shelfDataProvider.get());
        // The activity-scoped display configuration.
        XCoreAndroidUi_MembersInjector.injectDisplayConfiguration(
            instance, displayConfigurationProvider.get());
        // The settings flag as read now.
        XCoreAndroidUi_MembersInjector.injectIsBkboMode(instance, debugFlag());
        // The app-wide SearchController.
        XCoreAndroidUi_MembersInjector.injectSearchController(instance, searchControllerProvider.get());
        return instance;
      }

      @Override
      public void inject(XCoreAndroidUi arg) {
        injectXCoreAndroidUi(arg);
      }
    }

    private final class AdditionalContentFragmentBuilder
        extends XCoreUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder {
      /**
       * The seeded fragment; createSubcomponent requires it.
       */
      private AdditionalContentFragment additionalContentFragment;

      @Override
      public AndroidInjector build() {
        return createSubcomponent();
      }

      @Override
      public void seedInstance(AdditionalContentFragment instance) {
        setFragment(instance);
      }

      /**
       * Throws IllegalStateException until an AdditionalContentFragment has been seeded.
       */
      public XCoreUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent createSubcomponent() {
        if (additionalContentFragment == null) {
          throw new IllegalStateException(AdditionalContentFragment.class.getCanonicalName()
                                              + " must be set");
        }
        return new AdditionalContentFragmentSubcomponentImpl(this);
      }

      public void setFragment(AdditionalContentFragment object) {
        this.additionalContentFragment = Preconditions.checkNotNull(object);
      }
    }

    private final class AdditionalContentFragmentSubcomponentImpl
        implements XCoreUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent {
      private AdditionalContentFragmentSubcomponentImpl(
          AdditionalContentFragmentBuilder builder) {}

      private AdditionalContentFragment injectAdditionalContentFragment(
          AdditionalContentFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        // The scoped LocalizationSettings only.
        AdditionalContentFragment_MembersInjector.injectLocalizer(instance, localizationProvider.get());
        return instance;
      }

      @Override
      public void inject(AdditionalContentFragment fragment) {
        injectAdditionalContentFragment(fragment);
      }
    }

    private final class BookmarkListFragmentBuilder
        extends XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder {
      /**
       * The seeded fragment; createSubcomponent requires it.
       */
      private BookmarkListFragment bookmarkListFragment;

      @Override
      public AndroidInjector build() {
        return createSubcomponent();
      }

      @Override
      public void seedInstance(BookmarkListFragment instance) {
        setBookmarkListFragment(instance);
      }

      /**
       * Throws IllegalStateException until a BookmarkListFragment has been seeded.
       */
      public XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent createSubcomponent() {
        if (bookmarkListFragment == null) {
          throw new IllegalStateException(BookmarkListFragment.class.getCanonicalName()
                                              + " must be set");
        }
        return new BookmarkListFragmentSubcomponentImpl(this);
      }

      public void setBookmarkListFragment(BookmarkListFragment object) {
        this.bookmarkListFragment = Preconditions.checkNotNull(object);
      }
    }

    private final class BookmarkListFragmentSubcomponentImpl
        implements XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent {
      private BookmarkListFragmentSubcomponentImpl(BookmarkListFragmentBuilder builder) {}

      private BookmarkListFragment injectBookmarkListFragment(BookmarkListFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, supportFragmentInjector());
        // A new TextLookup per injection.
        BookmarkListFragment_MembersInjector.injectTranslator(instance, localizationModel());
        BookmarkListFragment_MembersInjector.injectBus(instance, busProvider.get());
        // The same CatalogManager XCoreAndroidUi receives.
        BookmarkListFragment_MembersInjector.injectBookmarkProvider(instance, appFProvider.get());
        return instance;
      }

      @Override
      public void inject(BookmarkListFragment fragment) {
        injectBookmarkListFragment(fragment);
      }
    }

    private final class SearchResultErrorFragmentSubcomponentImpl implements XCoreUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent {

      private SearchResultErrorFragmentSubcomponentImpl(SearchResultErrorFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(SearchResultErrorFragment arg0) {
        injectSearchResultErrorFragment(arg0);
      }

      private SearchResultErrorFragment injectSearchResultErrorFragment(SearchResultErrorFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
        // A new TextLookup per injection.
        SearchResultErrorFragment_MembersInjector.injectTranslator(instance, AppComponent.this.localizationModel());
        return instance;
      }
    }

    private final class SearchResultErrorFragmentSubcomponentBuilder extends XCoreUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder {

      private SearchResultErrorFragment searchResultErrorFragment;

      @Override
      public AndroidInjector<SearchResultErrorFragment> build() {
        return createSubcomponent();
      }

      /**
       * Throws IllegalStateException until a SearchResultErrorFragment has been seeded.
       */
      public XCoreUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent createSubcomponent() {
        if (searchResultErrorFragment == null) {
          throw new IllegalStateException(SearchResultErrorFragment.class.getCanonicalName() + " must be set");
        }

        return new SearchResultErrorFragmentSubcomponentImpl(this);
      }

      public void setSearchResultErrorFragment(SearchResultErrorFragment instance) {
        this.searchResultErrorFragment = Preconditions.checkNotNull(instance);
      }

      @Override
      public void seedInstance(SearchResultErrorFragment instance) {
        setSearchResultErrorFragment(instance);
      }
    }

    private final class SearchResultFragmentSubcomponentImpl implements XCoreUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent {

      private SearchResultFragmentSubcomponentImpl(SearchResultFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(SearchResultFragment arg0) {
        injectSearchResultFragment(arg0);
      }

      private SearchResultFragment injectSearchResultFragment(SearchResultFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
        // A new TextLookup per injection.
        SearchResultFragment_MembersInjector.injectTranslator(instance, AppComponent.this.localizationModel());
        return instance;
      }
    }

    private final class SearchResultFragmentSubcomponentBuilder extends XCoreUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent.Builder {

      private SearchResultFragment searchResultFragment;

      @Override
      public AndroidInjector<SearchResultFragment> build() {
        return createSubcomponent();
      }

      /**
       * Throws IllegalStateException until a SearchResultFragment has been seeded.
       */
      public XCoreUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent createSubcomponent() {
        if (searchResultFragment == null) {
          throw new IllegalStateException(SearchResultFragment.class.getCanonicalName() + " must be set");
        }

        return new SearchResultFragmentSubcomponentImpl(this);
      }

      public void setSearchResultFragment(SearchResultFragment instance) {
        this.searchResultFragment = Preconditions.checkNotNull(instance);
      }

      @Override
      public void seedInstance(SearchResultFragment instance) {
        setSearchResultFragment(instance);
      }
    }

    private final class SearchSidePanelFragmentSubcomponentImpl implements XCoreUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent {

      private SearchSidePanelFragmentSubcomponentImpl(SearchSidePanelFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(SearchSidePanelFragment arg0) {
        injectSearchSidePanelFragment(arg0);
      }

      private SearchSidePanelFragment injectSearchSidePanelFragment(SearchSidePanelFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
        SearchSidePanelFragment_MembersInjector.injectTranslator(instance, AppComponent.this.localizationModel());
        // The app-wide SearchController; the cast only narrows the declared type.
        SearchSidePanelFragment_MembersInjector.injectSearchController(instance,
            (SearchController) AppComponent.this.searchControllerProvider.get());
        return instance;
      }
    }

    private final class SearchSidePanelFragmentSubcomponentBuilder extends XCoreUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder {

      private SearchSidePanelFragment searchSidePanelFragment;

      @Override
      public AndroidInjector<SearchSidePanelFragment> build() {
        return createSubcomponent();
      }

      /**
       * Throws IllegalStateException until a SearchSidePanelFragment has been seeded.
       */
      public XCoreUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent createSubcomponent() {
        if (searchSidePanelFragment == null) {
          throw new IllegalStateException(SearchSidePanelFragment.class.getCanonicalName() + " must be set");
        }

        return new SearchSidePanelFragmentSubcomponentImpl(this);
      }

      public void setSearchSidePanelFragment(SearchSidePanelFragment instance) {
        this.searchSidePanelFragment = Preconditions.checkNotNull(instance);
      }

      @Override
      public void seedInstance(SearchSidePanelFragment instance) {
        setSearchSidePanelFragment(instance);
      }
    }

    private final class CatalogSettingContainerFragmentSubcomponentImpl implements XCoreUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent {

      private CatalogSettingContainerFragmentSubcomponentImpl(CatalogSettingContainerFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(CatalogSettingContainerFragment arg0) {
        injectCatalogSettingContainerFragment(arg0);
      }

      private CatalogSettingContainerFragment injectCatalogSettingContainerFragment(CatalogSettingContainerFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
        CatalogSettingContainerFragment_MembersInjector.injectTranslator(instance, AppComponent.this.localizationModel());
        return instance;
      }
    }

    private final class CatalogSettingContainerFragmentSubcomponentBuilder extends XCoreUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder {

      private CatalogSettingContainerFragment catalogSettingContainerFragment;

      @Override
      public AndroidInjector<CatalogSettingContainerFragment> build() {
        return createSubcomponent();
      }

      /**
       * Throws IllegalStateException until a CatalogSettingContainerFragment has been seeded.
       */
      public XCoreUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent createSubcomponent() {
        if (catalogSettingContainerFragment == null) {
          throw new IllegalStateException(CatalogSettingContainerFragment.class.getCanonicalName() + " must be set");
        }

        return new CatalogSettingContainerFragmentSubcomponentImpl(this);
      }

      public void setCatalogSettingContainerFragment(CatalogSettingContainerFragment instance) {
        this.catalogSettingContainerFragment = Preconditions.checkNotNull(instance);
      }

      @Override
      public void seedInstance(CatalogSettingContainerFragment instance) {
        setCatalogSettingContainerFragment(instance);
      }
    }

    private final class ShareFragmentSubcomponentImpl implements XCoreUiModule_ContributeShareFragment.ShareFragmentSubcomponent {

      private ShareFragmentSubcomponentImpl(ShareFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(ShareFragment arg0) {
        injectShareFragment(arg0);
      }

      private ShareFragment injectShareFragment(ShareFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
        // ShareFragment gets only its child fragment injector.
        return instance;
      }
    }

    private final class ShareFragmentSubcomponentBuilder extends XCoreUiModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder {

      private ShareFragment shareFragment;

      @Override
      public AndroidInjector<ShareFragment> build() {
        return createSubcomponent();
      }

      /**
       * Throws IllegalStateException until a ShareFragment has been seeded.
       */
      public XCoreUiModule_ContributeShareFragment.ShareFragmentSubcomponent createSubcomponent() {
        if (shareFragment == null) {
          throw new IllegalStateException(ShareFragment.class.getCanonicalName() + " must be set");
        }

        return new ShareFragmentSubcomponentImpl(this);
      }

      public void setShareFragment(ShareFragment instance) {
        this.shareFragment = Preconditions.checkNotNull(instance);
      }

      @Override
      public void seedInstance(ShareFragment instance) {
        setShareFragment(instance);
      }
    }

    private final class TocFragmentSubcomponentImpl implements XCoreUiModule_ContributeTocFragment.TocFragmentSubcomponent {

      private TocFragmentSubcomponentImpl(TocFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(TocFragment tocFragment) {
        injectTocFragment(tocFragment);
      }

      private TocFragment injectTocFragment(TocFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
        // The scoped settings object.
        TocFragment_MembersInjector.injectAppSettings(instance,
            AppComponent.this.settingsProvider.get());
        TocFragment_MembersInjector.injectTranslator(instance, AppComponent.this.localizationModel());
        return instance;
      }
    }

    private final class TocFragmentSubcomponentBuilder extends XCoreUiModule_ContributeTocFragment.TocFragmentSubcomponent.Builder {

      private TocFragment tocFragment;

      @Override
      public AndroidInjector<TocFragment> build() {
        return createSubcomponent();
      }

      /**
       * Throws IllegalStateException until a TocFragment has been seeded.
       */
      public XCoreUiModule_ContributeTocFragment.TocFragmentSubcomponent createSubcomponent() {
        if (tocFragment == null) {
          throw new IllegalStateException(TocFragment.class.getCanonicalName() + " must be set");
        }

        return new TocFragmentSubcomponentImpl(this);
      }

      public void setTocFragment(TocFragment instance) {
        this.tocFragment = Preconditions.checkNotNull(instance);
      }

      @Override
      public void seedInstance(TocFragment instance) {
        setTocFragment(instance);
      }
    }

    private final class OverviewFragmentSubcomponentImpl implements XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent {

      private OverviewFragmentSubcomponentImpl(OverviewFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(OverviewFragment arg0) {
        injectOverviewFragment(arg0);
      }

      private OverviewFragment injectOverviewFragment(OverviewFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
        OverviewFragment_MembersInjector.injectTranslator(instance, AppComponent.this.localizationModel());
        return instance;
      }
    }

    private final class OverviewFragmentSubcomponentBuilder extends XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder {

      private OverviewFragment fragment;

      @Override
      public AndroidInjector<OverviewFragment> build() {
        return createSubcomponent();
      }

      /**
       * Throws IllegalStateException until an OverviewFragment has been seeded.
       */
      public XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent createSubcomponent() {
        if (fragment == null) {
          throw new IllegalStateException(OverviewFragment.class.getCanonicalName() + " must be set");
        }

        return new OverviewFragmentSubcomponentImpl(this);
      }

      public void setFragment(OverviewFragment instance) {
        this.fragment = Preconditions.checkNotNull(instance);
      }

      @Override
      public void seedInstance(OverviewFragment instance) {
        setFragment(instance);
      }
    }
  }

  private final class ArticleViewComponentImpl implements ArticleViewComponentJava {
    /**
     * Set in initialize(); one new ArticleViewFragment builder per get().
     */
    private Provider<ArticleViewUiModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent.Builder> fragmentBuilderProvider;

    private ArticleViewComponentImpl(ArticleViewComponentBuilder builder) {
      initialize(builder);
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
      // Four entries, matching the size hint of 4: the three app-wide fragments and
      // ArticleViewFragment.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(4)
          .put(LanguageSelectorFragment.class, (Provider) AppComponent.this.activityBuilderProvider)
          .put(TargetGroupSelectorFragment.class, (Provider) AppComponent.this.appFragmentBuilder)
          .put(CflFragment.class, (Provider) AppComponent.this.cflBuilderProvider)
          .put(ArticleViewFragment.class, (Provider) fragmentBuilderProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
    }

    private DispatchingAndroidInjector<android.app.Fragment> childFragmentInjector() {
      // Empty map, so no framework fragment can be injected here.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
    }

    private void initialize(ArticleViewComponentBuilder builder) {
      fragmentBuilderProvider = new Provider<ArticleViewUiModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent.Builder>() {
        @Override
        public ArticleViewUiModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent.Builder get() {
          return new ArticleViewFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(ArticleViewActivity activity) {
      injectActivity(activity);
    }

    private ArticleViewActivity injectActivity(ArticleViewActivity activity) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, fragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, childFragmentInjector());
      // The cast only narrows the declared type of the scoped settings.
      ArticleViewActivity_MembersInjector.injectSettings(activity,
          (Settings) AppComponent.this.settingsProvider.get());
      return activity;
    }

    private final class ArticleViewFragmentSubcomponentImpl
        implements ArticleViewUiModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent {
      private ArticleViewFragmentSubcomponentImpl(ArticleViewFragmentSubcomponentBuilder builder) {
      }

      private SettingsDialog createSettingsDialog() {
        // A new dialog per injection over the shared bus and settings.
        return SettingsDialog_Factory.newSettingsDialog((Bus) AppComponent.this.busProvider.get(),
            (Settings) AppComponent.this.settingsProvider.get());
      }

      @Override
      public void inject(ArticleViewFragment fragment) {
        injectArticleViewFragment(fragment);
      }

      private ArticleViewFragment injectArticleViewFragment(ArticleViewFragment fragment) {
        // Nested fragments use this activity's fragment injector, so an
        // ArticleViewFragment inside another one resolves through the same three-entry map.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment,
            ArticleViewComponentImpl.this.fragmentInjector());
        ArticleViewFragment_MembersInjector.injectBus(fragment, (Bus) AppComponent.this.busProvider.get());
        ArticleViewFragment_MembersInjector.injectTranslator(fragment, AppComponent.this.localizationModel());
        ArticleViewFragment_MembersInjector.injectLocalizer(fragment,
            (LocalizationSettings) AppComponent.this.localizationProvider.get());
        // External files directory computed now.
        ArticleViewFragment_MembersInjector.injectExternalStoragePlace(fragment, AppComponent.this.filesDir());
        ArticleViewFragment_MembersInjector.injectSettingsDialog(fragment, createSettingsDialog());
        ArticleViewFragment_MembersInjector.injectSettings(fragment,
            (Settings) AppComponent.this.settingsProvider.get());
        // The plain Context from the builder.
        ArticleViewFragment_MembersInjector.injectApplicationContext(fragment, AppComponent.this.appContext);
        return fragment;
      }
    }

    private final class ArticleViewFragmentSubcomponentBuilder
        extends ArticleViewUiModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent.Builder {
      private ArticleViewFragment fragment;

      @Override
      public AndroidInjector build() {
        return createSubcomponent();
      }

      @Override
      public void seedInstance(ArticleViewFragment instance) {
        setFragment(instance);
      }

      public ArticleViewUiModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent createSubcomponent() {
        if (fragment == null) {
          throw new IllegalStateException(ArticleViewFragment.class.getCanonicalName() + " must be set");
        }
        return new ArticleViewComponentImpl.ArticleViewFragmentSubcomponentImpl(this);
      }

      public void setFragment(ArticleViewFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }
  }

  private final class ArticleViewComponentBuilder extends ArticleViewComponentJava.Builder {
    private ArticleViewActivity articleViewActivity;

    @Override
    public ArticleViewComponentJava build() {
      // The only check: the seeded activity must be present.
      if (articleViewActivity == null) {
        throw new IllegalStateException(ArticleViewActivity.class.getCanonicalName() + " must be set");
      }
      return new ArticleViewComponentImpl(this);
    }

    @Override
    public void seedInstance(ArticleViewActivity articleViewActivity) {
      // A null activity is rejected at once.
      this.articleViewActivity = Preconditions.checkNotNull(articleViewActivity);
    }
  }

  /**
   * Builder that the activity dispatch table looks up for CatalogSettingsActivity, through
   * catalogSettingsBuilderProvider.
   */
  private final class CatalogSettingsActivitySubcomponentBuilder extends AndroidInjector.Builder<CatalogSettingsActivity> {
    private CatalogSettingsActivity catalogSettingsActivity;

    @Override
    public AndroidInjector<CatalogSettingsActivity> build() {
      if (catalogSettingsActivity == null) {
        throw new IllegalStateException(CatalogSettingsActivity.class.getCanonicalName() + " must be set");
      }
      // The impl takes the builder only; nothing seeded is read.
      return new CatalogSettingsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CatalogSettingsActivity catalogSettingsActivity) {
      this.catalogSettingsActivity = Preconditions.checkNotNull(catalogSettingsActivity);
    }
  }

  /**
   * Injects CatalogSettingsActivity: the two fragment injectors of its DaggerAppCompatActivity base
   * (the app-wide fragments only) and the localization settings its title is read from.
   */
  private final class CatalogSettingsActivitySubcomponentImpl implements AndroidInjector<CatalogSettingsActivity> {
    private CatalogSettingsActivitySubcomponentImpl(CatalogSettingsActivitySubcomponentBuilder builder) {
    }

    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
      // Three entries, matching the size hint of 3: the app-wide fragments only.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3)
          .put(LanguageSelectorFragment.class, (Provider) AppComponent.this.activityBuilderProvider)
          .put(TargetGroupSelectorFragment.class, (Provider) AppComponent.this.appFragmentBuilder)
          .put(CflFragment.class, (Provider) AppComponent.this.cflBuilderProvider).build();
    }

    @Override
    public void inject(CatalogSettingsActivity activity) {
      // A new dispatcher over a new map on every injection.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity,
          DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories()));
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity,
          DispatchingAndroidInjector_Factory.<android.app.Fragment>newDispatchingAndroidInjector(Collections.emptyMap()));
      // The scoped LocalizationSettings.
      CatalogSettingsActivity_MembersInjector.injectLocalizer(activity, AppComponent.this.localizationProvider.get());
    }
  }

  /**
   * To be registered under CatalogSettingsActivity in activityInjectorMap. Each get() returns a new
   * builder.
   */
  private final Provider<CatalogSettingsActivitySubcomponentBuilder> catalogSettingsBuilderProvider =
      new Provider<CatalogSettingsActivitySubcomponentBuilder>() {
        @Override
        public CatalogSettingsActivitySubcomponentBuilder get() {
          return new CatalogSettingsActivitySubcomponentBuilder();
        }
      };
  // ==== end region B ====

  // ==== region C: services, BootstrapActivity, GlobalSearch, ShelfSettings, Webview, ShelfAbout, app-wide fragments ====
  private final class GcmListenerServiceSubcomponentImpl implements GcmListenerService.GcmListenerServiceSubcomponent {
    private GcmListenerServiceSubcomponentImpl(GcmListenerServiceSubcomponentBuilder builder) {
    }

    private GcmMessageHandler gcmMessageHandler() {
      // A new handler per injection, over appContext and the shared bus.
      return Preconditions.checkNotNull(GcmNotificationHandlerProvider.provideNotificationHandler(AppComponent.this.appContext, AppComponent.this.busProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public void inject(GcmListenerService service) {
      injectGcmListenerService(service);
    }

    private GcmListenerService injectGcmListenerService(GcmListenerService service) {
      // Each service injection gets its own handler.
      GcmListenerServiceMembersInjector.injectMessageHandler(service, gcmMessageHandler());
      GcmListenerServiceMembersInjector.injectContext(service, AppComponent.this.appContext);
      // The start activity class from the builder.
      GcmListenerServiceMembersInjector.injectActivityClass(service, AppComponent.this.mainActivityClass);
      return service;
    }
  }

  private final class GcmListenerServiceSubcomponentBuilder extends GcmListenerService.GcmListenerServiceSubcomponent.Builder {
    private GcmListenerService service;

    /**
     * Refuses to build until a service has been seeded.
     */
    @Override
    public GcmListenerService.GcmListenerServiceSubcomponent build() {
      if (service == null) {
        throw new IllegalStateException(GcmListenerService.class.getCanonicalName() + " must be set");
      }
      return new GcmListenerServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GcmListenerService service) {
      this.service = Preconditions.checkNotNull(service);
    }
  }

  private final class GcmRegistrationImpl implements GcmRegistrationIntentService.GcmRegistrationIntentServiceSubcomponent {
    private GcmRegistrationImpl(GcmRegistrationIntentServiceSubcomponentBuilder builder) {

    }

    private GcmRegistrar gcmSettings() {
      // A new registrar per injection from the scoped settings.
      return Preconditions.checkNotNull(GcmRegistrarProvider.provideRegistrar(AppComponent.this.settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public void inject(GcmRegistrationIntentService service) {
      injectGcmRegistration(service);
    }

    private GcmRegistrationIntentService injectGcmRegistration(GcmRegistrationIntentService instance) {
      GcmRegistrationIntentServiceMembersInjector.injectShelfPushClient(instance, gcmSettings());
      GcmRegistrationIntentServiceMembersInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
      return instance;
    }
  }

  private final class GcmRegistrationIntentServiceSubcomponentBuilder extends GcmRegistrationIntentService.GcmRegistrationIntentServiceSubcomponent.Builder {
    private GcmRegistrationIntentService service;

    /**
     * Refuses to build until a service has been seeded.
     */
    @Override
    public GcmRegistrationIntentService.GcmRegistrationIntentServiceSubcomponent build() {
      if (service == null) {
        throw new IllegalStateException(GcmRegistrationIntentService.class.getCanonicalName() + " must be set");
      }
      return new GcmRegistrationImpl(this);
    }

    @Override
    public void seedInstance(GcmRegistrationIntentService service) {
      this.service = Preconditions.checkNotNull(service);
    }
  }

  private final class BootstrapServiceSubcomponentImpl implements BootstrapService.BootstrapServiceBuilder {
    private BootstrapServiceSubcomponentImpl(BootstrapServiceSubcomponentBuilder builder) {

    }

    private Set<Sortable> bootstrapTasks() {
      // Five tasks, matching the size hint: shelf updater, status correction, GCM, localization
      // loader and migration. Four are built anew per call; the loader task is scoped.
      return SetBuilder.<Sortable>newSetBuilder(5).add(shelfInterceptor()).add(shelfAdapterInterceptor()).add(gcmInterceptor()).add(appEventProvider.get()).add(downloadInterceptor())

      .build();
    }

    @Override public void inject(BootstrapService bootstrapService) {
      injectBootstrapService(bootstrapService);
    }

    private BootstrapService injectBootstrapService(BootstrapService instance) {
      // The bus is set before the tasks.
      BootstrapServiceMembersInjector.injectBus(instance, busProvider.get());
      BootstrapServiceMembersInjector.injectBootstrappers(instance, bootstrapTasks());
      return instance;
    }
  }

  private final class BootstrapServiceSubcomponentBuilder
      extends BootstrapService.BootstrapServiceBuilder.AbstractBootstrapServiceBuilder {
    private BootstrapService bootstrapService;

    /**
     * Refuses to build until a service has been seeded.
     */
    @Override
    public BootstrapService.BootstrapServiceBuilder build() {
      if (bootstrapService == null) {
        throw new IllegalStateException(BootstrapService.class.getCanonicalName() + " must be set");
      }
      return new BootstrapServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BootstrapService service) {
      this.bootstrapService = Preconditions.checkNotNull(service);
    }
  }

  /**
   * Injector for ShelfUpdateService. It has no state; its one member comes from the outer
   * component.
   */
  private final class ShelfUpdateComponentImpl implements ShelfUpdateService.ServiceInjectorFactory {
    private ShelfUpdateComponentImpl(ShelfUpdateComponentBuilder builder) {
    }

    @Override
    public void inject(ShelfUpdateService service) {
      injectMembers(service);
    }

    private ShelfUpdateService injectMembers(ShelfUpdateService service) {
      // The scoped ShelfServiceImpl2, the same one the strategy selector holds.
      ShelfUpdateServiceMembersInjector.injectShelfService(service, shelfImplSProvider.get());
      return service;
    }
  }

  private final class ShelfUpdateComponentBuilder extends ShelfUpdateService.ServiceInjectorFactory.ServiceInjectorBuilder {
    private ShelfUpdateService service;

    /**
     * Refuses to build until a service has been seeded.
     */
    @Override
    public ShelfUpdateService.ServiceInjectorFactory build() {
      if (service == null) {
        throw new IllegalStateException(ShelfUpdateService.class.getCanonicalName() + " must be set");
      }
      return new ShelfUpdateComponentImpl(this);
    }

    @Override
    public void seedInstance(ShelfUpdateService instance) {
      this.service = Preconditions.checkNotNull(instance);
    }
  }

  private final class LanguageChangeDetectorSubcomponentImpl implements AndroidInjector<LanguageChangeDetector> {
    private LanguageChangeDetectorSubcomponentImpl(LanguageChangeDetectorSubcomponentBuilder builder) {
    }

    @Override
    public void inject(LanguageChangeDetector receiver) {
      // The scoped settings and localization, so the detector sees the same objects as the rest of
      // the app.
      LanguageChangeDetector_MembersInjector.injectSettings(receiver, AppComponent.this.settingsProvider.get());
      LanguageChangeDetector_MembersInjector.injectLocalizer(receiver, AppComponent.this.localizationProvider.get());
    }
  }

  private final class LanguageChangeDetectorSubcomponentBuilder extends AndroidInjector.Builder<LanguageChangeDetector> {
    private LanguageChangeDetector receiver;

    /**
     * Refuses to build until a receiver has been seeded.
     */
    @Override
    public AndroidInjector<LanguageChangeDetector> build() {
      if (receiver == null) {
        throw new IllegalStateException(LanguageChangeDetector.class.getCanonicalName() + " must be set");
      }
      return new LanguageChangeDetectorSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LanguageChangeDetector receiver) {
      this.receiver = Preconditions.checkNotNull(receiver);
    }
  }

  /**
   * The three app-wide fragment entries that every activity's and every app-wide fragment's
   * support-fragment map starts with.
   */
  private MapBuilder<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> appWideFragmentInjectors(int size) {
    // Callers pass the final total: 3 when they add nothing, 4 or 5 when they put one or two more
    // entries before build().
    return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(size)
        .put(TargetGroupSelectorFragment.class, (Provider) appFragmentBuilder)
        .put(LanguageSelectorFragment.class, (Provider) activityBuilderProvider)
        .put(CflFragment.class, (Provider) cflBuilderProvider);
  }

  /**
   * Empty map: no framework android.app.Fragment can be injected through these activities, only
   * support fragments.
   */
  private DispatchingAndroidInjector<android.app.Fragment> emptyFrameworkFragmentInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>emptyMap());
  }

  private final class ShelfFragmentInjectorImpl implements FragmentBindingModule.FragmentSubcomponent {
    private ShelfFragmentInjectorImpl(ProviderSubcomponentBuilder providerSubcomponentBuilder) {
    }

    /**
     * Rebuilt on every call, so each injection gets a fresh map and dispatcher.
     */
    private DispatchingAndroidInjector<Fragment> fragmentDispatcher() {
      // Three entries, matching the size hint.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(appWideFragmentInjectors(3).build());
    }

    @Override
    public void inject(TargetGroupSelectorFragment targetGroupSelectorFragment) {
      injectMembers(targetGroupSelectorFragment);
    }

    private TargetGroupSelectorFragment injectMembers(TargetGroupSelectorFragment targetGroupSelectorFragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(targetGroupSelectorFragment, fragmentDispatcher());
      // The scoped LocalizationSettings.
      TargetGroupSelectorFragmentMembersInjector.injectLanguageRepository(targetGroupSelectorFragment, localizationProvider.get());
      return targetGroupSelectorFragment;
    }
  }

  private final class ProviderSubcomponentBuilder
      extends FragmentBindingModule.FragmentSubcomponent.FragmentSubcomponentBaseBuilder {
    private TargetGroupSelectorFragment selectorFragment;

    /**
     * Refuses to build until a TargetGroupSelectorFragment has been seeded.
     */
    @Override
    public FragmentBindingModule.FragmentSubcomponent build() {
      if (selectorFragment == null) {
        throw new IllegalStateException(TargetGroupSelectorFragment.class.getCanonicalName() + " must be set");
      }
      return new ShelfFragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(TargetGroupSelectorFragment instance) {
      this.selectorFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Builder for LanguageSelectorFragment, despite being typed as an activity subcomponent
   * builder.
   */
  private final class AppModuleBuilder
      extends ActivityBindingModule.ActivitySubcomponent.ActivitySubcomponentBaseBuilder {
    private LanguageSelectorFragment languageSelectorFragment;

    /**
     * Refuses to build until a LanguageSelectorFragment has been seeded.
     */
    @Override
    public ActivityBindingModule.ActivitySubcomponent build() {
      if (languageSelectorFragment == null) {
        throw new IllegalStateException(LanguageSelectorFragment.class.getCanonicalName() + " must be set");
      }
      return new FragmentInjectorImpl(this);
    }

    @Override
    public void seedInstance(LanguageSelectorFragment instance) {
      this.languageSelectorFragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class FragmentInjectorImpl implements ActivityBindingModule.ActivitySubcomponent {
    private FragmentInjectorImpl(AppModuleBuilder appModuleBuilder) {
    }

    @Override
    public void inject(LanguageSelectorFragment languageSelectorFragment) {
      injectMembers(languageSelectorFragment);
    }

    /**
     * Same entries as ShelfFragmentInjectorImpl's map. A fragment class missing here can't be
     * injected as a child of LanguageSelectorFragment.
     */
    private DispatchingAndroidInjector<Fragment> fragmentDispatcher() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(appWideFragmentInjectors(3).build());
    }

    private LanguageSelectorFragment injectMembers(LanguageSelectorFragment languageSelectorFragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(languageSelectorFragment, fragmentDispatcher());
      LanguageSelectorFragmentMembersInjector.injectLanguageRepository(languageSelectorFragment, localizationProvider.get());
      LanguageSelectorFragmentMembersInjector.injectEventBus(languageSelectorFragment, busProvider.get());
      // Localization directory computed now.
      LanguageSelectorFragmentMembersInjector.injectFlagDirectory(languageSelectorFragment, dataDir());
      return languageSelectorFragment;
    }
  }

  private final class GlobalSearchSubcomponent implements GlobalSearchActivity.GlobalSearchSubcomponent {
    /**
     * Set in initialize(); one new builder per get().
     */
    private Provider<GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder.GlobalSearchFragmentBuilderBase> globalSearchFragmentBuilderProvider;
    /**
     * The builder's purchase handler, checked non-null before construction.
     */
    private PurchaseView purchaseModule;
    /**
     * Scoped per GlobalSearchActivity subcomponent, separate from the one inside ShelfActivity's
     * subcomponent.
     */
    private Provider<SearchExecutor> searchExecutorProvider;
    /**
     * Scoped per GlobalSearchActivity subcomponent.
     */
    private Provider<SearchRequest> searchRequestProvider;

    private GlobalSearchSubcomponent(AppComponent.GlobalSearchSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Maps each support fragment class to the provider of its subcomponent builder. The size hint
     * matches the entries. A fragment class that is not a key cannot be injected through this map.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
      // Four entries: the app-wide three plus GlobalSearchFragment.
      return appWideFragmentInjectors(4).put(GlobalSearchFragment.class, (Provider) globalSearchFragmentBuilderProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
    }

    /**
     * Reads the title from the current localization settings on every call. It feeds
     * the default group id below. A null title throws NullPointerException instead of reaching
     * the fragment.
     */
    private String provideLocalizationString() {
      return Preconditions.checkNotNull(LocalizedTitleProvider.provideTitle(AppComponent.this.localizationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Runs once from the constructor. build() has already checked that builder.purchaseModule is
     * non-null.
     */
    private void initialize(final AppComponent.GlobalSearchSubcomponentBuilder builder) {
      // Each request yields a fresh builder for the search fragment subcomponent.
      this.globalSearchFragmentBuilderProvider = new Provider<GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder.GlobalSearchFragmentBuilderBase>() {
        @Override
        public GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder.GlobalSearchFragmentBuilderBase get() {
          return new GlobalSearchFragmentSubcomponentBuilder();
        }
      };
      this.purchaseModule = builder.purchaseModule;
      // Built on first get(), then reused by every search fragment of this activity.
      this.searchExecutorProvider = dagger.internal.DoubleCheck.provider(GlobalSearchFactory.create());
      // Reads the outer localization, settings and debug flag providers.
      this.searchRequestProvider = dagger.internal.DoubleCheck.provider(GlobalSearchPathFactory.create(AppComponent.this.localizationProvider, (Provider) AppComponent.this.settingsProvider, AppComponent.this.debugFlagProvider));
    }

    @Override
    public void inject(GlobalSearchActivity activity) {
      injectGlobalSearchActivity(activity);
    }

    private GlobalSearchActivity injectGlobalSearchActivity(GlobalSearchActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, emptyFrameworkFragmentInjector());
      // The scoped LocalizationSettings.
      GlobalSearchActivityInjector.injectLocalization(instance, AppComponent.this.localizationProvider.get());
      // The handler seeded through setPurchaseHandler.
      GlobalSearchActivityInjector.injectPurchaseHandler(instance, purchaseModule);
      return instance;
    }

    private final class GlobalSearchFragmentSubcomponentBuilder extends GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder.GlobalSearchFragmentBuilderBase {
      private GlobalSearchFragment fragment;

      /**
       * Throws IllegalStateException when no fragment was seeded. A null seed is already rejected
       * in seedInstance.
       */
      @Override
      public GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder build() {
        if (fragment == null) {
          throw new IllegalStateException(GlobalSearchFragment.class.getCanonicalName() + " must be set");
        }
        return new GlobalSearchMembersInjector(this);
      }

      @Override
      public void seedInstance(GlobalSearchFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }

    private final class GlobalSearchMembersInjector implements GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder {
      private GlobalSearchMembersInjector(GlobalSearchFragmentSubcomponentBuilder builder) {

      }

      @Override
      public void inject(GlobalSearchFragment fragment) {
        injectGlobalSearchFragment(fragment);
      }

      private GlobalSearchFragment injectGlobalSearchFragment(GlobalSearchFragment instance) {
        // Nested fragments resolve through this activity's four-entry map.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, GlobalSearchSubcomponent.this.fragmentInjector());
        GlobalSearchFragmentMembersInjector.injectShelfManager(instance, AppComponent.this.shelfDataProvider.get());
        GlobalSearchFragmentMembersInjector.injectSessionManager(instance, AppComponent.this.securityRepo());
        GlobalSearchFragmentMembersInjector.injectGlobalSearchClient(instance, GlobalSearchSubcomponent.this.searchExecutorProvider.get());
        GlobalSearchFragmentMembersInjector.injectSearchRequestBuilder(instance, GlobalSearchSubcomponent.this.searchRequestProvider.get());
        GlobalSearchFragmentMembersInjector.injectOfflineDirectory(instance, AppComponent.this.cacheDir());
        // The same handler as the activity.
        GlobalSearchFragmentMembersInjector.injectPurchaseHandler(instance, GlobalSearchSubcomponent.this.purchaseModule);
        GlobalSearchFragmentMembersInjector.injectDefaultGroupId(instance, GlobalSearchSubcomponent.this.provideLocalizationString());
        GlobalSearchFragmentMembersInjector.injectLocalizer(instance, AppComponent.this.localizationProvider.get());
        GlobalSearchFragmentMembersInjector.injectEventBus(instance, AppComponent.this.busProvider.get());
        GlobalSearchFragmentMembersInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
        GlobalSearchFragmentMembersInjector.injectSidePanelMode(instance, AppComponent.this.debugFlag());
        GlobalSearchFragmentMembersInjector.injectShelfUrlResolver(instance, AppComponent.this.shelfRepository());
        // The handler is checked non-null inline.
        GlobalSearchFragmentMembersInjector.injectConfigHandler(instance, Preconditions.checkNotNull(ShelfModule2.provideConfigExtensionHandler(), "Cannot return null from a non-@Nullable @Provides method"));
        return instance;
      }
    }
  }

  /**
   * Builder for the search activity subcomponent. It requires both the activity and a purchase
   * handler.
   */
  private final class GlobalSearchSubcomponentBuilder extends GlobalSearchActivity.GlobalSearchSubcomponent.GlobalSearchSubcomponentBuilder {
    private GlobalSearchActivity activity;
    private PurchaseView purchaseModule;

    @Override
    public GlobalSearchSubcomponentBuilder setPurchaseHandler(PurchaseView purchaseModule) {
      // Rejects null at once and returns this builder for chaining.
      this.purchaseModule = Preconditions.checkNotNull(purchaseModule);
      return this;
    }

    @Override
    public GlobalSearchActivity.GlobalSearchSubcomponent build() {
      // Checks the activity first, then the purchase handler, and reports only the first missing.
      if (activity == null) {
        throw new IllegalStateException(GlobalSearchActivity.class.getCanonicalName() + " must be set");
      }
      if (purchaseModule == null) {
        throw new IllegalStateException(PurchaseView.class.getCanonicalName() + " must be set");
      }
      return new GlobalSearchSubcomponent(this);
    }

    @Override
    public void seedInstance(GlobalSearchActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class ShelfSettingsActivitySubcomponentImpl implements ShelfSettingsActivity.ShelfSettingsActivitySubcomponent {
    private Provider<NavigationMenuModule.NavigationMenuSubcomponent.NavigationMenuSubcomponentBuilder> shelfMenuSubcomponentBuilderProvider;

    private ShelfSettingsActivitySubcomponentImpl(ShelfSettingsActivityBuilder builder) {
      initialize(builder);
    }

    /**
     * The entries shared by every activity, plus the settings menu fragment, which can be
     * injected only inside this activity.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorOfFragment() {
      // Four entries: the app-wide three plus ShelfSettingsFragment.
      return appWideFragmentInjectors(4).put(ShelfSettingsFragment.class, (Provider) shelfMenuSubcomponentBuilderProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorOfFragment());
    }

    private void initialize(final ShelfSettingsActivityBuilder builder) {
      // One new ShelfMenuSubcomponentBuilder per get(), registered under ShelfSettingsFragment.
      this.shelfMenuSubcomponentBuilderProvider = new Provider<NavigationMenuModule.NavigationMenuSubcomponent.NavigationMenuSubcomponentBuilder>() {
        @Override
        public NavigationMenuModule.NavigationMenuSubcomponent.NavigationMenuSubcomponentBuilder get() {
          return new ShelfMenuSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(ShelfSettingsActivity instance) {
      injectShelfSettingsActivity(instance);
    }

    private ShelfSettingsActivity injectShelfSettingsActivity(ShelfSettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, emptyFrameworkFragmentInjector());
      ShelfSettingsActivityMembersInjector.injectLocalizer(instance, localizationProvider.get());
      // The scoped ShelfServiceImpl.
      ShelfSettingsActivityMembersInjector.injectShelfRepository(instance, shelfDataProvider.get());
      ShelfSettingsActivityMembersInjector.injectSettings(instance, settingsProvider.get());
      // A new DAO chain from shelfHomeRepo(), not the homeCategoryRepo provider.
      ShelfSettingsActivityMembersInjector.injectHome(instance, shelfHomeRepo());
      ShelfSettingsActivityMembersInjector.injectBus(instance, busProvider.get());
      return instance;
    }

    private final class ShelfMenuSubcomponentImpl implements NavigationMenuModule.NavigationMenuSubcomponent {
      private ShelfMenuSubcomponentImpl(ShelfMenuSubcomponentBuilder builder) {

      }

      private AutoDeleteHelper autoDeleteHelper() {
        // Each helper gets its own remover, because shelfPresenter() builds a new one on every
        // call rather than sharing it.
        return new AutoDeleteHelper(settingsProvider.get(), localizationProvider.get(), shelfDataProvider.get(), shelfPresenter());
      }

      @Override
      public void inject(ShelfSettingsFragment instance) {
        injectShelfSettingsFragment(instance);
      }

      private ShelfSettingsFragment injectShelfSettingsFragment(ShelfSettingsFragment instance) {
        // Three members are set, in this order.
        ShelfSettingsFragment_MembersInjector.injectSettings(instance, settingsProvider.get());
        ShelfSettingsFragment_MembersInjector.injectLocalization(instance, localizationProvider.get());
        // A new helper with its own new remover per injection.
        ShelfSettingsFragment_MembersInjector.injectAutoDeleter(instance, autoDeleteHelper());
        return instance;
      }
    }

    private final class ShelfMenuSubcomponentBuilder extends NavigationMenuModule.NavigationMenuSubcomponent.NavigationMenuSubcomponentBuilder {
      private ShelfSettingsFragment menu;

      @Override
      public NavigationMenuModule.NavigationMenuSubcomponent build() {
        // Refuses to build until a ShelfSettingsFragment has been seeded.
        if (menu == null) {
          throw new IllegalStateException(ShelfSettingsFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfMenuSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ShelfSettingsFragment menu) {
        this.menu = Preconditions.checkNotNull(menu);
      }
    }
  }

  private final class ShelfSettingsActivityBuilder extends ShelfSettingsActivity.ShelfSettingsActivitySubcomponent.Builder {
    private ShelfSettingsActivity activity;

    @Override
    public ShelfSettingsActivity.ShelfSettingsActivitySubcomponent build() {
      // Refuses to build until the activity has been seeded.
      if (activity == null) {
        throw new IllegalStateException(ShelfSettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new ShelfSettingsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ShelfSettingsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class WebviewActivityInjector implements BririlinWebviewActivity.WebviewActivitySubcomponent {
    private WebviewActivityInjector(WebviewActivitySubcomponentBuilder builder) {

    }

    /**
     * A new injector and a new map are built on every call; nothing is cached between injections.
     * Only the app-wide fragments can be injected inside this activity.
     */
    private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(appWideFragmentInjectors(3).build());
    }

    @Override
    public void inject(BririlinWebviewActivity instance) {
      injectBririlinWebviewActivity(instance);
    }

    private BririlinWebviewActivity injectBririlinWebviewActivity(BririlinWebviewActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, emptyFrameworkFragmentInjector());
      // The scoped settings and bus.
      BririlinWebviewActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
      BririlinWebviewActivity_MembersInjector.injectBus(instance, busProvider.get());
      return instance;
    }
  }

  private final class WebviewActivitySubcomponentBuilder extends BririlinWebviewActivity.WebviewActivitySubcomponent.SubcomponentBuilderBase {
    private BririlinWebviewActivity webviewActivity;

    @Override
    public BririlinWebviewActivity.WebviewActivitySubcomponent build() {
      // Refuses to build until the activity has been seeded.
      if (webviewActivity == null) {
        throw new IllegalStateException(BririlinWebviewActivity.class.getCanonicalName() + " must be set");
      }
      return new WebviewActivityInjector(this);
    }

    @Override
    public void seedInstance(BririlinWebviewActivity webviewActivity) {
      this.webviewActivity = Preconditions.checkNotNull(webviewActivity);
    }
  }

  private final class ShelfAboutComponent implements ShelfAboutActivity.ShelfAboutActivitySubcomponent {

    /**
     * Set in initialize(); one new builder per get().
     */
    private Provider<FragmentInjectorBindings.FragmentInjectorBuilder.FragmentInjectorBuilderBase> shelfFragmentBuilderProvider;

    private ShelfAboutComponent(ShelfAboutActivityBuilder arg0) {
      this.initialize(arg0);
    }

    /**
     * The app-wide entries, plus DaggerFragment bound to this component's own shelf fragment
     * builder.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
      // Four entries. Lookup uses the exact runtime class, so this key matches only an instance
      // whose class is DaggerFragment itself.
      return appWideFragmentInjectors(4).put(dagger.android.support.DaggerFragment.class, (Provider) shelfFragmentBuilderProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(this.fragmentInjectorMap());
    }

    private void initialize(final ShelfAboutActivityBuilder arg0) {
      this.shelfFragmentBuilderProvider = new Provider<FragmentInjectorBindings.FragmentInjectorBuilder.FragmentInjectorBuilderBase>() {
        @Override
        public FragmentInjectorBindings.FragmentInjectorBuilder.FragmentInjectorBuilderBase get() {
          // This ShelfFragmentBuilder is the one nested in ShelfAboutComponent, not the
          // ElementDetailFragment builder in ShelfActivity's subcomponent.
          return new ShelfFragmentBuilder();
        }
      };
    }

    @Override
    public void inject(ShelfAboutActivity var1) {
      this.injectShelfAbout(var1);
    }

    private ShelfAboutActivity injectShelfAbout(ShelfAboutActivity var1) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(var1, this.supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(var1, emptyFrameworkFragmentInjector());
      // The scoped settings, bus and localization, set in this order.
      ShelfAboutActivity_MembersInjector.injectSettings(var1, AppComponent.this.settingsProvider.get());
      ShelfAboutActivity_MembersInjector.injectBus(var1, AppComponent.this.busProvider.get());
      ShelfAboutActivity_MembersInjector.injectLocalization(var1, AppComponent.this.localizationProvider.get());
      return var1;
    }

    private final class ShelfFragmentComponentImpl implements FragmentInjectorBindings.FragmentInjectorBuilder {

      private ShelfFragmentComponentImpl(ShelfFragmentBuilder ignored) {
      }

      @Override
      public void inject(dagger.android.support.DaggerFragment var1) {
        this.injectFragment(var1);
      }

      private dagger.android.support.DaggerFragment injectFragment(dagger.android.support.DaggerFragment var1) {
        // The child injector is a new dispatcher over the same four entries.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(var1, ShelfAboutComponent.this.supportFragmentInjector());
        return var1;
      }
    }

    private final class ShelfFragmentBuilder extends FragmentInjectorBindings.FragmentInjectorBuilder.FragmentInjectorBuilderBase {

      private dagger.android.support.DaggerFragment fragment;

      @Override
      public FragmentInjectorBindings.FragmentInjectorBuilder build() {
        // Refuses to build until a fragment has been seeded.
        if (this.fragment == null) {
          throw new IllegalStateException(dagger.android.support.DaggerFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfFragmentComponentImpl(this);
      }

      @Override
      public void seedInstance(dagger.android.support.DaggerFragment arg0) {
        this.fragment = Preconditions.checkNotNull(arg0);
      }
    }
  }

  private final class ShelfAboutActivityBuilder extends ShelfAboutActivity.ShelfAboutActivitySubcomponent.Builder {

    private ShelfAboutActivity activity;

    @Override
    public ShelfAboutActivity.ShelfAboutActivitySubcomponent build() {
      // Refuses to build until the activity has been seeded.
      if (this.activity == null) {
        throw new IllegalStateException(ShelfAboutActivity.class.getCanonicalName() + " must be set");
      }
      return new ShelfAboutComponent(this);
    }

    @Override
    public void seedInstance(ShelfAboutActivity arg0) {
      this.activity = Preconditions.checkNotNull(arg0);
    }
  }

  private final class BootstrapActivitySubcomponentImpl implements BootstrapActivityModule.ActivitySubcomponent {
    private Provider<BootstrapFragmentModule.FragmentSubcomponent.Builder> bootstrapFragmentSubcomponentBuilderProvider;

    private BootstrapActivitySubcomponentImpl(BootstrapActivitySubcomponentBuilder builder) {
      // Runs first: the bootstrap fragment provider must exist before the fragment map is built.
      initialize(builder);
    }

    /**
     * The app-wide entries plus the bootstrap fragment, which can be injected only inside this
     * activity.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorOfFragment() {
      // Four entries: the app-wide three plus BootstrapActivityFragment.
      return appWideFragmentInjectors(4).put(BootstrapActivityFragment.class, (Provider) bootstrapFragmentSubcomponentBuilderProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorOfFragment());
    }

    private void initialize(final BootstrapActivitySubcomponentBuilder builder) {
      this.bootstrapFragmentSubcomponentBuilderProvider = new Provider<BootstrapFragmentModule.FragmentSubcomponent.Builder>() {
        @Override
        public BootstrapFragmentModule.FragmentSubcomponent.Builder get() {
          return new BootstrapFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(BootstrapActivity instance) {
      injectBootstrapActivity(instance);
    }

    private BootstrapActivity injectBootstrapActivity(BootstrapActivity instance) {
      // The activity receives only its two fragment injectors.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, emptyFrameworkFragmentInjector());
      return instance;
    }

    private final class BootstrapFragmentSubcomponentImpl implements BootstrapFragmentModule.FragmentSubcomponent {
      private BootstrapFragmentSubcomponentImpl(BootstrapFragmentSubcomponentBuilder builder) {

      }

      @Override
      public void inject(BootstrapActivityFragment instance) {
        injectBootstrapActivityFragment(instance);
      }

      private BootstrapActivityFragment injectBootstrapActivityFragment(BootstrapActivityFragment instance) {
        // The qualified this gives the fragment a fresh injector over the enclosing activity's
        // map, so fragments nested inside it resolve the same fragment classes the activity does.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, BootstrapActivitySubcomponentImpl.this.supportFragmentInjector());
        // The shared bus, then the start activity class.
        BootstrapActivityFragmentInjector.injectBus(instance, busProvider.get());
        BootstrapActivityFragmentInjector.injectMainActivityClass(instance, mainActivityClass);
        return instance;
      }
    }

    private final class BootstrapFragmentSubcomponentBuilder extends BootstrapFragmentModule.FragmentSubcomponent.Builder {
      private BootstrapActivityFragment fragment;

      @Override
      public BootstrapFragmentModule.FragmentSubcomponent build() {
        // Refuses to build until the fragment has been seeded.
        if (fragment == null) {
          throw new IllegalStateException(BootstrapActivityFragment.class.getCanonicalName() + " must be set");
        }
        return new BootstrapFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(BootstrapActivityFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }
  }

  private final class BootstrapActivitySubcomponentBuilder extends BootstrapActivityModule.ActivitySubcomponent.Builder {
    private BootstrapActivity bootstrapActivity;

    @Override
    public BootstrapActivityModule.ActivitySubcomponent build() {
      // Refuses to build until the activity has been seeded.
      if (bootstrapActivity == null) {
        throw new IllegalStateException(BootstrapActivity.class.getCanonicalName() + " must be set");
      }
      return new BootstrapActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BootstrapActivity bootstrapActivity) {
      this.bootstrapActivity = Preconditions.checkNotNull(bootstrapActivity);
    }
  }
  // ==== end region C ====

  // ==== region D: newsfeed (CFL): the feed data, CflFragment, CFLActivity, FeedDetailActivity, ImageGalleryActivity, ShelfNavigator ====
  /*
   * The feed objects shared by every newsfeed screen: the feed config (from the setting
   * newsfeed.url, and the cache of the last one read), the Atom and RSS feeds (RSS stored in its
   * own in-memory Realm, cfl.realm), and the image cache. Made on first use.
   */
  private ConfigCache cflConfigCache;
  /**
   * Set by initializeNewsfeed() together with the config cache.
   */
  private AtomFeedSource cflAtomFeeds;
  private de.syritia.blaetterkatalog.android.cfl.domain.c.repository.ArticleRepository cflRssFeeds;
  private ImageCache cflImageCache;

  /**
   * The lock and the null check on cflConfigCache make this run once. A second caller blocks until
   * the first has set all four fields, then returns at once.
   */
  private synchronized void initializeNewsfeed() {
    if (cflConfigCache != null) {
      return;
    }
    cflConfigCache = new ConfigCache();
    cflAtomFeeds = new AtomFeedSource();
    ChannelItemMapper channelItemMapper = new ChannelItemMapper(new ChannelMapper(), new ImageMapper(), new ItemMapper());
    cflRssFeeds = ProvideFeedRepositoryFactory.provideFeedRepository(RssFeedRepositoryFactory.newInstance(
        new RealmConfiguration.Builder().name("cfl.realm").build(),
        new de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.FeedMapper(channelItemMapper), channelItemMapper, new RssFeedParser()));
    // The image directory lies in the application's cache directory; mkdirs also creates missing
    // parents and does nothing when the directory exists.
    File imageDir = new File(contextProvider.get().getCacheDir(), "cfl-images");
    imageDir.mkdirs();
    cflImageCache = new RemoteImageCache(new ImageFileCache(imageDir));
  }

  /** The config as read from the server (and stored in the cache). */
  private CatalogLoader cflCatalogLoader() {
    // Initialization comes first, because the loader below reads cflConfigCache.
    initializeNewsfeed();
    // Reads newsfeed.url from the settings on each call, falling back to the given default.
    return new CatalogLoader(new RemoteCatalogRepository(settingsProvider.get().getAssetStringOrDefault("newsfeed.url", "")), cflConfigCache);
  }

  /** The config last read, from the cache; from the server when none was read yet. */
  private CatalogLoader cflCachedCatalogLoader() {
    initializeNewsfeed();
    // Created now; onErrorResumeNext subscribes to its Single only when the cache load signals an
    // error.
    final CatalogRepository remote = new RemoteCatalogRepository(settingsProvider.get().getAssetStringOrDefault("newsfeed.url", ""));
    return new CatalogLoader(new CatalogRepository() {
      @Override
      public Single<Catalog> loadCatalog(String url) {
        return cflConfigCache.load(url).onErrorResumeNext(remote.loadCatalog(url));
      }
    }, cflConfigCache);
  }

  private BitmapLoader cflBitmapLoader() {
    // Makes sure cflImageCache is set before it is read.
    initializeNewsfeed();
    return new BitmapLoader(cflImageCache);
  }

  private HtmlImageExtractor cflImageExtractor() {
    // A new extractor over a new bitmap loader per call.
    return HtmlImageExtractor_Factory.newInstance(cflBitmapLoader());
  }

  private FeedEntryListUseCase cflAtomEntries() {
    // Makes sure cflAtomFeeds is set before it is read.
    initializeNewsfeed();
    return new FeedEntryListUseCase(cflAtomFeeds, new FeedItemMapper(),
        new de.syritia.blaetterkatalog.android.cfl.domain.atom.model.mapper.FeedMapper(), cflImageExtractor(), new RuleFilter());
  }

  /** The overview from the server (fetch: the RSS feeds read again, as a refresh does) or from the stored feeds. */
  private OverviewInteractor cflOverviewInteractor(CatalogLoader catalogLoader, boolean fetch) {
    // The loader passed in has already run initializeNewsfeed(), so cflRssFeeds is set when it is
    // read here.
    return new OverviewInteractor(catalogLoader, cflAtomEntries(),
        new RssItemRepository(cflRssFeeds, new ItemPubDateComparator(), cflImageExtractor(), new RuleFilter(), fetch));
  }

  private FeedSourceLookup cflSourceLookup() {
    // Makes sure all three stores are set before they are read.
    initializeNewsfeed();
    return new FeedSourceLookup(cflConfigCache, cflAtomFeeds, cflRssFeeds);
  }

  /** The newsfeed tab and the home tab show CflFragment; with no newsfeed.url set there is none. */
  private ShelfNavigator newsfeedNavigator() {
    // Reads the settings now, which is why initialize() must assign settingsProvider first.
    if (settingsProvider.get().getAssetStringOrDefault("newsfeed.url", "").isEmpty()) {
      return null;
    }
    return new ShelfNavigator() {
      @Override
      public Fragment createFragment(LaunchMode mode) {
        // Passes true exactly when the mode is LaunchMode.STANDLONE.
        return CflFragment.newInstance(mode == LaunchMode.STANDLONE);
      }
    };
  }

  /** The third app-wide fragment: each get() returns a new builder. */
  private final Provider<CflFragment.Subcomponent.SubcomponentBuilder> cflBuilderProvider = new Provider<CflFragment.Subcomponent.SubcomponentBuilder>() {
    @Override
    public CflFragment.Subcomponent.SubcomponentBuilder get() {
      return new CflActivityBuilder();
    }
  };

  private final class CflActivityBuilder extends CflFragment.Subcomponent.SubcomponentBuilder {
    private CflFragment fragment;

    @Override
    public CflFragment.Subcomponent build() {
      // Refuses to build until a CflFragment has been seeded.
      if (fragment == null) {
        throw new IllegalStateException(CflFragment.class.getCanonicalName() + " must be set");
      }
      return new CflViewComponent();
    }

    @Override
    public void seedInstance(CflFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * The graph of one CflFragment: its side panel, the overview (OverviewDetailFragment, loading the
   * config from the server, then from the cache) and the feed list of the side panel
   * (OverviewMasterFragment). The presenters and the panel are one per CflFragment.
   */
  private final class CflViewComponent implements CflFragment.Subcomponent {
    /**
     * One panel per CflFragment, shared by the fragment and the master presenter.
     */
    private final DetailPanel detailPanel = DetailPanelFactory.create().newInstance();
    private final Provider<OverviewPresenter> overviewPresenter = DoubleCheck.provider(OverviewPresenterFactory.create(
        new Provider<OverviewInteractor>() {
          @Override
          public OverviewInteractor get() {
            // The first interactor: the config from the server, with the RSS feeds read again.
            return cflOverviewInteractor(cflCatalogLoader(), true);
          }
        },
        new Provider<OverviewInteractor>() {
          @Override
          public OverviewInteractor get() {
            // The second: the config from the cache, with the stored feeds.
            return cflOverviewInteractor(cflCachedCatalogLoader(), false);
          }
        }));
    private final Provider<MasterOverviewPresenter> masterOverviewPresenter = DoubleCheck.provider(MasterOverviewPresenterFactory.create(
        new Provider<OverviewInteractor>() {
          @Override
          public OverviewInteractor get() {
            return cflOverviewInteractor(cflCatalogLoader(), true);
          }
        },
        new Provider<FeedConfigInteractor>() {
          @Override
          public FeedConfigInteractor get() {
            // A new interactor over the server config and the Atom entries.
            return new FeedConfigInteractor(cflCatalogLoader(), cflAtomEntries());
          }
        },
        new Provider<DetailPanel>() {
          @Override
          public DetailPanel get() {
            // Returns the panel above, not a new one.
            return detailPanel;
          }
        }));

    private DispatchingAndroidInjector<Fragment> childFragmentInjector() {
      // Five entries, matching the size hint: the app-wide three plus the two overview fragments.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(appWideFragmentInjectors(5)
          .put(OverviewDetailFragment.class, (Provider) new Provider<ScreenOneModule.ScreenOneSubcomponentBuilder.ScreenOneSubcomponentBuilderBase>() {
            @Override
            public ScreenOneModule.ScreenOneSubcomponentBuilder.ScreenOneSubcomponentBuilderBase get() {
              return new ScreenOneModule.ScreenOneSubcomponentBuilder.ScreenOneSubcomponentBuilderBase() {
                @Override
                public void seedInstance(OverviewDetailFragment fragment) {
                  // Only rejects null; nothing is kept, and build() does not require a prior seed.
                  Preconditions.checkNotNull(fragment);
                }

                @Override
                public ScreenOneModule.ScreenOneSubcomponentBuilder build() {
                  return new ScreenOneModule.ScreenOneSubcomponentBuilder() {
                    @Override
                    public void inject(OverviewDetailFragment fragment) {
                      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, childFragmentInjector());
                      // The presenter is scoped per CflFragment, so the adapter below receives the
                      // same one.
                      OverviewDetailFragmentMembersInjector.injectPresenter(fragment, overviewPresenter.get());
                      OverviewDetailFragmentMembersInjector.injectAdapter(fragment,
                          OverviewAdapterFactory.newInstance(cflBitmapLoader(), overviewPresenter.get(), new ItemComparator()));
                    }
                  };
                }
              };
            }
          })
          .put(OverviewMasterFragment.class, (Provider) new Provider<ScreenTwoModule.ScreenTwoSubcomponentBuilder.ScreenTwoSubcomponentBuilderBase>() {
            @Override
            public ScreenTwoModule.ScreenTwoSubcomponentBuilder.ScreenTwoSubcomponentBuilderBase get() {
              return new ScreenTwoModule.ScreenTwoSubcomponentBuilder.ScreenTwoSubcomponentBuilderBase() {
                @Override
                public void seedInstance(OverviewMasterFragment fragment) {
                  // Only rejects null; nothing is kept.
                  Preconditions.checkNotNull(fragment);
                }

                @Override
                public ScreenTwoModule.ScreenTwoSubcomponentBuilder build() {
                  return new ScreenTwoModule.ScreenTwoSubcomponentBuilder() {
                    @Override
                    public void inject(OverviewMasterFragment fragment) {
                      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, childFragmentInjector());
                      // The scoped master presenter, also handed to the adapter below.
                      OverviewMasterFragmentMembersInjector.injectPresenter(fragment, masterOverviewPresenter.get());
                      OverviewMasterFragmentMembersInjector.injectAdapter(fragment,
                          new OverviewAdapter2(masterOverviewPresenter.get(), new ElementComparator(), cflBitmapLoader()));
                    }
                  };
                }
              };
            }
          }).build());
    }

    @Override
    public void inject(CflFragment fragment) {
      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, childFragmentInjector());
      // The panel this component created.
      CflFragmentMembersInjector.injectController(fragment, detailPanel);
    }
  }

  /** CFLActivity hosts CflFragment; it gets only the app-wide fragment injectors. */
  private final Provider<AndroidInjector.Factory<CFLActivity>> cflActivityInjectorFactory = new Provider<AndroidInjector.Factory<CFLActivity>>() {
    @Override
    public AndroidInjector.Factory<CFLActivity> get() {
      return new AndroidInjector.Factory<CFLActivity>() {
        @Override
        public AndroidInjector<CFLActivity> create(CFLActivity activity) {
          // Rejects a null activity before creating the injector.
          Preconditions.checkNotNull(activity);
          return new AndroidInjector<CFLActivity>() {
            @Override
            public void inject(CFLActivity instance) {
              // A new dispatcher over the three app-wide entries.
              DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance,
                  DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(appWideFragmentInjectors(3).build()));
              DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, emptyFrameworkFragmentInjector());
            }
          };
        }
      };
    }
  };

  private final Provider<FeedDetailActivity.FeedDetailActivitySubcomponent.FeedDetailActivitySubcomponentBuilder> feedDetailBuilderProvider = new Provider<FeedDetailActivity.FeedDetailActivitySubcomponent.FeedDetailActivitySubcomponentBuilder>() {
    @Override
    public FeedDetailActivity.FeedDetailActivitySubcomponent.FeedDetailActivitySubcomponentBuilder get() {
      return new FeedDetailActivityBuilder();
    }
  };

  private final class FeedDetailActivityBuilder extends FeedDetailActivity.FeedDetailActivitySubcomponent.FeedDetailActivitySubcomponentBuilder {
    private FeedDetailActivity activity;

    @Override
    public FeedDetailActivity.FeedDetailActivitySubcomponent build() {
      // Refuses to build until the activity has been seeded.
      if (activity == null) {
        throw new IllegalStateException(FeedDetailActivity.class.getCanonicalName() + " must be set");
      }
      // The seeded activity is passed on; the font popup is built from it.
      return new FeedDetailActivitySubcomponentImpl(activity);
    }

    @Override
    public void seedInstance(FeedDetailActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * The detail pager of one FeedDetailActivity: the entries of all feeds of the config, the font
   * settings popup the activity and its FeedDetailFragments share, and one presenter per fragment.
   */
  private final class FeedDetailActivitySubcomponentImpl implements FeedDetailActivity.FeedDetailActivitySubcomponent {
    private final FontSettingsPopup fontSettings;

    private FeedDetailActivitySubcomponentImpl(FeedDetailActivity activity) {
      // One popup per activity, shared by the activity and each FeedDetailFragment.
      this.fontSettings = new FontSettingsPopup(activity);
    }

    private FeedDetailPresenter detailPresenter() {
      // Built first, which also runs initializeNewsfeed(), so the feed fields read below are set.
      BitmapLoader bitmapLoader = cflBitmapLoader();
      return new FeedDetailPresenter(new EntryLoader(cflAtomFeeds), new RssFeedInteractor(cflRssFeeds),
          new EntryTextResolver(cflSourceLookup()), new RssFeedMapper(cflSourceLookup(), new RuleFilter()), cflImageExtractor(),
          new EnclosureImageLoader(bitmapLoader), new de.syritia.blaetterkatalog.android.cfl.domain.content.parse.FeedLoader(new XmlContentParser(), new HtmlContentParser()),
          bitmapLoader, new UriLoader(cflImageCache));
    }

    private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
      // Four entries: the app-wide three plus FeedDetailFragment.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(appWideFragmentInjectors(4)
          .put(FeedDetailFragment.class, (Provider) new Provider<ScreenThreeModule.ScreenThreeSubcomponentBuilder.ScreenThreeSubcomponentBuilderBase>() {
            @Override
            public ScreenThreeModule.ScreenThreeSubcomponentBuilder.ScreenThreeSubcomponentBuilderBase get() {
              return new ScreenThreeModule.ScreenThreeSubcomponentBuilder.ScreenThreeSubcomponentBuilderBase() {
                @Override
                public void seedInstance(FeedDetailFragment fragment) {
                  // Only rejects null; nothing is kept.
                  Preconditions.checkNotNull(fragment);
                }

                @Override
                public ScreenThreeModule.ScreenThreeSubcomponentBuilder build() {
                  return new ScreenThreeModule.ScreenThreeSubcomponentBuilder() {
                    @Override
                    public void inject(FeedDetailFragment fragment) {
                      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
                      // A new FeedDetailPresenter per fragment.
                      ViewMembersInjector.injectView(fragment, ScreenThreePresenterFactory.providePresenterStatic(detailPresenter()));
                      // The activity's shared font popup.
                      ViewMembersInjector.injectPresenter(fragment, fontSettings);
                    }
                  };
                }
              };
            }
          }).build());
    }

    @Override
    public void inject(FeedDetailActivity activity) {
      // Runs first, because the arguments below read cflAtomFeeds and cflRssFeeds directly.
      initializeNewsfeed();
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, emptyFrameworkFragmentInjector());
      FeedDetailActivityMembersInjector.injectInteractor(activity, new DatasourceInteractor(cflCatalogLoader(), cflAtomFeeds,
          new DatasourceMapper(), new EntryDateComparator(), cflRssFeeds, new RssMapper(), new ItemPubDateComparator()));
      FeedDetailActivityMembersInjector.injectPresenter(activity, ScreenOnePresenterFactory.providePresenterStatic(
          new DetailPresenter(new EntryCheckUseCase(cflAtomFeeds), new EntryLookup(cflRssFeeds))));
      // The same popup the fragments receive.
      FeedDetailActivityMembersInjector.injectPreferenceStore(activity, fontSettings);
    }
  }

  private final Provider<ImageGalleryActivity.ImageGalleryActivitySubcomponent.ImageGalleryActivitySubcomponentBuilder> cflImageGalleryBuilderProvider = new Provider<ImageGalleryActivity.ImageGalleryActivitySubcomponent.ImageGalleryActivitySubcomponentBuilder>() {
    @Override
    public ImageGalleryActivity.ImageGalleryActivitySubcomponent.ImageGalleryActivitySubcomponentBuilder get() {
      return new ImageGalleryActivitySubcomponentBuilder();
    }
  };

  private final class ImageGalleryActivitySubcomponentBuilder extends ImageGalleryActivity.ImageGalleryActivitySubcomponent.ImageGalleryActivitySubcomponentBuilder {
    private ImageGalleryActivity activity;

    @Override
    public ImageGalleryActivity.ImageGalleryActivitySubcomponent build() {
      // Refuses to build until the activity has been seeded.
      if (activity == null) {
        throw new IllegalStateException(ImageGalleryActivity.class.getCanonicalName() + " must be set");
      }
      return new ImageGalleryActivitySubcomponentImpl();
    }

    @Override
    public void seedInstance(ImageGalleryActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /** The feed image gallery: each ImageGalleryFragment gets an image loader. */
  private final class ImageGalleryActivitySubcomponentImpl implements ImageGalleryActivity.ImageGalleryActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
      // Four entries: the app-wide three plus ImageGalleryFragment.
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(appWideFragmentInjectors(4)
          .put(ImageGalleryFragment.class, (Provider) new Provider<ScreenFourModule.ScreenFourSubcomponentBuilder.ScreenFourSubcomponentBuilderBase>() {
            @Override
            public ScreenFourModule.ScreenFourSubcomponentBuilder.ScreenFourSubcomponentBuilderBase get() {
              return new ScreenFourModule.ScreenFourSubcomponentBuilder.ScreenFourSubcomponentBuilderBase() {
                @Override
                public void seedInstance(ImageGalleryFragment fragment) {
                  // Only rejects null; nothing is kept.
                  Preconditions.checkNotNull(fragment);
                }

                @Override
                public ScreenFourModule.ScreenFourSubcomponentBuilder build() {
                  return new ScreenFourModule.ScreenFourSubcomponentBuilder() {
                    @Override
                    public void inject(ImageGalleryFragment fragment) {
                      DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
                      // A new bitmap loader over the shared image cache.
                      ImageGalleryFragmentMembersInjector.injectImageLoader(fragment, cflBitmapLoader());
                    }
                  };
                }
              };
            }
          }).build());
    }

    @Override
    public void inject(ImageGalleryActivity activity) {
      // A new dispatcher per injection.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, emptyFrameworkFragmentInjector());
    }
  }
  // ==== end region D ====
}
