package com.bririlin.tecdoc;

import android.app.DownloadManager;
import android.content.Context;
import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingDispatcher;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm;
import de.syritia.blaetterkatalog.android.codebase.app.info.BaseWebDialogFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.info.FaqFragment;
import de.syritia.blaetterkatalog.android.codebase.app.info.HelpFragment;
import de.syritia.blaetterkatalog.android.codebase.app.info.HelpFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.info.ImprintFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfItemController;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.bindings.ArchiveSelectionFragmentModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.bindings.FaqFragmentModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.bindings.FeedbackFragmentModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.bindings.HelpFragmentModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.bindings.HomeFragmentModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.bindings.ImprintFragmentModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfDetailModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfFilterModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.bindings.ShelfModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfPrintModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfSettingsModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.bindings.SubscriptionFragmentModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.bindings.WizardDialogFragmentModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.navigation.ShelfNavigator;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.CoverImagePicassoProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl;
import de.syritia.blaetterkatalog.android.codebase.module.wizard.WizardDialogFragment;
import de.syritia.blaetterkatalog.android.codebase.module.wizard.WizardDialogFragmentInjector;
import de.syritia.blaetterkatalog.android.gcm.GcmRegistrar;
import de.syritia.blaetterkatalog.android.gcm.modules.GcmNotificationHandlerProvider;
import de.syritia.blaetterkatalog.android.gcm.modules.GcmRegistrarProvider;
import de.syritia.blaetterkatalog.android.gcm.message.GcmMessageHandler;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerService;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerServiceMembersInjector;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentService;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentServiceMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.HomeFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.HomeFragment_MembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdater;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadController;
import de.syritia.blaetterkatalog.android.shelf.ui.download.impl.DownloadControllerImpl;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragmentInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.SubscriptionFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.SubscriptionFragmentMembersInjector;

import java.io.File;
import java.util.Collection;
import java.util.Set;
import javax.inject.Provider;

/**
 * Dagger component that builds the injectors of the application's services, activities and fragments.
 */
public final class AppComponent implements BririlinApplicationComponent {
  private Provider<ShelfService> shelfServiceProvider;
  private Provider<CoverImagePicassoProvider> coverImageProvider;
  private Provider<HomeRealm> homeRealmProvider;
  private Provider<ShelfServiceImpl> shelfDataProvider;
  private DownloadManager downloadManager;
  private Context appContext;
  private Provider<Boolean> flagProvider;
  private Provider<DownloadControllerImpl> downloadControllerProvider;
  private ShelfNavigator shelfNavigator;
  private Boolean cachedFlag;
  private Provider<com.squareup.otto.Bus> busProvider;
  private Provider<Context> contextProvider;
  private Provider<File> directoryProvider;
  private Provider<SettingsManager> settingsProvider;
  private Provider<LocalizationSettings> localizationProvider;

  private final class GcmListenerServiceSubcomponentImpl implements GcmListenerService.Subcomponent {
    /**
     * The builder is not read. Every inject call pulls fresh values from the outer component's
     * fields and providers.
     */
    private GcmListenerServiceSubcomponentImpl(GcmListenerServiceSubcomponentBuilder builder) {
    }

    /**
     * Called once per injection, and the handler is not cached here. A null result from the
     * provider method throws a NullPointerException with this message rather than injecting null.
     */
    private GcmMessageHandler gcmMessageHandler() {
      return Preconditions.checkNotNull(GcmNotificationHandlerProvider.provideNotificationHandler(appContext, busProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public void inject(GcmListenerService instance) {
      injectGcmListenerService(instance);
    }

    /**
     * The message handler is resolved first, so a null handler aborts injection before the context
     * or activity class is set.
     */
    private GcmListenerService injectGcmListenerService(GcmListenerService instance) {
      GcmListenerServiceMembersInjector.injectMessageHandler(instance, gcmMessageHandler());
      GcmListenerServiceMembersInjector.injectContext(instance, appContext);
      GcmListenerServiceMembersInjector.injectActivityClass(instance, mainActivityClass);
      return instance;
    }
  }

  private final class GcmRegistrationIntentServiceSubcomponentImpl implements GcmRegistrationIntentService.Subcomponent {
    private GcmRegistrationIntentServiceSubcomponentImpl(GcmRegistrationIntentServiceSubcomponentBuilder builder) {
    }

    private GcmRegistrar gcmRegistrar() {
      // settingsProvider yields a SettingsManager, which is cast to Settings. A SettingsManager
      // that is not a Settings fails here with ClassCastException.
      return Preconditions.checkNotNull(GcmRegistrarProvider.provideRegistrar((Settings) settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public void inject(GcmRegistrationIntentService instance) {
      injectGcmRegistrationIntentService(instance);
    }

    private GcmRegistrationIntentService injectGcmRegistrationIntentService(
        GcmRegistrationIntentService instance) {
      GcmRegistrationIntentServiceMembersInjector.injectShelfPushClient(instance, gcmRegistrar());
      // settingsProvider.get() runs twice per injection, once for the registrar and once here.
      // Registrar and service hold the same Settings only if the provider shares an instance.
      GcmRegistrationIntentServiceMembersInjector.injectSettings(instance, (Settings) settingsProvider.get());
      return instance;
    }
  }

  /**
   * Holds the service instance until build. Either seedInstance or setInstance must run before
   * build, otherwise build throws IllegalStateException. A null instance is rejected when it is
   * set. seedInstance casts its argument, so an object of the wrong type fails with
   * ClassCastException. The seeded instance only gates build, because the subcomponent's
   * constructor ignores the builder.
   */
  private final class GcmRegistrationIntentServiceSubcomponentBuilder extends GcmRegistrationIntentService.Subcomponent.Builder {
    private GcmRegistrationIntentService instance;

    @Override
    public AndroidInjector build() {
      return buildComponent();
    }

    @Override
    public void seedInstance(Object instance) {
      setInstance((GcmRegistrationIntentService) instance);
    }

    public GcmRegistrationIntentService.Subcomponent buildComponent() {
      // A builder that was never seeded cannot produce a subcomponent. The failure surfaces here
      // rather than as a null member later.
      if (instance == null) {
        throw new IllegalStateException(GcmRegistrationIntentService.class.getCanonicalName() + " must be set");
      }
      return new GcmRegistrationIntentServiceSubcomponentImpl(this);
    }

    public void setInstance(GcmRegistrationIntentService instance) {
      this.instance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Same contract as the registration builder: the instance must be seeded before build, and null
   * or wrongly typed instances are rejected.
   */
  private final class BootstrapServiceSubcomponentBuilder extends BootstrapService.Subcomponent.Builder {
    private BootstrapService instance;

    @Override
    public AndroidInjector build() {
      return buildComponent();
    }

    @Override
    public void seedInstance(Object instance) {
      setInstance((BootstrapService) instance);
    }

    public BootstrapService.Subcomponent buildComponent() {
      if (instance == null) {
        throw new IllegalStateException(BootstrapService.class.getCanonicalName() + " must be set");
      }
      return new BootstrapServiceSubcomponentImpl(this);
    }

    public void setInstance(BootstrapService instance) {
      this.instance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Activity-level subcomponent. The fragment subcomponents nested in it read purchaseComponent
   * and shelfActivity from this object. All fragments injected under one ShelfActivity
   * subcomponent therefore see the same PurchaseView and the same activity.
   */
  private final class ShelfActivitySubcomponentImpl implements ShelfActivity.Subcomponent {
    private PurchaseView purchaseComponent;
    private ShelfActivity shelfActivity;
    private Provider<ShelfDetailModule.Subcomponent.Builder> shelfDetailSubcomponentBuilderProvider;
    private Provider<ShelfSettingsModule.Subcomponent.Builder> shelfSettingsSubcomponentBuilderProvider;
    private Provider<ShelfFilterModule.Subcomponent.Builder> shelfFilterSubcomponentBuilderProvider;
    private Provider<ShelfPrintModule.Subcomponent.Builder> shelfPrintSubcomponentBuilderProvider;
    private Provider<FeedbackFragmentModule.Subcomponent.Builder> feedbackFragmentSubcomponentBuilderProvider;
    private Provider<HomeFragmentModule.Subcomponent.Builder> homeFragmentSubcomponentBuilderProvider;

    /**
     * The builder is ignored. Each injection builds a new presenter chain from the activity's
     * shared objects and the outer providers.
     */
    private final class HomeFragmentSubcomponentImpl implements HomeFragmentModule.Subcomponent {
      private HomeFragmentSubcomponentImpl(HomeFragmentSubcomponentBuilder builder) {
      }

      private ShelfItemController shelfItemController() {
        // A new ShelfItemController is built on every call. It combines the outer component's
        // providers with this activity's shelfActivity and purchaseComponent. The config extension
        // handler is also requested on every call and must not be null.
        return new ShelfItemController(localizationProvider.get(), busProvider.get(), (DownloadController) downloadControllerProvider.get(), shelfPresenter(), (ShelfRepository) shelfDataProvider.get(), shelfActivity, (Settings) settingsProvider.get(), provideAppInjector(), shelfStorage(), cacheDir(), filesDir(), cachedFlag, purchaseComponent, Preconditions.checkNotNull(ShelfModule.provideConfigExtensionHandler(), "Cannot return null from a non-@Nullable @Provides method"));
      }

      private ShelfElementPresenter shelfElementPresenter() {
        // Builds its own ShelfItemController, so each HomeFragment injection gets a fresh
        // presenter and controller. Nothing is shared between fragments beyond what the providers
        // themselves share.
        return new ShelfElementPresenter(busProvider.get(), (ShelfRepository) shelfDataProvider.get(), purchaseComponent, shelfItemController(), localizationProvider.get(), appContext);
      }

      @Override
      public void inject(HomeFragment instance) {
        injectHomeFragment(instance);
      }

      private HomeFragment injectHomeFragment(HomeFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        HomeFragment_MembersInjector.injectShelfNavigator(instance, shelfNavigator);
        HomeFragment_MembersInjector.injectEditionDetailPresenter(instance, shelfElementPresenter());
        // This repository and the one inside the presenter come from separate get() calls. They
        // are the same object only if shelfDataProvider hands out a shared instance.
        HomeFragment_MembersInjector.injectShelfRepository(instance, (ShelfRepository) shelfDataProvider.get());
        return instance;
      }
    }

    /**
     * The HomeFragment must be seeded before build. A null fragment is rejected on set, and a
     * wrong type is rejected on seed.
     */
    private final class HomeFragmentSubcomponentBuilder extends HomeFragmentModule.Subcomponent.Builder {
      private HomeFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(Object instance) {
        setInstance((HomeFragment) instance);
      }

      public HomeFragmentModule.Subcomponent buildComponent() {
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
     * Injects the wizard dialog with settings, localization, tracking and the bus, each taken from
     * its provider at injection time.
     */
    private final class WizardDialogFragmentSubcomponentImpl implements WizardDialogFragmentModule.Subcomponent {
      private WizardDialogFragmentSubcomponentImpl(WizardDialogFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(WizardDialogFragment instance) {
        injectWizardDialogFragment(instance);
      }

      private WizardDialogFragment injectWizardDialogFragment(WizardDialogFragment instance) {
        dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        WizardDialogFragmentInjector.injectSettings(instance, (Settings) settingsProvider.get());
        WizardDialogFragmentInjector.injectLocalization(instance, localizationProvider.get());
        // The tracking dispatcher is cast from its provider's value. A wrong type fails here
        // during injection, not later when it is used.
        WizardDialogFragmentInjector.injectTrackingDispatcher(instance, (TrackingDispatcher) trackingDispatcherProvider.get());
        WizardDialogFragmentInjector.injectBus(instance, busProvider.get());
        return instance;
      }
    }

    /**
     * The WizardDialogFragment must be seeded before build. Null and wrong types are rejected.
     */
    private final class WizardDialogFragmentSubcomponentBuilder extends WizardDialogFragmentModule.Subcomponent.Builder {
      private WizardDialogFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(Object instance) {
        setInstance((WizardDialogFragment) instance);
      }

      public WizardDialogFragmentModule.Subcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(WizardDialogFragment.class.getCanonicalName() + " must be set");
        }
        return new WizardDialogFragmentSubcomponentImpl(this);
      }

      public void setInstance(WizardDialogFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Feedback injection depends on cachedFlag being set, because the value is unboxed.
     */
    private final class FeedbackFragmentSubcomponentImpl implements FeedbackFragmentModule.Subcomponent {
      private FeedbackFragmentSubcomponentImpl(FeedbackFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(FeedbackFragment instance) {
        injectFeedbackFragment(instance);
      }

      private FeedbackFragment injectFeedbackFragment(FeedbackFragment instance) {
        dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        FeedbackFragmentInjector.injectLocalization(instance, localizationProvider.get());
        FeedbackFragmentInjector.injectSettings(instance, (Settings) settingsProvider.get());
        // cachedFlag is unboxed here, so a null cachedFlag makes every FeedbackFragment injection
        // fail with a NullPointerException. ShelfItemController receives the boxed value instead
        // and does not fail at this point.
        FeedbackFragmentInjector.injectCachedFlag(instance, cachedFlag.booleanValue());
        return instance;
      }
    }

    /**
     * The FeedbackFragment must be seeded before build. Null and wrong types are rejected.
     */
    private final class FeedbackFragmentSubcomponentBuilder extends FeedbackFragmentModule.Subcomponent.Builder {
      private FeedbackFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(Object instance) {
        setInstance((FeedbackFragment) instance);
      }

      public FeedbackFragmentModule.Subcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(FeedbackFragment.class.getCanonicalName() + " must be set");
        }
        return new FeedbackFragmentSubcomponentImpl(this);
      }

      public void setInstance(FeedbackFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Faq and Imprint fragments share the BaseWebDialogFragment members and are injected the same
     * way.
     */
    private final class FaqFragmentSubcomponentImpl implements FaqFragmentModule.Subcomponent {
      private FaqFragmentSubcomponentImpl(FaqFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(FaqFragment instance) {
        injectFaqFragment(instance);
      }

      private FaqFragment injectFaqFragment(FaqFragment instance) {
        dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        BaseWebDialogFragmentMembersInjector.injectTrackingDispatcher(instance, (TrackingDispatcher) trackingDispatcherProvider.get());
        BaseWebDialogFragmentMembersInjector.injectLocalization(instance, localizationProvider.get());
        return instance;
      }
    }

    /**
     * The FaqFragment must be seeded before build. Null and wrong types are rejected.
     */
    private final class FaqFragmentSubcomponentBuilder extends FaqFragmentModule.Subcomponent.Builder {
      private FaqFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(Object instance) {
        setInstance((FaqFragment) instance);
      }

      public FaqFragmentModule.Subcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(FaqFragment.class.getCanonicalName() + " must be set");
        }
        return new FaqFragmentSubcomponentImpl(this);
      }

      public void setInstance(FaqFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The help menu is rebuilt as a new set on every injection, so items added by the providers
     * later show up in the next injected fragment.
     */
    private final class HelpFragmentSubcomponentImpl implements HelpFragmentModule.Subcomponent {
      private HelpFragmentSubcomponentImpl(HelpFragmentSubcomponentBuilder builder) {
      }

      private Set<MenuItem> menuItems() {
        // Merges one single item and the contents of two provided collections into one set. The 3
        // is a size hint for these three contributions, not a limit. Equal items from different
        // sources collapse into one, and an empty collection adds nothing. A null item, or a null
        // element in either collection, is rejected.
        return SetBuilder.<MenuItem>newSetBuilder(3).add(menuItem()).addAll((Collection) firstMenuItemsProvider.get()).addAll((Collection) secondMenuItemsProvider.get()).build();
      }

      @Override
      public void inject(HelpFragment instance) {
        injectHelpFragment(instance);
      }

      private HelpFragment injectHelpFragment(HelpFragment instance) {
        dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        HelpFragmentMembersInjector.injectLocalization(instance, localizationProvider.get());
        HelpFragmentMembersInjector.injectMenuItems(instance, menuItems());
        return instance;
      }
    }

    /**
     * The HelpFragment must be seeded before build. Null and wrong types are rejected.
     */
    private final class HelpFragmentSubcomponentBuilder extends HelpFragmentModule.Subcomponent.Builder {
      private HelpFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(Object instance) {
        setInstance((HelpFragment) instance);
      }

      public HelpFragmentModule.Subcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(HelpFragment.class.getCanonicalName() + " must be set");
        }
        return new HelpFragmentSubcomponentImpl(this);
      }

      public void setInstance(HelpFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Injected the same way as FaqFragment, through the BaseWebDialogFragment member injector.
     */
    private final class ImprintFragmentSubcomponentImpl implements ImprintFragmentModule.Subcomponent {
      private ImprintFragmentSubcomponentImpl(ImprintFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(ImprintFragment instance) {
        injectImprintFragment(instance);
      }

      private ImprintFragment injectImprintFragment(ImprintFragment instance) {
        dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        BaseWebDialogFragmentMembersInjector.injectTrackingDispatcher(instance, (TrackingDispatcher) trackingDispatcherProvider.get());
        BaseWebDialogFragmentMembersInjector.injectLocalization(instance, localizationProvider.get());
        return instance;
      }
    }

    /**
     * The ImprintFragment must be seeded before build. Null and wrong types are rejected.
     */
    private final class ImprintFragmentSubcomponentBuilder extends ImprintFragmentModule.Subcomponent.Builder {
      private ImprintFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(Object instance) {
        setInstance((ImprintFragment) instance);
      }

      public ImprintFragmentModule.Subcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(ImprintFragment.class.getCanonicalName() + " must be set");
        }
        return new ImprintFragmentSubcomponentImpl(this);
      }

      public void setInstance(ImprintFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The archive fragment takes its repository from the same shelfDataProvider as HomeFragment.
     * It is the same repository object only if that provider shares an instance.
     */
    private final class ArchiveSelectionFragmentSubcomponentImpl implements ArchiveSelectionFragmentModule.Subcomponent {
      private ArchiveSelectionFragmentSubcomponentImpl(ShelfActivitySubcomponentImpl.ArchiveSelectionFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(ArchiveSelectionFragment instance) {
        injectArchiveSelectionFragment(instance);
      }

      private ArchiveSelectionFragment injectArchiveSelectionFragment(ArchiveSelectionFragment instance) {
        dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        ArchiveMembersInjector.injectLocalization(instance, localizationProvider.get());
        ArchiveMembersInjector.injectSettings(instance, (Settings) settingsProvider.get());
        ArchiveMembersInjector.injectDataSource(instance, archiveDataSource());
        ArchiveMembersInjector.injectPresenter(instance, archivePresenter());
        ArchiveMembersInjector.injectShelfRepository(instance, (ShelfRepository) shelfDataProvider.get());
        // The updater comes from its provider and is cast to ShelfUpdater. A value of another type
        // fails with ClassCastException during injection.
        ArchiveMembersInjector.injectShelfUpdater(instance, (ShelfUpdater) shelfUiUpdaterProvider.get());
        return instance;
      }
    }

    /**
     * The ArchiveSelectionFragment must be seeded before build. Null and wrong types are rejected.
     */
    private final class ArchiveSelectionFragmentSubcomponentBuilder extends ArchiveSelectionFragmentModule.Subcomponent.Builder {
      private ArchiveSelectionFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(Object instance) {
        setInstance((ArchiveSelectionFragment) instance);
      }

      public ArchiveSelectionFragmentModule.Subcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(ArchiveSelectionFragment.class.getCanonicalName() + " must be set");
        }
        return new ArchiveSelectionFragmentSubcomponentImpl(this);
      }

      public void setInstance(ArchiveSelectionFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The purchase view is handed over unchanged from the activity subcomponent, not requested
     * from a provider.
     */
    private final class SubscriptionFragmentSubcomponentImpl implements SubscriptionFragmentModule.Subcomponent {
      private SubscriptionFragmentSubcomponentImpl(SubscriptionFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(SubscriptionFragment instance) {
        injectSubscriptionFragment(instance);
      }

      private SubscriptionFragment injectSubscriptionFragment(SubscriptionFragment instance) {
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        // This is the same purchaseComponent that the HomeFragment presenter and controller
        // receive, so both fragments work against one PurchaseView object.
        SubscriptionFragmentMembersInjector.injectPurchaseView(instance, purchaseComponent);
        SubscriptionFragmentMembersInjector.injectLocalization(instance, localizationProvider.get());
        SubscriptionFragmentMembersInjector.injectBus(instance, busProvider.get());
        SubscriptionFragmentMembersInjector.injectSettings(instance, (Settings) settingsProvider.get());
        return instance;
      }
    }

    /**
     * The SubscriptionFragment must be seeded before build. Null and wrong types are rejected.
     */
    private final class SubscriptionFragmentSubcomponentBuilder extends SubscriptionFragmentModule.Subcomponent.Builder {
      private SubscriptionFragment instance;

      @Override
      public AndroidInjector build() {
        return buildComponent();
      }

      @Override
      public void seedInstance(Object instance) {
        setInstance((SubscriptionFragment) instance);
      }

      public SubscriptionFragmentModule.Subcomponent buildComponent() {
        if (instance == null) {
          throw new IllegalStateException(SubscriptionFragment.class.getCanonicalName() + " must be set");
        }
        return new SubscriptionFragmentSubcomponentImpl(this);
      }

      public void setInstance(SubscriptionFragment instance) {
        this.instance = Preconditions.checkNotNull(instance);
      }
    }
  }
}
