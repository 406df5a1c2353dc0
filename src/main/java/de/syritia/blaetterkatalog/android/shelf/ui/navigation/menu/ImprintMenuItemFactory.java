/*
 * Dagger factory that creates a new ImprintMenuItem per get call from the application and
 * localization providers; create wraps the constructor.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import javax.inject.Provider;

public final class ImprintMenuItemFactory implements Factory<ImprintMenuItem> {
  private final Provider<BkApplication> applicationProvider;
  private final Provider<LocalizationSettings> localizationProvider;

  public ImprintMenuItemFactory(Provider<BkApplication> applicationProvider, Provider<LocalizationSettings> localizationProvider) {
    this.applicationProvider = applicationProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public ImprintMenuItem get() {
    // Both providers are queried on each call, so the item receives whatever instances their
    // bindings supply at that moment.
    return new ImprintMenuItem(applicationProvider.get(), localizationProvider.get());
  }

  public static Factory<ImprintMenuItem> create(Provider<BkApplication> applicationProvider, Provider<LocalizationSettings> localizationProvider) {
    return new ImprintMenuItemFactory(applicationProvider, localizationProvider);
  }
}
