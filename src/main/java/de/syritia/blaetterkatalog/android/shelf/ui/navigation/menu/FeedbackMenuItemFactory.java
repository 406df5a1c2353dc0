/*
 * Dagger factory for FeedbackMenuItem. get and the instance create each construct a new item from
 * the current values of the four providers; the static create only packages the providers.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public final class FeedbackMenuItemFactory implements Factory<FeedbackMenuItem> {
  private final Provider<BkApplication> appProvider;

  private final Provider<LocalizationSettings> localizationProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<HelpMenuItem> parentProvider;

  @Override
  public FeedbackMenuItem get() {
    return create();
  }

  public FeedbackMenuItemFactory(
      Provider<BkApplication> appProvider, 
      Provider<LocalizationSettings> localizationProvider, 
      Provider<Settings> settingsProvider, 
      Provider<HelpMenuItem> parentProvider) {
    this.appProvider = appProvider;
    this.localizationProvider = localizationProvider;
    this.settingsProvider = settingsProvider;
    this.parentProvider = parentProvider;
  }

  /**
   * Shares its name with the static create but takes no arguments: this one builds an item, the
   * static one builds a factory. Values follow the constructor's order of app, localization,
   * settings, parent. A settings provider returning null yields a hidden item rather than an
   * error.
   */
  public FeedbackMenuItem create() {
    return new FeedbackMenuItem(
        appProvider.get(), 
        localizationProvider.get(), 
        settingsProvider.get(), 
        parentProvider.get());
  }

  public static Factory<FeedbackMenuItem> create(
      Provider<BkApplication> appProvider, 
      Provider<LocalizationSettings> localizationProvider, 
      Provider<Settings> settingsProvider, 
      Provider<HelpMenuItem> parentProvider) {
    return new FeedbackMenuItemFactory(appProvider, localizationProvider, settingsProvider, parentProvider);
  }
}
