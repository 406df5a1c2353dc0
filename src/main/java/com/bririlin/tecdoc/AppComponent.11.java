/*
 * Builds the app's object graph with Dagger's Android injection. For each injected service,
 * activity or fragment there is a builder: it is seeded with the instance, checks that the
 * instance was set, and returns a subcomponent whose inject method fills that instance's fields
 * through the generated MembersInjector helpers. The subcomponents are nested inner classes, so
 * they read the outer component's shared providers (bus, catalog manager, search controller,
 * localization) and, one level down, the fragment injectors and providers of their activity
 * subcomponent. The gallery activity subcomponent builds an image-loading chain once, in its
 * constructor, from a Picasso instance and a file cache up to an image cache. That activity's
 * fragments share the chain's memoized steps. For each object the calls run in order:
 * seedInstance, then build, then inject.
 */
package com.bririlin.tecdoc;
import android.support.v4.app.Fragment;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import de.syritia.blaetterkatalog.android.cfl.data.atom.source.feed.AtomApi;
import de.syritia.blaetterkatalog.android.cfl.data.atom.source.feed.AtomCache;
import de.syritia.blaetterkatalog.android.cfl.data.atom.source.feed.AtomDao;
import de.syritia.blaetterkatalog.android.cfl.data.atom.source.feed.AtomLoader;
import de.syritia.blaetterkatalog.android.cfl.data.atom.source.feed.AtomMapper;
import de.syritia.blaetterkatalog.android.cfl.data.atom.source.feed.AtomParser;
import de.syritia.blaetterkatalog.android.cfl.data.atom.source.feed.AtomRepository;
import de.syritia.blaetterkatalog.android.cfl.data.atom.source.feed.AtomStorage;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.remote.api.CflApi;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.remote.api.CflCache;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.remote.api.CflDao;
import de.syritia.blaetterkatalog.android.cfl.data.cfl.remote.api.CflMapper;
import de.syritia.blaetterkatalog.android.cfl.data.di.module.BitmapCacheModule_ProvideBitmapCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.di.module.CacheFileModule_ProvideCacheFileFactory;
import de.syritia.blaetterkatalog.android.cfl.data.di.module.FileDirModule_ProvideFileDirFactory;
import de.syritia.blaetterkatalog.android.cfl.data.di.module.ImageCacheModule_ProvideImageCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.di.module.PicassoModule_ProvidePicassoFactory;
import de.syritia.blaetterkatalog.android.cfl.data.config.ConfigCache;
import de.syritia.blaetterkatalog.android.cfl.data.image.ImageFileCache;
import de.syritia.blaetterkatalog.android.cfl.data.image.ImageFileCacheFactory;
import de.syritia.blaetterkatalog.android.cfl.data.source.repository.ArticleRepository;
import de.syritia.blaetterkatalog.android.cfl.data.source.repository.ImageRepository;
import de.syritia.blaetterkatalog.android.cfl.data.source.repository.ImageRepositoryFactory;
import de.syritia.blaetterkatalog.android.cfl.data.source.repository.remote.ArticleRemote;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntryDateComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.cache.BitmapCache;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.imagecache.ImageCache;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenFourModule;
import de.syritia.blaetterkatalog.android.cfl.presentation.injection.ScreenThreeModule;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.CflFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.ImageGalleryFragment;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail.ImageGalleryFragmentMembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogManager;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealmEntry;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.selection.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.di.components.CatalogActivitySubcomponent;
import de.syritia.blaetterkatalog.android.tracking.di.TrackerModule;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDelegateListenerCleanHook;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributSearchResultErrorFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeAdditionalContentFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeBookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeCatalogSettingsContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeOverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeSearchSidePanelFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.ioc.XCoreUiModule_ContributeXCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment_MembersInjector;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

// Dagger component of the application: wires the subcomponents for the bootstrap service,
// the catalog, image gallery and feed detail activities and their fragments.
public final class AppComponent implements BririlinApplicationComponent {
  private Provider<HomeRealmEntry> homeRealmEntryProvider;
  /**
   * Serves as the bookmark provider for both the catalog UI and the bookmark list fragment. get()
   * is called at every injection, so whether both see one instance depends on how this provider
   * was created.
   */
  private Provider<CatalogManager> catalogManagerProvider;
  /**
   * Read once per catalog UI injection and handed over as its search controller.
   */
  private Provider<SearchController> searchControllerProvider;
  /**
   * Shared by the bootstrap service, the catalog UI and the bookmark list fragment. Each injection
   * calls get() again rather than caching the value here.
   */
  private Provider<Bus> busProvider;
  /**
   * Supplies the localizer for the catalog UI and the additional content fragment.
   */
  private Provider<LocalizationSettings> localizationProvider;

  /**
   * Injects a BootstrapService. The constructor keeps nothing from the builder, because every
   * injected value comes from the enclosing component's providers or from sortables().
   */
  private final class BootstrapServiceSubcomponentImpl
      implements BootstrapService.BootstrapServiceSubcomponent {
    private BootstrapServiceSubcomponentImpl(BootstrapServiceSubcomponentBuilder builder) {}

    /**
     * Builds a new set on every call, so each injected service gets its own set of the five
     * contributions. The 5 only sizes the builder, and Dagger's SetBuilder rejects a null
     * contribution. Because the result is a set, equal contributions collapse into one entry.
     */
    private Set<Sortable> sortables() {
      return SetBuilder.<Sortable>newSetBuilder(5).add(shelfInterceptor()).add(shelfAdapterInterceptor())
          .add(downloadInterceptor()).add(appEventProvider.get()).add(gcmInterceptor())
          .build();
    }

    @Override
    public void inject(BootstrapService service) {
      injectBootstrapService(service);
    }

    /**
     * Sets the bus first and the sortables second. The instance is returned for chaining, although
     * inject ignores the result.
     */
    private BootstrapService injectBootstrapService(BootstrapService service) {
      BootstrapService_MembersInjector.injectBus(service, busProvider.get());
      BootstrapService_MembersInjector.injectSortables(service, sortables());
      return service;
    }
  }

  /**
   * Follows the dagger.android builder protocol: the framework calls seedInstance with the
   * service, then build, and then inject on the result.
   */
  private final class BootstrapServiceSubcomponentBuilder
      extends BootstrapService.BootstrapServiceSubcomponent.Builder {
    private BootstrapService bootstrapService;

    /**
     * Returns the raw AndroidInjector type expected by the framework. All checking happens in
     * createSubcomponent.
     */
    @Override
    public AndroidInjector build() {
      return createSubcomponent();
    }

    @Override
    public void seedInstance(BootstrapService instance) {
      setService(instance);
    }

    /**
     * Fails with IllegalStateException when nothing was seeded, for example when build() is called
     * on a fresh builder. A null seed is stopped earlier, by checkNotNull in setService, with a
     * NullPointerException.
     */
    public BootstrapService.BootstrapServiceSubcomponent createSubcomponent() {
      if (bootstrapService == null) {
        throw new IllegalStateException(BootstrapService.class.getCanonicalName() +
                                            " must be set");
      }
      return new BootstrapServiceSubcomponentImpl(this);
    }

    public void setService(BootstrapService object) {
      this.bootstrapService = Preconditions.checkNotNull(object);
    }
  }

  private final class CatalogActivitySubcomponentBuilder
      extends CatalogActivitySubcomponent.Builder {
    /**
     * Optional: if left unset, createSubcomponent fills in a default TrackerModule.
     */
    private TrackerModule catalogActivityModule;
    private CatalogActivity catalogActivity;

    @Override
    public AndroidInjector build() {
      return createSubcomponent();
    }

    @Override
    public void seedInstance(CatalogActivity instance) {
      setActivity(instance);
    }

    /**
     * The module default is applied before the activity check, so a builder with no activity still
     * creates a TrackerModule and then throws. Only the activity is mandatory.
     */
    public CatalogActivitySubcomponent createSubcomponent() {
      if (catalogActivityModule == null) {
        this.catalogActivityModule = new TrackerModule();
      }
      if (catalogActivity == null) {
        throw new IllegalStateException(CatalogActivity.class.getCanonicalName() +
                                            " must be set");
      }
      return new CatalogActivitySubcomponentImpl(this);
    }

    public void setActivity(CatalogActivity object) {
      this.catalogActivity = Preconditions.checkNotNull(object);
    }
  }

  /**
   * Activity-level subcomponent for the catalog screen. Its nested builders and fragment
   * subcomponents reach both this object's members and the outer component's providers.
   */
  private final class CatalogActivitySubcomponentImpl
      implements CatalogActivitySubcomponent {
    /**
     * Providers that hand out subcomponent builders for the catalog UI, the search side panel and
     * the settings container. The first has the type that CatalogUiSubcomponentBuilder below
     * extends.
     */
    private Provider<XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent.Builder> xCoreAndroidUiBuilderProvider;
    private Provider<XCoreUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.Builder> searchSidePanelBuilderProvider;
    private Provider<XCoreUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent.Builder> catalogSettingSubcomponentBuilderProvider;

    private CatalogActivitySubcomponentImpl(CatalogActivitySubcomponentBuilder builder) {}

    /**
     * Builder for the catalog UI fragment. The UI must be seeded before build, or
     * createSubcomponent throws.
     */
    private final class CatalogUiSubcomponentBuilder
        extends XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent.Builder {
      private XCoreAndroidUi xCoreAndroidUi;

      @Override
      public AndroidInjector build() {
        return createSubcomponent();
      }

      @Override
      public void seedInstance(XCoreAndroidUi instance) {
        setUi(instance);
      }

      public XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent createSubcomponent() {
        if (xCoreAndroidUi == null) {
          throw new IllegalStateException(XCoreAndroidUi.class.getCanonicalName() +
                                              " must be set");
        }
        return new XCoreAndroidUiSubcomponentImpl(this);
      }

      public void setUi(XCoreAndroidUi object) {
        this.xCoreAndroidUi = Preconditions.checkNotNull(object);
      }
    }

    /**
     * Fills an XCoreAndroidUi from three kinds of source: activity-level helpers, outer providers,
     * and sets built here, which are new on every inject call.
     */
    private final class XCoreAndroidUiSubcomponentImpl
        implements XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent {
      private XCoreAndroidUiSubcomponentImpl(CatalogUiSubcomponentBuilder builder) {}

      /**
       * Adds the contributed extenders through addAll. The capacity hint of 1 therefore does not
       * limit how many extenders end up in the set.
       */
      private Set<XCoreCatalogConfigExtender> catalogConfigExtenders() {
        return SetBuilder.<XCoreCatalogConfigExtender>newSetBuilder(1).addAll(provideCatalogConfigExtenders()).build();
      }

      /**
       * Gives each injected UI a new clean hook, wrapped in an immutable one-element set.
       */
      private Set<XCoreDelegateListenerHook> delegateListenerHooks() {
        return Collections.<XCoreDelegateListenerHook>singleton(
            new XCoreDelegateListenerCleanHook());
      }

      /**
       * Sets the fields one after another, starting with the child fragment injector.
       * Provider-backed values are fetched with get() at this moment. The file locations come from
       * dataDir() for localization storage and cacheDir() for catalog storage, and the bookmark
       * provider is the catalog manager.
       */
      private XCoreAndroidUi injectXCoreAndroidUi(XCoreAndroidUi instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        XCoreAndroidUi_MembersInjector.injectTranslator(instance, localizationModel());
        XCoreAndroidUi_MembersInjector.injectAppSettings(instance, settingsProvider.get());
        XCoreAndroidUi_MembersInjector.injectXCoreDelegateListener(
            instance, delegateListenerProvider.get());
        XCoreAndroidUi_MembersInjector.injectXCoreCatalogConfigExtenders(
            instance, catalogConfigExtenders());
        XCoreAndroidUi_MembersInjector.injectXCoreDelegateListenerHooks(
            instance, delegateListenerHooks());
        XCoreAndroidUi_MembersInjector.injectTrackingDelegate(
            instance, provideHelperCollection());
        XCoreAndroidUi_MembersInjector.injectLocalizationStoragePlace(
            instance, dataDir());
        XCoreAndroidUi_MembersInjector.injectCatalogStoragePlace(
            instance, cacheDir());
        XCoreAndroidUi_MembersInjector.injectLocalizer(instance, localizationProvider.get());
        XCoreAndroidUi_MembersInjector.injectBus(instance, busProvider.get());
        XCoreAndroidUi_MembersInjector.injectBookmarkProvider(instance, catalogManagerProvider.get());
        XCoreAndroidUi_MembersInjector.injectShelfService(instance, shelfDataProvider.get());
        XCoreAndroidUi_MembersInjector.injectDisplayConfiguration(
            instance, displayConfigurationProvider.get());
        // The mode flag is taken from debugFlag() at injection time, so a change to that flag
        // reaches only UIs injected afterwards.
        XCoreAndroidUi_MembersInjector.injectIsBkboMode(instance, debugFlag());
        XCoreAndroidUi_MembersInjector.injectSearchController(instance, searchControllerProvider.get());
        return instance;
      }

      @Override
      public void inject(XCoreAndroidUi arg) {
        injectXCoreAndroidUi(arg);
      }
    }

    /**
     * Builder for the overview fragment. It uses the same seed check as the other builders, and
     * build fails with IllegalStateException when no fragment was seeded.
     */
    private final class OverviewBuilder
        extends XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent.Builder {
      private OverviewFragment overviewFragment;

      @Override
      public AndroidInjector build() {
        return createSubcomponent();
      }

      @Override
      public void seedInstance(OverviewFragment instance) {
        setFragment(instance);
      }

      public XCoreUiModule_ContributeOverviewFragment.OverviewFragmentSubcomponent createSubcomponent() {
        if (overviewFragment == null) {
          throw new IllegalStateException(OverviewFragment.class.getCanonicalName()
                                              + " must be set");
        }
        return new OverviewSubcomponentImpl(this);
      }

      public void setFragment(OverviewFragment object) {
        this.overviewFragment = Preconditions.checkNotNull(object);
      }
    }

    /**
     * Builder for the search result error fragment, with the same seed-then-build check.
     */
    private final class SearchResultErrorBuilder
        extends XCoreUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent.Builder {
      private SearchResultErrorFragment searchResultErrorFragment;

      @Override
      public AndroidInjector build() {
        return createSubcomponent();
      }

      @Override
      public void seedInstance(SearchResultErrorFragment instance) {
        setFragment(instance);
      }

      public XCoreUiModule_ContributSearchResultErrorFragment.SearchResultErrorFragmentSubcomponent createSubcomponent() {
        if (searchResultErrorFragment == null) {
          throw new IllegalStateException(SearchResultErrorFragment.class.getCanonicalName()
                                              + " must be set");
        }
        return new SearchResultErrorSubcomponentImpl(this);
      }

      public void setFragment(SearchResultErrorFragment object) {
        this.searchResultErrorFragment = Preconditions.checkNotNull(object);
      }
    }

    /**
     * Gives the settings container fragment only a child fragment injector and a translator.
     */
    private final class CatalogSettingContainerFragmentSubcomponentImpl
        implements XCoreUiModule_ContributeCatalogSettingsContainerFragment.CatalogSettingContainerFragmentSubcomponent {
      private CatalogSettingContainerFragmentSubcomponentImpl(
          CatalogSettingBuilder builder) {}

      private CatalogSettingContainerFragment injectCatalogSettingContainerFragment(
          CatalogSettingContainerFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        CatalogSettingContainerFragment_MembersInjector.injectTranslator(instance, localizationModel());
        return instance;
      }

      @Override
      public void inject(CatalogSettingContainerFragment fragment) {
        injectCatalogSettingContainerFragment(fragment);
      }
    }

    /**
     * Builder for the additional content fragment. A null seed fails in setFragment, and a missing
     * seed fails in createSubcomponent.
     */
    private final class AdditionalContentFragmentBuilder
        extends XCoreUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent.Builder {
      private AdditionalContentFragment additionalContentFragment;

      @Override
      public AndroidInjector build() {
        return createSubcomponent();
      }

      @Override
      public void seedInstance(AdditionalContentFragment instance) {
        setFragment(instance);
      }

      public XCoreUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent createSubcomponent() {
        if (additionalContentFragment == null) {
          throw new IllegalStateException(AdditionalContentFragment.class.getCanonicalName()
                                              + " must be set");
        }
        return new AdditionalContentFragmentSubcomponentImpl(this);
      }

      public void setFragment(AdditionalContentFragment object) {
        this.additionalContentFragment = Preconditions.checkNotNull(object);
      }
    }

    /**
     * Injects the additional content fragment with a child fragment injector and the localizer
     * from the outer localizationProvider.
     */
    private final class AdditionalContentFragmentSubcomponentImpl
        implements XCoreUiModule_ContributeAdditionalContentFragment.AdditionalContentFragmentSubcomponent {
      private AdditionalContentFragmentSubcomponentImpl(
          AdditionalContentFragmentBuilder builder) {}

      private AdditionalContentFragment injectAdditionalContentFragment(
          AdditionalContentFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        AdditionalContentFragment_MembersInjector.injectLocalizer(instance, localizationProvider.get());
        return instance;
      }

      @Override
      public void inject(AdditionalContentFragment fragment) {
        injectAdditionalContentFragment(fragment);
      }
    }

    /**
     * Builder for the bookmark list fragment. Its setter is named setBookmarkListFragment, but the
     * checks match the other builders.
     */
    private final class BookmarkListFragmentBuilder
        extends XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent.Builder {
      private BookmarkListFragment bookmarkListFragment;

      @Override
      public AndroidInjector build() {
        return createSubcomponent();
      }

      @Override
      public void seedInstance(BookmarkListFragment instance) {
        setBookmarkListFragment(instance);
      }

      public XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent createSubcomponent() {
        if (bookmarkListFragment == null) {
          throw new IllegalStateException(BookmarkListFragment.class.getCanonicalName()
                                              + " must be set");
        }
        return new BookmarkListFragmentSubcomponentImpl(this);
      }

      public void setBookmarkListFragment(BookmarkListFragment object) {
        this.bookmarkListFragment = Preconditions.checkNotNull(object);
      }
    }

    /**
     * Injects the bookmark list fragment with a translator, the shared bus and the catalog manager
     * as bookmark provider, the same sources the catalog UI uses.
     */
    private final class BookmarkListFragmentSubcomponentImpl
        implements XCoreUiModule_ContributeBookmarkListFragment.BookmarkListFragmentSubcomponent {
      private BookmarkListFragmentSubcomponentImpl(BookmarkListFragmentBuilder builder) {}

      private BookmarkListFragment injectBookmarkListFragment(BookmarkListFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        BookmarkListFragment_MembersInjector.injectTranslator(instance, localizationModel());
        BookmarkListFragment_MembersInjector.injectBus(instance, busProvider.get());
        BookmarkListFragment_MembersInjector.injectBookmarkProvider(instance, catalogManagerProvider.get());
        return instance;
      }

      @Override
      public void inject(BookmarkListFragment fragment) {
        injectBookmarkListFragment(fragment);
      }
    }
  }

  /**
   * Builder for the gallery activity. Its building method is called buildSubcomponent instead of
   * createSubcomponent, but the seed check is the same.
   */
  private final class ImageGalleryActivitySubcomponentBuilder
      extends ImageGalleryActivity.ImageGalleryActivitySubcomponent.Builder {
    private ImageGalleryActivity imageGalleryActivity;

    @Override
    public AndroidInjector build() {
      return buildSubcomponent();
    }

    @Override
    public void seedInstance(ImageGalleryActivity instance) {
      setActivity(instance);
    }

    public ImageGalleryActivity.ImageGalleryActivitySubcomponent buildSubcomponent() {
      if (imageGalleryActivity == null) {
        throw new IllegalStateException(ImageGalleryActivity.class.getCanonicalName() +
                                            " must be set");
      }
      return new ImageGalleryActivitySubcomponentImpl(this);
    }

    public void setActivity(ImageGalleryActivity object) {
      this.imageGalleryActivity = Preconditions.checkNotNull(object);
    }
  }

  /**
   * Owns the image-loading chain for one gallery activity. The constructor builds the chain once,
   * so each memoized step yields one instance per subcomponent, shared by every gallery fragment
   * injected through it.
   */
  private final class ImageGalleryActivitySubcomponentImpl
      implements ImageGalleryActivity.ImageGalleryActivitySubcomponent {
    /**
     * Each get() returns a new ImageGalleryFragmentSubcomponentBuilder, so two fragments never
     * share seeded builder state.
     */
    private Provider<ScreenFourModule.ScreenFourSubcomponentBuilder.ScreenFourSubcomponentBuilderBase> imageGalleryFragmentBuilderProvider;
    /**
     * Memoized by DoubleCheck: the first get() creates the Picasso instance, and later calls
     * return the same one.
     */
    private Provider<com.squareup.picasso.Picasso> pictureProvider;
    private Provider<File> fileDirProvider;
    private Provider<File> cacheFileProvider;
    /**
     * Memoized: one ImageFileCache per activity subcomponent, built over the cache file.
     */
    private Provider<ImageFileCache> cacheProvider;
    /**
     * Not wrapped in DoubleCheck, unlike the file cache below it and the image cache above it.
     */
    private Provider<BitmapCache> useCaseProvider;
    private Provider<ImageRepository> repositoryProvider;
    /**
     * Memoized: this single ImageCache is wrapped by the BitmapLoader of every gallery fragment.
     */
    private Provider<ImageCache> interactorProvider;

    private ImageGalleryActivitySubcomponentImpl(
        ImageGalleryActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    // The builder providers are typed by their concrete builders, so they enter the map as raw providers.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
      // Keys are fragment classes. DispatchingAndroidInjector looks up the injected fragment's
      // class here and calls get() on the matching provider to obtain a builder. A fragment class
      // other than these four has no factory, and dagger.android's inject then throws. The map is
      // rebuilt on every call.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(4)
          .put(TargetGroupSelectorFragment.class, (Provider) appFragmentBuilder)
          .put(LanguageSelectorFragment.class, (Provider) activityBuilderProvider)
          .put(CflFragment.class, (Provider) cflBuilderProvider)
          .put(ImageGalleryFragment.class, (Provider) imageGalleryFragmentBuilderProvider).build();
    }

    /**
     * Creates a new injector over a new map on each call. It is used by the activity and, for
     * their child fragments, by each gallery fragment.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
    }

    /**
     * Built over an empty map, so no framework (android.app) fragment is registered, and any such
     * fragment given to this injector finds no factory.
     */
    private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>emptyMap());
    }

    /**
     * The order of assignments matters. Each create call receives the provider currently in the
     * field, so a field must be assigned before the line that passes it on. For example, if the
     * cacheFileProvider line ran before the fileDirProvider line, it would receive null. The chain
     * runs from context to file directory, cache file, ImageFileCache and BitmapCache, then joins
     * Picasso in ImageRepository and ends in the memoized ImageCache.
     */
    private void initialize(final ImageGalleryActivitySubcomponentBuilder builder) {this.imageGalleryFragmentBuilderProvider = 
          new Provider<ScreenFourModule.ScreenFourSubcomponentBuilder.ScreenFourSubcomponentBuilderBase>() {
            @Override
            public ScreenFourModule.ScreenFourSubcomponentBuilder.ScreenFourSubcomponentBuilderBase get() {
              return new ImageGalleryFragmentSubcomponentBuilder();
            }
          };
      this.pictureProvider = DoubleCheck.provider(PicassoModule_ProvidePicassoFactory.create(contextProvider));
      // Derived from the same context provider as Picasso. It feeds only the cache-file step on
      // the next line.
      this.fileDirProvider = FileDirModule_ProvideFileDirFactory.create(contextProvider);
      this.cacheFileProvider = CacheFileModule_ProvideCacheFileFactory.create(fileDirProvider);
      this.cacheProvider = 
          DoubleCheck.provider(ImageFileCacheFactory.create(cacheFileProvider));
      this.useCaseProvider = BitmapCacheModule_ProvideBitmapCacheFactory.create(cacheProvider);
      this.repositoryProvider = 
          ImageRepositoryFactory.create(pictureProvider, useCaseProvider);
      this.interactorProvider =
          DoubleCheck.provider(ImageCacheModule_ProvideImageCacheFactory.create(repositoryProvider));
    }

    @Override
    public void inject(ImageGalleryActivity activity) {
      injectImageGalleryActivity(activity);
    }

    /**
     * The activity receives the four-entry support fragment injector and the empty framework
     * fragment injector.
     */
    private ImageGalleryActivity injectImageGalleryActivity(ImageGalleryActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector());
      return instance;
    }

    /**
     * Builder for the gallery fragment. Despite its name, the subcomponent it returns has the type
     * ScreenFourModule.ScreenFourSubcomponentBuilder.
     */
    private final class ImageGalleryFragmentSubcomponentBuilder
        extends ScreenFourModule.ScreenFourSubcomponentBuilder.ScreenFourSubcomponentBuilderBase {
      private ImageGalleryFragment imageGalleryFragment;

      @Override
      public AndroidInjector build() {
        return createSubcomponent();
      }

      @Override
      public void seedInstance(ImageGalleryFragment instance) {
        setFragment(instance);
      }

      /**
       * Throws IllegalStateException when no fragment was seeded. A null seed fails earlier, in
       * setFragment.
       */
      public ScreenFourModule.ScreenFourSubcomponentBuilder createSubcomponent() {
        if (imageGalleryFragment == null) {
          throw new IllegalStateException(ImageGalleryFragment.class
                                              .getCanonicalName() + " must be set");
        }
        return new ImageGalleryFragmentSubcomponentImpl(this);
      }

      public void setFragment(ImageGalleryFragment object) {
        this.imageGalleryFragment = Preconditions.checkNotNull(object);
      }
    }

    private final class ImageGalleryFragmentSubcomponentImpl
        implements ScreenFourModule.ScreenFourSubcomponentBuilder {
      private ImageGalleryFragmentSubcomponentImpl(
          ImageGalleryFragmentSubcomponentBuilder builder) {}

      /**
       * The child fragment injector comes from the enclosing activity subcomponent, so fragments
       * nested in the gallery resolve through the same four-entry map.
       */
      private ImageGalleryFragment injectImageGalleryFragment(ImageGalleryFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
        ImageGalleryFragmentMembersInjector.injectImageLoader(instance, createInteractor());
        return instance;
      }

      /**
       * Creates a new BitmapLoader per injection. Each one wraps the single memoized ImageCache of
       * the activity subcomponent, which the qualified this reaches through the outer instance's
       * field.
       */
      private BitmapLoader createInteractor() {
        return new BitmapLoader(ImageGalleryActivitySubcomponentImpl.this.interactorProvider.get());
      }

      @Override
      public void inject(ImageGalleryFragment fragment) {
        injectImageGalleryFragment(fragment);
      }
    }
  }

  /**
   * Holds provider fields for the feed detail screen in three groups. The image group uses the
   * same types as the gallery subcomponent. The CFL group covers API, DAO, mapper, caches and the
   * article and catalog repositories. The Atom group covers loader, cache, mapper, DAO, API,
   * parser, storage, repository and an entry date comparator.
   */
  private final class FeedDetailActivitySubcomponentImpl
      implements FeedDetailActivity.FeedDetailActivitySubcomponent {
    private Provider<BitmapCache> feedUseCaseProvider;
    private Provider<ImageRepository> feedRepositoryProvider;
    private Provider<ImageCache> dataSourceProvider;
    /**
     * Typed like the gallery's fragment builder provider, but for the ScreenThreeModule builder
     * base used by the feed detail fragment.
     */
    private Provider<ScreenThreeModule.ScreenThreeSubcomponentBuilder.ScreenThreeSubcomponentBuilderBase> feedDetailFragmentBuilderProvider;
    private Provider<CflApi> cflApiProvider;
    private Provider<CflDao> cflDaoProvider;
    private Provider<CflMapper> cflMapperProvider;
    private Provider<CflCache> cflCacheProvider;
    /**
     * Typed as ConfigCache although it is named after the local article source. It sits next to
     * the remote article provider and the article repository.
     */
    private Provider<ConfigCache> articleLocalProvider;
    private Provider<ArticleRemote> articleRemoteProvider;
    private Provider<ArticleRepository> articleRepositoryProvider;
    private Provider<CatalogRepository> cflUseCaseProvider;
    private Provider<AtomLoader> atomLoaderProvider;
    private Provider<AtomCache> atomCacheProvider;
    private Provider<AtomMapper> atomMapperProvider;
    private Provider<AtomDao> atomDaoProvider;
    private Provider<AtomApi> atomApiProvider;
    private Provider<AtomParser> atomParserProvider;
    private Provider<AtomStorage> atomStorageProvider;
    private Provider<AtomRepository> atomRepositoryProvider;
    /**
     * Typed as EntryDateComparator, the last field of the Atom group after the repository.
     */
    private Provider<EntryDateComparator> atomUseCaseProvider;
  }
}
