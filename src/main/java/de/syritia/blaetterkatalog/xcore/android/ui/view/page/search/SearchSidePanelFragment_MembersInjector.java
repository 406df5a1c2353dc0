/*
 * Fills a SearchSidePanelFragment's injected fields in three steps. First comes the child-fragment
 * injector of its DaggerFragment base, then the translator, then the SearchController. The
 * controller is set last, so translator and base injector are already in place when it arrives.
 * Each provider's get is called once per injectMembers call. The static inject methods write
 * package-visible fields directly, which is why the fragment keeps those fields non-private.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;

import javax.inject.Provider;

public final class SearchSidePanelFragment_MembersInjector
    implements MembersInjector<SearchSidePanelFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<TextLookup> translatorProvider;

  /**
   * Supplies the controller that the fragment registers itself with in onCreate and onAttach.
   */
  private final Provider<SearchController> searchControllerProvider;

  public SearchSidePanelFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<TextLookup> translatorProvider,
      Provider<SearchController> searchControllerProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.translatorProvider = translatorProvider;
    this.searchControllerProvider = searchControllerProvider;
  }

  public static MembersInjector<SearchSidePanelFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<TextLookup> translatorProvider,
      Provider<SearchController> searchControllerProvider) {
    return new SearchSidePanelFragment_MembersInjector(
        childFragmentInjectorProvider, translatorProvider, searchControllerProvider);
  }

  @Override
  public void injectMembers(SearchSidePanelFragment instance) {
    // Injection order is base class first, then subclass fields in their declared order.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
    injectTranslator(instance, translatorProvider.get());
    injectSearchController(instance, searchControllerProvider.get());
  }

  public static void injectTranslator(SearchSidePanelFragment instance, TextLookup translator) {
    instance.translator = translator;
  }

  /**
   * The fragment treats a null controller as "not yet injected" in onAttach, setSearchQuery and
   * onDestroy. This setter is where it becomes non-null.
   */
  public static void injectSearchController(
      SearchSidePanelFragment instance, SearchController searchController) {
    instance.searchController = searchController;
  }
}
