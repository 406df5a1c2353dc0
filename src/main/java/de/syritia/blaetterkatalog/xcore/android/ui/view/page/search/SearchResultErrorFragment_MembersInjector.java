/*
 * Fills a SearchResultErrorFragment's dependencies, first the child fragment injector through
 * DaggerFragment's own injector, then the translator field. Each value is taken fresh from its
 * provider at injection time.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;

import javax.inject.Provider;

public final class SearchResultErrorFragment_MembersInjector implements MembersInjector<SearchResultErrorFragment> {
    private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;
    
    /**
     * Supplies the TextLookup that the fragment reads when it builds its view.
     */
    private final Provider<TextLookup> translatorProvider;
    
    public SearchResultErrorFragment_MembersInjector(final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider, final Provider<TextLookup> translatorProvider) {
        super();
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.translatorProvider = translatorProvider;
    }
    
    public static MembersInjector<SearchResultErrorFragment> create(final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider, final Provider<TextLookup> translatorProvider) {
        return new SearchResultErrorFragment_MembersInjector(childFragmentInjectorProvider, translatorProvider);
    }
    
    @Override
    public void injectMembers(final SearchResultErrorFragment instance) {
        // The base class's injection runs before the fragment's own field is set.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, this.childFragmentInjectorProvider.get());
        injectTranslator(instance, this.translatorProvider.get());
    }
    
    /**
     * Static so it can be applied to an instance directly; it writes the package-private field
     * without any check.
     */
    public static void injectTranslator(final SearchResultErrorFragment instance, final TextLookup translator) {
        instance.translator = translator;
    }
}
