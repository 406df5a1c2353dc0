package com.bririlin.tecdoc;
import android.content.Context;
import android.support.v4.app.Fragment;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import dagger.internal.SetFactory;
import de.syritia.blaetterkatalog.android.addon.basic.BasicAddon;
import de.syritia.blaetterkatalog.android.addon.extended.ExtendedAddon;
import de.syritia.blaetterkatalog.android.addon.module.AddonModule;
import de.syritia.blaetterkatalog.android.codebase.app.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.addon.Addon;
import de.syritia.blaetterkatalog.android.codebase.app.addon.AddonRegistry;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealmHelper;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.components.CatalogActivitySubcomponent;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration_Factory;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender_Factory;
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
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener_Factory;

import java.io.File;
import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

/**
 * Class to provide application components with resolved dependencies.
 */
public final class AppComponent implements BririlinApplicationComponent {
    private Provider<HomeRealmHelper> homeRealmHelperProvider;
    /**
     * Passed directly into the addon constructors, so it must be set before any catalog activity
     * subcomponent creates addons.
     */
    private Context applicationContext;
    private Provider<com.squareup.otto.Bus> squareupClientProvider;
    private Provider<Context> contextProvider;
    private Provider<File> fileProvider;
    private Provider<SettingsManager> settingsManagerProvider;
    private Provider<Localizer> localizerProvider;
    private Provider<LocalizationSettings> localizationSettingsProvider;

    /**
     * Builder for the service subcomponent. seedInstance() must be called with a non-null service
     * before build(), or build() throws IllegalStateException.
     */
    private final class BootstrapServiceSubcomponentBuilder extends BootstrapService.BootstrapServiceSubcomponent.Builder {
        private BootstrapService bootstrapService;

        @Override
        public AndroidInjector<BootstrapService> build() {
            return createSubcomponent();
        }

        @Override
        public void seedInstance(BootstrapService instance) {
            setBootstrapService(instance);
        }

        public BootstrapService.BootstrapServiceSubcomponent createSubcomponent() {
            // Guards against build() being called before any seedInstance().
            if (bootstrapService == null) {
                throw new IllegalStateException(BootstrapService.class.getCanonicalName() + " must be set");
            }
            // Passes the builder itself, so the subcomponent can read the seeded service from it.
            return new BootstrapServiceSubcomponentImpl(this);
        }

        public void setBootstrapService(BootstrapService instance) {
            // A null service throws NullPointerException here, so the null check in
            // createSubcomponent() only catches a setter that was never called.
            this.bootstrapService = Preconditions.checkNotNull(instance);
        }
    }

    private final class CatalogActivitySubcomponentImpl implements CatalogActivitySubcomponent {

        private Provider<XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent.Builder> builderProvider;
        private Provider<XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder> builderProvider1;
        private Provider<XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder> builderProvider5;
        private Provider<XCoreUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder> builderProvider6;
        private Provider<XCoreUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder> builderProvider9;
        private Provider<XCoreDefaultCatalogConfigExtender> xCoreDefaultCatalogConfigExtenderProvider;
        private AddonModule addonModule;

        /**
         * Wires every provider of this activity-scoped subcomponent from the seeded builder. The
         * order matters wherever one provider reads another field assigned here.
         */
        private void initializeProviders(CatalogActivitySubcomponentBuilder builder) {
            // Each get() returns a new builder, because a builder holds the one fragment seeded
            // into it. A shared builder would carry one fragment's instance into the injection of
            // another.
            builderProvider = new Provider<XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent.Builder>() {

                @Override
                public XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent.Builder get() {
                    return new XCoreAndroidUiSubcomponentBuilder();
                }
            };
            builderProvider1 = new Provider<XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder>() {

                @Override
                public XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder get() {
                    return new BookmarkListFragmentSubcomponentBuilder();
                }
            };
            builderProvider2 = new Provider<XCoreUiModule_ContributeTocFragment.TocFragmentSubcomponent.Builder>() {

                @Override
                public XCoreUiModule_ContributeTocFragment.TocFragmentSubcomponent.Builder get() {
                    return new TocFragmentSubcomponentBuilder();
                }
            };
            builderProvider3 = new Provider<XCoreUiModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder>() {

                @Override
                public XCoreUiModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder get() {
                    return new ShareFragmentSubcomponentBuilder();
                }
            };
            builderProvider4 = new Provider<XCoreUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder>() {

                @Override
                public XCoreUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder get() {
                    return new CatalogSettingContainerFragmentSubcomponentBuilder();
                }
            };
            builderProvider5 = new Provider<XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder>() {

                @Override
                public XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder get() {
                    return new OverviewFragmentSubcomponentBuilder();
                }
            };
            builderProvider6 = new Provider<XCoreUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder>() {

                @Override
                public XCoreUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder get() {
                    return new SearchSidePanelFragmentSubcomponentBuilder();
                }
            };
            builderProvider7 = new Provider<XCoreUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent.Builder>() {

                @Override
                public XCoreUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent.Builder get() {
                    return new SearchResultFragmentSubcomponentBuilder();
                }
            };
            builderProvider8 = new Provider<XCoreUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder>() {

                @Override
                public XCoreUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder get() {
                    return new SearchResultErrorFragmentSubcomponentBuilder();
                }
            };
            builderProvider9 = new Provider<XCoreUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder>() {

                @Override
                public XCoreUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder get() {
                    return new AdditionalContentFragmentSubcomponentBuilder();
                }
            };
            // The set factory is sized for exactly one single-element contribution and no
            // collection contributions. It builds a new set from that one provider on every get(),
            // so a new handler set is made each time a consumer asks for one.
            add2CartHandlerSetProvider = (Provider) SetFactory.builder(1, 0)
                    .addProvider(XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory.create()).build();
            // InstanceFactory rejects a null instance. The activity therefore has to be seeded
            // into the builder before these providers are wired, or construction fails here.
            catalogActivityProvider = InstanceFactory.create(builder.catalogActivity);
            // This reads catalogActivityProvider, so it must come after the line that assigns it.
            // Moving it up passes null into the factory.
            add2CartTargetProvider = XCoreAndroidUiModule_ProvideAdd2CartTargetFactory.create(catalogActivityProvider);
            // DoubleCheck caches one listener per activity subcomponent. It reads the three
            // providers set above, so this line must stay after them. The outer component's
            // localizationModelProvider and contextProvider must already be set when this
            // subcomponent is built.
            xCoreDelegateListenerProvider = DoubleCheck.provider(XCoreDelegateListener_Factory.create(
                    AppComponent.this.localizationModelProvider, AppComponent.this.contextProvider,
                    add2CartHandlerSetProvider, add2CartTargetProvider));
            // Scoped with DoubleCheck, so catalogConfigExtenders() gets the same extender for the
            // whole life of this subcomponent, even though that method rebuilds the set on every
            // call.
            xCoreDefaultCatalogConfigExtenderProvider = DoubleCheck.provider(
                    XCoreDefaultCatalogConfigExtender_Factory.create(AppComponent.this.contextProvider));
            // Kept from the builder because the addon and registry methods below call into it. A
            // null module here only shows up later, as a NullPointerException on the first addon
            // lookup.
            addonModule = builder.addonModule;
            // One display configuration per activity subcomponent, created on the first get().
            catalogDisplayConfigurationProvider = DoubleCheck.provider(CatalogDisplayConfiguration_Factory.create());
        }

        @Override
        public void inject(CatalogActivity arg0) {
            injectCatalogActivity(arg0);
        }

        /**
         * Gives the activity a support-fragment injector, a framework-fragment injector and the
         * application-level activity injector. The same instance is returned so calls can be
         * chained.
         */
        private CatalogActivity injectCatalogActivity(CatalogActivity instance) {
            dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
            dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector());
            CatalogActivity_MembersInjector.injectCatalogActivityInjector(instance, AppComponent.this.activityInjector());
            return instance;
        }

        /**
         * A new dispatching injector is built from fragmentInjectorMap() on every call. Each
         * activity and fragment injection gets its own instance, not a cached one.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
        }

        /**
         * Uses an empty injector map, so no framework fragment in this activity has a binding.
         * Injecting one through this injector fails.
         */
        private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
        }

        /**
         * Builds the extender set from the scoped default extender, the localization settings and
         * the app settings. A null result from the module method throws NullPointerException with
         * the given message. The settings cast throws ClassCastException if the managed instance
         * is not an AppSettings.
         */
        private Set<XCoreCatalogConfigExtender> catalogConfigExtenders() {
            return Preconditions.checkNotNull(XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory.proxyXCoreDefaultCatalogConfigExtender(
                    xCoreDefaultCatalogConfigExtenderProvider.get(),
                    (LocalizationSettings) AppComponent.this.localizationSettingsProvider.get(),
                    (AppSettings) AppComponent.this.settingsManagerProvider.get()),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Unscoped, so a new ExtendedAddon is made on every call. It gets the application context
         * field directly, not through a provider.
         */
        private ExtendedAddon createExtendedAddon() {
            return new ExtendedAddon((AppSettings) AppComponent.this.settingsManagerProvider.get(),
                    AppComponent.this.applicationContext);
        }

        /**
         * The module method may wrap or replace the given addon, but it may not return null. A
         * null throws NullPointerException here, before the set is built.
         */
        private Addon provideExtendedAddon() {
            return Preconditions.checkNotNull(addonModule.provideExtendedAddon(createExtendedAddon()),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Unscoped like the extended addon, so every call makes a new BasicAddon with the shared
         * settings and application context.
         */
        private BasicAddon createBasicAddon() {
            return new BasicAddon((AppSettings) AppComponent.this.settingsManagerProvider.get(),
                    AppComponent.this.applicationContext);
        }

        /**
         * Same null rule as provideExtendedAddon(): a null from the module throws
         * NullPointerException here.
         */
        private Addon provideBasicAddon() {
            return Preconditions.checkNotNull(addonModule.provideBasicAddon(createBasicAddon()),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        private Set<Addon> addons() {
            // SetBuilder rejects null contributions, so each provide method above must return a
            // value. If two addons are equal, the set keeps only one of them. With three elements
            // the result is an unmodifiable set that does not keep insertion order, so callers
            // must not rely on the default addon coming first.
            return SetBuilder.<Addon>newSetBuilder(3).add(AppComponent.this.defaultAddon()).add(provideExtendedAddon())
                    .add(provideBasicAddon()).build();
        }

        /**
         * addons() builds new extended and basic addon instances on every call. Each registry
         * created here therefore holds its own addon objects, not shared ones.
         */
        private AddonRegistry addonRegistry() {
            return Preconditions.checkNotNull(addonModule.provideAddonRegistry(addons()),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Keeps no state from its builder. Each injection reads its dependencies from the
         * enclosing components at the time of the call.
         */
        private final class AdditionalContentFragmentSubcomponentImpl implements XCoreUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent {

            private AdditionalContentFragmentSubcomponentImpl(AdditionalContentFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(AdditionalContentFragment arg0) {
                injectAdditionalContentFragment(arg0);
            }

            private AdditionalContentFragment injectAdditionalContentFragment(AdditionalContentFragment instance) {
                // A new support-fragment injector from the enclosing activity subcomponent is
                // built for every fragment injected here.
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
                // The localization settings are injected as the fragment's localizer. Each call
                // fetches them again from the application-level provider.
                AdditionalContentFragment_MembersInjector.injectLocalizer(instance,
                        (LocalizationSettings) AppComponent.this.localizationSettingsProvider.get());
                return instance;
            }
        }

        /**
         * Same seed-then-build rule as the other builders: build() throws IllegalStateException
         * unless a non-null fragment was seeded first.
         */
        private final class BookmarkListFragmentSubcomponentBuilder extends XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder {

            private BookmarkListFragment bookmarkListFragment;

            @Override
            public AndroidInjector<BookmarkListFragment> build() {
                return createSubcomponent();
            }

            public XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent createSubcomponent() {
                // Catches build() being called without a prior seedInstance().
                if (bookmarkListFragment == null) {
                    throw new IllegalStateException(BookmarkListFragment.class.getCanonicalName() + " must be set");
                }

                return new BookmarkListFragmentSubcomponentImpl(this);
            }

            public void setBookmarkListFragment(BookmarkListFragment instance) {
                this.bookmarkListFragment = Preconditions.checkNotNull(instance);
            }

            @Override
            public void seedInstance(BookmarkListFragment instance) {
                setBookmarkListFragment(instance);
            }
        }

        /**
         * Receives the fragment injector and a translator taken from the application component on
         * each injection.
         */
        private final class SearchResultErrorFragmentSubcomponentImpl implements XCoreUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent {

            private SearchResultErrorFragmentSubcomponentImpl(SearchResultErrorFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(SearchResultErrorFragment arg0) {
                injectSearchResultErrorFragment(arg0);
            }

            private SearchResultErrorFragment injectSearchResultErrorFragment(SearchResultErrorFragment instance) {
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
                SearchResultErrorFragment_MembersInjector.injectTranslator(instance, AppComponent.this.translator());
                return instance;
            }
        }

        private final class SearchResultErrorFragmentSubcomponentBuilder extends XCoreUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder {

            private SearchResultErrorFragment searchResultErrorFragment;

            @Override
            public AndroidInjector<SearchResultErrorFragment> build() {
                return createSubcomponent();
            }

            public XCoreUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent createSubcomponent() {
                // Catches build() being called without a prior seedInstance().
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

        /**
         * Receives the fragment injector and a translator, like the error fragment.
         */
        private final class SearchResultFragmentSubcomponentImpl implements XCoreUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent {

            private SearchResultFragmentSubcomponentImpl(SearchResultFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(SearchResultFragment arg0) {
                injectSearchResultFragment(arg0);
            }

            private SearchResultFragment injectSearchResultFragment(SearchResultFragment instance) {
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
                SearchResultFragment_MembersInjector.injectTranslator(instance, AppComponent.this.translator());
                return instance;
            }
        }

        private final class SearchResultFragmentSubcomponentBuilder extends XCoreUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent.Builder {

            private SearchResultFragment searchResultFragment;

            @Override
            public AndroidInjector<SearchResultFragment> build() {
                return createSubcomponent();
            }

            public XCoreUiModule_ContributeSearchResultFragment.SearchResultFragmentSubcomponent createSubcomponent() {
                // Catches build() being called without a prior seedInstance().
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

        /**
         * The side panel also needs the search controller from the application component, on top
         * of the shared fragment injector and translator.
         */
        private final class SearchSidePanelFragmentSubcomponentImpl implements XCoreUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent {

            private SearchSidePanelFragmentSubcomponentImpl(SearchSidePanelFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(SearchSidePanelFragment arg0) {
                injectSearchSidePanelFragment(arg0);
            }

            private SearchSidePanelFragment injectSearchSidePanelFragment(SearchSidePanelFragment instance) {
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
                SearchSidePanelFragment_MembersInjector.injectTranslator(instance, AppComponent.this.translator());
                // The provider's result is cast to SearchController. A value of another type
                // throws ClassCastException during injection.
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

            public XCoreUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent createSubcomponent() {
                // Catches build() being called without a prior seedInstance().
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

        /**
         * Receives only the fragment injector and the translator.
         */
        private final class CatalogSettingContainerFragmentSubcomponentImpl implements XCoreUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent {

            private CatalogSettingContainerFragmentSubcomponentImpl(CatalogSettingContainerFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(CatalogSettingContainerFragment arg0) {
                injectCatalogSettingContainerFragment(arg0);
            }

            private CatalogSettingContainerFragment injectCatalogSettingContainerFragment(CatalogSettingContainerFragment instance) {
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
                CatalogSettingContainerFragment_MembersInjector.injectTranslator(instance, AppComponent.this.translator());
                return instance;
            }
        }

        private final class CatalogSettingContainerFragmentSubcomponentBuilder extends XCoreUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder {

            private CatalogSettingContainerFragment catalogSettingContainerFragment;

            @Override
            public AndroidInjector<CatalogSettingContainerFragment> build() {
                return createSubcomponent();
            }

            public XCoreUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent createSubcomponent() {
                // Catches build() being called without a prior seedInstance().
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

        /**
         * Receives only the shared fragment injector. It gets no other members from this graph.
         */
        private final class ShareFragmentSubcomponentImpl implements XCoreUiModule_ContributeShareFragment.ShareFragmentSubcomponent {

            private ShareFragmentSubcomponentImpl(ShareFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(ShareFragment arg0) {
                injectShareFragment(arg0);
            }

            private ShareFragment injectShareFragment(ShareFragment instance) {
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
                return instance;
            }
        }

        private final class ShareFragmentSubcomponentBuilder extends XCoreUiModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder {

            private ShareFragment shareFragment;

            @Override
            public AndroidInjector<ShareFragment> build() {
                return createSubcomponent();
            }

            public XCoreUiModule_ContributeShareFragment.ShareFragmentSubcomponent createSubcomponent() {
                // Catches build() being called without a prior seedInstance().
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

        /**
         * The table of contents needs the app settings as well as the translator.
         */
        private final class TocFragmentSubcomponentImpl implements XCoreUiModule_ContributeTocFragment.TocFragmentSubcomponent {

            private TocFragmentSubcomponentImpl(TocFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(TocFragment tocFragment) {
                injectTocFragment(tocFragment);
            }

            private TocFragment injectTocFragment(TocFragment instance) {
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
                // The settings manager instance is cast to AppSettings. If the managed object is
                // not an AppSettings, this throws ClassCastException.
                TocFragment_MembersInjector.injectAppSettings(instance,
                        (AppSettings) AppComponent.this.settingsManagerProvider.get());
                TocFragment_MembersInjector.injectTranslator(instance, AppComponent.this.translator());
                return instance;
            }
        }

        private final class TocFragmentSubcomponentBuilder extends XCoreUiModule_ContributeTocFragment.TocFragmentSubcomponent.Builder {

            private TocFragment tocFragment;

            @Override
            public AndroidInjector<TocFragment> build() {
                return createSubcomponent();
            }

            public XCoreUiModule_ContributeTocFragment.TocFragmentSubcomponent createSubcomponent() {
                // Catches build() being called without a prior seedInstance().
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

        /**
         * Receives the fragment injector and a translator.
         */
        private final class OverviewFragmentSubcomponentImpl implements XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent {

            private OverviewFragmentSubcomponentImpl(OverviewFragmentSubcomponentBuilder builder) {
            }

            @Override
            public void inject(OverviewFragment arg0) {
                injectOverviewFragment(arg0);
            }

            private OverviewFragment injectOverviewFragment(OverviewFragment instance) {
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, CatalogActivitySubcomponentImpl.this.supportFragmentInjector());
                OverviewFragment_MembersInjector.injectTranslator(instance, AppComponent.this.translator());
                return instance;
            }
        }

        private final class OverviewFragmentSubcomponentBuilder extends XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder {

            /**
             * The seeded overview fragment. Unlike the other builders, its setter is named
             * setFragment.
             */
            private OverviewFragment fragment;

            @Override
            public AndroidInjector<OverviewFragment> build() {
                return createSubcomponent();
            }

            public XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent createSubcomponent() {
                // Catches build() being called without a prior seedInstance().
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
}
