package de.syritia.blaetterkatalog.android.shelf.ui;

import dagger.a.c_2;
import javax.a.a_2;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.ShelfMode;

/**
 * Builds a new ExcerptMenuItem on every get(), reading fresh values from all three providers each
 * time. Instances are never cached here.
 */
public final class ExcerptMenuItemFactory implements c_2<ExcerptMenuItem> {
  private final a_2<BkApplication> appProvider;

  private final a_2<ShelfMode> shelfModeProvider;

  private final a_2<LocalizationSettings> localizationProvider;

  public ExcerptMenuItemFactory(
      a_2<BkApplication> appProvider,
      a_2<ShelfMode> shelfModeProvider,
      a_2<LocalizationSettings> localizationProvider) {
    this.appProvider = appProvider;
    this.shelfModeProvider = shelfModeProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public ExcerptMenuItem get() {
    return new ExcerptMenuItem(
        appProvider.get(), shelfModeProvider.get(), localizationProvider.get());
  }

  /**
   * Static entry point with the same effect as the constructor.
   */
  public static c_2<ExcerptMenuItem> create(
      a_2<BkApplication> appProvider,
      a_2<ShelfMode> shelfModeProvider,
      a_2<LocalizationSettings> localizationProvider) {
    return new ExcerptMenuItemFactory(appProvider, shelfModeProvider, localizationProvider);
  }
}
