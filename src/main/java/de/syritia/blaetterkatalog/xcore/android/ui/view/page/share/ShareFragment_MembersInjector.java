/*
 * Injects a ShareFragment's child-fragment injector: the constructor stores a provider, and each
 * injectMembers call asks that provider for a DispatchingAndroidInjector and passes it to
 * DaggerFragment_MembersInjector.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.share;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ShareFragment_MembersInjector implements MembersInjector<ShareFragment> {
    private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

    public ShareFragment_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    }

    public static MembersInjector<ShareFragment> create(Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider) {
        return new ShareFragment_MembersInjector(childFragmentInjectorProvider);
    }

    @Override
    public void injectMembers(ShareFragment instance) {
        // The provider is read on every call rather than once in the constructor, so each injected
        // fragment receives whatever the provider returns at that moment.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, this.childFragmentInjectorProvider.get());
    }
}
