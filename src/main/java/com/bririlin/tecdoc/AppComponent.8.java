package com.bririlin.tecdoc;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.android.AndroidInjector;
import dagger.internal.SetBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm;
import de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.FragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.FragmentSubcomponent.FragmentSubcomponentFragmentSubcomponentBaseBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService.BootstrapServiceBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService.BootstrapServiceBuilder.AbstractBootstrapServiceBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapServiceMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfItemController;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.GlobalSearchFragmentModule.GlobalSearchFragmentSubcomponent.GlobalSearchFragmentBuilderBase;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.SecurityModule.SecuritySubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.SecurityModule.SecuritySubcomponent.SecuritySubcomponentBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfChildFragmentModule.ShelfChildFragmentSubcomponent.ShelfChildFragmentSubcomponentBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfDetailModule.ShelfDetailSubcomponent.ShelfDetailSubcomponentBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfFragmentModule.ShelfFragmentSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfFragmentModule.ShelfFragmentSubcomponent.ShelfFragmentSubcomponentBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfMenuModule.ShelfMenuSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfMenuModule.ShelfMenuSubcomponent.ShelfMenuSubcomponentBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfModule_ProvideConfigExtensionHandler;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfPreviewModule.ShelfPreviewSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfPreviewModule.ShelfPreviewSubcomponent.ShelfPreviewSubcomponentBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfPrintModule.ShelfPrintSubcomponent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfPrintModule.ShelfPrintSubcomponent.ShelfPrintSubcomponentBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl;
import de.syritia.blaetterkatalog.android.codebase.security.LoginFragment;
import de.syritia.blaetterkatalog.android.gcm.di.providers.GcmNotificationHandlerProvider_ProvideNotificationHandlerFactory;
import de.syritia.blaetterkatalog.android.gcm.message.GcmMessageHandler;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerService;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerService.GcmListenerServiceSubcomponent;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerServiceMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementDetailFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.KioskShelfFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity.ShelfComponent;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfHomeMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfListFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfListSingleViewFragment;
import java.util.Set;
import javax.inject.Provider;

// Dagger component: subcomponent builders and member injection for the app's services and shelf screens.
public final class AppComponent implements BririlinApplicationComponent {
  private Provider<Boolean> booleanProvider;

  private Provider<HomeRealm> homeRealmProvider2;

  private Provider<ShelfServiceImpl> shelfDataProvider;

  private Provider<com.squareup.otto.Bus> busProvider;

  private Provider<SettingsManager> settingsProvider;

  private Provider<CoverImageRepository> contentService;

  /**
   * A boxed value, read each time a fragment or item controller is injected. Because Boolean is
   * immutable, a fragment keeps the value seen at its injection, and later reassignments of this
   * field do not reach it.
   */
  private Boolean cachedFlag;

  private final class GcmListenerImpl implements GcmListenerServiceSubcomponent {
    private GcmListenerImpl(GcmServiceBuilder elseBuilder) {

    }

    private GcmMessageHandler createGcmService() {
      // A null handler from the provider method fails here with a NullPointerException carrying
      // this message, at injection time rather than on first use. Each call builds a new handler,
      // so every injected GcmListenerService gets its own.
      return checkNotNull(GcmNotificationHandlerProvider_ProvideNotificationHandlerFactory.proxyProvideNotificationHandler(appContext, busProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Injection goes through injectGcmService, which returns the same instance it was given. The
     * return value is dropped here.
     */
    @Override public void inject(GcmListenerService gcmListenerService) {
      injectGcmService(gcmListenerService);
    }

    private GcmListenerService injectGcmService(GcmListenerService instance) {
      // The message handler is created inside this call, so one injection produces exactly one
      // handler. The context and activity class that follow are component-wide values shared by
      // all listener services.
      GcmListenerServiceMembersInjector.injectMessageHandler(instance, createGcmService());
      GcmListenerServiceMembersInjector.injectContext(instance, appContext);
      GcmListenerServiceMembersInjector.injectActivityClass(instance, mainActivityClass);
      return instance;
    }
  }

  private final class BootstrapServiceSubcomponentImpl implements BootstrapServiceBuilder {
    private BootstrapServiceSubcomponentImpl(BootstrapServiceSubcomponentBuilder builder) {

    }

    private Set<Sortable> bootstrapTasks() {
      // The 5 passed to newSetBuilder is the expected size and matches the five add calls below.
      // Update it when a bootstrap task is added or removed. A fresh set, with freshly built
      // interceptors, is assembled on every call, so no two BootstrapService injections share
      // these task objects.
      return SetBuilder.<Sortable>newSetBuilder(5).add(shelfInterceptor()).add(shelfAdapterInterceptor()).add(gcmInterceptor()).add(appEventProvider.get()).add(downloadInterceptor())

      .build();
    }

    /**
     * Injection goes through injectBootstrapService, and the returned instance is the argument
     * itself.
     */
    @Override public void inject(BootstrapService bootstrapService) {
      injectBootstrapService(bootstrapService);
    }

    private BootstrapService injectBootstrapService(BootstrapService instance) {
      // The bus is injected before the bootstrappers. Both are plain field sets, so any behaviour
      // that depends on them only starts once inject returns.
      BootstrapServiceMembersInjector.injectBus(instance, busProvider.get());
      BootstrapServiceMembersInjector.injectBootstrappers(instance, bootstrapTasks());
      return instance;
    }
  }

  private final class BootstrapServiceSubcomponentBuilder
      extends AbstractBootstrapServiceBuilder {
    private BootstrapService bootstrapService;

    @Override
    public AndroidInjector build() {
      return createSubcomponent();
    }

    @Override
    public void seedInstance(Object instance) {
      setService((BootstrapService) instance);
    }

    public BootstrapServiceBuilder createSubcomponent() {
      // A seed is required before building, even though the subcomponent constructor takes nothing
      // from this builder.
      if (bootstrapService == null) {
        throw new IllegalStateException(BootstrapService.class.getCanonicalName() + " must be set");
      }
      return new BootstrapServiceSubcomponentImpl(this);
    }

    public void setService(
        BootstrapService service) {
      // Rejects null with a NullPointerException, so a set field is never null after this call.
      this.bootstrapService = checkNotNull(service);
    }
  }

  private final class ShelfActivitySubcomponent implements ShelfComponent {
    /**
     * These builder providers are scoped to one ShelfActivitySubcomponent. Fragment builders
     * created through them belong to that activity's component.
     */
    private Provider<Set<MenuItem2>> sharedModels;

    private Provider<GlobalSearchFragmentBuilderBase>
        globalSearchFragmentBuilderProvider;

    private Provider<ShelfDetailSubcomponentBuilder> shelfDetailBuilderProvider;

    private Provider<ShelfChildFragmentSubcomponentBuilder> shelfChildFragmentBuilderProvider;

    private Provider<ShelfFragmentSubcomponentBuilder> shelfFragmentBuilderProvider;

    private final class KioskShelfFragmentInjectorBuilder
        extends ShelfMenuSubcomponentBuilder {
      private KioskShelfFragment kioskShelfFragment;

      @Override
      public AndroidInjector build() {
        return createKioskShelfFragmentInjector();
      }

      @Override
      public void seedInstance(Object instance) {
        setKioskShelfFragment((KioskShelfFragment) instance);
      }

      /**
       * Throws IllegalStateException until setKioskShelfFragment or seedInstance has supplied a
       * fragment.
       */
      public ShelfMenuSubcomponent createKioskShelfFragmentInjector() {
        if (kioskShelfFragment == null) {
          throw new IllegalStateException(KioskShelfFragment.class.getCanonicalName() + " must be set");
        }
        return new KioskShelfFragmentInjector(this);
      }

      public void setKioskShelfFragment(
          KioskShelfFragment kioskShelfFragment) {
        this.kioskShelfFragment = checkNotNull(kioskShelfFragment);
      }
    }

    private final class KioskShelfFragmentInjector implements ShelfMenuSubcomponent {
      private KioskShelfFragmentInjector(
          KioskShelfFragmentInjectorBuilder builder) {

      }

      private ShelfItemController createKioskItemController() {
        // A new ShelfItemController is built per injected fragment. The argument list is repeated
        // verbatim in the other two shelf list injectors, so a constructor change must be applied
        // to all three. The config extension handler fails with NullPointerException if its
        // provider returns null.
        return new ShelfItemController(localizationProvider.get(), busProvider.get(), downloaderProvider.get(), shelfPresenter(), shelfDataProvider.get(), shelfFilterFactory, settingsProvider.get(), provideAppInjector(), shelfRepository(), cacheDir(), filesDir(), cachedFlag, purchaseComponent, checkNotNull(ShelfModule_ProvideConfigExtensionHandler.proxyProvideConfigExtensionHandler(), "Cannot return null from a non-@Nullable @Provides method"));
      }

      @Override public void inject(KioskShelfFragment kioskShelfFragment) {
        injectKioskShelfFragment(kioskShelfFragment);
      }

      private KioskShelfFragment injectKioskShelfFragment(KioskShelfFragment instance) {
        // This call runs first, before any ShelfFragmentMembersInjector call. The remaining calls
        // each set one member and keep the same order in all three shelf list injectors. Keep them
        // aligned so the fragments are injected identically.
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        ShelfFragmentMembersInjector.injectPurchaseView(instance, purchaseComponent);
        ShelfFragmentMembersInjector.injectShelfRepository(instance, shelfDataProvider.get());
        ShelfFragmentMembersInjector.injectSecurityManager(instance, securityRepo());
        ShelfFragmentMembersInjector.injectDownloader(instance, downloaderProvider.get());
        ShelfFragmentMembersInjector.injectShelfPresenter(instance, shelfPresenter());
        ShelfFragmentMembersInjector.injectStrings(instance, localizationModel());
        ShelfFragmentMembersInjector.injectLocalization(instance, localizationProvider.get());
        ShelfFragmentMembersInjector.injectBus(instance, busProvider.get());
        ShelfFragmentMembersInjector.injectTrackingDispatcher(instance, provideAppInjector());
        ShelfFragmentMembersInjector.injectSettings(instance, settingsProvider.get());
        ShelfFragmentMembersInjector.injectNavigationPresenter(instance, navigationPresenter());
        ShelfFragmentMembersInjector.injectAdTracker(instance, adTracker());
        ShelfFragmentMembersInjector.injectShelfUpdater(instance, shelfUiProvider.get());
        // The flag is passed as currently held by the component, so it may be null if cachedFlag
        // was never assigned.
        ShelfFragmentMembersInjector.injectCachedFlag(instance, cachedFlag);
        ShelfFragmentMembersInjector.injectShelfService(instance, contentService.get());
        ShelfFragmentMembersInjector.injectFirstRunFlag(instance, firstRunFlag());
        ShelfFragmentMembersInjector.injectShelfAccessor(instance, shelfAccessor());
        // The item controller is built last, after the fragment's other members are set. It
        // receives the same kind of shelf presenter, settings and flag as the fragment, but
        // through separate get() and method calls.
        ShelfFragmentMembersInjector.injectItemController(instance, createKioskItemController());
        ShelfFragmentMembersInjector.injectDebugFlag(instance, debugFlag());
        return instance;
      }
    }

    private final class ShelfPageInjectorBuilder
        extends ShelfPrintSubcomponentBuilder {
      private ShelfListFragment shelfPage;

      @Override
      public AndroidInjector build() {
        return createShelfPageInjector();
      }

      @Override
      public void seedInstance(Object instance) {
        setShelfPage((ShelfListFragment) instance);
      }

      /**
       * Throws IllegalStateException until a ShelfListFragment has been seeded.
       */
      public ShelfPrintSubcomponent createShelfPageInjector() {
        if (shelfPage == null) {
          throw new IllegalStateException(ShelfListFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfPagePresenterInjector(this);
      }

      public void setShelfPage(
          ShelfListFragment shelfListFragment) {
        this.shelfPage = checkNotNull(shelfListFragment);
      }
    }

    private final class ShelfPagePresenterInjector implements
        ShelfPrintSubcomponent {
      private ShelfPagePresenterInjector(
          ShelfPageInjectorBuilder builder) {

      }

      private ShelfItemController createShelfPresenter() {
        // Identical to the kiosk controller construction. Only the fragment type receiving it
        // differs.
        return new ShelfItemController(localizationProvider.get(), busProvider.get(), downloaderProvider.get(), shelfPresenter(), shelfDataProvider.get(), shelfFilterFactory, settingsProvider.get(), provideAppInjector(), shelfRepository(), cacheDir(), filesDir(), cachedFlag, purchaseComponent, checkNotNull(ShelfModule_ProvideConfigExtensionHandler.proxyProvideConfigExtensionHandler(), "Cannot return null from a non-@Nullable @Provides method"));
      }

      @Override public void inject(ShelfListFragment shelfListFragment) {
        injectShelfPage(shelfListFragment);
      }

      /**
       * Same injection sequence as injectKioskShelfFragment, applied to ShelfListFragment.
       */
      private ShelfListFragment injectShelfPage(ShelfListFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        ShelfFragmentMembersInjector.injectPurchaseView(instance, purchaseComponent);
        ShelfFragmentMembersInjector.injectShelfRepository(instance, shelfDataProvider.get());
        ShelfFragmentMembersInjector.injectSecurityManager(instance, securityRepo());
        ShelfFragmentMembersInjector.injectDownloader(instance, downloaderProvider.get());
        ShelfFragmentMembersInjector.injectShelfPresenter(instance, shelfPresenter());
        ShelfFragmentMembersInjector.injectStrings(instance, localizationModel());
        ShelfFragmentMembersInjector.injectLocalization(instance, localizationProvider.get());
        ShelfFragmentMembersInjector.injectBus(instance, busProvider.get());
        ShelfFragmentMembersInjector.injectTrackingDispatcher(instance, provideAppInjector());
        ShelfFragmentMembersInjector.injectSettings(instance, settingsProvider.get());
        ShelfFragmentMembersInjector.injectNavigationPresenter(instance, navigationPresenter());
        ShelfFragmentMembersInjector.injectAdTracker(instance, adTracker());
        ShelfFragmentMembersInjector.injectShelfUpdater(instance, shelfUiProvider.get());
        ShelfFragmentMembersInjector.injectCachedFlag(instance, cachedFlag);
        ShelfFragmentMembersInjector.injectShelfService(instance, contentService.get());
        ShelfFragmentMembersInjector.injectFirstRunFlag(instance, firstRunFlag());
        ShelfFragmentMembersInjector.injectShelfAccessor(instance, shelfAccessor());
        ShelfFragmentMembersInjector.injectItemController(instance, createShelfPresenter());
        ShelfFragmentMembersInjector.injectDebugFlag(instance, debugFlag());
        return instance;
      }
    }

    private final class SingleViewFragmentInjectorBuilder
        extends ShelfPreviewSubcomponentBuilder {
      private ShelfListSingleViewFragment singleViewFragment;

      @Override
      public AndroidInjector build() {
        return createSingleViewFragmentInjector();
      }

      @Override
      public void seedInstance(Object instance) {
        setSingleViewFragment((ShelfListSingleViewFragment) instance);
      }

      /**
       * Throws IllegalStateException until a ShelfListSingleViewFragment has been seeded.
       */
      public ShelfPreviewSubcomponent createSingleViewFragmentInjector() {
        if (singleViewFragment == null) {
          throw new IllegalStateException(ShelfListSingleViewFragment.class.getCanonicalName() + " must be set");
        }
        return new SingleViewFragmentInjector(this);
      }

      public void setSingleViewFragment(
          ShelfListSingleViewFragment fragment) {
        this.singleViewFragment = checkNotNull(fragment);
      }
    }

    private final class SingleViewFragmentInjector implements ShelfPreviewSubcomponent {
      private SingleViewFragmentInjector(
          SingleViewFragmentInjectorBuilder builder) {

      }

      private ShelfItemController createSingleViewItemController() {
        // Identical to the kiosk and list controller construction. Keep the three in step.
        return new ShelfItemController(localizationProvider.get(), busProvider.get(), downloaderProvider.get(), shelfPresenter(), shelfDataProvider.get(), shelfFilterFactory, settingsProvider.get(), provideAppInjector(), shelfRepository(), cacheDir(), filesDir(), cachedFlag, purchaseComponent, checkNotNull(ShelfModule_ProvideConfigExtensionHandler.proxyProvideConfigExtensionHandler(), "Cannot return null from a non-@Nullable @Provides method"));
      }

      @Override public void inject(ShelfListSingleViewFragment shelfListSingleViewFragment) {
        injectSingleViewFragment(shelfListSingleViewFragment);
      }

      /**
       * Same injection sequence as the other shelf list injectors, applied to
       * ShelfListSingleViewFragment.
       */
      private ShelfListSingleViewFragment injectSingleViewFragment(ShelfListSingleViewFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        ShelfFragmentMembersInjector.injectPurchaseView(instance, purchaseComponent);
        ShelfFragmentMembersInjector.injectShelfRepository(instance, shelfDataProvider.get());
        ShelfFragmentMembersInjector.injectSecurityManager(instance, securityRepo());
        ShelfFragmentMembersInjector.injectDownloader(instance, downloaderProvider.get());
        ShelfFragmentMembersInjector.injectShelfPresenter(instance, shelfPresenter());
        ShelfFragmentMembersInjector.injectStrings(instance, localizationModel());
        ShelfFragmentMembersInjector.injectLocalization(instance, localizationProvider.get());
        ShelfFragmentMembersInjector.injectBus(instance, busProvider.get());
        ShelfFragmentMembersInjector.injectTrackingDispatcher(instance, provideAppInjector());
        ShelfFragmentMembersInjector.injectSettings(instance, settingsProvider.get());
        ShelfFragmentMembersInjector.injectNavigationPresenter(instance, navigationPresenter());
        ShelfFragmentMembersInjector.injectAdTracker(instance, adTracker());
        ShelfFragmentMembersInjector.injectShelfUpdater(instance, shelfUiProvider.get());
        ShelfFragmentMembersInjector.injectCachedFlag(instance, cachedFlag);
        ShelfFragmentMembersInjector.injectShelfService(instance, contentService.get());
        ShelfFragmentMembersInjector.injectFirstRunFlag(instance, firstRunFlag());
        ShelfFragmentMembersInjector.injectShelfAccessor(instance, shelfAccessor());
        ShelfFragmentMembersInjector.injectItemController(instance, createSingleViewItemController());
        ShelfFragmentMembersInjector.injectDebugFlag(instance, debugFlag());
        return instance;
      }
    }

    private final class ShelfFragmentBuilder
        extends ShelfFragmentSubcomponentBuilder {
      private ElementDetailFragment shelfFragment;

      @Override
      public AndroidInjector build() {
        return createComponent();
      }

      @Override
      public void seedInstance(Object instance) {
        setFragment((ElementDetailFragment) instance);
      }

      /**
       * Throws IllegalStateException until an ElementDetailFragment has been seeded.
       */
      public ShelfFragmentSubcomponent createComponent() {
        if (shelfFragment == null) {
          throw new IllegalStateException(ElementDetailFragment.class.getCanonicalName() + " must be set");
        }
        return new ShelfUiInjector(this);
      }

      public void setFragment(
          ElementDetailFragment shelfUiFragment) {
        this.shelfFragment = checkNotNull(shelfUiFragment);
      }
    }

    private final class ShelfUiInjector implements ShelfFragmentSubcomponent {
      private ShelfUiInjector(
          ShelfFragmentBuilder builder) {

      }

      @Override public void inject(ElementDetailFragment elementDetailFragment) {
        injectShelfView(elementDetailFragment);
      }

      /**
       * ElementDetailFragment uses ShelfHomeMembersInjector and receives a smaller set of members.
       * It gets no item controller, downloader or presenters. Localization here comes from
       * localizationModel(), not localizationProvider.
       */
      private ElementDetailFragment injectShelfView(ElementDetailFragment instance) {
        // This runs before the ShelfHomeMembersInjector calls, matching the order used by the
        // shelf list injectors.
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        ShelfHomeMembersInjector.injectBus(instance, busProvider.get());
        ShelfHomeMembersInjector.injectShelfRepository(instance, shelfDataProvider.get());
        ShelfHomeMembersInjector.injectLocalization(instance, localizationModel());
        ShelfHomeMembersInjector.injectSettings(instance, settingsProvider.get());
        ShelfHomeMembersInjector.injectShelfService(instance, contentService.get());
        ShelfHomeMembersInjector.injectSecurityManager(instance, securityRepo());
        ShelfHomeMembersInjector.injectCachedFlag(instance, cachedFlag);
        ShelfHomeMembersInjector.injectDebugFlag(instance, debugFlag());
        return instance;
      }
    }

    private final class SecurityActivityBuilder
        extends SecuritySubcomponentBuilder {
      /**
       * Despite the field name, this holds the seeded LoginFragment, and it must be non-null
       * before createComponent() succeeds.
       */
      private LoginFragment securityModule;

      @Override
      public AndroidInjector build() {
        return createComponent();
      }

      @Override
      public void seedInstance(Object instance) {
        // The cast throws ClassCastException unless the seed is a LoginFragment.
        setSecurityModule((LoginFragment) instance);
      }

      /**
       * Throws IllegalStateException until a LoginFragment has been seeded.
       */
      public SecuritySubcomponent createComponent() {
        if (securityModule == null) {
          throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
        }
        return new SecurityInjector(this);
      }

      public void setSecurityModule(LoginFragment module) {
        this.securityModule = checkNotNull(module);
      }
    }
  }

  /**
   * This builder sits at component level, not inside ShelfActivitySubcomponent, so its injector
   * draws only on component-wide bindings.
   */
  private final class ProviderSubcomponentBuilder extends
      FragmentSubcomponentFragmentSubcomponentBaseBuilder {
    /**
     * Holds the seeded TargetGroupSelectorFragment. buildComponent() refuses to run while it is
     * null.
     */
    private TargetGroupSelectorFragment fragment;

    @Override
    public AndroidInjector build() {
      return buildComponent();
    }

    @Override
    public void seedInstance(Object instance) {
      setFragment((TargetGroupSelectorFragment) instance);
    }

    /**
     * Throws IllegalStateException when no fragment was seeded. Otherwise it returns a new
     * injector on every call, so repeated builds never share state.
     */
    public FragmentSubcomponent buildComponent() {
      if (fragment == null) {
        throw new IllegalStateException(TargetGroupSelectorFragment.class.getCanonicalName() + " must be set");
      }
      return new ShelfFragmentInjectorImpl(this);
    }

    /**
     * Null is rejected with a NullPointerException. A later call replaces the earlier fragment.
     */
    public void setFragment(TargetGroupSelectorFragment instance) {
      this.fragment = checkNotNull(instance);
    }
  }
}
