/*
 * Adapts MenuItems.sortedMenuSet to Dagger's Factory interface. Nineteen providers are stored at
 * construction. Each get() call pulls one item from every provider, passes them in parameter order
 * to sortedMenuSet, and null-checks the sorted set that comes back. No result is cached, so every
 * get() builds a new set; whether the items themselves are shared depends on the providers.
 * create() is a static shortcut to the constructor.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.security.view.LoginMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.ExcerptMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ArchiveMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DeleteAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DownloadAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DrawerMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.EmptyMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FaqMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FeedbackMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HelpMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HowtoMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ImprintMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LegalNoticeMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.LinkMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ManageIssuesMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.SettingsMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.UpdateShelfMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseMenuItem;

import java.util.Set;

import javax.inject.Provider;

/**
 * Produces the merged Set<DrawerMenuItem>, ordered by the items' natural ordering and holding each
 * distinct item once.
 */
public final class MenuItemsProvider implements Factory<Set<DrawerMenuItem>> {

	/**
	 * Each field feeds the sortedMenuSet parameter at the same position and reuses that
	 * parameter's name, so a field's name matches the parameter, not the item type it holds.
	 */
	private final Provider<UpdateShelfMenuItem> shelfMenuItemProvider;
	private final Provider<UpdateMenuItem> sidebarMenuItemProvider;
	private final Provider<ExcerptMenuItem> shelfViewProvider;
	private final Provider<LoginMenuItem> securityViewProvider;
	private final Provider<DownloadAllMenuItem> menuNavigatorItemProvider;
	private final Provider<DeleteAllMenuItem> menuDialogItemProvider;
	private final Provider<LinkMenuItem> menuHeaderItemProvider;
	private final Provider<FaqMenuItem> menuFooterItemProvider;
	private final Provider<HowtoMenuItem> menuSearchItemProvider;
	private final Provider<FeedbackMenuItem> menuSortItemProvider;
	private final Provider<ManageIssuesMenuItem> menuFilterItemProvider;
	private final Provider<ImprintMenuItem> menuActionItemProvider;
	private final Provider<EmptyMenuItem> menuShareItemProvider;
	private final Provider<PurchaseMenuItem> shelfUiEventItemProvider;
	private final Provider<HelpMenuItem> menuDownloadItemProvider;
	private final Provider<ArchiveMenuItem> menuStateItemProvider;
	private final Provider<SettingsMenuItem> menuSettingsItemProvider;
	private final Provider<LegalNoticeMenuItem> menuLabelItemProvider;
	private final Provider<TargetGroupMenuItem> menuCheckItemProvider;

	/**
	 * Calls every provider on each invocation, in the order of sortedMenuSet's parameters. Because
	 * all nineteen parameter types differ, putting an item in the wrong slot fails to compile.
	 */
	@Override
	public Set<DrawerMenuItem> get() {
		// sortedMenuSet always returns a new LinkedHashSet, so this check passes; the message
		// repeats Dagger's wording for @Provides methods.
		return Preconditions.checkNotNull(MenuItems.sortedMenuSet(
			shelfMenuItemProvider.get(),
			sidebarMenuItemProvider.get(),
			shelfViewProvider.get(),
			securityViewProvider.get(),
			menuNavigatorItemProvider.get(),
			menuDialogItemProvider.get(),
			menuHeaderItemProvider.get(),
			menuFooterItemProvider.get(),
			menuSearchItemProvider.get(),
			menuSortItemProvider.get(),
			menuFilterItemProvider.get(),
			menuActionItemProvider.get(),
			menuShareItemProvider.get(),
			shelfUiEventItemProvider.get(),
			menuDownloadItemProvider.get(),
			menuStateItemProvider.get(),
			menuSettingsItemProvider.get(),
			menuLabelItemProvider.get(),
			menuCheckItemProvider.get()),
			"Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * Only stores the providers and calls none of them until get(), so building this factory
	 * creates no menu item.
	 */
	public MenuItemsProvider(
		Provider<UpdateShelfMenuItem> shelfMenuItemProvider,
		Provider<UpdateMenuItem> sidebarMenuItemProvider,
		Provider<ExcerptMenuItem> shelfViewProvider,
		Provider<LoginMenuItem> securityViewProvider,
		Provider<DownloadAllMenuItem> menuNavigatorItemProvider,
		Provider<DeleteAllMenuItem> menuDialogItemProvider,
		Provider<LinkMenuItem> menuHeaderItemProvider,
		Provider<FaqMenuItem> menuFooterItemProvider,
		Provider<HowtoMenuItem> menuSearchItemProvider,
		Provider<FeedbackMenuItem> menuSortItemProvider,
		Provider<ManageIssuesMenuItem> menuFilterItemProvider,
		Provider<ImprintMenuItem> menuActionItemProvider,
		Provider<EmptyMenuItem> menuShareItemProvider,
		Provider<PurchaseMenuItem> shelfUiEventItemProvider,
		Provider<HelpMenuItem> menuDownloadItemProvider,
		Provider<ArchiveMenuItem> menuStateItemProvider,
		Provider<SettingsMenuItem> menuSettingsItemProvider,
		Provider<LegalNoticeMenuItem> menuLabelItemProvider,
		Provider<TargetGroupMenuItem> menuCheckItemProvider)
	{
		this.shelfMenuItemProvider = shelfMenuItemProvider;
		this.sidebarMenuItemProvider = sidebarMenuItemProvider;
		this.shelfViewProvider = shelfViewProvider;
		this.securityViewProvider = securityViewProvider;
		this.menuNavigatorItemProvider = menuNavigatorItemProvider;
		this.menuDialogItemProvider = menuDialogItemProvider;
		this.menuHeaderItemProvider = menuHeaderItemProvider;
		this.menuFooterItemProvider = menuFooterItemProvider;
		this.menuSearchItemProvider = menuSearchItemProvider;
		this.menuSortItemProvider = menuSortItemProvider;
		this.menuFilterItemProvider = menuFilterItemProvider;
		this.menuActionItemProvider = menuActionItemProvider;
		this.menuShareItemProvider = menuShareItemProvider;
		this.shelfUiEventItemProvider = shelfUiEventItemProvider;
		this.menuDownloadItemProvider = menuDownloadItemProvider;
		this.menuStateItemProvider = menuStateItemProvider;
		this.menuSettingsItemProvider = menuSettingsItemProvider;
		this.menuLabelItemProvider = menuLabelItemProvider;
		this.menuCheckItemProvider = menuCheckItemProvider;
	}

	/**
	 * Returns the new instance typed as Factory, so callers depend only on the interface; it adds
	 * no checks beyond the constructor.
	 */
	public static Factory<Set<DrawerMenuItem>> create(
		Provider<UpdateShelfMenuItem> shelfMenuItemProvider,
		Provider<UpdateMenuItem> sidebarMenuItemProvider,
		Provider<ExcerptMenuItem> shelfViewProvider,
		Provider<LoginMenuItem> securityViewProvider,
		Provider<DownloadAllMenuItem> menuNavigatorItemProvider,
		Provider<DeleteAllMenuItem> menuDialogItemProvider,
		Provider<LinkMenuItem> menuHeaderItemProvider,
		Provider<FaqMenuItem> menuFooterItemProvider,
		Provider<HowtoMenuItem> menuSearchItemProvider,
		Provider<FeedbackMenuItem> menuSortItemProvider,
		Provider<ManageIssuesMenuItem> menuFilterItemProvider,
		Provider<ImprintMenuItem> menuActionItemProvider,
		Provider<EmptyMenuItem> menuShareItemProvider,
		Provider<PurchaseMenuItem> shelfUiEventItemProvider,
		Provider<HelpMenuItem> menuDownloadItemProvider,
		Provider<ArchiveMenuItem> menuStateItemProvider,
		Provider<SettingsMenuItem> menuSettingsItemProvider,
		Provider<LegalNoticeMenuItem> menuLabelItemProvider,
		Provider<TargetGroupMenuItem> menuCheckItemProvider)
	{
		return new MenuItemsProvider(
			shelfMenuItemProvider,
			sidebarMenuItemProvider,
			shelfViewProvider,
			securityViewProvider,
			menuNavigatorItemProvider,
			menuDialogItemProvider,
			menuHeaderItemProvider,
			menuFooterItemProvider,
			menuSearchItemProvider,
			menuSortItemProvider,
			menuFilterItemProvider,
			menuActionItemProvider,
			menuShareItemProvider,
			shelfUiEventItemProvider,
			menuDownloadItemProvider,
			menuStateItemProvider,
			menuSettingsItemProvider,
			menuLabelItemProvider,
			menuCheckItemProvider);
	}
}
