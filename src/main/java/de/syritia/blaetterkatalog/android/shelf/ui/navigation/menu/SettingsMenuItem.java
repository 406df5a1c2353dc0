/*
 * Drawer entry at sort position 40 that opens the shelf settings screen, and on tablets first
 * stores a flag in shared preferences. Its title comes from the localization texts. It counts as
 * selectable only when the catalog offers more than one language.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;

public class SettingsMenuItem
    extends BaseNavigationItem
{

  private final BkApplication app;
  private final ShelfActivity activity;
  private final LocalizationSettings localization;
  private final Settings settings;

  public SettingsMenuItem(BkApplication app,
      ShelfActivity activity,
      LocalizationSettings localization,
      Settings settings)
  {
    this.app = app;
    this.activity = activity;
    this.localization = localization;
    this.settings = settings;
  }

  @Override
  public void onSelected()
  {
    // The tablet check reads a boolean resource, so whether the flag is written depends on which
    // resource qualifiers the device matches.
    if (getResources2().getBoolean(R.bool.isTablet)) {
      settings.put("bririlin.prevent_login_note",
          "true",
          Settings.Storage.SHARED_PREFS);
      // The value "true" is put under that key and committed before startActivity, so the write
      // always comes ahead of the screen change.
      settings.commit();
    }

    Intent intent = new Intent(activity.getBaseContext(),
        ShelfSettingsActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected BkApplication getAppContext()
  {
    return app;
  }

  @Override
  public int getIconRes()
  {
    return R.drawable.gear;
  }

  @Override
  public String getTitle()
  {
    return localization.getTexts()
        .getText(R.string.app_settings_section_view_sub_header);
  }

  @Override
  public boolean isSelectable()
  {
    // Each null check guards the next call in the chain. With no language list, or a list of
    // exactly one language, the item is not selectable; with two or more it is.
    return localization.getCatalogLanguages() != null
        && localization.getCatalogLanguages().getLanguages() != null
        && localization.getCatalogLanguages().getLanguages()
        .size() > 1;
  }

  @Override
  public ExpandableMenuItem getParent()
  {
    return null;
  }

  @Override
  public int getOrder()
  {
    return 40;
  }

}
