package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import dagger.MembersInjector;

public final class ShelfUpdateServiceMembersInjector implements MembersInjector<ShelfUpdateService> {

    @Override
    public void injectMembers(ShelfUpdateService instance) {
        // Injects a freshly constructed ShelfServiceImpl2 on every call, not one taken from the
        // graph.
        injectService(instance, new ShelfServiceImpl2());
    }

    public static void injectService(ShelfUpdateService instance, ShelfServiceImpl2 service) {
        instance.shelfUpdater = service;
    }
}
