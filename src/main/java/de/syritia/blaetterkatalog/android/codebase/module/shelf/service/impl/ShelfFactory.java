/*
 * Dagger-style factory that builds a ShelfServiceImpl from twelve injected Providers. The
 * constructor and the static create method only store the providers. Each call to get or
 * createShelf pulls one value from every provider and passes them, in a fixed order, to the
 * ShelfServiceImpl constructor. Whether two built services share a dependency depends only on how
 * the matching provider is scoped.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ArticleRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ProductDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.SettingsDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Field names do not match their types. Each field is identified only by its type and by where it
 * goes in the constructor call in createShelf.
 */
public final class ShelfFactory implements Factory<ShelfServiceImpl> {

    private final Provider<ShelfCatalogDao> homeProvider;

    private final Provider<ShelfRepository> pagerProvider;

    private final Provider<ArticleRepository> sectionsProvider;

    private final Provider<SettingsDao> carouselProvider;

    private final Provider<ProductDao> headerProvider;

    private final Provider<ShelfStrategySelector> connectionProvider;

    private final Provider<Bus> busProvider;

    private final Provider<LocalizationSettings> localizedStringsProvider;

    private final Provider<Context> contextProvider;

    private final Provider<Settings> settingsProvider;

    private final Provider<Boolean> networkProvider;

    private final Provider<ShelfQueryBuilder> remoteServiceProvider;

    /**
     * Only stores the providers. None of them is called here, so dependencies are resolved lazily,
     * once per built service.
     */
    public ShelfFactory(Provider<ShelfCatalogDao> homeProvider, Provider<ShelfRepository> pagerProvider, Provider<ArticleRepository> sectionsProvider, Provider<SettingsDao> carouselProvider, Provider<ProductDao> headerProvider, Provider<ShelfStrategySelector> connectionProvider, Provider<Bus> busProvider, Provider<LocalizationSettings> localizedStringsProvider, Provider<Context> contextProvider, Provider<Settings> settingsProvider, Provider<Boolean> networkProvider, Provider<ShelfQueryBuilder> remoteServiceProvider) {
        this.homeProvider = homeProvider;
        this.pagerProvider = pagerProvider;
        this.sectionsProvider = sectionsProvider;
        this.carouselProvider = carouselProvider;
        this.headerProvider = headerProvider;
        this.connectionProvider = connectionProvider;
        this.busProvider = busProvider;
        this.localizedStringsProvider = localizedStringsProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.networkProvider = networkProvider;
        this.remoteServiceProvider = remoteServiceProvider;
    }

    @Override
    public ShelfServiceImpl get() {
        return createShelf();
    }

    /**
     * Calls each provider exactly once and passes the results positionally. The order here must
     * follow the ShelfServiceImpl constructor parameter by parameter. If two parameters ever share
     * a type, swapping them here would still compile but wire the wrong dependency.
     */
    public ShelfServiceImpl createShelf() {
        return new ShelfServiceImpl(
                homeProvider.get(),
                pagerProvider.get(),
                sectionsProvider.get(),
                carouselProvider.get(),
                headerProvider.get(),
                connectionProvider.get(),
                busProvider.get(),
                localizedStringsProvider.get(),
                contextProvider.get(),
                settingsProvider.get(),
                networkProvider.get(),
                remoteServiceProvider.get());
    }

    /**
     * Static entry point that returns the same factory as calling the constructor directly, typed
     * as the Factory interface.
     */
    public static Factory<ShelfServiceImpl> create(Provider<ShelfCatalogDao> homeProvider, Provider<ShelfRepository> pagerProvider, Provider<ArticleRepository> sectionsProvider, Provider<SettingsDao> carouselProvider, Provider<ProductDao> headerProvider, Provider<ShelfStrategySelector> connectionProvider, Provider<Bus> busProvider, Provider<LocalizationSettings> localizedStringsProvider, Provider<Context> contextProvider, Provider<Settings> settingsProvider, Provider<Boolean> networkProvider, Provider<ShelfQueryBuilder> remoteServiceProvider) {
        return new ShelfFactory(homeProvider, pagerProvider, sectionsProvider, carouselProvider, headerProvider, connectionProvider, busProvider, localizedStringsProvider, contextProvider, settingsProvider, networkProvider, remoteServiceProvider);
    }
}
