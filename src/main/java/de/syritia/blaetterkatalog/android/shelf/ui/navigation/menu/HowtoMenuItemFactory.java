/*
 * Dagger factory that builds a new HowtoMenuItem on each get call. It takes the application, the
 * localization settings and the help-menu parent from their providers at that moment, not at
 * construction. create is a static shortcut for the constructor.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import javax.inject.Provider;

public final class HowtoMenuItemFactory implements Factory<HowtoMenuItem> {
  private final Provider<BkApplication> applicationProvider;
  private final Provider<LocalizationSettings> localizationProvider;
  private final Provider<HelpMenuItem> parentProvider;

  public HowtoMenuItemFactory(Provider<BkApplication> applicationProvider, Provider<LocalizationSettings> localizationProvider, Provider<HelpMenuItem> parentProvider) {
    this.applicationProvider = applicationProvider;
    this.localizationProvider = localizationProvider;
    this.parentProvider = parentProvider;
  }

  @Override
  public HowtoMenuItem get() {
    // Providers are resolved on every call, so whether instances are shared depends on how each
    // one is bound.
    return new HowtoMenuItem(applicationProvider.get(), localizationProvider.get(), parentProvider.get());
  }

  public static Factory<HowtoMenuItem> create(Provider<BkApplication> applicationProvider, Provider<LocalizationSettings> localizationProvider, Provider<HelpMenuItem> parentProvider) {
    return new HowtoMenuItemFactory(applicationProvider, localizationProvider, parentProvider);
  }
}
