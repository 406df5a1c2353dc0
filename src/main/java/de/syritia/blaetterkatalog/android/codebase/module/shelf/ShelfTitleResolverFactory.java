/*
 * Dagger factory that creates a new ShelfTitleResolver on each get() from the LoginPresenter and
 * alternate-title providers.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;

import javax.inject.Provider;

public final class ShelfTitleResolverFactory implements Factory<ShelfTitleResolver>
{
    private final Provider<LoginPresenter> securityManagerProvider;
    private final Provider<Boolean> useAlternateTitleProvider;

    public ShelfTitleResolverFactory(Provider<LoginPresenter> securityManagerProvider,
            Provider<Boolean> useAlternateTitleProvider)
    {
        this.securityManagerProvider = securityManagerProvider;
        this.useAlternateTitleProvider = useAlternateTitleProvider;
    }

    public ShelfTitleResolver createResolver()
    {
        // The Boolean from the provider is unboxed into a boolean, so a null value throws
        // NullPointerException; both providers are queried on every call.
        return new ShelfTitleResolver(securityManagerProvider.get(), useAlternateTitleProvider.get());
    }

    @Override
    public ShelfTitleResolver get()
    {
        return createResolver();
    }

    /**
     * Static entry point, equivalent to calling the constructor.
     */
    public static Factory<ShelfTitleResolver> create(Provider<LoginPresenter> securityManagerProvider,
            Provider<Boolean> useAlternateTitleProvider)
    {
        return new ShelfTitleResolverFactory(securityManagerProvider, useAlternateTitleProvider);
    }
}
