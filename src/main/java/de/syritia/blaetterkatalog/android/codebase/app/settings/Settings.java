/*
 * Settings contract: string and boolean lookups across layered sources, and writes to a chosen
 * Storage. It also offers an in-memory object map through get and set, and a device id.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

public interface Settings {

    void reload();

    Object get(String key, Object defaultValue);
    void set(String key, Object value);

    void put(String key, String value, Storage storage);
    void remove(String key, Storage storage);
    void commit();

    String getString(String key);

    boolean getBoolean(String key);
    boolean getBooleanOrDefault(String key, String defaultValue);

    boolean isFalse(String key);
    boolean hasNonEmptyValue(String key);
    boolean hasNonEmptyAssetValue(String key);

    String getStringOrDefault(String key, String defaultValue);
    String getAssetStringOrDefault(String key, String defaultValue);

    String getUdid();

    boolean containsKey(String key);

    // Other names the callers use for the members above.
    default String getString(String key, String defaultValue) { return getStringOrDefault(key, defaultValue); }
    default String getSetting(String key, String defaultValue) { return getStringOrDefault(key, defaultValue); }
    /**
     * Despite the shared name, this overload reads only application.properties through
     * getBooleanOrDefault, while getBoolean(key) searches every source.
     */
    default boolean getBoolean(String key, String defaultValue) { return getBooleanOrDefault(key, defaultValue); }
    default String getUdId() { return getUdid(); }

    /**
     * SHARED_PREFS is the only storage. SettingsManager maps it to its mutable preferences.
     */
    public static enum Storage {
        SHARED_PREFS
    }

}
