/*
 * Pairs AdditionalContentFragment with its own injector subcomponent and binds that subcomponent's
 * builder as the fragment's AndroidInjector factory.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment;

public abstract class XCoreUiModule_ContributeAdditionalContentFragment {
    private XCoreUiModule_ContributeAdditionalContentFragment() {}

    abstract AndroidInjector.Factory<? extends Fragment>
    bindAndroidInjectorFactory(AdditionalContentFragmentSubcomponent.Builder builder);

    /**
     * The nested Builder extends AndroidInjector.Builder, so it takes the fragment instance and
     * yields an injector for it.
     */
    public interface AdditionalContentFragmentSubcomponent extends AndroidInjector<AdditionalContentFragment> {
        abstract class Builder extends AndroidInjector.Builder<AdditionalContentFragment> {}
    }
}
