/*
 * Builds the Dagger-Android injectors for a language selector fragment, a bootstrap service, the
 * shelf settings and shelf about activities, and the feed detail activity with its fragment. Each
 * builder gets the target object through seedInstance, and build() fails unless that object was
 * set. The subcomponent it creates then fills the object's fields. The feed detail subcomponent
 * first sets up its scoped providers in initialize, called from its constructor. Its unscoped
 * provide methods build fresh Atom, RSS and catalog object chains on every call, and these share
 * only the scoped providers. Fragments are injected through a map from fragment class to builder
 * provider, so nested fragment subcomponents reuse the bindings of their enclosing activity
 * subcomponent.
 */
package com.bririlin.tecdoc;
import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.cfl.data.atom.client.AtomFeedClient;
import de.syritia.blaetterkatalog.android.cfl.data.atom.client.AtomFeedClientFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.injection.module.AtomApiModule_ProvideAtomApiFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.injection.module.AtomCacheModule_ProvideAtomCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.injection.module.AtomDaoModule_ProvideAtomDaoFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.injection.module.AtomLoaderModule_ProvideAtomLoaderFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.injection.module.AtomMapperModule_ProvideAtomMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.injection.module.AtomParserModule_ProvideAtomParserFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.injection.module.AtomRepositoryModule_ProvideAtomRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.injection.module.AtomStorageModule_ProvideAtomStorageFactory;
import de.syritia.blaetterkatalog.android.cfl.data.atom.source.factory.AtomFeedSourceFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.injection.module.CflApiModule_ProvideCflApiFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.injection.module.CflCacheModule_ProvideCflCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.injection.module.CflDaoModule_ProvideCflDaoFactory;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.injection.module.CflMapperModule_ProvideCflMapperFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.CacheDirModule_ProvideCacheDirFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.CatalogCacheModule_ProvideCatalogCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.DataSourceModule_ProvideDataSourceFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.ExternalCacheDirModule_ProvideExternalCacheDirFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.ImageCacheModule_ProvideImageCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.NetworkModule;
import de.syritia.blaetterkatalog.android.cfl.data.injection.module.PicassoModule_ProvidePicassoFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.repository.RssFeedRepository;
import de.syritia.blaetterkatalog.android.cfl.data.rss.repository.RssFeedRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.rss.parsing.mapper.CategoryMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.ChannelItemMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.ChannelMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.parsing.mapper.EnclosureParser;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.FeedMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.parsing.mapper.GuidParser;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.ImageMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.ItemMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.parsing.mapper.RssDataParser;
import de.syritia.blaetterkatalog.android.cfl.data.rss.parsing.mapper.TextParser;
import de.syritia.blaetterkatalog.android.cfl.data.rss.module.ProvideFeedRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.image.ImageFileCache;
import de.syritia.blaetterkatalog.android.cfl.data.image.ImageFileCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.config.ConfigCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.shared.repository.ArticleRepositoryModule_ProvideArticleRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.shared.repository.FeedRepositoryModule_ProvideFeedRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.shared.repository.remote.ArticleRemoteModule_ProvideArticleRemoteFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper.impl.AtomEntryMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.source.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntryCheckUseCase;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntryDateComparatorFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntryLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntryTextResolver;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.usecase.FeedLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.CatalogLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.CatalogRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.DatasourceInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.imagecache.ImageCache;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.CompositeContentParser;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.ContentLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.HtmlContentParser;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.HtmlImageExtractor;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.HtmlImageExtractor_Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.UriLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.XmlContentParser;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.mapper.impl.RssMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.c.repository.ArticleRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.EnclosureImageLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.EntryLookup;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.ItemPubDateComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.ItemPubDateComparatorFactory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssFeedInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.usecase.RssFeedLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssFeedMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssFeedParser;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailPresenter;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.FeedDetailPresenter;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenOnePresenterFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenThreeModule;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenThreePresenterFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.FontSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.FontSettingsPopupFactory;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivityMembersInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.FeedDetailFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.ViewMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm;
import de.syritia.blaetterkatalog.android.codebase.app.language.LanguageSelectorFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.targetgroup.TargetGroupSelectorFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity_MembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

// Dagger component: subcomponent builders and injectors for the language selector, bootstrap
// service, shelf settings, feed detail and shelf about screens.
public final class AppComponent implements BririlinApplicationComponent {


    /**
     * Fragment builder providers held by the outer component; both activity subcomponents put them
     * in their fragment injector maps, so these fragments can be injected under either activity.
     */
    private Provider<TargetGroupSelectorFragmentSubcomponent.Builder> appFragmentBuilder;
    private Provider<LanguageSelectorFragmentSubcomponent.Builder> activityBuilderProvider;
    private Provider<CflFragment.Subcomponent.SubcomponentBuilder> cflBuilderProvider;

    private Provider<HomeRealm> homeRealmProvider2;
    /**
     * Read by injectShelfAbout to hand the ShelfAboutActivity its event bus.
     */
    private Provider<com.squareup.otto.Bus> busProvider;

    /**
     * Dagger-Android creates this builder, passes the fragment to seedInstance, then calls
     * build(); buildComponent holds the check that enforces that order.
     */
    private final class LanguageSelectorFragmentBuilder extends LanguageSelectorFragmentSubcomponent.Builder {

        private LanguageSelectorFragment fragment;

        @Override
        public AndroidInjector build() {
            return this.buildComponent();
        }

        @Override
        public void seedInstance(LanguageSelectorFragment arg0) {
            this.setFragment(arg0);
        }

        public LanguageSelectorFragmentSubcomponent buildComponent() {
            // A build() without a seeded fragment ends here with IllegalStateException naming the
            // fragment class, before any subcomponent is made.
            if (this.fragment == null) {
                throw new IllegalStateException(LanguageSelectorFragment.class.getCanonicalName() + " must be set");
            } else {

                return new LanguageSelectorFragmentSubcomponentImpl(this);
            }
        }

        public void setFragment(LanguageSelectorFragment arg0) {
            // Preconditions.checkNotNull throws NullPointerException on null, so a null fragment
            // fails when it is seeded, not later when it is built.
            this.fragment = Preconditions.checkNotNull(arg0);
        }

    }

    /**
     * Same seed-then-build protocol as the fragment builder above, for a BootstrapService
     * instance.
     */
    private final class BootstrapServiceSubcomponentBuilder extends BootstrapService.BootstrapServiceSubcomponent.Builder {

        private BootstrapService service;

        @Override
        public AndroidInjector build() {
            return this.buildComponent();
        }

        @Override
        public void seedInstance(BootstrapService arg0) {
            this.setService(arg0);
        }

        public BootstrapService.BootstrapServiceSubcomponent buildComponent() {
            // Throws IllegalStateException if build() runs before a service was seeded.
            if (this.service == null) {
                throw new IllegalStateException(BootstrapService.class.getCanonicalName() + " must be set");
            } else {

                return new BootstrapServiceSubcomponentImpl(this);
            }
        }

        public void setService(BootstrapService arg0) {
            this.service = Preconditions.checkNotNull(arg0);
        }

    }


    /**
     * Seed-then-build builder for a ShelfSettingsActivity; the activity must be seeded before
     * build() or buildComponent throws.
     */
    private final class ShelfSettingsActivityBuilder extends ShelfSettingsActivity.ShelfSettingsActivitySubcomponent.Builder {

        private ShelfSettingsActivity activity;

        @Override
        public AndroidInjector build() {
            return this.buildComponent();
        }

        @Override
        public void seedInstance(ShelfSettingsActivity arg0) {
            this.setActivity(arg0);
        }

        public ShelfSettingsActivity.ShelfSettingsActivitySubcomponent buildComponent() {
            if (this.activity == null) {
                throw new IllegalStateException(ShelfSettingsActivity.class.getCanonicalName() + " must be set");
            } else {

                return new ShelfSettingsActivityInjector(this);


            }
        }

        public void setActivity(ShelfSettingsActivity arg0) {
            this.activity = Preconditions.checkNotNull(arg0);
        }

    }

    /**
     * Activity-level subcomponent for the feed detail screen; its constructor runs initialize,
     * which must finish before inject, because every provide method reads the provider fields it
     * sets.
     */
    private final class FeedDetailActivitySubcomponentImpl implements FeedDetailActivity.FeedDetailActivitySubcomponent {

        /**
         * Each get() returns a new FeedFragmentBuilder, so each FeedDetailFragment has its own
         * builder holding its own fragment.
         */
        private Provider<ScreenThreeModule.ScreenThreeSubcomponent.Builder> feedDetailFragmentBuilderProvider;
        /**
         * Scoped ImageCache shared by every BitmapLoader and UriLoader built here, so all of them
         * see one cache instance per activity subcomponent.
         */
        private Provider<ImageCache> dataSourceProvider;


        /**
         * Scoped comparator instance handed to each DatasourceInteractor built by
         * provideFeedUseCase.
         */
        private Provider<ItemPubDateComparator> useCaseProvider;
        /**
         * Wraps the activity seeded into FeedDetailActivityBuilder; it feeds the FontSettingsPopup
         * factory.
         */
        private Provider<FeedDetailActivity> activityProvider;
        /**
         * Scoped FontSettingsPopup: the activity (as its preference store) and every
         * FeedDetailFragment (as its view) get the same instance.
         */
        private Provider<FontSettingsPopup> presenterProvider;
        private Provider<com.squareup.picasso.Picasso> picassoProvider;
        /**
         * Unscoped cache directory provider; it is only reached through the scoped image file
         * cache below.
         */
        private Provider<File> cacheDirProvider;
        private Provider<File> externalCacheDirProvider;
        private Provider<ImageFileCache> imageFileCacheProvider;

        private FeedDetailActivitySubcomponentImpl(FeedDetailActivityBuilder arg0) {
            this.initialize(arg0);
        }

        /**
         * Builds a new four-entry map on each call; three builder providers come from the outer
         * component and the FeedDetailFragment one is local, so only FeedDetailFragment gets the
         * screen's presenter bindings.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(4)
                    .put(TargetGroupSelectorFragment.class, (Provider) AppComponent.this.appFragmentBuilder)
                    .put(LanguageSelectorFragment.class, (Provider) AppComponent.this.activityBuilderProvider)
                    .put(CflFragment.class, (Provider) AppComponent.this.cflBuilderProvider)
                    .put(FeedDetailFragment.class, (Provider) feedDetailFragmentBuilderProvider).build();
        }


        /**
         * A new dispatching injector per call, backed by the map above; the activity and each
         * FeedDetailFragment's child injector both use it.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(this.fragmentInjectorMap());
        }

        /**
         * Framework fragments get an empty map, so no android.app.Fragment has an injector factory
         * under this activity.
         */
        private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
            return dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
        }


        /**
         * Pairs the scoped catalog cache provider's instance with a new CatalogRepository on each
         * call.
         */
        private CatalogLoader provideFeedInteractor() {
            return new CatalogLoader(
                    cflUseCaseProvider.get(),
                    new CatalogRepository());
        }

        private AtomFeedClient provideAtomFeedClient() {
            // The null check throws NullPointerException with this message if the HTTP client
            // provider returns null; the scoped Atom repository and parser instances are shared
            // across calls.
            return AtomFeedClientFactory.create(Preconditions.checkNotNull(
                    NetworkModule.provideHttpClient(),
                    "Cannot return null from a non-@Nullable @Provides method"),
                    atomRepositoryProvider.get(),
                    atomParserProvider.get());
        }


        /**
         * Each call builds a new AtomFeedClient and wraps it, so every Atom use case below gets
         * its own source object over the same scoped repository and parser.
         */
        private FeedSource provideAtomRepository() {
            return Preconditions.checkNotNull(
                    AtomFeedSourceFactory.create(this.provideAtomFeedClient()),
                    "Cannot return null from a non-@Nullable @Provides method");

        }

        /**
         * Builds a ChannelItemMapper from four new mapper objects; nothing here is cached between
         * calls.
         */
        private ChannelItemMapper provideRssParser() {

            return new ChannelItemMapper(new CategoryMapper(), new ChannelMapper(),
                    new ImageMapper(), new ItemMapper());


        }

        private RssDataParser provideRssFeedParser() {


            // Calls provideRssParser, so each RssDataParser holds its own new ChannelItemMapper.
            return new RssDataParser(new TextParser(), new EnclosureParser(), new CategoryMapper(), this.provideRssParser(), new GuidParser());


        }

        private FeedMapper provideRssFeedMapper() {


            return new FeedMapper(this.provideRssFeedParser());
        }

        /**
         * One call yields two separate ChannelItemMapper objects: one inside provideRssFeedMapper
         * → provideRssFeedParser → provideRssParser, and one from the direct provideRssParser
         * argument, plus a new RssFeedParser.
         */
        private RssFeedRepository provideRssFeedClient() {

            return RssFeedRepositoryFactory.create(Preconditions.checkNotNull(
                    NetworkModule.provideHttpClient(),
                    "Cannot return null from a non-@Nullable @Provides method"), this.provideRssFeedMapper(), this.provideRssParser(), new RssFeedParser());

        }

        /**
         * Wraps a new RssFeedRepository chain; the checkNotNull turns a null factory result into
         * NullPointerException with the given message.
         */
        private ArticleRepository provideRssRepository() {
            return Preconditions.checkNotNull(
                    ProvideFeedRepositoryFactory.create(this.provideRssFeedClient()),
                    "Cannot return null from a non-@Nullable @Provides method");


        }

        /**
         * Result goes to FeedDetailActivity's interactor field; it combines a new catalog loader,
         * Atom source and RSS repository with the two scoped comparators, so only those
         * comparators and the scoped caches inside the chains are shared with other use cases.
         */
        private DatasourceInteractor provideFeedUseCase() {

            return new DatasourceInteractor(
                    this.provideFeedInteractor(),
                    this.provideAtomRepository(),
                    new AtomEntryMapper(),
                    atomUseCaseProvider.get(),
                    provideRssRepository(),
                    new RssMapper(),
                    useCaseProvider.get());
        }

        private EntryCheckUseCase provideFeedAtomInteractor() {

            // Gets its own Atom source, separate from the one DatasourceInteractor receives.
            return new EntryCheckUseCase(this.provideAtomRepository());

        }

        private EntryLookup provideRssInteractor() {

            return new EntryLookup(
                    this.provideRssRepository());


        }

        /**
         * Atom entry check plus RSS entry lookup, each over a new repository chain.
         */
        private DetailPresenter providePresenter() {
            return new DetailPresenter(
                    this.provideFeedAtomInteractor(),
                    this.provideRssInteractor()
            );
        }

        /**
         * Hands the DetailPresenter to ScreenOnePresenterFactory; a null result fails the
         * checkNotNull with NullPointerException.
         */
        private DetailContract.DetailPresenterContract provideFeedDetailPresenter() {
            return Preconditions.checkNotNull(
                    ScreenOnePresenterFactory.providePresenterStatic(
                            this.providePresenter()),
                    "Cannot return null from a non-@Nullable @Provides method");

        }


        /**
         * Atom article loading over a new Atom source; used as the first argument of
         * FeedDetailPresenter.
         */
        private EntryLoader provideAtomArticleUseCase() {

            return new EntryLoader(this.provideAtomRepository());

        }

        private RssFeedInteractor provideRssArticleUseCase() {

            return new RssFeedInteractor(
                    this.provideRssRepository());

        }

        private FeedLoader provideAtomListUseCase() {

            return new FeedLoader(this.provideAtomRepository());


        }

        /**
         * RSS list loading over a new RSS repository chain; one of the three inputs of
         * ContentLoader.
         */
        private RssFeedLoader provideRssListUseCase() {

            return new RssFeedLoader(
                    this.provideRssRepository());

        }

        private ContentLoader
        provideFeedLoaderUseCase() {


            // Combines the catalog loader with the Atom and RSS list loaders; each call builds a
            // new catalog loader and both chains.
            return new ContentLoader(this.provideFeedInteractor(), this.provideAtomListUseCase(), this.provideRssListUseCase());


        }

        /**
         * Builds its own ContentLoader; with provideRssRefreshUseCase, one FeedDetailPresenter
         * holds two separate ContentLoader graphs.
         */
        private EntryTextResolver provideAtomRefreshUseCase() {

            return new EntryTextResolver(
                    this.provideFeedLoaderUseCase());

        }

        private RssFeedMapper provideRssRefreshUseCase() {

            // Also builds its own ContentLoader, separate from the one in
            // provideAtomRefreshUseCase.
            return new RssFeedMapper(
                    this.provideFeedLoaderUseCase());

        }

        /**
         * New BitmapLoader per call over the one scoped ImageCache; provideFeedDetailInteractor
         * reaches this method three times: directly, via provideFeedSource and via
         * provideRssFeedStore.
         */
        private BitmapLoader provideFeedStore() {

            return new BitmapLoader(dataSourceProvider.get());


        }

        private HtmlImageExtractor provideFeedSource() {
            // Built through the generated factory from a new BitmapLoader rather than by a direct
            // constructor call.
            return HtmlImageExtractor_Factory.newInstance(this.provideFeedStore());
        }


        private EnclosureImageLoader provideRssFeedStore() {
            return new EnclosureImageLoader(provideFeedStore());
        }

        private CompositeContentParser provideFeedMapper() {
            // Composite parser with one XML and one HTML parser; both are new on each call.
            return new CompositeContentParser(new XmlContentParser(), new HtmlContentParser());
        }

        private UriLoader provideFeedLocalStore() {
            // Shares the scoped ImageCache with the BitmapLoader instances above.
            return new UriLoader(dataSourceProvider.get());
        }

        private FeedDetailPresenter provideFeedDetailInteractor() {
            // Nine arguments: Atom and RSS article loaders, two refresh use cases, the HTML image
            // extractor, the enclosure image loader, the content parser, a BitmapLoader and the
            // UriLoader; only the ImageCache behind the image loaders is one shared object.
            return new FeedDetailPresenter(this.provideAtomArticleUseCase(),
                    this.provideRssArticleUseCase(), this.provideAtomRefreshUseCase(), this.provideRssRefreshUseCase(),
                    this.provideFeedSource(), this.provideRssFeedStore(), this.provideFeedMapper(), this.provideFeedStore(),
                    this.provideFeedLocalStore()
            );
        }

        private DetailContract.DetailView provideFeedDetailPresenterMain() {
            // Called once per injected FeedDetailFragment, so each fragment gets a new presenter
            // graph; a null factory result throws NullPointerException.
            return Preconditions.checkNotNull(
                    ScreenThreePresenterFactory.providePresenterStatic(this.provideFeedDetailInteractor()),
                    "Cannot return null from a non-@Nullable @Provides method");

        }

        // Builds the provider graph of the feed detail screen; scoped bindings are wrapped in DoubleCheck.
        private void initialize(final FeedDetailActivityBuilder arg0) {
            // Anonymous provider so every get() returns a new builder bound to this activity
            // subcomponent.
            this.feedDetailFragmentBuilderProvider = new Provider<ScreenThreeModule.ScreenThreeSubcomponent.Builder>() {
                @Override
                public ScreenThreeModule.ScreenThreeSubcomponent.Builder get() {
                    return this.createBuilder();
                }

                public ScreenThreeModule.ScreenThreeSubcomponent.Builder createBuilder() {
                    return new FeedDetailActivitySubcomponentImpl.FeedFragmentBuilder();
                }
            };
            // The catalog chain is built in dependency order: each factory gets provider fields
            // assigned on earlier lines, so moving a line up would pass a still-null field.
            this.cflApiProvider = DoubleCheck.provider(CflApiModule_ProvideCflApiFactory.provideCflApi());
            this.cflDaoProvider = DoubleCheck.provider(CflDaoModule_ProvideCflDaoFactory.provideCflDao(this.cflApiProvider));
            this.cflMapperProvider = DoubleCheck.provider(CflMapperModule_ProvideCflMapperFactory.create(this.cflDaoProvider));
            this.cflCacheProvider = DoubleCheck.provider(CflCacheModule_ProvideCflCacheFactory.provideCflCache(this.cflMapperProvider));
            this.articleLocalProvider = DoubleCheck.provider(ConfigCacheFactory.getInstance());
            // Article remote source needs the outer component's context provider plus the scoped
            // catalog cache and article local providers created just above.
            this.articleRemoteProvider = DoubleCheck.provider(ArticleRemoteModule_ProvideArticleRemoteFactory.provideArticleRemote(AppComponent.this.contextProvider, this.cflCacheProvider, this.articleLocalProvider));
            this.articleRepositoryProvider = DoubleCheck.provider(ArticleRepositoryModule_ProvideArticleRepositoryFactory.provideArticleRepository(this.articleRemoteProvider, this.articleLocalProvider));
            this.cflUseCaseProvider = DoubleCheck.provider(CatalogCacheModule_ProvideCatalogCacheFactory.provideCatalogCache(this.articleRepositoryProvider));
            // Five scoped Atom providers that the parser and repository factories below depend on;
            // they must be assigned before those two lines.
            this.atomLoaderProvider = DoubleCheck.provider(AtomLoaderModule_ProvideAtomLoaderFactory.provideAtomLoader());
            this.atomCacheProvider = DoubleCheck.provider(AtomCacheModule_ProvideAtomCacheFactory.provideAtomCache());
            this.atomMapperProvider = DoubleCheck.provider(AtomMapperModule_ProvideAtomMapperFactory.provideAtomMapper());
            this.atomDaoProvider = DoubleCheck.provider(AtomDaoModule_ProvideAtomDaoFactory.provideAtomDao());
            this.atomApiProvider = DoubleCheck.provider(AtomApiModule_ProvideAtomApiFactory.provideAtomApi());
            // Parser is built from loader, cache, mapper, DAO and API providers; the repository
            // two lines down also takes this parser and the storage provider.
            this.atomParserProvider = DoubleCheck.provider(AtomParserModule_ProvideAtomParserFactory.provideAtomParser(this.atomLoaderProvider, this.atomCacheProvider, this.atomMapperProvider, this.atomDaoProvider, this.atomApiProvider));
            this.atomStorageProvider = DoubleCheck.provider(AtomStorageModule_ProvideAtomStorageFactory.provideAtomStorage());
            this.atomRepositoryProvider = DoubleCheck.provider(AtomRepositoryModule_ProvideAtomRepositoryFactory.provideAtomRepository(this.atomLoaderProvider, this.atomParserProvider, this.atomCacheProvider, this.atomMapperProvider, this.atomDaoProvider, this.atomApiProvider, this.atomStorageProvider));
            // Scoped date comparators: one for Atom entries, which DatasourceInteractor gets
            // through atomUseCaseProvider, and one for RSS items.
            this.atomUseCaseProvider = DoubleCheck.provider(EntryDateComparatorFactory.getInstance());
            this.useCaseProvider = DoubleCheck.provider(ItemPubDateComparatorFactory.getInstance());
            // Reads the activity that FeedDetailActivityBuilder checked for null before creating
            // this subcomponent.
            this.activityProvider = InstanceFactory.create(arg0.activity);
            // The popup depends on the activity provider, so it must follow the previous line;
            // DoubleCheck keeps one popup per subcomponent.
            this.presenterProvider = DoubleCheck.provider(FontSettingsPopupFactory.create(this.activityProvider));
            this.picassoProvider = DoubleCheck.provider(PicassoModule_ProvidePicassoFactory.providePicasso(AppComponent.this.contextProvider));
            // Left unscoped: a directory provider's get() runs its factory again, but only the
            // scoped image file cache consumes it.
            this.cacheDirProvider = CacheDirModule_ProvideCacheDirFactory.provideCacheDir(AppComponent.this.contextProvider);
            this.externalCacheDirProvider = ExternalCacheDirModule_ProvideExternalCacheDirFactory.provideExternalCacheDir(this.cacheDirProvider);
            // DoubleCheck creates the ImageFileCache once, so later gets don't reach the unscoped
            // directory providers through it.
            this.imageFileCacheProvider = DoubleCheck.provider(ImageFileCacheFactory.create(this.externalCacheDirProvider));
            // Image cache and feed repository providers stay unscoped; the scoped
            // dataSourceProvider below still creates its ImageCache only once.
            this.feedUseCaseProvider = ImageCacheModule_ProvideImageCacheFactory.provideImageCache(this.imageFileCacheProvider);
            this.feedRepositoryProvider = FeedRepositoryModule_ProvideFeedRepositoryFactory.provideFeedRepository(this.picassoProvider, this.feedUseCaseProvider);
            this.dataSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideDataSourceFactory.provideDataSource(this.feedRepositoryProvider));
        }

        @Override
        public void inject(FeedDetailActivity var1) {
            this.injectFeedDetailActivity(var1);
        }


        /**
         * Fills the two fragment injectors first, then the interactor, the presenter and the
         * shared FontSettingsPopup; each call builds new interactor and presenter graphs.
         */
        private FeedDetailActivity injectFeedDetailActivity(FeedDetailActivity var1) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(var1, this.supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(var1, this.fragmentInjector());
            FeedDetailActivityMembersInjector.injectInteractor(var1, this.provideFeedUseCase());
            FeedDetailActivityMembersInjector.injectPresenter(var1, this.provideFeedDetailPresenter());
            FeedDetailActivityMembersInjector.injectPreferenceStore(var1, this.presenterProvider.get());
            return var1;
        }

        /**
         * Holds no state of its own and ignores its builder; all of its bindings come from the
         * enclosing activity subcomponent.
         */
        private final class FeedFragmentComponentImpl implements ScreenThreeModule.ScreenThreeSubcomponent {

            private FeedFragmentComponentImpl(FeedFragmentBuilder ignored) {
            }

            @Override
            public void inject(FeedDetailFragment var1) {
                this.injectFragment(var1);
            }


            private FeedDetailFragment injectFragment(FeedDetailFragment var1) {
                // Uses the same fragment map as the activity, so fragments nested inside a
                // FeedDetailFragment are dispatched the same way.
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(var1, FeedDetailActivitySubcomponentImpl.this.supportFragmentInjector());
                // A new presenter per fragment, while the view set on the next line is the popup
                // shared with the activity.
                ViewMembersInjector.injectPresenter(var1, FeedDetailActivitySubcomponentImpl.this.provideFeedDetailPresenterMain());
                ViewMembersInjector.injectView(var1, (FontSettingsPopup) FeedDetailActivitySubcomponentImpl.this.presenterProvider.get());
                return var1;
            }
        }

        /**
         * Seed-then-build builder for a FeedDetailFragment; build() throws IllegalStateException
         * if no fragment was seeded.
         */
        private final class FeedFragmentBuilder extends ScreenThreeModule.ScreenThreeSubcomponent.Builder {

            private FeedDetailFragment fragment;

            @Override
            public AndroidInjector build() {
                return this.buildComponent();
            }

            @Override
            public void seedInstance(FeedDetailFragment arg0) {
                this.setFragment(arg0);
            }

            public ScreenThreeModule.ScreenThreeSubcomponent buildComponent() {
                if (this.fragment == null) {
                    throw new IllegalStateException(FeedDetailFragment.class.getCanonicalName() + " must be set");
                }
                return new FeedFragmentComponentImpl(this);

            }

            public void setFragment(FeedDetailFragment arg0) {
                this.fragment = Preconditions.checkNotNull(arg0);
            }

        }

    }

    /**
     * The activity it holds is read later by initialize through arg0.activity, so seedInstance
     * must come before build().
     */
    private final class FeedDetailActivityBuilder extends FeedDetailActivity.FeedDetailActivitySubcomponent.Builder {

        private FeedDetailActivity activity;


        @Override
        public AndroidInjector build() {
            return this.buildComponent();
        }

        @Override
        public void seedInstance(FeedDetailActivity arg0) {
            this.setActivity(arg0);
        }


        public FeedDetailActivity.FeedDetailActivitySubcomponent buildComponent() {
            // Throws IllegalStateException when build() runs without a seeded activity, so
            // initialize never sees a null activity.
            if (this.activity == null) {
                throw new IllegalStateException(FeedDetailActivity.class.getCanonicalName() + " must be set");
            } else {

                return new FeedDetailActivitySubcomponentImpl(this);


            }
        }


        public void setActivity(FeedDetailActivity arg0) {
            this.activity = Preconditions.checkNotNull(arg0);
        }

    }

    /**
     * Activity subcomponent for the shelf about screen; beyond the fragment builder provider it
     * holds no state and takes settings, bus and localization from the outer component.
     */
    private final class ShelfAboutComponent implements ShelfAboutActivity.ShelfAboutActivitySubcomponent {

        private Provider<ShelfFragmentSubcomponent.Builder> shelfFragmentBuilderProvider;

        private ShelfAboutComponent(ShelfAboutActivityBuilder arg0) {
            this.initialize(arg0);
        }

        /**
         * Same three shared builder providers as the feed detail map; the fourth key is
         * DaggerFragment.class, mapped to this component's shelf fragment builder provider.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(4)
                    .put(TargetGroupSelectorFragment.class, (Provider) AppComponent.this.appFragmentBuilder)
                    .put(LanguageSelectorFragment.class, (Provider) AppComponent.this.activityBuilderProvider)
                    .put(CflFragment.class, (Provider) AppComponent.this.cflBuilderProvider)
                    .put(dagger.android.support.DaggerFragment.class, (Provider) shelfFragmentBuilderProvider).build();
        }

        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(this.fragmentInjectorMap());
        }

        /**
         * Empty map, so no framework fragment can be injected under this activity.
         */
        private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
            return dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
        }

        /**
         * Only sets the shelf fragment builder provider, which returns a new ShelfFragmentBuilder
         * on each get().
         */
        private void initialize(final ShelfAboutActivityBuilder arg0) {
            this.shelfFragmentBuilderProvider = new Provider<ShelfFragmentSubcomponent.Builder>() {
                @Override
                public ShelfFragmentSubcomponent.Builder get() {
                    return this.createBuilder();
                }

                public ShelfFragmentSubcomponent.Builder createBuilder() {
                    return new ShelfFragmentBuilder();
                }
            };
        }

        @Override
        public void inject(ShelfAboutActivity var1) {
            this.injectShelfAbout(var1);
        }


        /**
         * Fragment injectors first, then settings, bus and localization, each got from an
         * outer-component provider at inject time.
         */
        private ShelfAboutActivity injectShelfAbout(ShelfAboutActivity var1) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(var1, this.supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(var1, this.fragmentInjector());
            ShelfAboutActivity_MembersInjector.injectSettings(var1, (Settings) AppComponent.this.settingsProvider.get());
            ShelfAboutActivity_MembersInjector.injectBus(var1, (com.squareup.otto.Bus) AppComponent.this.busProvider.get());
            ShelfAboutActivity_MembersInjector.injectLocalization(var1, (LocalizationSettings) AppComponent.this.localizationProvider.get());
            return var1;
        }

        /**
         * Stateless nested subcomponent; its only job is to give the fragment the activity's
         * dispatching injector.
         */
        private final class ShelfFragmentComponentImpl implements ShelfFragmentSubcomponent {

            private ShelfFragmentComponentImpl(ShelfFragmentBuilder ignored) {
            }

            @Override
            public void inject(dagger.android.support.DaggerFragment var1) {
                this.injectFragment(var1);
            }


            private dagger.android.support.DaggerFragment injectFragment(dagger.android.support.DaggerFragment var1) {
                // The child injector reuses ShelfAboutComponent's fragment map, so nested
                // fragments are dispatched like the activity's own fragments.
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(var1, ShelfAboutComponent.this.supportFragmentInjector());
                return var1;
            }
        }

        /**
         * Seed-then-build builder for the DaggerFragment entry of the shelf about map.
         */
        private final class ShelfFragmentBuilder extends ShelfFragmentSubcomponent.Builder {

            private dagger.android.support.DaggerFragment fragment;

            @Override
            public AndroidInjector build() {
                return this.buildComponent();
            }

            @Override
            public void seedInstance(dagger.android.support.DaggerFragment arg0) {
                this.setFragment(arg0);
            }

            public ShelfFragmentSubcomponent buildComponent() {
                // Throws IllegalStateException naming DaggerFragment when no fragment was seeded.
                if (this.fragment == null) {
                    throw new IllegalStateException(dagger.android.support.DaggerFragment.class.getCanonicalName() + " must be set");
                }
                return new ShelfFragmentComponentImpl(this);

            }

            public void setFragment(dagger.android.support.DaggerFragment arg0) {
                this.fragment = Preconditions.checkNotNull(arg0);
            }

        }

    }

    /**
     * Seed-then-build builder for ShelfAboutActivity; the stored activity is only checked for null
     * before ShelfAboutComponent is created.
     */
    private final class ShelfAboutActivityBuilder extends ShelfAboutActivity.ShelfAboutActivitySubcomponent.Builder {

        private ShelfAboutActivity activity;

        @Override
        public AndroidInjector build() {
            return this.buildComponent();
        }

        @Override
        public void seedInstance(ShelfAboutActivity arg0) {
            this.setActivity(arg0);
        }

        public ShelfAboutActivity.ShelfAboutActivitySubcomponent buildComponent() {
            if (this.activity == null) {
                // Throws IllegalStateException if build() runs before an activity was seeded.
                throw new IllegalStateException(ShelfAboutActivity.class.getCanonicalName() + " must be set");
            } else {

                return new ShelfAboutComponent(this);


            }
        }

        public void setActivity(ShelfAboutActivity arg0) {
            this.activity = Preconditions.checkNotNull(arg0);
        }

    }

}
