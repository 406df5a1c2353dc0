/*
 * Shows an about screen built with LibsBuilder inside the activity's fragment container.
 * createAboutFragment assembles it from the injected localizer and settings. buildUdidInfo
 * supplies a device-id line, and buildLegalNotes joins HTML paragraphs chosen by asset flags. The
 * bus is registered only between onResume and onPause, and both Up and Back go through navigateUp.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.mikepenz.aboutlibraries.LibsBuilder;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerAppCompatActivity;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.util.HashMap;

public final class ShelfAboutActivity extends DaggerAppCompatActivity {
	@Inject
	protected Settings settings;
	@Inject
	protected Bus bus;
	@Inject
	protected LocalizationSettings localizer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) { actionBar.setDisplayHomeAsUpEnabled(true); }

		getSupportFragmentManager().beginTransaction()
			.replace(R.id.containerAboutFragment, createAboutFragment())
			.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bus.register(this);

		// Phones are locked to portrait each time the activity resumes; devices flagged as tablets
		// keep free rotation.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the register call in onResume, so the bus does not hold this activity while it
		// is paused.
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
		// CLEAR_TOP with SINGLE_TOP brings an existing parent instance to the front and clears the
		// activities above it, instead of stacking a new parent.
		upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
			| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The result code 44 is set before leaving, so a caller that started this screen for a
		// result receives it.
		setResult(44);
		NavUtils.navigateUpTo(this, upIntent);
	}

	public Fragment createAboutFragment() {
		//Create the builder with required paramaters
		LibsBuilder myBuilder = new LibsBuilder()
			.withLibraries(
				"GooglePlayServices",
				"Otto",
				"cardview_v7",
				"preference_v7",
				"xmlwise")
			//Provide a String which will be displayed as Caption within the AboutPage
			.withAboutAppName(localizer.getTexts().getString(R.string.app_name))
			.withAboutIconShown(true)
			//give the about views a white background
			.withUiListener(new ShelfAboutActivityWhiteBackgroundListener());

		String udidInfo = buildUdidInfo();
		// udidInfo always contains at least the "<br/>CB: 4.0.2" suffix, so in practice only an
		// empty udid drops the description and version lines.
		if (!TextUtils.isEmpty(settings.getUdid()) && !TextUtils.isEmpty(udidInfo)) {
			myBuilder = myBuilder
				.withAboutDescription(localizer.getTexts().getString(R.string.about_fragment_appinfo))
				.withAboutVersionString(udidInfo);
		}

		String legalNotes = buildLegalNotes();
		// An empty string means no flag matched, and the special section is left out entirely.
		if (!TextUtils.isEmpty(legalNotes)) {
			myBuilder = myBuilder
				.withAboutSpecial1(localizer.getTexts().getString(R.string.html_legalnotes_privacy))
				.withAboutSpecial1Description(legalNotes);
		}

		return myBuilder.supportFragment();
	}

	private String buildUdidInfo() {
		String udidInfo = "";
		udidInfo += localizer.getTexts().getString(R.string.about_fragment_udid_label);
		// With a udid of "abc" the result is the label, then " abc", then "<br/>CB: 4.0.2"; a null
		// udid omits the middle part.
		udidInfo += settings.getUdid() != null ? " " + settings.getUdid() : "";
		udidInfo += "<br/>" + "CB: 4.0.2";
		return udidInfo;
	}

	private String buildLegalNotes() {
		// Each check appends its own <p>…</p> block independently. The Fabric block needs either
		// crashlytics.show_in_legalnotes or both tracking and answers. For example, tracking and
		// Firebase enabled with every other flag false yields only the Firebase and Google Tag
		// Manager paragraphs.
		String legalNotes = "";
		//CRASHLYTICS
		if ("true".equalsIgnoreCase(settings.getAssetStringOrDefault("crashlytics.show_in_legalnotes", "false"))
			|| (isTrackingEnabled() && isAnswersEnabled())) {
			legalNotes += "<p>";
			legalNotes += localizer.getTexts().getString(R.string.html_legalnotes_fabric);
			legalNotes += "</p>";
		}
		//FIREBASE
		if (isFirebaseEnabled()) {
			legalNotes += "<p>";
			legalNotes += localizer.getTexts().getString(R.string.html_legalnotes_firebase);
			legalNotes += "</p>";
		}
		//GOOGLETAGMANAGER
		if (isTrackingEnabled() && isFirebaseEnabled()) {
			legalNotes += "<p>";
			legalNotes += localizer.getTexts().getString(R.string.html_legalnotes_googletagmanager);
			legalNotes += "</p>";
		}
		//ANALYTICS
		if (isTrackingEnabled() && isAnalyticsEnabled()) {
			legalNotes += "<p>";
			legalNotes += localizer.getTexts().getString(R.string.html_legalnotes_google);
			legalNotes += "</p>";
		}
		//APPBOY
		if ("true".equalsIgnoreCase(settings.getAssetStringOrDefault("appboy.enabled", "false"))) {
			legalNotes += "<p>";
			legalNotes += localizer.getTexts().getString(R.string.html_legalnotes_appboy);
			legalNotes += "</p>";
		}
		return legalNotes;
	}

	/**
	 * Each flag helper compares the asset string with "true" ignoring case and passes "false" as
	 * the default, so "TRUE" enables a flag and any other text disables it.
	 */
	private boolean isTrackingEnabled() {
		return "true".equalsIgnoreCase(
			settings.getAssetStringOrDefault("tracking.enabled", "false"));
	}

	private boolean isAnswersEnabled() {
		return "true".equalsIgnoreCase(
			settings.getAssetStringOrDefault("tracking.answers.enabled", "false"));
	}

	private boolean isFirebaseEnabled() {
		return "true".equalsIgnoreCase(
			settings.getAssetStringOrDefault("tracking.firebase.enabled", "false"));
	}

	private boolean isAnalyticsEnabled() {
		return "true".equalsIgnoreCase(
			settings.getAssetStringOrDefault("tracking.analytics.enabled", "false"));
	}

	/**
	 * Maps view ids to views for findCachedViewById; it is created on the first lookup and kept
	 * for the activity's lifetime.
	 */
	private HashMap _$_findViewCache;

	public View findCachedViewById(int i) {
		if (_$_findViewCache == null) {
			_$_findViewCache = new HashMap();
		}
		View view = (View) _$_findViewCache.get(i);
		// On a miss the id is resolved with findViewById and the result is stored, so repeated
		// lookups skip the view-tree search; a null result is stored too and is simply looked up
		// again next time.
		if (view == null) {
			view = findViewById(i);
			_$_findViewCache.put(i, view);
		}
		return view;
	}

	@dagger.Subcomponent
	public interface ShelfAboutActivitySubcomponent extends AndroidInjector<ShelfAboutActivity> {
		@dagger.Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<ShelfAboutActivity> {
		}
	}
}
