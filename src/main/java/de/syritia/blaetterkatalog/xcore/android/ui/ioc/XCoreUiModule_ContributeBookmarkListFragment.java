/*
 * Pairs BookmarkListFragment with its own injector subcomponent and binds that subcomponent's
 * builder as the fragment's AndroidInjector factory.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;

public abstract class XCoreUiModule_ContributeBookmarkListFragment {
    /**
     * The class is private and abstract, so it is never instantiated; only its binding and
     * subcomponent are used.
     */
    private XCoreUiModule_ContributeBookmarkListFragment() {}

    abstract AndroidInjector.Factory<? extends Fragment>
    bindAndroidInjectorFactory(BookmarkListFragmentSubcomponent.Builder builder);

    public interface BookmarkListFragmentSubcomponent extends AndroidInjector<BookmarkListFragment> {
        abstract class Builder extends AndroidInjector.Builder<BookmarkListFragment> {}
    }

}
