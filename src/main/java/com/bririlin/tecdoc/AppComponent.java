package com.bririlin.tecdoc;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogUrlBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogsDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ConfigProvider;
import de.syritia.blaetterkatalog.android.codebase.app.CoverDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ExternalFilesDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.IsTabletFactory;
import de.syritia.blaetterkatalog.android.codebase.app.LocalizationDirFactory;
import de.syritia.blaetterkatalog.android.codebase.app.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.LocalizerModelProvider;
import de.syritia.blaetterkatalog.android.codebase.app.ScreenProvider;
import de.syritia.blaetterkatalog.android.codebase.app.SettingsEnabledFactory;
import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.ActivitySubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapActivityModule;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogManager;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogStore;
import de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.FragmentSubcomponent;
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
import de.syritia.blaetterkatalog.android.gcm.di.modules.GcmMessageHandlerFactory;
import de.syritia.blaetterkatalog.android.gcm.message.GcmMessageHandler;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerService;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerService_MembersInjector;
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

// Wires the application's dependency graph: subcomponent builders, injector maps and provider methods.
public final class AppComponent implements BririlinApplicationComponent {
  private Provider<RealmMigration>
      defaultRealmConfig;

  private Provider<RealmMigration>
      bundledRealmConfig;

  private Provider<FragmentSubcomponent.FragmentSubcomponentBaseBuilder> appFragmentBuilder;

  private Provider<ActivitySubcomponent.ActivitySubcomponentBaseBuilder> activityBuilderProvider;

  private Provider<CflFragment.Subcomponent.SubcomponentBuilder> cflBuilderProvider;

  private Class<? extends Activity> mainActivityClass;

  private Provider<TextLookup> localizationModel;

  private Provider<ShelfElementRealmRepository> realmEntityProvider;

  private Provider<ShelfRepository> homeProvider;

  private Provider<RealmHomeShelf> homeRealmProvider;

  private Provider<ShelfCatalogDao> homeCategoryRepo;

  private Provider<ArticleRepository> homeAProvider;

  private Provider<SettingsDao> homeFProvider;

  private Provider<ProductDao> homeEProvider;

  private Provider<ShelfQueryBuilder> shelfDownloadService;

  private Provider<CoverRequestCache> shelfService;

  private Provider<CacheValidatingInterceptor> shelfServiceProvider;

  private Provider<CoverImagePicassoProvider> coverImagePicassoProvider;

  private Provider<CoverImageCacheService> shelfRepositoryProvider;

  private Provider<File> cacheDirectoryProvider;

  private Provider<CoverImageRepository> contentService;

  private Provider<Boolean> debugFlagProvider;

  private Provider<LoginSession> securityManager;

  private Provider<LoginPresenterImpl> securityChecker;

  private Provider<CoverStorage> shelfDeviceInfo;

  private Provider<ShelfFilter> shelfEntity;

  private Provider<HomeRealm> homeRealmProvider2;

  private Provider<ShelfUpdater> shelfAccessProvider;

  private Provider<SecureValueDecoder> downloadTaskProvider;

  private Provider<PreferencesMigration> downloadQueueProvider;

  private Provider<MigrationStep> downloadStatusProvider;

  private Provider<LocalizationLoader> appModelProvider;

  private Provider<Sortable> appEventProvider;

  private Provider<ShelfServiceImpl2> shelfImplSProvider;

  private Provider<Boolean> isLegacyMode;

  private Provider<MyIssuesShelfService> shelfCacheSync;

  private Provider<FavoritesShelfService> shelfImageLoader;

  private Provider<ShelfStrategySelector> shelfImplKProvider;

  private Provider<ShelfServiceImpl> shelfDataProvider;

  /**
   * Plain values rather than providers. They are read directly by the factory methods and stay
   * null until initialize assigns them.
   */
  private DownloadManager downloadManager;

  private Context appContext;

  private BkApplication appConfig;

  private Provider<Boolean> booleanProvider;

  private Provider<CatalogStore> appModelProvider2;

  private Provider<CatalogManager> appFProvider;

  private Provider<SearchController> searchControllerProvider;

  private Provider<BkApplication> appConfigProvider;

  private Provider<File> cacheDirProvider;

  private Provider<DownloadManager> downloadManagerProvider;

  private Provider<DownloadRemover> shelfViewGProvider;

  private Provider<AutoDeleteHelper> shelfBProvider;

  private Provider<CatalogUnzipper> shelfViewVProvider;

  private Provider<ShelfTitleResolver> shelfAProvider;

  private Provider<DownloadController> shelfPresenter;

  private Provider<CreateButtonInfo> shelfUiBProvider;

  private Integer buildVersionCode;

  private ShelfNavigator shelfModule;

  private Boolean cachedFlag;

  private Provider<CatalogUrlBuilder> appPrefsProvider;

  private Provider<com.squareup.otto.Bus> busProvider;

  private Provider<Context> contextProvider;

  private Provider<File> fileProvider;

  private Provider<SettingsManager> settingsProvider;

  private Provider<ShelfActivity.ShelfComponent.Builder> shelfActivityBuilderProvider;

  private Provider<Localizer> appLauncher;

  private Provider<LocalizationSettings> localizationProvider;

  private Provider<StandardShelfMode> shelfDetailProvider;

  private Provider<PurchaseViewStub> purchaseManager;

  /**
   * Registered under ShelfActivity in activityInjectorMap.
   */
  private Provider<AndroidInjector.Factory<? extends Activity>>
      dispatchingActivityInjector;

  private Provider<GlobalSearchActivity.GlobalSearchSubcomponent.GlobalSearchSubcomponentBuilder> globalSearchBuilderProvider;

  /**
   * Registered under GlobalSearchActivity in activityInjectorMap.
   */
  private Provider<AndroidInjector.Factory<? extends Activity>>
      globalSearchInjectorFactory;

  private Provider<BootstrapActivityModule.BootstrapActivitySubcomponent.ActivitySubcomponentBuilder> bootstrapInjectorFactory;

  private Provider<ShelfSettingsActivity.ShelfSettingsActivitySubcomponent.Builder> shelfSettingsBuilderProvider;

  private Provider<BririlinWebviewActivity.WebviewActivitySubcomponent.SubcomponentBuilderBase> webviewBuilderProvider;

  private Provider<ShelfAboutActivity.ShelfAboutActivitySubcomponent.Builder> shelfAboutBuilderProvider;

  private Provider<FeedDetailActivity.FeedDetailActivitySubcomponent.FeedDetailActivitySubcomponentBuilder> feedDetailBuilderProvider;

  private Provider<ImageGalleryActivity.ImageGalleryActivitySubcomponent.ImageGalleryActivitySubcomponentBuilder> imageGalleryBuilderProvider;

  private Provider<CatalogActivitySubcomponent.Builder> catalogBuilderProvider;

  private Provider<ArticleViewComponentJava.Builder> articleViewBuilderProvider;

  private Provider<BootstrapService.BootstrapServiceSubcomponent.AbstractBootstrapServiceBuilder> bootstrapServiceBuilderProvider;

  private Provider<ShelfUpdateService.ServiceInjectorFactory.ServiceInjectorBuilder> shelfUpdateBuilderProvider;

  private Provider<GcmRegistrationIntentService.GcmRegistrationIntentServiceSubcomponent.Builder> gcmRegistrationBuilderProvider;

  private Provider<GcmListenerService.GcmListenerServiceSubcomponent.Builder>
      gcmListenerBuilderProvider;

  private Provider<File> tempDirProvider;

  /**
   * The constructor is private, so builder() is the only way to obtain a component. All provider
   * and plain fields are assigned by initialize before any method below can run.
   */
  private AppComponent(AppComponentBuilder builder) {
    initialize(builder);
  }

  /**
   * Entry point for creating the component. The returned builder calls the private constructor.
   */
  public static BririlinApplicationComponent.Builder builder() {
    return new AppComponentBuilder();
  }

  private Set<HomeRealm> injectorMap() {
    // Collections.singleton returns an immutable one-element set, so callers cannot add further
    // entries. homeRealmProvider2 is read on every call.
    return Collections.singleton(homeRealmProvider2.get());
  }

  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> activityInjectorMap() {
    // Dispatch table from activity class to the factory that builds its subcomponent. A
    // dispatching injector looks up the exact runtime class, so an activity with no entry here
    // cannot be injected through activityInjector(). The raw Provider casts let the builder-typed
    // providers go into a map whose values are declared as factories. The 10 passed to
    // newMapBuilder is the expected size and matches the ten put calls, so keep them in step. Each
    // class should appear only once.
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(10).put(ShelfActivity.class, dispatchingActivityInjector).put(GlobalSearchActivity.class, globalSearchInjectorFactory).put(BootstrapActivity.class, (Provider) bootstrapInjectorFactory).put(ShelfSettingsActivity.class, (Provider) shelfSettingsBuilderProvider).put(BririlinWebviewActivity.class, (Provider) webviewBuilderProvider).put(ShelfAboutActivity.class, (Provider) shelfAboutBuilderProvider).put(FeedDetailActivity.class, (Provider) feedDetailBuilderProvider).put(ImageGalleryActivity.class, (Provider) imageGalleryBuilderProvider).put(CatalogActivity.class, (Provider) catalogBuilderProvider).put(ArticleViewActivity.class, (Provider) articleViewBuilderProvider).build();
  }

  private DispatchingAndroidInjector<Activity> activityInjector() {
    // A new map and dispatcher are built on every call. No subcomponent is created here: a builder
    // provider is only asked for a factory when an activity of that class is actually injected.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activityInjectorMap());
  }

  private Map<Class<? extends android.app.Service>, Provider<AndroidInjector.Factory<? extends android.app.Service>>> serviceInjectorMap() {
    // Service counterpart of activityInjectorMap with four entries, sized to match. A service
    // class missing here cannot be injected through serviceInjector().
    return MapBuilder.<Class<? extends android.app.Service>, Provider<AndroidInjector.Factory<? extends android.app.Service>>>newMapBuilder(4).put(BootstrapService.class, (Provider) bootstrapServiceBuilderProvider).put(ShelfUpdateService.class, (Provider) shelfUpdateBuilderProvider).put(GcmRegistrationIntentService.class, (Provider) gcmRegistrationBuilderProvider).put(GcmListenerService.class, (Provider) gcmListenerBuilderProvider).build();
  }

  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(serviceInjectorMap());
  }

  private Set<RealmMigration> realmConfigSet() {
    // Both providers are read eagerly each time this runs. Because the result is a Set, two equal
    // values collapse into one element, so the runner may receive one or two entries.
    return SetBuilder.<RealmMigration>newSetBuilder(2).add(defaultRealmConfig.get()).add(bundledRealmConfig.get()).build();
  }

  private MigrationRunner realmModule() {
    // The runner gets a fresh set on each call, so every MigrationRunner built here sees whatever
    // the two providers return at that moment.
    return new MigrationRunner(realmConfigSet());
  }

  private TextLookup localizationModel() {
    // A @Provides result that comes back null fails fast here with a NullPointerException carrying
    // this message, instead of surfacing later at the point of use. The same guard wraps every
    // factory call below.
    return Preconditions.checkNotNull(LocalizerModelProvider.provideLocalizerModelFrom(localizationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private ShelfElementRealmRepository shelfHomeRealm() {
    // localizationModel() is recomputed here, so each repository is built with a TextLookup
    // derived from the LocalizationSettings current at construction time.
    return new ShelfElementRealmRepository(settingsProvider.get(), localizationModel(), busProvider.get());
  }

  private ShelfRepository shelfHome() {
    // Start of a chain: shelfHomeRealm, then shelfHome, then shelfHomeRealmRepo, then
    // shelfHomeRepo. None of these methods caches its result, so calling shelfHomeRepo() twice
    // creates two independent chains of objects.
    return Preconditions.checkNotNull(HomeBindingFactory.provideHomeBinding(shelfHomeRealm()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private RealmHomeShelf shelfHomeRealmRepo() {
    return new RealmHomeShelf(shelfHome(), localizationProvider.get());
  }

  private ShelfCatalogDao shelfHomeRepo() {
    return Preconditions.checkNotNull(HomeShelfFactory.provideHomeShelf(shelfHomeRealmRepo()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private File filesDir() {
    // Reads appContext directly, so it is only valid after initialize has assigned that field.
    // cacheDir() and downloadDir() call this again rather than sharing a single File.
    return Preconditions.checkNotNull(ExternalFilesDirFactory.provideExternalFilesDir(appContext), "Cannot return null from a non-@Nullable @Provides method");
  }

  private File cacheDir() {
    return Preconditions.checkNotNull(CatalogsDirFactory.provideCatalogsDir(filesDir()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private File downloadDir() {
    return Preconditions.checkNotNull(CoverDirFactory.provideCoverDir(filesDir()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private Boolean debugFlag() {
    // Re-evaluated from the current settings on every call, so each consumer captures the value in
    // effect when it is constructed, not a value fixed at startup.
    return Preconditions.checkNotNull(SettingsEnabledFactory.provideBkboEnabledFrom(settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private LoginSession securityManager() {
    // The session is built with the application context and with the debug flag as read at this
    // moment. A later change in settings does not reach an already created session.
    return Preconditions.checkNotNull(LoginServiceFactory.create(settingsProvider.get(), busProvider.get(), appContext, localizationProvider.get(), debugFlag()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private LoginPresenterImpl securityRepo() {
    return new LoginPresenterImpl(securityManager(), busProvider.get());
  }

  private LoggingTrackingListener sessionStore() {
    // booleanProvider is read once here and handed to the constructor, so a later change in its
    // value does not reach an existing listener.
    return new LoggingTrackingListener(settingsProvider.get(), appContext, booleanProvider.get());
  }

  private TrackingListener sessionProvider() {
    return Preconditions.checkNotNull(ConfigProvider.provideConfigFrom(sessionStore()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private File dataDir() {
    return Preconditions.checkNotNull(LocalizationDirFactory.provideLocalizationDir(appContext), "Cannot return null from a non-@Nullable @Provides method");
  }

  private Boolean firstRunFlag() {
    return Preconditions.checkNotNull(IsTabletFactory.provideIsTablet(appContext), "Cannot return null from a non-@Nullable @Provides method");
  }

  private ShelfTitleResolver shelfRepository() {
    // securityRepo() builds a new LoginPresenterImpl, and with it a new LoginSession, on each
    // call. The resolver therefore does not share the instance held behind securityChecker, and
    // debugFlag() is read again at this point.
    return new ShelfTitleResolver(securityRepo(), debugFlag());
  }

  private DownloadRemover shelfPresenter() {
    // downloadManager and appConfig are plain fields rather than providers, so they must already
    // be assigned by initialize before this runs. cacheDir() and downloadDir() each resolve
    // filesDir() separately, but both hang off the same external files directory.
    return new DownloadRemover(downloadManager, shelfDataProvider.get(), busProvider.get(), cacheDir(), downloadDir(), appConfig);
  }

  private ShelfFilter shelfAccessor() {
    return new ShelfFilter(settingsProvider.get(), localizationProvider.get());
  }

  private MenuItem2 appModel() {
    return Preconditions.checkNotNull(LoginMenuItemFactory.proxyProvideMenuItem(settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private CreateShelfDatabaseSetupTask shelfRealmGateway() {
    // shelfAccessProvider is read at construction. Each call creates a new setup task.
    return new CreateShelfDatabaseSetupTask(shelfAccessProvider.get());
  }

  private Sortable shelfInterceptor() {
    // This method and the three below each adapt a different object into a Sortable through its
    // own binding factory. They are independent of one another and are recomputed on every call.
    return Preconditions.checkNotNull(ShelfNavigatorBindingFactory.bindShelfNavigator(shelfRealmGateway()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private DownloadStatusCorrection shelfViewAdapter() {
    return new DownloadStatusCorrection(shelfDataProvider.get());
  }

  private Sortable shelfAdapterInterceptor() {
    return Preconditions.checkNotNull(ShelfViewBindingFactory.bindShelfView(shelfViewAdapter()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private Set<MigrationStep> downloadTaskSet() {
    // The migration step set holds exactly one element, taken from downloadStatusProvider at call
    // time.
    return Collections.singleton(downloadStatusProvider.get());
  }

  private de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationRunner downloadCollection() {
    return new de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationRunner(downloadTaskSet());
  }

  private Sortable downloadInterceptor() {
    return Preconditions.checkNotNull(ScreenProvider.provideScreenFrom(downloadCollection()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private Sortable gcmInterceptor() {
    // Uses the application context held by this component, not an activity context.
    return Preconditions.checkNotNull(GcmBootstrapperProvider.provideBootstrapper(appContext, settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builder for the CflFragment subcomponent. seedInstance rejects null at once, and build()
   * refuses to run until a fragment has been seeded. The builders below follow the same two rules.
   */
  private final class CflActivityBuilder extends CflFragment.Subcomponent.SubcomponentBuilder {
    private CflFragment cflScrollingFragment;

    @Override
    public CflFragment.Subcomponent build() {
      // Guards against build() being called without seedInstance(). The exception names the
      // missing type so the failing injection site can be identified.
      if (cflScrollingFragment == null) {
        throw new IllegalStateException(CflFragment.class.getCanonicalName() + " must be set");
      }
      return new CflViewComponent(this);
    }

    @Override
    public void seedInstance(CflFragment cflScrollingFragment) {
      // Throws NullPointerException on a null fragment. A builder can therefore never hold a null
      // instance after a successful seed.
      this.cflScrollingFragment = Preconditions.checkNotNull(cflScrollingFragment);
    }
  }

  /**
   * Subcomponent that injects GcmListenerService. It keeps no state of its own and reads
   * everything from the enclosing component.
   */
  private final class GcmListenerServiceSubcomponentImpl implements GcmListenerService.GcmListenerServiceSubcomponent {
    private GcmListenerServiceSubcomponentImpl(GcmListenerServiceSubcomponentBuilder builder) {
    }

    /**
     * A new handler is created per injection and is bound to the application context, not to the
     * service instance.
     */
    private GcmMessageHandler gcmMessageHandler() {
      return Preconditions.checkNotNull(GcmMessageHandlerFactory.provideMessageHandler(AppComponent.this.appContext, AppComponent.this.busProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public void inject(GcmListenerService service) {
      injectGcmListenerService(service);
    }

    /**
     * Fills in the three members of the service in turn and returns the same instance it was
     * given. mainActivityClass is passed as it is currently held by this component.
     */
    private GcmListenerService injectGcmListenerService(GcmListenerService service) {
      GcmListenerService_MembersInjector.injectMessageHandler(service, gcmMessageHandler());
      GcmListenerService_MembersInjector.injectContext(service, AppComponent.this.appContext);
      GcmListenerService_MembersInjector.injectActivityClass(service, AppComponent.this.mainActivityClass);
      return service;
    }
  }

  /**
   * Builder that the service dispatch table looks up for GcmListenerService, through
   * gcmListenerBuilderProvider.
   */
  private final class GcmListenerServiceSubcomponentBuilder extends GcmListenerService.GcmListenerServiceSubcomponent.Builder {
    private GcmListenerService service;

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

  /**
   * Builder that the activity dispatch table looks up for ArticleViewActivity, through
   * articleViewBuilderProvider.
   */
  private final class ArticleViewComponentBuilder extends ArticleViewComponentJava.Builder {
    private ArticleViewActivity articleViewActivity;

    @Override
    public ArticleViewComponentJava build() {
      if (articleViewActivity == null) {
        throw new IllegalStateException(ArticleViewActivity.class.getCanonicalName() + " must be set");
      }
      return new ArticleViewComponentImpl(this);
    }

    @Override
    public void seedInstance(ArticleViewActivity articleViewActivity) {
      this.articleViewActivity = Preconditions.checkNotNull(articleViewActivity);
    }
  }

  /**
   * Builder for the FeedDetailActivity subcomponent. It follows the same seed-then-build rules as
   * the other builders.
   */
  private final class FeedDetailActivitySubcomponentBuilder extends FeedDetailActivity.FeedDetailActivitySubcomponent.FeedDetailActivitySubcomponentBuilder {
    private FeedDetailActivity feedDetailActivity;

    @Override
    public FeedDetailActivity.FeedDetailActivitySubcomponent build() {
      if (feedDetailActivity == null) {
        throw new IllegalStateException(FeedDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new FeedDetailActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FeedDetailActivity feedDetailActivity) {
      this.feedDetailActivity = Preconditions.checkNotNull(feedDetailActivity);
    }
  }

  /**
   * Builder for the web view activity subcomponent. build() returns a WebviewActivityInjector.
   */
  private final class WebviewActivitySubcomponentBuilder extends BririlinWebviewActivity.WebviewActivitySubcomponent.SubcomponentBuilderBase {
    private BririlinWebviewActivity webviewActivity;

    @Override
    public BririlinWebviewActivity.WebviewActivitySubcomponent build() {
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

  /**
   * Builder that the activity dispatch table looks up for BootstrapActivity, through
   * bootstrapInjectorFactory.
   */
  private final class BootstrapActivitySubcomponentBuilder extends BootstrapActivityModule.BootstrapActivitySubcomponent.ActivitySubcomponentBuilder {
    private BootstrapActivity bootstrapActivity;

    @Override
    public BootstrapActivityModule.BootstrapActivitySubcomponent build() {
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
}
