/*
 * Injects the dependencies of a TocFragment through Dagger: the child-fragment injector used by
 * the dagger-android base fragment, the app Settings and the TextLookup translator. Dagger builds
 * it from three providers, and injectMembers takes one fresh value from each provider on every
 * call.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public final class TocFragment_MembersInjector implements MembersInjector<TocFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<Settings> appSettingsProvider;

  private final Provider<TextLookup> translatorProvider;

  public TocFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<Settings> appSettingsProvider,
      Provider<TextLookup> translatorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.translatorProvider = translatorProvider;
  }

  public static MembersInjector<TocFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<Settings> appSettingsProvider,
      Provider<TextLookup> translatorProvider) {
    return new TocFragment_MembersInjector(
        childFragmentInjectorProvider, appSettingsProvider, translatorProvider);
  }

  @Override
  public void injectMembers(TocFragment instance) {
    // The inherited child-fragment injector is set through DaggerFragment's own injector. The
    // fragment's own fields are set after it.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
    injectTranslator(instance, translatorProvider.get());
  }

  /**
   * The field is assigned directly, so TocFragment must keep appSettings non-private and visible
   * from this package. The same holds for translator below.
   */
  public static void injectAppSettings(TocFragment instance, Settings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectTranslator(TocFragment instance, TextLookup translator) {
    instance.translator = translator;
  }
}
