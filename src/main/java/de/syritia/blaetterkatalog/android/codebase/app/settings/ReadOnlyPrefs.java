/*
 * Reads values from a named private SharedPreferences file without ever writing to it. The file is
 * opened at construction.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.Context;
import android.content.SharedPreferences;

class ReadOnlyPrefs implements PropertySource {
    private final String name;
    private final Context context;
    private SharedPreferences prefs;

    public ReadOnlyPrefs(final Context context, final String name) {
        this.context = context.getApplicationContext();
        this.name = name;
        this.load();
    }

    @Override
    public void load() {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean hasKey(final String key) {
        return prefs != null && prefs.contains(key);
    }

    @Override
    public String getString(final String key, final String defaultValue) {
        String result = defaultValue;
        if (hasKey(key)) {
            try {
                // A key stored as another type throws ClassCastException. A stored boolean is then
                // returned as "true" or "false", and any other type leaves the default.
                result = prefs.getString(key, null);
            } catch (final ClassCastException e) {
                try {
                    result = Boolean.valueOf(prefs.getBoolean(key, false)).toString();
                } catch (final ClassCastException ignore) {
                }
            }
        }
        return result;
    }
}
