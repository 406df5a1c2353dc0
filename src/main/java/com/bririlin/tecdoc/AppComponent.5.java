/*
 * Wires application-wide objects into Android services, activities and fragments through Dagger's
 * android injection support. AppComponent holds shared providers for settings, localization, the
 * event bus, the shelf service and fragment builders, and its inner classes reach them through
 * AppComponent.this. Each inner builder is first seeded with the one instance it serves. Its
 * build() then checks that the instance was set and returns a subcomponent whose inject method
 * writes dependencies into that instance. The search and shelf activity subcomponents each build a
 * dispatching injector from a class-to-builder map, so the fragments they host can be injected the
 * same way.
 */
package com.bririlin.tecdoc;

import android.content.Context;
import android.support.v4.app.Fragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.codebase.app.ActivityBindingModule;
import de.syritia.blaetterkatalog.android.codebase.app.FragmentBindingModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm;
import de.syritia.blaetterkatalog.android.codebase.app.info.FaqFragment;
import de.syritia.blaetterkatalog.android.codebase.app.info.HelpFragment;
import de.syritia.blaetterkatalog.android.codebase.app.info.ImprintFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;
import de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingDispatcher;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingListener;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.AppDialogModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.AppReceiverModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.AppServiceModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.FeedbackModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.GlobalSearchFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.GlobalSearchFragmentBindings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.GlobalSearchPathFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.LocalizedTitleProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ModuleInjectorModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.SecurityModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfActivityModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfDetailModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfFilterModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfFragmentModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfMenuModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfModule2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfPreviewModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfPrintModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfSearchModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfSettingsModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.ShelfSyncModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.ShelfMode;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl;
import de.syritia.blaetterkatalog.android.codebase.module.wizard.WizardDialogFragment;
import de.syritia.blaetterkatalog.android.codebase.security.LoginFragment;
import de.syritia.blaetterkatalog.android.codebase.security.view.LoginMenuItem;
import de.syritia.blaetterkatalog.android.gcm.GcmRegistrar;
import de.syritia.blaetterkatalog.android.gcm.modules.GcmRegistrarProvider;
import de.syritia.blaetterkatalog.android.gcm.services.GcmListenerService;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentService;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentServiceMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementDetailFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfElementListFragment2;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfListFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfListSingleViewFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPageFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdater;
import de.syritia.blaetterkatalog.android.shelf.ui.KioskShelfFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.HomeFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ExcerptMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivityInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ArchiveMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DeleteAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DownloadAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DrawerMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.EmptyMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FaqMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FeedbackMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HelpMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HowtoMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ImprintMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LegalNoticeMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LinkMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ManageIssuesMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateShelfMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.SubscriptionFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di.ArticleViewComponentJava;

import io.realm.RealmMigration;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Holds the application-wide providers. Inner subcomponents read them through AppComponent.this
 * each time they inject, so every subcomponent sees the same provider objects and whatever scoping
 * those providers apply.
 */
public final class AppComponent implements BririlinApplicationComponent {

  private javax.inject.Provider<RealmMigration> defaultRealmConfig;
  private javax.inject.Provider<RealmMigration> bundledRealmConfig;
  /**
   * Listed in both fragment maps as the builder source for TargetGroupSelectorFragment. A raw cast
   * is used there because its declared type is not the map's value type.
   */
  private javax.inject.Provider<FragmentBindingModule.FragmentSubcomponentBuilder.FragmentSubcomponentBaseBuilder> appFragmentBuilder;
  /**
   * Listed in both fragment maps as the builder source for LanguageSelectorFragment.
   */
  private javax.inject.Provider<ActivityBindingModule.ActivitySubcomponentBuilder.ActivitySubcomponentBaseBuilder> activityBuilderProvider;
  /**
   * Builder source for CflFragment in both fragment maps.
   */
  private javax.inject.Provider<CflFragment.Subcomponent.SubcomponentBuilder> cflBuilderProvider;
  /**
   * Passed to GlobalSearchPathFactory, together with the localization and settings providers, to
   * create the search request.
   */
  private javax.inject.Provider<Boolean> debugFlagProvider;
  private javax.inject.Provider<HomeRealm> homeRealmProvider2;
  /**
   * Each get() result becomes the search fragment's shelf repository.
   */
  private javax.inject.Provider<ShelfServiceImpl> shelfDataProvider;
  /**
   * Supplies the otto Bus that the search fragment receives as its event bus.
   */
  private javax.inject.Provider<com.squareup.otto.Bus> busProvider;
  private javax.inject.Provider<Context> contextProvider;
  private javax.inject.Provider<File> fileProvider;
  /**
   * Read by the GCM registrar, the registration service, the search request factory and the search
   * fragment. Each reader calls get() on its own.
   */
  private javax.inject.Provider<Settings> settingsProvider;
  /**
   * Read for the localized title string, injected directly into the search activity and fragment,
   * and passed into the search request factory.
   */
  private javax.inject.Provider<LocalizationSettings> localizationProvider;

  /**
   * Builder for the GcmListenerService subcomponent. seedInstance must run before build(), because
   * build() refuses to proceed without a service.
   */
  private final class GcmServiceBuilder extends GcmListenerService.GcmListenerServiceSubcomponent.Builder {
    /**
     * Set only through setService, so it is either null (never seeded) or a real service.
     */
    private GcmListenerService service;

    @Override
    public dagger.android.AndroidInjector build() {
      return createSubcomponent();
    }

    @Override
    public void seedInstance(Object instance) {
      // The cast throws ClassCastException if anything other than a GcmListenerService is passed
      // in.
      setService((GcmListenerService) instance);
    }

    public GcmListenerService.GcmListenerServiceSubcomponent createSubcomponent() {
      // Catches a builder that was built without being seeded. The message names the missing type
      // by its canonical class name.
      if (service == null) {
        throw new IllegalStateException(GcmListenerService.class.getCanonicalName() + " must be set");
      }
      return new GcmListenerImpl(this);
    }

    public void setService(GcmListenerService service) {
      // checkNotNull throws NullPointerException on null, so the null check in createSubcomponent
      // only catches the never-seeded case.
      this.service = dagger.internal.Preconditions.checkNotNull(service);
    }
  }

  /**
   * Injects GcmRegistrationIntentService instances. It keeps no fields, so each inject pulls fresh
   * values from the root's settings provider.
   */
  private final class GcmRegistrationImpl implements GcmRegistrationIntentService.GcmRegistrationIntentServiceSubcomponent {
    private GcmRegistrationImpl(GcmRegistrationIntentServiceSubcomponentBuilder builder) {

    }

    /**
     * Builds a registrar from the current Settings on every call. A null result from
     * provideRegistrar becomes a NullPointerException carrying the given message instead of being
     * injected.
     */
    private GcmRegistrar gcmSettings() {
      return dagger.internal.Preconditions.checkNotNull(GcmRegistrarProvider.provideRegistrar(AppComponent.this.settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public void inject(GcmRegistrationIntentService service) {
      injectGcmRegistration(service);
    }

    private GcmRegistrationIntentService injectGcmRegistration(GcmRegistrationIntentService instance) {
      // The registrar becomes the service's shelf push client, and a second settingsProvider.get()
      // fills its settings. Whether both calls yield one Settings object depends on that
      // provider's scoping.
      GcmRegistrationIntentServiceMembersInjector.injectShelfPushClient(instance, gcmSettings());
      GcmRegistrationIntentServiceMembersInjector.injectSettings(instance, AppComponent.this.settingsProvider.get());
      return instance;
    }
  }

  /**
   * Same seed-then-build pattern, here for GcmRegistrationIntentService.
   */
  private final class GcmRegistrationIntentServiceSubcomponentBuilder extends GcmRegistrationIntentService.GcmRegistrationIntentServiceSubcomponent.Builder {
    private GcmRegistrationIntentService service;

    @Override
    public dagger.android.AndroidInjector build() {
      return buildComponent();
    }

    @Override
    public void seedInstance(Object instance) {
      // A wrong instance type fails here with ClassCastException, before build() is reached.
      setService((GcmRegistrationIntentService) instance);
    }

    public GcmRegistrationIntentService.GcmRegistrationIntentServiceSubcomponent buildComponent() {
      if (service == null) {
        throw new IllegalStateException(GcmRegistrationIntentService.class.getCanonicalName() + " must be set");
      }
      // The returned subcomponent serves whichever service was seeded.
      return new GcmRegistrationImpl(this);
    }

    public void setService(GcmRegistrationIntentService service) {
      this.service = dagger.internal.Preconditions.checkNotNull(service);
    }
  }

  /**
   * Seed-then-build builder for BootstrapService. The built result is typed as
   * BootstrapService.BootstrapServiceBuilder.
   */
  private final class BootstrapServiceSubcomponentBuilder extends BootstrapService.BootstrapServiceBuilder.AbstractBootstrapServiceBuilder {
    private BootstrapService service;

    @Override
    public dagger.android.AndroidInjector build() {
      return createSubcomponent();
    }

    @Override
    public void seedInstance(Object instance) {
      setService((BootstrapService) instance);
    }

    public BootstrapService.BootstrapServiceBuilder createSubcomponent() {
      // Without a prior seedInstance or setService call, building fails with
      // IllegalStateException.
      if (service == null) {
        throw new IllegalStateException(BootstrapService.class.getCanonicalName() + " must be set");
      }
      return new BootstrapServiceSubcomponentImpl(this);
    }

    public void setService(BootstrapService service) {
      this.service = dagger.internal.Preconditions.checkNotNull(service);
    }
  }

  /**
   * Seed-then-build builder for ArticleViewActivity. It produces an ArticleViewComponentJava.
   */
  private final class ArticleViewComponentBuilder extends ArticleViewComponentJava.Builder {
    private ArticleViewActivity activity;

    @Override
    public dagger.android.AndroidInjector build() {
      return createComponent();
    }

    @Override
    public void seedInstance(Object instance) {
      setActivity((ArticleViewActivity) instance);
    }

    public ArticleViewComponentJava createComponent() {
      // The activity must be seeded first, otherwise IllegalStateException.
      if (activity == null) {
        throw new IllegalStateException(ArticleViewActivity.class.getCanonicalName() + " must be set");
      }
      return new ArticleViewComponentImpl(this);
    }

    public void setActivity(ArticleViewActivity activity) {
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Seed-then-build builder for ImageGalleryActivity.
   */
  private final class ImageGalleryActivitySubcomponentBuilder extends ImageGalleryActivity.ImageGalleryActivitySubcomponent.ImageGalleryActivitySubcomponentBuilder {
    private ImageGalleryActivity imageGalleryActivity;

    @Override
    public dagger.android.AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(Object instance) {
      setActivity((ImageGalleryActivity) instance);
    }

    public ImageGalleryActivity.ImageGalleryActivitySubcomponent buildSubcomponent() {
      // Building without a seeded activity throws IllegalStateException naming
      // ImageGalleryActivity.
      if (imageGalleryActivity == null) {
        throw new IllegalStateException(ImageGalleryActivity.class.getCanonicalName() + " must be set");
      }
      return new ImageGalleryActivitySubcomponentImpl(this);
    }

    public void setActivity(ImageGalleryActivity imageGalleryActivity) {
      this.imageGalleryActivity = dagger.internal.Preconditions.checkNotNull(imageGalleryActivity);
    }
  }

  /**
   * Serves one GlobalSearchActivity. It keeps the purchase view taken from its builder and search
   * providers memoized for its own lifetime. It injects the activity and, through a nested
   * builder, every GlobalSearchFragment.
   */
  private final class GlobalSearchSubcomponent implements GlobalSearchActivity.GlobalSearchSubcomponent {
    private javax.inject.Provider<GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder.GlobalSearchFragmentBuilderBase> globalSearchFragmentBuilderProvider;
    private PurchaseView purchaseModule;
    /**
     * Wrapped in DoubleCheck in initialize, so every fragment injected through this subcomponent
     * gets the same executor.
     */
    private javax.inject.Provider<SearchExecutor> searchExecutorProvider;
    private javax.inject.Provider<SearchRequest> searchRequestProvider;

    private GlobalSearchSubcomponent(AppComponent.GlobalSearchSubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Maps each supported support-library fragment class to the provider of its injector factory.
     * The raw casts let builders of unrelated declared types share the map's value type. The map
     * is rebuilt on each call, and the size hint 4 matches its four entries.
     */
    private Map<Class<? extends Fragment>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
      return dagger.internal.MapBuilder.<Class<? extends Fragment>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(4).put(TargetGroupSelectorFragment.class, (javax.inject.Provider) AppComponent.this.appFragmentBuilder).put(LanguageSelectorFragment.class, (javax.inject.Provider) AppComponent.this.activityBuilderProvider).put(CflFragment.class, (javax.inject.Provider) AppComponent.this.cflBuilderProvider).put(GlobalSearchFragment.class, (javax.inject.Provider) globalSearchFragmentBuilderProvider).build();
    }

    /**
     * DispatchingAndroidInjector picks the factory by the fragment's runtime class. A class that
     * is not in the map makes its inject throw IllegalArgumentException, so any new injectable
     * fragment needs an entry in fragmentInjectorMap.
     */
    private dagger.android.DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
    }

    // No framework fragments are bound in this subcomponent.
    private dagger.android.DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
      return dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends android.app.Fragment>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<? extends android.app.Fragment>>>emptyMap());
    }

    /**
     * Turns the current LocalizationSettings into a title string. A null title fails with
     * NullPointerException rather than being injected. The result becomes the search fragment's
     * default group id.
     */
    private String provideLocalizationString() {
      return dagger.internal.Preconditions.checkNotNull(LocalizedTitleProvider.titleOf(AppComponent.this.localizationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Runs from the constructor, so every field is set by the time the builder hands this
     * subcomponent out and any inject reads them.
     */
    private void initialize(final AppComponent.GlobalSearchSubcomponentBuilder builder) {
      // Each request yields a fresh builder for the search fragment subcomponent.
      this.globalSearchFragmentBuilderProvider = new javax.inject.Provider<GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder.GlobalSearchFragmentBuilderBase>() {
        @Override
        public GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder.GlobalSearchFragmentBuilderBase get() {
          return new GlobalSearchFragmentSubcomponentBuilder();
        }
      };
      // Never null here, because the builder's buildSubcomponent rejects a missing purchase view.
      this.purchaseModule = builder.purchaseModule;
      // DoubleCheck keeps the first executor it creates, so the activity's fragments share one
      // instance per subcomponent.
      this.searchExecutorProvider = dagger.internal.DoubleCheck.provider(GlobalSearchFactory.create());
      // Likewise one SearchRequest per subcomponent. It is created on the first get() from the
      // localization, settings and debug flag providers, and the same object is returned
      // afterwards.
      this.searchRequestProvider = dagger.internal.DoubleCheck.provider(GlobalSearchPathFactory.create(AppComponent.this.localizationProvider, AppComponent.this.settingsProvider, AppComponent.this.debugFlagProvider));
    }

    @Override
    public void inject(GlobalSearchActivity activity) {
      // Delegates to the private helper, which returns the instance it filled.
      injectGlobalSearchActivity(activity);
    }

    private GlobalSearchActivity injectGlobalSearchActivity(GlobalSearchActivity instance) {
      // The support and framework fragment injectors are set first, so the activity has
      // dispatchers for its fragments. Each call builds new dispatchers from freshly built maps.
      dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
      dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector());
      GlobalSearchActivityInjector.injectLocalization(instance, AppComponent.this.localizationProvider.get());
      // The activity gets the same PurchaseView object that its fragments later receive.
      GlobalSearchActivityInjector.injectPurchaseHandler(instance, purchaseModule);
      return instance;
    }

    /**
     * Seeded with one GlobalSearchFragment. A new instance comes from
     * globalSearchFragmentBuilderProvider for every fragment injection.
     */
    private final class GlobalSearchFragmentSubcomponentBuilder extends GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder.GlobalSearchFragmentBuilderBase {
      private GlobalSearchFragment fragment;

      @Override
      public dagger.android.AndroidInjector build() {
        return buildSubcomponent();
      }

      @Override
      public void seedInstance(Object instance) {
        setFragment((GlobalSearchFragment) instance);
      }

      /**
       * Returns the members injector for the seeded fragment. Without seedInstance it throws
       * IllegalStateException.
       */
      public GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder buildSubcomponent() {
        if (fragment == null) {
          throw new IllegalStateException(GlobalSearchFragment.class.getCanonicalName() + " must be set");
        }
        return new GlobalSearchMembersInjector(this);
      }

      public void setFragment(GlobalSearchFragment fragment) {
        this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      }
    }

    /**
     * Injector for one GlobalSearchFragment. It reads everything from the enclosing subcomponent
     * and the root.
     */
    private final class GlobalSearchMembersInjector implements GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder {
      private GlobalSearchMembersInjector(GlobalSearchFragmentSubcomponentBuilder builder) {

      }

      @Override
      public void inject(GlobalSearchFragment fragment) {
        injectGlobalSearchFragment(fragment);
      }

      /**
       * Fills every injectable member of the search fragment. The executor and request come from
       * the memoized providers, so they match those of every other fragment injected through this
       * subcomponent. The other values come from root providers or root helper methods on each
       * call.
       */
      private GlobalSearchFragment injectGlobalSearchFragment(GlobalSearchFragment instance) {
        // The child injector reuses this subcomponent's map, so fragments nested in the search
        // fragment resolve against the same four entries.
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, GlobalSearchSubcomponent.this.fragmentInjector());
        GlobalSearchFragmentMembersInjector.setShelfRepository(instance, AppComponent.this.shelfDataProvider.get());
        GlobalSearchFragmentMembersInjector.setSecurityRepo(instance, AppComponent.this.securityRepo());
        GlobalSearchFragmentMembersInjector.setSearchExecutor(instance, GlobalSearchSubcomponent.this.searchExecutorProvider.get());
        GlobalSearchFragmentMembersInjector.setSearchRequest(instance, GlobalSearchSubcomponent.this.searchRequestProvider.get());
        GlobalSearchFragmentMembersInjector.setOfflineDirectory(instance, AppComponent.this.cacheDir());
        GlobalSearchFragmentMembersInjector.setPurchaseHandler(instance, GlobalSearchSubcomponent.this.purchaseModule);
        // The default group id is the localized title string from provideLocalizationString.
        GlobalSearchFragmentMembersInjector.setDefaultGroupId(instance, GlobalSearchSubcomponent.this.provideLocalizationString());
        GlobalSearchFragmentMembersInjector.setLocalizer(instance, AppComponent.this.localizationProvider.get());
        GlobalSearchFragmentMembersInjector.setEventBus(instance, AppComponent.this.busProvider.get());
        GlobalSearchFragmentMembersInjector.setSettings(instance, AppComponent.this.settingsProvider.get());
        // Side panel mode is taken from the root's debugFlag result.
        GlobalSearchFragmentMembersInjector.setSidePanelMode(instance, AppComponent.this.debugFlag());
        GlobalSearchFragmentMembersInjector.setRepository(instance, AppComponent.this.shelfRepository());
        // A config extension handler is requested from ShelfModule2 on each injection. A null from
        // that method raises NullPointerException.
        GlobalSearchFragmentMembersInjector.setConfigHandler(instance, dagger.internal.Preconditions.checkNotNull(ShelfModule2.provideConfigExtensionHandler(), "Cannot return null from a non-@Nullable @Provides method"));
        return instance;
      }
    }
  }

  /**
   * Needs both the activity (through seedInstance) and a PurchaseView (through setPurchaseHandler)
   * before build(). Missing either makes buildSubcomponent throw IllegalStateException naming the
   * missing type.
   */
  private final class GlobalSearchSubcomponentBuilder extends GlobalSearchActivity.GlobalSearchSubcomponent.GlobalSearchSubcomponentBuilder {
    private GlobalSearchActivity activity;
    private PurchaseView purchaseModule;

    @Override
    public GlobalSearchActivity.GlobalSearchSubcomponent.GlobalSearchSubcomponentBuilder setPurchaseHandler(PurchaseView purchaseModule) {
      return setPurchaseModule(purchaseModule);
    }

    @Override
    public dagger.android.AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(Object instance) {
      // Casting to GlobalSearchActivity fails fast if the seeded object has another type.
      setActivity((GlobalSearchActivity) instance);
    }

    public GlobalSearchActivity.GlobalSearchSubcomponent buildSubcomponent() {
      if (activity == null) {
        throw new IllegalStateException(GlobalSearchActivity.class.getCanonicalName() + " must be set");
      }
      // Checked separately from the activity, since the purchase view is the one extra input this
      // subcomponent takes.
      if (purchaseModule == null) {
        throw new IllegalStateException(PurchaseView.class.getCanonicalName() + " must be set");
      }
      // The new subcomponent copies purchaseModule in initialize, so later setter calls on this
      // builder do not reach it.
      return new GlobalSearchSubcomponent(this);
    }

    public void setActivity(GlobalSearchActivity activity) {
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
    }

    /**
     * Null is rejected at once with NullPointerException, so a null handler fails at the setter,
     * not at build().
     */
    public GlobalSearchSubcomponentBuilder setPurchaseModule(PurchaseView purchaseModule) {
      this.purchaseModule = dagger.internal.Preconditions.checkNotNull(purchaseModule);
      return this;
    }
  }

  /**
   * Subcomponent for the shelf activity. Its providers cover drawer and menu items, search,
   * purchase, shelf mode and many fragment builders. Its fragment map routes twenty fragment
   * classes to those builders.
   */
  private final class ShelfActivitySubcomponent implements ShelfActivity.ShelfComponent {
    private javax.inject.Provider<LoginMenuItem> securityViewProvider;
    private javax.inject.Provider<DownloadAllMenuItem> downloadAllMenuItemProvider;
    private javax.inject.Provider<DeleteAllMenuItem> deleteAllMenuItemProvider;
    private javax.inject.Provider<LinkMenuItem> linkMenuItemProvider;
    private javax.inject.Provider<HelpMenuItem> helpMenuItemProvider;
    private javax.inject.Provider<FaqMenuItem> faqMenuItemProvider;
    private javax.inject.Provider<HowtoMenuItem> howtoMenuItemProvider;
    private javax.inject.Provider<FeedbackMenuItem> feedbackMenuItemProvider;
    private javax.inject.Provider<ImprintMenuItem> imprintMenuItemProvider;
    private javax.inject.Provider<TargetGroupMenuItem> targetGroupMenuItemProvider;
    private javax.inject.Provider<EmptyMenuItem> emptyMenuItemProvider;
    private javax.inject.Provider<PurchaseMenuItem> purchaseMenuItemProvider;
    private javax.inject.Provider<ArchiveMenuItem> archiveMenuItemProvider;
    private javax.inject.Provider<SettingsMenuItem> settingsMenuItemProvider;
    private javax.inject.Provider<LegalNoticeMenuItem> legalNoticeMenuItemProvider;
    /**
     * Supplies the drawer item set that navigationMenuItems copies.
     */
    private javax.inject.Provider<Set<DrawerMenuItem>> drawerMenuItemsProvider;
    private PurchaseView purchaseComponent;
    private ShelfActivity shelfActivity;
    /**
     * Holds a SearchExecutor provider of its own, separate from the search activity subcomponent's
     * memoized one.
     */
    private javax.inject.Provider<SearchExecutor> globalSearchViewProvider;
    private javax.inject.Provider<SearchRequest> globalSearchFilterProvider;
    private javax.inject.Provider<Set<MenuItem2>> sharedModels;
    private javax.inject.Provider<Set<MenuItem2>> menuItemModels;
    /**
     * Builder source for GlobalSearchFragment in this subcomponent's map, as in the search
     * subcomponent.
     */
    private javax.inject.Provider<GlobalSearchFragmentBindings.GlobalSearchFragmentBuilder.GlobalSearchFragmentBuilderBase> globalSearchFragmentBuilderProvider;
    private javax.inject.Provider<ShelfSettingsModule.ShelfSettingsSubcomponent.ShelfSettingsSubcomponentBuilder> shelfSettingsSubcomponentBuilderProvider;
    private javax.inject.Provider<ShelfSyncModule.ShelfSyncSubcomponent.ShelfSyncSubcomponentBuilder> shelfSyncSubcomponentBuilderProvider;
    private javax.inject.Provider<ShelfSearchModule.ShelfSearchSubcomponent.ShelfSearchSubcomponentBuilder> shelfSearchSubcomponentBuilderProvider;
    private javax.inject.Provider<ShelfMenuModule.ShelfMenuSubcomponent.ShelfMenuSubcomponentBuilder> shelfMenuSubcomponentBuilderProvider;
    private javax.inject.Provider<ShelfPreviewModule.ShelfPreviewSubcomponent.ShelfPreviewSubcomponentBuilder> shelfPreviewSubcomponentBuilderProvider;
    private javax.inject.Provider<ShelfPrintModule.ShelfPrintSubcomponent.ShelfPrintSubcomponentBuilder> shelfPrintSubcomponentBuilderProvider;
    private javax.inject.Provider<ShelfFragmentModule.ShelfFragmentSubcomponent.ShelfFragmentSubcomponentBuilder> shelfFragmentSubcomponentBuilderProvider;
    private javax.inject.Provider<ShelfFilterModule.ShelfFilterSubcomponent.ShelfFilterSubcomponentBuilder> shelfFilterSubcomponentBuilderProvider;
    private javax.inject.Provider<ShelfActivityModule.ShelfActivitySubcomponent.ShelfActivitySubcomponentBuilder> shelfActivitySubcomponentBuilderProvider;
    private javax.inject.Provider<AppReceiverModule.AppReceiverSubcomponent.AppReceiverSubcomponentBuilder> appReceiverSubcomponentBuilderProvider;
    private javax.inject.Provider<AppServiceModule.AppServiceSubcomponent.AppServiceSubcomponentBuilder> appServiceSubcomponentBuilderProvider;
    private javax.inject.Provider<AppDialogModule.AppDialogSubcomponent.AppDialogSubcomponentBuilder> appDialogSubcomponentBuilderProvider;
    private javax.inject.Provider<FeedbackModule.FeedbackSubcomponent.FeedbackSubcomponentBuilder> feedbackSubcomponentBuilderProvider;
    private javax.inject.Provider<ModuleInjectorModule.ModuleInjectorSubcomponent.ModuleInjectorSubcomponentBuilder> moduleInjectorSubcomponentBuilderProvider;
    private javax.inject.Provider<ShelfDetailModule.ShelfDetailSubcomponent.ShelfDetailSubcomponentBuilder> shelfDetailSubcomponentBuilderProvider;
    private javax.inject.Provider<SecurityModule.SecuritySubcomponent.SecuritySubcomponentBuilder> securitySubcomponentBuilderProvider;
    private javax.inject.Provider<PurchaseView> purchaseViewProvider;
    private javax.inject.Provider<ShelfUpdater> shelfUiProvider;
    private javax.inject.Provider<ManageIssuesMenuItem> manageIssuesMenuItemProvider;
    private javax.inject.Provider<UpdateShelfMenuItem> updateShelfMenuItemProvider;
    private javax.inject.Provider<UpdateMenuItem> navigationMenu;
    private javax.inject.Provider<ShelfMode> shelfModeProvider;
    private javax.inject.Provider<ExcerptMenuItem> excerptMenuItemProvider;
    private javax.inject.Provider<ShelfActivity> shelfActivityProvider;

    private ShelfActivitySubcomponent(ShelfActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Starts with the same four entries as the search subcomponent's map, then adds sixteen shelf,
     * info, feedback, wizard, home and login fragments; the size hint 20 equals the entry count.
     * Each pairing, such as ShelfPageFragment to shelfSettingsSubcomponentBuilderProvider, is
     * fixed only here, so moving a fragment to another builder means editing its entry.
     */
    private Map<Class<? extends Fragment>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
      return dagger.internal.MapBuilder.<Class<? extends Fragment>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(20).put(TargetGroupSelectorFragment.class, (javax.inject.Provider) AppComponent.this.appFragmentBuilder).put(LanguageSelectorFragment.class, (javax.inject.Provider) AppComponent.this.activityBuilderProvider).put(CflFragment.class, (javax.inject.Provider) AppComponent.this.cflBuilderProvider).put(GlobalSearchFragment.class, (javax.inject.Provider) globalSearchFragmentBuilderProvider).put(ShelfPageFragment.class, (javax.inject.Provider) shelfSettingsSubcomponentBuilderProvider).put(ShelfElementListFragment2.class, (javax.inject.Provider) shelfSyncSubcomponentBuilderProvider).put(ShelfElementListFragment.class, (javax.inject.Provider) shelfSearchSubcomponentBuilderProvider).put(KioskShelfFragment.class, (javax.inject.Provider) shelfMenuSubcomponentBuilderProvider).put(ShelfListSingleViewFragment.class, (javax.inject.Provider) shelfPreviewSubcomponentBuilderProvider).put(ShelfListFragment.class, (javax.inject.Provider) shelfPrintSubcomponentBuilderProvider).put(ElementDetailFragment.class, (javax.inject.Provider) shelfFragmentSubcomponentBuilderProvider).put(SubscriptionFragment.class, (javax.inject.Provider) shelfFilterSubcomponentBuilderProvider).put(ArchiveSelectionFragment.class, (javax.inject.Provider) shelfActivitySubcomponentBuilderProvider).put(ImprintFragment.class, (javax.inject.Provider) appReceiverSubcomponentBuilderProvider).put(HelpFragment.class, (javax.inject.Provider) appServiceSubcomponentBuilderProvider).put(FaqFragment.class, (javax.inject.Provider) appDialogSubcomponentBuilderProvider).put(FeedbackFragment.class, (javax.inject.Provider) feedbackSubcomponentBuilderProvider).put(WizardDialogFragment.class, (javax.inject.Provider) moduleInjectorSubcomponentBuilderProvider).put(HomeFragment.class, (javax.inject.Provider) shelfDetailSubcomponentBuilderProvider).put(LoginFragment.class, (javax.inject.Provider) securitySubcomponentBuilderProvider).build();
    }

    /**
     * A new dispatcher is built from a freshly built map on each call. A fragment class missing
     * from the map makes its inject throw IllegalArgumentException.
     */
    private dagger.android.DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
    }

    // No framework fragments are bound in this subcomponent.
    private dagger.android.DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
      return dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends android.app.Fragment>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<? extends android.app.Fragment>>>emptyMap());
    }

    /**
     * Builds a new set from the contents of drawerMenuItemsProvider's set on each call. The size
     * hint 1 matches its single addAll contribution.
     */
    private Set<DrawerMenuItem> navigationMenuItems() {
      return dagger.internal.SetBuilder.<DrawerMenuItem>newSetBuilder(1).addAll(drawerMenuItemsProvider.get()).build();
    }

    /**
     * Exactly one tracking listener, the result of the root's sessionProvider, fetched anew on
     * each call.
     */
    private Set<TrackingListener> appModelSet() {
      return Collections.<TrackingListener>singleton(AppComponent.this.sessionProvider());
    }

    /**
     * Creates a new TrackingDispatcher on every call, backed by that one-listener set. Nothing
     * here caches it, so callers that need one shared dispatcher must keep the returned instance.
     */
    private TrackingDispatcher provideAppInjector() {
      return new TrackingDispatcher(appModelSet());
    }
  }
}
