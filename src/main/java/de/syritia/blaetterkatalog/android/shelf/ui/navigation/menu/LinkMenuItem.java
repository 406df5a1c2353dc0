/*
 * Top-level drawer item with no parent whose label, icon and target URL all come from a
 * CreateButtonInfo. Selecting it opens the URL with an ACTION_VIEW intent started from the
 * application's current activity. Both visibility and opening are gated by the same enabled flag.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Intent;
import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.shelf.ui.createbutton.CreateButtonInfo;

public class LinkMenuItem extends BaseNavigationItem {

    private final BkApplication application;
    private final CreateButtonInfo linkSettings;

    public LinkMenuItem(BkApplication application, CreateButtonInfo linkSettings) {
        this.application = application;
        this.linkSettings = linkSettings;
    }

    @Override
    protected BkApplication getAppContext() {
        return application;
    }

    @Override
    public int getOrder() {
        return 41;
    }

    @Override
    public int getIconRes() {
        return linkSettings.getIconRes();
    }

    @Override
    public String getTitle() {
        return linkSettings.getLabel();
    }

    @Override
    public void onSelected() {
        // The enabled check is repeated here, so a disabled link does nothing even if onSelected
        // is reached.
        if (linkSettings.isEnabled()) {
            Intent tosIntent = new Intent(Intent.ACTION_VIEW);
            tosIntent.setData(Uri.parse(linkSettings.getUrl()));
            // The intent is started from the current activity rather than the application, so
            // getCurrentActivity must return an activity at this point.
            getAppContext().getCurrentActivity().startActivity(tosIntent);
        }
    }

    @Override
    public ExpandableMenuItem getParent() {
        return null;
    }

    @Override
    public boolean isVisible() {
        return super.isVisible() && (linkSettings.isEnabled());
    }

}
