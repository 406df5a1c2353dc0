/*
 * Supplies a localized title string through a Dagger factory: get() takes settings from the
 * injected provider on each call and hands them to MenuItems.resolveTitle, and provideTitle runs
 * the same lookup without a provider.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;

import javax.inject.Provider;

public final class LocalizedTitleProvider implements Factory<String> {

	private Provider<LocalizationSettings> localizationSettingsProvider;

	public LocalizedTitleProvider(final Provider<LocalizationSettings> localizationSettingsProvider) {
		this.localizationSettingsProvider = localizationSettingsProvider;
	}

	@Override
	public String get() {
		// resolveTitle falls back to an empty string, so this check passes even for null settings.
		return Preconditions.checkNotNull(MenuItems.resolveTitle(localizationSettingsProvider.get()),
			"Cannot return null from a non-@Nullable @Provides method");
	}

	public static String provideTitle(final LocalizationSettings localizationSettings) {
		return MenuItems.resolveTitle(localizationSettings);
	}
}
