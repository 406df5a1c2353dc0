/*
 * Builds DownloadRemover instances from six javax.inject providers, one per constructor argument.
 * get and createRemover make a new remover on every call and fetch each dependency from its
 * provider at that moment. Whether removers share a bus, repository or folders therefore depends
 * on those providers. The static create method only wraps the providers in a new factory.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.DownloadManager;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;

import java.io.File;

public final class DownloadRemoverFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<DownloadManager> downloadManagerProvider;
  private final javax.inject.Provider<ShelfRepository> shelfRepositoryProvider;
  private final javax.inject.Provider<Bus> busProvider;
  private final javax.inject.Provider<File> downloadDirProvider;
  private final javax.inject.Provider<File> coverDirProvider;
  private final javax.inject.Provider<BkApplication> settingsProvider;

  /**
   * The providers are stored, not called; nothing is resolved until get or createRemover runs.
   */
  public DownloadRemoverFactory(
      javax.inject.Provider<DownloadManager> downloadManagerProvider,
      javax.inject.Provider<ShelfRepository> shelfRepositoryProvider,
      javax.inject.Provider<Bus> busProvider,
      javax.inject.Provider<File> downloadDirProvider,
      javax.inject.Provider<File> coverDirProvider,
      javax.inject.Provider<BkApplication> settingsProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
    this.shelfRepositoryProvider = shelfRepositoryProvider;
    this.busProvider = busProvider;
    this.downloadDirProvider = downloadDirProvider;
    this.coverDirProvider = coverDirProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Untyped entry point of the Factory interface; it returns the same result as createRemover.
   */
  @Override
  public Object get() {
    return createRemover();
  }

  public DownloadRemover createRemover() {
    // Arguments are fetched in constructor order: download manager, repository, bus, download
    // folder, cover folder, application.
    return new DownloadRemover(
        downloadManagerProvider.get(),
        shelfRepositoryProvider.get(),
        busProvider.get(),
        downloadDirProvider.get(),
        coverDirProvider.get(),
        settingsProvider.get());
  }

  public static dagger.internal.Factory<DownloadRemover> create(
      javax.inject.Provider<DownloadManager> downloadManagerProvider,
      javax.inject.Provider<ShelfRepository> shelfRepositoryProvider,
      javax.inject.Provider<Bus> busProvider,
      javax.inject.Provider<File> downloadDirProvider,
      javax.inject.Provider<File> coverDirProvider,
      javax.inject.Provider<BkApplication> settingsProvider) {  
    return new DownloadRemoverFactory(downloadManagerProvider, shelfRepositoryProvider, busProvider, downloadDirProvider, coverDirProvider, settingsProvider);
  }
}
