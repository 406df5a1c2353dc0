/*
 * Builds ShelfServiceImpl2 instances for Dagger from nine providers, one per constructor argument.
 * The providers are stored by the constructor or by the static create method, and each get call
 * reads all nine once and constructs a new service. Whether collaborators are shared between
 * services therefore depends on how the providers are scoped, not on this class.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverStorage;
import javax.inject.Provider;

/**
 * Arguments reach ShelfServiceImpl2 by position in createService, so that order, not the field
 * names, decides which provider feeds which constructor parameter.
 */
public final class ShelfServiceFactory implements Factory<ShelfServiceImpl2> {
    private final Provider<ShelfCatalogDao> homeProvider;
    private final Provider<ShelfRepository> shelfProvider;
    private final Provider<Bus> busProvider;
    private final Provider<ShelfQueryBuilder> predicateProvider;
    private final Provider<CoverImageLoader> serviceProvider;
    private final Provider<CoverStorage> repositoryProvider;
    private final Provider<LocalizationSettings> localizationProvider;
    private final Provider<ShelfFilter> presenterProvider;
    private final Provider<Settings> settingsProvider;

    @Override
    public ShelfServiceImpl2 get() {
        // Delegates to createService, so every call yields a fresh instance; nothing is cached
        // here.
        return this.createService();
    }

    public ShelfServiceFactory(Provider<ShelfCatalogDao> homeProvider, Provider<ShelfRepository> shelfProvider, Provider<Bus> busProvider, Provider<ShelfQueryBuilder> predicateProvider, Provider<CoverImageLoader> serviceProvider, Provider<CoverStorage> repositoryProvider, Provider<LocalizationSettings> localizationProvider, Provider<ShelfFilter> presenterProvider, Provider<Settings> settingsProvider) {
        this.homeProvider = homeProvider;
        this.shelfProvider = shelfProvider;
        this.busProvider = busProvider;
        this.predicateProvider = predicateProvider;
        this.serviceProvider = serviceProvider;
        this.repositoryProvider = repositoryProvider;
        this.localizationProvider = localizationProvider;
        this.presenterProvider = presenterProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Providers are asked left to right; one that throws aborts construction before any service
     * exists.
     */
    public ShelfServiceImpl2 createService() {
        return new ShelfServiceImpl2(this.homeProvider.get(), this.shelfProvider.get(), this.busProvider.get(), this.predicateProvider.get(), this.serviceProvider.get(), this.repositoryProvider.get(), this.localizationProvider.get(), this.presenterProvider.get(), this.settingsProvider.get());
    }

    /**
     * Static entry point that only wraps the providers; nothing is resolved until get is called.
     */
    public static Factory<ShelfServiceImpl2> create(Provider<ShelfCatalogDao> homeProvider, Provider<ShelfRepository> shelfProvider, Provider<Bus> busProvider, Provider<ShelfQueryBuilder> predicateProvider, Provider<CoverImageLoader> serviceProvider, Provider<CoverStorage> repositoryProvider, Provider<LocalizationSettings> localizationProvider, Provider<ShelfFilter> presenterProvider, Provider<Settings> settingsProvider) {
        return new ShelfServiceFactory(homeProvider, shelfProvider, busProvider, predicateProvider, serviceProvider, repositoryProvider, localizationProvider, presenterProvider, settingsProvider);
    }
}
