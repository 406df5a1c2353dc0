/*
 * Write side of a settings store: put or remove a string key, then commit.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

interface WritableStore {
    void put(String key, String value);

    void remove(String key);

    void commit();
}
