/*
 * Drawer child item whose getMessage text and performAction are hooks of ConfirmableMenuItem.
 * After a connectivity check, the action calls stop on the shelf presenter on a background thread.
 * The application, localization, settings, presenter and auto-delete helper are all handed in at
 * construction and read again on each visibility check and action.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter;

/**
 * Menu entry under the manage-issues group. It is hidden on the newsfeed, when
 * "shelf.download_all.enabled" is not "true", or when auto-delete is on.
 */
public class DownloadAllMenuItem extends ConfirmableMenuItem {

    private final BkApplication app;
    private final ExpandableMenuItem parent;
    private final LocalizationSettings localization;
    private final ElementPresenter shelfController;
    private final Settings settings;
    private final AutoDeleteHelper downloadStatus;

    public DownloadAllMenuItem(BkApplication app,
                               ManageIssuesMenuItem parent,
                               LocalizationSettings localization,
                               ElementPresenter shelfController,
                               Settings settings,
                               AutoDeleteHelper downloadStatus) {
        this.app = app;
        // The parent is taken as a ManageIssuesMenuItem but kept only as the general
        // ExpandableMenuItem type that getParent() returns.
        this.parent = parent;
        this.localization = localization;
        this.shelfController = shelfController;
        this.settings = settings;
        this.downloadStatus = downloadStatus;
    }

    @Override
    protected BkApplication getAppContext() {
        return app;
    }

    @Override
    public int getIconRes() {
        return R.drawable.filing;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public ExpandableMenuItem getParent() {
        return parent;
    }

    @Override
    protected LocalizationSettings getLocalization() {
        return localization;
    }

    @Override
    public String getTitle() {
        return getLocalization().getTexts().getText(R.string.sidebar_menu_item_download_all);
    }

    /**
     * Reads the localization field directly, which is the same object getLocalization returns.
     */
    @Override
    protected String getMessage() {
        return localization.getTexts().getText(R.string.common_alertview_message_download_all);
    }

    @Override
    protected void performAction() {
        // With no attached activity the action does nothing: no toast and no thread start. The
        // check also guards the getActivity calls inside.
        if (getActivity() != null) {
            if (!NetworkUtils.isOnline(getActivity())) {
                // The check uses NetworkUtils.isOnline with the activity, not isNetworkAvailable
                // with the application context as ClickableMenuItem does.
                Toast.makeText(getActivity(), localization.getTexts().getText(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
            } else {
                // stop runs on a new thread so the UI thread is not blocked. Nothing joins or
                // tracks that thread, so no result or error comes back here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shelfController.stop();
                    }
                }).start();
            }
        }
    }

    @Override
    public boolean isVisible() {
        // The flag is read as an asset string with default "true" and compared ignoring case, so a
        // missing key shows the item and "TRUE" counts as on. The auto-delete check gets false and
        // the application context, and a true result hides the item.
        return super.isVisible()
                && section != DrawerMenuItem.DrawerDestination.NEWSFEED
                && settings.getAssetStringOrDefault("shelf.download_all.enabled", "true").equalsIgnoreCase("true")
                && !downloadStatus.isAutoDeleteEnabled(false, getAppContext());
    }

}
