/*
 * Dagger members injector that writes the main activity class and the bus straight into the
 * package-visible fields of BootstrapActivityFragment, taking one value from each provider per
 * injection.
 */
package de.syritia.blaetterkatalog.android.codebase.app.views;

import javax.inject.Provider;

import android.app.Activity;

import com.squareup.otto.Bus;

public final class BootstrapActivityFragmentInjector implements dagger.MembersInjector<BootstrapActivityFragment> {

  private final Provider<Class<? extends Activity>> mainActivityClassProvider;

  private final Provider<Bus> busProvider;

  public BootstrapActivityFragmentInjector(Provider<Class<? extends Activity>> mainActivityClassProvider,
      Provider<Bus> busProvider) {
    this.mainActivityClassProvider = mainActivityClassProvider;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(BootstrapActivityFragment instance) {
    injectMainActivityClass(instance, mainActivityClassProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * Static form that needs no injector instance; it assigns the field directly and does no null
   * check.
   */
  public static void injectMainActivityClass(BootstrapActivityFragment instance,
      Class<? extends Activity> mainActivityClass) {
    instance.mainActivityClass = mainActivityClass;
  }

  public static void injectBus(BootstrapActivityFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
