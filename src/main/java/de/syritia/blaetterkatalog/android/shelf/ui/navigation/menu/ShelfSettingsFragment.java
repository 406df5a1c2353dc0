/*
 * Settings screen for the shelf, built in code rather than from XML. On creation it makes an empty
 * root screen backed by the shared preference file BkSharedPreferences and fills it. Every onStart
 * clears and refills it, so the items follow the current asset flags and localization. The fill
 * adds a shelf view and a catalog view category of switches, plus an optional language list and
 * auto-delete seekbar, some shown only when an asset flag is true. Change listeners act at once on
 * auto-delete, notification registration and the language choice.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.SwitchPreferenceCompat;

import dagger.android.support.AndroidSupportInjection;
import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SeekbarPreferenceCompat;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.http.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteHelper;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentService;

/**
 * Implements OnPreferenceStartScreenCallback so that a nested preference screen opens inside this
 * fragment.
 */
public class ShelfSettingsFragment extends PreferenceFragmentCompat implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    /**
     * These three fields are filled by the members injector in onCreate and are null until then,
     * so addPreferences must not run before injection.
     */
    protected Settings settings;
    protected LocalizationSettings localization;
    protected AutoDeleteHelper autoDeleter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to come before super.onCreate, because PreferenceFragmentCompat.onCreate
        // leads to onCreatePreferences, which reads localization and settings.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Set before any preference is attached, so keys and default values are read from and
        // written to this named file rather than the default shared preferences.
        getPreferenceManager().setSharedPreferencesName("BkSharedPreferences");

        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getContext());
        screen.setKey("pref_shelf_root");

        setPreferenceScreen(screen);
        // First fill, with nothing yet to clear; onStart clears and fills again shortly after.
        rebuildPreferences(false);
    }

    /**
     * Passing false on a screen that already holds items appends a second set, so every later
     * rebuild passes true.
     */
    public void rebuildPreferences(boolean clear) {
        if (clear) {
            getPreferenceScreen().removeAll();
        }
        addPreferences();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilding on each start picks up changes to localization or asset flags made while the
        // fragment was stopped, and the removeAll keeps the items from doubling.
        rebuildPreferences(true);
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat fragment, PreferenceScreen preferenceScreen) {
        // Returning true reports that the nested screen was handled by swapping it into the given
        // fragment.
        fragment.setPreferenceScreen(preferenceScreen);
        return true;
    }

    @Override
    public Fragment getCallbackFragment() {
        return this;
    }

    /**
     * Adds preferences in display order. The shelf category gets the optional language list, the
     * wlan-only switch, then the auto-delete pair, notification and tracking switches as their
     * asset flags allow. The catalog view category follows.
     */
    private void addPreferences() {
        // Shelf view preferences view
        PreferenceCategory shelfViewPreferencesCategory = createCategory(localization.getTexts().getText(R.string.issue_settings_section_view_header));
        getPreferenceScreen().addPreference(shelfViewPreferencesCategory);

        // preference to choose the catalog language (only if more than one is available)
        if (localization.getCatalogLanguages() != null) {
            // With a single language there is nothing to choose, so the list appears only for two
            // or more; the outer check covers a missing language list.
            if (localization.getCatalogLanguages().getAll().size() > 1) {
                shelfViewPreferencesCategory.addPreference(createLanguagePreference());
            }
        }

        // What and when should be downloaded
        shelfViewPreferencesCategory.addPreference(createSwitchPreference(
                getString(R.string.settings_wlan_only),
                localization.getTexts().getText(R.string.app_settings_cell_caption_wlan_download),
                localization.getTexts().getText(R.string.app_settings_section_wlan_footer),null));


        // auto delete switch
        if (settings.getAssetStringOrDefault("auto_delete.enabled", "true").equalsIgnoreCase("true")) {

            // Default false, so auto-delete stays off until the user turns it on.
            SwitchPreferenceCompat autodeleteSwitchPreference = createSwitchPreference(
                    getString(R.string.pref_auto_delete),
                    localization.getTexts().getText(R.string.auto_issue_deletion_feature_switch_label),
                    localization.getTexts().getText(R.string.auto_issue_deletion_settings_footer),
                    false);
            autodeleteSwitchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Only switching on triggers an immediate delete pass; switching off just
                    // stores false.
                    if (newValue instanceof Boolean && newValue.equals(true)) {
                        autoDeleter.deleteIfNeeded(true, getActivity());
                    }
                    // Returning true accepts and persists the new value in both cases.
                    return true;
                }
            });
            shelfViewPreferencesCategory.addPreference(autodeleteSwitchPreference);


            // number of issues to keep
            SeekbarPreferenceCompat autodeleteSeekbarPreference = new SeekbarPreferenceCompat(getContext(),
                    localization.getTexts().getText(R.string.auto_issue_deletion_info_label_keep_single_issue),
                    localization.getTexts().getText(R.string.auto_issue_deletion_info_label_keep_multiple_issues),
                    1, 30, 1, "3");
            // The seekbar's value is stored as a string under this key and parsed by the listener
            // below; its default is "3".
            autodeleteSeekbarPreference.setKey(getString(R.string.pref_auto_delete_value));
            autodeleteSeekbarPreference.setLayoutResource(R.layout.preference_seekbar_layout);
            autodeleteSeekbarPreference.setWidgetLayoutResource(R.layout.preference_seekbar_widget);

            // The default is kept as a String to match the listener, which acts only on String
            // values.
            autodeleteSeekbarPreference.setDefaultValue((Object) "3");
            shelfViewPreferencesCategory.addPreference(autodeleteSeekbarPreference);
            // The enabled state is taken from the switch's checked state when the screen is built.
            autodeleteSeekbarPreference.setEnabled(autodeleteSwitchPreference.isChecked());


            autodeleteSeekbarPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (newValue instanceof String) {
                        // Example: choosing 5 arrives as "5", parses to 5, and deleteOverflow is
                        // asked to keep five elements. parseInt throws on a non-numeric string.
                        int elementsToKeep = Integer.parseInt((String)newValue);
                        autoDeleter.deleteOverflow(elementsToKeep, getActivity());
                    }
                    return true;
                }
            });
        }


        // GCM notification switch
        if (settings.getAssetStringOrDefault("gcm.enabled", "false").equalsIgnoreCase("true")) {
            // Defaults to on. The listener runs only on user changes, so the default by itself
            // registers nothing.
            SwitchPreferenceCompat gcmSwitchPreference = createSwitchPreference(
                    getString(R.string.gcm_settings_identifier),
                    localization.getTexts().getText(R.string.settings_gcm_toggle),
                    localization.getTexts().getText(R.string.sidebar_menu_item_gcm_help_text),
                    true);

            gcmSwitchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (newValue instanceof Boolean && newValue.equals(true)) {
                        // Registration needs the BkApplication for its log tag, sent as the
                        // register_id extra. If the hosting application is not a BkApplication,
                        // turning the switch on starts no service.
                        if (getCatalogApplication() != null) {

                            // register for gcm messages
                            Intent gcmRegistration = new Intent(getContext(), GcmRegistrationIntentService.class);
                            gcmRegistration.putExtra("register_id", getCatalogApplication().getLogTag());
                            getContext().startService(gcmRegistration);
                        }
                    } else {
                        // unregister from gcm messages
                        Intent gcmRegistration = new Intent(getContext(), GcmRegistrationIntentService.class);
                        gcmRegistration.putExtra("action", "unregister");
                        getContext().startService(gcmRegistration);
                    }
                    return true;
                }
            });
            shelfViewPreferencesCategory.addPreference(gcmSwitchPreference);
        }

        // Tracking switch
        if (settings.getAssetStringOrDefault("tracking.enabled", "false").equalsIgnoreCase("true")) {
            // No listener is attached, so this switch only stores its value under the tracking
            // key.
            SwitchPreferenceCompat trackingPreference = createSwitchPreference(
                    getString(R.string.tracking_settings_identifier),
                    localization.getTexts().getText(R.string.app_settings_tracking),
                    localization.getTexts().getText(R.string.app_settings_tracking_footer),
                    true);
            shelfViewPreferencesCategory.addPreference(trackingPreference);
        }

        // catalog viewer preferences
        PreferenceCategory catalogViewPreferencesCategory = createCategory(localization.getTexts().getText(R.string.catalog_settings_section_view_header));
        getPreferenceScreen().addPreference(catalogViewPreferencesCategory);

        // catalog view preferences
        catalogViewPreferencesCategory.addPreference(createSwitchPreference(
                getString(R.string.pref_curl_effect),
                localization.getTexts().getText(R.string.app_settings_cell_caption_curlmode),
                localization.getTexts().getText(R.string.app_settings_section_curleffect_footer),true));

        catalogViewPreferencesCategory.addPreference(createSwitchPreference(
                getString(R.string.pref_two_sided_layout),
                localization.getTexts().getText(R.string.settings_panel_cell_option_spread_page),
                localization.getTexts().getText(R.string.settings_panel_section_view_footer),true));

        catalogViewPreferencesCategory.addPreference(createSwitchPreference(
                getString(R.string.pref_links_activated),
                localization.getTexts().getText(R.string.settings_panel_cell_caption_disable_links),
                localization.getTexts().getText(R.string.settings_panel_section_disable_links_footer),true));

        // Link highlighting defaults to off, unlike the other three catalog switches, which
        // default to on.
        catalogViewPreferencesCategory.addPreference(createSwitchPreference(
                getString(R.string.pref_links_highlighted),
                localization.getTexts().getText(R.string.settings_panel_cell_caption_highlight_links),
                localization.getTexts().getText(R.string.settings_panel_section_highlight_links_footer),false));

        // Whether the shadow switch appears and its default are read from two separate asset keys,
        // and both fall back to "true" when missing.
        if (settings.getAssetStringOrDefault("set_shadow.enabled", "true").equalsIgnoreCase("true")) {
            // Boolean.valueOf yields true only for "true", ignoring case. Any other asset value,
            // such as "yes", makes the default off.
            boolean dropShadow = Boolean.valueOf(settings.getAssetStringOrDefault("set_shadow.state.default", "true"));
            catalogViewPreferencesCategory.addPreference(createSwitchPreference(
                    getString(R.string.pref_shadow),
                    localization.getTexts().getText(R.string.app_settings_cell_option_page_inner_edge_shadow),
                    localization.getTexts().getText(R.string.app_settings_section_page_inner_edge_shadow_footer),dropShadow));
        }

    }

    /**
     * Every category uses the custom category layout, with the given name as its title.
     */
    private PreferenceCategory createCategory(String categoryName) {
        PreferenceCategory shelfViewPreferencesCategory = new PreferenceCategory(getContext());
        shelfViewPreferencesCategory.setTitle(categoryName);
        shelfViewPreferencesCategory.setLayoutResource(R.layout.preference_category_custom);
        return shelfViewPreferencesCategory;
    }

    private ListPreference createLanguagePreference() {
        ListPreference languagePref = new ListPreference(getContext());
        languagePref.setTitle((CharSequence) localization.getTexts().getText(R.string.language_chooser_title));
        languagePref.setSummary(localization.getTexts().getText(R.string.sidebar_menu_item_language_help_text));
        languagePref.setKey("bkcataloglanguage");

        // Both arrays are filled in the same list order, so display name i pairs with code i for
        // the ListPreference entries.
        String[] displayNames = new String[localization.getCatalogLanguages().getAll().size()];
        String[] languageCodes = new String[localization.getCatalogLanguages().getAll().size()];
        for (int i = 0; i < localization.getCatalogLanguages().getAll().size(); i++) {
            displayNames[i] = ((CatalogLanguageSpec) localization.getCatalogLanguages().getAll().get(i)).getName();
            languageCodes[i] = ((CatalogLanguageSpec) localization.getCatalogLanguages().getAll().get(i)).getCode();
        }
        languagePref.setEntries(displayNames);
        languagePref.setEntryValues(languageCodes);

        languagePref.setLayoutResource(R.layout.drawer_menu_preference_layout);

        // Starts from localization's default catalog value, which should be one of the codes
        // above.
        languagePref.setDefaultValue(localization.getDefaultCatalog());
        languagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (newValue instanceof String) {
                    // A code that findByCode cannot match returns false, so the change is rejected
                    // and nothing is saved. A known code returns true and is persisted.
                    if (localization.getCatalogLanguages().findByCode((String)newValue) != null) {
                        localization.getCatalogLanguages().contains(localization.getCatalogLanguages().findByCode((String)newValue));
                        return true;
                    }
                }
                return false;
            }
        });

        return languagePref;
    }

    /**
     * The caption argument becomes the preference key, not its text. label and footerLabel become
     * title and summary only when non-empty. A null checked sets no default, as for the wlan-only
     * switch.
     */
    private SwitchPreferenceCompat createSwitchPreference(String caption, String label, String footerLabel, Boolean checked) {
        SwitchPreferenceCompat preference = new SwitchPreferenceCompat(getContext());
        preference.setKey(caption);
        preference.setLayoutResource(R.layout.drawer_menu_preference_layout);
        preference.setWidgetLayoutResource(R.layout.settings_switch_compat);
        if (!StringUtils.isEmpty(label)) {
            preference.setTitle(label);
        }
        if (!StringUtils.isEmpty(footerLabel)) {
            preference.setSummary(footerLabel);
        }
        if (checked != null) {
            preference.setDefaultValue(checked);
        }
        return preference;
    }

    private BkApplication getCatalogApplication() {
        // Returns null when the fragment has no activity or the application is of another type, so
        // callers must check for null.
        if (getActivity() != null && getActivity().getApplication() != null && getActivity().getApplication() instanceof BkApplication) {
            return ((BkApplication)getActivity().getApplication());
        } else {
            return null;
        }
    }
}
