package de.syritia.blaetterkatalog.android.codebase.app.services;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;

import java.util.Set;

/**
 * Writes the package-private fields of BootstrapService directly, which is why this class shares
 * its package.
 */
public final class BootstrapServiceMembersInjector implements MembersInjector<BootstrapService> {

    public static void injectBus(BootstrapService instance, Bus bus) {
        instance.bus = bus;
    }

    public static void injectBootstrappers(BootstrapService instance, Set<Sortable> bootstrappers) {
        instance.bootstrappers = bootstrappers;
    }
}
