/*
 * Dagger factory that builds a Localizer, resolving a Context, Settings, a File and a Bus from its
 * providers on each call.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import com.squareup.otto.Bus;

import java.io.File;

import javax.inject.Provider;

public final class LocalizerFactory implements Factory<Localizer> {

    /**
     * Kept as providers so that each value is resolved only when a Localizer is created.
     */
    private final Provider<Context> contextProvider;
    private final Provider<Settings> settingsProvider;
    private final Provider<File> fileProvider;
    private final Provider<Bus> busProvider;

    public LocalizerFactory(Provider<Context> contextProvider, Provider<Settings> settingsProvider, Provider<File> fileProvider, Provider<Bus> busProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.fileProvider = fileProvider;
        this.busProvider = busProvider;
    }

    @Override
    public Localizer get() {
        return createLocalizer();
    }

    public Localizer createLocalizer() {
        // Every get() builds a new Localizer, which reloads the languages and can post
        // LanguageChange events on the bus.
        return new Localizer(this.contextProvider.get(), this.settingsProvider.get(), this.fileProvider.get(), busProvider.get());
    }

    /**
     * Returns a new factory on each call; the providers are stored, not resolved, at this point.
     */
    public static Factory<Localizer> create(Provider<Context> contextProvider, Provider<Settings> settingsProvider, Provider<File> fileProvider, Provider<Bus> busProvider) {
        return new LocalizerFactory(contextProvider, settingsProvider, fileProvider, busProvider);
    }
}
