/*
 * Dagger-style members injector that fills the shelfUpdater field of a ShelfUpdateService with a
 * ShelfServiceImpl2 obtained from a Provider.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShelfUpdateServiceMembersInjector implements MembersInjector<ShelfUpdateService> {

    private final Provider<ShelfServiceImpl2> serviceProvider;

    public ShelfUpdateServiceMembersInjector(Provider<ShelfServiceImpl2> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(ShelfUpdateService instance) {
        // Fetches a fresh value from the provider on every injection, then assigns it through the
        // static helper.
        injectShelfService(instance, serviceProvider.get());
    }

    /**
     * Writes the field directly, so shelfUpdater must stay accessible from this package.
     */
    public static void injectShelfService(ShelfUpdateService instance, ShelfServiceImpl2 service) {
        instance.shelfUpdater = service;
    }
}
