/*
 * Applies four stored preferences, link activation, link highlighting, two-page layout and page
 * curling, to the application config and the display configuration. It does this once when built
 * and again whenever one of those keys changes. The controller stays registered as a listener on
 * the preferences until dispose is called. With nothing stored, links are active, highlighting is
 * off, two pages are shown and curling is on.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.R;

public class CatalogSettingsController implements SharedPreferences.OnSharedPreferenceChangeListener
{

    private final ApplicationConfig xCoreConfiguration;
    private final CatalogDisplayConfiguration displayConfiguration;
    private final Resources res;
    private final String prefKeyLinksActivated;
    private final String prefKeyLinksHighlighted;
    private final String prefKeyTwoSidedLayout;
    private final String prefKeyPageCurling;
    private final SharedPreferences prefs;

    public CatalogSettingsController(Context context, Application xCore, CatalogDisplayConfiguration displayConfig)
    {
        xCoreConfiguration = Application.getConfig();
        displayConfiguration = displayConfig;
        res = context.getResources();

        /*
         * load preference keys
         */
        prefKeyLinksActivated = res.getString(R.string.pref_links_activated);
        prefKeyLinksHighlighted = res.getString(R.string.pref_links_highlighted);
        prefKeyTwoSidedLayout = res.getString(R.string.pref_two_sided_layout);
        prefKeyPageCurling = res.getString(R.string.pref_curl_effect);

        // This is the named preferences file the keys are read from. The listener is registered
        // before the first reads, so a change made in between is still applied.
        prefs = context.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
        // SharedPreferences keeps listeners only through weak references, so this controller must
        // stay referenced elsewhere for change callbacks to arrive.
        prefs.registerOnSharedPreferenceChangeListener(this);

        xCoreConfiguration.setDrawLinks(prefs.getBoolean(prefKeyLinksHighlighted, false));
        xCoreConfiguration.setLinksEnabled(prefs.getBoolean(prefKeyLinksActivated, true));

        // Only the constructor passes a context; later changes call showTwoPages with null.
        displayConfiguration.showTwoPages(prefs.getBoolean(prefKeyTwoSidedLayout, true), context);
        xCoreConfiguration.setPageCurlingEnabled(prefs.getBoolean(prefKeyPageCurling, true));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String changedPref)
    {
        // Only the four known keys are handled; others are ignored. Each default matches the
        // constructor's, so a removed key falls back to the same value.
        if (changedPref.equals(prefKeyLinksActivated))
        {
            xCoreConfiguration.setLinksEnabled(prefs.getBoolean(prefKeyLinksActivated, true));
        }
        else if (changedPref.equals(prefKeyLinksHighlighted))
        {
            xCoreConfiguration.setDrawLinks(prefs.getBoolean(prefKeyLinksHighlighted, false));
        }
        else if (changedPref.equals(prefKeyTwoSidedLayout))
        {
            displayConfiguration.showTwoPages(prefs.getBoolean(prefKeyTwoSidedLayout, true), null);
        }
        else if (changedPref.equals(prefKeyPageCurling))
        {
            xCoreConfiguration.setPageCurlingEnabled(prefs.getBoolean(prefKeyPageCurling, true));
        }
    }

    public void dispose()
    {
        // Call this when the owner goes away; otherwise preference changes keep being applied to
        // the configs.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }
}
