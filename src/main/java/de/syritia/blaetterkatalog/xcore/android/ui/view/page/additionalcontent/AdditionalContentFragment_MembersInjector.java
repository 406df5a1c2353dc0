package de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;

import javax.inject.Provider;

/**
 * Fills the injected fields of an AdditionalContentFragment from two providers: the child fragment
 * injector that DaggerFragment needs, and the localization settings. injectMembers calls get on
 * each provider every time it runs and sets the child injector before the localizer.
 * injectLocalizer lets a caller set just the localizer.
 */
public final class AdditionalContentFragment_MembersInjector
        implements MembersInjector<AdditionalContentFragment> {
    /**
     * These are held as providers rather than values, so each injection takes whatever instance
     * the binding supplies at that moment.
     */
    private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;
    private final Provider<LocalizationSettings> localizerProvider;

    public AdditionalContentFragment_MembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
            Provider<LocalizationSettings> localizerProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.localizerProvider = localizerProvider;
    }

    /**
     * A static factory that matches the constructor and returns the result as the MembersInjector
     * interface.
     */
    public static MembersInjector<AdditionalContentFragment> create(
            Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
            Provider<LocalizationSettings> localizerProvider) {
        return new AdditionalContentFragment_MembersInjector(
                childFragmentInjectorProvider, localizerProvider);
    }

    @Override
    public void injectMembers(AdditionalContentFragment instance) {
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
        injectLocalizer(instance, localizerProvider.get());
    }

    public static void injectLocalizer(
            AdditionalContentFragment instance, LocalizationSettings localizer) {
        // Direct assignment works because this class is in the fragment's package and the field is
        // protected.
        instance.localizer = localizer;
    }
}
