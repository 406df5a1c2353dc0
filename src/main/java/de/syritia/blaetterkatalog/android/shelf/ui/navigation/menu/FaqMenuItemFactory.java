/*
 * Dagger factory for FaqMenuItem. get and the instance create build a new item from the current
 * provider values, and the static create wraps the three providers.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;

public final class FaqMenuItemFactory implements Factory<FaqMenuItem> {
  private final Provider<BkApplication> appProvider;

  private final Provider<LocalizationSettings> localizationProvider;

  /**
   * Must yield the HelpMenuItem this child attaches to. If it returns a new HelpMenuItem each
   * time, each FAQ item gets its own parent object.
   */
  private final Provider<HelpMenuItem> parentProvider;

  @Override
  public FaqMenuItem get() {
    return create();
  }

  public FaqMenuItemFactory(
      Provider<BkApplication> appProvider, 
      Provider<LocalizationSettings> localizationProvider, 
      Provider<HelpMenuItem> parentProvider) {
    this.appProvider = appProvider;
    this.localizationProvider = localizationProvider;
    this.parentProvider = parentProvider;
  }

  public FaqMenuItem create() {
    return new FaqMenuItem(
        appProvider.get(), 
        localizationProvider.get(), 
        parentProvider.get());
  }

  public static Factory<FaqMenuItem> create(
      Provider<BkApplication> appProvider, 
      Provider<LocalizationSettings> localizationProvider, 
      Provider<HelpMenuItem> parentProvider) {
    return new FaqMenuItemFactory(appProvider, localizationProvider, parentProvider);
  }
}
