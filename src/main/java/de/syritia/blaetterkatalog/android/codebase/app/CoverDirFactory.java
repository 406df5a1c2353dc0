/*
 * Dagger factory that maps the files directory from its provider to the data/cover directory,
 * creating it if absent; get throws when it cannot.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class CoverDirFactory implements Factory<File> {
    private final Provider<File> provider;

    public CoverDirFactory(Provider<File> provider) {
        this.provider = provider;
    }

    @Override
    public File get() {
        return provideCoverDir();
    }

    public static Factory<File> create(Provider<File> provider) {
        return new CoverDirFactory(provider);
    }

    public File provideCoverDir() {
        return Preconditions.checkNotNull(AppModule.provideCoverDir(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Skips the null check, so callers see null on failure instead of an exception.
     */
    public static File provideCoverDir(File filesDir) {
        return AppModule.provideCoverDir(filesDir);
    }
}
