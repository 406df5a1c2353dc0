/*
 * Dagger factory that exposes the Localizer from its provider as LocalizationSettings. It returns
 * the same object with a widened type and throws if the provider yields null. Each get queries the
 * provider again, so sharing depends on the provider's scope.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;

import javax.inject.Provider;

public final class LocalizationModelFactory implements Factory<LocalizationSettings> {
    private final Provider<Localizer> provider;

    public LocalizationModelFactory(Provider<Localizer> provider) {
        this.provider = provider;
    }

    @Override
    public LocalizationSettings get() {
        return provideLocalizationModel();
    }

    public static Factory<LocalizationSettings> create(Provider<Localizer> provider) {
        return new LocalizationModelFactory(provider);
    }

    public LocalizationSettings provideLocalizationModel() {
        return Preconditions.checkNotNull(AppModule.provideLocalizationModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
