/*
 * Lists the catalog UI types that each get their own Android injector: XCoreAndroidUi plus the
 * table-of-contents, overview, share, additional content, settings container, search side panel,
 * search result, search error and bookmark list fragments. Each abstract method has no parameters
 * and only names its return type.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultErrorFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment;

public abstract class XCoreUiModule {

    abstract XCoreAndroidUi contributeXCoreAndroidUi();

    abstract TocFragment contributeTocFragment();

    abstract OverviewFragment contributeOverviewFragment();

    abstract ShareFragment contributeShareFragment();

    abstract AdditionalContentFragment contributeAdditionalContentFragment();

    abstract CatalogSettingContainerFragment contributeCatalogSettingsContainerFragment();

    abstract SearchSidePanelFragment contributeSearchSidePanelFragment();

    abstract SearchResultFragment contributeSearchResultFragment();

    /**
     * For the search error fragment, the matching subcomponent holder is
     * XCoreUiModule_ContributSearchResultErrorFragment, whose name follows this method's spelling.
     */
    abstract SearchResultErrorFragment contributSearchResultErrorFragment();

    abstract BookmarkListFragment contributeBookmarkListFragment();

}
