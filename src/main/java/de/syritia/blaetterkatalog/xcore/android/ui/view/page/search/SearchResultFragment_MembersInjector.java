/*
 * Fills a SearchResultFragment's injected fields. It first hands the fragment the child-fragment
 * injector that its DaggerFragment base needs, and then sets its translator. Each provider is
 * asked once per injectMembers call.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;

import javax.inject.Provider;

/**
 * Holds the two providers for the whole injector's life. Nothing is read from them until
 * injectMembers runs.
 */
public final class SearchResultFragment_MembersInjector
    implements MembersInjector<SearchResultFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<TextLookup> translatorProvider;

  public SearchResultFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<TextLookup> translatorProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.translatorProvider = translatorProvider;
  }

  public static MembersInjector<SearchResultFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<TextLookup> translatorProvider) {
    return new SearchResultFragment_MembersInjector(
        childFragmentInjectorProvider, translatorProvider);
  }

  @Override
  public void injectMembers(SearchResultFragment instance) {
    // The base-class field is set before the subclass field, the same order in which the class
    // hierarchy declares them.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
    injectTranslator(instance, translatorProvider.get());
  }

  /**
   * Static so that component code can set the field without an injector instance. It writes the
   * field directly, so translator must stay non-private.
   */
  public static void injectTranslator(SearchResultFragment instance, TextLookup translator) {
    instance.translator = translator;
  }
}
