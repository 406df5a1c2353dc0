/*
 * Reads and writes string settings in a private SharedPreferences file named at construction. It
 * serves SettingsManager both as a lookup source and as its writable store. The preferences are
 * opened in the constructor. put and remove stage a change on one cached editor and then call
 * commit, which applies it asynchronously.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import timber.log.Timber;

class MutablePrefs implements PropertySource, WritableStore {
    private final String name;
    private final Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public MutablePrefs(final Context context, final String name) {
        // Keeps the application context, not the given one, so this long-lived object does not
        // hold on to a shorter-lived component.
        this.context = context.getApplicationContext();
        this.name = name;
        this.load();
    }

    @Override
    public void load() {
        // With no context, prefs stays null: every read misses, and every write is logged and
        // dropped.
        if (context != null) {
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        } else {
            Timber.e("Unable to load mutable preferences: 'App-Context can't be retrieved!'.");
        }
    }

    @Override
    public void put(final String key, final String value) {
        if (prefs != null) {
            final SharedPreferences.Editor editor = getEditor();
            if (editor != null) {
                editor.putString(key, value);
                commit();
            } else {
                Timber.e("Can't persist: '%s'. Editor can't be retrieved.", key);
            }
        } else {
            Timber.e("Can't persist: '%s'. Preference instance is null.", key);
        }
    }

    @Override
    public void remove(final String key) {
        if (prefs != null) {
            final SharedPreferences.Editor editor = getEditor();
            if (editor != null) {
                editor.remove(key);
                commit();
            } else {
                Timber.e("Can't remove: '%s'. Editor can't be retrieved.", key);
            }
        } else {
            Timber.e("Can't remove: '%s'. SharedPreference-Instance is null.", key);
        }
    }

    @Override
    public boolean hasKey(final String key) {
        return prefs != null && prefs.contains(key);
    }

    @Override
    public String getString(final String key, final String defaultValue) {
        String result = defaultValue;
        if (hasKey(key)) {
            result = prefs.getString(key, defaultValue);
        }
        return result;
    }

    @Override
    public void commit() {
        final SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following getString already sees the new value.
            editor.apply();
        } else {
            Timber.e("Can't execute commit on Preferences: Editor can't be retrieved.");
        }
    }

    /**
     * One editor is created lazily and reused by every later put, remove and commit. It stays null
     * while prefs is null.
     */
    @SuppressLint("CommitPrefEdits")
    private SharedPreferences.Editor getEditor() {
        SharedPreferences.Editor result = null;
        if (prefs != null) {
            if (editor == null) {
                editor = prefs.edit();
            }
            result = editor;
        }
        return result;
    }
}
