/*
 * Sets the two injected fields of a GcmRegistrationIntentService from providers. injectMembers
 * sets both, and the static helpers set one each, writing the public fields directly.
 */
package de.syritia.blaetterkatalog.android.gcm.services;

import javax.inject.Provider;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.gcm.GcmRegistrar;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GcmRegistrationIntentServiceMembersInjector
    implements MembersInjector<GcmRegistrationIntentService> {
  private final Provider<GcmRegistrar> shelfPushClientProvider;

  private final Provider<Settings> settingsProvider;

  public GcmRegistrationIntentServiceMembersInjector(
      Provider<GcmRegistrar> shelfPushClientProvider, Provider<Settings> settingsProvider) {
    this.shelfPushClientProvider = shelfPushClientProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public void injectMembers(GcmRegistrationIntentService instance) {
    // A null target fails with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are queried on every call, so whether each injection receives the same instances
    // depends on the provider.
    instance.shelfPushClient = shelfPushClientProvider.get();
    instance.settings = settingsProvider.get();
  }

  // These static setters assign one field without a null check on the instance.
  public static void injectShelfPushClient(
      GcmRegistrationIntentService instance,
      GcmRegistrar shelfPushClient) {
    instance.shelfPushClient = shelfPushClient;
  }

  public static void injectSettings(
      GcmRegistrationIntentService instance, Settings settings) {
    instance.settings = settings;
  }
}
