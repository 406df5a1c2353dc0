/*
 * Dagger factory that builds a SettingsManager from a Context provider and a File provider for its
 * base directory. Each get or newInstance call reads both providers and returns a new
 * SettingsManager. Nothing is cached here.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.Context;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class SettingsManagerFactory implements Factory<SettingsManager> {

    private final Provider<Context> contextProvider;

    private final Provider<File> fileProvider;

    public SettingsManagerFactory(
            Provider<Context> contextProvider,
            Provider<File> fileProvider) {
        this.contextProvider = contextProvider;
        this.fileProvider = fileProvider;
    }

    @Override
    public SettingsManager get() {
        return newInstance();
    }

    public static Factory<SettingsManager> create(
            Provider<Context> contextProvider,
            Provider<File> fileProvider) {
        // Gives the same factory as the constructor, typed as Factory.
        return new SettingsManagerFactory(contextProvider, fileProvider);
    }

    public SettingsManager newInstance() {
        return new SettingsManager(contextProvider.get(), fileProvider.get());
    }
}
