package com.bririlin.tecdoc;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivityFragment;
import de.syritia.blaetterkatalog.android.codebase.security.view.BririlinWebviewActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di.ArticleViewComponentJava;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;

/**
 * Root injector. It holds the app-wide providers and values. Each injectable activity, service or
 * fragment type has a nested builder that checks its seed and an impl that sets the members.
 */
public final class AppComponent implements BririlinApplicationComponent {
  private Provider<de.syritia.blaetterkatalog.android.codebase.app.targetgroup.TargetGroupSelectorFragmentSubcomponent.Builder> appFragmentSubcomponentBuilderProvider;

  private Provider<de.syritia.blaetterkatalog.android.codebase.app.language.LanguageSelectorFragmentSubcomponent.Builder> activityFragmentSubcomponentBuilderProvider;

  private Provider<de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment.CflFragmentSubcomponent.Builder> cflFragmentSubcomponentBuilderProvider;

  private Class<? extends Activity> mainActivityClass;

  private Provider<de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm> homeRealmProvider;

  private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfStrategySelector> shelfStrategySelectorProvider;

  private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceImpl> shelfDataProvider;

  private DownloadManager downloadManager;

  private de.syritia.blaetterkatalog.android.codebase.app.BkApplication appConfig;

  private Provider<com.squareup.otto.Bus> busProvider;

  private Provider<Context> contextProvider;

  private Provider<de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager> settingsProvider;

  private Provider<de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings> localizationProvider;

  /**
   * AndroidInjector.Builder.create calls seedInstance and then build. The null check in
   * createSubcomponent therefore fails only when build is called without a seed.
   */
  private final class BootstrapServiceSubcomponentBuilder extends BootstrapService.BootstrapServiceSubcomponent.Builder {
    private BootstrapService service;

    @Override
    public AndroidInjector build() {
      return createSubcomponent();
    }

    @Override
    public void seedInstance(Object instance) {
      // Any type other than the service throws ClassCastException here. A null seed is rejected by
      // setService with NullPointerException.
      setService((BootstrapService) instance);
    }

    public BootstrapService.BootstrapServiceSubcomponent createSubcomponent() {
      // The message uses the canonical name, so nested types read with dots rather than dollar
      // signs.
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
   * Builder for the article view activity. It follows the same seed-then-build contract: a wrong
   * type fails the cast, null fails checkNotNull, and an unseeded build throws
   * IllegalStateException.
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
   * Builder for the feed detail activity. It follows the same seed-then-build contract as the
   * other builders.
   */
  private final class FeedDetailActivitySubcomponentBuilder extends FeedDetailActivity.FeedDetailActivitySubcomponent.Builder {
    private FeedDetailActivity activity;

    @Override
    public AndroidInjector build() {
      return buildComponent();
    }

    @Override
    public void seedInstance(Object instance) {
      setActivity((FeedDetailActivity) instance);
    }

    public FeedDetailActivity.FeedDetailActivitySubcomponent buildComponent() {
      if (activity == null) {
        throw new IllegalStateException(FeedDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new FeedDetailActivitySubcomponentImpl(this);
    }

    public void setActivity(FeedDetailActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class WebviewActivitySubcomponentImpl implements BririlinWebviewActivity.BririlinWebviewActivitySubcomponent {
    private WebviewActivitySubcomponentImpl(WebviewActivitySubcomponentBuilder builder) {

    }

    /**
     * Keys are concrete support fragment classes, looked up when a fragment is injected; a
     * fragment whose class is not a key cannot be injected inside this activity. The raw Provider
     * casts are needed because Java generics are invariant, so a Provider of a subcomponent
     * builder is not a Provider of AndroidInjector.Factory. The cast is unchecked, so a wrong
     * provider would fail only when such a fragment is injected.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorOfFragment() {
      // The size hint 3 matches the three entries; change both together.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3)
          .put(de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment.class, (Provider) appFragmentSubcomponentBuilderProvider)
          .put(de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragment.class, (Provider) activityFragmentSubcomponentBuilderProvider)
          .put(de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment.class, (Provider) cflFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * A new injector and a new map are built on every call; nothing is cached between injections.
     */
    private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorOfFragment());
    }

    /**
     * Empty map: no framework android.app.Fragment can be injected through this activity, only
     * support fragments.
     */
    private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          Collections.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>emptyMap());
    }

    @Override
    public void inject(BririlinWebviewActivity instance) {
      injectBririlinWebviewActivity(instance);
    }

    private BririlinWebviewActivity injectBririlinWebviewActivity(BririlinWebviewActivity instance) {
      // Base-class injectors are set before the activity's own fields, following Dagger's
      // supertype-first member injection order.
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector());
      // Each provider's get() runs once per injection. Whether it returns a shared instance
      // depends on how that provider is bound.
      de.syritia.blaetterkatalog.android.codebase.security.view.BririlinWebviewActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
      de.syritia.blaetterkatalog.android.codebase.security.view.BririlinWebviewActivity_MembersInjector.injectSecurityService(instance, securityRepo());
      de.syritia.blaetterkatalog.android.codebase.security.view.BririlinWebviewActivity_MembersInjector.injectBus(instance, busProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the webview activity. It follows the same seed-then-build contract.
   */
  private final class WebviewActivitySubcomponentBuilder extends BririlinWebviewActivity.BririlinWebviewActivitySubcomponent.Builder {
    private BririlinWebviewActivity activity;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(Object instance) {
      setActivity((BririlinWebviewActivity) instance);
    }

    public BririlinWebviewActivity.BririlinWebviewActivitySubcomponent buildSubcomponent() {
      if (activity == null) {
        throw new IllegalStateException(BririlinWebviewActivity.class.getCanonicalName() + " must be set");
      }
      return new WebviewActivitySubcomponentImpl(this);
    }

    public void setActivity(BririlinWebviewActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class ShelfSettingsActivitySubcomponentImpl implements ShelfSettingsActivity.ShelfSettingsActivitySubcomponent {
    private Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.NavigationMenuModule.NavigationMenuSubcomponent.Builder> shelfMenuSubcomponentBuilderProvider;

    private ShelfSettingsActivitySubcomponentImpl(ShelfSettingsActivityBuilder builder) {
      // initialize runs in the constructor so that the menu builder provider is set before
      // fragmentInjectorOfFragment reads it.
      initialize(builder);
    }

    /**
     * The three entries shared by every activity, plus the settings menu fragment, which can be
     * injected only inside this activity. The size hint 4 counts all four entries.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorOfFragment() {
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(4)
          .put(de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment.class, (Provider) appFragmentSubcomponentBuilderProvider)
          .put(de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragment.class, (Provider) activityFragmentSubcomponentBuilderProvider)
          .put(de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment.class, (Provider) cflFragmentSubcomponentBuilderProvider)
          .put(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment.class, (Provider) shelfMenuSubcomponentBuilderProvider)
          .build();
    }

    private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorOfFragment());
    }

    private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          Collections.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>emptyMap());
    }

    private void initialize(final ShelfSettingsActivityBuilder builder) {
      // Each get() returns a new builder, so every menu fragment instance gets its own
      // subcomponent and nothing is shared between them.
      this.shelfMenuSubcomponentBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.NavigationMenuModule.NavigationMenuSubcomponent.Builder>() {
        @Override
        public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.NavigationMenuModule.NavigationMenuSubcomponent.Builder get() {
          return new ShelfMenuSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(ShelfSettingsActivity instance) {
      injectShelfSettingsActivity(instance);
    }

    private ShelfSettingsActivity injectShelfSettingsActivity(ShelfSettingsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector());
      de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity_MembersInjector.injectLocalization(instance, localizationProvider.get());
      de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity_MembersInjector.injectShelfRepository(instance, shelfDataProvider.get());
      de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
      de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity_MembersInjector.injectHome(instance, shelfHomeRepo());
      de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity_MembersInjector.injectBus(instance, busProvider.get());
      return instance;
    }

    private final class ShelfMenuSubcomponentImpl implements de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.NavigationMenuModule.NavigationMenuSubcomponent {
      private ShelfMenuSubcomponentImpl(ShelfMenuSubcomponentBuilder builder) {

      }

      private de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadRemover downloadRemover() {
        // Builds a new remover on every call. The download manager and app configuration are the
        // root component's fields.
        return new de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadRemover(downloadManager,
            shelfDataProvider.get(), busProvider.get(), cacheDir(), downloadDir(), appConfig);
      }

      private de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteHelper autoDeleteHelper() {
        // Each helper gets its own remover, because downloadRemover() is called here rather than
        // shared.
        return new de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteHelper(settingsProvider.get(),
            localizationProvider.get(), shelfDataProvider.get(), downloadRemover());
      }

      @Override
      public void inject(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment instance) {
        injectShelfSettingsFragment(instance);
      }

      private de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment injectShelfSettingsFragment(
          de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment instance) {
        de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment_MembersInjector.injectSettings(instance, settingsProvider.get());
        de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment_MembersInjector.injectLocalization(instance, localizationProvider.get());
        // A new auto-delete helper, and with it a new remover, is built for every fragment
        // injection.
        de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment_MembersInjector.injectAutoDeleter(instance, autoDeleteHelper());
        return instance;
      }
    }

    /**
     * Builder for the menu fragment subcomponent, nested so that its impl can reach this
     * activity's scope. It follows the same seed-then-build contract.
     */
    private final class ShelfMenuSubcomponentBuilder extends de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.NavigationMenuModule.NavigationMenuSubcomponent.Builder {
      private de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment menu;

      @Override
      public AndroidInjector build() {
        return buildSubcomponent();
      }

      @Override
      public void seedInstance(Object instance) {
        setMenu((de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment) instance);
      }

      public de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers.NavigationMenuModule.NavigationMenuSubcomponent buildSubcomponent() {
        if (menu == null) {
          throw new IllegalStateException(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment.class
              .getCanonicalName() + " must be set");
        }
        return new ShelfMenuSubcomponentImpl(this);
      }

      public void setMenu(de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment menu) {
        this.menu = Preconditions.checkNotNull(menu);
      }
    }
  }

  /**
   * Builder for the shelf settings activity. It follows the same seed-then-build contract.
   */
  private final class ShelfSettingsActivityBuilder extends ShelfSettingsActivity.ShelfSettingsActivitySubcomponent.Builder {
    private ShelfSettingsActivity activity;

    @Override
    public AndroidInjector build() {
      return buildComponent();
    }

    @Override
    public void seedInstance(Object instance) {
      setActivity((ShelfSettingsActivity) instance);
    }

    public ShelfSettingsActivity.ShelfSettingsActivitySubcomponent buildComponent() {
      if (activity == null) {
        throw new IllegalStateException(ShelfSettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new ShelfSettingsActivitySubcomponentImpl(this);
    }

    public void setActivity(ShelfSettingsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class BootstrapActivitySubcomponentImpl implements de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapActivityModule.BootstrapActivitySubcomponent {
    private Provider<de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapFragmentModule.BootstrapFragmentSubcomponent.Builder> bootstrapFragmentSubcomponentBuilderProvider;

    private BootstrapActivitySubcomponentImpl(BootstrapActivityBuilder builder) {
      // Runs first for the same reason: the bootstrap fragment provider must exist before the
      // fragment map is built.
      initialize(builder);
    }

    /**
     * The three shared entries plus the bootstrap fragment, which can be injected only inside this
     * activity. The size hint 4 counts all four entries.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorOfFragment() {
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(4)
          .put(de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment.class, (Provider) appFragmentSubcomponentBuilderProvider)
          .put(de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragment.class, (Provider) activityFragmentSubcomponentBuilderProvider)
          .put(de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment.class, (Provider) cflFragmentSubcomponentBuilderProvider)
          .put(BootstrapActivityFragment.class, (Provider) bootstrapFragmentSubcomponentBuilderProvider)
          .build();
    }

    private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorOfFragment());
    }

    private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          Collections.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>emptyMap());
    }

    private void initialize(final BootstrapActivityBuilder builder) {
      // Each get() returns a new builder, giving every bootstrap fragment its own subcomponent.
      this.bootstrapFragmentSubcomponentBuilderProvider = new Provider<de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapFragmentModule.BootstrapFragmentSubcomponent.Builder>() {
        @Override
        public de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapFragmentModule.BootstrapFragmentSubcomponent.Builder get() {
          return new BootstrapFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(BootstrapActivity instance) {
      injectBootstrapActivity(instance);
    }

    /**
     * This activity receives only the two fragment injectors and has no fields of its own in this
     * graph.
     */
    private BootstrapActivity injectBootstrapActivity(BootstrapActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector());
      return instance;
    }

    private final class BootstrapFragmentSubcomponentImpl implements de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapFragmentModule.BootstrapFragmentSubcomponent {
      private BootstrapFragmentSubcomponentImpl(BootstrapFragmentSubcomponentBuilder builder) {

      }

      @Override
      public void inject(BootstrapActivityFragment instance) {
        injectBootstrapActivityFragment(instance);
      }

      private BootstrapActivityFragment injectBootstrapActivityFragment(BootstrapActivityFragment instance) {
        // The qualified this gives the fragment a fresh injector over the enclosing activity's
        // map, so fragments nested inside it resolve the same four fragment classes the activity
        // does.
        dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, BootstrapActivitySubcomponentImpl.this.supportFragmentInjector());
        de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivityFragment_MembersInjector.injectBus(instance, busProvider.get());
        // The activity class comes from the root component, so every bootstrap fragment receives
        // the same value.
        de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivityFragment_MembersInjector.injectActivityClass(instance, mainActivityClass);
        return instance;
      }
    }

    /**
     * Builder for the bootstrap fragment subcomponent. It follows the same seed-then-build
     * contract.
     */
    private final class BootstrapFragmentSubcomponentBuilder extends de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapFragmentModule.BootstrapFragmentSubcomponent.Builder {
      private BootstrapActivityFragment fragment;

      @Override
      public AndroidInjector build() {
        return buildSubcomponent();
      }

      @Override
      public void seedInstance(Object instance) {
        setFragment((BootstrapActivityFragment) instance);
      }

      public de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapFragmentModule.BootstrapFragmentSubcomponent buildSubcomponent() {
        if (fragment == null) {
          throw new IllegalStateException(BootstrapActivityFragment.class.getCanonicalName() + " must be set");
        }
        return new BootstrapFragmentSubcomponentImpl(this);
      }

      public void setFragment(BootstrapActivityFragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
      }
    }
  }

  /**
   * Builder for the bootstrap activity. It follows the same seed-then-build contract.
   */
  private final class BootstrapActivityBuilder extends de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapActivityModule.BootstrapActivitySubcomponent.Builder {
    private BootstrapActivity activity;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(Object instance) {
      setActivity((BootstrapActivity) instance);
    }

    public de.syritia.blaetterkatalog.android.codebase.app.injection.bootstrap.BootstrapActivityModule.BootstrapActivitySubcomponent buildSubcomponent() {
      if (activity == null) {
        throw new IllegalStateException(BootstrapActivity.class.getCanonicalName() + " must be set");
      }
      return new BootstrapActivitySubcomponentImpl(this);
    }

    public void setActivity(BootstrapActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Root builder. Every setter rejects null through Preconditions.checkNotNull, so a field is null
   * only when its value was never supplied.
   */
  private static final class AppComponentBuilder extends BririlinApplicationComponent.Builder {
    private BririlinApplication application;
    private Context context;
    private de.syritia.blaetterkatalog.android.codebase.app.BkApplication appConfiguration;
    private Boolean flag;
    private Integer number;
    private Class<? extends Activity> activityClass;
    private de.syritia.blaetterkatalog.android.codebase.module.shelf.options.ShelfOptions shelfOptions;
    private DownloadManager downloadManager;

    @Override
    BririlinApplicationComponent.Builder downloadManager(DownloadManager manager) {
      return setDownloadManager(manager);
    }

    @Override
    BririlinApplicationComponent.Builder context(Context context) {
      return setContext(context);
    }

    @Override
    BririlinApplicationComponent.Builder appConfiguration(de.syritia.blaetterkatalog.android.codebase.app.BkApplication appConfiguration) {
      return setAppConfiguration(appConfiguration);
    }

    @Override
    BririlinApplicationComponent.Builder flag(Boolean flag) {
      return setFlag(flag);
    }

    /**
     * The raw Class is handed to setActivityClass as an unchecked conversion.
     */
    @Override
    BririlinApplicationComponent.Builder activityClass(Class activityClass) {
      return setActivityClass(activityClass);
    }

    @Override
    public AndroidInjector build() {
      return buildComponent();
    }

    @Override
    public void seedInstance(Object instance) {
      // A seed of another type throws ClassCastException, and a null seed throws
      // NullPointerException in setApplication.
      setApplication((BririlinApplication) instance);
    }

    /**
     * The checks run in this order, and only the first missing value is reported. Six values are
     * required: application, context, app configuration, flag, activity class and download
     * manager. number and shelfOptions are not checked here.
     */
    public BririlinApplicationComponent buildComponent() {
      if (application == null) {
        throw new IllegalStateException(BririlinApplication.class.getCanonicalName() + " must be set");
      }
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (appConfiguration == null) {
        throw new IllegalStateException(de.syritia.blaetterkatalog.android.codebase.app.BkApplication.class
            .getCanonicalName() + " must be set");
      }
      // flag is a boxed Boolean, so null means it was never set and false counts as a set value.
      // The message names java.lang.Boolean rather than the flag's role.
      if (flag == null) {
        throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
      }
      // The message reads java.lang.Class must be set and does not say which class was expected.
      if (activityClass == null) {
        throw new IllegalStateException(Class.class.getCanonicalName() + " must be set");
      }
      if (downloadManager == null) {
        throw new IllegalStateException(DownloadManager.class.getCanonicalName() + " must be set");
      }
      return new AppComponent(this);
    }

    public void setApplication(BririlinApplication application) {
      this.application = Preconditions.checkNotNull(application);
    }

    AppComponentBuilder setContext(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    AppComponentBuilder setAppConfiguration(de.syritia.blaetterkatalog.android.codebase.app.BkApplication appConfiguration) {
      this.appConfiguration = Preconditions.checkNotNull(appConfiguration);
      return this;
    }

    AppComponentBuilder setFlag(Boolean flag) {
      this.flag = Preconditions.checkNotNull(flag);
      return this;
    }

    AppComponentBuilder setActivityClass(Class<? extends Activity> activityClass) {
      this.activityClass = Preconditions.checkNotNull(activityClass);
      return this;
    }

    AppComponentBuilder setDownloadManager(DownloadManager manager) {
      this.downloadManager = Preconditions.checkNotNull(manager);
      return this;
    }
  }
}
