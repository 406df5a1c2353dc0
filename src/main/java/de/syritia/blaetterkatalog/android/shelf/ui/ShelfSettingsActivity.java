/*
 * Hosts ShelfSettingsFragment under a toolbar with Up navigation. Views are fetched through a
 * lazily built id-to-view cache, and the injected bus is registered only while the activity is
 * resumed. Both Up and Back return to the parent activity through navigateUp.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerAppCompatActivity;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfSettingsFragment;

import java.util.HashMap;

public class ShelfSettingsActivity extends DaggerAppCompatActivity {
	@Inject
	protected ShelfRepository shelfRepository;
	@Inject
	protected ShelfCatalogDao homeController;
	@Inject
	protected Settings settings;
	@Inject
	protected Bus bus;
	@Inject
	protected LocalizationSettings localizer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) { actionBar.setDisplayHomeAsUpEnabled(true); }

		getSupportFragmentManager().beginTransaction()
			.replace(((FrameLayout) findCachedViewById(R.id.containerSettingsFragment)).getId(), new ShelfSettingsFragment())
			.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bus.register(this);

		// Non-tablet devices are forced to portrait on every resume.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the register call in onResume, so events are not delivered to a paused
		// activity.
		bus.unregister(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
			navigateUp();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onBackPressed() {
		navigateUp();
	}

	private void navigateUp() {
		Intent upIntent = NavUtils.getParentActivityIntent(this);
		// CLEAR_TOP with SINGLE_TOP reuses an existing parent instance and removes the activities
		// above it; unlike the about screen, no result code is set.
		upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
			| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		NavUtils.navigateUpTo(this, upIntent);
	}

	/**
	 * Id-to-view cache, created on first use by findCachedViewById and kept for the activity's
	 * lifetime.
	 */
	private HashMap _$_findViewCache;

	public View findCachedViewById(int i) {
		if (_$_findViewCache == null) {
			_$_findViewCache = new HashMap();
		}
		View view = (View) _$_findViewCache.get(i);
		// A miss falls back to findViewById and stores the result, so later lookups of the same id
		// avoid searching the view tree.
		if (view == null) {
			view = findViewById(i);
			_$_findViewCache.put(i, view);
		}
		return view;
	}

	@dagger.Subcomponent
	public interface ShelfSettingsActivitySubcomponent extends AndroidInjector<ShelfSettingsActivity> {
		@dagger.Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<ShelfSettingsActivity> {
		}
	}
}
