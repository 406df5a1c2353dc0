/*
 * Fills BootstrapService's package-private bus and bootstrappers fields from two providers.
 * injectMembers asks each provider for a value on every call. It assigns the values through the
 * static helpers, which can also be called on their own with ready values.
 */
package de.syritia.blaetterkatalog.android.codebase.app.services;

import javax.inject.Provider;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;

import java.util.Set;

public final class BootstrapServiceMembersInjector implements MembersInjector<BootstrapService> {

    private final Provider<Bus> busProvider;

    private final Provider<Set<Sortable>> bootstrappersProvider;

    public BootstrapServiceMembersInjector(Provider<Bus> busProvider, Provider<Set<Sortable>> bootstrappersProvider) {
        this.busProvider = busProvider;
        this.bootstrappersProvider = bootstrappersProvider;
    }

    @Override
    public void injectMembers(BootstrapService instance) {
        // The two fields are independent. Neither is read until onHandleIntent runs.
        injectBus(instance, busProvider.get());
        injectBootstrappers(instance, bootstrappersProvider.get());
    }

    public static void injectBus(BootstrapService instance, Bus bus) {
        instance.bus = bus;
    }

    public static void injectBootstrappers(BootstrapService instance, Set<Sortable> bootstrappers) {
        instance.bootstrappers = bootstrappers;
    }
}
