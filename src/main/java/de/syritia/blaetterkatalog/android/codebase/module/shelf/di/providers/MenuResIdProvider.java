package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.navigation.ShelfNavigator;

import javax.inject.Provider;

/**
 * Provides the menu resource id for the bottom navigation.
 * If override menu id is present, it is used. Otherwise the presence of a newsfeed navigator determines the menu file.
 */
public final class MenuResIdProvider implements Factory<Integer> {

	/**
	 * May yield null, which means there is no override.
	 */
	private Provider<Integer> overrideMenuIdProvider;
	private Provider<ShelfNavigator> newsfeedConfigProvider;

	public MenuResIdProvider(final Provider<Integer> overrideMenuIdProvider, final Provider<ShelfNavigator> newsfeedConfigProvider) {
		this.overrideMenuIdProvider = overrideMenuIdProvider;
		this.newsfeedConfigProvider = newsfeedConfigProvider;
	}

	@Override
	public Integer get() {
		// Every branch of resolveMenuResId returns a value, so the null check cannot fail. Both
		// providers are queried on each call.
		return Preconditions.checkNotNull(MenuItems.resolveMenuResId(overrideMenuIdProvider.get(), newsfeedConfigProvider.get()),
			"Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * Same resolution without the null check.
	 */
	public static Integer provideMenuResId(final Integer overrideMenuId, final ShelfNavigator newsfeedConfig) {
		return MenuItems.resolveMenuResId(overrideMenuId, newsfeedConfig);
	}
}
