/*
 * Holds the static logic behind the Dagger factories in this package. resolveTitle picks a display
 * title from localization settings, and resolveMenuResId picks the bottom-navigation menu
 * resource. sortedMenuSet merges nineteen drawer items into one ordered set.
 * createHelpAndSidebarItems builds help and sidebar entries from device resources and feature
 * settings. The methods share no state, and each result depends only on the arguments and the
 * lookups made through them. Factory classes such as LocalizedTitleProvider, MenuItemsProvider and
 * MenuResIdProvider call these methods from get() and null-check what comes back.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.navigation.ShelfNavigator;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Abstract and made only of static members, so it is used through its methods rather than
 * instantiated; the methods are package-private and callable only from this package.
 */
public abstract class MenuItems {

	// Item categories passed as first argument of MenuItem2
	private static final int HELP_INSTRUCTION = 0;
	private static final int SIDEBAR = 1;
	/**
	 * HELP_INSTRUCTION, SIDEBAR and HELP_BUTTON entries all land in the same returned set, so this
	 * first argument is the only thing that separates them in the result.
	 */
	private static final int HELP_BUTTON = 2;

	/**
	 * Checks the current target group's title first and the primary catalog language's title
	 * second. Every step of each chain is null-checked, so a missing group, current entry or title
	 * falls through instead of throwing. Example: a current target group whose title is null, plus
	 * a primary language titled X, yields X.
	 */
	static String resolveTitle(final LocalizationSettings localizationSettings) {
		if (localizationSettings != null) {
			if (localizationSettings.getTargetGroups() != null && localizationSettings.getTargetGroups().getCurrent() != null && localizationSettings.getTargetGroups().getCurrent().getTitle() != null) {
				return localizationSettings.getTargetGroups().getCurrent().getTitle();
			} else if (localizationSettings.getCatalogLanguages() != null && localizationSettings.getCatalogLanguages().getPrimary() != null && localizationSettings.getCatalogLanguages().getPrimary().getTitle() != null) {
				return localizationSettings.getCatalogLanguages().getPrimary().getTitle();
			}
		}
		// Returns an empty string, not null, when the settings are null or neither title is set,
		// so the non-null checks in callers do not fail.
		return "";
	}

	/**
	 * Returns the menu resource id for bottom navigation. Uses override if provided.
	 * Otherwise: if a newsfeed navigator is given -> R.menu.shelf_bottomnavigation_with_newsfeed, else -> R.menu.shelf_bottomnavigation.
	 */
	static Integer resolveMenuResId(final Integer overrideMenuId, final ShelfNavigator newsfeedConfig) {
		// An override wins even when a newsfeed navigator is also supplied; the newsfeed check
		// runs only for a null override.
		if (overrideMenuId != null) {
			return overrideMenuId;
		}
		if (newsfeedConfig != null) {
			return de.syritia.blaetterkatalog.android.codebase.module.shelf.R.menu.shelf_bottomnavigation_with_newsfeed;
		}
		return de.syritia.blaetterkatalog.android.codebase.module.shelf.R.menu.shelf_bottomnavigation;
	}

	/**
	 * Collects the nineteen items in a HashSet, so arguments that are equal by their equals method
	 * collapse into one entry. It then sorts them by DrawerMenuItem's natural ordering and copies
	 * them into a LinkedHashSet whose iteration follows that order. The sequence of the add calls
	 * below has no effect. Items that compare as equal without being equal keep whatever relative
	 * order the HashSet iterated them in, since the sort is stable.
	 */
	static Set<DrawerMenuItem> sortedMenuSet(
		final UpdateShelfMenuItem shelfMenuItem,
		final UpdateMenuItem sidebarMenuItem,
		final ExcerptMenuItem shelfView,
		final LoginMenuItem securityView,
		final DownloadAllMenuItem menuNavigatorItem,
		final DeleteAllMenuItem menuDialogItem,
		final LinkMenuItem menuHeaderItem,
		final FaqMenuItem menuFooterItem,
		final HowtoMenuItem menuSearchItem,
		final FeedbackMenuItem menuSortItem,
		final ManageIssuesMenuItem menuFilterItem,
		final ImprintMenuItem menuActionItem,
		final EmptyMenuItem menuShareItem,
		final PurchaseMenuItem shelfUiEventItem,
		final HelpMenuItem menuDownloadItem,
		final ArchiveMenuItem menuStateItem,
		final SettingsMenuItem menuSettingsItem,
		final LegalNoticeMenuItem menuLabelItem,
		final TargetGroupMenuItem menuCheckItem
		)
	{

		final Set<DrawerMenuItem> unsyncedItems = new HashSet<>();

		unsyncedItems.add(menuFilterItem);
		unsyncedItems.add(menuDownloadItem);
		unsyncedItems.add(menuStateItem);
		unsyncedItems.add(menuSettingsItem);
		unsyncedItems.add(menuCheckItem);
		unsyncedItems.add(menuLabelItem);

		unsyncedItems.add(shelfMenuItem);
		unsyncedItems.add(shelfView);
		unsyncedItems.add(securityView);

		unsyncedItems.add(menuNavigatorItem);
		unsyncedItems.add(menuDialogItem);
		unsyncedItems.add(menuHeaderItem);
		unsyncedItems.add(menuFooterItem);
		unsyncedItems.add(menuSearchItem);
		unsyncedItems.add(sidebarMenuItem);
		unsyncedItems.add(menuSortItem);
		unsyncedItems.add(menuActionItem);
		unsyncedItems.add(menuShareItem);
		unsyncedItems.add(shelfUiEventItem);

		// The set is copied into a list because a set cannot be sorted in place; Collections.sort
		// here requires DrawerMenuItem to be Comparable.
		final List<DrawerMenuItem> syncedItems = new ArrayList<>(unsyncedItems);
		Collections.sort(syncedItems);

		// The LinkedHashSet preserves the sorted iteration order, which a plain HashSet would
		// lose, while callers still receive a Set.
		return new LinkedHashSet<DrawerMenuItem>(syncedItems);
	}

	/**
	 * Adds items in a fixed sequence to a LinkedHashSet, so the returned set iterates in that
	 * sequence regardless of the numbers passed as the last argument. Items from the three
	 * categories end up interleaved rather than grouped. Some entries are always added; the rest
	 * depend on the isTablet boolean resource and on settings keys read through three different
	 * lookups.
	 */
	static Set<MenuItem2> createHelpAndSidebarItems(
		final Context context,
		final Settings settings
	)
	{
		// Uses a LinkedHashSet rather than a list, so insertion order is kept and an entry equal
		// to one already present, by MenuItem2's equals, is not added twice.
		final Set<MenuItem2> menuItems = new LinkedHashSet<>();

		/* SECTION: GESTURES */

		menuItems.add(new MenuItem2(
			HELP_INSTRUCTION,
			R.drawable.two_hands,
			R.string.help_instructions_zoom_caption,
			R.string.help_instructions_zoom_help_text,
			0
		));

		// The two gesture entries are added unconditionally, on every device and configuration.
		menuItems.add(new MenuItem2(
			HELP_INSTRUCTION,
			R.drawable.hand_triangle,
			R.string.help_instructions_page_turn_caption,
			R.string.help_instructions_page_turn_help_text,
			10
		));

		// Both branches add the same caption under HELP_BUTTON. Only the help text differs, and
		// the _iphone variant is used when the isTablet resource is false.
		if (context.getResources().getBoolean(R.bool.isTablet)) {
			menuItems.add(new MenuItem2(
				HELP_BUTTON,
				-1,
				R.string.help_toolbar_buttons_page_navigation_caption,
				R.string.help_toolbar_buttons_page_navigation_help_text,
				0
			));
		} else {
			menuItems.add(new MenuItem2(
				HELP_BUTTON,
				-1,
				R.string.help_toolbar_buttons_page_navigation_caption,
				R.string.help_toolbar_buttons_page_navigation_help_text_iphone,
				0
			));
		}

		// Keys under catalog.menu. are read with getBoolean, which takes no default, whereas most
		// feature flags further down pass the string "false" as their default.
		if (settings.getBoolean("catalog.menu.overview.enabled")) {
			menuItems.add(new MenuItem2(
				HELP_BUTTON,
				R.drawable.grid,
				R.string.help_toolbar_buttons_overview_caption,
				R.string.help_toolbar_buttons_overview_help_text,
				20
			));
		}

		if (settings.getBoolean("catalog.menu.share.enabled")) {
			menuItems.add(new MenuItem2(
				HELP_BUTTON,
				R.drawable.three_connected_dots,
				R.string.help_toolbar_buttons_sharing_caption,
				R.string.help_toolbar_buttons_sharing_help_text,
				60
			));
		}

		if (settings.getBoolean("catalog.menu.settings.enabled")) {
			menuItems.add(new MenuItem2(
				HELP_BUTTON,
				R.drawable.gear,
				R.string.help_toolbar_buttons_settings_caption,
				R.string.help_toolbar_buttons_settings_help_text,
				80
			));
		}

		/* SECTION: SIDEBAR */

		menuItems.add(new MenuItem2(
			SIDEBAR,
			R.drawable.gear,
			R.string.sidebar_menu_item_settings,
			R.string.sidebar_menu_item_settings_help_text,
			10
		));

		if (settings.getBooleanOrDefault("country.enabled", "false")) {
			menuItems.add(new MenuItem2(
				SIDEBAR,
				R.drawable.globe,
				R.string.sidebar_menu_item_country,
				R.string.sidebar_menu_item_country_help_text,
				10
			));
		}

		menuItems.add(new MenuItem2(
			SIDEBAR,
			R.drawable.stack,
			R.string.sidebar_menu_item_manage_issues,
			R.string.sidebar_menu_item_manage_issues_help_text,
			20
		));

		// Only the value "false", in any letter case, hides this entry. A missing key yields the
		// default "true", and any other text, such as "no" or "0", keeps it shown.
		if (!settings.getAssetStringOrDefault("shelf.download_all.enabled", "true").equalsIgnoreCase("false")) {
			menuItems.add(new MenuItem2(
				SIDEBAR,
				R.drawable.filing,
				R.string.sidebar_menu_item_download_all,
				R.string.sidebar_menu_item_download_all_help_text,
				30
			));
		}

		// Update, update-shelf, help, howto, faq, imprint and legal notice are added with no
		// condition, so every result contains them together with the settings and manage-issues
		// entries.
		menuItems.add(new MenuItem2(
			SIDEBAR,
			R.drawable.arrow_spin,
			R.string.sidebar_menu_item_update,
			R.string.sidebar_menu_item_update_help_text,
			40
		));

		// Reads the same key as the download-all entry, so remove-all-issues is shown or hidden
		// together with it.
		if (!settings.getAssetStringOrDefault("shelf.download_all.enabled", "true").equalsIgnoreCase("false")) {
			menuItems.add(new MenuItem2(
				SIDEBAR,
				R.drawable.ex,
				R.string.sidebar_menu_item_remove_all_issues,
				R.string.sidebar_menu_item_remove_all_issues_help_text,
				50
			));
		}

		menuItems.add(new MenuItem2(
			SIDEBAR,
			R.drawable.three_arrow_spin,
			R.string.sidebar_menu_item_update_shelf,
			R.string.sidebar_menu_item_update_shelf_help_text,
			60
		));

		menuItems.add(new MenuItem2(
			SIDEBAR,
			R.drawable.questionmark_circle,
			R.string.sidebar_menu_item_help,
			R.string.sidebar_menu_item_help_help_text,
			70
		));

		menuItems.add(new MenuItem2(
			SIDEBAR,
			R.drawable.questionmark_circle,
			R.string.sidebar_menu_item_howto,
			R.string.sidebar_menu_item_howto_help_text,
			80
		));

		menuItems.add(new MenuItem2(
			SIDEBAR,
			R.drawable.faq_balloon,
			R.string.sidebar_menu_item_faq,
			R.string.sidebar_menu_item_faq_help_text,
			90
		));

		if (settings.getBooleanOrDefault("feedback.enabled", "false")) {
			menuItems.add(new MenuItem2(
				SIDEBAR,
				R.drawable.balloon,
				R.string.sidebar_menu_item_feedback,
				R.string.sidebar_menu_item_feedback_help_text,
				100
			));
		}

		menuItems.add(new MenuItem2(
			SIDEBAR,
			R.drawable.court,
			R.string.sidebar_menu_item_imprint,
			R.string.sidebar_menu_item_imprint_help_text,
			110
		));

		menuItems.add(new MenuItem2(
			SIDEBAR,
			R.drawable.section_sign,
			R.string.sidebar_menu_item_legal_notice,
			R.string.sidebar_menu_item_legal_notice_help_text,
			120
		));

		/* SECTION: OPTIONS */

		if (settings.getBooleanOrDefault("folder.enabled", "false")) {
			// The folder flag adds five entries at once. Each passes -1 where other items pass a
			// drawable and 0 as the last argument.
			menuItems.add(new MenuItem2(
				SIDEBAR,
				-1,
				R.string.sidebar_menu_item_delete_folder,
				R.string.sidebar_menu_item_delete_folder_help_text,
				0
			));
			menuItems.add(new MenuItem2(
				SIDEBAR,
				-1,
				R.string.sidebar_menu_item_manage_folders,
				R.string.sidebar_menu_item_manage_folders_help_text,
				0
			));
			menuItems.add(new MenuItem2(
				SIDEBAR,
				-1,
				R.string.sidebar_menu_item_move_items,
				R.string.sidebar_menu_item_move_items_help_text,
				0
			));
			menuItems.add(new MenuItem2(
				SIDEBAR,
				-1,
				R.string.sidebar_menu_item_new_folder,
				R.string.sidebar_menu_item_new_folder_help_text,
				0
			));
			menuItems.add(new MenuItem2(
				SIDEBAR,
				-1,
				R.string.sidebar_menu_item_reset_sorting,
				R.string.sidebar_menu_item_reset_sorting_help_text,
				0
			));
		}

		if (settings.getBooleanOrDefault("archive.enabled", "false")) {
			menuItems.add(new MenuItem2(
				SIDEBAR,
				R.drawable.folder,
				R.string.sidebar_menu_item_archive,
				R.string.sidebar_menu_item_archive_help_text,
				0
			));
		}

		if (settings.getBooleanOrDefault("excerpt.enabled", "false")) {
			menuItems.add(new MenuItem2(
				SIDEBAR,
				-1,
				R.string.sidebar_menu_item_excerpt,
				R.string.sidebar_menu_item_excerpt_help_text,
				0
			));
		}

		if (settings.getBooleanOrDefault("language.enabled", "false")) {
			menuItems.add(new MenuItem2(
				SIDEBAR,
				R.drawable.balloons,
				R.string.sidebar_menu_item_language,
				R.string.sidebar_menu_item_language_help_text,
				0
			));
		}

		if (settings.getBooleanOrDefault("targetGroup.enabled", "false")) {
			menuItems.add(new MenuItem2(
				SIDEBAR,
				R.drawable.people,
				R.string.sidebar_menu_item_target_group,
				R.string.sidebar_menu_item_target_group_help_text,
				0
			));
		}

		/* SECTION: BUTTONS */

		if (settings.getBooleanOrDefault("order.enabled", "false")) {
			menuItems.add(new MenuItem2(
				HELP_BUTTON,
				-1,
				R.string.help_instructions_order_caption,
				R.string.help_instructions_order_help_text,
				0
			));
		}

		if (settings.getBooleanOrDefault("videowall.enabled", "false")) {
			menuItems.add(new MenuItem2(
				HELP_BUTTON,
				-1,
				R.string.help_toolbar_buttons_additionalContent_caption,
				R.string.help_toolbar_buttons_additionalContent_help_text,
				0
			));
		}

		// Added after the non-catalog button flags even though its last argument is 10. Likewise
		// search, with 50, follows the cart, with 70, because the set keeps add order, not numeric
		// order.
		if (settings.getBoolean("catalog.menu.tableofcontents.enabled")) {
			menuItems.add(new MenuItem2(
				HELP_BUTTON,
				R.drawable.three_points_stripes,
				R.string.help_toolbar_buttons_contents_caption,
				R.string.help_toolbar_buttons_contents_help_text,
				10
			));
		}

		if (settings.getBooleanOrDefault("history.enabled", "false")) {
			menuItems.add(new MenuItem2(
				HELP_BUTTON,
				-1,
				R.string.help_toolbar_buttons_history_caption,
				R.string.help_toolbar_buttons_history_help_text,
				0
			));
		}

		if (settings.getBooleanOrDefault("readmode.enabled", "false")) {
			menuItems.add(new MenuItem2(
				HELP_BUTTON,
				-1,
				R.string.help_toolbar_buttons_reader_caption,
				R.string.help_toolbar_buttons_reader_help_text,
				0
			));
		}

		if (settings.getBoolean("catalog.menu.cart.enabled")) {
			menuItems.add(new MenuItem2(
				HELP_BUTTON,
				R.drawable.cart,
				R.string.help_toolbar_buttons_shoppingCart_caption,
				R.string.help_toolbar_buttons_shoppingCart_help_text,
				70
			));
		}

		if (settings.getBoolean("catalog.menu.search.enabled")) {
			menuItems.add(new MenuItem2(
				HELP_BUTTON,
				R.drawable.magni_glass,
				R.string.help_toolbar_buttons_search_caption,
				R.string.help_toolbar_buttons_search_help_text,
				50
			));
		}

		/* SECTION: PURCHASE */

		if (settings.getBooleanOrDefault("purchase.enabled", "false")) {

			// Both purchase entries hang on the single purchase.enabled flag, so they are added or
			// skipped together.
			menuItems.add(new MenuItem2(
				SIDEBAR,
				R.drawable.cart_spinner,
				R.string.sidebar_menu_item_restore_in_app_purchases,
				R.string.sidebar_menu_item_restore_in_app_purchases_help_text_android,
				0
			));

			menuItems.add(new MenuItem2(
				SIDEBAR,
				R.drawable.cart,
				R.string.sidebar_menu_item_subscription,
				R.string.sidebar_menu_item_subscription_help_text,
				0
			));
		}

		// Returns the same LinkedHashSet built above, iterating in the order of the add calls.
		return menuItems;
	}
}
