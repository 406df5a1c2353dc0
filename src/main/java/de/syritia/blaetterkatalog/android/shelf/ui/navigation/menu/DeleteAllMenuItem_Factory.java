/*
 * Dagger Factory that builds a new DeleteAllMenuItem on each get(). Each of the four dependencies
 * is pulled from its Provider at that moment, not when the factory is constructed. The group
 * provider is typed to ManageIssuesMenuItem, matching the item's constructor parameter. The static
 * create method only wraps the providers.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import javax.inject.Provider;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter;

public final class DeleteAllMenuItem_Factory implements Factory {
    private final Provider<BkApplication> application;
    private final Provider<ManageIssuesMenuItem> group;
    private final Provider<LocalizationSettings> localizationProvider;
    private final Provider<ElementPresenter> shelfActionsProvider;

    public DeleteAllMenuItem_Factory(Provider<BkApplication> application, Provider<ManageIssuesMenuItem> group, Provider<LocalizationSettings> localizationProvider, Provider<ElementPresenter> shelfActionsProvider) {
        this.application = application;
        this.group = group;
        this.localizationProvider = localizationProvider;
        this.shelfActionsProvider = shelfActionsProvider;
    }

    @Override
    public Object get() {
        return createDeleteAllMenuItem();
    }

    /**
     * Each provider's get() is called once per new item. Whether the application, group,
     * localization and presenter are shared across items therefore depends on how those providers
     * are scoped.
     */
    public DeleteAllMenuItem createDeleteAllMenuItem() {
        return new DeleteAllMenuItem(
                application.get(),
                group.get(),
                localizationProvider.get(),
                shelfActionsProvider.get());
    }

    public static Factory<DeleteAllMenuItem> create(Provider<BkApplication> application, Provider<ManageIssuesMenuItem> group, Provider<LocalizationSettings> localizationProvider, Provider<ElementPresenter> shelfActionsProvider) {
        return new DeleteAllMenuItem_Factory(application, group, localizationProvider, shelfActionsProvider);
    }

}
