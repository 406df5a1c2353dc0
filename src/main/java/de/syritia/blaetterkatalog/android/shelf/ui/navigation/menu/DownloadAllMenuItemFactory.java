/*
 * Dagger factory for DownloadAllMenuItem that keeps one provider per constructor argument. get
 * delegates to createItem, which builds a new item on every call from whatever each provider
 * yields at that time. The static create bundles the six providers into a factory. Here the
 * instance builder is named createItem, so the static create has no instance overload of the same
 * name.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteHelper;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter;

public final class DownloadAllMenuItemFactory implements Factory<DownloadAllMenuItem> {
  private final Provider<BkApplication> appProvider;

  /**
   * Typed as ManageIssuesMenuItem rather than ExpandableMenuItem, because the item's constructor
   * requires that specific group.
   */
  private final Provider<ManageIssuesMenuItem> parentProvider;

  private final Provider<LocalizationSettings> localizationProvider;

  private final Provider<ElementPresenter> shelfControllerProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<AutoDeleteHelper> downloadStatusProvider;

  @Override
  public DownloadAllMenuItem get() {
    // Each get call yields a distinct DownloadAllMenuItem; any single-instance behavior has to
    // come from outside this class.
    return createItem();
  }

  public DownloadAllMenuItemFactory(
      Provider<BkApplication> appProvider, 
      Provider<ManageIssuesMenuItem> parentProvider, 
      Provider<LocalizationSettings> localizationProvider, 
      Provider<ElementPresenter> shelfControllerProvider, 
      Provider<Settings> settingsProvider, 
      Provider<AutoDeleteHelper> downloadStatusProvider) {
    this.appProvider = appProvider;
    this.parentProvider = parentProvider;
    this.localizationProvider = localizationProvider;
    this.shelfControllerProvider = shelfControllerProvider;
    this.settingsProvider = settingsProvider;
    this.downloadStatusProvider = downloadStatusProvider;
  }

  /**
   * Provider values are fetched in the constructor's parameter order, so reordering these calls
   * changes which argument each value fills. The parent provider must supply a ManageIssuesMenuItem.
   */
  public DownloadAllMenuItem createItem() {
    return new DownloadAllMenuItem(
        appProvider.get(), 
        parentProvider.get(), 
        localizationProvider.get(), 
        shelfControllerProvider.get(), 
        settingsProvider.get(), 
        downloadStatusProvider.get());
  }

  /**
   * Only stores the providers. None is queried until get or createItem runs, so a failing provider
   * surfaces when an item is built, not here.
   */
  public static Factory<DownloadAllMenuItem> create(
      Provider<BkApplication> appProvider, 
      Provider<ManageIssuesMenuItem> parentProvider, 
      Provider<LocalizationSettings> localizationProvider, 
      Provider<ElementPresenter> shelfControllerProvider, 
      Provider<Settings> settingsProvider, 
      Provider<AutoDeleteHelper> downloadStatusProvider) {
    return new DownloadAllMenuItemFactory(appProvider, parentProvider, localizationProvider, shelfControllerProvider, settingsProvider, downloadStatusProvider);
  }
}
