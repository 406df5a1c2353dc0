package com.bririlin.tecdoc;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.BusFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogModelFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogSettingsFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogsDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CoverDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.DebugFlagFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ExternalFilesDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.LocalizationDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.LocalizationModelFactory;
import de.syritia.blaetterkatalog.android.codebase.app.LocalizerFactory;
import de.syritia.blaetterkatalog.android.codebase.app.LocalizerModelProvider;
import de.syritia.blaetterkatalog.android.codebase.app.migration.PreferencesMigrationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.RealmFactory;
import de.syritia.blaetterkatalog.android.codebase.app.SettingsEnabledFactory;
import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.app.SortableFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ActivityBindingModule;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogManager;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogManagerFactory;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogStore;
import de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapActivityModule;
import de.syritia.blaetterkatalog.android.codebase.app.FragmentBindingModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationStep;
import de.syritia.blaetterkatalog.android.codebase.app.migration.PreferencesMigration;
import de.syritia.blaetterkatalog.android.codebase.app.migration.SettingsMigration;
import de.syritia.blaetterkatalog.android.codebase.app.migration.SettingsMigrationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.model.LocalizationLoader;
import de.syritia.blaetterkatalog.android.codebase.app.model.LocalizationLoaderFactory;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory_Factory;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolverFactory_Factory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.access.ShelfAccess;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteHelperFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.components.CatalogActivitySubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ActivityInjectorFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.CatalogRealmFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.HomeBindingFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.HomeEntryFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.dagger.providers.HomeRealmModuleFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.HomeShelfFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.dagger.providers.ShelfAccessFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.dagger.providers.ShelfDeviceInfoFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfHomeFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfHomeSectionFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfPresenterFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfRealmConfigurationFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ArticleRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ProductDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.SettingsDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.CatalogRealmSourceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.HomeRealmEntryFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.HomeRealmFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.HomeRealmSectionFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeShelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeShelfFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfElementRealmRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfElementRealmRepositoryFactory_Factory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.StandardShelfModeFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CacheValidatingInterceptor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CacheValidatingInterceptorFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageSource;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverRequestStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.RealmCoverRequestStoreFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfContentService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfContentServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfDeviceInfo;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.AllIssuesShelfService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.AllIssuesShelfServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.CoverImagePicasso;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.CoverImagePicassoProviderFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.FavoritesShelfService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.FavoritesShelfServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.MyIssuesShelfService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.MyIssuesShelfServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfQueryBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfQueryBuilderFactory_Factory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfStrategySelector;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfStrategySelectorFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.codebase.security.injection.module.LoginServiceFactory;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginService;
import de.syritia.blaetterkatalog.android.codebase.security.login.impl.LoginPresenterFactory;
import de.syritia.blaetterkatalog.android.codebase.security.login.impl.LoginPresenterImpl;
import de.syritia.blaetterkatalog.android.codebase.security.view.BririlinWebviewActivity;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerService;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentService;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfElementListener;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadControllerFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadRemover;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadRemoverFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.download.EditionDownloaderFactory;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.di.module.GlobalSearchActivityModule_ProvideInjectorFactory;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di.ArticleViewComponentJava;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController_Factory;

import io.realm.RealmMigration;

import java.io.File;

import javax.inject.Provider;

/**
 * This is the application-wide component, and its fields hold the providers wired in initialize.
 * Providers wrapped in DoubleCheck.provider create their instance lazily on the first get() and
 * return that instance for the life of this component. The others build a new object on every
 * get().
 */
public final class AppComponent implements BririlinApplicationComponent {
  private Provider<RealmMigration>
      defaultRealmConfig;

  private Provider<RealmMigration>
      bundledRealmConfig;

  private Provider<FragmentBindingModule.FragmentSubcomponentBuilder>
      appFragmentBuilder;

  private Provider<ActivityBindingModule.ActivitySubcomponentBuilder>
      activityBuilderProvider;

  private Provider<CflFragment.Subcomponent.SubcomponentBuilder>
      cflBuilderProvider;

  /**
   * This is taken from the builder as is: not wrapped in a provider and not null-checked.
   */
  private Class<? extends Activity> mainActivityClass;

  private Provider<TextLookup>
      localizationModel;

  private Provider<ShelfElementRealmRepository>
      realmEntityProvider;

  private Provider<ShelfRepository>
      homeProvider;

  private Provider<RealmHomeShelf>
      homeRealmProvider;

  private Provider<ShelfCatalogDao>
      homeCategoryRepo;

  private Provider<ArticleRepository>
      articleRepositoryProvider;

  private Provider<SettingsDao>
      settingsDaoProvider;

  private Provider<ProductDao>
      productDaoProvider;

  private Provider<ShelfQueryBuilder>
      shelfDownloadService;

  private Provider<CoverRequestStore>
      shelfService;

  private Provider<CacheValidatingInterceptor>
      shelfServiceProvider;

  private Provider<CoverImagePicasso>
      coverImagePicassoProvider;

  private Provider<CoverImageSource>
      shelfRepositoryProvider;

  private Provider<File> cacheDirectoryProvider;

  private Provider<ShelfContentService>
      contentService;

  private Provider<Boolean> debugFlagProvider;

  private Provider<LoginService>
      securityManager;

  private Provider<LoginPresenterImpl>
      securityChecker;

  private Provider<ShelfDeviceInfo>
      shelfDeviceInfo;

  private Provider<ShelfFilter>
      shelfEntity;

  private Provider<HomeRealmModule>
      homeRealmModuleProvider;

  private Provider<ShelfAccess>
      shelfAccessProvider;

  private Provider<PreferencesMigration>
      preferencesMigrationProvider;

  private Provider<SettingsMigration>
      settingsMigrationProvider;

  private Provider<MigrationStep>
      migrationStepProvider;

  private Provider<LocalizationLoader>
      localizationLoaderProvider;

  private Provider<Sortable> appEventProvider;

  private Provider<AllIssuesShelfService>
      allIssuesShelfServiceProvider;

  private Provider<Boolean> isLegacyMode;

  private Provider<MyIssuesShelfService>
      shelfCacheSync;

  private Provider<FavoritesShelfService>
      shelfImageLoader;

  private Provider<ShelfStrategySelector>
      shelfStrategyProvider;

  private Provider<ShelfServiceImpl>
      shelfDataProvider;

  private DownloadManager downloadManager;

  private Context appContext;

  private BkApplication appConfig;

  private Provider<Boolean> booleanProvider;

  private Provider<CatalogStore>
      catalogStoreProvider;

  private Provider<CatalogManager>
      catalogManagerProvider;

  private Provider<SearchController>
      searchControllerProvider;

  private Provider<BkApplication> appConfigProvider;

  private Provider<File> cacheDirProvider;

  private Provider<DownloadManager> downloadManagerProvider;

  private Provider<DownloadRemover> downloadRemoverProvider;

  private Integer buildVersionCode;

  private Boolean cachedFlag;

  private Provider<Context> contextProvider;

  // Wires all providers; raw casts hand implementation providers over as providers of their interfaces.
  private void initialize(final AppComponentBuilder builder) {
    // Order matters throughout this method. Each factory keeps the provider references it is given
    // at create time, so every field must be assigned before the line that passes it on. If a line
    // moves above the assignment of one of its inputs, it passes null and fails only later, on
    // get().
    this.homeRealmModuleProvider = DoubleCheck.provider(HomeRealmModuleFactory.create());
    this.busProvider = DoubleCheck.provider(BusFactory.create());
    // This is the first use of builder.context, so a null context fails here before any other
    // provider is built. appContext further down holds the same object.
    this.contextProvider = InstanceFactory.create(builder.context);
    this.fileProvider = LocalizationDirFactory.provideLocalizationDir(contextProvider);
    // Scoped, so every consumer shares one settings manager, including those given it through the
    // Settings casts. It needs contextProvider and fileProvider to be assigned above it.
    this.settingsProvider =
        DoubleCheck.provider(SettingsManagerFactory_Factory.create(contextProvider, fileProvider));
    // Each get() returns a new builder, so no builder state is shared between two activity
    // instances. The same holds for every anonymous builder provider in this method.
    this.shelfActivityBuilderProvider = new Provider<ShelfActivity.ShelfActivityComponent.Builder>() {
      @Override
      public ShelfActivity.ShelfActivityComponent.Builder get() {
        return new ShelfActivitySubcomponentBuilder();
      }
    };;
    this.appLauncher =
        LocalizerFactory.createFactory(contextProvider, (Provider<Settings>) (Provider) settingsProvider,
            fileProvider, busProvider);
    this.localizationProvider = DoubleCheck.provider(LocalizationModelFactory.create(appLauncher));
    this.shelfDetailProvider = DoubleCheck.provider(StandardShelfModeFactory.create(
        (Provider<Settings>) (Provider) settingsProvider,
        localizationProvider));
    this.purchaseManager = DoubleCheck.provider(PurchaseViewFactory.create());
    this.dispatchingActivityInjector =
        ActivityInjectorFactory.create(
            shelfActivityBuilderProvider,
            shelfDetailProvider,
            purchaseManager);
    this.globalSearchBuilderProvider = new Provider<GlobalSearchActivity.GlobalSearchActivityComponent.Builder>() {
      @Override
      public GlobalSearchActivity.GlobalSearchActivityComponent.Builder get() {
        return new GlobalSearchSubcomponentBuilder();
      }
    };;
    this.globalSearchInjectorFactory =
        GlobalSearchActivityModule_ProvideInjectorFactory.create(
            globalSearchBuilderProvider,
            purchaseManager);
    this.bootstrapInjectorFactory = new Provider<BootstrapActivityModule.BootstrapActivityComponent.Builder>() {
      @Override
      public BootstrapActivityModule.BootstrapActivityComponent.Builder get() {
        return new BootstrapActivityBuilder();
      }
    };;
    this.shelfSettingsBuilderProvider = new Provider<ShelfSettingsActivity.ShelfSettingsActivityComponent.Builder>() {
      @Override
      public ShelfSettingsActivity.ShelfSettingsActivityComponent.Builder get() {
        return new ShelfSettingsActivityBuilder();
      }
    };;
    this.webviewBuilderProvider = new Provider<BririlinWebviewActivity.BririlinWebviewActivityComponent.Builder>() {
      @Override
      public BririlinWebviewActivity.BririlinWebviewActivityComponent.Builder get() {
        return new WebviewActivitySubcomponentBuilder();
      }
    };;
    this.shelfAboutBuilderProvider = new Provider<ShelfAboutActivity.ShelfAboutActivityComponent.Builder>() {
      @Override
      public ShelfAboutActivity.ShelfAboutActivityComponent.Builder get() {
        return new ShelfAboutActivityBuilder();
      }
    };;
    this.feedDetailBuilderProvider = new Provider<FeedDetailActivity.FeedDetailActivityComponent.Builder>() {
      @Override
      public FeedDetailActivity.FeedDetailActivityComponent.Builder get() {
        return new FeedDetailActivityBuilder();
      }
    };;
    this.imageGalleryBuilderProvider = new Provider<ImageGalleryActivity.ImageGalleryActivityComponent.Builder>() {
      @Override
      public ImageGalleryActivity.ImageGalleryActivityComponent.Builder get() {
        return new ImageGalleryActivitySubcomponentBuilder();
      }
    };;
    this.catalogBuilderProvider = new Provider<CatalogActivitySubcomponent.Builder>() {
      @Override
      public CatalogActivitySubcomponent.Builder get() {
        return new CatalogActivitySubcomponentBuilder();
      }
    };;
    this.articleViewBuilderProvider = new Provider<ArticleViewComponentJava.Builder>() {
      @Override
      public ArticleViewComponentJava.Builder get() {
        return new ArticleViewComponentBuilder();
      }
    };;
    this.bootstrapServiceBuilderProvider = new Provider<BootstrapService.BootstrapServiceComponent.Builder>() {
      @Override
      public BootstrapService.BootstrapServiceComponent.Builder get() {
        return new BootstrapServiceSubcomponentBuilder();
      }
    };;
    this.shelfUpdateBuilderProvider = new Provider<ShelfUpdateService.ShelfUpdateServiceComponent.Builder>() {
      @Override
      public ShelfUpdateService.ShelfUpdateServiceComponent.Builder get() {
        return new ShelfUpdateBuilder();
      }
    };;
    this.gcmRegistrationBuilderProvider =
        new Provider<GcmRegistrationIntentService.GcmRegistrationIntentServiceComponent.Builder>() {
      @Override
      public GcmRegistrationIntentService.GcmRegistrationIntentServiceComponent.Builder get() {
        return new GcmRegistrationIntentServiceSubcomponentBuilder();
      }
    };;
    this.gcmListenerBuilderProvider = new Provider<GcmListenerService.GcmListenerServiceComponent.Builder>() {
      @Override
      public GcmListenerService.GcmListenerServiceComponent.Builder get() {
        return new GcmServiceBuilder();
      }
    };;
    // One external files directory feeds the shelf Realm configuration, the cover directory and
    // the catalogs directory. All three therefore sit under the same root and follow it if the
    // directory source changes.
    this.tempDirProvider = ExternalFilesDirFactory.provideExternalFilesDir(contextProvider);
    this.defaultRealmConfig =
        DoubleCheck.provider(ShelfRealmConfigurationFactory.create(tempDirProvider));
    this.bundledRealmConfig = DoubleCheck.provider(RealmFactory.create());
    // The fragment, activity and CFL builder providers follow the same rule: one new builder per
    // get().
    this.appFragmentBuilder = new Provider<FragmentBindingModule.FragmentSubcomponentBuilder>() {
      @Override
      public FragmentBindingModule.FragmentSubcomponentBuilder get() {
        return new ProviderSubcomponentBuilder();
      }
    };;
    this.activityBuilderProvider = new Provider<ActivityBindingModule.ActivitySubcomponentBuilder>() {
      @Override
      public ActivityBindingModule.ActivitySubcomponentBuilder get() {
        return new AppModuleBuilder();
      }
    };;
    this.cflBuilderProvider = new Provider<CflFragment.Subcomponent.SubcomponentBuilder>() {
      @Override
      public CflFragment.Subcomponent.SubcomponentBuilder get() {
        return new CflActivityBuilder();
      }
    };;
    this.mainActivityClass = builder.activityClass;
    // This is not memoized itself. Whatever it returns is derived from the one scoped
    // localizationProvider.
    this.localizationModel =
        LocalizerModelProvider.createLocalizerModelFactory(localizationProvider);
    // Nothing from here to homeCategoryRepo is wrapped in DoubleCheck, so no single repository
    // instance is kept along this chain. Only the inputs that are scoped, such as settings and the
    // localizer, are shared.
    this.realmEntityProvider =
        ShelfElementRealmRepositoryFactory_Factory.create(
            (Provider<Settings>) (Provider) settingsProvider, localizationModel, busProvider);
    this.homeProvider =
        HomeBindingFactory.create(realmEntityProvider);
    this.homeRealmProvider =
        RealmHomeShelfFactory.create(homeProvider, localizationProvider);
    this.homeCategoryRepo =
        HomeShelfFactory.create(homeRealmProvider);
    // The Realm entry, section and home factories are created inline and passed unscoped, so each
    // get() on these DAO providers builds anew.
    this.articleRepositoryProvider =
        HomeEntryFactory.create(HomeRealmEntryFactory.create());
    this.settingsDaoProvider =
        ShelfHomeSectionFactory.create(HomeRealmSectionFactory.create());
    this.productDaoProvider =
        ShelfHomeFactory.create(HomeRealmFactory.create());
    this.shelfDownloadService =
        DoubleCheck.provider(
            ShelfQueryBuilderFactory_Factory.create(
                articleRepositoryProvider,
                settingsDaoProvider,
                localizationProvider, (Provider<Settings>) (Provider) settingsProvider));
    // This is memoized so the interceptor built next and contentService share one request store.
    // An unscoped factory here would give each of them its own store.
    this.shelfService =
        DoubleCheck.provider(RealmCoverRequestStoreFactory.create());
    this.shelfServiceProvider =
        CacheValidatingInterceptorFactory.create(shelfService);
    this.coverImagePicassoProvider =
        CoverImagePicassoProviderFactory.create(contextProvider, shelfServiceProvider);
    // Only this view of the cover loader is memoized. coverImagePicassoProvider itself is
    // unscoped, so a direct coverImagePicassoProvider.get() gives a fresh instance each time,
    // while shelfRepositoryProvider and everything built from it share one.
    this.shelfRepositoryProvider =
        DoubleCheck.provider((Provider) coverImagePicassoProvider);
    this.cacheDirectoryProvider =
        CoverDirFactory.provideCoverDir(tempDirProvider);
    this.contentService =
        DoubleCheck.provider(ShelfContentServiceFactory.create(contextProvider, shelfRepositoryProvider, shelfService,
            cacheDirectoryProvider));
    // This is derived from settings and not wrapped in DoubleCheck, so it is looked up again on
    // each get(). The scoped booleanProvider further down comes from DebugFlagFactory instead and
    // is a separate value.
    this.debugFlagProvider =
        SettingsEnabledFactory.create(
            (Provider<Settings>) (Provider) settingsProvider);
    this.securityManager =
        LoginServiceFactory.create((Provider<Settings>) (Provider) settingsProvider, busProvider,
                contextProvider, localizationProvider, debugFlagProvider);
    this.securityChecker =
        LoginPresenterFactory.create(securityManager, busProvider);
    this.shelfDeviceInfo =
        ShelfDeviceInfoFactory.create(localizationProvider,
            (Provider<Settings>) (Provider) settingsProvider,
            (Provider<LoginPresenter>) (Provider) securityChecker, busProvider);
    this.shelfEntity =
        ShelfFilterFactory.create((Provider<Settings>) (Provider) settingsProvider,
            localizationProvider);
    this.allIssuesShelfServiceProvider =
        DoubleCheck.provider(AllIssuesShelfServiceFactory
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
    // InstanceFactory.create rejects null, so a null builder.flag stops initialization here.
    // cachedFlag reads the same value further down, so it never sees null once this line has run.
    this.isLegacyMode = InstanceFactory.create(builder.flag);
    this.shelfCacheSync =
        MyIssuesShelfServiceFactory.create(homeCategoryRepo, homeProvider,
                busProvider, shelfDownloadService, isLegacyMode, shelfEntity);
    this.shelfImageLoader =
        FavoritesShelfServiceFactory.create(homeCategoryRepo, busProvider,
                homeProvider, shelfDownloadService);
    // The selector factory is unscoped, and so are shelfCacheSync and shelfImageLoader. Each
    // selector therefore gets new MyIssues and Favorites services but always the one shared
    // AllIssuesShelfService.
    this.shelfStrategyProvider =
        ShelfStrategySelectorFactory.create(allIssuesShelfServiceProvider, shelfCacheSync, shelfImageLoader);
    // Scoped, so downloadRemoverProvider, autoDeleteHelperProvider, shelfPresenter and
    // shelfAccessProvider all receive this one ShelfServiceImpl through the ShelfService casts
    // below.
    this.shelfDataProvider =
        DoubleCheck.provider(ShelfFactory.create(homeCategoryRepo, homeProvider, articleRepositoryProvider,
            settingsDaoProvider, productDaoProvider, shelfStrategyProvider, busProvider,
            localizationProvider,
            contextProvider,
            (Provider<Settings>) (Provider) settingsProvider,
            isLegacyMode, shelfDownloadService));
    // These raw copies sit beside provider versions built further down. downloadManager and
    // appConfiguration are stored before InstanceFactory checks them, so a null here still ends
    // initialization at the downloadManagerProvider or appConfigProvider line.
    this.downloadManager = builder.downloadManager;
    this.appContext = builder.context;
    this.appConfig = builder.appConfiguration;
    this.booleanProvider = DoubleCheck.provider(DebugFlagFactory.create());
    this.catalogStoreProvider =
        CatalogRealmFactory.create(CatalogRealmSourceFactory.create());
    // Scoped over an unscoped catalog store provider, so one CatalogManager serves the whole
    // component.
    this.catalogManagerProvider = DoubleCheck.provider(CatalogManagerFactory.create(catalogStoreProvider, busProvider));
    this.searchControllerProvider =
        DoubleCheck.provider(SearchController_Factory.create(contextProvider, localizationProvider,
                (Provider<Settings>) (Provider) settingsProvider));
    this.appConfigProvider = InstanceFactory.create(builder.appConfiguration);
    this.cacheDirProvider =
        CatalogsDirFactory.provideCatalogsDir(tempDirProvider);
    this.downloadManagerProvider = InstanceFactory.create(builder.downloadManager);
    this.downloadRemoverProvider =
        DownloadRemoverFactory.create(
            downloadManagerProvider,
            (Provider<ShelfService>) (Provider) shelfDataProvider,
            busProvider,
            cacheDirProvider,
            cacheDirectoryProvider,
            appConfigProvider);
    this.autoDeleteHelperProvider = AutoDeleteHelperFactory.create(
        (Provider<Settings>) (Provider) settingsProvider,
        localizationProvider,
        (Provider<ShelfService>) (Provider) shelfDataProvider,
        (Provider<ShelfElementListener>) (Provider) downloadRemoverProvider);
    this.editionDownloaderProvider =
        DoubleCheck.provider(EditionDownloaderFactory.create(busProvider, cacheDirProvider));
    this.shelfTitleResolverProvider =
        ShelfTitleResolverFactory_Factory
            .create((Provider<LoginPresenter>) (Provider) securityChecker, debugFlagProvider);
    this.shelfPresenter =
        DoubleCheck.provider(DownloadControllerFactory.create(contextProvider, busProvider, cacheDirProvider,
            cacheDirectoryProvider,
            (Provider<ShelfService>) (Provider) shelfDataProvider,
            appConfigProvider,
            localizationProvider,
            (Provider<CoverImageLoader>) (Provider) contentService,
            (Provider<Settings>) (Provider) settingsProvider,
            (Provider<ShelfElementListener>) (Provider) downloadRemoverProvider,
            autoDeleteHelperProvider, editionDownloaderProvider, shelfTitleResolverProvider));
    this.shelfUiProvider =
        ShelfPresenterFactory.create((Provider<Settings>)
                (Provider) settingsProvider,
                localizationProvider);
    // This is copied unwrapped and with no null check, unlike the builder values passed through
    // InstanceFactory.
    this.buildVersionCode = builder.integerValue;
    this.shelfModule = builder.shelfModule;
    // This holds the same value as isLegacyMode. The raw field and the provider must stay in step
    // if the source of either changes.
    this.cachedFlag = builder.flag;
    this.appPrefsProvider =
        DoubleCheck.provider(CatalogSettingsFactory.create(
            fileProvider,
            localizationProvider,
            (Provider<Settings>) (Provider) settingsProvider));
    this.shelfAccessProvider =
        DoubleCheck.provider(ShelfAccessFactory.create((Provider<ShelfService>) (Provider) shelfDataProvider,
                localizationProvider));
    this.preferencesMigrationProvider = DoubleCheck.provider(PreferencesMigrationFactory.create());
    this.settingsMigrationProvider = SettingsMigrationFactory.create(
        (Provider<Settings>) (Provider) settingsProvider,
        contextProvider, preferencesMigrationProvider);
    this.migrationStepProvider =
        DoubleCheck.provider(CatalogModelFactory.create(settingsMigrationProvider));
    this.localizationLoaderProvider = LocalizationLoaderFactory.create(
        contextProvider,
        (Provider<Settings>) (Provider) settingsProvider,
        fileProvider,
        localizationProvider);
    this.appEventProvider =
        DoubleCheck.provider(SortableFactory.create(localizationLoaderProvider));
  }

  /**
   * This runs the member injections and discards the returned value, which is the same instance
   * passed in.
   */
  @Override
  public void inject(BririlinApplication app) {
    injectBririlinApplication(app);
  }

  /**
   * Scoped providers hand back the same bus and Settings on every call, so injecting twice reuses
   * them. The helper methods for realm modules, dispatchers and migration are called again on each
   * injection.
   */
  private BririlinApplication injectBririlinApplication(BririlinApplication instance) {
    BririlinApplicationMembersInjector.injectRealmModules(
        instance, this.homeRealmModules());
    BririlinApplicationMembersInjector.injectBus(instance, busProvider.get());
    BririlinApplicationMembersInjector.injectSettings(instance, settingsProvider.get());
    BririlinApplicationMembersInjector.injectActivityDispatcher(instance, this.activityInjector());
    BririlinApplicationMembersInjector.injectServiceDispatcher(instance, this.serviceInjector());
    BririlinApplicationMembersInjector.injectRealmMigration(instance, this.realmMigration());
    return instance;
  }

  /**
   * This is the subcomponent for a CflFragment. Its providers belong to each instance rather than
   * to the application component, so each subcomponent keeps its own set.
   */
  private final class CflViewComponent implements CflFragment.Subcomponent {
    private Provider<de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.FeedMapper>
      feedMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.data.rss.repository.RssFeedRepository>
      rssFeedRepositoryProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.FeedArticleRepository>
      feedArticleRepositoryProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.FeedParser>
      feedParserProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedListInteractor>
      feedListInteractorProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.domain.article.mapper.impl.ArticleMapper>
      articleMapperProvider;

    private Provider<de.syritia.blaetterkatalog.android.cfl.domain.article.mapper.impl.FeedDescriptionMapper>
      feedDescriptionMapperProvider;

  }
}
