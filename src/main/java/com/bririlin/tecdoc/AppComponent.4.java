/*
 * Builds the Dagger subcomponents that inject fragments, activities and services, filling each
 * target's fields from providers held by the outer component. Each builder receives its target
 * through seedInstance, which rejects null. Its build() throws IllegalStateException if nothing
 * was seeded, and otherwise creates the matching component implementation, so seedInstance must
 * run before build(). In the components that have injectMembers, inject hands the target to that
 * method, which calls the generated MembersInjector static setters in a fixed order. The fragment
 * components also give each fragment a DispatchingAndroidInjector, built from a map of fragment
 * classes to builder providers, so that its child fragments can be injected in turn.
 */
package com.bririlin.tecdoc;

import android.content.Context;
import android.support.v4.app.Fragment;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.CflParser;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenOneModule;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenTwoModule;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewPresenter;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.OverviewDetailFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.OverviewDetailFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.OverviewAdapter;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.OverviewAdapterFactory;
import de.syritia.blaetterkatalog.android.codebase.app.ActivityBindingModule;
import de.syritia.blaetterkatalog.android.codebase.app.FragmentBindingModule;
import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm;
import de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapActivityModule;
import de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapServiceMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateServiceMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginSession;
import de.syritia.blaetterkatalog.android.gcm.GcmRegistrar;
import de.syritia.blaetterkatalog.android.gcm.modules.GcmNotificationHandlerProvider;
import de.syritia.blaetterkatalog.android.gcm.modules.GcmRegistrarProvider;
import de.syritia.blaetterkatalog.android.gcm.message.GcmMessageHandler;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerService;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerServiceMembersInjector;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentService;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentServiceMembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di.ArticleViewComponentJava;
import java.util.Map;
import java.util.Set;
import javax.inject.Provider;

// Dagger component wiring: subcomponent builders and member injectors for
// activities, fragments and services.
public final class AppComponent implements BririlinApplicationComponent {

    /**
     * Provider of the TargetGroupSelectorFragment builder, registered under that class in both
     * child-fragment injector maps below.
     */
    private Provider<FragmentBindingModule.FragmentSubcomponentBuilder.FragmentSubcomponentBaseBuilder> appFragmentBuilder;

    private Provider<Context> contextProvider;

    private Provider<LoginSession> securityManager;

    private Provider<HomeRealm> homeRealmProvider2;

    /**
     * Shared by the LanguageSelectorFragment, GcmListenerService and BootstrapService injections;
     * get() is called at each injection rather than the result being kept here.
     */
    private Provider<com.squareup.otto.Bus> busProvider;

    private Provider<Boolean> debugFlagProvider;

    /**
     * Component for CflFragment; its providers feed the nested OverviewDetailFragment component,
     * which reads providePresenterProvider and providePresenter2Provider directly from this
     * enclosing instance.
     */
    private final class CflViewComponent implements CflFragment.Subcomponent {
        private Provider<ScreenOneModule.ScreenOneSubcomponentBuilder.ScreenOneSubcomponentBuilderBase> cflActivityProvider;

        private Provider<OverviewPresenter> providePresenter2Provider;

        private Provider<ScreenTwoModule.ScreenTwoSubcomponentBuilder.ScreenTwoSubcomponentBuilderBase> cflFragmentProvider;

        private Provider<OverviewContract.OverviewPresenterContract> providePresenterProvider;

        private CflViewComponent(CflActivityBuilder builder) {
        }

        /**
         * Collects the OverviewDetailFragment that a CflPresenterComponentImpl will inject;
         * seedInstance then build is the required order.
         */
        private final class CflFragmentBuilder
                extends ScreenOneModule.ScreenOneSubcomponentBuilder.ScreenOneSubcomponentBuilderBase {
            private OverviewDetailFragment fragment;

            public ScreenOneModule.ScreenOneSubcomponentBuilder buildComponent() {
                // Refuses to build before a fragment was seeded, so a component never exists
                // without the instance it is meant for.
                if (fragment == null) {
                    throw new IllegalStateException(OverviewDetailFragment.class.getCanonicalName() + " must be set");
                }
                return new CflPresenterComponentImpl(this);
            }

            public void setFragment(OverviewDetailFragment fragment) {
                // checkNotNull throws at seed time on a null fragment, so the failure appears
                // where the bad value enters rather than later during injection.
                this.fragment = Preconditions.checkNotNull(fragment);
            }

            /**
             * Entry point used by the dagger.android framework after seedInstance; it only
             * delegates to buildComponent so both routes share the null check.
             */
            @Override
            public AndroidInjector build() {
                return buildComponent();
            }

            @Override
            public void seedInstance(OverviewDetailFragment instance) {
                setFragment(instance);
            }
        }

        private final class CflPresenterComponentImpl implements ScreenOneModule.ScreenOneSubcomponentBuilder {

            private CflPresenterComponentImpl(CflFragmentBuilder cflFragmentBuilder) {
            }

            /**
             * Returns an OverviewAdapter, not a presenter: it combines the repository wrapper, the
             * presenter from providePresenter2Provider and a CflParser created anew on every call,
             * so no parser state carries over between injections.
             */
            private OverviewAdapter buildPresenter() {
                return OverviewAdapterFactory.newInstance(
                                createRepositoryWrapper(), providePresenter2Provider.get(), new CflParser());
            }

            @Override
            public void inject(OverviewDetailFragment fragment) {
                injectMembers(fragment);
            }

            /**
             * The child injector is set first, then the presenter from providePresenterProvider,
             * then the adapter. The adapter takes its presenter from a different provider
             * (providePresenter2Provider), so these two may or may not be the same object.
             */
            private OverviewDetailFragment injectMembers(OverviewDetailFragment overviewDetailFragment) {
                DaggerFragment_MembersInjector.injectChildFragmentInjector(overviewDetailFragment, createFragmentInjector());
                OverviewDetailFragmentMembersInjector.injectPresenter(overviewDetailFragment, providePresenterProvider.get());
                OverviewDetailFragmentMembersInjector.injectAdapter(overviewDetailFragment, buildPresenter());
                return overviewDetailFragment;
            }
        }
    }

    /**
     * Injects TargetGroupSelectorFragment; created only by ProviderSubcomponentBuilder after a
     * fragment has been seeded.
     */
    private final class ShelfFragmentInjectorImpl implements FragmentBindingModule.FragmentSubcomponentBuilder {
        private ShelfFragmentInjectorImpl(ProviderSubcomponentBuilder providerSubcomponentBuilder) {
        }

        /**
         * Builds a new map and dispatcher on every call, so each injected fragment gets its own
         * dispatcher over the same three builder providers.
         */
        private DispatchingAndroidInjector<Fragment> fragmentDispatcher() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
        }

        @Override
        public void inject(TargetGroupSelectorFragment targetGroupSelectorFragment) {
            injectMembers(targetGroupSelectorFragment);
        }

        private TargetGroupSelectorFragment injectMembers(TargetGroupSelectorFragment targetGroupSelectorFragment) {
            // The dispatcher lets child fragments of this fragment be injected through the
            // class-keyed map below.
            DaggerFragment_MembersInjector.injectChildFragmentInjector(targetGroupSelectorFragment, fragmentDispatcher());
            // The language repository comes from localizationProvider; get() is called at each
            // injection.
            TargetGroupSelectorFragmentMembersInjector.injectLanguageRepository(targetGroupSelectorFragment, localizationProvider.get());
            return targetGroupSelectorFragment;
        }

        /**
         * Maps each fragment class to the provider of its injector factory. The dispatcher looks
         * up a child fragment's class here, so a child of a class not listed cannot be injected.
         * The raw Provider casts are needed because each builder provider has its own generic type
         * while the map value type is a wildcard factory provider.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
            // The size 3 matches the three put calls; keep it equal to the number of entries when
            // adding or removing one.
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3)
                    .put(TargetGroupSelectorFragment.class, (Provider) appFragmentBuilder)
                    .put(LanguageSelectorFragment.class, ((Provider) activityBuilderProvider))
                    .put(CflFragment.class, ((Provider) cflBuilderProvider))
                    .build();
        }
    }

    /**
     * Builder for the TargetGroupSelectorFragment component: it stores the fragment, then build()
     * yields a ShelfFragmentInjectorImpl.
     */
    private final class ProviderSubcomponentBuilder
            extends FragmentBindingModule.FragmentSubcomponentBuilder.FragmentSubcomponentBaseBuilder {
        private TargetGroupSelectorFragment selectorFragment;

        public FragmentBindingModule.FragmentSubcomponentBuilder buildComponent() {
            // Without a seeded fragment the component cannot be built; the message names the class
            // that is missing.
            if (selectorFragment == null) {
                throw new IllegalStateException(TargetGroupSelectorFragment.class.getCanonicalName() + " must be set");
            }
            return new ShelfFragmentInjectorImpl(this);
        }

        public void setFragment(TargetGroupSelectorFragment selectorFragment) {
            // A null fragment fails here with the checkNotNull exception, before any build
            // attempt.
            this.selectorFragment = Preconditions.checkNotNull(selectorFragment);
        }

        @Override
        public AndroidInjector build() {
            return buildComponent();
        }

        @Override
        public void seedInstance(TargetGroupSelectorFragment instance) {
            setFragment(instance);
        }
    }

    /**
     * Builder for the LanguageSelectorFragment component; despite its name, setModule stores the
     * fragment itself, and build() then yields a FragmentInjectorImpl.
     */
    private final class AppModuleBuilder
            extends ActivityBindingModule.ActivitySubcomponentBuilder.ActivitySubcomponentBaseBuilder {
        private LanguageSelectorFragment languageSelectorFragment;

        public ActivityBindingModule.ActivitySubcomponentBuilder buildComponent() {
            // Building before setModule or seedInstance has run throws, naming
            // LanguageSelectorFragment.
            if (languageSelectorFragment == null) {
                throw new IllegalStateException(LanguageSelectorFragment.class.getCanonicalName() + " must be set");
            }
            return new FragmentInjectorImpl(this);
        }

        public void setModule(LanguageSelectorFragment languageSelectorFragment) {
            this.languageSelectorFragment = Preconditions.checkNotNull(languageSelectorFragment);
        }

        @Override
        public AndroidInjector build() {
            return buildComponent();
        }

        @Override
        public void seedInstance(LanguageSelectorFragment instance) {
            setModule(instance);
        }
    }

    /**
     * Injects LanguageSelectorFragment with a child-fragment dispatcher, the language repository,
     * the event bus and the flag directory.
     */
    private final class FragmentInjectorImpl implements ActivityBindingModule.ActivitySubcomponentBuilder {
        private FragmentInjectorImpl(AppModuleBuilder appModuleBuilder) {
        }

        @Override
        public void inject(LanguageSelectorFragment languageSelectorFragment) {
            injectMembers(languageSelectorFragment);
        }

        /**
         * Holds the same three entries as the map in ShelfFragmentInjectorImpl, so child fragments
         * are dispatched the same way under both parent fragments; change the two maps together.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
            return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3)
                    .put(TargetGroupSelectorFragment.class, ((Provider) appFragmentBuilder))
                    .put(LanguageSelectorFragment.class, ((Provider) activityBuilderProvider))
                    .put(CflFragment.class, ((Provider) cflBuilderProvider))
                    .build();
        }

        private DispatchingAndroidInjector<Fragment> fragmentDispatcher() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
        }

        private LanguageSelectorFragment injectMembers(LanguageSelectorFragment languageSelectorFragment) {
            // Each injection builds a fresh dispatcher through fragmentDispatcher(), as in the
            // TargetGroupSelectorFragment path.
            DaggerFragment_MembersInjector.injectChildFragmentInjector(languageSelectorFragment, fragmentDispatcher());
            LanguageSelectorFragmentMembersInjector.injectLanguageRepository(languageSelectorFragment, localizationProvider.get());
            LanguageSelectorFragmentMembersInjector.injectEventBus(languageSelectorFragment, busProvider.get());
            // The flag directory comes from dataDir(), called once for each injection.
            LanguageSelectorFragmentMembersInjector.injectFlagDirectory(languageSelectorFragment, dataDir());
            return languageSelectorFragment;
        }
    }

    /**
     * Builder for the ArticleViewActivity component: seedInstance stores the activity, and build()
     * goes through createComponent to produce an ArticleViewComponentImpl.
     */
    private final class ArticleViewComponentBuilder extends ArticleViewComponentJava.Builder {
        private ArticleViewActivity activity;

        @Override
        public AndroidInjector build() {
            return createComponent();
        }

        @Override
        public void seedInstance(ArticleViewActivity instance) {
            setActivity(instance);
        }

        public ArticleViewComponentJava createComponent() {
            // An unseeded builder throws IllegalStateException instead of producing a component
            // without its activity.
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
     * Builder for BootstrapActivity; build() yields a BootstrapActivityComponentImpl once an
     * activity has been seeded.
     */
    private final class BootstrapActivityBuilder
            extends BootstrapActivityModule.Subcomponent.SubcomponentBuilder {
        private BootstrapActivity activity;

        @Override
        public AndroidInjector build() {
            return buildComponent();
        }

        @Override
        public void seedInstance(BootstrapActivity instance) {
            setActivity(instance);
        }

        public BootstrapActivityModule.Subcomponent buildComponent() {
            // The same guard as the other builders: build() fails until seedInstance or
            // setActivity has stored a non-null activity.
            if (activity == null) {
                throw new IllegalStateException(BootstrapActivity.class.getCanonicalName() + " must be set");
            }
            return new BootstrapActivityComponentImpl(this);
        }

        public void setActivity(BootstrapActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Builder for the CflFragment component; although the field is named activity, it holds the
     * CflFragment, and build() yields a CflViewComponent.
     */
    private final class CflActivityBuilder
            extends CflFragment.Subcomponent.SubcomponentBuilder {
        private CflFragment activity;

        public CflFragment.Subcomponent buildComponent() {
            // An unset fragment throws with the CflFragment class name in the message.
            if (activity == null) {
                throw new IllegalStateException(CflFragment.class.getCanonicalName() + " must be set");
            }
            return new CflViewComponent(this);
        }


        public void setActivity(CflFragment activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }

        @Override
        public AndroidInjector build() {
            return buildComponent();
        }

        @Override
        public void seedInstance(CflFragment instance) {
            setActivity(instance);
        }

    }

    /**
     * Injects GcmListenerService with a message handler, the application context and the activity
     * class to open.
     */
    private final class GcmListenerComponentImpl implements GcmListenerService.Subcomponent {
        private GcmListenerComponentImpl(GcmListenerComponentBuilder builder) {
        }

        /**
         * Creates a new handler on every injection from appContext and the current bus; if the
         * provide method returns null, checkNotNull throws with the given message instead of
         * injecting null.
         */
        private GcmMessageHandler messageHandler() {
            return Preconditions.checkNotNull(GcmNotificationHandlerProvider.provide(appContext, busProvider.get()),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        @Override
        public void inject(GcmListenerService service) {
            injectMembers(service);
        }

        /**
         * The handler is set before the context and activity class; each comes from a separate
         * setter, so all three are filled before inject returns.
         */
        private GcmListenerService injectMembers(GcmListenerService service) {
            GcmListenerServiceMembersInjector.injectMessageHandler(service, messageHandler());
            GcmListenerServiceMembersInjector.injectContext(service, appContext);
            GcmListenerServiceMembersInjector.injectActivityClass(service, mainActivityClass);
            return service;
        }
    }

    /**
     * Builder for GcmListenerService; seedInstance must run before build().
     */
    private final class GcmListenerComponentBuilder extends GcmListenerService.Subcomponent.SubcomponentBuilder {
        private GcmListenerService service;

        @Override
        public AndroidInjector build() {
            return buildComponent();
        }

        @Override
        public void seedInstance(GcmListenerService instance) {
            setService(instance);
        }

        public GcmListenerService.Subcomponent buildComponent() {
            // Building without a service throws, naming GcmListenerService.
            if (service == null) {
                throw new IllegalStateException(GcmListenerService.class.getCanonicalName() + " must be set");
            }
            return new GcmListenerComponentImpl(this);
        }

        public void setService(GcmListenerService service) {
            this.service = Preconditions.checkNotNull(service);
        }
    }

    /**
     * Injects GcmRegistrationIntentService with a registrar and the app settings, both derived
     * from settingsProvider.
     */
    private final class GcmRegistrationComponentImpl implements GcmRegistrationIntentService.Subcomponent {
        private GcmRegistrationComponentImpl(GcmRegistrationComponentBuilder builder) {
        }

        /**
         * The provider's value is cast to AppSettings, which throws ClassCastException if it is
         * anything else; a null registrar from the provide method fails in checkNotNull.
         */
        private GcmRegistrar registrar() {
            return Preconditions.checkNotNull(GcmRegistrarProvider.provide((AppSettings) settingsProvider.get()),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        @Override
        public void inject(GcmRegistrationIntentService service) {
            injectMembers(service);
        }

        /**
         * settingsProvider.get() is called twice per injection, once inside registrar() and once
         * here, so the registrar and the service share one settings object only if the provider
         * returns the same instance.
         */
        private GcmRegistrationIntentService injectMembers(GcmRegistrationIntentService service) {
            GcmRegistrationIntentServiceMembersInjector.injectRegistrar(service, registrar());
            GcmRegistrationIntentServiceMembersInjector.injectSettings(service,
                    (AppSettings) settingsProvider.get());
            return service;
        }
    }

    /**
     * Builder for GcmRegistrationIntentService; build() yields a GcmRegistrationComponentImpl
     * after a service has been seeded.
     */
    private final class GcmRegistrationComponentBuilder
            extends GcmRegistrationIntentService.Subcomponent.SubcomponentBuilder {
        private GcmRegistrationIntentService service;

        @Override
        public AndroidInjector build() {
            return buildComponent();
        }

        @Override
        public void seedInstance(GcmRegistrationIntentService instance) {
            setService(instance);
        }

        public GcmRegistrationIntentService.Subcomponent buildComponent() {
            // An unseeded builder throws IllegalStateException naming the service class.
            if (service == null) {
                throw new IllegalStateException(GcmRegistrationIntentService.class.getCanonicalName() + " must be set");
            }
            return new GcmRegistrationComponentImpl(this);
        }

        public void setService(GcmRegistrationIntentService service) {
            this.service = Preconditions.checkNotNull(service);
        }
    }

    /**
     * Injects ShelfUpdateService with a single member, the shelf service taken from
     * shelfImplSProvider.
     */
    private final class ShelfUpdateComponentImpl implements ShelfUpdateService.Subcomponent {
        private ShelfUpdateComponentImpl(ShelfUpdateComponentBuilder builder) {
        }

        @Override
        public void inject(ShelfUpdateService service) {
            injectMembers(service);
        }

        private ShelfUpdateService injectMembers(ShelfUpdateService service) {
            ShelfUpdateServiceMembersInjector.injectShelfService(service, shelfImplSProvider.get());
            return service;
        }
    }

    /**
     * Builder for ShelfUpdateService, following the same seed-then-build order as the other
     * builders.
     */
    private final class ShelfUpdateComponentBuilder extends ShelfUpdateService.Subcomponent.SubcomponentBuilder {
        private ShelfUpdateService service;

        @Override
        public AndroidInjector build() {
            return buildComponent();
        }

        @Override
        public void seedInstance(ShelfUpdateService instance) {
            setService(instance);
        }

        public ShelfUpdateService.Subcomponent buildComponent() {
            // Building before a service is set throws, naming ShelfUpdateService.
            if (service == null) {
                throw new IllegalStateException(ShelfUpdateService.class.getCanonicalName() + " must be set");
            }
            return new ShelfUpdateComponentImpl(this);
        }

        public void setService(ShelfUpdateService service) {
            this.service = Preconditions.checkNotNull(service);
        }
    }

    /**
     * Injects BootstrapService with the event bus and a set of Sortable contributions.
     */
    private final class BootstrapServiceComponentImpl implements BootstrapService.Subcomponent {
        private BootstrapServiceComponentImpl(BootstrapServiceComponentBuilder builder) {
        }

        /**
         * Builds a new set on every injection from five contributions: three interceptor methods,
         * the app event provider and the GCM interceptor. The size 5 matches the five add calls,
         * and because the result is a set, contributions that are equal collapse into one element.
         */
        private Set<Sortable> sortables() {
            return SetBuilder.<Sortable>newSetBuilder(5).add(shelfInterceptor()).add(shelfAdapterInterceptor())
                    .add(downloadInterceptor()).add(appEventProvider.get()).add(gcmInterceptor())
                    .build();
        }

        @Override
        public void inject(BootstrapService service) {
            injectMembers(service);
        }

        /**
         * The bus is set before the sortables; both are fetched fresh for each injected service.
         */
        private BootstrapService injectMembers(BootstrapService service) {
            BootstrapServiceMembersInjector.injectEventBus(service, busProvider.get());
            BootstrapServiceMembersInjector.injectSortables(service, sortables());
            return service;
        }
    }

    /**
     * Builder for BootstrapService; build() yields a BootstrapServiceComponentImpl once a service
     * has been seeded.
     */
    private final class BootstrapServiceComponentBuilder extends BootstrapService.Subcomponent.SubcomponentBuilder {
        private BootstrapService service;

        @Override
        public AndroidInjector build() {
            return buildComponent();
        }

        @Override
        public void seedInstance(BootstrapService instance) {
            setService(instance);
        }

        public BootstrapService.Subcomponent buildComponent() {
            // Building without a seeded service throws, naming BootstrapService.
            if (service == null) {
                throw new IllegalStateException(BootstrapService.class.getCanonicalName() + " must be set");
            }
            return new BootstrapServiceComponentImpl(this);
        }

        public void setService(BootstrapService service) {
            // A null service fails here in checkNotNull, so build() never sees a null it could
            // pass on.
            this.service = Preconditions.checkNotNull(service);
        }
    }
}
