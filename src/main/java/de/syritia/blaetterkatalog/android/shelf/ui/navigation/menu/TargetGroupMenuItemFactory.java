/*
 * Dagger factory that produces a new TargetGroupMenuItem on each get call from the application and
 * localization providers; create wraps the constructor.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import javax.inject.Provider;

public final class TargetGroupMenuItemFactory implements Factory<TargetGroupMenuItem> {
  private final Provider<BkApplication> applicationProvider;
  private final Provider<LocalizationSettings> localizationProvider;

  public TargetGroupMenuItemFactory(Provider<BkApplication> applicationProvider, Provider<LocalizationSettings> localizationProvider) {
    this.applicationProvider = applicationProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public TargetGroupMenuItem get() {
    // Providers are resolved per call, so sharing of the instances depends on their bindings.
    return new TargetGroupMenuItem(applicationProvider.get(), localizationProvider.get());
  }

  public static Factory<TargetGroupMenuItem> create(Provider<BkApplication> applicationProvider, Provider<LocalizationSettings> localizationProvider) {
    return new TargetGroupMenuItemFactory(applicationProvider, localizationProvider);
  }
}
