/*
 * Drawer item in the manage-issues group that first asks for confirmation through the base class
 * dialog. When confirmed and online, it refreshes the shelf through the presenter on a new
 * background thread; when offline, it shows a short no-internet toast. It is shown only for a
 * logged-in user and never for the news feed destination.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter;

public class UpdateMenuItem extends ConfirmableMenuItem {

    private final BkApplication application;
    private final ExpandableMenuItem group;
    private final LocalizationSettings localization;
    protected final ElementPresenter shelfActions;
    /**
     * Login state fixed when the item is built. isVisible unboxes it, so it must not be null.
     */
    private final Boolean isLoggedIn;

    public UpdateMenuItem(BkApplication application, ManageIssuesMenuItem group, LocalizationSettings localization, ElementPresenter shelfActions, Boolean isLoggedIn) {
        this.application = application;
        this.group = group;
        this.localization = localization;
        this.shelfActions = shelfActions;
        this.isLoggedIn = isLoggedIn;
    }

    @Override
    protected BkApplication getAppContext() {
        return application;
    }

    @Override
    public int getOrder() {
        // Order 10 puts it before the delete-all item, whose order is 20, in the same group.
        return 10;
    }

    @Override
    public int getIconRes() {
        return R.drawable.arrow_spin;
    }

    @Override
    public ExpandableMenuItem getParent() {
        return group;
    }

    @Override
    protected LocalizationSettings getLocalization() {
        return localization;
    }

    @Override
    public String getTitle() {
        return getLocalization().getTexts().getText(R.string.sidebar_menu_item_update);
    }

    @Override
    protected void performAction() {
        // The network check runs before any work starts, so an offline user gets immediate
        // feedback and no thread is created.
        if (!NetworkUtils.isOnline(getActivity())) {
            Toast.makeText(getActivity(), localization.getTexts().getText(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // refresh runs on a new background thread, off the thread that delivered the dialog
            // click.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // update all issues
                    shelfActions.refresh();
                }
            }).start();
        }
    }

    @Override
    public boolean isVisible() {
        // The && chain is evaluated left to right, so the login flag is unboxed only when the
        // earlier conditions hold.
        return super.isVisible() && section != DrawerMenuItem.DrawerDestination.NEWSFEED && isLoggedIn;
    }

    @Override
    protected String getMessage() {
        return localization.getTexts().getText(R.string.common_alertview_message_update_all);
    }
}
