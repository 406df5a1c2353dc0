/*
 * Dagger factory that exposes the PreferencesMigration from its provider as a MigrationStep. Each
 * get asks the provider once, passes the value through AppModule.provideCatalogModel unchanged and
 * throws if it is null. The provider's own scoping decides whether callers share one instance.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.migration.MigrationStep;
import de.syritia.blaetterkatalog.android.codebase.app.migration.PreferencesMigration;

import javax.inject.Provider;

public final class CatalogModelFactory implements Factory<MigrationStep> {
    private final Provider<PreferencesMigration> provider;

    public CatalogModelFactory(Provider<PreferencesMigration> provider) {
        this.provider = provider;
    }

    @Override
    public MigrationStep get() {
        return provideCatalogModel();
    }

    public static Factory<MigrationStep> create(Provider<PreferencesMigration> provider) {
        return new CatalogModelFactory(provider);
    }

    public MigrationStep provideCatalogModel() {
        return Preconditions.checkNotNull(AppModule.provideCatalogModel(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
