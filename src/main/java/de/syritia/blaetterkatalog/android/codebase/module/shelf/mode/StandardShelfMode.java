/*
 * Implements ShelfMode for the standard mode, keeping the Settings and LocalizationSettings passed
 * in by its factory and using the glasses drawable as its icon.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.mode;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class StandardShelfMode implements ShelfMode {

  private final Settings settings;
  private final LocalizationSettings localization;

  public StandardShelfMode(Settings settings, LocalizationSettings localization) {
    this.settings = settings;
    this.localization = localization;
  }

  @Override
  public Boolean isEnabled() {
    return false;
  }

  @Override
  public int getIconResId() {
    return R.drawable.glasses;
  }

  @Override
  public void show(Context context, Callback callback) {
    throw new RuntimeException("Method not implemented for mode 'standard'.");
  }
}
