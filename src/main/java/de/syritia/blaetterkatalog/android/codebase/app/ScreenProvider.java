/*
 * Dagger factory that supplies a Sortable by passing the MigrationRunner from its provider to
 * AppModule.provideMigrationSortable.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationRunner;

import javax.inject.Provider;

/**
 * Dagger factory providing the {@link Sortable}.
 */
public final class ScreenProvider implements Factory<Sortable> {

    /**
     * Resolved again on every get().
     */
    private Provider<MigrationRunner> sourceProvider;

    public ScreenProvider(Provider<MigrationRunner> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public Sortable get() {
        return provideScreen();
    }

    public Sortable provideScreen() {
        // A null from AppModule becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(AppModule.provideMigrationSortable(this.sourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes the runner directly and performs no null check.
     */
    public static Sortable proxyProvideScreen(MigrationRunner sourceProvider) {
        return AppModule.provideMigrationSortable(sourceProvider);
    }
}
