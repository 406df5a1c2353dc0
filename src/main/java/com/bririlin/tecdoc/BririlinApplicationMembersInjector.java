/*
 * Assigns each of BririlinApplication's seven injected fields from its own Provider. The
 * constructor only keeps the providers. Each call to injectMembers asks every provider once for a
 * value and stores it through a static injectX method. Callers can also use those static methods
 * on their own to set one field directly, with no providers.
 */
package com.bririlin.tecdoc;

import android.app.Activity;
import android.app.Service;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.MigrationRunner;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.Set;

import javax.inject.Provider;

/**
 * Copies seven provided values into the application's package-private fields. Values are not
 * null-checked.
 */
public final class BririlinApplicationMembersInjector implements MembersInjector<BririlinApplication> {
  /**
   * A raw Set provider, whose value is passed unchecked into the Set<HomeRealm> parameter of
   * injectRealmModules.
   */
  @SuppressWarnings("rawtypes")
  private final Provider<Set> realmModulesProvider;

  private final Provider<Bus> busProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<DispatchingAndroidInjector<Activity>> activityDispatcherProvider;

  private final Provider<DispatchingAndroidInjector<Service>> serviceDispatcherProvider;

  private final Provider<MigrationRunner> realmMigrationProvider;

  private final Provider<DispatchingAndroidInjector<android.content.BroadcastReceiver>> receiverDispatcherProvider;

  /**
   * No provider is queried here; values are fetched later, on each injectMembers call, so
   * providers that return new objects give fresh values to every instance injected.
   */
  public BririlinApplicationMembersInjector(
      @SuppressWarnings("rawtypes") Provider<Set> realmModulesProvider,
      Provider<Bus> busProvider,
      Provider<Settings> settingsProvider,
      Provider<DispatchingAndroidInjector<Activity>> activityDispatcherProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceDispatcherProvider,
      Provider<MigrationRunner> realmMigrationProvider,
      Provider<DispatchingAndroidInjector<android.content.BroadcastReceiver>> receiverDispatcherProvider) {
    this.realmModulesProvider = realmModulesProvider;
    this.busProvider = busProvider;
    this.settingsProvider = settingsProvider;
    this.activityDispatcherProvider = activityDispatcherProvider;
    this.serviceDispatcherProvider = serviceDispatcherProvider;
    this.realmMigrationProvider = realmMigrationProvider;
    this.receiverDispatcherProvider = receiverDispatcherProvider;
  }

  /**
   * Static and package-level, so it works without an injector instance, but only from this package
   * because the target fields are package-private.
   */
  public static void injectRealmModules(BririlinApplication instance,
      Set<HomeRealm> realmModules) {
    instance.realmModules = realmModules;
  }

  public static void injectBus(BririlinApplication instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectSettings(BririlinApplication instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectActivityDispatcher(BririlinApplication instance,
      DispatchingAndroidInjector<Activity> activityDispatcher) {
    instance.activityDispatcher = activityDispatcher;
  }

  public static void injectServiceDispatcher(BririlinApplication instance,
      DispatchingAndroidInjector<Service> serviceDispatcher) {
    instance.serviceDispatcher = serviceDispatcher;
  }

  public static void injectReceiverDispatcher(BririlinApplication instance,
      DispatchingAndroidInjector<android.content.BroadcastReceiver> receiverDispatcher) {
    instance.receiverDispatcher = receiverDispatcher;
  }

  public static void injectRealmMigration(BririlinApplication instance,
      MigrationRunner realmMigration) {
    instance.realmMigration = realmMigration;
  }

  @Override
  public void injectMembers(BririlinApplication instance) {
    // Fields are assigned in this fixed order, each from exactly one get() call; if a provider
    // throws, the fields before it stay assigned and the later ones stay unset.
    injectRealmModules(instance, realmModulesProvider.get());
    injectBus(instance, busProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectActivityDispatcher(instance, activityDispatcherProvider.get());
    injectServiceDispatcher(instance, serviceDispatcherProvider.get());
    injectRealmMigration(instance, realmMigrationProvider.get());
    injectReceiverDispatcher(instance, receiverDispatcherProvider.get());
  }
}
