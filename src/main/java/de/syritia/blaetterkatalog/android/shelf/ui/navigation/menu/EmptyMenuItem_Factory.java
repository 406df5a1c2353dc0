/*
 * Dagger Factory that creates a new EmptyMenuItem on every get(). It takes the TargetGroupMenuItem
 * parent and the localization settings from their providers at that moment. The static create
 * method only wraps the two providers.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import javax.inject.Provider;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;

public final class EmptyMenuItem_Factory implements Factory {
    private final Provider<TargetGroupMenuItem> itemProvider;
    private final Provider<LocalizationSettings> localizationProvider;

    public EmptyMenuItem_Factory(Provider<TargetGroupMenuItem> itemProvider, Provider<LocalizationSettings> localizationProvider) {
        this.itemProvider = itemProvider;
        this.localizationProvider = localizationProvider;
    }

    @Override
    public Object get() {
        return createEmptyMenuItem();
    }

    public EmptyMenuItem createEmptyMenuItem() {
        return new EmptyMenuItem(
                itemProvider.get(),
                localizationProvider.get());
    }

    public static Factory<EmptyMenuItem> create(Provider<TargetGroupMenuItem> itemProvider, Provider<LocalizationSettings> localizationProvider) {
        return new EmptyMenuItem_Factory(itemProvider, localizationProvider);
    }

}
