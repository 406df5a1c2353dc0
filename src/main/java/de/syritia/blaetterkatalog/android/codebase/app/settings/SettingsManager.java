/*
 * Resolves settings by key from layered sources and saves writes to a private preferences store. A
 * lookup first tries application.properties in the assets. It then takes the first of five sources
 * that holds the key: a properties file in baseDir, the mutable preferences, two read-only
 * preference files, and default.properties in the assets. Sources, stores and the asset file are
 * created lazily on first use, and several of their names are read from application.properties.
 * Double quotes are removed from values that are returned.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import timber.log.Timber;

public class SettingsManager implements Settings {
    private final Context context;
    private final File baseDir;
    /**
     * initSources fills this from highest to lowest priority, and lookups stop at the first source
     * holding the key.
     */
    private List<PropertySource> sources;
    private MutablePrefs mutablePrefs;
    private ReadOnlyPrefs nmePrefs;
    private ReadOnlyPrefs runtimePrefs;
    private PropertySource defaultProperties;
    private PropertySource fileProperties;
    private PropertySource assetProperties;
    /**
     * Maps each Storage value to the store that handles its writes. Only SHARED_PREFS is
     * registered.
     */
    private Map<Storage, WritableStore> stores;
    private String udid;
    /**
     * Objects for get and set. They are never persisted and never seen by the string lookups.
     */
    private Map<String, Object> cache = new HashMap<String, Object>();

    public SettingsManager(final Context context, final File baseDir) {
        this.context = context.getApplicationContext();
        this.baseDir = baseDir;
    }

    @Override
    public void put(final String key, final String value, final Storage storage) {
        ensureStoresLoaded();
        // A storage with no registered store makes the write a silent no-op.
        if (stores.get(storage) != null) {
            stores.get(storage).put(key, value);
        }
    }

    @Override
    public void remove(final String key, final Storage storage) {
        ensureStoresLoaded();
        if (stores.get(storage) != null) {
            stores.get(storage).remove(key);
        }
    }

    @Override
    public void commit() {
        ensureStoresLoaded();
        for (final WritableStore store : stores.values()) {
            store.commit();
        }
    }

    @Override
    public String getString(final String key) {
        return this.getStringOrDefault(key, (String) null);
    }

    @Override
    public String getStringOrDefault(final String key, String defaultValue) {
        // An asset value, even an empty string, overrides every other source.
        final String assetValue = getAssetStringOrDefault(key, null);
        if (assetValue == null) {
            ensureSourcesLoaded();
            for (final PropertySource source : sources) {
                if (source.hasKey(key)) {
                    // Example: bk.properties lacks the key and the mutable preferences hold
                    // "\"de\"". The loop skips the file source, stops at the preferences, and
                    // returns de.
                    defaultValue = source.getString(key, defaultValue);
                    // Quotation marks are stripped from the value.
                    if (defaultValue != null) {
                        defaultValue = defaultValue.replace("\"", "");
                    }
                    // Only the first source with the key counts, so a key in bk.properties hides
                    // the same key in the preferences.
                    break;
                }
            }
        } else {
            defaultValue = assetValue;
        }
        return defaultValue;
    }

    @Override
    public boolean containsKey(final String key) {
        // Looks through the same sources, in the same order, as getStringOrDefault.
        if (getAssetStringOrDefault(key, null) != null) {
            return true;
        }
        ensureSourcesLoaded();
        for (final PropertySource source : sources) {
            if (source.hasKey(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getAssetStringOrDefault(final String key, final String defaultValue) {
        // The asset file is loaded on first use and never again, not even by reload.
        if (assetProperties == null) {
            loadAssetProperties();
        }

        String path = assetProperties.getString(key, defaultValue);

        // Quotation marks are stripped from the value.
        if (path != null) {
            path = path.replace("\"", "");
        }
        return path;
    }

    private void loadAssetProperties() {
        assetProperties = new AssetProperties(context.getAssets(), "application.properties");
        assetProperties.load();
    }

    private void ensureSourcesLoaded() {
        if (sources == null) {
            initSources();
        }
    }

    private void ensureStoresLoaded() {
        if (stores == null) {
            initStores();
        }
    }

    private void initSources() {
        sources = new ArrayList<PropertySource>();
        // Each getter reuses an instance it has already built, so rebuilding this list through
        // reload creates only a new file source.
        sources.add(getFileProperties());
        sources.add(getMutablePrefs());
        sources.add(getNmePrefs());
        sources.add(getRuntimePrefs());
        sources.add(getDefaultProperties());
    }


    private void initStores() {
        stores = new HashMap<Storage, WritableStore>();
        stores.put(Storage.SHARED_PREFS, getMutablePrefs());
    }

    private MutablePrefs getMutablePrefs() {
        if (mutablePrefs == null) {
            // Asset keys choose each preference file name. The second argument is the name used
            // when application.properties lacks the key.
            final String identifier = getAssetStringOrDefault("settings.provider.mutable.prefidentifier", "bkAppMutablePrefs");
            mutablePrefs = new MutablePrefs(context, identifier);
        }
        return mutablePrefs;
    }

    private PropertySource getDefaultProperties() {
        if (defaultProperties == null) {
            defaultProperties = new AssetProperties(context.getAssets(), "default.properties");
            defaultProperties.load();
        }
        return defaultProperties;
    }

    private PropertySource getNmePrefs() {
        if (nmePrefs == null) {
            final String identifier = getAssetStringOrDefault("settings.provider.nme.prefidentifier", "nmeAppPrefs");
            nmePrefs = new ReadOnlyPrefs(context, identifier);
        }
        return nmePrefs;
    }

    private PropertySource getRuntimePrefs() {
        if (runtimePrefs == null) {
            final String identifier = getAssetStringOrDefault("settings.provider.runtime.prefidentifier", "BkSharedPreferences");
            runtimePrefs = new ReadOnlyPrefs(context, identifier);
        }
        return runtimePrefs;
    }

    private PropertySource getFileProperties() {
        if (fileProperties == null) {
            final String filename = getAssetStringOrDefault("localization.settingsprovider.filename", "bk.properties");
            final File file = new File(baseDir, filename);
            fileProperties = new FileProperties(file);
            fileProperties.load();
        }

        return fileProperties;
    }

    @Override
    public String getUdid() {
        if (udid == null) {
            // The lookup goes through every source, so a bkudid in the assets or in bk.properties
            // wins over the saved one.
            udid = getString("bkudid");
            if (udid == null) {
                // A new random UUID is saved to the mutable preferences. Later lookups find it
                // there, as long as no higher-priority source defines bkudid.
                udid = UUID.randomUUID().toString();
                put("bkudid", udid, Storage.SHARED_PREFS);
            }
            Timber.i("Generated UUID: '%s'.", udid);
        }
        return udid;
    }

    @Override
    public void reload() {
        // Clearing fileProperties makes the baseDir file be read again. Every other source keeps
        // its cached instance.
        fileProperties = null;
        initSources();
    }

    @Override
    public boolean getBoolean(final String key) {
        // True only for "true" in any letter case. Text such as "yes" or "1" gives false.
        return (getString(key) != null) && "true".equalsIgnoreCase(getString(key));
    }

    @Override
    public boolean isFalse(final String key) {
        // Also true for a missing key. A value like "yes" makes both getBoolean and isFalse return
        // false.
        return (getString(key) == null) || "false".equalsIgnoreCase(getString(key));
    }

    @Override
    public boolean getBooleanOrDefault(final String key, final String defaultValue) {
        // Reads only application.properties, using the given default when the key is missing
        // there. Example: key absent, default "TRUE" gives true.
        return "true".equalsIgnoreCase(getAssetStringOrDefault(key, defaultValue));
    }

    @Override
    public boolean hasNonEmptyValue(final String key) {
        return getString(key) != null && !getString(key).isEmpty();
    }

    @Override
    public boolean hasNonEmptyAssetValue(final String key) {
        final String value = getAssetStringOrDefault(key, null);
        return value != null && !value.isEmpty();
    }

    @Override
    public Object get(String key, Object defaultValue) {
        Object result;
        if (cache.containsKey(key)) {
            result = cache.get(key);
        } else {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public void set(String key, Object value) {
        // A null value removes the key. A null for an absent key does nothing, and null is never
        // stored.
        if (value == null && cache.containsKey(key)) {
            cache.remove(key);
        } else {
            if (value != null) {
                cache.put(key, value);
            }
        }
    }
}
