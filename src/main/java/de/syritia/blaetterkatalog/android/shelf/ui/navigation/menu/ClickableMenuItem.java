/*
 * Base for drawer entries that open a page when tapped; openPage receives the item itself as the
 * ShelfTab. Subclasses supply the localization used for texts, and getTitle2 mirrors getTitle.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfTab;

public abstract class ClickableMenuItem extends BaseNavigationItem implements ShelfTab {

    @Override
    public void onSelected() {

        // A long no-internet toast replaces opening only when the item reports itself expanded and
        // no network is available; every other case opens this item as a page.
        if (isExpanded() && !NetworkUtils.isNetworkAvailable(getAppContext())) {
            Toast.makeText(
                    getAppContext().getCurrentActivity(),
                    getLocalization().getTexts().getText(R.string.download_error_no_internet),
                    Toast.LENGTH_LONG).show();
        } else {
            getActivity().openPage(this);
        }

    }

    protected abstract LocalizationSettings getLocalization();

    @Override
    public String getTitle2() {
        return getTitle();
    }
}
