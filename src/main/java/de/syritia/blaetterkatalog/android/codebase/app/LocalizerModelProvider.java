/*
 * Dagger factory that supplies the TextLookup. It resolves the LocalizationSettings from its
 * provider and passes it through AppModule.provideTextLookup.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;

import javax.inject.Provider;

/**
 * Dagger factory providing the {@link TextLookup} of the {@link LocalizationSettings}.
 */
public final class LocalizerModelProvider implements Factory<TextLookup> {

    private final Provider<LocalizationSettings> localizerProvider;

    public LocalizerModelProvider(Provider<LocalizationSettings> localizerProvider) {
        this.localizerProvider = localizerProvider;
    }

    @Override
    public TextLookup get() {
        return provideLocalizerModel();
    }

    public TextLookup provideLocalizerModel() {
        // The settings object is resolved again on every call, and a null result becomes a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(AppModule.provideTextLookup(this.localizerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TextLookup> create(Provider<LocalizationSettings> localizerProvider) {
        return new LocalizerModelProvider(localizerProvider);
    }

    /**
     * Takes the settings directly and performs no null check.
     */
    public static TextLookup proxyProvideLocalizerModel(LocalizationSettings localizer) {
        return AppModule.provideTextLookup(localizer);
    }
}
