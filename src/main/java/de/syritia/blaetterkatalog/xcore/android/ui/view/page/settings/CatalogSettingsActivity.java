/*
 * Hosts CatalogSettingsFragment in a single-container layout with a toolbar used as the action
 * bar. The title comes from the injected LocalizationSettings, which requires injection to have
 * happened during super.onCreate. The up button finishes the activity with RESULT_CANCELED.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import dagger.android.support.DaggerAppCompatActivity;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.xcore.android.R;

import javax.inject.Inject;

public class CatalogSettingsActivity extends DaggerAppCompatActivity {
  @Inject LocalizationSettings localizer;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout must be set first, because the toolbar and the fragment container are looked up
    // in it.
    setContentView(R.layout.single_fragment_activity);

    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    // localizer is usable here only because DaggerAppCompatActivity injects during super.onCreate.
    setTitle(localizer.getTexts().getStringById(R.string.app_settings_section_view_sub_header));
    ActionBar supportActionBar = getSupportActionBar();
    // The action bar can be null, so up navigation is enabled only when it exists.
    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    attachFragmentIfNotExists();
  }

  private void attachFragmentIfNotExists() {
    // After recreation the FragmentManager restores the tagged fragment, so the tag check prevents
    // a second copy from being added.
    if (getSupportFragmentManager().findFragmentByTag("settingsFragment") == null) {
      CatalogSettingsFragment fragment = CatalogSettingsFragment.createInstance();
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.fragment_container, fragment, "settingsFragment")
          .commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Up navigation finishes with RESULT_CANCELED instead of going through the parent-activity
    // route.
    if (item.getItemId() == android.R.id.home) {
      setResult(RESULT_CANCELED);
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The intent carries no extras; the activity needs none.
   */
  public static Intent createStartIntent(Context context) {
    return new Intent(context, CatalogSettingsActivity.class);
  }
}
