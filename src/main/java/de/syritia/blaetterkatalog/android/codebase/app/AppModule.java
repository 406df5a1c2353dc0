/*
 * Supplies the app's shared objects: storage directories under the app's files area and external
 * storage, an event bus, a settings decoder, feature flags, URL building and localization texts.
 * The factory classes call these static methods and wrap each result in a null check, so a null
 * returned here becomes an exception at injection time. Some factories also offer a static helper
 * that returns the raw value. Several methods only widen a concrete object to an interface type,
 * binding that implementation wherever the interface is requested.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;
import android.os.Environment;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.migration.LegacySettingsDecryptor;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationRunner;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationStep;
import de.syritia.blaetterkatalog.android.codebase.app.migration.PreferencesMigration;
import de.syritia.blaetterkatalog.android.codebase.app.migration.SecureValueDecoder;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealmMigration;
import de.syritia.blaetterkatalog.android.codebase.app.model.LocalizationLoader;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.LoggingTrackingListener;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingListener;

import io.realm.RealmMigration;

import java.io.File;
import java.io.IOException;

public abstract class AppModule {

    /**
     * A null context yields null rather than throwing, and provideLocalizationDir relies on that.
     */
    static File provideFilesDir(Context app) {
        return app != null ? app.getFilesDir() : null;
    }

    /**
     * Creates data/catalogs under the files dir when absent. Returns null if the path is not a
     * directory and mkdirs fails, for example when a plain file already has that name.
     */
    static File provideCatalogsDir(File filesDir) {
        File catalogs = new File(filesDir, "data/catalogs");
        if (!catalogs.isDirectory() && !catalogs.mkdirs()) {
            catalogs = null;
        }
        return catalogs;
    }

    /**
     * Same rule as provideCatalogsDir, applied to data/cover: an existing directory or a
     * successful mkdirs, otherwise null.
     */
    static File provideCoverDir(File filesDir) {
        File cover = new File(filesDir, "data/cover");
        if (!cover.isDirectory() && !cover.mkdirs()) {
            cover = null;
        }
        return cover;
    }

    /**
     * Only builds the path; the localization directory is not created here.
     */
    static File provideLocalizationDir(Context app) {
        File filesDir = provideFilesDir(app);
        return filesDir != null ? new File(filesDir, "localization") : null;
    }

    /**
     * Tries the app-specific external directory first. Falls back to the app's folder on the
     * shared storage root when that directory is null or cannot be created. Returns null for a
     * null context or when canonical path resolution throws.
     */
    static File provideExternalFilesDir(Context app) {
        File externalDir = null;
        if (app != null) {
            try {
                File dir = app.getExternalFilesDir(null);
                boolean valid = dir != null && (dir.isDirectory() || dir.mkdirs());
                if (!valid) {
                    dir = Environment.getExternalStorageDirectory();
                    if (dir != null) {
                        // Prefer the legacy storage path if it already holds the app's files
                        File legacyDir = new File(dir.getCanonicalPath().replace("/0", "/legacy") + "/Android/data/" + app.getPackageName() + "/files/");
                        if (legacyDir.exists() && legacyDir.isDirectory()) {
                            dir = legacyDir;
                        } else {
                            // If the storage root is not a directory, dir stays the root itself
                            // rather than the app subfolder.
                            if (dir.isDirectory()) {
                                dir = new File(dir.getCanonicalPath() + "/Android/data/" + app.getPackageName() + "/files/");
                            }
                        }
                    }
                }
                externalDir = dir;
            } catch (IOException exception) {
                timber.log.Timber.e(exception, "Can't resolve external storage Directory.");
            }
        }
        return externalDir;
    }

    static com.squareup.otto.Bus provideBus() {
        return new MainThreadBus();
    }

    static SecureValueDecoder provideRealmConfig() {
        return new LegacySettingsDecryptor();
    }

    static Boolean provideDebugFlag() {
        return BkApplication.isDebug;
    }

    static Boolean provideBkboEnabled(Settings settings) {
        return settings.getBooleanOrDefault("bkbo.enabled", "false");
    }

    static CatalogUrlBuilder provideCatalogSettings(File catalogsDir, LocalizationSettings localization, Settings settings) {
        return new CatalogUrlBuilder(catalogsDir, localization, settings);
    }

    static TextLookup provideTextLookup(LocalizationSettings localization) {
        return localization.getTexts();
    }

    static RealmMigration provideRealm() {
        return new DummyRealmMigration();
    }

    /**
     * Unlike provideFilesDir, this needs a non-null context.
     */
    static Boolean provideIsTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * This and the binding methods below return their argument unchanged and only widen its type,
     * so the concrete class decides the behaviour behind each interface.
     */
    static MigrationStep provideCatalogModel(PreferencesMigration model) {
        return model;
    }

    static Sortable provideSortable(LocalizationLoader sortable) {
        return sortable;
    }

    static Sortable provideMigrationSortable(MigrationRunner sortable) {
        return sortable;
    }

    static TrackingListener provideTrackingListener(LoggingTrackingListener listener) {
        return listener;
    }

    static LocalizationSettings provideLocalizationModel(Localizer localizer) {
        return localizer;
    }
}
