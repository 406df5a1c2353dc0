/*
 * Registers ShareFragment with Dagger's per-fragment injection. The nested subcomponent covers one
 * ShareFragment, and the binding below puts its builder into the factory map under the
 * ShareFragment class, so an injection request from that fragment is routed here.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = XCoreUiModule_ContributeShareFragment.ShareFragmentSubcomponent.class)
public abstract class XCoreUiModule_ContributeShareFragment {
    private XCoreUiModule_ContributeShareFragment() {
    }

    @Binds
    @IntoMap
    @FragmentKey(de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment.class)
    abstract AndroidInjector.Factory<? extends android.support.v4.app.Fragment> bindAndroidInjectorFactory(
            ShareFragmentSubcomponent.Builder builder);

    /**
     * Each ShareFragment gets its own subcomponent, whose builder is handed the fragment instance
     * before the members are injected.
     */
    @Subcomponent
    public interface ShareFragmentSubcomponent extends AndroidInjector<de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment> {}
    }
}
