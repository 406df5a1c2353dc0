/*
 * Large shelf element holder that keeps the binding and click behavior of
 * ReadableElementViewHolder and changes only the cover geometry. It asks for a maximum cover width
 * of 800 dp and a cover height of 60 dp, each converted to pixels with the current display metrics
 * and rounded to whole pixels.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.http.DisplayUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfItemListener;

public class LargeElementViewHolder2 extends ReadableElementViewHolder {


    public LargeElementViewHolder2(View itemView, ShelfItemListener listener, TextLookup localization, Settings settings, LoginPresenter loginPresenter, Boolean isCommentsEnabled, Boolean isNewKioskHomeEnabled) {
        super(itemView, listener, localization, settings, loginPresenter, isCommentsEnabled, isNewKioskHomeEnabled);
    }

    @Override
    protected int getCoverMaxWidth() {
        return Math.round(DisplayUtils.dpToPx(800, itemView.getResources().getDisplayMetrics()));
    }

    @Override
    protected int getCoverHeight() {
        return Math.round(DisplayUtils.dpToPx(60, itemView.getResources().getDisplayMetrics()));
    }

}
