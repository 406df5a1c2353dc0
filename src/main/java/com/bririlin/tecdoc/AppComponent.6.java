/*
 * Wires the app's dependency graph with Dagger and dagger.android. The outer component holds
 * app-wide providers, such as the bus, settings and localization, and nested builder and component
 * classes inject single services, activities and fragments from them. Every injection takes the
 * same path: a builder is seeded with the target instance, buildInjector checks that seed and
 * creates a component, and that component's inject method hands dependencies to the target through
 * the MembersInjector helpers. The shelf activity component adds its own graph, set up once in
 * initialize from its builder, and every fragment component nested in it reads that graph.
 * Fragment builders come from providers that return a fresh builder on each get, so a builder's
 * seeded state belongs to one fragment.
 */
package com.bririlin.tecdoc;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeArchiveFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeFilterFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeImprintFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeMenuFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributePreviewFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeSearchFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeSecurityFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeSettingsFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeSyncFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeWebFragment;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerService;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;

/**
 * Root component for the application graph. Inner components read its providers and helper methods
 * through AppComponent.this each time they inject, rather than keeping copies, so a provider
 * swapped here is seen by every later injection.
 */
public final class AppComponent implements BririlinApplicationComponent {
    private javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealmRepository> homeRealmRepositoryProvider;
    /**
     * Boxed default passed with columnCountOverride into the column-count module method. The
     * module's result, not this value, is what the shelf activity receives.
     */
    private Integer defaultColumnCount;
    private javax.inject.Provider<com.squareup.otto.Bus> busProvider;
    private javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsStore> settingsProvider;
    /**
     * Read by many injectors in this class, including the base fragment, the shelf activity, the
     * security fragment and most menu items. Each injection calls get again instead of caching the
     * result.
     */
    private javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.app.localization.model.Localization> localizationProvider;

    /**
     * Holds the GCM listener service between seeding and building. A new component is created from
     * it per build.
     */
    private final class GcmListenerServiceComponentBuilder extends GcmListenerService.Injector.Builder {
        private GcmListenerService gcmListenerService;

        @Override
        public dagger.android.AndroidInjector build() {
            // Routes the untyped dagger.android entry point through the typed method, so both
            // paths share the unseeded-instance check.
            return buildInjector();
        }

        @Override
        public void seedInstance(Object instance) {
            // Narrows the untyped instance. Passing any object that is not a GcmListenerService
            // throws ClassCastException here, before seed runs.
            seed((GcmListenerService) instance);
        }

        public GcmListenerService.Injector buildInjector() {
            // Building before seeding fails fast with an IllegalStateException whose message is
            // the service's canonical class name followed by " must be set".
            if (gcmListenerService == null) {
                throw new IllegalStateException(GcmListenerService.class.getCanonicalName() + " must be set");
            }
            // The builder itself is handed to the component, which is how the seeded service
            // reaches the component.
            return new GcmListenerServiceComponentImpl(this);
        }

        public void seed(GcmListenerService service) {
            // A null service is rejected here with a NullPointerException. The field can therefore
            // be null only if seed was never called, which is the case that buildInjector checks.
            gcmListenerService = dagger.internal.Preconditions.checkNotNull(service);
        }
    }

    /**
     * Same seed-then-build contract as the GCM builder, applied to the bootstrap service.
     */
    private final class BootstrapServiceComponentBuilder extends BootstrapService.Injector.Builder {
        private BootstrapService bootstrapService;

        @Override
        public dagger.android.AndroidInjector build() {
            return buildInjector();
        }

        @Override
        public void seedInstance(Object instance) {
            // A wrong instance type throws ClassCastException on this cast.
            seed((BootstrapService) instance);
        }

        public BootstrapService.Injector buildInjector() {
            // Guards against build being called before seedInstance or seed.
            if (bootstrapService == null) {
                throw new IllegalStateException(BootstrapService.class.getCanonicalName() + " must be set");
            }
            return new BootstrapServiceComponentImpl(this);
        }

        public void seed(BootstrapService service) {
            // Null is rejected at seed time, so the later check only catches a missing seed.
            bootstrapService = dagger.internal.Preconditions.checkNotNull(service);
        }
    }

    /**
     * Builder for the shelf settings activity's injector, with the same seed-then-build rules as
     * the service builders above.
     */
    private final class ShelfSettingsActivityComponentBuilder extends ShelfSettingsActivity.Injector.Builder {
        private ShelfSettingsActivity shelfSettingsActivity;

        @Override
        public dagger.android.AndroidInjector build() {
            return buildInjector();
        }

        @Override
        public void seedInstance(Object instance) {
            seed((ShelfSettingsActivity) instance);
        }

        public ShelfSettingsActivity.Injector buildInjector() {
            // An unseeded activity makes build throw IllegalStateException instead of creating a
            // component with nothing to inject.
            if (shelfSettingsActivity == null) {
                throw new IllegalStateException(ShelfSettingsActivity.class.getCanonicalName() + " must be set");
            }
            return new ShelfSettingsActivityComponentImpl(this);
        }

        public void seed(ShelfSettingsActivity activity) {
            // Rejects a null activity immediately with NullPointerException.
            shelfSettingsActivity = dagger.internal.Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Per-activity graph for the shelf screen. Its fields are filled by initialize from the
     * activity builder. The nested fragment components reach this graph through
     * ShelfActivityComponentImpl.this, so all fragments of one activity share its cached
     * providers.
     */
    private final class ShelfActivityComponentImpl implements ShelfActivity.Injector {

        /**
         * Builder for the feedback fragment, obtained from feedbackFragmentBuilderProvider, which
         * creates a new one per request.
         */
        private final class FeedbackFragmentComponentBuilder extends de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeFeedbackFragment.Injector.Builder {
            private de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment feedbackFragment;

            @Override
            public dagger.android.AndroidInjector build() {
                return buildInjector();
            }

            @Override
            public void seedInstance(Object instance) {
                // Casting here means a mismatched fragment type fails with ClassCastException
                // before any state is stored.
                seed((de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment) instance);
            }

            public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeFeedbackFragment.Injector buildInjector() {
                // Fails with IllegalStateException if build is reached without a seeded fragment.
                if (feedbackFragment == null) {
                    throw new IllegalStateException(de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment.class
                            .getCanonicalName() + " must be set");
                }
                return new FeedbackFragmentComponentImpl(this);
            }

            public void seed(de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment fragment) {
                // Null fragments are rejected at seed time with NullPointerException.
                feedbackFragment = dagger.internal.Preconditions.checkNotNull(fragment);
            }
        }

        /**
         * Stateless injector for base fragments. The builder argument is ignored, and every
         * dependency is pulled from the enclosing components at the moment inject runs.
         */
        private final class BaseFragmentComponentImpl implements de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeBaseFragment.Injector {
            private BaseFragmentComponentImpl(BaseFragmentComponentBuilder builder) {}

            @Override
            public void inject(de.syritia.blaetterkatalog.android.codebase.app.fragment.BaseFragment fragment) {
                // Delegates to the private helper, which returns the fragment it fills.
                injectBaseFragment(fragment);
            }

            private de.syritia.blaetterkatalog.android.codebase.app.fragment.BaseFragment injectBaseFragment(de.syritia.blaetterkatalog.android.codebase.app.fragment.BaseFragment fragment) {
                // The child fragment injector is set from this activity's supportFragmentInjector,
                // so fragments nested inside this one are also resolved through the same activity
                // graph.
                dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(fragment, ShelfActivityComponentImpl.this.supportFragmentInjector());
                // The app environment is fetched from the outer provider on each injection and
                // cast to AppEnvironment before it is handed over.
                de.syritia.blaetterkatalog.android.codebase.app.fragment.BaseFragment_MembersInjector.injectAppEnvironment(fragment,
                        (de.syritia.blaetterkatalog.android.codebase.app.AppEnvironment) AppComponent.this.appEnvironmentProvider.get());
                de.syritia.blaetterkatalog.android.codebase.app.fragment.BaseFragment_MembersInjector.injectLocalization(fragment,
                        (de.syritia.blaetterkatalog.android.codebase.app.localization.model.Localization) AppComponent.this.localizationProvider.get());
                return fragment;
            }
        }

        /**
         * Builder for the shelf fragment. shelfFragmentBuilderProvider creates one per get, so
         * each builder holds only one fragment.
         */
        private final class ShelfFragmentComponentBuilder extends de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeShelfFragment.Injector.Builder {
            private de.syritia.blaetterkatalog.android.shelf.ui.ShelfFragment shelfFragment;

            @Override
            public dagger.android.AndroidInjector build() {
                return buildInjector();
            }

            @Override
            public void seedInstance(Object instance) {
                seed((de.syritia.blaetterkatalog.android.shelf.ui.ShelfFragment) instance);
            }

            public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeShelfFragment.Injector buildInjector() {
                // The unseeded case throws IllegalStateException naming the ShelfFragment class.
                if (shelfFragment == null) {
                    throw new IllegalStateException(de.syritia.blaetterkatalog.android.shelf.ui.ShelfFragment.class
                            .getCanonicalName() + " must be set");
                }
                return new ShelfFragmentComponentImpl(this);
            }

            public void seed(de.syritia.blaetterkatalog.android.shelf.ui.ShelfFragment fragment) {
                // Storing only non-null fragments keeps the null check in buildInjector meaningful
                // as a missing-seed check.
                shelfFragment = dagger.internal.Preconditions.checkNotNull(fragment);
            }
        }

        /**
         * Runs the module method again on every call, feeding it the outer homeShelfSource, so
         * nothing is cached here. A null result throws NullPointerException with the given message
         * instead of injecting null.
         */
        private de.syritia.blaetterkatalog.android.codebase.module.shelf.home.HomeShelf homeShelf() {
            return dagger.internal.Preconditions.checkNotNull(de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ShelfActivityModule_ProvideHomeShelfFactory.provideHomeShelf(AppComponent.this.homeShelfSource()),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Creates a new AdTracker on every call, built from app-wide settings, localization, app
         * config, ad configuration and bus. Each injected activity therefore gets its own tracker
         * over shared collaborators.
         */
        private de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.tracking.AdTracker adTracker() {
            return new de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.tracking.AdTracker((de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager) AppComponent.this.settingsProvider.get(),
                    (de.syritia.blaetterkatalog.android.codebase.app.localization.model.Localization) AppComponent.this.localizationProvider.get(),
                    AppComponent.this.appConfig(), AppComponent.this.adConfiguration(), (com.squareup.otto.Bus) AppComponent.this.busProvider.get());
        }

        /**
         * Resolves the column count from the default and the override through the module method.
         * The null check here is what lets injectShelfActivity call intValue without risking a
         * null unboxing.
         */
        private Integer columnCount() {
            return dagger.internal.Preconditions.checkNotNull(de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ShelfActivityModule_ProvideColumnCountFactory.provideColumnCount(AppComponent.this.defaultColumnCount,
                    AppComponent.this.columnCountOverride), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Reads the shelfActivity field that initialize sets, so it must only run after
         * initialize. Each call builds a new helper.
         */
        private de.syritia.blaetterkatalog.android.shelf.ui.navigation.NavigationHelper navigationHelper() {
            return new de.syritia.blaetterkatalog.android.shelf.ui.navigation.NavigationHelper(shelfActivity,
                    (de.syritia.blaetterkatalog.android.codebase.app.localization.model.Localization) AppComponent.this.localizationProvider.get());
        }

        /**
         * Like navigationHelper, it depends on shelfActivity having been set in initialize, and it
         * returns a new handler per call.
         */
        private de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage.InfoMessageHandler infoMessageHandler() {
            return new de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage.InfoMessageHandler(shelfActivity,
                    (de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager) AppComponent.this.settingsProvider.get(),
                    (de.syritia.blaetterkatalog.android.codebase.app.localization.model.Localization) AppComponent.this.localizationProvider.get());
        }

        private String shelfTitle() {
            // The title comes from localization through the module method. A null title throws
            // NullPointerException with the message below.
            return dagger.internal.Preconditions.checkNotNull(de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ShelfActivityModule_ProvideShelfTitleFactory.provideShelfTitle((de.syritia.blaetterkatalog.android.codebase.app.localization.model.Localization) AppComponent.this.localizationProvider.get()),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        // Sets up the fragment injector builders and the providers of this activity's graph.
        private void initialize(AppComponent.ShelfActivityComponentBuilder componentBuilder) {
            // Each get returns a new OverviewFragmentComponentBuilder. The typed builder method
            // exists so that get, which must return Object for this raw Provider, still produces
            // the right builder type.
            overviewFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeOverviewFragment.Injector.Builder builder() {
                    return new OverviewFragmentComponentBuilder();
                }
            };
            // Same pattern for the search fragment: no caching, one new builder per get.
            searchFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public ContributeSearchFragment.Injector.Builder builder() {
                    return new SearchFragmentComponentBuilder();
                }
            };
            filterFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public ContributeFilterFragment.Injector.Builder builder() {
                    return new FilterFragmentComponentBuilder();
                }
            };
            detailFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeDetailFragment.Injector.Builder builder() {
                    return new DetailFragmentComponentBuilder();
                }
            };
            previewFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public ContributePreviewFragment.Injector.Builder builder() {
                    return new PreviewFragmentComponentBuilder();
                }
            };
            menuFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public ContributeMenuFragment.Injector.Builder builder() {
                    return new MenuFragmentComponentBuilder();
                }
            };
            syncFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public ContributeSyncFragment.Injector.Builder builder() {
                    return new SyncFragmentComponentBuilder();
                }
            };
            // The shelf fragment builder provider, like the others, never reuses a builder, so a
            // second shelf fragment cannot see the first one's seed.
            shelfFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeShelfFragment.Injector.Builder builder() {
                    return new ShelfFragmentComponentBuilder();
                }
            };
            settingsFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public ContributeSettingsFragment.Injector.Builder builder() {
                    return new SettingsFragmentComponentBuilder();
                }
            };
            downloadFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeDownloadFragment.Injector.Builder builder() {
                    return new DownloadFragmentComponentBuilder();
                }
            };
            archiveFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public ContributeArchiveFragment.Injector.Builder builder() {
                    return new ArchiveFragmentComponentBuilder();
                }
            };
            infoFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeInfoFragment.Injector.Builder builder() {
                    return new InfoFragmentComponentBuilder();
                }
            };
            // Base fragments get a fresh BaseFragmentComponentBuilder per request. The component
            // it builds keeps no state of its own.
            baseFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeBaseFragment.Injector.Builder builder() {
                    return new BaseFragmentComponentBuilder();
                }
            };
            feedbackFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ContributeFeedbackFragment.Injector.Builder builder() {
                    return new FeedbackFragmentComponentBuilder();
                }
            };
            imprintFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public ContributeImprintFragment.Injector.Builder builder() {
                    return new ImprintFragmentComponentBuilder();
                }
            };
            webFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public ContributeWebFragment.Injector.Builder builder() {
                    return new WebFragmentComponentBuilder();
                }
            };
            // Security fragment builders are created per request, and the injector they build
            // injects the activity stored in this component.
            securityFragmentBuilderProvider = new javax.inject.Provider() {
                @Override
                public Object get() {
                    return builder();
                }

                public ContributeSecurityFragment.Injector.Builder builder() {
                    return new SecurityFragmentComponentBuilder();
                }
            };
            // Created before shelfPresenterProvider and linkMenuItemProvider because both
            // factories take it as an argument. Moving this line below them would hand them an
            // unassigned, null field.
            shelfParametersInstanceProvider = dagger.internal.InstanceFactory.create(componentBuilder.shelfParameters);
            // DoubleCheck caches the presenter: the first get builds it and later gets return the
            // same object. The activity's injectShelfPresenter and HomeMenuItem, which takes this
            // provider, therefore share one presenter per activity component.
            shelfPresenterProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.ShelfPresenter_Factory.create(AppComponent.this.shelfManagerProvider, AppComponent.this.shelfServiceProvider, AppComponent.this.busProvider,
                    AppComponent.this.localizationProvider, AppComponent.this.appProvider, shelfParametersInstanceProvider));
            // Must be assigned before the home, account, download and update menu items and before
            // menuItemsProvider, which all take it as an argument.
            menuControllerProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.MenuController_Factory.create(AppComponent.this.appProvider,
                    AppComponent.this.localizationProvider));
            homeMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HomeMenuItem_Factory.create(AppComponent.this.appProvider,
                    AppComponent.this.localizationProvider, AppComponent.this.settingsProvider, shelfPresenterProvider, menuControllerProvider, AppComponent.this.moduleMenuItemsProvider));
            accountMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.AccountMenuItem_Factory.create(AppComponent.this.appProvider, menuControllerProvider,
                    AppComponent.this.localizationProvider, AppComponent.this.shelfNavigatorProvider, AppComponent.this.accountServiceProvider));
            // Wraps the seeded shelf state so the toggle menu item created next can receive it as
            // a provider.
            shelfStateInstanceProvider = dagger.internal.InstanceFactory.create(componentBuilder.shelfState);
            shelfToggleMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.ShelfToggleMenuItem_Factory.create(AppComponent.this.appProvider, shelfStateInstanceProvider, AppComponent.this.localizationProvider));
            // Wraps the seeded activity for the login and manage-issues menu items. The same
            // activity is stored in shelfActivity further down.
            activityInstanceProvider = dagger.internal.InstanceFactory.create(componentBuilder.activity);
            // Unlike the menu items around it, this provider is not wrapped in DoubleCheck. Each
            // get on loginMenuItemProvider therefore builds a new LoginMenuItem.
            loginMenuItemProvider = de.syritia.blaetterkatalog.android.codebase.security.view.LoginMenuItem_Factory.create(AppComponent.this.appProvider, activityInstanceProvider, AppComponent.this.settingsProvider,
                    AppComponent.this.localizationProvider, AppComponent.this.busProvider, AppComponent.this.securityManagerProvider);
            downloadMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DownloadMenuItem_Factory.create(AppComponent.this.appProvider, menuControllerProvider,
                    AppComponent.this.localizationProvider, AppComponent.this.shelfNavigatorProvider, AppComponent.this.settingsProvider, AppComponent.this.downloadManagerProvider));
            updateMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateMenuItem_Factory.create(AppComponent.this.appProvider, menuControllerProvider,
                    AppComponent.this.localizationProvider, AppComponent.this.shelfNavigatorProvider));
            aboutMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.AboutMenuItem_Factory.create(AppComponent.this.appProvider,
                    AppComponent.this.appVersionProvider));
            // Assigned before the FAQ, how-to and feedback menu items, which take it as a
            // dependency, and before menuItemsProvider.
            menuLinkHandlerProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.MenuLinkHandler_Factory.create(AppComponent.this.appProvider,
                    AppComponent.this.localizationProvider));
            faqMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FaqMenuItem_Factory.create(AppComponent.this.appProvider,
                    AppComponent.this.localizationProvider, menuLinkHandlerProvider));
            howtoMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HowtoMenuItem_Factory.create(AppComponent.this.appProvider,
                    AppComponent.this.localizationProvider, menuLinkHandlerProvider));
            feedbackMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FeedbackMenuItem_Factory.create(AppComponent.this.appProvider,
                    AppComponent.this.localizationProvider, AppComponent.this.settingsProvider, menuLinkHandlerProvider));
            imprintMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ImprintMenuItem_Factory.create(AppComponent.this.appProvider,
                    AppComponent.this.localizationProvider));
            // The privacy item must exist before the legal item on the next line, which takes
            // privacyMenuItemProvider as an argument.
            privacyMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.PrivacyMenuItem_Factory.create(AppComponent.this.appProvider,
                    AppComponent.this.localizationProvider));
            legalMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LegalMenuItem_Factory.create(privacyMenuItemProvider, AppComponent.this.localizationProvider));
            // Link menu items receive the seeded shelf parameters through the instance provider
            // made at the start of this method.
            linkMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LinkMenuItem_Factory.create(AppComponent.this.appProvider, AppComponent.this.localizationProvider, shelfParametersInstanceProvider));
            deleteAllMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DeleteAllMenuItem_Factory.create(AppComponent.this.appProvider,
                    AppComponent.this.localizationProvider, AppComponent.this.settingsProvider));
            manageIssuesMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ManageIssuesMenuItem_Factory.create(AppComponent.this.appProvider, activityInstanceProvider,
                    AppComponent.this.localizationProvider, AppComponent.this.settingsProvider));
            settingsMenuItemProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsMenuItem_Factory.create(AppComponent.this.appProvider,
                    AppComponent.this.localizationProvider, AppComponent.this.settingsProvider));
            // Combines nineteen providers, all assigned above it, into the cached menu item
            // collection. Reordering so that any of them is assigned later would pass a null
            // provider into this factory.
            menuItemsProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ShelfActivityModule_ProvideMenuItemsFactory.create(homeMenuItemProvider, accountMenuItemProvider, shelfToggleMenuItemProvider, loginMenuItemProvider, downloadMenuItemProvider, updateMenuItemProvider,
                    aboutMenuItemProvider, faqMenuItemProvider, howtoMenuItemProvider, feedbackMenuItemProvider, menuControllerProvider, imprintMenuItemProvider, legalMenuItemProvider, linkMenuItemProvider, menuLinkHandlerProvider, deleteAllMenuItemProvider, manageIssuesMenuItemProvider, settingsMenuItemProvider, privacyMenuItemProvider));
            // The seeded parameters and activity are also kept as plain fields for direct
            // injection. They are the same references wrapped by the instance providers above.
            shelfParameters = componentBuilder.shelfParameters;
            shelfActivity = componentBuilder.activity;
            // The UI state factory takes no dependencies. DoubleCheck makes it one shared instance
            // per activity component.
            uiStateProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ShelfActivityModule_ProvideUiStateFactory.create());
            // Info messages depend on localization, settings and the account service, and are
            // cached after the first get.
            infoMessagesProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ShelfActivityModule_ProvideInfoMessagesFactory.create(AppComponent.this.localizationProvider,
                    AppComponent.this.settingsProvider, AppComponent.this.accountServiceProvider));
            // Shelf sync is built once from the API client and settings, then reused for the life
            // of this component.
            shelfSyncProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ShelfActivityModule_ProvideShelfSyncFactory.create(AppComponent.this.apiClientProvider,
                    AppComponent.this.settingsProvider));
            settingsEnforcerProvider = dagger.internal.DoubleCheck.provider(de.syritia.blaetterkatalog.android.codebase.module.shelf.di.injection.providers.ShelfActivityModule_ProvideSettingsEnforcerFactory.create(AppComponent.this.settingsProvider));
        }

        @Override
        public void inject(ShelfActivity activity) {
            // Single entry point for activity injection. The helper below performs the member
            // injections in a fixed sequence.
            injectShelfActivity(activity);
        }

        private ShelfActivity injectShelfActivity(ShelfActivity activity) {
            // The support and framework fragment injectors are set first, so fragments the
            // activity attaches later resolve through this component.
            dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(activity, supportFragmentInjector());
            dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(activity, frameworkFragmentInjector());
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectShelfContentHandler(activity, shelfContentHandler());
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectBus(activity, (com.squareup.otto.Bus) AppComponent.this.busProvider.get());
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectSettingsManager(activity,
                    (de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager) AppComponent.this.settingsProvider.get());
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectShelfService(activity,
                    (de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfService) AppComponent.this.shelfServiceProvider.get());
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectLocalization(activity,
                    (de.syritia.blaetterkatalog.android.codebase.app.localization.model.Localization) AppComponent.this.localizationProvider.get());
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectDialogHelper(activity, dialogHelper());
            // Returns the cached presenter, the same instance HomeMenuItem received through
            // shelfPresenterProvider.
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectShelfPresenter(activity, shelfPresenterProvider.get());
            // homeShelf runs the module method again here instead of reusing an earlier result.
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectHomeShelf(activity, homeShelf());
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectAdTracker(activity, adTracker());
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectShelfManager(activity,
                    (de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfManager) AppComponent.this.shelfManagerProvider.get());
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectAppConfig(activity, AppComponent.this.appConfig());
            // Unboxing is safe because columnCount null-checks the module result.
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectColumnCount(activity, columnCount().intValue());
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectFeatureEnabled(activity, AppComponent.this.isFeatureEnabled().booleanValue());
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectLaunchOption(activity, AppComponent.this.launchOption);
            // The raw override is injected as well as the resolved count from columnCount, so the
            // activity sees both the override and the value derived from it.
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectColumnCountOverride(activity, AppComponent.this.columnCountOverride);
            // The same object that shelfParametersInstanceProvider wraps, so the activity, the
            // presenter and the link menu item all see one set of parameters.
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectShelfParameters(activity, shelfParameters);
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectNavigationHelper(activity, navigationHelper());
            de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity_MembersInjector.injectInfoMessageHandler(activity, infoMessageHandler());
            return activity;
        }

        /**
         * Injector for the security fragment. Like the base fragment component, it ignores its
         * builder and reads everything from the enclosing components at inject time.
         */
        private final class SecurityFragmentComponentImpl implements ContributeSecurityFragment.Injector {
            private SecurityFragmentComponentImpl(SecurityFragmentComponentBuilder builder) {}

            @Override
            public void inject(de.syritia.blaetterkatalog.android.codebase.security.SecurityFragment fragment) {
                injectSecurityFragment(fragment);
            }

            private de.syritia.blaetterkatalog.android.codebase.security.SecurityFragment injectSecurityFragment(de.syritia.blaetterkatalog.android.codebase.security.SecurityFragment fragment) {
                // Gives the security fragment this activity's fragment injector for its own child
                // fragments.
                dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(fragment, ShelfActivityComponentImpl.this.supportFragmentInjector());
                de.syritia.blaetterkatalog.android.codebase.security.SecurityFragment_MembersInjector.injectSettingsManager(fragment,
                        (de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager) AppComponent.this.settingsProvider.get());
                // The security helper comes from the outer component's method on every injection.
                de.syritia.blaetterkatalog.android.codebase.security.SecurityFragment_MembersInjector.injectSecurityHelper(fragment, AppComponent.this.securityHelper());
                de.syritia.blaetterkatalog.android.codebase.security.SecurityFragment_MembersInjector.injectBus(fragment, (com.squareup.otto.Bus) AppComponent.this.busProvider.get());
                de.syritia.blaetterkatalog.android.codebase.security.SecurityFragment_MembersInjector.injectLocalization(fragment,
                        (de.syritia.blaetterkatalog.android.codebase.app.localization.model.Localization) AppComponent.this.localizationProvider.get());
                de.syritia.blaetterkatalog.android.codebase.security.SecurityFragment_MembersInjector.injectAppConfig(fragment, AppComponent.this.appConfig());
                // Injects the activity seeded into this activity component, so the fragment and
                // the activity component refer to the same activity object.
                de.syritia.blaetterkatalog.android.codebase.security.SecurityFragment_MembersInjector.injectActivity(fragment, ShelfActivityComponentImpl.this.shelfActivity);
                return fragment;
            }
        }

        /**
         * Builder for the security fragment, with the same seed-then-build contract as the other
         * fragment builders.
         */
        private final class SecurityFragmentComponentBuilder extends ContributeSecurityFragment.Injector.Builder {
            private de.syritia.blaetterkatalog.android.codebase.security.SecurityFragment securityFragment;

            @Override
            public dagger.android.AndroidInjector build() {
                return buildInjector();
            }

            @Override
            public void seedInstance(Object instance) {
                seed((de.syritia.blaetterkatalog.android.codebase.security.SecurityFragment) instance);
            }

            public ContributeSecurityFragment.Injector buildInjector() {
                // Building without a seeded fragment throws IllegalStateException with the
                // SecurityFragment canonical name.
                if (securityFragment == null) {
                    throw new IllegalStateException(de.syritia.blaetterkatalog.android.codebase.security.SecurityFragment.class
                            .getCanonicalName() + " must be set");
                }
                return new SecurityFragmentComponentImpl(this);
            }

            public void seed(de.syritia.blaetterkatalog.android.codebase.security.SecurityFragment fragment) {
                // Null fragments are rejected here with NullPointerException, leaving
                // buildInjector to catch only a missing seed.
                securityFragment = dagger.internal.Preconditions.checkNotNull(fragment);
            }
        }
    }
}
