/*
 * Builds a DownloadController from thirteen injected providers by implementing dagger's Factory.
 * Each get() call reads every provider once and constructs a new controller. Each new controller
 * registers itself on the bus and registers a download-complete receiver in its constructor, so
 * every call adds another registration. The static create method only wraps the providers in a new
 * factory.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfElementListener;

import java.io.File;

import javax.inject.Provider;

public final class DownloadControllerFactory
  implements Factory
{
  /**
   * One provider for each DownloadController constructor argument, kept in the same order the
   * constructor takes them.
   */
  private final Provider<Context> contextProvider;
  private final Provider<Bus> busProvider;
  private final Provider<File> downloadDirProvider;
  private final Provider<File> coverDirProvider;
  private final Provider<ShelfRepository> shelfRepositoryProvider;
  private final Provider<BkApplication> applicationProvider;
  private final Provider<LocalizationSettings> localizationProvider;
  private final Provider<CoverImageLoader> coverImageLoaderProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<ShelfElementListener> listenerProvider;
  private final Provider<AutoDeleteHelper> autoDeleteHelperProvider;
  private final Provider<CatalogUnzipper> unzipperProvider;
  private final Provider<ShelfTitleResolver> titleResolverProvider;
  
  public DownloadControllerFactory(Provider<Context> contextProvider, Provider<Bus> busProvider, Provider<File> downloadDirProvider, Provider<File> coverDirProvider, Provider<ShelfRepository> shelfRepositoryProvider, Provider<BkApplication> applicationProvider, Provider<LocalizationSettings> localizationProvider, Provider<CoverImageLoader> coverImageLoaderProvider, Provider<Settings> settingsProvider, Provider<ShelfElementListener> listenerProvider, Provider<AutoDeleteHelper> autoDeleteHelperProvider, Provider<CatalogUnzipper> unzipperProvider, Provider<ShelfTitleResolver> titleResolverProvider)
  {
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.downloadDirProvider = downloadDirProvider;
    this.coverDirProvider = coverDirProvider;
    this.shelfRepositoryProvider = shelfRepositoryProvider;
    this.applicationProvider = applicationProvider;
    this.localizationProvider = localizationProvider;
    this.coverImageLoaderProvider = coverImageLoaderProvider;
    this.settingsProvider = settingsProvider;
    this.listenerProvider = listenerProvider;
    this.autoDeleteHelperProvider = autoDeleteHelperProvider;
    this.unzipperProvider = unzipperProvider;
    this.titleResolverProvider = titleResolverProvider;
  }
  
  /**
   * Passes the providers' values straight through in constructor order. The cover directory, cover
   * loader and unzipper are used only by the controller's download-complete receiver.
   */
  public DownloadController createController()
  {
    return new DownloadController(contextProvider.get(), busProvider.get(), downloadDirProvider.get(), coverDirProvider.get(), shelfRepositoryProvider.get(), applicationProvider.get(), localizationProvider.get(), coverImageLoaderProvider.get(), settingsProvider.get(), listenerProvider.get(), autoDeleteHelperProvider.get(), unzipperProvider.get(), titleResolverProvider.get());
  }
  
  /**
   * A static entry point that returns a new factory holding the given providers; no provider is
   * read until get() is called.
   */
  public static Factory<DownloadController> create(Provider<Context> contextProvider, Provider<Bus> busProvider, Provider<File> downloadDirProvider, Provider<File> coverDirProvider, Provider<ShelfRepository> shelfRepositoryProvider, Provider<BkApplication> applicationProvider, Provider<LocalizationSettings> localizationProvider, Provider<CoverImageLoader> coverImageLoaderProvider, Provider<Settings> settingsProvider, Provider<ShelfElementListener> listenerProvider, Provider<AutoDeleteHelper> autoDeleteHelperProvider, Provider<CatalogUnzipper> unzipperProvider, Provider<ShelfTitleResolver> titleResolverProvider)
  {
    return new DownloadControllerFactory(contextProvider, busProvider, downloadDirProvider, coverDirProvider, shelfRepositoryProvider, applicationProvider, localizationProvider, coverImageLoaderProvider, settingsProvider, listenerProvider, autoDeleteHelperProvider, unzipperProvider, titleResolverProvider);
  }
  
  /**
   * This raw Factory override returns Object and just delegates to createController, so callers
   * get a new DownloadController each time.
   */
  @Override
  public Object get()
  {
    return createController();
  }
}
