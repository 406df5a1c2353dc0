/*
 * Dagger members injector that fills the fields of an ArticleViewActivity: first the two fragment
 * injectors inherited from DaggerAppCompatActivity, then the settings field. Every injectMembers
 * call asks each provider for a value, so whether the activity receives a shared or a fresh
 * Settings depends on how that provider is bound. create is a static factory that does the same as
 * the constructor.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

public final class ArticleViewActivity_MembersInjector implements MembersInjector<ArticleViewActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<Settings> settingsProvider;

  public ArticleViewActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<Settings> settingsProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<ArticleViewActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<Settings> settingsProvider) {
    return new ArticleViewActivity_MembersInjector(
        supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, settingsProvider);
  }

  @Override
  public void injectMembers(ArticleViewActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    // Settings is injected last, after the fields of the base class.
    injectSettings(instance, settingsProvider.get());
  }

  /**
   * Writes the protected settings field directly, which works because this class is in the same
   * package as the activity; being static, it can be called without an injector instance.
   */
  public static void injectSettings(ArticleViewActivity instance, Settings settings) {
    instance.settings = settings;
  }
}
