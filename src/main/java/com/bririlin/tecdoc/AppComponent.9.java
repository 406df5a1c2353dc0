package com.bririlin.tecdoc;

import android.support.v4.app.Fragment;
import com.squareup.otto.Bus;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm;
import de.syritia.blaetterkatalog.android.codebase.app.language.LanguageSelectorFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.targetgroup.TargetGroupSelectorFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.components.CatalogActivitySubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.FeedbackModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.GlobalSearchFragmentBindings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfDetailModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfFilterModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfFragmentModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfModule2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfPrintModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfSearchModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.ShelfMode;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CacheValidatingInterceptor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageCacheService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl;
import de.syritia.blaetterkatalog.android.gcm.GcmRegistrar;
import de.syritia.blaetterkatalog.android.gcm.modules.GcmRegistrarProvider;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerService;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentService;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentServiceMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.tracking.di.TrackerModule;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SettingsDialog;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SettingsDialog_Factory;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di.ArticleViewComponentJava;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di.ArticleViewUiModule_ContributeArticleViewFragment;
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
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Root of the injection graph. Per-screen and per-service subcomponents are inner classes, so they
 * read the providers and helpers kept here. A binding held in a field below is shared by every
 * subcomponent that asks for it.
 */
public final class AppComponent implements BririlinApplicationComponent {
    /**
     * These three fragment builders are app-wide. Both fragment injector maps below add them, so
     * these fragments can be injected under either activity.
     */
    private Provider<LanguageSelectorFragmentSubcomponent.Builder> languageSelectorFragmentBuilderProvider;
    private Provider<TargetGroupSelectorFragmentSubcomponent.Builder> targetGroupSelectorFragmentBuilderProvider;
    private Provider<CflFragment.CflFragmentSubcomponent.Builder> cflFragmentBuilderProvider;
    private Provider<CoverImageCacheService> coverImageCacheServiceProvider;
    private Provider<CacheValidatingInterceptor> cacheValidatingInterceptorProvider;
    private Provider<File> fileProvider;
    private Provider<HomeRealm> homeRealmProvider;
    private Provider<ShelfServiceImpl> shelfDataProvider;
    private Provider<Bus> busProvider;
    private Provider<SettingsManager> settingsProvider;
    private Provider<LocalizationSettings> localizationProvider;

    /**
     * Only one service instance can be seeded, and it must be seeded before build(). The seeding
     * step has to cast, because AndroidInjector hands over a plain Object.
     */
    private final class GcmListenerServiceSubcomponentBuilder
            extends GcmListenerService.GcmListenerServiceSubcomponent.Builder {
        private GcmListenerService service;

        @Override
        public AndroidInjector build() {
            return createSubcomponent();
        }

        @Override
        public void seedInstance(Object instance) {
            // A wrong instance type fails here with ClassCastException. It does not fail later in
            // createSubcomponent.
            setService((GcmListenerService) instance);
        }

        public GcmListenerService.GcmListenerServiceSubcomponent createSubcomponent() {
            // Build fails fast with IllegalStateException if seedInstance or setService was never
            // called. The message names the missing class.
            if (service == null) {
                throw new IllegalStateException(GcmListenerService.class.getCanonicalName() + " must be set");
            }
            return new GcmListenerServiceSubcomponentImpl(this);
        }

        public void setService(GcmListenerService service) {
            // Null is rejected at the point of setting, so the null check in createSubcomponent
            // only catches a builder that was never seeded.
            this.service = Preconditions.checkNotNull(service);
        }
    }

    /**
     * Keeps nothing from its builder. Every dependency is looked up through the enclosing
     * AppComponent each time inject runs.
     */
    private final class GcmRegistrationIntentServiceSubcomponentImpl
            implements GcmRegistrationIntentService.GcmRegistrationIntentServiceSubcomponent {
        private GcmRegistrationIntentServiceSubcomponentImpl(GcmRegistrationIntentServiceSubcomponentBuilder builder) {
        }

        /**
         * A new registrar is asked from the provider method on every call. A null result is turned
         * into a NullPointerException with the message below, rather than being injected.
         */
        private GcmRegistrar gcmRegistrar() {
            return Preconditions.checkNotNull(
                    GcmRegistrarProvider.provideGcmRegistrar((Settings) AppComponent.this.settingsProvider.get()),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        @Override
        public void inject(GcmRegistrationIntentService service) {
            injectGcmRegistrationIntentService(service);
        }

        /**
         * The registrar is built before settings are injected. Building it also reads settings, so
         * the settings provider is queried twice per injection.
         */
        private GcmRegistrationIntentService injectGcmRegistrationIntentService(GcmRegistrationIntentService service) {
            GcmRegistrationIntentServiceMembersInjector.injectGcmRegistrar(service, gcmRegistrar());
            GcmRegistrationIntentServiceMembersInjector.injectSettings(service,
                    (Settings) AppComponent.this.settingsProvider.get());
            return service;
        }
    }

    /**
     * Same contract as the listener-service builder: seed exactly one non-null service before
     * build(), or build throws IllegalStateException.
     */
    private final class GcmRegistrationIntentServiceSubcomponentBuilder
            extends GcmRegistrationIntentService.GcmRegistrationIntentServiceSubcomponent.Builder {
        private GcmRegistrationIntentService service;

        @Override
        public AndroidInjector build() {
            return createSubcomponent();
        }

        @Override
        public void seedInstance(Object instance) {
            setService((GcmRegistrationIntentService) instance);
        }

        public GcmRegistrationIntentService.GcmRegistrationIntentServiceSubcomponent createSubcomponent() {
            if (service == null) {
                throw new IllegalStateException(GcmRegistrationIntentService.class.getCanonicalName() + " must be set");
            }
            return new GcmRegistrationIntentServiceSubcomponentImpl(this);
        }

        public void setService(GcmRegistrationIntentService service) {
            this.service = Preconditions.checkNotNull(service);
        }
    }

    /**
     * Same contract as the other service builders: the BootstrapService must be seeded before
     * build().
     */
    private final class BootstrapServiceSubcomponentBuilder
            extends BootstrapService.BootstrapServiceSubcomponent.Builder {
        private BootstrapService service;

        @Override
        public AndroidInjector build() {
            return createSubcomponent();
        }

        @Override
        public void seedInstance(Object instance) {
            setService((BootstrapService) instance);
        }

        public BootstrapService.BootstrapServiceSubcomponent createSubcomponent() {
            if (service == null) {
                throw new IllegalStateException(BootstrapService.class.getCanonicalName() + " must be set");
            }
            return new BootstrapServiceSubcomponentImpl(this);
        }

        public void setService(BootstrapService service) {
            this.service = Preconditions.checkNotNull(service);
        }
    }

    /**
     * Per-activity scope for the shelf screen. purchaseComponent and the providers below belong to
     * one activity. Every GlobalSearchFragment injected under that activity gets the same purchase
     * handler.
     */
    private final class ShelfActivitySubcomponentImpl implements ShelfActivity.ShelfComponent {
        private PurchaseView purchaseComponent;
        private Provider<SearchExecutor> globalSearchViewProvider;
        private Provider<SearchRequest> globalSearchFilterProvider;
        private Provider<GlobalSearchFragmentBindings.GlobalSearchFragmentSubcomponent.Builder> globalSearchFragmentBuilderProvider;
        private Provider<ShelfSearchModule.ShelfSearchSubcomponent.Builder> shelfSearchBuilderProvider;
        private Provider<ShelfPrintModule.ShelfPrintSubcomponent.Builder> shelfPrintBuilderProvider;
        private Provider<ShelfFragmentModule.ShelfFragmentSubcomponent.Builder> shelfFragmentBuilderProvider;
        private Provider<ShelfFilterModule.ShelfFilterSubcomponent.Builder> shelfFilterBuilderProvider;
        private Provider<FeedbackModule.FeedbackSubcomponent.Builder> feedbackBuilderProvider;
        private Provider<ShelfDetailModule.ShelfDetailSubcomponent.Builder> shelfDetailBuilderProvider;

        /**
         * Injects one GlobalSearchFragment. Application-wide bindings come from AppComponent.
         * Search executor, search request and purchase handler come from the enclosing shelf
         * activity scope.
         */
        private final class GlobalSearchFragmentSubcomponentImpl
                implements GlobalSearchFragmentBindings.GlobalSearchFragmentSubcomponent {
            private GlobalSearchFragmentSubcomponentImpl(GlobalSearchFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(GlobalSearchFragment fragment) {
                injectGlobalSearchFragment(fragment);
            }

            private GlobalSearchFragment injectGlobalSearchFragment(GlobalSearchFragment fragment) {
                // Child fragments of this fragment are injected with the activity's fragment
                // injector. So only fragment classes known to that injector can be nested here.
                DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment,
                        ShelfActivitySubcomponentImpl.this.fragmentInjector());
                GlobalSearchFragmentMembersInjector.setShelfManager(fragment,
                        (ShelfRepository) AppComponent.this.shelfDataProvider.get());
                GlobalSearchFragmentMembersInjector.setSessionManager(fragment, AppComponent.this.securityRepo());
                GlobalSearchFragmentMembersInjector.setSearchExecutor(fragment,
                        (SearchExecutor) ShelfActivitySubcomponentImpl.this.globalSearchViewProvider.get());
                GlobalSearchFragmentMembersInjector.setSearchRequest(fragment,
                        (SearchRequest) ShelfActivitySubcomponentImpl.this.globalSearchFilterProvider.get());
                GlobalSearchFragmentMembersInjector.setOfflineDirectory(fragment, AppComponent.this.cacheDir());
                GlobalSearchFragmentMembersInjector.setPurchaseHandler(fragment,
                        ShelfActivitySubcomponentImpl.this.purchaseComponent);
                GlobalSearchFragmentMembersInjector.setDefaultGroupId(fragment,
                        ShelfActivitySubcomponentImpl.this.localeName());
                GlobalSearchFragmentMembersInjector.setLocalizer(fragment,
                        (LocalizationSettings) AppComponent.this.localizationProvider.get());
                GlobalSearchFragmentMembersInjector.setEventBus(fragment, (Bus) AppComponent.this.busProvider.get());
                GlobalSearchFragmentMembersInjector.setSettings(fragment,
                        (Settings) AppComponent.this.settingsProvider.get());
                GlobalSearchFragmentMembersInjector.setSidePanelMode(fragment, AppComponent.this.debugFlag());
                GlobalSearchFragmentMembersInjector.setShelfRepository(fragment, AppComponent.this.shelfRepository());
                // A null config handler fails injection here with NullPointerException, rather
                // than reaching the fragment.
                GlobalSearchFragmentMembersInjector.setConfigHandler(fragment,
                        Preconditions.checkNotNull(ShelfModule2.provideConfigExtensionHandler(),
                                "Cannot return null from a non-@Nullable @Provides method"));
                return fragment;
            }
        }

        /**
         * Must be seeded with the GlobalSearchFragment before build(). Otherwise
         * createSubcomponent throws IllegalStateException.
         */
        private final class GlobalSearchFragmentSubcomponentBuilder
                extends GlobalSearchFragmentBindings.GlobalSearchFragmentSubcomponent.Builder {
            private GlobalSearchFragment globalSearch;

            @Override
            public AndroidInjector build() {
                return createSubcomponent();
            }

            @Override
            public void seedInstance(Object instance) {
                setGlobalSearch((GlobalSearchFragment) instance);
            }

            public GlobalSearchFragmentBindings.GlobalSearchFragmentSubcomponent createSubcomponent() {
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

    /**
     * Needs three inputs before build(): the activity (via seedInstance), a PurchaseView and a
     * ShelfMode. Leaving out any of them makes createSubcomponent throw.
     */
    private final class ShelfActivitySubcomponentBuilder extends ShelfActivity.ShelfComponent.Builder {
        private ShelfActivity activity;
        private PurchaseView purchaseModule;
        private ShelfMode shelfModule;

        @Override
        public ShelfActivity.ShelfComponent.Builder shelfModule(ShelfMode shelfMode) {
            // Returns the builder so shelfModule and purchaseModule calls can be chained.
            return setShelfModule(shelfMode);
        }

        @Override
        public ShelfActivity.ShelfComponent.Builder purchaseModule(PurchaseView purchase) {
            return setPurchaseModule(purchase);
        }

        @Override
        public AndroidInjector build() {
            return createSubcomponent();
        }

        @Override
        public void seedInstance(Object instance) {
            setActivity((ShelfActivity) instance);
        }

        /**
         * Inputs are checked in a fixed order: activity, then PurchaseView, then ShelfMode. When
         * several are missing, only the first one in that order is named in the exception.
         */
        public ShelfActivity.ShelfComponent createSubcomponent() {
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
            this.activity = Preconditions.checkNotNull(activity);
        }

        public ShelfActivitySubcomponentBuilder setPurchaseModule(PurchaseView purchase) {
            // Null is rejected with NullPointerException when it is passed in. A builder can
            // therefore never hold a null module that got past createSubcomponent.
            this.purchaseModule = Preconditions.checkNotNull(purchase);
            return this;
        }

        public ShelfActivitySubcomponentBuilder setShelfModule(ShelfMode shelfMode) {
            this.shelfModule = Preconditions.checkNotNull(shelfMode);
            return this;
        }
    }

    /**
     * Per-activity scope for ArticleViewActivity. It adds the article view fragment to the
     * app-wide fragment builders.
     */
    private final class ArticleViewComponentImpl implements ArticleViewComponentJava {
        private Provider<ArticleViewUiModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent.Builder> fragmentBuilderProvider;

        private ArticleViewComponentImpl(ArticleViewComponentBuilder builder) {
            // initialize must run before fragmentInjectorFactories is used. That map reads
            // fragmentBuilderProvider, which initialize assigns.
            initialize(builder);
        }

        /**
         * Four entries, three app-wide plus ArticleViewFragment. The 4 passed to newMapBuilder is
         * the expected size, so keep it in step when adding or removing a put. The raw Provider
         * casts are needed because each builder provider's type parameter differs from the map's
         * value type, and Java generics are invariant.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(4)
                    .put(LanguageSelectorFragment.class, (Provider) AppComponent.this.languageSelectorFragmentBuilderProvider)
                    .put(TargetGroupSelectorFragment.class, (Provider) AppComponent.this.targetGroupSelectorFragmentBuilderProvider)
                    .put(CflFragment.class, (Provider) AppComponent.this.cflFragmentBuilderProvider)
                    .put(ArticleViewFragment.class, (Provider) fragmentBuilderProvider).build();
        }

        /**
         * Builds a fresh map and dispatcher on every call. A support fragment whose class is not a
         * key in that map cannot be injected through it.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        /**
         * Framework (android.app) fragments get an empty factory map, so no framework fragment can
         * be injected under this activity.
         */
        private DispatchingAndroidInjector<android.app.Fragment> childFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
        }

        private void initialize(ArticleViewComponentBuilder builder) {
            // Returns a new builder on every get(). A builder holds the seeded fragment, so
            // sharing one between fragments would let one injection overwrite another's instance.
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

        /**
         * The activity gets both fragment injectors before its settings. Fragments attached later
         * look up their factories through these injectors.
         */
        private ArticleViewActivity injectActivity(ArticleViewActivity activity) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, fragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, childFragmentInjector());
            ArticleViewActivity_MembersInjector.injectSettings(activity,
                    (Settings) AppComponent.this.settingsProvider.get());
            return activity;
        }

        private final class ArticleViewFragmentSubcomponentImpl
                implements ArticleViewUiModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent {
            private ArticleViewFragmentSubcomponentImpl(ArticleViewFragmentSubcomponentBuilder builder) {
            }

            /**
             * A new dialog is built for each injected fragment, sharing the same bus and settings
             * bindings as the fragment itself.
             */
            private SettingsDialog createSettingsDialog() {
                return SettingsDialog_Factory.newSettingsDialog((Bus) AppComponent.this.busProvider.get(),
                        (Settings) AppComponent.this.settingsProvider.get());
            }

            @Override
            public void inject(ArticleViewFragment fragment) {
                injectArticleViewFragment(fragment);
            }

            private ArticleViewFragment injectArticleViewFragment(ArticleViewFragment fragment) {
                // Nested fragments use this activity's fragment injector, so an
                // ArticleViewFragment inside another one resolves through the same four-entry map.
                DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment,
                        ArticleViewComponentImpl.this.fragmentInjector());
                ArticleViewFragment_MembersInjector.injectBus(fragment, (Bus) AppComponent.this.busProvider.get());
                ArticleViewFragment_MembersInjector.injectTranslator(fragment, AppComponent.this.localizationModel());
                ArticleViewFragment_MembersInjector.injectLocalizer(fragment,
                        (LocalizationSettings) AppComponent.this.localizationProvider.get());
                ArticleViewFragment_MembersInjector.injectExternalStoragePlace(fragment, AppComponent.this.filesDir());
                ArticleViewFragment_MembersInjector.injectSettingsDialog(fragment, createSettingsDialog());
                ArticleViewFragment_MembersInjector.injectSettings(fragment,
                        (Settings) AppComponent.this.settingsProvider.get());
                ArticleViewFragment_MembersInjector.injectApplicationContext(fragment, AppComponent.this.appContext);
                return fragment;
            }
        }

        /**
         * Must be seeded with the ArticleViewFragment before build(). The subcomponent it creates
         * is an inner class of the activity component, so it uses that activity's scope.
         */
        private final class ArticleViewFragmentSubcomponentBuilder
                extends ArticleViewUiModule_ContributeArticleViewFragment.ArticleViewFragmentSubcomponent.Builder {
            private ArticleViewFragment fragment;

            @Override
            public AndroidInjector build() {
                return createSubcomponent();
            }

            @Override
            public void seedInstance(Object instance) {
                setFragment((ArticleViewFragment) instance);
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

    /**
     * Builds the activity-level article view component. The ArticleViewActivity must be seeded
     * first, or build throws IllegalStateException.
     */
    private final class ArticleViewComponentBuilder extends ArticleViewComponentJava.Builder {
        private ArticleViewActivity activity;

        @Override
        public AndroidInjector build() {
            return createComponent();
        }

        @Override
        public void seedInstance(Object instance) {
            setActivity((ArticleViewActivity) instance);
        }

        public ArticleViewComponentJava createComponent() {
            if (activity == null) {
                throw new IllegalStateException(ArticleViewActivity.class.getCanonicalName() + " must be set");
            }
            return new ArticleViewComponentImpl(this);
        }

        public void setActivity(ArticleViewActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Per-activity scope for CatalogActivity. It holds one builder provider per catalog viewer
     * fragment, plus catalog-level bindings shared by those fragments.
     */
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
        private Provider<Set<Add2CartHandler>> add2CartHandlersProvider;
        private Provider<CatalogActivity> catalogActivityProvider;
        private Provider<String> catalogNameProvider;
        private Provider<XCoreDelegateListener> delegateListenerProvider;
        private Provider<XCoreDefaultCatalogConfigExtender> catalogConfigExtenderProvider;
        private TrackerModule catalogModule;
        private Provider<CatalogDisplayConfiguration> displayConfigurationProvider;

        private CatalogActivitySubcomponentImpl(CatalogActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        // Fragment injector factories: the app-wide ones plus those of the catalog viewer.
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            // Thirteen entries: three app-wide plus ten catalog viewer fragments. The expected
            // size passed to newMapBuilder should match the number of put calls.
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(13)
                    .put(LanguageSelectorFragment.class, (Provider) AppComponent.this.languageSelectorFragmentBuilderProvider)
                    .put(TargetGroupSelectorFragment.class, (Provider) AppComponent.this.targetGroupSelectorFragmentBuilderProvider)
                    .put(CflFragment.class, (Provider) AppComponent.this.cflFragmentBuilderProvider)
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
    }
}
