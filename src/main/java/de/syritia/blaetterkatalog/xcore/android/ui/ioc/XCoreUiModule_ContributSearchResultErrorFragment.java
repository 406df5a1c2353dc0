/*
 * Pairs SearchResultErrorFragment with its own injector subcomponent and binds that subcomponent's
 * builder as the fragment's AndroidInjector factory.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment;

public abstract class XCoreUiModule_ContributSearchResultErrorFragment {
    /**
     * The class is private and abstract, so it is never instantiated; only its abstract binding
     * and nested subcomponent are used.
     */
    private XCoreUiModule_ContributSearchResultErrorFragment() {}

    abstract AndroidInjector.Factory<? extends Fragment>
    bindAndroidInjectorFactory(SearchResultErrorFragmentSubcomponent.Builder builder);

    public interface SearchResultErrorFragmentSubcomponent extends AndroidInjector<SearchResultErrorFragment> {
        abstract class Builder extends AndroidInjector.Builder<SearchResultErrorFragment> {}
    }
}
