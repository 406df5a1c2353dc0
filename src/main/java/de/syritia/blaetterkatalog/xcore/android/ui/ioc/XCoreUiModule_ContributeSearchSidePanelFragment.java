/*
 * Tells Dagger how SearchSidePanelFragment instances get their dependencies. A subcomponent is
 * declared for that fragment type, and its builder is bound into the map of injector factories
 * keyed by fragment class. When the fragment asks to be injected, the dispatching injector finds
 * this builder, builds a subcomponent and injects through it.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = XCoreUiModule_ContributeSearchSidePanelFragment.SearchSidePanelFragmentSubcomponent.class)
public abstract class XCoreUiModule_ContributeSearchSidePanelFragment {
    /**
     * The constructor is private because the module only carries abstract binding declarations and
     * is never instantiated.
     */
    private XCoreUiModule_ContributeSearchSidePanelFragment() {
    }

    @Binds
    @IntoMap
    @FragmentKey(de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment.class)
    abstract AndroidInjector.Factory<? extends android.support.v4.app.Fragment> bindAndroidInjectorFactory(
            SearchSidePanelFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface SearchSidePanelFragmentSubcomponent extends AndroidInjector<de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment> {}
    }
}
