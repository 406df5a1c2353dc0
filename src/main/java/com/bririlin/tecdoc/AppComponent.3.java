/*
 * Wires the object graph for an Android app's catalog and feed screens and the builders that
 * create the per-screen injectors. CflViewComponent builds every provider once, in its
 * constructor's initialize call, and then uses them to inject CflFragment and, through its nested
 * ViewInjector, OverviewMasterFragment. Data flows through several chains that merge in
 * interactors and presenters. Catalog data goes from the CFL DAO through cache, remote and local
 * sources into the image source, catalog repository and loader. Atom and RSS feeds each run from
 * client or mappers to a source and use case, and an image chain runs from Picasso and file caches
 * to a BitmapLoader. Builders must be seeded with their activity or fragment before build, and
 * nested components reach outer bindings through AppComponent.this and CflViewComponent.this.
 */
package com.bririlin.tecdoc;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.cfl.data.atom.di.module.ProvideFeedEntryRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.loader.AtomFeedSource;
import de.syritia.blaetterkatalog.android.cfl.data.atom.loader.AtomFeedSourceFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomApi;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomApiFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomDao;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomDaoFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomFeedClient;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomFeedClientFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomMapper;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomParser;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomParserFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomRepository;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomStorage;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomStorageFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomUseCase;
import de.syritia.blaetterkatalog.android.cfl.data.atom.xml.parser.AtomUseCaseFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.repository.datasource.CacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.repository.datasource.CflCache;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.repository.datasource.CflDao;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.repository.datasource.CflLocalSource;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.repository.datasource.CflRemoteSource;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.repository.datasource.DaoFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.repository.datasource.LocalFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.repository.datasource.RemoteFactory;
import de.syritia.blaetterkatalog.android.cfl.data.di.module.CatalogRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.di.module.ProvideBitmapCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.di.module.ProvideCacheDirFactory;
import de.syritia.blaetterkatalog.android.cfl.data.di.module.ProvideFilesDirFactory;
import de.syritia.blaetterkatalog.android.cfl.data.di.module.ProvideImageCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.di.module.ProvidePicassoFactory;
import de.syritia.blaetterkatalog.android.cfl.data.di.module.ProvideThreadExecutorFactory;
import de.syritia.blaetterkatalog.android.cfl.data.image.ImageFileCache;
import de.syritia.blaetterkatalog.android.cfl.data.image.ImageFileCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.config.ConfigCache;
import de.syritia.blaetterkatalog.android.cfl.data.config.ConfigCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.image.repository.ImageRepository;
import de.syritia.blaetterkatalog.android.cfl.data.image.repository.ImageRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.image.repository.ImageSource;
import de.syritia.blaetterkatalog.android.cfl.data.image.repository.ImageSourceFactory;
import de.syritia.blaetterkatalog.android.cfl.data.image.repository.remote.ImageRemoteFactory;
import de.syritia.blaetterkatalog.android.cfl.data.image.repository.remote.ImageRemoteSource;
import de.syritia.blaetterkatalog.android.cfl.data.rss.di.module.ProvideRssSourceFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.loader.RssLoaderFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapping.xml.CategoryMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.ChannelItemMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapping.xml.ChannelItemMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapping.xml.CloudMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapping.xml.EnclosureMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapping.xml.GuidMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.ImageMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapping.xml.RssDocumentMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapping.xml.RssMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapping.xml.RssMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapping.xml.SourceMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapping.xml.TextInputMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.CatalogFilterFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.CatalogLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.CatalogLoaderFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedConfigInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedConfigInteractorFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedEntriesInteractorFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.OverviewInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.OverviewInteractorFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.filter.entry.EntryFilterFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.filter.entry.EntrySorterFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.repository.FeedEntryRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntriesByFeedUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntriesByFeedUseCaseFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.FeedEntryListUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.FeedEntryListUseCaseFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.cache.BitmapCache;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.image.content.BitmapLoaderFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.image.content.ContentParser;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.HtmlImageExtractor;
import de.syritia.blaetterkatalog.android.cfl.domain.image.content.HtmlImageExtractorFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.image.content.LinkResolverFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.imagecache.ImageCache;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.mapping.model.FeedDescriptionMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.mapping.model.FeedDescriptionMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.mapping.model.FeedModelMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.mapping.model.FeedModelMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.usecase.FeedParser;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.usecase.FeedParserFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.usecase.RssDateParserFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.usecase.RssEntriesUseCaseFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenFourBuilderFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenOneModule;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenTwoBuilderFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenTwoModule;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.DetailPanel;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.DetailPanelFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.FeedListContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.MasterOverviewPresenter;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.MasterOverviewPresenterFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewPresenter;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewPresenterFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.OverviewAdapter2;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.OverviewDetailFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.OverviewMasterFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.OverviewMasterFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm;
import de.syritia.blaetterkatalog.android.codebase.app.injection.builder.activity.ActivityBindingModule;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.pages.ContentFragment;
import de.syritia.blaetterkatalog.android.codebase.app.pages.InfoFragment;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ArticleRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ProductDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.SettingsDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeShelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfElementRealmRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.StandardShelfMode;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CacheValidatingInterceptor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageCacheService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverRequestCache;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverStorage;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.CoverImagePicassoProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfQueryBuilder;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginSession;
import de.syritia.blaetterkatalog.android.codebase.security.login.impl.LoginPresenterImpl;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di.ArticleViewComponentJava;

import java.io.File;
import java.util.Map;

import javax.inject.Provider;

/**
 * Application-level component implementing BririlinApplicationComponent. Its provider fields hold
 * app-wide bindings, and nested components read them through AppComponent.this, as
 * CflViewComponent does with contextProvider.
 */
public final class AppComponent implements BririlinApplicationComponent {
    private Provider<RealmHomeShelf> realmHomeShelfProvider;
    private Provider<ShelfRepository> shelfRepositoryProvider;
    private Provider<ShelfElementRealmRepository> shelfElementRealmRepositoryProvider;
    private Provider<ShelfCatalogDao> shelfCatalogDaoProvider;
    private Provider<ArticleRepository> articleRepositoryProvider;
    private Provider<ProductDao> productDaoProvider;
    private Provider<SettingsDao> settingsDaoProvider;
    private Provider<CoverImagePicassoProvider> coverImagePicassoProvider;
    private Provider<CoverImageCacheService> coverImageCacheServiceProvider;
    private Provider<CoverImageRepository> coverImageRepositoryProvider;
    private Provider<ShelfQueryBuilder> shelfQueryBuilderProvider;
    private Provider<CoverRequestCache> coverRequestCacheProvider;
    private Provider<File> shelfDirectoryProvider;
    private Provider<CoverStorage> coverStorageProvider;
    private Provider<Boolean> booleanFlagProvider;
    private Provider<LoginSession> loginSessionProvider;
    private Provider<LoginPresenterImpl> loginPresenterProvider;
    private Provider<CacheValidatingInterceptor> cacheValidatingInterceptorProvider;
    private Provider<ShelfFilter> shelfFilterProvider;
    private Provider<HomeRealm> homeRealmProvider;
    private Provider<com.squareup.otto.Bus> eventBusProvider;
    /**
     * Read by CflViewComponent.initialize for the image remote source, Picasso and cache directory
     * bindings. The factories receive whatever value this field holds when initialize runs, so it
     * has to be assigned before any CflViewComponent is constructed.
     */
    private Provider<Context> contextProvider;
    private Provider<File> storageDirectoryProvider;
    private Provider<SettingsManager> settingsManagerProvider;
    private Provider<ShelfActivity.Subcomponent.Builder> shelfActivityComponentBuilderProvider;
    private Provider<Localizer> localizerProvider;
    private Provider<LocalizationSettings> localizationSettingsProvider;
    private Provider<StandardShelfMode> standardShelfModeProvider;
    private Provider<PurchaseViewStub> purchaseViewStubProvider;
    private Provider<AndroidInjector.Factory<? extends Activity>> activityInjectorFactoryProvider;
    private Provider<GlobalSearchActivity.Subcomponent.Builder> globalSearchActivityComponentBuilderProvider;
    private Provider<ActivityBindingModule.Subcomponent.Builder> activityBindingComponentBuilderProvider;

    /**
     * Builder for the ArticleViewActivity injector, used in the AndroidInjector.Factory order:
     * seedInstance with the activity, then build. It is an inner class, so the component it
     * creates can reach AppComponent's providers.
     */
    private final class ArticleViewComponentBuilder extends ArticleViewComponentJava.Builder {
        private ArticleViewActivity activity;

        @Override
        public AndroidInjector build() {
            // Delegates to buildComponent, so the not-set check below also applies when the
            // dispatching injector calls build.
            return buildComponent();
        }

        @Override
        public void seedInstance(Object instance) {
            // Casts the seeded object; anything other than an ArticleViewActivity throws
            // ClassCastException before the builder's state changes.
            setActivity((ArticleViewActivity) instance);
        }

        public ArticleViewComponentJava buildComponent() {
            // Guards against build being called without seedInstance or setActivity. The message
            // names the activity class, for example the canonical name of ArticleViewActivity
            // followed by " must be set".
            if (activity == null) {
                throw new IllegalStateException(ArticleViewActivity.class.getCanonicalName() + " must be set");
            }
            // Hands over the builder itself so the new component can read the seeded activity.
            return new ArticleViewComponentImpl(this);
        }

        public void setActivity(ArticleViewActivity activity) {
            // checkNotNull throws NullPointerException for null, so activity stays null only if
            // nothing was ever seeded.
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent that injects CflFragment. Every DoubleCheck-wrapped provider created in
     * initialize holds one instance for the life of this object, and that instance is shared by
     * everything it injects, including the OverviewMasterFragments injected through ViewInjector.
     */
    private final class CflViewComponent implements CflFragment.Subcomponent {

        /**
         * Builder that screenOneBuilderProvider hands out for OverviewDetailFragment. It is inner
         * to CflViewComponent, so the component it builds can use this component's providers.
         */
        private final class CflFragmentBuilder extends ScreenOneModule.Subcomponent.Builder {
            private OverviewDetailFragment fragment;

            @Override
            public AndroidInjector build() {
                return buildComponent();
            }

            @Override
            public void seedInstance(Object instance) {
                // A seeded object that is not an OverviewDetailFragment fails here with
                // ClassCastException.
                setFragment((OverviewDetailFragment) instance);
            }

            public ScreenOneModule.Subcomponent buildComponent() {
                // build and buildComponent refuse to run until a fragment has been seeded, so no
                // component is created for a missing fragment.
                if (fragment == null) {
                    throw new IllegalStateException(OverviewDetailFragment.class
                            .getCanonicalName() + " must be set");
                }
                return new ShelfDetailComponentImpl(this);
            }

            public void setFragment(OverviewDetailFragment fragment) {
                // Null is rejected with NullPointerException, so the field is only null when
                // unset.
                this.fragment = Preconditions.checkNotNull(fragment);
            }
        }
        /**
         * Providers assigned in initialize. Those wrapped in DoubleCheck create their object on
         * the first get() and return that same object afterwards. The others pass each get()
         * straight on to their factory.
         */
        private Provider<com.squareup.picasso.Picasso> picasso;
        private Provider<File> cacheDir;
        private Provider<File> filesDir;
        private Provider<ImageFileCache> articleCache;
        private Provider<BitmapCache> bitmapCache;
        private Provider<ImageRepository> imageRepository;
        private Provider<ImageCache> imageCache;
        private Provider<BitmapLoader> bitmapLoader;
        private Provider<HtmlImageExtractor> htmlImageExtractor;
        private Provider<FeedEntryListUseCase> feedEntryListUseCase;
        private Provider<FeedModelMapper> feedModelMapper;
        private Provider<FeedDescriptionMapper> feedDescriptionMapper;
        private Provider<FeedParser> feedParser;
        private Provider<OverviewInteractor> overviewInteractor;
        private Provider<OverviewPresenter> overviewPresenter;
        private Provider<OverviewContract.Presenter> overviewPresenterContract;
        private Provider<FeedConfigInteractor> feedConfigInteractor;
        private Provider<MasterOverviewPresenter> masterOverviewPresenter;
        private Provider<FeedListContract.Presenter> feedListPresenter;
        /**
         * Each get() on these returns a new builder. This matters because a builder stores the
         * fragment seeded into it.
         */
        private Provider<ScreenOneModule.Subcomponent.Builder> screenOneBuilderProvider;
        private Provider<ScreenTwoModule.Subcomponent.Builder> screenTwoBuilderProvider;
        private Provider<DetailPanel> detailPanelProvider;
        private Provider<CflDao> cflDaoProvider;
        private Provider<CflCache> cflCacheProvider;
        private Provider<CflRemoteSource> cflRemoteProvider;
        private Provider<CflLocalSource> cflLocalProvider;
        private Provider<ConfigCache> configCache;
        private Provider<ImageRemoteSource> imageRemoteProvider;
        private Provider<ImageSource> imageSourceProvider;
        private Provider<CatalogRepository> catalogRepository;
        private Provider<CatalogLoader> catalogLoader;
        private Provider<AtomFeedClient> atomFeedClientProvider;
        private Provider<AtomApi> atomApiProvider;
        private Provider<AtomParser> atomParserProvider;
        private Provider<AtomMapper> atomMapperProvider;
        private Provider<AtomDao> atomDaoProvider;
        private Provider<AtomStorage> atomStorageProvider;
        private Provider<AtomUseCase> atomUseCaseProvider;
        private Provider<AtomRepository> atomRepositoryProvider;
        private Provider<AtomFeedSource> feedSourceProvider;
        private Provider<FeedEntryRepository> feedEntryRepositoryProvider;
        private Provider<EntriesByFeedUseCase> entriesByFeedUseCase;
        private Provider<ChannelItemMapper> channelItemMapperProvider;
        private Provider<RssMapper> rssMapperProvider;
        private Provider rssDocumentMapperProvider;
        private Provider rssLoaderProvider;
        private Provider rssSourceProvider;
        private Provider rssEntriesUseCaseProvider;
        private Provider feedEntriesInteractorProvider;
        private Provider entryFilterProvider;
        private Provider entrySorterProvider;

        /**
         * Runs initialize once, so every provider field is assigned before inject or any fragment
         * lookup can use it.
         */
        private CflViewComponent(CflViewComponentBuilder builder) {
            initialize(builder);
        }

        // Injector factories for the fragments reachable from the CFL screen.
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
            // Maps each fragment class to the provider the dispatching injector calls for a child
            // fragment of exactly that class. newMapBuilder(5) is sized for the five entries put
            // here. A fragment class without a key has no entry in the map.
            return MapBuilder.newMapBuilder(5).put(ContentFragment.class, rssSourceProvider)
                    .put(InfoFragment.class, rssEntriesUseCaseProvider)
                    .put(CflFragment.class, feedEntriesInteractorProvider)
                    .put(OverviewDetailFragment.class, screenOneBuilderProvider)
                    .put(OverviewMasterFragment.class, screenTwoBuilderProvider).build();
        }

        /**
         * Builds a new dispatcher over a newly built map on each call. Each injected fragment
         * therefore gets its own DispatchingAndroidInjector, but the providers inside the map are
         * the same fields every time.
         */
        private DispatchingAndroidInjector<Fragment> createFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
        }

        /**
         * Creates a new BitmapLoader on each call. Because imageCache is DoubleCheck-wrapped,
         * every loader made here wraps the same ImageCache instance.
         */
        private BitmapLoader createRepositoryWrapper() {
            return new BitmapLoader(imageCache.get());
        }

        /**
         * Order matters here. Java passes each field's current value to a factory, so a provider
         * must be assigned before a later line passes it on. Moving a line below one of its users
         * would hand that factory null.
         */
        private void initialize(CflViewComponentBuilder builder) {
            // This provider is not wrapped in DoubleCheck, so each get() yields a fresh
            // CflFragmentBuilder. A shared builder would keep the fragment seeded by the previous
            // injection.
            screenOneBuilderProvider = new Provider() {
                @Override
                public Object get() {
                    return newBuilder();
                }

                public ScreenOneModule.Subcomponent.Builder newBuilder() {
                    return new CflFragmentBuilder();
                }
            };
            // Same pattern for OverviewMasterFragment: a new ViewInjectorBuilder on each get(), so
            // seeded fragments never carry over between injections.
            screenTwoBuilderProvider = new Provider() {
                @Override
                public Object get() {
                    return newBuilder();
                }

                public ScreenTwoModule.Subcomponent.Builder newBuilder() {
                    return new ViewInjectorBuilder();
                }
            };
            // A single DetailPanel per component. The same object is injected as CflFragment's
            // controller and passed to MasterOverviewPresenter.
            detailPanelProvider = DoubleCheck.provider(DetailPanelFactory.newInstance());
            // DAO, cache, remote and local sources form a chain, each built from the previous
            // provider. DoubleCheck wrapping calls nothing here, so the objects are created only
            // on the first get() request.
            cflDaoProvider = DoubleCheck.provider(DaoFactory.newInstance());
            cflCacheProvider = DoubleCheck.provider(CacheFactory.newInstance(cflDaoProvider));
            cflRemoteProvider = DoubleCheck.provider(RemoteFactory.newInstance(cflCacheProvider));
            cflLocalProvider = DoubleCheck.provider(LocalFactory.newInstance(cflRemoteProvider));
            configCache = DoubleCheck.provider(ConfigCacheFactory.getInstance());
            // Takes the context from the outer component plus the local source and config cache.
            // configCache is DoubleCheck-wrapped, so this source and imageSourceProvider share one
            // ConfigCache.
            imageRemoteProvider = DoubleCheck.provider(ImageRemoteFactory.newInstance(AppComponent.this.contextProvider, cflLocalProvider, configCache));
            imageSourceProvider = DoubleCheck.provider(ImageSourceFactory.newInstance(imageRemoteProvider, configCache));
            catalogRepository = DoubleCheck.provider(CatalogRepositoryFactory.newInstance(imageSourceProvider));
            // catalogLoader is not wrapped in DoubleCheck, so this component does no caching of
            // it. It is passed to the feed entries interactor, the overview interactor and the
            // feed config interactor.
            catalogLoader = CatalogLoaderFactory.create(catalogRepository,
                    CatalogFilterFactory.create());
            atomFeedClientProvider = DoubleCheck.provider(AtomFeedClientFactory.newInstance());
            atomApiProvider = DoubleCheck.provider(AtomApiFactory.newInstance());
            atomParserProvider = DoubleCheck.provider(AtomParserFactory.newInstance());
            atomMapperProvider = DoubleCheck.provider(AtomMapperFactory.newInstance());
            atomDaoProvider = DoubleCheck.provider(AtomDaoFactory.newInstance());
            // Storage and repository receive the same DoubleCheck-wrapped client, API, parser,
            // mapper and DAO providers, so both work with shared instances of each.
            atomStorageProvider = DoubleCheck.provider(AtomStorageFactory.newInstance(atomFeedClientProvider, atomApiProvider,
                    atomParserProvider, atomMapperProvider, atomDaoProvider));
            atomUseCaseProvider = DoubleCheck.provider(AtomUseCaseFactory.newInstance());
            atomRepositoryProvider = DoubleCheck.provider(AtomRepositoryFactory.newInstance(atomFeedClientProvider,
                    atomStorageProvider, atomApiProvider, atomParserProvider, atomMapperProvider, atomDaoProvider,
                    atomUseCaseProvider));
            feedSourceProvider = AtomFeedSourceFactory.newInstance(ProvideThreadExecutorFactory.create(),
                    atomRepositoryProvider, atomStorageProvider);
            // This repository provider feeds both the entries-by-feed use case and, further down,
            // the feed entry list use case.
            feedEntryRepositoryProvider = ProvideFeedEntryRepositoryFactory.create(feedSourceProvider);
            entriesByFeedUseCase = EntriesByFeedUseCaseFactory.newInstance(feedEntryRepositoryProvider);
            // channelItemMapperProvider is used twice, inside the RSS mapper and directly by the
            // RSS loader.
            channelItemMapperProvider = ChannelItemMapperFactory.newInstance(CategoryMapperFactory.create(),
                    EnclosureMapperFactory.create(),
                    GuidMapperFactory.create(),
                    SourceMapperFactory.create());
            rssMapperProvider = RssMapperFactory.newInstance(ImageMapperFactory.create(),
                    TextInputMapperFactory.create(),
                    CategoryMapperFactory.create(), channelItemMapperProvider,
                    CloudMapperFactory.create());
            rssDocumentMapperProvider = RssDocumentMapperFactory.create(rssMapperProvider);
            rssLoaderProvider = RssLoaderFactory.create(ProvideThreadExecutorFactory.create(),
                    rssDocumentMapperProvider, channelItemMapperProvider, RssDateParserFactory.create());
            // The RSS source provider is reused by the RSS entries use case, the feed parser and
            // the fragment injector map.
            rssSourceProvider = ProvideRssSourceFactory.create(rssLoaderProvider);
            rssEntriesUseCaseProvider = RssEntriesUseCaseFactory.create(rssSourceProvider);
            // Combines catalog, Atom entry and RSS entry sources. Both presenters below take this
            // same provider.
            feedEntriesInteractorProvider = FeedEntriesInteractorFactory.create(catalogLoader, entriesByFeedUseCase, rssEntriesUseCaseProvider);
            // The filter and sorter are wrapped in DoubleCheck, so every feed entry list use case
            // created from this component shares one of each.
            entryFilterProvider = DoubleCheck.provider(EntryFilterFactory.create());
            entrySorterProvider = DoubleCheck.provider(EntrySorterFactory.create());
            picasso = DoubleCheck.provider(ProvidePicassoFactory.create(AppComponent.this.contextProvider));
            cacheDir = ProvideCacheDirFactory.create(AppComponent.this.contextProvider);
            // filesDir is built from the cacheDir provider, so the file cache below depends on the
            // cache directory derived from the context.
            filesDir = ProvideFilesDirFactory.create(cacheDir);
            // One ImageFileCache per component. It backs the bitmap cache, which in turn backs the
            // Picasso image repository.
            articleCache = DoubleCheck.provider(ImageFileCacheFactory.create(filesDir));
            bitmapCache = ProvideBitmapCacheFactory.create(articleCache);
            imageRepository = ImageRepositoryFactory.create(picasso, bitmapCache);
            // Wrapped in DoubleCheck so that bitmapLoader, and every BitmapLoader from
            // createRepositoryWrapper, share one ImageCache.
            imageCache = DoubleCheck.provider(ProvideImageCacheFactory.create(imageRepository));
            bitmapLoader = BitmapLoaderFactory.create(imageCache);
            htmlImageExtractor = HtmlImageExtractorFactory.create(bitmapLoader);
            feedEntryListUseCase = FeedEntryListUseCaseFactory.create(feedEntryRepositoryProvider, entryFilterProvider,
                    entrySorterProvider, htmlImageExtractor, LinkResolverFactory.create());
            // One FeedModelMapper per component, built on the HTML image extractor so that feed
            // models can have images extracted from their HTML.
            feedModelMapper = DoubleCheck.provider(FeedModelMapperFactory.newInstance(htmlImageExtractor));
            feedDescriptionMapper = DoubleCheck.provider(FeedDescriptionMapperFactory.newInstance());
            feedParser = FeedParserFactory.newInstance(rssSourceProvider, feedModelMapper, feedDescriptionMapper,
                    LinkResolverFactory.create());
            // The overview interactor and the feed config interactor take the same three inputs:
            // catalog loader, entry list use case and feed parser.
            overviewInteractor = OverviewInteractorFactory.create(catalogLoader, feedEntryListUseCase, feedParser);
            // The presenter is created once per component. The next line exposes that same
            // instance under the OverviewContract.Presenter type.
            overviewPresenter = DoubleCheck.provider(OverviewPresenterFactory.create(feedEntriesInteractorProvider, overviewInteractor));
            overviewPresenterContract = DoubleCheck.provider(ScreenTwoBuilderFactory.createFactory(overviewPresenter));
            feedConfigInteractor = FeedConfigInteractorFactory.create(catalogLoader, feedEntryListUseCase, feedParser);
            // One MasterOverviewPresenter per component. It shares the DetailPanel that is
            // injected into CflFragment.
            masterOverviewPresenter = DoubleCheck.provider(MasterOverviewPresenterFactory.create(feedEntriesInteractorProvider,
                    feedConfigInteractor, detailPanelProvider));
            // Exposes the master presenter as FeedListContract.Presenter. Both layers are
            // DoubleCheck-wrapped, so every OverviewMasterFragment injected from this component
            // gets the same presenter instance.
            feedListPresenter = DoubleCheck.provider(ScreenFourBuilderFactory.createFactory(masterOverviewPresenter));
        }

        @Override
        public void inject(CflFragment fragment) {
            // The result of injectView is discarded; injection works by side effects on the
            // fragment.
            injectView(fragment);
        }

        private CflFragment injectView(CflFragment fragment) {
            // Gives the fragment a dispatcher over fragmentInjectorMap, so its child fragments are
            // injected through this component's providers.
            dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, createFragmentInjector());
            // Injects the single shared DetailPanel as the fragment's controller.
            CflFragmentMembersInjector.injectController(fragment, detailPanelProvider.get());
            return fragment;
        }

        /**
         * Injects OverviewMasterFragment. It holds no providers of its own and reads everything
         * from the enclosing CflViewComponent.
         */
        private final class ViewInjector implements ScreenTwoModule.Subcomponent {
            /**
             * Reads nothing from the builder; the builder only checks that a fragment was seeded.
             */
            private ViewInjector(ViewInjectorBuilder builder) {}

            /**
             * Builds a new adapter for each injection. It gets the shared feed list presenter, a
             * new ContentParser and a new BitmapLoader over the shared ImageCache.
             */
            private OverviewAdapter2 createAdapter() {
                return new OverviewAdapter2(CflViewComponent.this.feedListPresenter.get(),
                        new ContentParser(), CflViewComponent.this.createRepositoryWrapper());
            }

            @Override
            public void inject(OverviewMasterFragment fragment) {
                injectFragment(fragment);
            }

            private OverviewMasterFragment injectFragment(OverviewMasterFragment fragment) {
                // Child fragments of OverviewMasterFragment are dispatched through the same map as
                // CflFragment's children, though each call builds a new dispatcher.
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, CflViewComponent.this.createFragmentInjector());
                OverviewMasterFragmentMembersInjector.injectPresenter(fragment,
                        CflViewComponent.this.feedListPresenter.get());
                // The adapter is given the same presenter instance that was just injected into the
                // fragment, because feedListPresenter returns its cached object.
                OverviewMasterFragmentMembersInjector.injectAdapter(fragment, createAdapter());
                return fragment;
            }
        }

        /**
         * Builder returned by screenTwoBuilderProvider. It follows the AndroidInjector.Factory
         * order: seedInstance with an OverviewMasterFragment, then build.
         */
        private final class ViewInjectorBuilder extends ScreenTwoModule.Subcomponent.Builder {
            private OverviewMasterFragment view;

            @Override
            public AndroidInjector build() {
                return buildComponent();
            }

            @Override
            public void seedInstance(Object instance) {
                // A seeded object that is not an OverviewMasterFragment throws ClassCastException
                // here.
                setView((OverviewMasterFragment) instance);
            }

            public ScreenTwoModule.Subcomponent buildComponent() {
                // Without a seeded fragment, build fails with IllegalStateException naming
                // OverviewMasterFragment's canonical class name.
                if (view == null) {
                    throw new IllegalStateException(OverviewMasterFragment.class
                            .getCanonicalName() + " must be set");
                }
                return new ViewInjector(this);
            }

            public void setView(OverviewMasterFragment view) {
                // A null view is rejected with NullPointerException, so the check in
                // buildComponent only catches a builder that was never seeded.
                this.view = Preconditions.checkNotNull(view);
            }
        }
    }
}
