/*
 * Shows the preferences from R.xml.catalog_prefs, stored under a named shared-preferences file
 * rather than the default one.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import de.syritia.blaetterkatalog.xcore.android.R;

public class CatalogSettingsFragment extends PreferenceFragmentCompat {

  @Override
  public void onCreatePreferences(Bundle bundle, String rootKey) {
    // The file name must be set before the preferences are added, so they bind to that file.
    getPreferenceManager().setSharedPreferencesName("BkSharedPreferences");
    addPreferencesFromResource(R.xml.catalog_prefs);
  }

  public static CatalogSettingsFragment createInstance() {
    return new CatalogSettingsFragment();
  }
}
