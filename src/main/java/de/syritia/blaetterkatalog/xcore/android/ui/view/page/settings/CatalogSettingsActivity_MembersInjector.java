/*
 * Fills a CatalogSettingsActivity's injected fields. It first hands both dispatching injectors to
 * its DaggerAppCompatActivity base, one for support-library fragments and one for framework
 * fragments, and then sets the localizer. Each provider's get is called once per injectMembers
 * call. All of this must finish before the activity's onCreate body runs, because the title lookup
 * there reads localizer.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;

import javax.inject.Provider;

public final class CatalogSettingsActivity_MembersInjector
    implements MembersInjector<CatalogSettingsActivity> {
  /**
   * Injector for support-library fragments, the android.support.v4 type imported here.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Framework fragments use a separate type and therefore need their own injector, named with its
   * full package.
   */
  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<LocalizationSettings> localizerProvider;

  public CatalogSettingsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<LocalizationSettings> localizerProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.localizerProvider = localizerProvider;
  }

  public static MembersInjector<CatalogSettingsActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>>
          frameworkFragmentInjectorProvider,
      Provider<LocalizationSettings> localizerProvider) {
    return new CatalogSettingsActivity_MembersInjector(
        supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, localizerProvider);
  }

  @Override
  public void injectMembers(CatalogSettingsActivity instance) {
    // Both base-class injectors are set before the subclass field.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    injectLocalizer(instance, localizerProvider.get());
  }

  /**
   * Writes the field directly, so localizer must stay non-private.
   */
  public static void injectLocalizer(CatalogSettingsActivity instance, LocalizationSettings localizer) {
    instance.localizer = localizer;
  }
}
