/*
 * Connects TocFragment to Dagger's map-based fragment injection. The module declares a
 * subcomponent for the fragment and binds that subcomponent's builder as the injector factory for
 * the TocFragment key.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = XCoreUiModule_ContributeTocFragment.TocFragmentSubcomponent.class)
public abstract class XCoreUiModule_ContributeTocFragment {
    private XCoreUiModule_ContributeTocFragment() {
    }

    @Binds
    @IntoMap
    @FragmentKey(de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment.class)
    abstract AndroidInjector.Factory<? extends android.support.v4.app.Fragment> bindAndroidInjectorFactory(
            TocFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface TocFragmentSubcomponent extends AndroidInjector<de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment> {}
    }
}
