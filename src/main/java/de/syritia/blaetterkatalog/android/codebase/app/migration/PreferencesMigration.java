/*
 * Copies values from the old "nmeAppPrefs" shared preferences into the app's Settings and the Hawk
 * store, then empties the old preferences. run migrates a key only if it appears in the migration
 * key resource and Settings already returns a value for that raw key. The SecureValueDecoder
 * renames the key and decrypts the value. Usernames and passwords go to Hawk and set the
 * MIGRATED_CREDENTIALS flag. Everything else is written to Settings under the renamed key.
 */
package de.syritia.blaetterkatalog.android.codebase.app.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.orhanobut.hawk.Hawk;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public class PreferencesMigration implements MigrationStep {

    private final Settings settings;
    private final Context context;
    private final SecureValueDecoder decryptor;

    private final String[] migrationKeys;

    public PreferencesMigration(Settings settings, Context context, SecureValueDecoder decryptor) {
        this.settings = settings;
        this.context = context;
        // The list of keys allowed to migrate is read once here and reused on every run.
        this.migrationKeys = context.getResources().getStringArray(R.array.settings_keys_for_migration);
        this.decryptor = decryptor;

        // initialise the secure store that receives the migrated credentials
        Hawk.init(context).build();
    }

    @Override
    public void run() {
        // Migration always reads from the file named "nmeAppPrefs", whatever file Settings itself
        // uses.
        SharedPreferences preferences = context.getSharedPreferences("nmeAppPrefs", Context.MODE_PRIVATE);
        if (preferences != null) {
            for (String key : preferences.getAll().keySet()) {
                if (shouldMigrate(key)) {
                    String properKey = decryptor.canonicalKey(key);
                    // getString returns "" for a missing key. It throws ClassCastException if the
                    // stored value under this key is not a String.
                    String value = preferences.getString(key, "");
                    String properVal = decryptor.decryptValue(value, properKey);
                    // The comparison uses the renamed key, so a legacy "loginPw" entry takes the
                    // password branch as "loginPassword".
                    if (properKey.equals("loginUsername")) {
                        Hawk.put("loginUsername", properVal);
                        settings.put("MIGRATED_CREDENTIALS", "true", Settings.Storage.SHARED_PREFS);
                    } else if (properKey.equals("loginPassword")) {
                        Hawk.put("loginPassword", properVal);
                        settings.put("MIGRATED_CREDENTIALS", "true", Settings.Storage.SHARED_PREFS);
                    } else {
                        settings.put(properKey, properVal, Settings.Storage.SHARED_PREFS);
                    }
                }
            }
            // Settings is committed before the source preferences are cleared, so the copied
            // values are stored before the originals are removed.
            settings.commit();
            Editor editor = openEditor(preferences);
            // clear followed by commit removes every key in the old file, including keys that were
            // never migrated.
            clearAndCommit(editor);
        }
    }

    private boolean shouldMigrate(String key) {
        return hasStoredValue(key) && isMigrationKey(key);
    }

    private boolean hasStoredValue(String key) {
        // The lookup uses the key's raw legacy name, not the renamed one. A null Settings makes
        // every key ineligible.
        return settings != null && settings.getString(key) != null;
    }

    private boolean isMigrationKey(String key) {
        boolean returnValue = false;
        // When the resource array is null, no key is ever migrated.
        if (migrationKeys != null) {
            for (String candidate : migrationKeys) {
                if (candidate.equals(key)) {
                    returnValue = true;
                    break;
                }
            }
        }
        return returnValue;
    }

    private Editor openEditor(SharedPreferences preferences) {
        Editor editor = null;
        if (preferences != null) {
            editor = preferences.edit();
        }
        return editor;
    }

    private void clearAndCommit(Editor editor) {
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }

}
