/*
 * Common read contract of settings sources: load, key check, string lookup.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

interface PropertySource {
    void load();

    boolean hasKey(String key);

    String getString(String key, String defaultValue);
}
