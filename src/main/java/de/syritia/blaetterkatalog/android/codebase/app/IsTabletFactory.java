/*
 * Dagger factory that reads the isTablet boolean resource from the provider's context on each get.
 * The static helper does the same without the null check, and a null context fails inside
 * AppModule.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IsTabletFactory implements Factory<Boolean> {
    private Provider<Context> provider;

    public IsTabletFactory(Provider<Context> provider) {
        this.provider = provider;
    }

    @Override
    public Boolean get() {
        return provideIsTablet();
    }

    public static Boolean provideIsTablet(Context app) {
        return AppModule.provideIsTablet(app);
    }

    public Boolean provideIsTablet() {
        return Preconditions.checkNotNull(AppModule.provideIsTablet(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
