package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.app.Activity;

import com.squareup.otto.Bus;

/**
 * These are injection setters that write the package-visible fields directly. Both fields must be
 * set before the fragment is resumed or navigates.
 */
public final class BootstrapActivityFragmentInjector implements dagger.MembersInjector<BootstrapActivityFragment> {

  public static void injectMainActivityClass(BootstrapActivityFragment instance,
      Class<? extends Activity> mainActivityClass) {
    instance.mainActivityClass = mainActivityClass;
  }

  public static void injectBus(BootstrapActivityFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
