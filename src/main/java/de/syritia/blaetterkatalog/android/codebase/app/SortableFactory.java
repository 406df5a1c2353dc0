/*
 * Dagger factory that exposes the LocalizationLoader from its provider as a Sortable, unchanged
 * apart from its type, and throws if the provider yields null. AppModule also binds
 * MigrationRunner as a Sortable through a separate method.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.model.LocalizationLoader;

import javax.inject.Provider;

public final class SortableFactory implements Factory<Sortable> {
    private final Provider<LocalizationLoader> provider;

    public SortableFactory(Provider<LocalizationLoader> provider) {
        this.provider = provider;
    }

    @Override
    public Sortable get() {
        return provideSortable();
    }

    public static Factory<Sortable> create(Provider<LocalizationLoader> provider) {
        return new SortableFactory(provider);
    }

    public Sortable provideSortable() {
        return Preconditions.checkNotNull(AppModule.provideSortable(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
