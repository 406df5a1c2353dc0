/*
 * Application class that starts crash reporting, optional debug logging and an Otto subscription
 * in onCreate, and overrides BkApplication's initComponents, initServices and initStorage to build
 * the dependency graph, configure Realm and open ShelfActivity. The package-private fields are set
 * by injection, and the Realm setup relies on two of them, realmModules and realmMigration.
 * Language changes arrive as Otto events. The catalog language is stored, and when GCM is switched
 * on in settings, a registration refresh is started that carries that language.
 */
package com.bririlin.tecdoc;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasBroadcastReceiverInjector;
import dagger.android.HasServiceInjector;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CommonRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.MigrationRunner;
import de.syritia.blaetterkatalog.android.codebase.app.localization.changes.LanguageChange;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.gcm.services.GcmRegistrationIntentService;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import io.fabric.sdk.android.Fabric;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import timber.log.Timber;

import java.util.Set;

public class BririlinApplication extends BkApplication implements HasActivityInjector, HasServiceInjector, HasBroadcastReceiverInjector {
    /**
     * Extra Realm modules joined with CommonRealmModule in initServices; it must be set before
     * initServices runs, or toArray throws.
     */
    Set<HomeRealm> realmModules;

    /**
     * May still be null in onCreate, which is why registration is guarded there.
     */
    Bus bus;

    Settings settings;

    DispatchingAndroidInjector<Activity> activityDispatcher;

    DispatchingAndroidInjector<Service> serviceDispatcher;

    DispatchingAndroidInjector<BroadcastReceiver> receiverDispatcher;

    MigrationRunner realmMigration;

    /**
     * Holds the last catalog language code and is returned by getLogTag; it stays null until a
     * catalog LanguageChange arrives.
     */
    private String language;

    @SuppressWarnings({"deprecation", "unchecked"})
    @Override
    public void onCreate() {
        super.onCreate();
        Crashlytics crashlytics = new Crashlytics.Builder().core((new CrashlyticsCore.Builder())
                .disabled(false).build()).build();

        Fabric.with(this, crashlytics);


        if (debugMode) {
            Timber.plant(new Timber.DebugTree());
        }

        // Registering with Otto lets the @Subscribe method onLanguageChanged receive posted
        // LanguageChange events; without it, language changes are never seen.
        if (bus != null) {
            bus.register(this);
        }

        SharedPreferences sharedPrefs = getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        // Forces pref_shadow to false on every start; apply writes it asynchronously.
        editor.putBoolean("pref_shadow", false);
        editor.apply();
    }

    @Subscribe
    public void onLanguageChanged(LanguageChange languageChange) {
        // Only catalog language changes update the stored code, but the GCM refresh below runs for
        // every LanguageChange.
        if (languageChange.isCatalogLanguage()) {
            this.language = languageChange.getToCode();
        }

        if (isGcmEnabled()) {
            final Intent intent = new Intent(getApplicationContext(), GcmRegistrationIntentService.class);
            intent.putExtra("action", "refresh");
            // getLogTag returns the stored language, so a change that is not a catalog change
            // sends the previous code, or null if none was stored.
            intent.putExtra("register_id", getLogTag());

            startService(intent);
        }
    }

    /**
     * Returns false when settings is null, and treats a missing value as "false"; the comparison
     * ignores case, so "TRUE" or "True" both enable GCM.
     */
    private boolean isGcmEnabled() {
        return settings != null && settings
                .getStringOrDefault(getString(R.string.gcm_settings_identifier), "false")
                .equalsIgnoreCase("true");
    }

    @Override
    protected void initComponents() {
        // Builds the component with fixed arguments, including setDebugMode(false) whatever the
        // debugMode field holds, and the system DownloadManager; inject(this) then fills the
        // fields above.
        AppComponent
            .builder()
            .setContext(getApplicationContext())
            .setStartActivity(ShelfActivity.class)
            .setApplication(this)
            .setDebugMode(false)
            .setDownloadManager((DownloadManager) getSystemService(DOWNLOAD_SERVICE))
            .create(this)
            .inject(this);
    }

    @Override
    protected void initServices() {
        // Realm.init has to come before building the configuration, because
        // RealmConfiguration.Builder needs an initialised Realm.
        Realm.init(getApplicationContext());
        // The schema is version 14 in the file shelf.realm; when a stored schema differs from that
        // version, Realm hands it to realmMigration.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .modules(new CommonRealmModule(),
                        realmModules.toArray()
                )
                .name("shelf.realm")
                .schemaVersion(14L)
                .migration(realmMigration)
                .build();

        Realm.setDefaultConfiguration(config);
    }

    @Override
    protected void initStorage() {
        startActivity(ShelfActivity.class);
    }

    @Override
    public String getLogTag() {
        return language;
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        // dagger.android uses these dispatchers to inject Activities, Services and
        // BroadcastReceivers; each one is null until injection has run.
        return activityDispatcher;
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        return serviceDispatcher;
    }

    @Override
    public AndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
        return receiverDispatcher;
    }
}
