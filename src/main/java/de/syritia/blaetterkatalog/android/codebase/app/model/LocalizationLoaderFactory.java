/*
 * Dagger factory that builds a LocalizationLoader from four injected providers. Each get call asks
 * every provider again and returns a new loader. Whether the context, settings, directory and
 * localization settings are shared between loaders therefore depends on those providers. create is
 * a static equivalent of the constructor.
 */
package de.syritia.blaetterkatalog.android.codebase.app.model;

import android.content.Context;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.io.File;

import javax.inject.Provider;

public final class LocalizationLoaderFactory implements Factory<LocalizationLoader> {

	private final Provider<Context> contextProvider;
	private final Provider<Settings> settingsProvider;
	/**
	 * Supplies the directory the loader extracts into and may delete.
	 */
	private final Provider<File> dirProvider;
	private final Provider<LocalizationSettings> localizationProvider;


	public LocalizationLoaderFactory(
		Provider<Context> contextProvider,
		Provider<Settings> settingsProvider,
		Provider<File> dir,
		Provider<LocalizationSettings> localizationProvider) {
		this.contextProvider = contextProvider;
		this.settingsProvider = settingsProvider;
		this.dirProvider = dir;
		this.localizationProvider = localizationProvider;
	}
	@Override
	public LocalizationLoader get() {
		return new LocalizationLoader(
			this.contextProvider.get(),
			this.settingsProvider.get(),
			this.dirProvider.get(),
			this.localizationProvider.get()
		);
	}

	public static Factory<LocalizationLoader> create(
		Provider<Context> contextProvider,
		Provider<Settings> settingsProvider,
		Provider<File> dir,
		Provider<LocalizationSettings> localizationProvider) {
		return new LocalizationLoaderFactory(
			contextProvider,
			settingsProvider,
			dir,
			localizationProvider);
	}

}
