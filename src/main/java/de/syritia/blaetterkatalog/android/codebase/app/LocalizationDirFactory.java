/*
 * Dagger factory that gives the localization folder inside the files directory of the provider's
 * context; the path is only built, not created.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class LocalizationDirFactory implements Factory<File> {
    private final Provider<Context> provider;

    public LocalizationDirFactory(Provider<Context> provider) {
        this.provider = provider;
    }

    @Override
    public File get() {
        return provideLocalizationDir();
    }

    public static Factory<File> create(Provider<Context> provider) {
        return new LocalizationDirFactory(provider);
    }

    public File provideLocalizationDir() {
        // AppModule returns null only for a null context or a null files directory, so that case
        // throws here.
        return Preconditions.checkNotNull(AppModule.provideLocalizationDir(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static variant that returns null instead of throwing.
     */
    public static File provideLocalizationDir(Context app) {
        return AppModule.provideLocalizationDir(app);
    }
}
