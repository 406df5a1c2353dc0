/*
 * Pairs OverviewFragment with its own injector subcomponent and binds that subcomponent's builder
 * as the fragment's AndroidInjector factory.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;

public abstract class XCoreUiModule_ContributeOverviewFragment {
    /**
     * The class is private and abstract, so it is never instantiated.
     */
    private XCoreUiModule_ContributeOverviewFragment() {}

    abstract AndroidInjector.Factory<? extends Fragment>
    bindAndroidInjectorFactory(OverviewFragmentSubcomponent.Builder builder);

    public interface OverviewFragmentSubcomponent extends AndroidInjector<OverviewFragment> {
        abstract class Builder extends AndroidInjector.Builder<OverviewFragment> {}
    }
}
