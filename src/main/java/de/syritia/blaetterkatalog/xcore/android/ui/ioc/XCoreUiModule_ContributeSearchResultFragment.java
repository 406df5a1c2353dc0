/*
 * Pairs SearchResultFragment with its own injector subcomponent and binds that subcomponent's
 * builder as the fragment's AndroidInjector factory.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;

public abstract class XCoreUiModule_ContributeSearchResultFragment {
    private XCoreUiModule_ContributeSearchResultFragment() {}

    abstract AndroidInjector.Factory<? extends Fragment>
    bindAndroidInjectorFactory(SearchResultFragmentSubcomponent.Builder builder);

    public interface SearchResultFragmentSubcomponent extends AndroidInjector<SearchResultFragment> {
        /**
         * The nested Builder extends AndroidInjector.Builder, so it takes the fragment instance
         * and yields its injector.
         */
        abstract class Builder extends AndroidInjector.Builder<SearchResultFragment> {}
    }
}
