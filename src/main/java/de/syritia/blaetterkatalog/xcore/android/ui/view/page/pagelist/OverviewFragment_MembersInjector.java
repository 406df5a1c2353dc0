/*
 * Dagger members injector for OverviewFragment. It holds providers for the child fragment injector
 * and for TextLookup. injectMembers takes a value from each provider and writes it into the
 * fragment: first the child injector, through DaggerFragment's injector, then the translator
 * field. injectTranslator assigns the field directly, which works because translator has package
 * access and this class shares its package.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;

public final class OverviewFragment_MembersInjector
        implements MembersInjector<OverviewFragment> {
    private final javax.inject.Provider<DispatchingAndroidInjector<Fragment>>
            childFragmentInjectorProvider;

    private final javax.inject.Provider<TextLookup> translatorProvider;

    public OverviewFragment_MembersInjector(
            javax.inject.Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
            javax.inject.Provider<TextLookup> translatorProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.translatorProvider = translatorProvider;
    }

    /**
     * Static factory equivalent to calling the constructor.
     */
    public static MembersInjector<OverviewFragment>
    create(
            javax.inject.Provider<DispatchingAndroidInjector<Fragment>>
                    childFragmentInjectorProvider,
            javax.inject.Provider<TextLookup> translatorProvider) {
        return new OverviewFragment_MembersInjector(
                childFragmentInjectorProvider, translatorProvider);
    }

    @Override
    public void injectMembers(OverviewFragment instance) {
        // Both providers are queried on every injectMembers call, so each fragment gets whatever
        // the providers hand out at that moment.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(
                instance, childFragmentInjectorProvider.get());
        injectTranslator(instance, translatorProvider.get());
    }

    public static void injectTranslator(
            OverviewFragment instance, TextLookup translator) {
        instance.translator = translator;
    }
}
