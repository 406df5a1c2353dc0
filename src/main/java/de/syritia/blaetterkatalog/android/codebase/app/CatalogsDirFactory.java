/*
 * Dagger factory that turns the files directory from its provider into the data/catalogs
 * directory, creating it when needed; get throws when the directory cannot be made.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class CatalogsDirFactory implements Factory<File> {
    private final Provider<File> provider;

    public CatalogsDirFactory(Provider<File> provider) {
        this.provider = provider;
    }

    @Override
    public File get() {
        return provideCatalogsDir();
    }

    public static Factory<File> create(Provider<File> provider) {
        return new CatalogsDirFactory(provider);
    }

    public File provideCatalogsDir() {
        return Preconditions.checkNotNull(AppModule.provideCatalogsDir(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static variant without the null check: it returns null instead of throwing when creation
     * fails.
     */
    public static File provideCatalogsDir(File filesDir) {
        return AppModule.provideCatalogsDir(filesDir);
    }
}
