/*
 * Dagger Factory that constructs a new UpdateMenuItem on each get(). It reads the application, the
 * manage-issues group, the localization, the presenter and the login flag from their providers at
 * that moment. Because the login flag is read only then, an item keeps the value it was built
 * with, and a later login change needs a new item from the factory.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import javax.inject.Provider;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter;

public final class UpdateMenuItem_Factory implements Factory {
    private final Provider<BkApplication> application;
    private final Provider<ManageIssuesMenuItem> group;
    private final Provider<LocalizationSettings> localizationProvider;
    private final Provider<ElementPresenter> shelfActionsProvider;
    private final Provider<Boolean> loggedInProvider;

    public UpdateMenuItem_Factory(Provider<BkApplication> application,
                                  Provider<ManageIssuesMenuItem> group,
                                  Provider<LocalizationSettings> localizationProvider,
                                  Provider<ElementPresenter> shelfActionsProvider,
                                  Provider<Boolean> loggedInProvider) {
        this.application = application;
        this.group = group;
        this.localizationProvider = localizationProvider;
        this.shelfActionsProvider = shelfActionsProvider;
        this.loggedInProvider = loggedInProvider;
    }

    @Override
    public Object get() {
        return createUpdateMenuItem();
    }

    /**
     * Every call asks each provider again, so the providers' scoping decides whether items share
     * the application, group, localization and presenter.
     */
    public UpdateMenuItem createUpdateMenuItem() {
        return new UpdateMenuItem(
                application.get(),
                group.get(),
                localizationProvider.get(),
                shelfActionsProvider.get(),
                loggedInProvider.get());
    }

    /**
     * create only wraps the providers; nothing is resolved until get or createUpdateMenuItem runs.
     */
    public static Factory<UpdateMenuItem> create(Provider<BkApplication> application, Provider<ManageIssuesMenuItem> group, Provider<LocalizationSettings> localizationProvider, Provider<ElementPresenter> shelfActionsProvider, Provider<Boolean> loggedInProvider) {
        return new UpdateMenuItem_Factory(application, group, localizationProvider, shelfActionsProvider, loggedInProvider);
    }

}
