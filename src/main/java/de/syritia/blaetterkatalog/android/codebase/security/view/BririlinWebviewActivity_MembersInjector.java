/*
 * Dagger members injector for the activity. injectMembers takes a Settings and then a Bus from its
 * two providers and writes them into the activity's fields.
 */
package de.syritia.blaetterkatalog.android.codebase.security.view;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

/**
 * Fills the protected fields of BririlinWebviewActivity, which is why it shares the activity's
 * package.
 */
public final class BririlinWebviewActivity_MembersInjector implements MembersInjector<BririlinWebviewActivity> {
  private final Provider<Settings> settingsProvider;

  private final Provider<Bus> busProvider;

  public BririlinWebviewActivity_MembersInjector(Provider<Settings> settingsProvider, Provider<Bus> busProvider) {
    this.settingsProvider = settingsProvider;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(BririlinWebviewActivity instance) {
    // A new get() is called on each injection, so the provider's scope decides whether activities
    // share instances.
    injectSettings(instance, settingsProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * Static, so one field can be set with a ready instance without going through the providers.
   */
  public static void injectSettings(BririlinWebviewActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectBus(BririlinWebviewActivity instance, Bus bus) {
    instance.bus = bus;
  }
}
