/*
 * Fills the injector fields of a CatalogActivity from three providers. The two fragment injectors
 * are set through the base activity's injection helpers, and catalogActivityInjector is written
 * directly. Each provider is kept and read only inside injectMembers, so every injection takes a
 * fresh get from each one.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class CatalogActivity_MembersInjector implements MembersInjector<CatalogActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Activity>> catalogActivityInjectorProvider;

  public CatalogActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Activity>> catalogActivityInjectorProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.catalogActivityInjectorProvider = catalogActivityInjectorProvider;
  }

  /**
   * Same as calling the constructor with the same three providers.
   */
  public static MembersInjector<CatalogActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Activity>> catalogActivityInjectorProvider) {
    return new CatalogActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        catalogActivityInjectorProvider);
  }

  /**
   * The base class fields are set first, then this activity's own injector, so all three are set
   * before the activity uses them.
   */
  @Override
  public void injectMembers(CatalogActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    injectCatalogActivityInjector(instance, catalogActivityInjectorProvider.get());
  }

  /**
   * A direct write is possible because the field is package-private and this class is in the same
   * package; instance must not be null.
   */
  public static void injectCatalogActivityInjector(
      CatalogActivity instance, DispatchingAndroidInjector<Activity> catalogActivityInjector) {
    instance.catalogActivityInjector = catalogActivityInjector;
  }
}
