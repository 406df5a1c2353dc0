/*
 * Fills a CatalogSettingContainerFragment's injected fields. It first passes the child-fragment
 * injector to its DaggerFragment base, then sets the translator that onCreateView uses for titles.
 * Each provider's get is called once per injectMembers call.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;

import javax.inject.Provider;

public final class CatalogSettingContainerFragment_MembersInjector
    implements MembersInjector<CatalogSettingContainerFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<TextLookup> translatorProvider;

  public CatalogSettingContainerFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<TextLookup> translatorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.translatorProvider = translatorProvider;
  }

  public static MembersInjector<CatalogSettingContainerFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<TextLookup> translatorProvider) {
    return new CatalogSettingContainerFragment_MembersInjector(
        childFragmentInjectorProvider, translatorProvider);
  }

  @Override
  public void injectMembers(CatalogSettingContainerFragment instance) {
    // The base class is injected before the subclass's translator field.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
    injectTranslator(instance, translatorProvider.get());
  }

  /**
   * Writes the field directly, so translator must not be private. The fragment reads it in
   * onCreateView, which runs after injection.
   */
  public static void injectTranslator(
      CatalogSettingContainerFragment instance, TextLookup translator) {
    instance.translator = translator;
  }
}
