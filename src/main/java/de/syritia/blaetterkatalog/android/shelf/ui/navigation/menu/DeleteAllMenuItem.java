/*
 * Drawer item that calls clear() on the injected ElementPresenter after the base class's yes/no
 * confirmation. It supplies localized title and message texts, a fixed sort order and an icon. It
 * reports the manage-issues group as its parent, so it sits inside that expandable group.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter;

public class DeleteAllMenuItem extends ConfirmableMenuItem {
    private final BkApplication application;
    private final ExpandableMenuItem group;
    private final LocalizationSettings localization;
    private final ElementPresenter shelfActions;

    public DeleteAllMenuItem(BkApplication application, ManageIssuesMenuItem group, LocalizationSettings localization, ElementPresenter shelfActions) {
        this.application = application;
        this.group = group;
        this.localization = localization;
        this.shelfActions = shelfActions;
    }

    @Override
    public int getOrder() {
        // Sort key; a lower value sorts earlier where items are compared by order, as
        // EmptyMenuItem.compareByPosition does, so 20 places it after the update item's 10.
        return 20;
    }

    @Override
    public String getTitle() {
        return getLocalization().getTexts().getText(R.string.common_alertview_title_delete_all_documents);
    }

    @Override
    public boolean isVisible() {
        // Hidden while the drawer's destination, held in the inherited section field, is the news
        // feed, in addition to whatever the base class decides.
        return super.isVisible() && section != DrawerMenuItem.DrawerDestination.NEWSFEED;
    }

    @Override
    protected void performAction() {
        // Reached only after the user pressed yes in the base class dialog.
        shelfActions.clear();
    }

    @Override
    protected String getMessage() {
        return getLocalization().getTexts().getText(R.string.common_alertview_message_delete_all_documents);
    }

    @Override
    protected BkApplication getAppContext() {
        return application;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ex;
    }

    @Override
    public ExpandableMenuItem getParent() {
        return group;
    }

    @Override
    protected LocalizationSettings getLocalization() {
        return localization;
    }
}
