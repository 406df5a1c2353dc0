/*
 * Dagger factory that resolves the external files directory for the provider's context on each
 * get. AppModule returns null for a null context or an unresolvable path, so get throws in those
 * cases.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class ExternalFilesDirFactory implements Factory<File> {
    private final Provider<Context> provider;

    public ExternalFilesDirFactory(Provider<Context> provider) {
        this.provider = provider;
    }

    @Override
    public File get() {
        return provideExternalFilesDir();
    }

    public static Factory<File> create(Provider<Context> provider) {
        return new ExternalFilesDirFactory(provider);
    }

    public File provideExternalFilesDir() {
        return Preconditions.checkNotNull(AppModule.provideExternalFilesDir(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static variant that passes that null through rather than throwing.
     */
    public static File provideExternalFilesDir(Context app) {
        return AppModule.provideExternalFilesDir(app);
    }
}
